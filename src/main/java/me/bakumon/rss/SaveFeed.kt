/*
 * Saves one feed through Room, creating the shared database under a lock if it is missing, then
 * calls onComplete.
 */
package me.bakumon.rss

import androidx.room.Room

suspend fun saveFeed(feed: Feed, onComplete: ConfirmCallback) {
    val feeds = arrayListOf(feed)
    // 懒加载数据库单例
    if (AppDatabase.instance == null) {
        synchronized(AppDatabase::class) {
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(App.instance, AppDatabase::class.java, "feed.db").build()
            }
        }
    }
    val database = AppDatabase.instance!!
    database.feedDao().insert(feeds)
    // Reached only after insert returns.
    onComplete()
}
