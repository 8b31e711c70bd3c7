package me.bakumon.rss;

import androidx.room.RoomDatabase;

/**
 * The FeedItem insert used for lists: same bindings as FeedItemInsertionAdapter, but a row whose id
 * exists is replaced.
 */
class FeedInsertionAdapter extends FeedItemInsertionAdapter {
  FeedInsertionAdapter(FeedItemDaoImpl dao, RoomDatabase database) {
    super(dao, database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `FeedItem` (`id`,`feed_id`,`title`,`author`,`url`,`content`,`pub_date`,`create_time`,`is_read`,`read_position`,`is_like`,`other`,`full_content`,`img`,`des`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
