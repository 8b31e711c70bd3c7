package me.bakumon.rss

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/** Pull to refresh: fetches the feed over HTTP, then shows its first page again. */
class FeedRefreshListener(private val fragment: FeedFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        FeedFragment.loadFeedFromArguments(fragment)
        // The requests run in the view model's scope: wait for them before reloading the list.
        val requests = FeedFragment.obtainViewModel(fragment).viewModelScope.coroutineContext.job.children.toList()
        fragment.lifecycleScope.launch {
            requests.joinAll()
            fragment.reloadFeed()
        }
    }
}
