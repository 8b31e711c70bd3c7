package me.bakumon.rss;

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
        return SharedStatements.update(this.dao.database, this.dao.setReadQuery, this.isRead, this.id);
    }
}
