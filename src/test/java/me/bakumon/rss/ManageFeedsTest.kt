/*
 * Robolectric tests of the manage-feeds screen: folder tabs with one feed list per page, drag
 * reordering saved as rankings, the edit dialog, delete and add. ManageFixture seeds a fresh
 * database before each test and holds the ids the assertions look up; the test classes open the
 * activity, lay views out at a fixed 1080 x 1920 size so the lists create their rows, then click
 * rows and dialog buttons. Database writes happen off the test thread, so results are polled with
 * idleUntil rather than checked right after a click.
 */
package me.bakumon.rss

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.net.URI
import kotlinx.coroutines.runBlocking
import me.bakumon.rss.TestSupport.idleUntil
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Shared by the manage-feeds and manage-folders tests: a fresh feed.db with Default(one, two) and Tech(three). */
internal object ManageFixture {
    /**
     * Read on every use, so each test gets the instance set up after resetDb.
     */
    val db get() = AppDatabase.getInstance()
    val defaultName: String get() = App.instance.getString(R.string.folder_default)
    lateinit var tech: Folder
    /**
     * Feed name to generated feed id, refilled by every seed call.
     */
    val ids = HashMap<String, Int>()

    /**
     * The default folder has id 1; Tech gets whatever id insertFolder returns.
     */
    fun seed() = runBlocking {
        TestSupport.resetDb()
        tech = Folder().apply { name = "Tech"; position = -1 }
        tech.id = db.folderDao().insertFolder(tech).toInt()
        // Stored against ranking order, so the lists must sort them.
        db.feedDao().insert(listOf(feed("two", 1, 2), feed("one", 1, 1), feed("three", tech.id!!, 1)))
        for (n in listOf("one", "two", "three")) ids[n] = db.feedDao().getByUrl("http://h/$n")!!.id!!
    }

    /**
     * sortOrder holds the feed's folder id and position its ranking within that folder.
     */
    private fun feed(n: String, folder: Int, rank: Int) =
        Feed().apply { title = n; link = "http://h/$n"; sortOrder = folder; position = rank }

    /**
     * Runs a suspending DAO block on the test thread and returns its result.
     */
    fun <T> q(block: suspend AppDatabase.() -> T) = runBlocking { db.block() }

    /** One article per name given, for that feed. */
    fun addArticles(vararg feeds: String) = q {
        // Each name gives one article for that feed, so repeating a name gives that feed several
        // articles.
        articleDao().insertList(feeds.mapIndexed { i, n -> Article().apply { feedId = ids[n]; title = "a$i"; url = "http://h/a$i" } })
    }

    fun articleCount(feed: String) = q { articleDao().getPagedByFeed(ids[feed]!!, 10, 0).size }

