/*
 * Builds a card-styled vertical settings panel with a bold heading and three tappable rows: two
 * open activities and one opens a refresh mode dialog. Construction adds the rows first, then
 * applies theme colors and fills the refresh mode summary, since both steps write to those rows.
 * Confirming the dialog calls back into updateRefreshModeText, which maps the stored preference
 * value to its display title.
 */
package me.bakumon.rss

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import me.bakumon.rss.Dimens.dp

class FeedListSettingsView @JvmOverloads constructor(context: Context) : LinearLayout(context) {
    companion object {
        /**
         * Fallback position in the title array, used when the stored refresh mode matches no entry
         * in the values array.
         */
        const val DEFAULT_INDEX = 0

        /** 弹出刷新模式选择对话框 */
        @JvmStatic
        fun showRefreshModeDialog(feedListSettingsView: FeedListSettingsView, view: View) {
            (feedListSettingsView.context as BaseActivity).supportFragmentManager.also {
                // The fragment manager comes from casting the view's context to BaseActivity, so
                // the panel must be hosted in one or this click throws.
                RefreshModeDialogFragment().apply {
                    setOnConfirm {
                        // Runs only on confirm, re-reading the saved preference so the row shows
                        // the newly chosen mode.
                        onRefreshModeClick(feedListSettingsView)
                    }
                }.show(it, RefreshModeDialogFragment::class.simpleName)
            }
        }

        /** 刷新模式确认后，更新刷新模式文本 */
        @JvmStatic
        fun onRefreshModeClick(feedListSettingsView: FeedListSettingsView) {
            feedListSettingsView.updateRefreshModeText()
        }
    }


    private val featureTitle: TextView = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        text = context.getString(R.string.feature)
        // Only the left padding changes to 10dp; the other sides keep their current values.
        setPadding(dp(10, context), paddingTop, paddingRight, paddingBottom)
        typeface = Typeface.DEFAULT_BOLD
    }
    private val manageFeedsItem: SettingItemView = SettingItemView(
            context
    ).apply {
        titleView.text = context.getString(R.string.manage_feeds)
        summaryView.text = context.getString(R.string.manage_feeds_operate)
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    private val folderManageItem: SettingItemView = SettingItemView(
            context
    ).apply {
        titleView.text = context.getString(R.string.folder_manage)
        summaryView.text = context.getString(R.string.manage_feeds_operate)
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    private val refreshModeItem: SettingItemView = SettingItemView(
            context
    ).apply {
        titleView.text = context.getString(R.string.refresh_mode)
        // Placeholder summary that init replaces with the saved mode's title.
        summaryView.text = context.getString(R.string.refresh_mode)
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    init {
        orientation = VERTICAL
        setPadding(dp(5, context), dp(10, context), dp(5, context), dp(10, context))
        addView(featureTitle)
        addView(manageFeedsItem)
        addView(folderManageItem)
        addView(refreshModeItem)
        // Both calls run after every child is added, because they write to those children.
        applyCardStyle()
        updateRefreshModeText()

        manageFeedsItem.setOnClickListener {
            context.startKtxActivity<ManageFeedsActivity>()
        }
        folderManageItem.setOnClickListener {
            context.startKtxActivity<FolderManageActivity>()
        }
        refreshModeItem.setOnClickListener { showRefreshModeDialog(this, it) }
    }


    private fun applyCardStyle() {
        // Colors are looked up by attribute name on every call, so updateTheme picks up a changed
        // theme.
        val cardBackground = ThemeAttrs.getColor("colorCardBackground")
        val cardStroke = ThemeAttrs.getColor("colorCardStroke")
        background = ShapeDrawableBuilder().apply {
            rectangle()
            setCornerRadius(dp(10))
            setSolidColor(cardBackground)
            setStrokeColor(cardStroke)
            setStrokeWidth(dp(1.5))
        }.build()
        featureTitle.setTextColor(ThemeAttrs.getColor("colorMain"))
        manageFeedsItem.applyTheme()
        folderManageItem.applyTheme()
        refreshModeItem.applyTheme()
    }

    private fun updateRefreshModeText() {
        val refreshModeTitles = resources.getStringArray(R.array.refresh_mode_titles)
        val refreshModeValues = resources.getStringArray(R.array.refresh_mode_values)
        // Values and titles are paired by index, so titles must be at least as long as values. The
        // last matching value wins, and with no match index 0 is kept: values [a, b] with saved b
        // gives titles[1].
        var refreshModeTitle = refreshModeTitles[DEFAULT_INDEX]
        refreshModeValues.forEachIndexed { index, value ->
            if (value == RefreshModePrefs.load()) {
                refreshModeTitle = refreshModeTitles[index]
            }
        }
        refreshModeItem.summaryView.text = refreshModeTitle
    }


    /**
     * Reapplies colors to the card and rows only; the refresh mode summary is left unchanged.
     */
    fun updateTheme() {
        applyCardStyle()
    }

}
