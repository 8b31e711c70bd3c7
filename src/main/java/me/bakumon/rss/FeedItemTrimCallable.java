package me.bakumon.rss;

import androidx.sqlite.db.SupportSQLiteStatement;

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
        SupportSQLiteStatement _stmt = this.dao.trimStatement.acquire();
        _stmt.bindLong(1, this.feedId);
        _stmt.bindLong(2, this.limit);
        _stmt.bindLong(3, this.feedId);
        _stmt.bindLong(4, this.feedId);
        _stmt.bindLong(5, this.limit);
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.trimStatement.release(_stmt);
        }
    }
}
