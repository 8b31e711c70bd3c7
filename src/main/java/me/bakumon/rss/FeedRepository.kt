package me.bakumon.rss

import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class FeedRepository : FeedSource {

  override fun loadFeeds(url: FeedUrl): List<Feed> = emptyList()

  override fun saveFeeds(url: FeedUrl, provider: List<Feed>) {
  }

  companion object {
    // Builds the OPML content on the IO dispatcher.
    @JvmStatic
    suspend fun exportOpml(): String = withContext(Dispatchers.IO) {
      buildOpml()
    }

    // Reads the given stream on the IO dispatcher.
    @JvmStatic
    suspend fun importFromStream(stream: InputStream) = withContext(Dispatchers.IO) {
      importFeeds(stream)
    }
  }
}
