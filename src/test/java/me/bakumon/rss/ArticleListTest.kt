/*
 * Robolectric tests of a feed's article list and of the reader. Each test fills the database, puts
 * a FeedFragment into the ListHost activity with show(), and waits with TestSupport.idleUntil. It
 * then reads the adapter's items, freshly bound rows or the view model's page counter. The
 * database is reset before and after each test, and tearDown shuts down the shared MockWebServer
 * that the HTTP tests start themselves.
 */
package me.bakumon.rss

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Hosts one FeedFragment, as a HomeActivity tab would. */
class ListHost : BaseActivity()

/** The article list of a feed and the reader (issue 7). */
@RunWith(RobolectricTestRunner::class)
class ArticleListTest {
    private val server = MockWebServer()
    private val db get() = AppDatabase.getInstance()
    /**
     * Built lazily, so the activity starts only after setUp has reset the database. Its content is
     * a bare FrameLayout with id 4242, the container that show() swaps fragments into.
     */
    private val host by lazy {
        Robolectric.buildActivity(ListHost::class.java).setup().visible().get().also {
            it.setContentView(FrameLayout(it).apply { id = 4242 })
        }
    }

    @Before fun setUp() = TestSupport.resetDb()

    @After fun tearDown() {
        server.shutdown()
        TestSupport.resetDb()
    }

    /**
     * Each article is one minute newer than the one before it, since pubDate grows by i × 60,000
     * ms, so the highest i sorts first. With i running from 1 to 60, Title 60 heads the list.
     */
    private fun article(feedId: Int, i: Int, link: String = "http://x/p/$i", image: String? = null) = Article().apply {
        this.feedId = feedId; title = "Title $i"; author = "Ann"; url = link; des = "<p>desc $i</p>"; img = image
        pubDate = Date(1_000_000_000L + i * 60_000L)
    }

    private fun store(vararg articles: Article) = runBlocking { db.articleDao().insertList(articles.toList()) }

    /**
     * commitNow attaches the fragment before returning, so the test can poll its adapter at once.
     * Replacing the container drops any fragment shown earlier.
     */
    private fun show(feedId: Int, url: String = ""): FeedFragment {
        val fragment = FeedFragment.newInstance(feedId, url)
        host.supportFragmentManager.beginTransaction().replace(4242, fragment).commitNow()
        return fragment
    }

    private fun items(f: FeedFragment) = FeedFragment.getAdapter(f).getItems()

