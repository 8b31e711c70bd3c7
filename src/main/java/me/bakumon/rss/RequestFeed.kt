/*
 * Top-level suspend wrapper that passes the feed id and URL to FeedRequester.requestFeed.
 */
package me.bakumon.rss

suspend fun requestFeed(feedId: Int, feedUrl: String) {
    FeedRequester.requestFeed(feedId, feedUrl)
}
