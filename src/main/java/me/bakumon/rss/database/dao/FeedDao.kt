package me.bakumon.rss.database.dao

import androidx.lifecycle.LiveData
import me.bakumon.rss.Feed
import me.bakumon.rss.OpmlDocument
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Feeds (table Feed); implemented by me.bakumon.rss.FeedDaoImpl. */
interface FeedDao {
    /** A folder's feeds, lowest ranking first (newest first on a tie), re-read whenever the Feed table changes. */
    fun load(folderId: Int): LiveData<List<Feed>>

    /** A folder's feeds, lowest ranking first (newest first on a tie). */
    suspend fun getByFolder(folderId: Int): List<Feed>

    /** All feeds, by folder, then lowest ranking first (newest first on a tie). */
    suspend fun getAll(): List<Feed>

    suspend fun getById(id: Int): Feed?

    suspend fun getByUrl(url: String): Feed?

    /** Inserts the feeds; a feed with an existing id replaces that row (saving an edited feed). */
    suspend fun insert(feeds: List<Feed>)

    suspend fun insert(feed: Feed)

    /** Saves every column of the given feeds (by id), e.g. their rankings after a reorder. */
    suspend fun update(feeds: List<Feed>)

    suspend fun delete(feed: Feed)

    /** Deletes every feed of the folder. */
    suspend fun deleteByFolder(folderId: Int)

    suspend fun updateImageName(id: Int, imageName: String)

    /** Ids (as text) of the feed's articles published since [sinceTime], newest first, filtered by FeedFilter.toFlag. */
    suspend fun articleIdsByFeedId(feedId: Int, sinceTime: Long, flag: Int): List<String>

    /** Adds the folders and feeds of an OPML document; its body runs on ImportFromOpmlContinuation. */
    suspend fun importFromOPML(document: OpmlDocument) {
        suspendCoroutineUninterceptedOrReturn<Unit> { me.bakumon.rss.importFromOPML(this, document, it) }
    }
}