    /**
     * Creates and binds a new holder rather than reading a laid-out child, so the row reflects the
     * adapter's data and settings at the moment of the call.
     */
    private fun row(f: FeedFragment, position: Int): ArticleItemView {
        val adapter = FeedFragment.getAdapter(f)
        val holder = adapter.createViewHolder(FeedFragment.getBinding(f).recyclerView, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView as ArticleItemView
    }

    private fun page(f: FeedFragment) = FeedFragment.obtainViewModel(f).page

    @Test
    fun feedListShowsFiftyThenNextPageAndEmptyRow() {
        // With sixty articles, the first load shows 50, newest first, and scrolling to the end
        // adds the other 10. Feed 2 has no articles, so it shows one EmptyStateItem laid out as a
        // single child.
        store(*(1..60).map { article(1, it) }.toTypedArray())
        val list = show(1)
        TestSupport.idleUntil { items(list).size == 50 }
        assertEquals("Title 60", (items(list)[0] as Article).title)
        TestSupport.scrollToEnd(FeedFragment.getBinding(list).recyclerView)
        TestSupport.idleUntil { items(list).size == 60 }
        assertEquals((60 downTo 1).map { "Title $it" }, items(list).map { (it as Article).title })

        val empty = show(2)
        TestSupport.idleUntil { items(empty).size == 1 }
        assertTrue(items(empty)[0] is EmptyStateItem)
        TestSupport.layout(FeedFragment.getBinding(empty).recyclerView)
        assertEquals(1, FeedFragment.getBinding(empty).recyclerView.childCount)
    }

    @Test
    fun pagingAsksOnlyAfterFullPagesAndStepsBackOnEmptyPage() {
        // A first page of exactly 50 counts as full. Forcing the counter to 1 and appending an
        // empty result must step it back to 0 and keep the 50 items.
        store(*(1..50).map { article(1, it) }.toTypedArray())
        val list = show(1)
        TestSupport.idleUntil { items(list).size == 50 }
        FeedFragment.obtainViewModel(list).page = 1 // page 1 asked for comes back empty: the counter steps back
        FeedItemsAppendAction(list).invoke(emptyList<Article>())
        assertEquals(0, page(list))
        assertEquals(50, items(list).size)

        store(*(1..30).map { article(2, it) }.toTypedArray())
        val short = show(2)
        TestSupport.idleUntil { items(short).size == 30 }
        // These 30 are stored after the first short load. The looper is then run twenty times with
        // 10 ms pauses, giving any stray load time to arrive before the count is checked.
        store(*(31..60).map { article(2, it) }.toTypedArray())
        TestSupport.scrollToEnd(FeedFragment.getBinding(short).recyclerView) // under one full page: nothing more is asked for
        assertEquals(0, page(short))
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(30, items(short).size)
    }

    @Test
    fun pullToRefreshFetchesFeedAndReloadsList() {
        // Three RSS items are served at /feed. The feed is stored with that URL, and its list
        // first shows only the empty-state row.
        server.enqueue(MockResponse().setBody("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>C</title>" +
            (1..3).joinToString("") { "<item><title>N$it</title><link>http://n/$it</link><description>d</description>" +
                "<pubDate>Mon, 0$it Jan 2024 10:00:00 GMT</pubDate></item>" } + "</channel></rss>"))
        server.start()
        val url = server.url("/feed").toString()
        val list = show(TestSupport.storeFeed("Daily", link = url).id!!, url)
        TestSupport.idleUntil { items(list).firstOrNull() is EmptyStateItem }
        val swipe = FeedFragment.getBinding(list).swipeRefreshLayout
        // onRefresh is invoked on the listener that SwipeRefreshLayout keeps in its private
        // mListener field, read by reflection, after isRefreshing is set as a swipe would set it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestSupport.idleUntil { items(list).size == 3 && !swipe.isRefreshing }
        assertEquals("/feed", server.takeRequest().path)
        assertEquals(setOf("N1", "N2", "N3"), items(list).map { (it as Article).title }.toSet())
    }

    @Test
    fun openingArticleShowsPageMarksReadAndDimsRow() {
        val feedId = TestSupport.storeFeed("Daily", link = "http://daily/rss").id!!
        store(article(feedId, 1))
        val list = show(feedId)
        TestSupport.idleUntil { items(list).size == 1 }
        val unreadColor = row(list, 0).titleView.currentTextColor
        row(list, 0).performClick()
        // The click's intent is taken from the host's shadow and used to build ArticleActivity,
        // whose first fragment's view is the WebView.
        val intent = shadowOf(host).nextStartedActivity
        val reader = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        val web = reader.supportFragmentManager.fragments[0].view as WebView
        TestSupport.idleUntil { runBlocking { db.articleDao().getById(1)!!.isRead } && (items(list)[0] as Article).isRead }
        val page = shadowOf(web).lastLoadDataWithBaseURL
        assertEquals("http://x/p/1", page.baseUrl)
        assertTrue(page.data.contains("<div class=\"appRssTitle\">Title 1</div>"))
        // article(0, 1) has the same pubDate as the stored article, because the date depends only
        // on i.
        assertTrue(page.data.contains("Daily • Ann / " + TextFormatter().formatDate(article(0, 1).pubDate)))
        assertTrue(page.data.contains("<p>desc 1</p>"))
        val dimmed = row(list, 0)
        assertEquals(ThemeAttrs.getColor("colorTertiary"), dimmed.titleView.currentTextColor)
        assertTrue(unreadColor != dimmed.titleView.currentTextColor)
    }

    @Test
    fun fullContentFeedShowsCleanedTextFetchedFromItsPage() {
        server.start()
        // The server is started before enqueuing because the RSS body embeds server.url("/post").
        // Responses are served in order: the feed to /rss, then the page to /post.
        server.enqueue(MockResponse().setBody("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>C</title><item>" +
            "<title>Post</title><link>${server.url("/post")}</link><description>teaser 9</description></item></channel></rss>"))
        server.enqueue(MockResponse().setBody("<html><head><title>T</title></head><body>" +
            "<article><h1>Full</h1><div><a href='/a'>Home</a> <a href='/b'>About us</a></div>" +
            (1..6).joinToString("") { "<p>Readable paragraph number $it, with enough words, commas, and sentences to count as content.</p>" } +
            "</article><div class='footer'>Footer links here</div></body></html>"))
        // With full = true, the shown text must keep the six paragraphs but drop the link row, the
        // footer and the feed's teaser. The cleaned text must also be stored as content, and
        // exactly two requests are expected.
        val feedId = TestSupport.storeFeed("Daily", link = server.url("/rss").toString(), full = true).id!!
        runBlocking { requestFeed(feedId, server.url("/rss").toString()) }
        val reader = Robolectric.buildActivity(ArticleActivity::class.java,
            Intent().putExtra(ArticleFragment.KEY_ARTICLE_ID, 1).putExtra(ArticleFragment.KEY_FEED_ID, feedId)).setup().get()
        val web = shadowOf(reader.supportFragmentManager.fragments[0].view as WebView)
        TestSupport.idleUntil { web.lastLoadDataWithBaseURL?.data?.contains("paragraph number 6") == true }
        val page = web.lastLoadDataWithBaseURL.data
        assertFalse(page.contains("About us") || page.contains("Footer links") || page.contains("teaser 9"))
        val stored = runBlocking { db.articleDao().getById(1)!!.content }
        assertTrue(stored.contains("paragraph number 1") && !stored.contains("Footer links"))
        assertEquals(listOf("/rss", "/post"), listOf(server.takeRequest().path, server.takeRequest().path))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun titleStyleShowsNoImages() {
        // With the title style, the row hides its image and reports display mode 1. After
        // switching to the image style, a freshly bound row shows the image, so the style is read
        // on each bind.
        store(article(1, 1, image = "http://127.0.0.1:9/a.png"))
        AppPreferences.setArticleStyle("title")
        val list = show(1)
        TestSupport.idleUntil { items(list).size == 1 }
        val row = row(list, 0)
        assertEquals(View.GONE, row.imageView.visibility)
        assertEquals(1, row.displayMode)
        AppPreferences.setArticleStyle("image")
        assertEquals(View.VISIBLE, row(list, 0).imageView.visibility)
    }

    /** The row's image URL as handed to Glide, for an article at [link] with image [img]. */
    private fun imageLoaded(link: String, img: String): String {
        // Glide keeps its request in the view's custom target tag. The model URL is cut from that
        // request's text, between "[model=" and the next comma.
        val binder = ArticleViewBinder { _: Any?, _: Any? -> }
        val view = binder.onCreateViewHolder(host) as ArticleItemView
        binder.onBindViewHolder(view, article(1, 1, link, img))
        val request = view.imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        return request.substringAfter("[model=").substringBefore(",")
    }

    @Test
    fun imageUrlsResolveAgainstArticleLink() {
        // A protocol-relative URL takes the page's scheme, and a relative path resolves against
        // the page's directory: img/a.png on /p/1.html gives /p/img/a.png. A root path resolves
        // against the host, and an absolute URL is kept.
        val page = "https://127.0.0.1:9/p/1.html"
        assertEquals("https://localhost:9/a.png", imageLoaded(page, "//localhost:9/a.png"))
        assertEquals("http://localhost:9/a.png", imageLoaded("http://127.0.0.1:9/p/1.html", "//localhost:9/a.png"))
        assertEquals("https://127.0.0.1:9/p/img/a.png", imageLoaded(page, "img/a.png"))
        assertEquals("https://127.0.0.1:9/img/a.png", imageLoaded(page, "/img/a.png"))
        assertEquals("http://localhost:9/a.png", imageLoaded(page, "http://localhost:9/a.png"))
    }
}
