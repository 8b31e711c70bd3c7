package me.bakumon.rss;

import java.io.Serializable;
import java.util.Date;

/**
 * An item with a nullable id and non-null string fields. The string fields default to empty, and
 * their setters reject null.
 */
public final class RssItem implements Serializable {
   private Integer id;
   private String link = "";
   private String title = "";
   private String summary = "";
   private String author = "";
   /**
    * Defaults to the time the object is created.
    */
   private Date date = new Date();
   private boolean read;
   /**
    * Starts at 1, not 0.
    */
   private int sortOrder = 1;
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

   /**
    * Null is allowed here, unlike the string and date setters, and callers check for it before
    * unboxing.
    */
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
