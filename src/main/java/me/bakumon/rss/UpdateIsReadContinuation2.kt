package me.bakumon.rss

import androidx.room.Room

/**
 * A null articleId does nothing.
 */
suspend fun updateIsRead(articleId: Int?, isRead: Boolean) {
    articleId?.let {
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                // Checking again inside the lock stops two callers from both building the
                // database.
                if (AppDatabase.instance == null) {
                    AppDatabase.instance = Room.databaseBuilder(App.instance, AppDatabase::class.java, "feed.db").build()
                }
            }
        }
        AppDatabase.instance!!.articleDao().setRead(articleId, isRead)
    }
}
