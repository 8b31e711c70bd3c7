package me.bakumon.rss;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Both queries bind one id at parameter 1. The kind is fixed at construction and picks the SQL.
 */
class FeedItemsByFeedDeleteStatement extends SharedSQLiteStatement {
    public final int kind;
    final Object owner;

    public FeedItemsByFeedDeleteStatement(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    // kind 0 deletes the items of a feed, any other kind deletes the feeds of a folder
    @Override
    public String createQuery() {
        if (this.kind != 0) {
            return "DELETE FROM Feed WHERE folder_id=?";
        }
        return "DELETE FROM FeedItem WHERE feed_id=?";
    }
}
