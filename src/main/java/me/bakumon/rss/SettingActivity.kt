/*
 * Builds the settings screen in code. onCreate creates both cards, stacks them in a padded
 * vertical LinearLayout and wraps that in a ScrollView tinted with the theme's window background.
 * repaint reuses the kept ScrollView and feed-list card, so it may only be called after onCreate
 * has set them.
 */
package me.bakumon.rss

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import me.bakumon.rss.Dimens.dp

/** The settings page: the feed-list card over the display card, in a scrolling column. */
class SettingActivity : BaseActivity() {
    lateinit var feedListSettingsView: FeedListSettingsView
    lateinit var displaySettingView: DisplaySettingView
    private lateinit var page: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting)
        feedListSettingsView = FeedListSettingsView(this)
        displaySettingView = DisplaySettingView(this)
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(10, context), dp(10, context), dp(10, context), dp(10, context))
            addView(feedListSettingsView, cardParams())
            addView(displaySettingView, cardParams())
        }
        // The column wraps its content inside the ScrollView, so cards taller than the screen
        // scroll instead of being squeezed.
        page = ScrollView(this).apply {
            setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"))
            addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(page)
    }

    /** Recolours the page and the feed-list card after the theme changed (the display card does its own). */
    fun repaint() {
        page.setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"))
        feedListSettingsView.updateTheme()
    }

    /**
     * A new LayoutParams for each card: full width, its own height and a 10dp gap below.
     */
    private fun cardParams() =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = dp(10, this@SettingActivity)
        }

    companion object {
        /**
         * JvmStatic lets Java callers write SettingActivity.open(activity).
         */
        @JvmStatic
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
