/*
 * Opens a ThemeModeDialog whose listener points back to the display setting view; that view's
 * context must be a BaseActivity.
 */
package me.bakumon.rss

import android.view.View

class ThemeModeClickListener(private val displaySettingView: DisplaySettingView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = displaySettingView.context as BaseActivity
        val dialog = ThemeModeDialog()
        dialog.setListener(ThemeModeSelectListener(displaySettingView))
        dialog.show(activity.supportFragmentManager, ThemeModeDialog::class.simpleName)
    }
}
