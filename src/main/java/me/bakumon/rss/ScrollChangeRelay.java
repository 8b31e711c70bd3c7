package me.bakumon.rss;

import android.view.View;

/**
 * Hands a FeedListView's vertical scroll step (in pixels, positive downwards) to its
 * scrollHandler.
 */
final class ScrollChangeRelay implements View.OnScrollChangeListener {
    public static final ScrollChangeRelay INSTANCE = new ScrollChangeRelay();

    private ScrollChangeRelay() {
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // RecyclerView reports a scroll by dy as scrollY 0 and oldScrollY -dy.
        ((FeedListView) view).getScrollHandler().invoke(Integer.valueOf(scrollY - oldScrollY));
    }
}
