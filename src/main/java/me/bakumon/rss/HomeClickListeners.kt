package me.bakumon.rss

import android.view.MenuItem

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
