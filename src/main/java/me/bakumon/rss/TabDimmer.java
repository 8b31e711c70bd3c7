/*
 * Listens for tab selection on a HomeTabBar. On each selection it animates every tab's alpha, to 1
 * for the selected tab and to DIMMED for the rest, over the platform's short animation time.
 */
package me.bakumon.rss;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the selected tab of the tab bar at full opacity and dims the others.
 */
public final class TabDimmer implements TabLayout.OnTabSelectedListener {
    private static final float DIMMED = 0.5F;
    private final Context context;
    private final HomeTabBar tabBar;

    public TabDimmer(Context context, HomeTabBar tabBar) {
        this.context = context;
        this.tabBar = tabBar;
    }

    @Override
    public void onTabSelected(TabLayout.Tab selected) {
        long duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        for (int i = 0; i < tabBar.getTabCount(); i++) {
            TabLayout.Tab tab = tabBar.getTabAt(i);
            if (tab != null) {
                tab.view.animate().alpha(tab == selected ? 1.0F : DIMMED).setDuration(duration);
            }
        }
    }

    /**
     * Nothing to do here: onTabSelected already sets every tab, including the one losing
     * selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
