package me.bakumon.rss

import android.view.View.MeasureSpec
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** Shared by the tests: each test starts on an empty feed.db. */
object TestSupport {
    @JvmStatic
    fun resetDb() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** Stores a feed through the app's feed DAO and reads it back, with its id, by its URL. */
    @JvmStatic
    fun storeFeed(
        title: String, folder: Int = 1, position: Int = 0, link: String = "http://h/$title",
        full: Boolean = false, created: Date = Date(),
    ): Feed = runBlocking {
        val dao = AppDatabase.getInstance().feedDao()
        dao.insert(Feed().apply {
            this.title = title; this.link = link; sortOrder = folder; this.position = position; isRead = full; date = created
        })
        dao.getByUrl(link)!!
    }

    /** Runs the main looper until [done] holds (background work posts back to it). */
    @JvmStatic
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @JvmStatic
    fun layout(rv: RecyclerView) {
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
    }

    /** Scrolls to the last row and lets the scroll come to rest, as a user's drag does. */
    @JvmStatic
    fun scrollToEnd(rv: RecyclerView) {
        layout(rv)
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        layout(rv)
        rv.scrollBy(0, -10)
        rv.scrollBy(0, 10)
        val state = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType)
        state.isAccessible = true
        state.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING)
        state.invoke(rv, RecyclerView.SCROLL_STATE_IDLE)
    }

    /** The next value [live] gives that passes [accept]. */
    fun <T> valueOf(live: LiveData<T>, accept: (T) -> Boolean = { true }): T {
        var seen: T? = null
        val observer = androidx.lifecycle.Observer<T> { if (accept(it)) seen = it }
        live.observeForever(observer)
        idleUntil { seen != null }
        live.removeObserver(observer)
        return seen!!
    }
}
