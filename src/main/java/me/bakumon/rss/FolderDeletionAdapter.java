/*
 * Room deletion adapter for Folder: the only parameter is the entity's id, so rows are matched by
 * primary key alone.
 */
package me.bakumon.rss;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Deletes the Folder row with the entity's id.
 */
class FolderDeletionAdapter extends EntityDeletionOrUpdateAdapter<Folder> {
  FolderDeletionAdapter(FolderDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `Folder` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement _stmt, Folder value) {
    // A folder never inserted has a null id. id = NULL is never true in SQL, so no row is deleted.
    if (value.getId() == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, value.getId());
    }
  }
}
