/*
 * Declares the Room database of three entity tables at schema version 1 and keeps one shared
 * instance in the companion. getInstance() without arguments falls back to App.instance, so it
 * works only after App.onCreate has run. getInstance(context) returns an already built instance
 * without locking. Otherwise it builds one under a class lock and re-checks first, so only the
 * first caller builds.
 */
package me.bakumon.rss

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import me.bakumon.rss.database.dao.FeedDao

@Database(entities = [Feed::class, Article::class, Folder::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun feedDao(): FeedDao

    abstract fun articleDao(): FeedItemDao

    abstract fun folderDao(): FolderDao

    companion object {
        /** The built database, or null before the first build. Java reads it as getInstanceOrNull(). */
        @JvmStatic
        @Volatile
        @get:JvmName("getInstanceOrNull")
        var instance: AppDatabase? = null

        /** The database, built on first use with the app's context. */
        @JvmStatic
        fun getInstance(): AppDatabase = instance ?: getInstance(App.instance)

        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            instance?.let { return it }
            synchronized(AppDatabase::class) {
                if (instance == null) {
                    // The application context is used because it outlives any activity passed in;
                    // the file is feed.db.
                    instance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "feed.db").build()
                }
                return instance!!
            }
        }
    }
}
