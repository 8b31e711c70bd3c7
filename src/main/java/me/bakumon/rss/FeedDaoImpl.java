package me.bakumon.rss;

import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

import kotlin.coroutines.Continuation;
import me.bakumon.rss.database.dao.FeedDao;

/**
 * Room DAO for Feed rows, in FeedItemDaoImpl's shape. The callables that read a Feed list or
 * insert Feeds (kind 1 of FeedQueryCallable, ArticleQueryCallable, RoomQueryCallable,
 * InsertArrayCallable, InsertListCallable) take this as their owner.
 */
public final class FeedDaoImpl implements FeedDao {
    final RoomDatabase database;

    final FeedEntityInsertionAdapter insertAdapter;

    final FeedEntityInsertionAdapter listInsertAdapter;

    final FeedEntityDeletionOrUpdateAdapter updateAdapter;

    final FeedEntityDeletionOrUpdateAdapter deletionAdapter;

    final SharedSQLiteStatement imageNameStatement;

    final SharedSQLiteStatement folderFeedsDeleteStatement;

    public FeedDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new FeedEntityInsertionAdapter(__db, false);
        this.listInsertAdapter = new FeedEntityInsertionAdapter(__db, true);
        this.updateAdapter = new FeedEntityDeletionOrUpdateAdapter(__db, 0);
        this.deletionAdapter = new FeedEntityDeletionOrUpdateAdapter(__db, 1);
        // Kind 1 of these shared statement classes holds the Feed queries.
        this.imageNameStatement = new FeedItemTrimStatement(this, __db, 1);
        this.folderFeedsDeleteStatement = new FeedItemsByFeedDeleteStatement(this, __db, 1);
    }

    @Override
    public LiveData<List<Feed>> load(int folderId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Feed WHERE folder_id=? ORDER BY ranking ASC, create_time DESC", 1);
        _statement.bindLong(1, folderId);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Feed"}, false, new ArticleQueryCallable(this, _statement, 1));
    }

    @Override
    public Object getByFolder(int folderId, Continuation continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Feed WHERE folder_id=? ORDER BY ranking ASC, create_time DESC", 1);
        _statement.bindLong(1, folderId);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new FeedQueryCallable(this, _statement, 1), continuation);
    }

    @Override
    public Object getAll(Continuation continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Feed ORDER BY folder_id ASC, ranking ASC, create_time DESC", 0);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new FeedQueryCallable(this, _statement, 1), continuation);
    }

    @Override
    public Object getById(int id, Continuation continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Feed WHERE id=?", 1);
        _statement.bindLong(1, id);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new RoomQueryCallable(this, _statement, 1), continuation);
    }

    @Override
    public Object getByUrl(String url, Continuation continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Feed WHERE feed_url=?", 1);
        _statement.bindString(1, url);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new RoomQueryCallable(this, _statement, 1), continuation);
    }

    @Override
    public Object insert(List feeds, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertListCallable(this, feeds, 1), continuation);
    }

    @Override
    public Object insert(Feed feed, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertArrayCallable(this, feed, 1), continuation);
    }

    @Override
    public Object update(List feeds, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new FeedWriteCallable(this, feeds, 0, 0), continuation);
    }

    @Override
    public Object delete(Feed feed, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new FeedWriteCallable(this, feed, 0, 1), continuation);
    }

    @Override
    public Object deleteByFolder(int folderId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new FeedWriteCallable(this, null, folderId, 2), continuation);
    }

    @Override
    public Object updateImageName(int id, String imageName, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new FeedWriteCallable(this, imageName, id, 3), continuation);
    }

    @Override
    public Object articleIdsByFeedId(int feedId, long sinceTime, int flag, Continuation continuation) {
        // A negative flag takes read and unread articles alike; 0 or 1 takes only that is_read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM FeedItem WHERE feed_id=? AND pub_date>=? AND (?<0 OR is_read=?) ORDER BY pub_date DESC", 4);
        _statement.bindLong(1, feedId);
        _statement.bindLong(2, sinceTime);
        _statement.bindLong(3, flag);
        _statement.bindLong(4, flag);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new ArticleIdsCallable(this, _statement), continuation);
    }

    @Override
    public Object importFromOPML(OpmlDocument document, Continuation continuation) {
        return FeedDao.DefaultImpls.importFromOPML(this, document, continuation);
    }
}
