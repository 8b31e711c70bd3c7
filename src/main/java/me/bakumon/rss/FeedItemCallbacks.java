package me.bakumon.rss;

import android.content.Context;

/**
 * What a feed row does when touched: it hands the row's feed to the list's click and long-click
 * handlers.
 */
public final class FeedItemCallbacks {
    private final MultiTypeAdapter adapter;
    private final FeedListView listView;

    public FeedItemCallbacks(MultiTypeAdapter adapter, Context context, FeedListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    public final void onClick(int position) {
        // A row that is being removed reports no position.
        if (position >= 0 && position < this.adapter.getItems().size()) {
            this.listView.getClickHandler().invoke(position, this.adapter.getItems().get(position));
        }
    }

    public final boolean onLongClick(int position) {
        if (position >= 0 && position < this.adapter.getItems().size()) {
            this.listView.getLongClickHandler().invoke(this.adapter.getItems().get(position));
        }
        return false;
    }
}
