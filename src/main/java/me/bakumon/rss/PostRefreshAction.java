package me.bakumon.rss;

import com.jeremyliao.liveeventbus.LiveEventBus;

final class PostRefreshAction extends Lambda implements ConfirmCallback {
    final RssItem source;
    final int index;

    PostRefreshAction(RssItem rssItem, int i) {
        super(0);
        this.source = rssItem;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // A refresh is posted when either the item's sort order or the index equals the current
        // preference.
        if ((this.source.getSortOrder() == SortPreference.get()) || (this.index == SortPreference.get())) {
            LiveEventBus.get(RefreshEvent.class).post(new RefreshEvent());
        }
        return Unit.INSTANCE;
    }
}
