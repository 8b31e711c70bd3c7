package me.bakumon.rss;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets one article's read flag through the DAO's shared setReadQuery.
 */
class FeedItemSetReadCallable implements Callable<Unit> {
    final FeedItemDaoImpl dao;
    final int id;
    final boolean isRead;

    FeedItemSetReadCallable(FeedItemDaoImpl dao, int id, boolean isRead) {
        this.dao = dao;
        this.id = id;
        this.isRead = isRead;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement _stmt = this.dao.setReadQuery.acquire();
        _stmt.bindLong(1, this.isRead ? 1 : 0);
        _stmt.bindLong(2, this.id);
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.setReadQuery.release(_stmt);
        }
    }
}
