package me.bakumon.rss;

import androidx.room.RoomSQLiteQuery;

/**
 * Reads the first folder of a by-name query, or null.
 */
class FolderByNameCallable extends QueryCallable {
    FolderByNameCallable(FolderDaoImpl dao, RoomSQLiteQuery query) {
        super(dao, query, 0);
    }
}
