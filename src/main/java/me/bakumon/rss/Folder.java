/*
 * Room entity for one folder row. Three fields are stored under other column names (ranking,
 * create_time, is_default), and the Date goes to the database as a Long through Converters, as the
 * insertion adapter shows.
 */
package me.bakumon.rss;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;
import java.util.Date;

/**
 * A folder of feeds (table Folder). The database creates the default folder (id 1) itself.
 */
@Entity(tableName = "Folder")
public final class Folder implements Serializable {
   @PrimaryKey(autoGenerate = true)
   private Integer id;
   private String name = "";
   @ColumnInfo(name = "ranking")
   private int position;
   @ColumnInfo(name = "create_time")
   private Date createTime = new Date();
   @ColumnInfo(name = "is_default")
   private boolean isDefault;

   public Integer getId() {
      return this.id;
   }

   public void setId(Integer id) {
      this.id = id;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public Date getCreateTime() {
      return this.createTime;
   }

   public void setCreateTime(Date createTime) {
      this.createTime = createTime;
   }

   public boolean isDefault() {
      return this.isDefault;
   }

   public void setDefault(boolean isDefault) {
      this.isDefault = isDefault;
   }
}
