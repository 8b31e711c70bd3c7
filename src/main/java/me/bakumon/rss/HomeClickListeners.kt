package me.bakumon.rss

import android.view.MenuItem
import android.view.View

/** Opens the settings (navigation button of the home screen's first device branch). */
class SettingClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        SettingActivity.open(activity)
    }
}

/** Opens the settings (refresh button of the home screen's first device branch). */
class SettingTabsClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        SettingActivity.open(activity)
    }
}

/** Opens Manage feeds (navigation button of the home screen's second device branch). */
class FeedClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startKtxActivity<ManageFeedsActivity>()
    }
}

/** Opens Manage feeds (refresh button of the home screen's second device branch). */
class FeedTabsClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startKtxActivity<ManageFeedsActivity>()
    }
}

/** The folder menu's Manage feeds item: opens that screen. */
class ManageFeedsClickListener(
    private val activity: BaseActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int, // the number its call site passes; selects nothing
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.startKtxActivity<ManageFeedsActivity>()
        return true
    }
}
