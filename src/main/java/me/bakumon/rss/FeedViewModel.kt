package me.bakumon.rss

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The home screen's data: the folders, and the feeds of the folder shown. */
class FeedViewModel : ViewModel() {
    /** The folders as of the last [load]. */
    var folders: List<Folder> = emptyList()
        private set

    private var loading = 0
    private val waiting = ArrayList<() -> Unit>()

    /** Reads the folders again. */
    fun load() {
        loading++
        viewModelScope.launch {
            try {
                folders = withContext(Dispatchers.IO) { AppDatabase.getInstance().folderDao().getAllFolders() }
            } finally {
                loading--
            }
            if (loading == 0) {
                val callbacks = ArrayList(waiting)
                waiting.clear()
                callbacks.forEach { it() }
            }
        }
    }

    /** Runs [callback] once, when the loads started so far are done (at once if none is running). */
    fun observe(callback: () -> Unit) {
        if (loading == 0) callback() else waiting.add(callback)
    }

    /** Reads the feeds of the folder shown, in ranking order, and hands them to [callback]. */
    fun loadFeeds(callback: (List<Feed>) -> Unit) {
        val folderId = FolderStore.getDefaultId()
        viewModelScope.launch {
            val feeds = withContext(Dispatchers.IO) { AppDatabase.getInstance().feedDao().getByFolder(folderId) }
            callback(feeds)
        }
    }

    /** Fetches the feed anew, then runs [callback]. */
    fun refreshFeed(feedId: Int, callback: suspend () -> Unit) {
        viewModelScope.launch {
            val feed = withContext(Dispatchers.IO) { AppDatabase.getInstance().feedDao().getById(feedId) } ?: return@launch
            requestFeed(feedId, feed.link)
            callback()
        }
    }
}

/** After a feed was refreshed from the toolbar: the other feeds of its folder follow, unless the refresh mode is "current". */
class FeedRefreshCallback(private val feedId: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        if (RefreshModePrefs.load() != "current") {
            requestFeedSecond(feedId)
        }
    }
}
