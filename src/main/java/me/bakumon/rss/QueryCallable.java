/*
 * Runs a Folder query against the DAO's Room database through DBUtil and turns each cursor row
 * into a Folder with readFolders. call then narrows the list by kind.
 */
package me.bakumon.rss;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads `SELECT *` Folder rows. Kind 0 returns the first folder (null when there is none), any
 * other kind the whole list. The query is released after the one call.
 */
class QueryCallable implements Callable<Object> {
    final FolderDaoImpl dao;
    final RoomSQLiteQuery query;
    public final int kind;

    QueryCallable(FolderDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The cursor is not copied and no cancellation signal is passed. The finally block closes
        // the cursor and releases the query, even when a column lookup throws.
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            List<Folder> folders = readFolders(cursor);
            if (this.kind == 0) {
                return folders.isEmpty() ? null : folders.get(0);
            }
            return folders;
        } finally {
            cursor.close();
            this.query.release();
        }
    }

    static List<Folder> readFolders(Cursor cursor) {
        // Each lookup throws when the result has no such column, so the query must return all
        // five.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int rankingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ranking");
        int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
        int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_default");
        List<Folder> folders = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            Folder folder = new Folder();
            // id and name keep SQL NULL as null instead of a zero or empty value.
            folder.setId(cursor.isNull(idIndex) ? null : cursor.getInt(idIndex));
            folder.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
            folder.setPosition(cursor.getInt(rankingIndex));
            // A NULL create_time is passed on as a null Long for Converters.toDate to map.
            folder.setCreateTime(Converters.toDate(cursor.isNull(createTimeIndex) ? null : cursor.getLong(createTimeIndex)));
            // Any nonzero value counts as true, so a stored 2 still gives a default folder.
            folder.setDefault(cursor.getInt(isDefaultIndex) != 0);
            folders.add(folder);
        }
        return folders;
    }
}
