package me.bakumon.rss;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a Feed to the Feed insert. With replace, a feed whose id exists overwrites that row.
 */
class FeedEntityInsertionAdapter extends EntityInsertionAdapter<Feed> {
  private final boolean replace;

  FeedEntityInsertionAdapter(RoomDatabase database, boolean replace) {
    super(database);
    this.replace = replace;
  }

  @Override
  public String createQuery() {
    return "INSERT OR " + (this.replace ? "REPLACE" : "ABORT") + " INTO `Feed` (`id`,`name`,`feed_url`,`image_name`,`folder_id`,`ranking`,`create_time`,`other`,`is_full_content`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement _stmt, Feed value) {
    bindFeed(_stmt, value);
  }

  /** Binds the nine Feed columns at indexes 1 to 9, in createQuery's order. */
  static void bindFeed(SupportSQLiteStatement _stmt, Feed value) {
    if (value.getId() == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, value.getId());
    }
    _stmt.bindString(2, value.getTitle());
    _stmt.bindString(3, value.getLink());
    _stmt.bindString(4, value.getAuthor());
    _stmt.bindLong(5, value.getSortOrder());
    _stmt.bindLong(6, value.getPosition());
    Long _tmp = Converters.toTimestamp(value.getDate());
    if (_tmp == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindLong(7, _tmp);
    }
    _stmt.bindString(8, value.getSummary());
    _stmt.bindLong(9, value.isRead() ? 1 : 0);
  }
}
