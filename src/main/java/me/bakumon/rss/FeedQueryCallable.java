/*
 * Runs Room DAO work for feed items, feeds and folders, selected by the kind fixed at
 * construction. Kinds 0 and 1 both go through queryAll(). For kind 0 it collects the first column
 * of every row as nullable Integers, and for kind 1 it maps each row into a Feed. Any other kind
 * inserts a Folder inside a transaction and returns its new row id as a Long. Unlike
 * ArticleQueryCallable, both read paths here close the cursor and release the query in the same
 * finally block.
 */
package me.bakumon.rss;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class FeedQueryCallable implements Callable {
   /**
    * FeedItemDaoImpl for kind 0, FeedDaoImpl for kind 1 and FolderDaoImpl for other kinds. A
    * mismatch fails at the cast in call() or queryAll().
    */
   final Object owner;
   /**
    * A RoomSQLiteQuery for kinds 0 and 1, and the Folder to insert otherwise.
    */
   final Object query;
   // Selects which DAO operation this callable runs
   public final int kind;

   public FeedQueryCallable(Object owner, Object query, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.query = query;
   }

   @Override
   public Object call() {
      // Kinds 0 and 1 share one entry point; queryAll() then branches on kind again.
      switch (this.kind) {
         case 0:
         case 1:
            return this.queryAll();
         default:
            ((FolderDaoImpl) this.owner).__db.beginTransaction();

            long id;
            try {
               // insertAndReturnId gives the row id SQLite assigned, held as a long and boxed to
               // Long on return. If the insert throws, setTransactionSuccessful is skipped,
               // endTransaction rolls back and the exception propagates.
               id = ((FolderDaoImpl) this.owner).__insertionAdapterOfFolder.insertAndReturnId((Folder) this.query);
               ((FolderDaoImpl) this.owner).__db.setTransactionSuccessful();
            } finally {
               ((FolderDaoImpl) this.owner).__db.endTransaction();
            }

            return id;
      }
   }

   /**
    * Public and callable outside call(). It also branches on kind, and any kind other than 0 takes
    * the feed path, so it needs a FeedDaoImpl owner.
    */
   public List queryAll() {
      switch (this.kind) {
         case 0:
            Cursor cursor = DBUtil.query(((FeedItemDaoImpl) this.owner).database, (RoomSQLiteQuery) this.query, false, null);

            ArrayList ids;
            try {
               // Only column 0 is read, by position, so the query must select the wanted value
               // first. A NULL there becomes a null element in the list rather than being skipped.
               ids = new ArrayList(cursor.getCount());

               // Works like while (cursor.moveToNext()), so an empty cursor yields an empty list.
               while(true) {
                  if (!cursor.moveToNext()) {
                     break;
                  }

                  Integer id;
                  if (cursor.isNull(0)) {
                     id = null;
                  } else {
                     id = cursor.getInt(0);
                  }

                  ids.add(id);
               }
            } finally {
               cursor.close();
               ((RoomSQLiteQuery) this.query).release();
            }

            return ids;
         default:
            cursor = DBUtil.query(((FeedDaoImpl) this.owner).database, (RoomSQLiteQuery) this.query, false, null);

            ArrayList feeds;
            try {
               // Uses the same column-to-setter mapping and nonzero-is-true rule as kind 1 in
               // ArticleQueryCallable. The difference is that this path releases the query in its
               // finally block.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int feedUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
               int imageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_name");
               int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
               int rankingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ranking");
               int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
               int otherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "other");
               int fullContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_full_content");
               feeds = new ArrayList(cursor.getCount());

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
               ((RoomSQLiteQuery) this.query).release();
            }

            return feeds;
      }
   }
}
