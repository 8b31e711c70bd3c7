/*
 * Builds a vertical card with a bold heading and two setting rows, one for theme mode and one for
 * article style. Each row's summary shows the title whose value matches the stored preference. The
 * public refresh methods let outside code redraw the colors or reread a summary after a change.
 * Clicking the theme row opens a theme dialog through ThemeModeClickListener, and
 * onArticleStyleClick opens an ArticleStyleDialog.
 */
package me.bakumon.rss

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import me.bakumon.rss.Dimens.dp

class DisplaySettingView(context: Context) : LinearLayout(context) {
    private val titleView: TextView
    private val themeModeItem: SettingItemView
    private val articleStyleItem: SettingItemView

    /**
     * All three children are created and added before applyCardStyle and the summary setters run,
     * because those methods read titleView and both items.
     */
    init {
        titleView = TextView(context).apply {
            text = context.getString(R.string.display)
            setPadding(dp(10, context), paddingTop, paddingRight, paddingBottom)
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        themeModeItem = SettingItemView(context).apply {
            // The summary starts as a copy of the row title and is replaced by setThemeModeText
            // later in this init block.
            titleView.text = context.getString(R.string.text_theme_mode)
            summaryView.text = context.getString(R.string.text_theme_mode)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        articleStyleItem = SettingItemView(context).apply {
            titleView.text = context.getString(R.string.article_style)
            summaryView.text = context.getString(R.string.article_style)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        orientation = VERTICAL
        setPadding(dp(5, context), dp(10, context), dp(5, context), dp(10, context))
        addView(titleView)
        addView(themeModeItem)
        addView(articleStyleItem)
        // Colors come from theme attributes and are read only here, so a theme change shows only
        // after refreshCardStyle is called.
        applyCardStyle()
        setThemeModeText()
        setArticleStyleText()
        themeModeItem.setOnClickListener(ThemeModeClickListener(this))
        articleStyleItem.setOnClickListener(DisplayClickListener(this, 1))
    }

    private fun applyCardStyle() {
        val cardBackground = ThemeAttrs.getColor("colorCardBackground")
        val cardStroke = ThemeAttrs.getColor("colorCardStroke")

        val bg = ShapeDrawableBuilder()
                .rectangle()
                .setCornerRadius(dp(10))
                .setSolidColor(cardBackground)
                .setStrokeColor(cardStroke)
                .setStrokeWidth(dp(1.5))
                .build()

        background = bg

        val titleColor = ThemeAttrs.getColor("colorMain")
        titleView.setTextColor(titleColor)

        themeModeItem.applyTheme()
        articleStyleItem.applyTheme()
    }

    fun refreshCardStyle() {
        applyCardStyle()
    }

    private fun setArticleStyleText() {
        val texts = resources.getStringArray(R.array.article_style_titles)
        val values = resources.getStringArray(R.array.article_style_values)

        // Falls back to the first title when no value equals the stored preference. Titles and
        // values are matched by index, so both arrays must keep the same length and order. With
        // values [x, y] and a preference of y, texts[1] is shown.
        var currentStyleText = texts[0]
        values.forEachIndexed { index, s ->
            if (s == AppPreferences.articleStyle()) {
                currentStyleText = texts[index]
            }
        }
        articleStyleItem.summaryView.text = currentStyleText
    }

    private fun setThemeModeText() {
        val texts = resources.getStringArray(R.array.theme_titles)
        val values = resources.getStringArray(R.array.theme_values)

        var currentThemeText = texts[0]
        values.forEachIndexed { index, s ->
            if (s == AppPreferences.themeMode()) {
                currentThemeText = texts[index]
            }
        }
        themeModeItem.summaryView.text = currentThemeText
    }

    fun onArticleStyleClick(v: View) {
        // The view must have been created with a BaseActivity context, or this cast throws
        // ClassCastException.
        val activity = context as BaseActivity
        val dialog = ArticleStyleDialog()
        dialog.setListener(ArticleStyleSelectListener(this))
        dialog.show(activity.supportFragmentManager, ArticleStyleDialog::class.simpleName)
    }

    /**
     * Rereads only the theme preference and the summary text; the card colors are left unchanged.
     */
    fun refreshThemeMode() = setThemeModeText()

    fun refreshArticleStyle() =  setArticleStyleText()
}
