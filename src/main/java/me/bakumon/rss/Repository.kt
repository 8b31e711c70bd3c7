/*
 * Multi-table deletes, each run inside one Room transaction so that a failed step rolls back the
 * others. deleteFeedAndAllArticles drives deleteFeedAndArticles by hand, keeping its state in a
 * frame that survives suspension.
 */
package me.bakumon.rss

import androidx.room.withTransaction
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Deletes that span tables: a feed with its articles, a folder with its feeds. */
object Repository {
    suspend fun deleteFeedAndArticles(feed: Feed) {
        val db = AppDatabase.getInstance()
        db.withTransaction {
            db.articleDao().trim(feed.id)
            db.feedDao().delete(feed)
        }
    }

    suspend fun deleteFolder(folder: Folder) {
        val db = AppDatabase.getInstance()
        // A folder with a null id returns before any transaction starts.
        val folderId = folder.id ?: return
        db.withTransaction {
            // The articles of every feed in the folder are trimmed first, while getByFolder can
            // still find those feeds; after deleteByFolder it would return none.
            for (feed in db.feedDao().getByFolder(folderId)) {
                db.articleDao().trim(feed.id)
            }
            db.feedDao().deleteByFolder(folderId)
            db.folderDao().deleteFolder(folder)
        }
    }

    /**
     * deleteFeedAndArticles in continuation-passing form, with DeleteFeedAndAllArticlesContinuation
     * as its frame: a resumed frame calls back with feed = null and the feed kept in the frame.
     */
    fun deleteFeedAndAllArticles(feed: Feed?, continuation: Continuation<Any?>): Any? {
        // The sign bit of label marks a resumed frame. A label of 1 with that bit set is cleared
        // back to 1 and the frame is reused; any other continuation gets a fresh frame.
        val frame = if (continuation is DeleteFeedAndAllArticlesContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            continuation
        } else {
            DeleteFeedAndAllArticlesContinuation(this, continuation)
        }
        when (frame.label) {
            0 -> {
                frame.feed = feed
                frame.label = 1
                val target = feed!!
                val step: suspend () -> Unit = { deleteFeedAndArticles(target) }
                val outcome = step.startCoroutineUninterceptedOrReturn(frame)
                if (outcome === COROUTINE_SUSPENDED) return outcome
            }
            // On resumption, the stored Result either rethrows the delete's failure or falls
            // through to return Unit.
            1 -> (frame.result as Result<*>).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
