/*
 * Inserts one value inside a Room transaction for one of two DAOs and returns Unit. call hands off
 * to insertInTransaction, which reads kind again to choose the DAO and the adapter input.
 */
package me.bakumon.rss;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * The kind fixes both casts. Non-zero needs a FeedDaoImpl owner and a Feed value. Zero needs a
 * FeedItemDaoImpl owner and an Article[] value. Any mismatch throws ClassCastException.
 */
class InsertArrayCallable implements Callable {
    public final int kind;
    final Object owner;
    final Object value;

    public InsertArrayCallable(Object owner, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object call() {
        // Both branches make the same call; the choice between DAOs is made only inside
        // insertInTransaction.
        if (this.kind != 0) {
            return insertInTransaction();
        }
        return insertInTransaction();
    }

    public Unit insertInTransaction() {
        if (this.kind != 0) {
            FeedDaoImpl feedDaoImpl = (FeedDaoImpl) this.owner;
            feedDaoImpl.database.beginTransaction();
            try {
                feedDaoImpl.insertAdapter.insert((Feed) this.value);
                feedDaoImpl.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // This runs even when insert throws; setTransactionSuccessful was then skipped, so
                // Room rolls the insert back and the exception reaches the caller of call.
                feedDaoImpl.database.endTransaction();
            }
        } else {
            FeedItemDaoImpl feedItemDaoImpl = (FeedItemDaoImpl) this.owner;
            feedItemDaoImpl.database.beginTransaction();
            try {
                feedItemDaoImpl.insertAdapter.insert((Article[]) this.value);
                feedItemDaoImpl.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Same rule as above: an insert failure skips marking success, so ending here
                // discards every row of the array rather than keeping the rows that went in before
                // the failure.
                feedItemDaoImpl.database.endTransaction();
            }
        }
    }
}
