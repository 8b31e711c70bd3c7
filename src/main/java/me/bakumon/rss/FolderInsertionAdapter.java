/*
 * Inserts a Folder row; OR ABORT makes a clashing id fail the statement. bindFolder is static so
 * the update adapter can reuse it for its first five parameters.
 */
package me.bakumon.rss;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a Folder to the Folder insert (indexes 1 to 5 follow createQuery's columns).
 */
class FolderInsertionAdapter extends EntityInsertionAdapter<Folder> {
  FolderInsertionAdapter(FolderDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `Folder` (`id`,`name`,`ranking`,`create_time`,`is_default`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement _stmt, Folder value) {
    bindFolder(_stmt, value);
  }

  static void bindFolder(SupportSQLiteStatement _stmt, Folder value) {
    // NULL here lets SQLite assign the id.
    if (value.getId() == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, value.getId());
    }
    if (value.getName() == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, value.getName());
    }
    _stmt.bindLong(3, value.getPosition());
    // A null Long from the converter is stored as NULL rather than unboxed.
    Long _tmp = Converters.toTimestamp(value.getCreateTime());
    if (_tmp == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindLong(4, _tmp);
    }
    // SQLite has no boolean type, so the flag is written as 1 or 0.
    _stmt.bindLong(5, value.isDefault() ? 1 : 0);
  }
}
