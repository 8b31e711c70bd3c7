package me.bakumon.rss;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorAccess;
import com.google.android.material.tabs.TabLayout;

/**
 * Base of FadeThroughDrawable: material's TabIndicatorInterpolator (package-private in material),
 * which places a tab layout's selection indicator between two tabs while the selection moves.
 */
abstract class TabIndicatorInterpolator {

    /**
     * The bounds the indicator takes under tab (its content when the indicator is not full width);
     * handed on to material.
     */
    static RectF calculateBounds(TabLayout tabLayout, View tab) {
        return TabIndicatorAccess.calculateIndicatorWidthForTab(tabLayout, tab);
    }

    abstract void applyFade(PagerTabLayout tabLayout, View startView, View endView,
                            float progress, Drawable drawable);
}
