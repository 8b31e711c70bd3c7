/*
 * Implements feed-item data access on a Room database. Every method except insertList goes through
 * CoroutinesRoom.execute, so the work suspends on the given continuation. Writes pass true for the
 * transaction flag and use adapters or shared statements that the constructor builds once. The
 * helper callables reach these package-visible fields through their owner reference. Reads bind a
 * RoomSQLiteQuery and pass a fresh CancellationSignal, which Room can use to stop the query when
 * the coroutine is cancelled.
 */
package me.bakumon.rss;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import kotlin.coroutines.Continuation;

import android.os.CancellationSignal;

import java.util.List;

public final class FeedItemDaoImpl implements FeedItemDao {
    final RoomDatabase database;

    final FeedInsertionAdapter listInsertAdapter;

    final FeedItemInsertionAdapter insertAdapter;

    final FeedItemUpdateAdapter updateAdapter;

    /**
     * BindIntStatementCallable acquires this statement, binds one id to it and releases it after
     * each run.
     */
    final SharedSQLiteStatement markAllReadStatement;

    final SharedSQLiteStatement setReadQuery;

    final SharedSQLiteStatement trimStatement;

    final SharedSQLiteStatement feedItemsByFeedDeleteStatement;

    public FeedItemDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.listInsertAdapter = new FeedInsertionAdapter(this, __db);
        this.insertAdapter = new FeedItemInsertionAdapter(this, __db);
        this.updateAdapter = new FeedItemUpdateAdapter(this, __db);
        this.markAllReadStatement = new FeedItemMarkAllReadQuery(this, __db);
        this.setReadQuery = new FeedItemSetReadQuery(this, __db);
        // Kind 0 makes FeedItemTrimStatement produce the per-feed DELETE rather than the Feed
        // image update.
        this.trimStatement = new FeedItemTrimStatement(this, __db, 0);
        // Kind 0 selects the DELETE of items by feed_id rather than the DELETE of feeds by folder.
        this.feedItemsByFeedDeleteStatement = new FeedItemsByFeedDeleteStatement(this, __db, 0);
    }

    @Override
    public Object insert(List articles, Continuation continuation) {
        // Kind 0 makes InsertListCallable cast this DAO to FeedItemDaoImpl and insert the list
        // through listInsertAdapter in one transaction.
        return CoroutinesRoom.execute(this.database, true, new InsertListCallable(this, articles, 0), continuation);
    }

    @Override
    public Object getById(Integer id, Continuation continuation) {
        // The LEFT JOIN keeps an item whose feed row is absent; feedName and isFullContent then
        // come back null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT FeedItem.*, Feed.name as feedName, Feed.is_full_content as isFullContent FROM FeedItem LEFT JOIN Feed ON FeedItem.feed_id=Feed.id WHERE FeedItem.id=?", 1);
        // A null id binds SQL NULL, and id=NULL matches no row, so the query returns nothing.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id.intValue());
        }
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new RoomQueryCallable(this, _statement, 0), continuation);
    }

    @Override
    public Object getPagedByFeed(int feedId, int limit, int offset, Continuation continuation) {
        // For example, limit 20 and offset 40 return the third page of 20, newest pub_date first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FeedItem WHERE feed_id=? ORDER BY pub_date DESC LIMIT ? OFFSET ?", 3);
        _statement.bindLong(1, feedId);
        _statement.bindLong(2, limit);
        _statement.bindLong(3, offset);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new FeedItemQueryCallable(this, _statement, 0), continuation);
    }

    @Override
    public Object update(Article article, Continuation continuation) {
        // The lambda opens its own transaction, so if handle throws, setTransactionSuccessful is
        // skipped and the update rolls back.
        return CoroutinesRoom.execute(this.database, true, () -> {
            this.database.beginTransaction();
            try {
                this.updateAdapter.handle(article);
                this.database.setTransactionSuccessful();
                return kotlin.Unit.INSTANCE;
            } finally {
                this.database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object setRead(int id, boolean isRead, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new FeedItemSetReadCallable(this, id, isRead), continuation);
    }

    @Override
    public Object markAllRead(int feedId, Continuation continuation) {
        // The feed id is bound to parameter 1 of the shared markAllReadStatement.
        return CoroutinesRoom.execute(this.database, true, new BindIntStatementCallable(this, feedId), continuation);
    }

    @Override
    public Object trim(Integer feedId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ContentCleanerCallable(this, feedId), continuation);
    }

    @Override
    public Object getByUrl(String url, Integer feedId, Continuation continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FeedItem WHERE url=? AND feed_id=?", 2);
        _statement.bindString(1, url);
        // As in getById, a null feedId binds NULL, and feed_id=NULL never matches, so no article
        // is found.
        if (feedId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, feedId.intValue());
        }
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new ArticleQueryCallable(this, _statement, 0), continuation);
    }

    @Override
    public Object insertAll(Article[] articles, Continuation continuation) {
        // Kind 0 makes InsertArrayCallable cast this DAO to FeedItemDaoImpl and pass the array to
        // insertAdapter.
        return CoroutinesRoom.execute(this.database, true, new InsertArrayCallable(this, articles, 0), continuation);
    }

    @Override
    public Object insertList(List articles, Continuation continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new FeedItemListCallable(this, articles), continuation);
    }

    @Override
    public Object trimOld(int feedId, int limit, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new FeedItemTrimCallable(this, feedId, limit), continuation);
    }

    @Override
    public Object getIdsBefore(int feedId, long cutoff, int limit, Continuation continuation) {
        // Returns at most limit ids whose pub_date is at or before cutoff, newest first; cutoff
        // must be in the same unit as the pub_date column.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT FeedItem.id FROM FeedItem WHERE feed_id=? AND pub_date<=? ORDER BY pub_date DESC LIMIT ?", 3);
        _statement.bindLong(1, feedId);
        _statement.bindLong(2, cutoff);
        _statement.bindLong(3, limit);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new FeedQueryCallable(this, _statement, 0), continuation);
    }
}
