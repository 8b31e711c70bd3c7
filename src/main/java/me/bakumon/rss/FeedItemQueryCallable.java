package me.bakumon.rss;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of a `SELECT *` FeedItem query as Articles, in the query's order. The kind is
 * kept for the DAO's call shape; every kind reads the same way.
 */
class FeedItemQueryCallable implements Callable<List<Article>> {
   final FeedItemDaoImpl owner;
   final RoomSQLiteQuery query;
   public final int kind;

   public FeedItemQueryCallable(FeedItemDaoImpl owner, RoomSQLiteQuery query, int kind) {
      this.owner = owner;
      this.query = query;
      this.kind = kind;
   }

   @Override
   public List<Article> call() {
      Cursor cursor = DBUtil.query(this.owner.database, this.query, false, null);
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int feedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feed_id");
         int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
         int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
         int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
         int pubDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_date");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
         int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
         int readPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_position");
         int isLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_like");
         int otherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "other");
         int fullContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "full_content");
         int imgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img");
         int desIndex = CursorUtil.getColumnIndexOrThrow(cursor, "des");
         List<Article> articles = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            Article item = new Article();
            item.setId(cursor.isNull(idIndex) ? null : cursor.getInt(idIndex));
            item.setFeedId(cursor.isNull(feedIdIndex) ? null : cursor.getInt(feedIdIndex));
            item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
            item.setAuthor(cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex));
            item.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
            item.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
            item.setPubDate(Converters.toDate(cursor.isNull(pubDateIndex) ? null : cursor.getLong(pubDateIndex)));
            item.setCreateTime(Converters.toDate(cursor.isNull(createTimeIndex) ? null : cursor.getLong(createTimeIndex)));
            item.setRead(cursor.getInt(isReadIndex) != 0);
            item.setReadPosition(cursor.getInt(readPositionIndex));
            item.setLike(cursor.getInt(isLikeIndex) != 0);
            item.setOther(cursor.isNull(otherIndex) ? null : cursor.getString(otherIndex));
            item.setFullContent(cursor.isNull(fullContentIndex) ? null : cursor.getString(fullContentIndex));
            item.setImg(cursor.isNull(imgIndex) ? null : cursor.getString(imgIndex));
            item.setDes(cursor.isNull(desIndex) ? null : cursor.getString(desIndex));
            articles.add(item);
         }
         return articles;
      } finally {
         cursor.close();
         this.query.release();
      }
   }
}
