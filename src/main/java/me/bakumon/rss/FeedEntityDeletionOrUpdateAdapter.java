package me.bakumon.rss;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Kind 0 rewrites a Feed row by id, any other kind deletes it.
 */
class FeedEntityDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<Feed> {
  private final int kind;

  FeedEntityDeletionOrUpdateAdapter(RoomDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public String createQuery() {
    if (this.kind != 0) {
      return "DELETE FROM `Feed` WHERE `id` = ?";
    }
    return "UPDATE OR ABORT `Feed` SET `id` = ?,`name` = ?,`feed_url` = ?,`image_name` = ?,`folder_id` = ?,`ranking` = ?,`create_time` = ?,`other` = ?,`is_full_content` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement _stmt, Feed value) {
    int idIndex = 1;
    if (this.kind == 0) {
      FeedEntityInsertionAdapter.bindFeed(_stmt, value);
      idIndex = 10;
    }
    if (value.getId() == null) {
      _stmt.bindNull(idIndex);
    } else {
      _stmt.bindLong(idIndex, value.getId());
    }
  }
}
