/*
 * Wraps three unrelated Room DAO operations behind one Callable. The kind field, fixed at
 * construction, decides how owner and query are cast and what call() returns. Kind 0 maps the
 * first cursor row into an Article or yields null. Kind 1 maps every row into a list of Feed
 * objects. Other kinds delete a Folder inside a transaction and yield Unit. Both read paths close
 * their cursor in a finally block, but the query is released in call() for kind 0 and in
 * finalize() for kind 1.
 */
package me.bakumon.rss;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one DAO operation chosen by kind. Kind 0 reads a single Article, kind 1 reads the feed
 * list, and any other value deletes the Folder held in query.
 */
class ArticleQueryCallable implements Callable {
   /**
    * The DAO implementation the operation runs against: FeedItemDaoImpl for kind 0, FeedDaoImpl
    * for kind 1 and FolderDaoImpl otherwise. If it does not match kind, call() fails with a
    * ClassCastException.
    */
   final Object owner;
   /**
    * A RoomSQLiteQuery for kinds 0 and 1, and the Folder to delete for any other kind.
    */
   final Object query;
   // Selects which DAO operation this callable runs
   public final int kind  ;

   /**
    * Nothing checks that kind matches the types of owner and query, so callers must pass a
    * consistent trio.
    */
   public ArticleQueryCallable(Object owner, Object query, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.query = query;
   }

