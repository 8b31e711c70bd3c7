/*
 * Robolectric tests of requestFeed against a MockWebServer. They check that RSS and Atom bodies
 * become stored articles and a feed logo, that a repeat refresh adds only new items, and that
 * failed fetches keep what is stored. They also check which feeds a refresh reaches under each
 * refresh mode. A hand-made lifecycle owner keeps the LiveEventBus observers active from setUp to
 * tearDown, and they collect each unread-count and logo event into lists.
 */
package me.bakumon.rss

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import java.time.Instant
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Refreshing feeds over HTTP (issue 5) against a MockWebServer, and where the refresh mode is decided. */
@RunWith(RobolectricTestRunner::class)
class FeedRefreshTest {
    private val server = MockWebServer()
    private val db get() = AppDatabase.getInstance()
    /**
     * The owner is set to RESUMED in setUp so the bus delivers to the observers. It is set to
     * DESTROYED in tearDown so they are removed before the next test registers its own.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }
    private val unread = ArrayList<Pair<Int, Int>>()
    private val logos = ArrayList<Pair<Int, String?>>()

    @Before
    fun setUp() {
        TestSupport.resetDb()
        owner.registry.currentState = Lifecycle.State.RESUMED
        LiveEventBus.get(FeedUnreadEvent::class.java).observe(owner) { unread.add(it.feedId to it.unreadCount) }
        LiveEventBus.get(FeedLogoEvent::class.java).observe(owner) { logos.add(it.id to it.logo) }
        server.start()
    }

    @After
    fun tearDown() {
        owner.registry.currentState = Lifecycle.State.DESTROYED
        server.shutdown()
        TestSupport.resetDb()
    }

    /**
     * Each feed's link is a server path named after the feed, so recorded paths such as /sibling
     * show which feed was fetched.
     */
    private fun storeFeed(name: String, folder: Int = 1) =
        TestSupport.storeFeed(name, folder, link = server.url("/$name").toString())

    /**
     * The tests expect this channel image URL in the feed's author column after a refresh.
     */
    private fun rss(vararg items: String) = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>T</title>" +
        "<image><url>http://h/logo.png</url></image>" + items.joinToString("") + "</channel></rss>"

    /**
     * The day is written as "0$n", so the date is valid only for n from 1 to 9. Item 1 falls on 1
     * June 2003.
     */
    private fun item(n: Int, desc: String = "d$n", extra: String = "") =
        "<item><title>T$n</title><link>http://h/$n</link><description>$desc</description>" +
            "<pubDate>Tue, 0$n Jun 2003 04:00:00 GMT</pubDate>$extra</item>"

    private fun ok(body: String) = MockResponse().setBody(body)

    private suspend fun stored(feed: Feed) = db.articleDao().getPagedByFeed(feed.id!!, 100, 0)

    @Test
    fun rssRefreshStoresNewArticlesOnceAndTheLogo() = runBlocking {
        val feed = storeFeed("rss")
        // The description is entity-escaped HTML. It must be stored unescaped in des, with its
        // image URL in img and content left null.
        val first = item(1, "&lt;p&gt;one &lt;img src=\"http://h/1.png\"&gt;&lt;/p&gt;", "<author>ann</author>")
        server.enqueue(ok(rss(first, item(2))))
        requestFeed(feed.id!!, feed.link)
        val one = stored(feed).last()
        assertEquals(listOf("T2", "T1"), stored(feed).map { it.title })
        assertEquals(listOf("http://h/1", "ann", "<p>one <img src=\"http://h/1.png\"></p>", null, "http://h/1.png"),
            listOf(one.url, one.author, one.des, one.content, one.img))
        assertEquals(Date.from(Instant.parse("2003-06-01T04:00:00Z")), one.pubDate)
        assertEquals("http://h/logo.png", db.feedDao().getById(feed.id!!)!!.author)
        assertEquals(listOf(feed.id!! to "http://h/logo.png"), logos)

        // This body repeats T1 and T2 and adds T3, so only T3 is added. The unread events carry 2
        // and then 1, matching the number of articles each refresh stored.
        server.enqueue(ok(rss(item(3), first, item(2))))
        requestFeed(feed.id!!, feed.link)
        assertEquals(listOf("T3", "T2", "T1"), stored(feed).map { it.title })
        assertEquals(listOf(feed.id!! to 2, feed.id!! to 1), unread)
    }

