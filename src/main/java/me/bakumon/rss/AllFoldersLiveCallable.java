package me.bakumon.rss;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Re-reads all folders each time the LiveData is invalidated, so the query is kept until this
 * callable is collected.
 */
class AllFoldersLiveCallable implements Callable<List<Folder>> {
    final FolderDaoImpl dao;
    final RoomSQLiteQuery query;

    AllFoldersLiveCallable(FolderDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<Folder> call() {
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            return QueryCallable.readFolders(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.query.release();
        super.finalize();
    }
}
