package me.bakumon.rss

import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/** Fetches a feed (RSS 2.0 or Atom) over HTTP and stores the articles it does not hold yet. */
object FeedRequester {
    /** Articles kept per feed; older ones are trimmed after a refresh. */
    private const val MAX_COUNT = 1000

    private val client = OkHttpClient()

    /**
     * Refreshes one feed. Ends with a [FeedUnreadEvent] carrying the number of new articles (0 when
     * the feed could not be fetched or parsed, which leaves the stored articles as they were).
     */
    suspend fun requestFeed(feedId: Int, feedUrl: String) {
        val channel = try {
            withContext(Dispatchers.IO) { fetch(feedUrl).also { store(feedId, it) } }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val logo = channel?.logo
        if (!logo.isNullOrBlank()) {
            LiveEventBus.get(FeedLogoEvent::class.java).post(FeedLogoEvent(feedId, logo))
        }
        LiveEventBus.get(FeedUnreadEvent::class.java).post(FeedUnreadEvent(feedId, channel?.newCount ?: 0))
    }

    /** Refreshes the other feeds of the folder that holds [feedId], one after another. */
    suspend fun requestFeedSecond(feedId: Int) {
        val feedDao = AppDatabase.getInstance().feedDao()
        val feed = feedDao.getById(feedId) ?: return
        for (other in feedDao.getByFolder(feed.sortOrder)) {
            val otherId = other.id ?: continue
            if (otherId != feedId && other.link.isNotEmpty()) {
                requestFeed(otherId, other.link)
            }
        }
    }

    /** Stores the channel's new articles and its logo; sets [Channel.newCount]. */
    private suspend fun store(feedId: Int, channel: Channel) {
        val database = AppDatabase.getInstance()
        val articleDao = database.articleDao()
        val now = Date()
        val articles = ArrayList<Article>()
        val seen = HashSet<String>()
        for (entry in channel.entries) {
            val url = entry.item.link ?: continue
            if (!seen.add(url) || articleDao.getByUrl(url, feedId) != null) continue
            articles.add(toArticle(feedId, url, entry, now))
        }
        if (articles.isNotEmpty()) {
            articleDao.insertList(articles)
            articleDao.trimOld(feedId, MAX_COUNT)
        }
        val logo = channel.logo
        if (!logo.isNullOrBlank()) {
            database.feedDao().updateImageName(feedId, logo)
        }
        channel.newCount = articles.size
    }

    private fun toArticle(feedId: Int, url: String, entry: Entry, now: Date): Article {
        val item = entry.item
        val html = entry.content ?: item.description ?: ""
        val article = Article()
        article.feedId = feedId
        article.url = url
        article.title = item.title.orEmpty()
        article.author = entry.author.orEmpty()
        article.des = html
        article.img = entry.image ?: Jsoup.parse(html).selectFirst("img[src]")?.attr("src").orEmpty()
        article.pubDate = parseDate(item.pubDate) ?: now
        article.createTime = now
        return article
    }

    private fun fetch(feedUrl: String): Channel {
        val request = Request.Builder().url(feedUrl).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $feedUrl")
            return parse(response.body!!.byteStream())
        }
    }

    /** What a feed document gives: its logo and its items, in document order. */
    private class Channel {
        var logo: String? = null
        val entries = ArrayList<Entry>()
        var newCount = 0
    }

    /** One item: the four fields of [FeedItem] plus what an article row also takes. */
    private class Entry {
        val item = FeedItem(null, null, null, null, null, 0)
        var author: String? = null
        var image: String? = null
        var content: String? = null
    }

    private fun parse(stream: InputStream): Channel {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(stream, null)
        parser.nextTag()
        val root = parser.name
        if (root != "rss" && root != "feed" && root != "rdf:RDF") {
            throw XmlPullParserException("not a feed: <$root>")
        }
        val channel = Channel()
        var entry: Entry? = null
        var inImage = false
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.END_TAG) {
                if (entry != null && (name == "item" || name == "entry")) {
                    channel.entries.add(entry)
                    entry = null
                } else if (name == "image") {
                    inImage = false
                }
                continue
            }
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (entry == null) {
                when (name) {
                    "item", "entry" -> entry = Entry()
                    "image" -> inImage = true
                    "url" -> if (inImage) channel.logo = readText(parser)
                    "logo" -> channel.logo = readText(parser)
                    "icon" -> if (channel.logo == null) channel.logo = readText(parser)
                }
                continue
            }
            val item = entry.item
            when (name) {
                "title" -> item.setTitle(readText(parser))
                "link" -> {
                    val href = parser.getAttributeValue(null, "href")
                    val rel = parser.getAttributeValue(null, "rel")
                    if (href == null) {
                        item.setLink(readText(parser))
                    } else if (rel == null || rel == "alternate") {
                        item.setLink(href)
                    }
                }
                "guid", "id" -> {
                    val guid = readText(parser)
                    if (item.link == null && guid.startsWith("http")) item.setLink(guid)
                }
                "description", "summary" -> item.setDescription(readText(parser))
                "content:encoded", "content" -> entry.content = readText(parser)
                "pubDate", "published", "dc:date" -> item.setPubDate(readText(parser))
                "updated" -> {
                    val updated = readText(parser)
                    if (item.pubDate == null) item.setPubDate(updated)
                }
                "author", "dc:creator" -> entry.author = readAuthor(parser)
                "enclosure", "media:content", "media:thumbnail" -> {
                    val url = parser.getAttributeValue(null, "url")
                    val type = parser.getAttributeValue(null, "type")
                    if (entry.image == null && url != null && (type == null || type.startsWith("image"))) {
                        entry.image = url
                    }
                }
            }
        }
        return channel
    }

    /** The text of the current element and its descendants, trimmed; ends on its end tag. */
    private fun readText(parser: XmlPullParser): String {
        val text = StringBuilder()
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.TEXT -> text.append(parser.text)
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> throw XmlPullParserException("unexpected end of document")
            }
        }
        return text.toString().trim()
    }

    /** RSS gives the author as text, Atom as a person element whose name is wanted. */
    private fun readAuthor(parser: XmlPullParser): String {
        val text = StringBuilder()
        var name: String? = null
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.TEXT -> if (depth == 1) text.append(parser.text)
                XmlPullParser.START_TAG -> if (depth == 1 && parser.name == "name") name = readText(parser) else depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> throw XmlPullParserException("unexpected end of document")
            }
        }
        return name ?: text.toString().trim()
    }

    /** RFC 822 dates (RSS) and ISO 8601 dates (Atom); null when the text is neither. */
    private fun parseDate(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        try {
            return Date.from(ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant())
        } catch (e: Exception) {
        }
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant())
        } catch (e: Exception) {
        }
        for (pattern in arrayOf("EEE, d MMM yyyy HH:mm:ss zzz", "d MMM yyyy HH:mm:ss zzz", "EEE, d MMM yyyy HH:mm zzz")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)
            } catch (e: ParseException) {
            }
        }
        return null
    }
}
