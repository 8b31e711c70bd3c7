package me.bakumon.rss

/**
 * 更新是否已读
 *
 * @param articleId  文章 ID
 * @param isRead  是否已读
 *
 * @filename UpdateIsRead
 */
suspend fun updateIsRead(articleId: Int?, isRead: Boolean, onComplete: () -> Unit) {
    // A null ID does nothing, and onComplete is then never called.
    articleId?.let {
        AppDatabase.getInstance().articleDao().setRead(it, isRead)
        onComplete.invoke()
    }
}
