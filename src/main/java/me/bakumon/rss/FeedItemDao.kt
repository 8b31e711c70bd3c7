package me.bakumon.rss

/** Articles (table FeedItem); implemented by FeedItemDaoImpl. */
interface FeedItemDao {
    /** Inserts the articles in one transaction; a row with an existing id replaces it. */
    suspend fun insert(articles: List<Article>)

    /** The article with its feed's name and full-content flag, or null. */
    suspend fun getById(id: Int?): Article?

    /** A feed's articles, newest first: [limit] rows after skipping [offset]. */
    suspend fun getPagedByFeed(feedId: Int, limit: Int, offset: Int): List<Article>

    suspend fun setRead(id: Int, isRead: Boolean)

    /** Rewrites the stored row of this article (matched by id). */
    suspend fun update(article: Article)

    suspend fun markAllRead(feedId: Int)

    /** Deletes every article of the feed. */
    suspend fun trim(feedId: Int?)

    /** The article of that feed with that url, or null. */
    suspend fun getByUrl(url: String, feedId: Int?): Article?

    suspend fun insertAll(vararg articles: Article)

    suspend fun insertList(articles: List<Article>)

    /** Keeps only the feed's [limit] newest articles. */
    suspend fun trimOld(feedId: Int, limit: Int)

    /** Ids of the feed's articles published at or before [cutoff], newest first, at most [limit]. */
    suspend fun getIdsBefore(feedId: Int, cutoff: Long, limit: Int): List<Int?>
}
