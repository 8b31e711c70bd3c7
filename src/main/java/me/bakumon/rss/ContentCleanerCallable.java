package me.bakumon.rss;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every article of one feed. A null feed id binds NULL, which matches no row.
 */
class ContentCleanerCallable implements Callable<Unit> {
    final FeedItemDaoImpl dao;
    final Integer feedId;

    ContentCleanerCallable(FeedItemDaoImpl dao, Integer feedId) {
        this.dao = dao;
        this.feedId = feedId;
    }

    @Override
    public Unit call() {
        return SharedStatements.update(this.dao.database, this.dao.feedItemsByFeedDeleteStatement, this.feedId);
    }
}
