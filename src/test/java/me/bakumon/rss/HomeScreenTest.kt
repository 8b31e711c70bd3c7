/*
 * Drives the home activity under Robolectric against a database that is reset before and after
 * each test, then checks its tabs, toolbar title, folder menu and feed pages. Feeds are stored
 * through feed(), the activity is built and shown by launch(), and shownPage and shownFeed find
 * the single resumed feed page and its feed id. The screen fills in after launch returns, so each
 * step waits with TestSupport.idleUntil for a visible condition before asserting. Two tests also
 * serve RSS from a local server or post bus events and check how the screen reacts.
 */
package me.bakumon.rss

import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import kotlinx.coroutines.runBlocking
import me.bakumon.rss.view.LogoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Date
import java.util.concurrent.TimeUnit

/** The home screen: the chosen folder's feeds as tabs, and the folder menu (issue 6). */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val db get() = AppDatabase.getInstance()

    @Before fun setUp() = TestSupport.resetDb()

    @After fun tearDown() = TestSupport.resetDb()

    /**
     * Stores a feed and returns its generated id; the non-null assertion relies on the id being
     * set once the feed is stored. The URL defaults to one built from the name, and only the
     * refresh test passes a real server address.
     */
    private fun feed(name: String, folder: Int, rank: Int, url: String = "http://127.0.0.1:9/$name") =
        TestSupport.storeFeed(name, folder, rank, url).id!!

    /**
     * Builds the activity through create, start and resume and makes it visible. It then takes the
     * first child of the content frame as the ContentLayout, so the cast fails if the activity
     * sets any other root view.
     */
    private fun launch(): Pair<HomeActivity, ContentLayout> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        return home to home.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ContentLayout
    }

    /** The feed page on screen. */
    private fun shownPage(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().single { it.isResumed }

    /** The feed id of the page on screen. */
    private fun shownFeed(home: HomeActivity) = shownPage(home).requireArguments().getInt("KEY_FEED_ID")

    @Test
    fun emptyDatabaseStillOpensHome() {
        val (home, screen) = launch()
        // The adapter is set even with no feeds, so this waits for loading to finish rather than
        // for a tab count that stays 0.
        TestSupport.idleUntil { screen.pager.adapter != null }
        assertEquals(0, screen.tabs.tabCount)
        assertNull(home.supportActionBar) // the screen draws its own bar
        assertEquals("RSS", screen.toolbar.titleView.text.toString())
        // With nothing to show, a back press leaves the activity running instead of finishing it.
        home.onBackPressed()
        assertTrue(!home.isFinishing)
    }

    @Test
    fun foldersFeedsAreTabsAndToolbarFollowsSelectedTab() {
        // Beta is stored before Alpha but has rank 1, so tab order comes from rank: Alpha is tab 0
        // and its page opens first. Other is in folder 2, not the folder chosen at launch, so only
        // two tabs appear.
        val beta = feed("Beta", 1, 1)
        val alpha = feed("Alpha", 1, 0)
        feed("Other", 2, 0)
        val (home, screen) = launch()
        TestSupport.idleUntil { screen.tabs.tabCount == 2 }
        assertEquals("Alpha", screen.toolbar.titleView.text.toString())
        assertEquals(alpha, shownFeed(home))
        // Each tab's custom view is a LogoView, checked here on the second tab.
        assertTrue(screen.tabs.getTabAt(1)!!.customView is LogoView)
        screen.tabs.getTabAt(1)!!.select()
        // Selecting a tab moves the pager and retitles the toolbar; waiting on the shown feed id
        // covers the page switch.
        TestSupport.idleUntil { shownFeed(home) == beta }
        assertEquals(1, screen.pager.currentItem)
        assertEquals("Beta", screen.toolbar.titleView.text.toString())
    }

    @Test
    fun folderMenuSwitchesFolderAndOpensOtherScreens() {
        // The new folder's row id becomes the folder number Gamma is stored under. Alpha and Beta
        // stay in folder 1, which is chosen at launch and titled Default in the menu.
        val work = runBlocking { db.folderDao().insertFolder(Folder().apply { name = "Work" }).toInt() }
        feed("Alpha", 1, 0)
        feed("Beta", 1, 1)
        val gamma = feed("Gamma", work, 0)
        val (home, screen) = launch()
        TestSupport.idleUntil { screen.tabs.tabCount == 2 }
        screen.toolbar.navigation.performClick()
        // The menu is held in a private field, so reflection reads it. Item 0 holds the folder
        // submenu, and items 1 and 2 open other screens.
        val field = HomeActivity::class.java.getDeclaredField("folderMenu").apply { isAccessible = true }
        val menu = (field.get(home) as ViewAnimationAction).menu as MenuBuilder
        val folders = menu.getItem(0).subMenu as MenuBuilder
        val items = (0 until folders.size()).map { folders.getItem(it) }.associateBy { "${it.title}" }
        // The chosen folder's title carries a check mark suffix, and it is the only checked item.
        assertEquals(setOf("Default ✓", "Work"), items.keys)
        assertTrue(items["Default ✓"]!!.isChecked && !items["Work"]!!.isChecked)
        // Picking Work rebuilds the tabs from its single feed and stores Work as the default
        // folder.
        folders.performItemAction(items["Work"], 0)
        TestSupport.idleUntil { screen.tabs.tabCount == 1 && shownFeed(home) == gamma }
        assertEquals("Gamma", screen.toolbar.titleView.text.toString())
        assertEquals(work, FolderStore.getDefaultId())

        menu.performItemAction(menu.getItem(1), 0)
        // nextStartedActivity hands back started intents in order, so each check sees the intent
        // from the item just performed.
        assertEquals(ManageFeedsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        menu.performItemAction(menu.getItem(2), 0)
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun toolbarTapRefreshesShownFeedAndLogoEventReplacesItsTabLogo() {
        val server = MockWebServer()
        // Every path gets the same minimal RSS 2.0 channel, so either feed can be fetched.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>T</title></channel></rss>")
        }
        server.start()
        feed("Alpha", 1, 0, server.url("/alpha").toString())
        val beta = feed("Beta", 1, 1, server.url("/beta").toString())
        val (home, screen) = launch()
        TestSupport.idleUntil { screen.tabs.tabCount == 2 }
        screen.tabs.getTabAt(1)!!.select()
        TestSupport.idleUntil { shownFeed(home) == beta }
        // Tapping the toolbar's tabs view refreshes only the page on screen, so the first recorded
        // request must be for Beta, the selected feed, and not for Alpha.
        screen.toolbar.tabs.performClick()
        TestSupport.idleUntil { server.requestCount > 0 }
        assertEquals("/beta", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        server.shutdown()

        // The event names Beta's id, so only tab 1 should start a Glide load. Glide stores its
        // request under the custom view target tag, and the request's text names its model URL.
        LiveEventBus.get(FeedLogoEvent::class.java).post(FeedLogoEvent(beta, "http://127.0.0.1:9/logo.png"))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val glideTag = com.bumptech.glide.R.id.glide_custom_view_target_tag
        assertTrue("${screen.tabs.getTabAt(1)!!.customView!!.getTag(glideTag)}".contains("model=http://127.0.0.1:9/logo.png"))
        assertTrue(!"${screen.tabs.getTabAt(0)!!.customView!!.getTag(glideTag)}".contains("logo.png"))
    }

    @Test
    fun aTabThatComesBackLoadsOnePageAndHearsEachEventOnce() {
        // Only feed A gets articles: 160 of them, article i dated i seconds, so the newest-first
        // list starts at T160.
        val ids = listOf(feed("A", 1, 0), feed("B", 1, 1), feed("C", 1, 2))
        runBlocking {
            db.articleDao().insertList((1..160).map { i -> Article().apply { feedId = ids[0]; title = "T$i"; url = "http://h/$i"; pubDate = Date(i * 1000L) } })
        }
        val (home, screen) = launch()
        TestSupport.idleUntil { screen.tabs.tabCount == 3 }
        val list = shownPage(home)
        val items = { FeedFragment.getAdapter(list).getItems() }
        // The first page holds 50 rows.
        TestSupport.idleUntil { items().size == 50 }
        val before = items()
        for (tab in listOf(1, 2, 0)) { // a page at a time to the third, as a swipe goes: the first page's view is destroyed
            screen.tabs.getTabAt(tab)!!.select()
            TestSupport.idleUntil { shownFeed(home) == ids[tab] }
        }
        TestSupport.idleUntil { items() !== before } // the first page read again for the new view
        TestSupport.scrollToEnd(FeedFragment.getBinding(list).recyclerView)
        // Scrolling to the end asks for the next page and reaches 100 rows, T160 down to T61,
        // since 160 − 100 + 1 = 61.
        TestSupport.idleUntil { items().size >= 100 }
        // Extra idles give any repeated load time to show up, either as rows beyond T61 or as a
        // page number other than 1.
        repeat(20) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals((160 downTo 61).map { "T$it" }, items().map { (it as Article).title })
        assertEquals(1, FeedFragment.obtainViewModel(list).page)
        var redraws = 0 // the first view's observers are gone, so an event is heard once
        FeedFragment.getAdapter(list).registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() { redraws++ }
        })
        // Idling once delivers the event before redraws is read.
        LiveEventBus.get(AllFeedsRefreshEvent::class.java).post(AllFeedsRefreshEvent())
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(1, redraws)
    }
}
