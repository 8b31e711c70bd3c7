package com.google.android.material.tabs;

import android.graphics.RectF;
import android.view.View;

/**
 * Opens material's package-private TabIndicatorInterpolator.calculateIndicatorWidthForTab to the
 * app's copy of the fade tab indicator (me.bakumon.rss.FadeThroughDrawable); hands on to it.
 */
public final class TabIndicatorAccess {
    private TabIndicatorAccess() {
    }

    public static RectF calculateIndicatorWidthForTab(TabLayout tabLayout, View tab) {
        return TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, tab);
    }
}
