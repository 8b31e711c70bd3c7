package me.bakumon.rss

/** Where a list of feeds is loaded from and saved to. */
interface FeedSource {
    fun loadFeeds(url: FeedUrl): List<Feed>

    fun saveFeeds(url: FeedUrl, feeds: List<Feed>)
}

/** The address of a feed list. */
class FeedUrl(val url: String)
