/*
 * Inserts a whole list inside one Room transaction through the chosen DAO's listInsertAdapter and
 * returns Unit. The owner and list come from the constructor; call defers to insertInTransaction,
 * which reads kind to decide the cast.
 */
package me.bakumon.rss;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The kind decides how the owner is cast. Non-zero means a FeedDaoImpl and zero means a
 * FeedItemDaoImpl. An owner of the other type throws ClassCastException inside call().
 */
class InsertListCallable implements Callable {
    public final int kind;
    final Object owner;
    final List list;

    public InsertListCallable(Object owner, List list, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.list = list;
    }

    @Override
    public Object call() {
        if (this.kind != 0) {
            return insertInTransaction();
        }
        return insertInTransaction();
    }

    /**
     * The list is handed to the adapter unchanged; an empty list still opens and commits a
     * transaction.
     */
    public Unit insertInTransaction() {
        if (this.kind != 0) {
            FeedDaoImpl feedDaoImpl = (FeedDaoImpl) this.owner;
            feedDaoImpl.database.beginTransaction();
            try {
                feedDaoImpl.listInsertAdapter.insert(this.list);
                feedDaoImpl.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Reached on success and failure alike; if the adapter threw, success was never
                // marked, so none of the list's rows are kept.
                feedDaoImpl.database.endTransaction();
            }
        } else {
            FeedItemDaoImpl feedItemDaoImpl = (FeedItemDaoImpl) this.owner;
            feedItemDaoImpl.database.beginTransaction();
            try {
                feedItemDaoImpl.listInsertAdapter.insert(this.list);
                feedItemDaoImpl.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // For the feed-item DAO, a failure partway through the list likewise rolls back
                // the rows already inserted, and the exception propagates out of call.
                feedItemDaoImpl.database.endTransaction();
            }
        }
    }
}
