/*
 * Subscribes a TabDimmer to a HomeTabBar's tab selection changes.
 */
package me.bakumon.rss;

public final class ViewCallbacks {
    private ViewCallbacks() {
    }

    public static void register(HomeTabBar tabBar, TabDimmer callback) {
        tabBar.addOnTabSelectedListener(callback);
    }
}