    fun lay(v: View) {
        // An exact 1080 x 1920 measure and layout makes the RecyclerViews create their rows; rows
        // reads only laid-out children.
        v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    fun dialog(): AlertDialog {
        // Runs the pending main-thread work so the dialog a click asked for is shown before it is
        // fetched.
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** What ItemTouchHelper does for a drag from row [from] dropped on row [to]: the list's own callback's onMove, then clearView. */
    fun drag(list: RecyclerView, from: Int, to: Int) {
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper keeps its callback in a private field, so it is read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val moving = list.findViewHolderForAdapterPosition(from)!!
        // Rows move only up or down, and swiping is off.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0), callback.getMovementFlags(list, moving))
        assertTrue(callback.onMove(list, moving, list.findViewHolderForAdapterPosition(to)!!))
        callback.clearView(list, moving)
    }
}

/** Manage feeds (issue 8): lists, drag order, the edit dialog, delete and add. */
@RunWith(RobolectricTestRunner::class)
class ManageFeedsTest {
    private val fx = ManageFixture
    /**
     * A page's folder index lives in a private field of its layout params; the pager's child order
     * need not match it.
     */
    private val pagePosition = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }

    @Before
    fun setUp() = fx.seed()

    @After
    fun tearDown() = TestSupport.resetDb()

    private fun open(folders: Int): ManageFeedsLayout {
        val activity = Robolectric.buildActivity(ManageFeedsActivity::class.java).setup().get()
        val layout = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ManageFeedsLayout
        // A limit equal to the folder count keeps every page created, so list can find any of
        // them.
        layout.pager.offscreenPageLimit = folders
        idleUntil { layout.pager.childCount == folders }
        return layout
    }

    /** The list on the page of folder [index], laid out. */
    private fun list(layout: ManageFeedsLayout, index: Int): FeedListView? {
        fx.lay(layout)
        val pages = (0 until layout.pager.childCount).map { layout.pager.getChildAt(it) }
        // Returns null while that page is not attached yet.
        return (pages.firstOrNull { pagePosition.getInt(it.layoutParams) == index } as ScrollContainer?)?.recyclerView
    }

    /**
     * A row without a feedName view maps to the text "null".
     */
    private fun names(list: FeedListView?) = if (list == null) emptyList() else fx.rows(list).map { it.findViewById<TextView>(R.id.feedName)?.text.toString() }

    private fun tap(list: FeedListView?, name: String): AlertDialog {
        fx.rows(list!!).first { it.findViewById<TextView>(R.id.feedName)?.text == name }.performClick()
        return fx.dialog()
    }

    @Test
    fun eachFolderListsItsFeedsInRankingOrderAndAnEmptyOneTheAddFeedTip() {
        fx.q { folderDao().insertFolder(Folder().apply { name = "Empty"; position = -2 }) }
        val layout = open(3)
        assertEquals(listOf(fx.defaultName, "Tech", "Empty"), (0 until layout.tabBar.tabCount).map { layout.tabBar.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("one", "two"), names(list(layout, 0)))
        // 960 is half the 1920-pixel height.
        assertTrue(layout.tabBar.bottom < 960) // the header banner leaves the lists most of the screen
        assertEquals(listOf("three"), names(list(layout, 1)))
        val empty = list(layout, 2)!!
        val tip = App.instance.getString(R.string.add_feed_tip)
        // A folder with no feeds holds one empty-state item showing the add-feed tip.
        assertEquals(listOf(EmptyStateItem(R.drawable.img_empty_feed, tip)), FeedListView.getAdapter(empty).getItems())
        assertEquals(tip, ((fx.rows(empty).single() as ViewGroup).getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun aDragIsSavedAsRankingsAndSurvivesReopening() {
        fx.drag(list(open(2), 0)!!, 1, 0)
        // Row 1 ("two") dropped on row 0 is saved as rankings two = 1, one = 2 in folder 1.
        idleUntil { fx.q { feedDao().getByFolder(1) }.map { it.title to it.position } == listOf("two" to 1, "one" to 2) }
        assertEquals(listOf("two", "one"), names(list(open(2), 0)))
    }

    /** FeedListView.checkPositions through FeedMoveCallback: rankings are renumbered 1, 2... only when all are 0 or out of order. */
    @Test
    fun rankingsAreRenumberedOnlyWhenAllUnrankedOrOutOfOrder() {
        val list = FeedListView(App.instance, null, 0)
        // Shows feeds with the given rankings, runs the callback that follows a move, and returns
        // the rankings left in place.
        fun afterMove(vararg ranks: Int): List<Int> {
            val feeds = ranks.map { Feed().apply { position = it } }
            list.showItems(feeds)
            FeedMoveCallback(list).invoke()
            return feeds.map { it.position }
        }
        assertEquals(listOf(1, 2), afterMove(0, 0))
        assertEquals(listOf(1, 2, 3), afterMove(1, 3, 2))
        // Equal rankings count as out of order and are renumbered.
        assertEquals(listOf(1, 2), afterMove(2, 2))
        // A feed just put on top (0) above increasing rankings keeps them.
        assertEquals(listOf(0, 4), afterMove(0, 4))
        // With no items there is nothing to renumber and checkPositions returns false.
        list.showItems(emptyList<Any>())
        assertFalse(FeedListView.checkPositions(list))
    }

    @Test
    fun theEditDialogSavesUrlNameFolderAndFlagAndAMovedFeedGoesOnTop() {
        val layout = open(2)
        val d = tap(list(layout, 0), "two")
        val url = d.findViewById<EditText>(R.id.edtUrl)!!
        val name = d.findViewById<EditText>(R.id.edtName)!!
        val folder = d.findViewById<AutoCompleteTextView>(R.id.autoCompleteFolder)!!
        val full = d.findViewById<CheckBox>(R.id.checkFullContent)!!
        val save = d.getButton(BUTTON_POSITIVE)
        // The dialog opens filled from the stored feed, with the folder shown under its display
        // name.
        assertEquals(listOf("http://h/two", "two", fx.defaultName, "false"), listOf(url.text, name.text, folder.text, full.isChecked).map { it.toString() })
        assertEquals(ThemeAttrs.getColor("colorMain"), (name.textCursorDrawable as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        // A blank name disables save, even after a valid URL is entered.
        name.setText(" ")
        assertFalse(save.isEnabled)
        url.setText("http://h/2")
        assertFalse(save.isEnabled)
        name.setText("Two")
        assertTrue(save.isEnabled)
        // An empty URL disables save again, even with a name set.
        url.setText("")
        assertFalse(save.isEnabled)
        url.setText("http://h/2")
        // Finds the Tech folder in the dropdown by its display name.
        val techRow = (0 until folder.adapter.count).first { OptionTrie.displayName(folder.adapter.getItem(it) as Folder) == "Tech" }
        folder.onItemClickListener.onItemClick(null, null, techRow, 0L)
        full.isChecked = true
        save.performClick()
        idleUntil { names(list(layout, 1)) == listOf("Two", "three") }
        val moved = fx.q { feedDao().getById(fx.ids["two"]!!) }!!
        // The feed keeps its new name and URL, moves to Tech with ranking 0 so it sorts on top,
        // and the full-content box is stored in isRead.
        assertEquals(listOf("Two", "http://h/2", fx.tech.id, 0, true), listOf(moved.title, moved.link, moved.sortOrder, moved.position, moved.isRead))
        assertEquals(listOf("one"), names(list(layout, 0)))
    }

    @Test
    fun deleteRemovesTheFeedAndAllItsArticles() {
        // "three" gets two articles and "one" one, so the deletion must remove exactly those of
        // the deleted feed.
        fx.addArticles("three", "three", "one")
        val layout = open(2)
        tap(list(layout, 1), "three").getButton(BUTTON_NEGATIVE).performClick()
        // The folder's page shows the empty-state item once its only feed is gone.
        idleUntil { list(layout, 1)?.let { FeedListView.getAdapter(it).getItems().singleOrNull() } is EmptyStateItem }
        assertEquals(listOf("one", "two"), fx.q { feedDao().getAll() }.map { it.title })
        assertEquals(listOf(0, 1), listOf(fx.articleCount("three"), fx.articleCount("one")))
    }

    @Test
    fun theAddButtonStoresAFeedFromAUrlInTheFolderOnScreenAndFetchesIt() {
        val server = MockWebServer()
        // An RSS body with two items, the second with the later publication date.
        server.enqueue(MockResponse().setBody("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>T</title>" +
            (1..2).joinToString("") { "<item><title>A$it</title><link>http://h/$it</link><pubDate>Tue, 0$it Jun 2003 04:00:00 GMT</pubDate></item>" } +
            "</channel></rss>"))
        server.start()
        try {
            val url = server.url("/feed.xml").toString()
            val layout = open(2)
            // Page 1 is Tech, so the new feed must go to that folder.
            layout.pager.currentItem = 1
            layout.fab.performClick()
            val d = fx.dialog()
            val save = d.getButton(BUTTON_POSITIVE)
            // Save is off until a URL is entered.
            assertFalse(save.isEnabled)
            d.findViewById<EditText>(R.id.edtName)!!.setText(url)
            save.performClick()
            fun titles() = fx.q { feedDao().getByUrl(url)?.let { f -> articleDao().getPagedByFeed(f.id!!, 10, 0).map { it.title } } }
            // Articles come back newest first, so A2 before A1.
            idleUntil { titles() == listOf("A2", "A1") }
            assertEquals(fx.tech.id, fx.q { feedDao().getByUrl(url) }!!.sortOrder)
            // With ranking 0 the new feed sorts above "three"; it is named after the URL's host.
            idleUntil { names(list(layout, 1)) == listOf(URI(url).host, "three") }
        } finally {
            server.shutdown()
        }
    }
}
