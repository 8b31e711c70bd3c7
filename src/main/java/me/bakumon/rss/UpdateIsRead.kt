/*
 * Sets an article's read flag in the database; the second overload opens the Room database itself
 * when no instance exists yet.
 */
package me.bakumon.rss

import androidx.room.Room

/**
 * 更新是否已读
 *
 * @param articleId  文章 ID
 * @param isRead  是否已读
 *
 * @filename UpdateIsRead
 */
suspend fun updateIsRead(articleId: Int?, isRead: Boolean, onComplete: () -> Unit) {
    // A null id skips both the update and onComplete.
    articleId?.let {
        AppDatabase.getInstance().articleDao().setRead(it, isRead)
        onComplete.invoke()
    }
}

suspend fun updateIsRead(articleId: Int?, isRead: Boolean) {
    articleId?.let {
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                // Rechecked under the lock so racing threads build only one database.
                if (AppDatabase.instance == null) {
                    AppDatabase.instance = Room.databaseBuilder(App.instance, AppDatabase::class.java, "feed.db").build()
                }
            }
        }
        AppDatabase.instance!!.articleDao().setRead(articleId, isRead)
    }
}
