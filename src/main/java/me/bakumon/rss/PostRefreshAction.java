package me.bakumon.rss;

import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class PostRefreshAction extends Lambda implements ConfirmCallback {
    final Feed feed;
    final int previousFolderId;

    PostRefreshAction(Feed feed, int previousFolderId) {
        super(0);
        this.feed = feed;
        this.previousFolderId = previousFolderId;
    }

    @Override
    public final Object invoke() {
        // A refresh is posted when either the feed's folder (its sort order) or its previous folder
        // equals the current preference.
        if ((this.feed.getSortOrder() == FolderStore.getDefaultId()) || (this.previousFolderId == FolderStore.getDefaultId())) {
            LiveEventBus.get(RefreshEvent.class).post(new RefreshEvent());
        }
        return Unit.INSTANCE;
    }
}
