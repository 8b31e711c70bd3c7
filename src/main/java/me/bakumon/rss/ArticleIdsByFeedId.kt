/*
 * Queries the feed DAO for one feed's article ids, given sinceTime and a filter flag, then passes
 * the list to callback.
 */
package me.bakumon.rss

suspend fun articleIdsByFeedId(feedId: Int, sinceTime: Long, feedFilter: FeedFilter, callback: (List<String>) -> Unit) {
    val filterFlag = FeedFilter.toFlag(feedFilter)
    val list = AppDatabase.getInstance(App.instance).feedDao().articleIdsByFeedId(feedId, sinceTime, filterFlag)
    // Runs once, in the calling coroutine, after the query returns.
    callback(list)
}
