package me.bakumon.rss

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import me.bakumon.rss.Dimens.dp

/** One row of a settings card: a title over a smaller summary (or current value) line. */
class SettingItemView(context: Context) : LinearLayout(context) {
    val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }
    val summaryView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    init {
        orientation = VERTICAL
        setPadding(dp(10, context), dp(10, context), dp(10, context), dp(10, context))
        addView(titleView)
        addView(summaryView)
        applyTheme()
    }

    /** Re-reads the theme colours; call it after the theme changes. */
    fun applyTheme() {
        titleView.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        summaryView.setTextColor(ThemeAttrs.getColor("colorSecondary"))
        background = RippleBuilder().setColor(ThemeAttrs.getColor("colorRipple")).build()
    }
}
