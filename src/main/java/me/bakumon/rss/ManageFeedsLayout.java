/*
 * Builds the feed-management screen in code from a header with title, navigation and image, a
 * fixed-mode tab bar, a pager body and a floating add button, added as children in that order.
 * onMeasure gives the pager whatever height the header and tab bar leave. onLayout stacks those
 * three from the top and places the button near the bottom centre. Colours are looked up by name
 * from ThemeAttrs, applied at construction and again through refreshTheme, which also forwards to
 * the header. The static setBottomOffset changes how far the button sits above the bottom edge.
 */
package me.bakumon.rss;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ManageFeedsLayout extends CustomLayout {
    /**
     * Extra distance in pixels between the button and the bottom edge. Only onLayout reads it, so
     * a change shows on the next layout pass.
     */
    private int bottomOffset;
    private final HeaderView header;
    private final PagerTabLayout tabBar;
    private final BodyView pager;
    private final com.google.android.material.floatingactionbutton.FloatingActionButton fab;

    public final HeaderView getHeader() {
        return this.header;
    }

    public final com.google.android.material.floatingactionbutton.FloatingActionButton getFab() {
        return this.fab;
    }

    public final PagerTabLayout getTabBar() {
        return this.tabBar;
    }

    public final BodyView getPager() {
        return this.pager;
    }

    /**
     * Sets every theme colour: background, tab ripple, tab text for normal and selected states,
     * the indicator, and the button's background and icon tints.
     */
    private final void applyTheme() {
        ThemeAttrs themeAttrs = ThemeAttrs.INSTANCE;
        setBackgroundColor(themeAttrs.getColor("colorWindowBackground"));
        this.tabBar.setTabRippleColor(ColorStateList.valueOf(themeAttrs.getColor("colorRipple")));
        this.tabBar.setTabTextColors(themeAttrs.getColor("colorPrimary"), themeAttrs.getColor("colorMain"));
        this.tabBar.setSelectedTabIndicatorColor(themeAttrs.getColor("colorMain"));
        this.fab.setBackgroundTintList(ColorStateList.valueOf(themeAttrs.getColor("colorMain")));
        this.fab.setImageTintList(ColorStateList.valueOf(themeAttrs.getColor("colorOnMain")));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(this.header, 0, 0, false);
        layoutChild(this.tabBar, 0, this.header.getBottom(), false);
        layoutChild(this.pager, 0, this.tabBar.getBottom(), false);
        // Centres the button horizontally; for example, width 1080 and a 168-wide button give left
        // 456. The top is then raised by bottomOffset plus a further 25dp.
        int fabLeft = (getMeasuredWidth() / 2) - (this.fab.getMeasuredWidth() / 2);
        int fabTop = (getMeasuredHeight() - this.fab.getMeasuredHeight()) - this.bottomOffset;
        layoutChild(this.fab, fabLeft, fabTop - dp(25), false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(this.header);
        autoMeasure(this.tabBar);
        // The pager gets the exact width and the height left after the header and tab bar, for
        // example 2000 - 600 - 150 = 1250. This is why those two are measured first and why
        // super.onMeasure runs before, so the parent size is known.
        this.pager.measure(toExactlySpec(getMeasuredWidth()), toExactlySpec((getMeasuredHeight() - this.header.getMeasuredHeight()) - this.tabBar.getMeasuredHeight()));
        autoMeasure(this.fab);
    }

    public void refreshTheme() {
        applyTheme();
        this.header.refreshTheme();
    }

    public ManageFeedsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        HeaderView headerView = new HeaderView(context, null, 2);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.getToolbar().getTitleView().setText(context.getString(R.string.manage_feeds));
        headerView.getToolbar().getNavigationView().setVisibility(View.VISIBLE);
        headerView.getImageView().setImageResource(R.drawable.img_pablo_good_job);
        this.header = headerView;
        PagerTabLayout tabLayout = new PagerTabLayout(context, null, R.attr.tabStyle);
        tabLayout.setId(ViewGroup.generateViewId());
        ThemeChecker.check(tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setSelectedTabIndicator(AppCompatResources.getDrawable(tabLayout.getContext(), R.drawable.tabs_rounded_line_indicator));
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.tabBar = tabLayout;
        BodyView bodyView = new BodyView(context);
        bodyView.setId(ViewGroup.generateViewId());
        ThemeChecker.check(bodyView);
        this.pager = bodyView;
        com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton = new com.google.android.material.floatingactionbutton.FloatingActionButton(context);
        floatingActionButton.setImageResource(R.drawable.ic_add);
        // Elevation is 3dp converted to pixels with 0.5 added, and the value stays a float.
        floatingActionButton.setCompatElevation((((getResources().getDisplayMetrics().density * 3.0f) + 0.5f)));
        floatingActionButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ClickBinder.bind(floatingActionButton, new FabClickListener(this, floatingActionButton));
        this.fab = floatingActionButton;
        addView(this.header);
        addView(this.tabBar);
        addView(this.pager);
        addView(this.fab);
        // In edit mode ThemeAttrs is not consulted, and a fixed background colour is used instead.
        if (!isInEditMode()) {
            applyTheme();
        } else {
            setBackgroundColor(Color.parseColor("#3DC0FA"));
        }
    }

    /**
     * Only stores the offset; it does not request a new layout.
     */
    public static final void setBottomOffset(ManageFeedsLayout manageFeedsLayout, int bottomOffset) {
        manageFeedsLayout.bottomOffset = bottomOffset;
    }
}
