package me.bakumon.rss;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Rewrites every column of the Folder row with the entity's id (the id again at index 6).
 */
class FolderUpdateAdapter extends EntityDeletionOrUpdateAdapter<Folder> {
  FolderUpdateAdapter(FolderDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `Folder` SET `id` = ?,`name` = ?,`ranking` = ?,`create_time` = ?,`is_default` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement _stmt, Folder value) {
    FolderInsertionAdapter.bindFolder(_stmt, value);
    if (value.getId() == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindLong(6, value.getId());
    }
  }
}
