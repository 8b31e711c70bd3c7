/*
 * Runs the shared statement in markAllReadStatement once, with the given id bound as its only
 * argument, inside a Room transaction on the DAO's database, and returns Unit.
 */
package me.bakumon.rss;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

class BindIntStatementCallable implements Callable {
    final FeedItemDaoImpl dao;
    final int id;

    BindIntStatementCallable(FeedItemDaoImpl daoImpl, int id) {
        this.dao = daoImpl;
        this.id = id;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement statement = this.dao.markAllReadStatement.acquire();
        statement.bindLong(1, this.id);
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and ending the
            // transaction rolls it back; the statement is released afterwards either way, so the
            // DAO can acquire it again.
            this.dao.database.endTransaction();
            this.dao.markAllReadStatement.release(statement);
        }
    }
}
