/*
 * Supplies the SQL for a Room shared statement, picked by the kind fixed at construction; the
 * owner is stored but createQuery never reads it.
 */
package me.bakumon.rss;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class FeedItemTrimStatement extends SharedSQLiteStatement {
    public final int kind;
    final Object owner;

    public FeedItemTrimStatement(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    // kind 0 trims the items of a feed, any other kind updates a feed's image name
    @Override
    public String createQuery() {
        if (this.kind != 0) {
            return "UPDATE Feed SET image_name = ? WHERE id=?";
        }
        // If 1, 3 and 4 get the feed id and 2 and 5 both get 100, a feed of 120 items loses its 20
        // oldest by pub_date, and a feed of 100 or fewer loses none.
        return "DELETE FROM FeedItem WHERE (SELECT count(id) FROM FeedItem WHERE feed_id=?) > ? AND id IN (SELECT id FROM FeedItem WHERE feed_id=? ORDER BY pub_date DESC LIMIT (SELECT count(id) FROM FeedItem WHERE feed_id=?) OFFSET ?)";
    }
}
