package me.bakumon.rss;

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
        if (this.kind == 2) {
            return SharedStatements.update(this.dao.database, this.dao.folderFeedsDeleteStatement, this.id);
        }
        return SharedStatements.update(this.dao.database, this.dao.imageNameStatement, this.value, this.id);
    }
}
