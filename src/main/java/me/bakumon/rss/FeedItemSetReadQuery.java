/*
 * Shared update that sets is_read for one item. The caller binds the new flag first and the item
 * id second.
 */
package me.bakumon.rss;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class FeedItemSetReadQuery extends SharedSQLiteStatement {
  FeedItemSetReadQuery(FeedItemDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE FeedItem SET is_read=? WHERE id=?";
  }
}
