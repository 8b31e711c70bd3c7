package me.bakumon.rss;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * One Feed write, in a transaction, chosen by kind: 0 updates the feeds in value, 1 deletes the
 * feed in value, 2 deletes the feeds of folder id, any other kind sets feed id's image name to value.
 */
class FeedWriteCallable implements Callable<Unit> {
    final FeedDaoImpl dao;
    final Object value;
    final int id;
    final int kind;

    FeedWriteCallable(FeedDaoImpl dao, Object value, int id, int kind) {
        this.dao = dao;
        this.value = value;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Unit call() {
        if (this.kind == 0 || this.kind == 1) {
            this.dao.database.beginTransaction();
            try {
                if (this.kind == 0) {
                    this.dao.updateAdapter.handleMultiple((List<Feed>) this.value);
                } else {
                    this.dao.deletionAdapter.handle((Feed) this.value);
                }
                this.dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.dao.database.endTransaction();
            }
        }
        androidx.room.SharedSQLiteStatement statement = this.kind == 2 ? this.dao.folderFeedsDeleteStatement : this.dao.imageNameStatement;
        SupportSQLiteStatement _stmt = statement.acquire();
        if (this.kind == 2) {
            _stmt.bindLong(1, this.id);
        } else {
            _stmt.bindString(1, (String) this.value);
            _stmt.bindLong(2, this.id);
        }
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            statement.release(_stmt);
        }
    }
}
