package me.bakumon.rss;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Keeps a feed's newest `limit` articles: binds FeedItemTrimStatement's five parameters (feed id,
 * threshold, feed id, feed id, offset), with the limit as both threshold and offset.
 */
class FeedItemTrimCallable implements Callable<Unit> {
    final FeedItemDaoImpl dao;
    final int feedId;
    final int limit;

    FeedItemTrimCallable(FeedItemDaoImpl dao, int feedId, int limit) {
        this.dao = dao;
        this.feedId = feedId;
        this.limit = limit;
    }

    @Override
    public Unit call() {
        return SharedStatements.update(this.dao.database, this.dao.trimStatement,
                this.feedId, this.limit, this.feedId, this.feedId, this.limit);
    }
}
