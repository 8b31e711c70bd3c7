package me.bakumon.rss;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

/**
 * Runs one of a DAO's shared UPDATE/DELETE statements, as Room's generated code does: the pooled
 * statement is bound with args (null binds NULL, a boolean 1 or 0), executed in a transaction of
 * db, and always released.
 */
final class SharedStatements {
    private SharedStatements() {
    }

    static Unit update(RoomDatabase db, SharedSQLiteStatement statement, Object... args) {
        SupportSQLiteStatement _stmt = statement.acquire();
        SimpleSQLiteQuery.bind(_stmt, args);
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
            statement.release(_stmt);
        }
    }
}
