/*
 * Mutable holder for one feed entry's link, title, description and publication date, all strings
 * that stay null until the setters assign them.
 */
package me.bakumon.rss;

public class FeedItem {
   /**
    * Each of these may be null, so callers of the getters must handle null.
    */
   private String link = null;
   private String title = null;
   private String description = null;
   private String pubDate = null;

   public FeedItem(String link, String title, String description, String pubDate, String extra, int mask) {
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getLink() {
      return this.link;
   }

   public final String getPubDate() {
      return this.pubDate;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setPubDate(String pubDate) {
      this.pubDate = pubDate;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setLink(String link) {
      this.link = link;
   }
}
