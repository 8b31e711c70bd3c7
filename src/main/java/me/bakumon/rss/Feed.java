/*
 * Room entity for the "Feed" table, also Serializable. Each field is stored in the column named by
 * its annotation, and those column names differ from the field names; for example, link is stored
 * in "feed_url" and read in "is_full_content". The String and Date setters use Kotlin's null
 * checks, so passing null throws instead of storing it. The defaults are empty strings, the
 * creation time, sortOrder 1, position 0 and read false.
 */
package me.bakumon.rss;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "Feed")
public final class Feed implements Serializable {
   /**
    * Left null until Room assigns a generated key on insert. Callers such as TabsObserver require
    * it to be non-null.
    */
   @PrimaryKey(autoGenerate = true)
   private Integer id;
   @ColumnInfo(name = "feed_url")
   private String link = "";
   @ColumnInfo(name = "name")
   private String title = "";
   @ColumnInfo(name = "other")
   private String summary = "";
   @ColumnInfo(name = "image_name")
   private String author = "";
   @ColumnInfo(name = "create_time")
   private Date date = new Date();
   @ColumnInfo(name = "is_full_content")
   private boolean read;
   @ColumnInfo(name = "folder_id")
   private int sortOrder = 1;
   @ColumnInfo(name = "ranking")
   private int position;

   public final Date getDate() {
      return this.date;
   }

   public final String getLink() {
      return this.link;
   }

   public final int getSortOrder() {
      return this.sortOrder;
   }

   public final Integer getId() {
      return this.id;
   }

   public final String getAuthor() {
      return this.author;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getSummary() {
      return this.summary;
   }

   public final int getPosition() {
      return this.position;
   }

   public final boolean isRead() {
      return this.read;
   }

   public final void setDate(Date date) {
      // Kotlin-generated check that throws NullPointerException for a null argument; the other
      // String setters do the same.
      Intrinsics.checkNotNullParameter(date, "<set-?>");
      this.date = date;
   }

   public final void setLink(String link) {
      Intrinsics.checkNotNullParameter(link, "<set-?>");
      this.link = link;
   }

   public final void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }

   public final void setRead(boolean read) {
      this.read = read;
   }

   public final void setId(Integer id) {
      this.id = id;
   }

   public final void setAuthor(String author) {
      Intrinsics.checkNotNullParameter(author, "<set-?>");
      this.author = author;
   }

   public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "<set-?>");
      this.title = title;
   }

   public final void setSummary(String summary) {
      Intrinsics.checkNotNullParameter(summary, "<set-?>");
      this.summary = summary;
   }

   public final void setPosition(int position) {
      this.position = position;
   }
}
