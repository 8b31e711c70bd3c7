/*
 * Loads one article by id, lazily building the shared Room database first, then passes the article
 * to the view model and the callback.
 */
package me.bakumon.rss

import androidx.room.Room

/**
 * 获取文章，封装数据处理在 ViewModel
 *
 */
suspend fun articleWithFeedFetcher(articleId: Int?, viewModel: ReaderViewModel, callback: (Article?) -> Unit) {
    if (AppDatabase.instance == null) {
        synchronized(AppDatabase::class) {
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(App.instance, AppDatabase::class.java, "feed.db").build()
            }
        }
    }
    val article = AppDatabase.instance!!.articleDao().getById(articleId)
    // When no article matches, neither the view model nor the callback is invoked.
    article?.let {
        viewModel.setArticle(article)
        callback.invoke(article)
    }
}
