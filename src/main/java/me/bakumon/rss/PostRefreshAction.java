package me.bakumon.rss;

import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class PostRefreshAction extends Lambda implements ConfirmCallback {
    final Feed source;
    final int index;

    PostRefreshAction(Feed rssItem, int i) {
        super(0);
        this.source = rssItem;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // A refresh is posted when either the item's sort order or the index equals the current
        // preference.
        if ((this.source.getSortOrder() == FolderStore.getDefaultId()) || (this.index == FolderStore.getDefaultId())) {
            LiveEventBus.get(RefreshEvent.class).post(new RefreshEvent());
        }
        return Unit.INSTANCE;
    }
}
