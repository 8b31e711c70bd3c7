/*
 * Runs a prepared Room query once and returns the first column of each row as a string, in cursor
 * order; an empty result gives an empty list. The query is released in finally, so each instance
 * is good for a single call, unlike AllFoldersLiveCallable, which releases its query in finalize.
 */
package me.bakumon.rss;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the first column of every row as text (article ids for articleIdsByFeedId).
 */
class ArticleIdsCallable implements Callable<List<String>> {
    final FeedDaoImpl dao;
    final RoomSQLiteQuery query;

    ArticleIdsCallable(FeedDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<String> call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            List<String> ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
