/*
 * Shared update that marks every unread item of one feed as read. The caller binds the feed id to
 * its only placeholder.
 */
package me.bakumon.rss;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class FeedItemMarkAllReadQuery extends SharedSQLiteStatement {
  FeedItemMarkAllReadQuery(FeedItemDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE FeedItem SET is_read=1 WHERE feed_id=? AND is_read=0";
  }
}
