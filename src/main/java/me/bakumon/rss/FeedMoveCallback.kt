package me.bakumon.rss

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Saves the list's order after a drag: when FeedListView.checkPositions finds the rankings out of
 * order (or all unranked), the feeds are ranked 1, 2, 3... in list order (0 stays the rank of a feed
 * put on top) and stored.
 */
class FeedMoveCallback(private val listView: FeedListView) : () -> Unit {
    override fun invoke() {
        if (!FeedListView.checkPositions(listView)) return
        val feeds = FeedListView.getAdapter(listView).getItems().filterIsInstance<Feed>()
        feeds.forEachIndexed { index, feed -> feed.position = index + 1 }
        val owner = listView.findViewTreeLifecycleOwner() ?: return
        owner.lifecycleScope.launch {
            AppDatabase.getInstance().feedDao().update(feeds)
            LiveEventBus.get(FeedsChangedEvent::class.java).post(FeedsChangedEvent())
        }
    }
}
