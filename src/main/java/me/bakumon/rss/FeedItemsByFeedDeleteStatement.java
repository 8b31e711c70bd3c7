package me.bakumon.rss;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Both queries bind one id at parameter 1. The kind is fixed at construction and picks the SQL.
 */
class FeedItemsByFeedDeleteStatement extends SharedSQLiteStatement {
    public final int kind;
    final Object owner;

    public FeedItemsByFeedDeleteStatement(Object obj, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.owner = obj;
    }

    // kind 0 deletes the items of a feed, any other kind deletes the feeds of a folder
    @Override
    public String createQuery() {
        int i = this.kind;
        if (i != 0) {
            return "DELETE FROM Feed WHERE folder_id=?";
        }
        return "DELETE FROM FeedItem WHERE feed_id=?";
    }
}
