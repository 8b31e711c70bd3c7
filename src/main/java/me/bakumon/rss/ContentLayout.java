/*
 * Builds a vertical screen from four stacked children: a header, a body that takes all leftover
 * height, an action-bar controller, and a tab bar at the bottom. The constructor creates and
 * configures each child, keeps the last three in final fields, and adds all four in that
 * top-to-bottom order. Colours are looked up from ThemeAttrs by attribute name. onThemeChanged,
 * also reached through refresh, re-reads those colours and passes the change on to the toolbar's
 * theme-aware children and to the body. The body and the tab bar each have two getters that return
 * the same object.
 */
package me.bakumon.rss;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public final class ContentLayout extends android.widget.LinearLayout {
    private final me.bakumon.rss.BodyView pager;
    private final me.bakumon.rss.ActionBarController toolbar;
    private final me.bakumon.rss.HomeTabBar card;

    public ContentLayout(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        View header = new me.bakumon.rss.HeaderView(context, null, 2);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 占满剩余高度的主体区域
        me.bakumon.rss.BodyView body = new me.bakumon.rss.BodyView(context, null, 2);
        body.setId(View.generateViewId());
        // Zero height with weight 1 makes the body take whatever height the header, controller and
        // tab bar leave over, instead of sizing to its own content.
        body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        pager = body;

        me.bakumon.rss.ActionBarController controller = new me.bakumon.rss.ActionBarController(context);
        controller.setId(View.generateViewId());
        me.bakumon.rss.ViewHelper.prepare(controller);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        controller.setLayoutParams(params);
        toolbar = controller;

        me.bakumon.rss.HomeTabBar cardView = new me.bakumon.rss.HomeTabBar(context);
        cardView.setId(View.generateViewId());
        int left = me.bakumon.rss.Dimens.dp(15, context);
        int right = me.bakumon.rss.Dimens.dp(15, context);
        // The padding is uneven: 15 on each side, 7 above and 13 below. Turning clipToPadding off
        // lets children draw into that padding area instead of being cut off at it.
        cardView.setPadding(left, me.bakumon.rss.Dimens.dp(7, context), right, me.bakumon.rss.Dimens.dp(13, context));
        cardView.setClipToPadding(false);
        me.bakumon.rss.ViewHelper.prepare(cardView);
        cardView.setTabMode(TabLayout.MODE_FIXED);
        cardView.setTabGravity(TabLayout.GRAVITY_FILL);
        cardView.setTabIndicatorFullWidth(false);
        cardView.setTabRippleColor(null);
        // 10dp 的阴影高度
        cardView.setElevation(context.getResources().getDisplayMetrics().density * 10.0F + 0.5F);
        cardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        me.bakumon.rss.ViewCallbacks.register(cardView, new me.bakumon.rss.TabDimmer(context, cardView));
        card = cardView;

        // 编辑模式下不读取主题颜色
        if (!isInEditMode()) {
            me.bakumon.rss.ThemeAttrs theme = me.bakumon.rss.ThemeAttrs.INSTANCE;
            setBackgroundColor(theme.getColor("colorWindowBackground"));
            card.setBackgroundColor(theme.getColor("colorWindowBackground"));
        }
        // The add order below is the on-screen order from top to bottom, so the weighted body sits
        // between the header and the two bottom bars.
        setOrientation(LinearLayout.VERTICAL);
        addView(header);
        addView(pager);
        addView(toolbar);
        addView(card);
        applyColors();
    }

    /**
     * Gives both this layout and the tab bar the window background and sets the tab indicator to
     * the main colour. It runs at the end of the constructor, so card must already be assigned.
     */
    private final void applyColors() {
        me.bakumon.rss.ThemeAttrs theme = me.bakumon.rss.ThemeAttrs.INSTANCE;
        setBackgroundColor(theme.getColor("colorWindowBackground"));
        card.setBackgroundColor(theme.getColor("colorWindowBackground"));
        card.setSelectedTabIndicatorColor(theme.getColor("colorMain"));
    }

    public final me.bakumon.rss.HomeTabBar getCard() {
        return card;
    }

    /**
     * Returns the same body view as getPager.
     */
    public final me.bakumon.rss.BodyView getRecyclerView() {
        return pager;
    }

    public final me.bakumon.rss.ActionBarController getToolbar() {
        return toolbar;
    }

    /** The pager, under the name the home screen uses. */
    public final me.bakumon.rss.BodyView getPager() {
        return pager;
    }

    /** The tab bar, under the name the home screen uses. */
    public final me.bakumon.rss.HomeTabBar getTabs() {
        return card;
    }

    /** Re-applies the theme's colours to this layout and its parts. */
    public void refresh() {
        onThemeChanged();
    }

    /**
     * Colours for this layout come first. Then each direct child of the toolbar that implements
     * ThemeAware re-themes itself; other children, and views nested below the direct children, are
     * not visited.
     */
    public void onThemeChanged() {
        applyColors();
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = toolbar.getChildAt(i);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(child, "getChildAt(index)");
            if (child instanceof me.bakumon.rss.ThemeAware) {
                ((me.bakumon.rss.ThemeAware) child).applyTheme();
            }
        }
        // The body updates its own theme last, after the toolbar children.
        pager.updateTheme();
    }
}
