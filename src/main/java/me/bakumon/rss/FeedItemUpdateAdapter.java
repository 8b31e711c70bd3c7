/*
 * Binds an Article to a full-row update of the FeedItem table, keyed by its id. Room's
 * EntityDeletionOrUpdateAdapter prepares createQuery once and calls bind for each entity it
 * updates.
 */
package me.bakumon.rss;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FeedItemUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  FeedItemUpdateAdapter(FeedItemDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // Every column, id included, is overwritten, and the sixteenth placeholder repeats the id in
    // the WHERE clause. OR ABORT fails the statement on a constraint conflict.
    return "UPDATE OR ABORT `FeedItem` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`url` = ?,`content` = ?,`pub_date` = ?,`create_time` = ?,`is_read` = ?,`read_position` = ?,`is_like` = ?,`other` = ?,`full_content` = ?,`img` = ?,`des` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement _stmt, Object _entity) {
    boolean _tmp;
    boolean _tmp_1;
    // Indexes 1 to 15 follow the column list in the same order the insert adapter uses, so both
    // bind methods need the same change whenever a column is added or moved.
    Article value = (Article)_entity;
    if (value.getId() == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, value.getId());
    }
    if (value.getFeedId() == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, value.getFeedId());
    }
    if (value.getTitle() == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, value.getTitle());
    }
    if (value.getAuthor() == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, value.getAuthor());
    }
    if (value.getUrl() == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, value.getUrl());
    }
    if (value.getContent() == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, value.getContent());
    }
    // Dates are converted with Converters.toTimestamp and bound as NULL when that returns null.
    java.lang.Long _tmp_2 = Converters.toTimestamp(value.getPubDate());
    if (_tmp_2 == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindLong(7, _tmp_2);
    }
    java.lang.Long _tmp_3 = Converters.toTimestamp(value.getCreateTime());
    if (_tmp_3 == null) {
      _stmt.bindNull(8);
    } else {
      _stmt.bindLong(8, _tmp_3);
    }
    // Flags are bound as 1 for true and 0 for false.
    _tmp = value.isRead();
    _stmt.bindLong(9, _tmp ? 1 : 0);
    _stmt.bindLong(10, value.getReadPosition());
    _tmp_1 = value.isLike();
    _stmt.bindLong(11, _tmp_1 ? 1 : 0);
    if (value.getOther() == null) {
      _stmt.bindNull(12);
    } else {
      _stmt.bindString(12, value.getOther());
    }
    if (value.getFullContent() == null) {
      _stmt.bindNull(13);
    } else {
      _stmt.bindString(13, value.getFullContent());
    }
    if (value.getImg() == null) {
      _stmt.bindNull(14);
    } else {
      _stmt.bindString(14, value.getImg());
    }
    if (value.getDes() == null) {
      _stmt.bindNull(15);
    } else {
      _stmt.bindString(15, value.getDes());
    }
    // Binding the id again as parameter 16 selects the row to change. A null id binds NULL, and
    // since id = NULL is never true in SQL, no row is updated.
    if (value.getId() == null) {
      _stmt.bindNull(16);
    } else {
      _stmt.bindLong(16, value.getId());
    }
  }
}