   @Override
   public Object call() {
      switch (this.kind) {
         case 0:
            // The false argument leaves the cursor uncopied, and null passes no cancellation
            // signal. The cursor is opened before the try, so if this call throws there is nothing
            // to close.
            Cursor cursor = DBUtil.query(((FeedItemDaoImpl) this.owner).database, (RoomSQLiteQuery) this.query, false, null);
            Article item = null;

            Object result;
            try {
               // Columns are found by name, so the SQL may select them in any order. Each lookup
               // throws if a column is absent, before any row is read, and the finally block still
               // closes the cursor and releases the query.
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
               // Only the first row is mapped and any extra rows are ignored. An empty result
               // makes call() return null rather than throw.
               if (cursor.moveToFirst()) {
                  item = new Article();
                  Integer number;
                  // Nullable columns are checked with isNull first because getInt and getLong
                  // return primitives and cannot express SQL NULL. The boxed Integer and Long keep
                  // that null.
                  if (cursor.isNull(idIndex)) {
                     number = null;
                  } else {
                     number = cursor.getInt(idIndex);
                  }

                  item.setId(number);
                  if (cursor.isNull(feedIdIndex)) {
                     number = null;
                  } else {
                     number = cursor.getInt(feedIdIndex);
                  }

                  item.setFeedId(number);
                  String text;
                  if (cursor.isNull(titleIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(titleIndex);
                  }

                  item.setTitle(text);
                  if (cursor.isNull(authorIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(authorIndex);
                  }

                  item.setAuthor(text);
                  if (cursor.isNull(urlIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(urlIndex);
                  }

                  item.setUrl(text);
                  if (cursor.isNull(contentIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(contentIndex);
                  }

                  item.setContent(text);
                  Long time;
                  if (cursor.isNull(pubDateIndex)) {
                     time = null;
                  } else {
                     time = cursor.getLong(pubDateIndex);
                  }

                  // pub_date and create_time are stored as long timestamps. A NULL is passed on to
                  // Converters.toDate as null.
                  item.setPubDate(Converters.toDate(time));
                  if (cursor.isNull(createTimeIndex)) {
                     time = null;
                  } else {
                     time = cursor.getLong(createTimeIndex);
                  }

                  item.setCreateTime(Converters.toDate(time));
                  boolean flag;
                  // is_read and is_like are read as integers where any nonzero value counts as
                  // true, so a stored 1 or 2 both give true and only 0 gives false. These columns
                  // and read_position are read without a null check.
                  if (cursor.getInt(isReadIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  item.setRead(flag);
                  item.setReadPosition(cursor.getInt(readPositionIndex));
                  if (cursor.getInt(isLikeIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  item.setLike(flag);
                  if (cursor.isNull(otherIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(otherIndex);
                  }

                  item.setOther(text);
                  if (cursor.isNull(fullContentIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(fullContentIndex);
                  }

                  item.setFullContent(text);
                  if (cursor.isNull(imgIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(imgIndex);
                  }

                  item.setImg(text);
                  if (cursor.isNull(desIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(desIndex);
                  }

                  item.setDes(text);
                  result = item;
               } else {
                  result = null;
               }
            } finally {
               // Closing and releasing run whether the mapping succeeded or threw, so a kind 0
               // instance uses its query once.
               cursor.close();
               ((RoomSQLiteQuery) this.query).release();
            }

            return result;
         case 1:
            // Uses the same cursor call as kind 0, against the feed DAO's database. Unlike kind 0,
            // the finally below closes only the cursor and leaves the query to finalize().
            cursor = DBUtil.query(((FeedDaoImpl) this.owner).database, (RoomSQLiteQuery) this.query, false, null);

            ArrayList feeds;
            try {
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int feedUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
               int imageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_name");
               int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
               int rankingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ranking");
               int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
               int otherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "other");
               int fullContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_full_content");
               // The list is sized from the row count so it does not grow while rows are added. An
               // empty result returns an empty list, never null.
               feeds = new ArrayList(cursor.getCount());

               // The cursor starts before the first row, so moveToNext visits each row exactly
               // once and stops after the last one.
               while(cursor.moveToNext()) {
                  Feed feed = new Feed();
                  Integer id;
                  if (cursor.isNull(idIndex)) {
                     id = null;
                  } else {
                     id = cursor.getInt(idIndex);
                  }

                  feed.setId(id);
                  String text;
                  if (cursor.isNull(nameIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(nameIndex);
                  }

                  // Setter names differ from column names (name, feed_url, image_name, folder_id,
                  // ranking, other, is_full_content). This pairing, repeated in FeedQueryCallable,
                  // is the only link between them, so a column change must be made in both places.
                  feed.setTitle(text);
                  if (cursor.isNull(feedUrlIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(feedUrlIndex);
                  }

                  feed.setLink(text);
                  if (cursor.isNull(imageNameIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(imageNameIndex);
                  }

                  feed.setAuthor(text);
                  feed.setSortOrder(cursor.getInt(folderIdIndex));
                  feed.setPosition(cursor.getInt(rankingIndex));
                  Long createTime;
                  if (cursor.isNull(createTimeIndex)) {
                     createTime = null;
                  } else {
                     createTime = cursor.getLong(createTimeIndex);
                  }

                  feed.setDate(Converters.toDate(createTime));
                  if (cursor.isNull(otherIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(otherIndex);
                  }

                  feed.setSummary(text);
                  boolean fullContent;
                  // is_full_content follows the same nonzero-is-true rule as is_read: for example,
                  // 1 gives true and 0 gives false.
                  if (cursor.getInt(fullContentIndex) != 0) {
                     fullContent = true;
                  } else {
                     fullContent = false;
                  }

                  feed.setRead(fullContent);
                  feeds.add(feed);
               }
            } finally {
               cursor.close();
            }

            return feeds;
         default:
            ((FolderDaoImpl) this.owner).__db.beginTransaction();

            // beginTransaction runs before the try, so endTransaction is only reached for a
            // transaction that started. If handle throws, setTransactionSuccessful is skipped,
            // endTransaction rolls the delete back and the exception propagates.
            try {
               ((FolderDaoImpl) this.owner).__deletionAdapterOfFolder.handle((Folder)this.query);
               ((FolderDaoImpl) this.owner).__db.setTransactionSuccessful();
               // The variable result was declared under case 0 and is reused here, because all
               // cases of a switch share one scope.
               result = Unit.INSTANCE;
            } finally {
               ((FolderDaoImpl) this.owner).__db.endTransaction();
            }

            return result;
      }
   }

   // The feed list query stays open while observed and is released when this callable is collected
   @Override
   protected void finalize() throws Throwable {
      // Kind 1 releases its query and returns without calling super.finalize(). Every other kind
      // goes to super.finalize(), since their call() paths either release the query themselves or
      // hold a Folder.
      switch (this.kind) {
         case 1:
            ((RoomSQLiteQuery) this.query).release();
            break;
         default:
            super.finalize();
      }
   }
}