    @Test
    fun atomRefreshStoresEntriesAndTheLogo() = runBlocking {
        val feed = storeFeed("atom")
        // The alternate link becomes the URL and the author's name the author. The html content,
        // unescaped, becomes des instead of the summary.
        server.enqueue(ok(
            "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title><logo>http://h/atom.png</logo>" +
                "<entry><title>E1</title><link rel=\"alternate\" href=\"http://h/e1\"/><id>urn:e1</id>" +
                "<published>2024-01-02T03:04:05Z</published><author><name>bob</name></author>" +
                "<summary>sum</summary><content type=\"html\">&lt;b&gt;body&lt;/b&gt;</content></entry></feed>"))
        requestFeed(feed.id!!, feed.link)
        val e = stored(feed).single()
        assertEquals(listOf("E1", "http://h/e1", "bob", "<b>body</b>", null), listOf(e.title, e.url, e.author, e.des, e.content))
        assertEquals(Date.from(Instant.parse("2024-01-02T03:04:05Z")), e.pubDate)
        assertEquals("http://h/atom.png", db.feedDao().getById(feed.id!!)!!.author)
    }

    @Test
    fun aBrokenFeedLeavesTheStoredArticles() = runBlocking {
        val feed = storeFeed("broken")
        // One good refresh is followed by a 500, an HTML page, cut-off XML and an unreachable
        // port. Only T1 remains, and each failed attempt still posts an unread count of 0.
        server.enqueue(ok(rss(item(1))))
        requestFeed(feed.id!!, feed.link)
        server.enqueue(ok(rss(item(2))).setResponseCode(500))
        requestFeed(feed.id!!, feed.link)
        server.enqueue(ok("<html><body>not a feed</body></html>"))
        requestFeed(feed.id!!, feed.link)
        server.enqueue(ok("<rss><channel><item><title>cut"))
        requestFeed(feed.id!!, feed.link)
        requestFeed(feed.id!!, "http://127.0.0.1:1/unreachable")
        assertEquals(listOf("T1"), stored(feed).map { it.title })
        assertEquals(listOf(1, 0, 0, 0, 0), unread.map { it.second })
    }

    @Test
    fun refreshModeDecidesWhetherTheFoldersOtherFeedsFollow() = runBlocking {
        val paths = Collections.synchronizedList(ArrayList<String>())
        // The dispatcher answers every path with the same one-item feed and records the path. The
        // list is synchronized because requests are handled on the server's threads.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                return ok(rss(item(1)))
            }
        }
        val tech = db.folderDao().insertFolder(Folder().apply { name = "Tech" }).toInt()
        val shown = storeFeed("shown", tech)
        val sibling = storeFeed("sibling", tech)
        storeFeed("elsewhere")

        // the toolbar's refresh: the other feeds of the folder follow only in "all" mode
        FeedRefreshCallback(shown.id!!).invoke()
        // With no mode saved, the callback fetches the sibling but neither the shown feed nor the
        // feed in the other folder. Once "current" is saved, it fetches nothing.
        assertEquals(listOf("/sibling"), paths)
        assertEquals(1, stored(sibling).size)
        paths.clear()
        RefreshModePrefs.save("current")
        FeedRefreshCallback(shown.id!!).invoke()
        assertEquals(emptyList<String>(), paths)

        // pull to refresh on a FeedFragment
        for (mode in listOf("current", "all")) {
            // Each fragment loads from its arguments, and the wait ends when its view model scope
            // has no child jobs left. "current" fetches /shown only, while "all" fetches /shown
            // and /sibling. The paths are sorted so the check does not depend on request order.
            RefreshModePrefs.save(mode)
            val fragment = FeedFragment.newInstance(shown.id!!, shown.link)
            FeedFragment.loadFeedFromArguments(fragment)
            val job = FeedFragment.obtainViewModel(fragment).viewModelScope.coroutineContext.job
            TestSupport.idleUntil { job.children.none() }
        }
        assertEquals(listOf("/shown", "/shown", "/sibling"), paths.sorted())
    }
}
