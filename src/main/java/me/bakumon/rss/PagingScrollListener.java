/*
 * Fires a load-more callback when a RecyclerView stops scrolling with its last item in view.
 * onScrolled records the last visible position after each scroll. onScrollStateChanged compares
 * that position with the final adapter index once the state becomes idle. A LinearLayoutManager is
 * required: any other manager throws on the first scroll.
 */
package me.bakumon.rss;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    final Function0 callback;

    /**
     * Stays 0 until the first onScrolled, so an idle event before any scroll fires only when the
     * adapter holds at most one item.
     */
    private int lastVisiblePosition;

    PagingScrollListener(Function0 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int childCount = layoutManager.getChildCount();
            // The last index: a count of 20 gives 19.
            int lastIndex = layoutManager.getItemCount() - 1;
            // With no children attached nothing is laid out, so nothing fires, even if the
            // recorded position is stale.
            if (childCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition >= lastIndex) {
                this.callback.invoke();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new RuntimeException("Unsupported LayoutManager used.");
        }
        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }
}
