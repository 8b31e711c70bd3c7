package me.bakumon.rss

import com.google.android.material.tabs.TabLayout

/** A selected tab puts its feed's title in the home screen's toolbar. */
class TabSelectionLambda(private val activity: HomeActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.showPageTitle(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** Once the tabs are laid out, scrolls the selected one into view. */
class TabsPost(private val tabs: TabLayout) : Runnable {
    override fun run() {
        tabs.setScrollPosition(tabs.selectedTabPosition, 0f, true)
    }
}
