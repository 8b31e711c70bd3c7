package me.bakumon.rss

import android.view.MenuItem

/** The folder menu's Manage feeds item: opens that screen. */
class ManageFeedsClickListener(private val activity: BaseActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.startKtxActivity<ManageFeedsActivity>()
        return true
    }
}
