package me.bakumon.rss;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The home screen's tab bar: one tab per page of the pager it is set up with.
 */
public final class HomeTabBar extends TabLayout {

    public HomeTabBar(Context context) {
        super(context);
    }

    public final void setupWithPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
