package me.bakumon.rss;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The material TabLayout, able to rebuild its tabs from the pager it was set up with (what
 * DataSetRelay calls when the pager's adapter changes).
 */
public class PagerTabLayout extends TabLayout {
    private ViewPager viewPager;

    public PagerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
    }

    /**
     * One tab per page, titled by the adapter, with the pager's current page selected.
     */
    public void populateFromAdapter() {
        removeAllTabs();
        PagerAdapter adapter = this.viewPager == null ? null : this.viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        int current = this.viewPager.getCurrentItem();
        if (current < getTabCount()) {
            selectTab(getTabAt(current));
        }
    }
}
