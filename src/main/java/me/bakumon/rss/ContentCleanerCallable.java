package me.bakumon.rss;

import androidx.sqlite.db.SupportSQLiteStatement;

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
        SupportSQLiteStatement _stmt = this.dao.feedItemsByFeedDeleteStatement.acquire();
        if (this.feedId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, this.feedId);
        }
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.feedItemsByFeedDeleteStatement.release(_stmt);
        }
    }
}
