package me.bakumon.rss

import androidx.room.withTransaction
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.InputStream
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer

open class FeedRepository : FeedSource {

  override fun loadFeeds(url: FeedUrl): List<Feed> = emptyList()

  override fun saveFeeds(url: FeedUrl, feeds: List<Feed>) {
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

    /**
     * OPML 2.0: one outline per folder holding its feeds' outlines; feeds whose folder is gone are
     * listed at the top level.
     */
    private suspend fun buildOpml(): String {
      val database = AppDatabase.getInstance()
      val folders = database.folderDao().getAllFolders()
      val feeds = database.feedDao().getAll()
      val writer = StringWriter()
      val serializer = XmlPullParserFactory.newInstance().newSerializer()
      serializer.setOutput(writer)
      serializer.startDocument("UTF-8", null)
      serializer.startTag(null, "opml").attribute(null, "version", "2.0")
      serializer.startTag(null, "head")
      serializer.startTag(null, "title").text(App.instance.getString(R.string.app_name)).endTag(null, "title")
      serializer.endTag(null, "head")
      serializer.startTag(null, "body")
      for (folder in folders) {
        val name = OptionTrie.displayName(folder)
        serializer.startTag(null, "outline").attribute(null, "text", name).attribute(null, "title", name)
        feeds.filter { it.sortOrder == folder.id }.forEach { writeFeed(serializer, it) }
        serializer.endTag(null, "outline")
      }
      val folderIds = folders.map { it.id }
      feeds.filter { it.sortOrder !in folderIds }.forEach { writeFeed(serializer, it) }
      serializer.endTag(null, "body")
      serializer.endTag(null, "opml")
      serializer.endDocument()
      return writer.toString()
    }

    private fun writeFeed(serializer: XmlSerializer, feed: Feed) {
      serializer.startTag(null, "outline")
          .attribute(null, "type", "rss")
          .attribute(null, "text", feed.title)
          .attribute(null, "title", feed.title)
          .attribute(null, "xmlUrl", feed.link)
          .endTag(null, "outline")
    }

    /**
     * Reads the whole document first, so a malformed one throws [OpmlException] before anything is
     * stored; then adds its folders and feeds in one transaction.
     */
    private suspend fun importFeeds(stream: InputStream) {
      val document = OpmlParser.parse(stream)
      val database = AppDatabase.getInstance()
      database.withTransaction { database.feedDao().importFromOPML(document) }
      LiveEventBus.get(FeedsChangedEvent::class.java).post(FeedsChangedEvent())
    }
  }
}
