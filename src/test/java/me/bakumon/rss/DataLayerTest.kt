/*
 * Robolectric tests of the Room DAOs and the suspend functions built on them: folder and feed
 * ordering, folder re-ranking, paged and trimmed article lists, the article-with-feed lookup and
 * read flags. Each test runs in runBlocking on a database reset before and after it. Callbacks are
 * checked as soon as the call returns.
 */
package me.bakumon.rss

import java.util.Date
import kotlinx.coroutines.runBlocking
import me.bakumon.rss.TestSupport.valueOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room database and its DAOs (issue 4), driven through AppDatabase and the app's own suspend functions. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val db get() = AppDatabase.getInstance()

    @Before
    fun setUp() = TestSupport.resetDb()

    @After
    fun tearDown() = TestSupport.resetDb()

    /**
     * The URL joins the feed's title and the article name, so getByUrl can find the article. A
     * null pub leaves pubDate missing.
     */
    private fun article(feed: Feed, name: String, pub: Long?) = Article().apply {
        feedId = feed.id; title = name; url = "http://h/${feed.title}/$name"; pubDate = pub?.let { Date(it) }
    }

    @Test
    fun foldersComeByRankingAndSortFoldersRewritesIt() = runBlocking {
        val dao = db.folderDao()
        // After a reset, the only folder is the default one, with id 1 and an empty name.
        val first = dao.getAllFolders().single()
        assertEquals(1, first.id)
        assertTrue(first.isDefault)
        // B gets the highest ranking. A and C tie at 5, and A comes first because it was created
        // earlier. The default folder ends last.
        val a = dao.insertFolder(Folder().apply { name = "A"; position = 5; createTime = Date(100) })
        dao.insertFolder(Folder().apply { name = "B"; position = 9 })
        dao.insertFolder(Folder().apply { name = "C"; position = 5; createTime = Date(200) })
        // ranking DESC, then the older folder first
        assertEquals(listOf("B", "A", "C", ""), dao.getAllFolders().map { it.name })
        assertEquals(a.toInt(), dao.getFolderByName("A")!!.id)
        assertNull(dao.getFolderByName("none"))

        // FolderManageActivity's drag order: the first in the list gets ranking 0, so it ends last
        val (b, a2, c, def) = dao.getAllFolders()
        c.name = "C2"
        var done = false
        // In the order b, default, c, a2, A is last and so gets the highest ranking, which puts it
        // first and B last. The renamed C2 shows that the whole folder row is saved, and done is
        // already set when sortFolders returns.
        sortFolders(listOf(b, def, c, a2)) { done = true }
        assertTrue(done)
        assertEquals(listOf("A", "C2", "", "B"), dao.getAllFolders().map { it.name })
        assertEquals(listOf("A", "C2", "", "B"), valueOf(dao.getAllFoldersLive()).map { it.name })
    }

    @Test
    fun aFoldersFeedsComeByRanking() = runBlocking {
        val tech = db.folderDao().insertFolder(Folder().apply { name = "Tech" }).toInt()
        TestSupport.storeFeed("f1", tech, position = 2)
        TestSupport.storeFeed("f2", tech, position = 1, created = Date(100))
        // f2 and f3 tie at ranking 1, and f3, created later, leads. getAll lists folder 1's feed
        // before the Tech folder's feeds.
        TestSupport.storeFeed("f3", tech, position = 1, created = Date(200))
        TestSupport.storeFeed("other", 1)
        // ranking ASC, then the newer feed first
        assertEquals(listOf("f3", "f2", "f1"), db.feedDao().getByFolder(tech).map { it.title })
        assertEquals(listOf("other", "f3", "f2", "f1"), db.feedDao().getAll().map { it.title })
        assertEquals(listOf("f3", "f2", "f1"), valueOf(db.feedDao().load(tech)).map { it.title })
    }

    @Test
    fun articlesComeNewestFirstByPagesAndTrimKeepsTheNewest() = runBlocking {
        val a = TestSupport.storeFeed("a")
        val b = TestSupport.storeFeed("b")
        // Dates are i × 1000 + 1 ms, inserted out of order, and one article has no date.
        db.articleDao().insert(listOf(5L, 1L, 7L, 3L, 6L, 2L, 4L).map { article(a, "a$it", it * 1000 + 1) } +
            article(a, "undated", null))
        db.articleDao().insertAll(article(b, "b1", 9000), article(b, "b2", 8000))

        val vm = FeedListViewModel()
        // Pages of three come from getFeedItems. The undated article sorts after every dated one,
        // and page 3 comes back empty.
        val pages = (0..3).map { page ->
            var got: List<Article>? = null
            getFeedItems(page, a.id!!, vm, 3) { got = it }
            got!!.map { it.title }
        }
        assertEquals(listOf(listOf("a7", "a6", "a5"), listOf("a4", "a3", "a2"), listOf("a1", "undated"), emptyList()), pages)
        // the date converter stores milliseconds and keeps a missing date missing
        val stored = db.articleDao().getPagedByFeed(a.id!!, 8, 0)
        // 7 × 1000 + 1 = 7001 ms is read back exactly.
        assertEquals(Date(7001), stored.first().pubDate)
        assertNull(stored.last().pubDate)

        // trimOld keeps the newest three of feed a and leaves feed b's articles alone.
        db.articleDao().trimOld(a.id!!, 3)
        assertEquals(listOf("a7", "a6", "a5"), db.articleDao().getPagedByFeed(a.id!!, 100, 0).map { it.title })
        assertEquals(listOf("b1", "b2"), db.articleDao().getPagedByFeed(b.id!!, 100, 0).map { it.title })
    }

    @Test
    fun anArticleComesWithItsFeedAndReadFlagsAreStored() = runBlocking {
        val a = TestSupport.storeFeed("Tech News", full = true)
        val b = TestSupport.storeFeed("b")
        db.articleDao().insert(listOf(article(a, "x", 1), article(a, "y", 2), article(a, "z", 3), article(b, "w", 4)))
        val x = db.articleDao().getByUrl("http://h/Tech News/x", a.id)!!
        // The URL lookup is scoped to the feed, so the same URL under feed b finds nothing.
        assertNull(db.articleDao().getByUrl("http://h/Tech News/x", b.id))

        val vm = ReaderViewModel()
        var shown: Article? = null
        // The fetcher adds the feed's name and full-content flag to the article. The other feed's
        // article has the flag off, and an unknown id gives null.
        articleWithFeedFetcher(x.id, vm) { shown = it }
        assertEquals("x", shown!!.title)
        assertEquals("Tech News", shown!!.feedName)
        assertTrue(shown!!.isFullContent)
        assertFalse(db.articleDao().getById(db.articleDao().getByUrl("http://h/b/w", b.id)!!.id)!!.isFullContent)
        assertNull(db.articleDao().getById(9999))

        var done = false
        updateIsRead(x.id, true) { done = true }
        assertTrue(done)
        // Newest first gives z, y, x, so only the last flag is set. markAllRead then sets every
        // flag of feed a and none of feed b.
        assertEquals(listOf(false, false, true), db.articleDao().getPagedByFeed(a.id!!, 10, 0).map { it.isRead })
        db.articleDao().markAllRead(a.id!!)
        assertEquals(listOf(true, true, true), db.articleDao().getPagedByFeed(a.id!!, 10, 0).map { it.isRead })
        assertFalse(db.articleDao().getPagedByFeed(b.id!!, 10, 0).single().isRead)
    }
}
