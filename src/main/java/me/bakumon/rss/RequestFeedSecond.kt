/*
 * Top-level suspend wrapper that forwards only the feed id to FeedRequester.requestFeedSecond.
 */
package me.bakumon.rss

suspend fun requestFeedSecond(feedId: Int) {
    FeedRequester.requestFeedSecond(feedId)
}
