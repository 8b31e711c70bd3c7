/*
 * Loads one page of a feed's articles, first trimming old ones to the view model's limit when page
 * is 0.
 */
package me.bakumon.rss

suspend fun getFeedItems(page: Int, feedId: Int, viewModel: FeedListViewModel, pageSize: Int, onLoaded: (List<Article>) -> Unit) {
    if (page == 0) {
        // 第一页，需要更新最大值
        val maxCount = viewModel.getMaxCount()
        AppDatabase.getInstance().articleDao().trimOld(feedId, maxCount)
    }

    // Pages are zero-based: page 2 with pageSize 20 gives offset 40.
    val offset = page * pageSize
    val items = AppDatabase.getInstance().articleDao().getPagedByFeed(feedId, pageSize, offset)
    onLoaded(items)
}
