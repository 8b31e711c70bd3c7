/*
 * Maps one row of table FeedItem for Room, with a getter and setter for each column. Several alias
 * getters read the same fields under other names: getLink reads url, getDescription reads des,
 * getSource reads feedName and isFullText reads isFullContent. The class is Serializable, so an
 * article can be put into a Bundle or Intent whole.
 */
package me.bakumon.rss;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import java.io.Serializable;
import java.util.Date;

/**
 * One stored article (table FeedItem). feedName and isFullContent are not columns: getById fills
 * them from the article's feed.
 */
@Entity(tableName = "FeedItem")
public final class Article implements Serializable {
   /**
    * Boxed so that a new article can have no id yet; with autoGenerate, Room leaves a null id for
    * SQLite to assign on insert.
    */
   @PrimaryKey(autoGenerate = true)
   private Integer id;
   /**
    * Boxed because the feed_id column has no NOT NULL, so a row may carry no feed.
    */
   @ColumnInfo(name = "feed_id")
   private Integer feedId;
   private String title;
   private String author;
   private String url;
   private String content;
   /**
    * Stored as INTEGER through the Converters registered on AppDatabase, as the pub_date column
    * type shows.
    */
   @ColumnInfo(name = "pub_date")
   private Date pubDate;
   /**
    * Defaults to the moment the object is built. For a row read from the database, Room replaces
    * it with the stored value, which may be null.
    */
   @ColumnInfo(name = "create_time")
   private Date createTime = new Date();
   /**
    * The primitive boolean and int fields map to the NOT NULL columns, and Room stores each
    * boolean as 0 or 1.
    */
   @ColumnInfo(name = "is_read")
   private boolean read;
   @ColumnInfo(name = "read_position")
   private int readPosition;
   @ColumnInfo(name = "is_like")
   private boolean like;
   private String other;
   @ColumnInfo(name = "full_content")
   private String fullContent;
   private String img;
   private String des;
   @Ignore
   private String feedName;
   @Ignore
   private boolean isFullContent;
   @Ignore
   private String feedUrl;

   public Integer getId() {
      return this.id;
   }

   public void setId(Integer id) {
      this.id = id;
   }

   public Integer getFeedId() {
      return this.feedId;
   }

   public void setFeedId(Integer feedId) {
      this.feedId = feedId;
   }

   public String getTitle() {
      return this.title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getAuthor() {
      return this.author;
   }

   public void setAuthor(String author) {
      this.author = author;
   }

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   /** The article's link is its url column. */
   public String getLink() {
      return this.url;
   }

   public String getContent() {
      return this.content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public Date getPubDate() {
      return this.pubDate;
   }

   public void setPubDate(Date pubDate) {
      this.pubDate = pubDate;
   }

   public Date getCreateTime() {
      return this.createTime;
   }

   public void setCreateTime(Date createTime) {
      this.createTime = createTime;
   }

   public boolean isRead() {
      return this.read;
   }

   public void setRead(boolean read) {
      this.read = read;
   }

   public int getReadPosition() {
      return this.readPosition;
   }

   public void setReadPosition(int readPosition) {
      this.readPosition = readPosition;
   }

   public boolean isLike() {
      return this.like;
   }

   public void setLike(boolean like) {
      this.like = like;
   }

   public String getOther() {
      return this.other;
   }

   public void setOther(String other) {
      this.other = other;
   }

   public String getFullContent() {
      return this.fullContent;
   }

   public void setFullContent(String fullContent) {
      this.fullContent = fullContent;
   }

   public String getImg() {
      return this.img;
   }

   public void setImg(String img) {
      this.img = img;
   }

   /** The image url, never null: an article without one gives "". */
   public String getImage() {
      return this.img == null ? "" : this.img;
   }

   public String getDes() {
      return this.des;
   }

   public void setDes(String des) {
      this.des = des;
   }

   /** The summary shown when there is no full text: the des column. */
   public String getDescription() {
      return this.des;
   }

   public String getFeedName() {
      return this.feedName;
   }

   public void setFeedName(String feedName) {
      this.feedName = feedName;
   }

   /** Where the article comes from: its feed's name. */
   public String getSource() {
      return this.feedName;
   }

   public boolean isFullContent() {
      return this.isFullContent;
   }

   public void setIsFullContent(boolean isFullContent) {
      this.isFullContent = isFullContent;
   }

   /** The url of the article's feed (not a column; FeedFragment's FeedReadEvent matches on it). */
   public String getFeedUrl() {
      return this.feedUrl;
   }

   /** Whether the article's feed is set to show the full text. */
   public boolean isFullText() {
      return this.isFullContent;
   }
}
