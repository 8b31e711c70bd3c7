/*
 * Implements FolderDao over Room for the Folder table. Inserts, deletes and updates run through
 * CoroutinesRoom.execute in a transaction, using callables that receive this DAO. Those callables
 * can reach the three entity adapters held here. Reads acquire a RoomSQLiteQuery and run it with a
 * cancellation signal. The live variant reruns its query whenever the Folder table changes. Every
 * query sorts by ranking descending, then create_time ascending.
 */
package me.bakumon.rss;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;

import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import java.util.List;

public final class FolderDaoImpl implements FolderDao {
    final RoomDatabase __db;
    final EntityInsertionAdapter __insertionAdapterOfFolder;
    final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolder;
    final EntityDeletionOrUpdateAdapter __updateAdapterOfFolder;

    public FolderDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFolder = new FolderInsertionAdapter(this, roomDatabase);
        this.__deletionAdapterOfFolder = new FolderDeletionAdapter(this, roomDatabase);
        this.__updateAdapterOfFolder = new FolderUpdateAdapter(this, roomDatabase);
    }

    @Override
    public Object insertFolder(Folder folder, Continuation continuation) {
        // true runs the insert in a transaction; as a suspend call, the result may be the
        // coroutine suspension marker rather than a value.
        return CoroutinesRoom.execute(this.__db, true, new FeedQueryCallable(this, folder, 2), continuation);
    }

    @Override
    public Object getAllFolders(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Folder ORDER BY ranking DESC, create_time ASC", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // false means the read runs without a transaction; the cancellation signal lets a
        // cancelled coroutine stop the query.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new QueryCallable(this, query, 1), continuation);
    }

    @Override
    public Object deleteFolder(Folder folder, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new ArticleQueryCallable(this, folder, 2), continuation);
    }

    @Override
    public Object updateFolders(List folders, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new RoomQueryCallable(this, folders, 2), continuation);
    }

    @Override
    public Object getFolderByName(String name, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Folder WHERE name=? ORDER BY ranking DESC, create_time ASC", 1);
        // A null name binds SQL NULL, and "name = NULL" matches no row, so the result is empty.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new FolderByNameCallable(this, query), continuation);
    }

    @Override
    public LiveData getAllFoldersLive() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Folder ORDER BY ranking DESC, create_time ASC", 0);
        // The tracker watches the Folder table and reruns the callable each time that table is
        // invalidated.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new AllFoldersLiveCallable(this, query));
    }
}
