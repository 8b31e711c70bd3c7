package me.bakumon.rss

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.dankito.readability4j.Readability4J
import net.dankito.readability4j.model.ReadabilityOptions
import net.dankito.readability4j.processor.MetadataParser
import net.dankito.readability4j.processor.Postprocessor
import net.dankito.readability4j.processor.Preprocessor
import okhttp3.OkHttpClient
import okhttp3.Request

/** The reader's state: the article shown, and the fetch of its full text. */
class ReaderViewModel : ViewModel() {
    @Volatile
    var current: Article? = null
        private set

    fun setArticle(article: Article) {
        current = article
    }

    /**
     * Fetches the article's page, keeps its readable text as the article's content, stores it and
     * hands the article to [loader]. A page that can't be had leaves the article as it was.
     */
    fun loadArticle(article: Article, loader: ArticleLoader) {
        val link = article.link ?: return
        viewModelScope.launch {
            val content = withContext(Dispatchers.IO) {
                runCatching { readableContent(link) }.getOrNull()
            }
            if (content.isNullOrEmpty()) return@launch
            article.content = content
            AppDatabase.getInstance().articleDao().update(article)
            loader(article)
        }
    }

    private fun readableContent(link: String): String? {
        val request = Request.Builder().url(link).build()
        val html = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            response.body?.string()
        } ?: return null
        val options = ReadabilityOptions()
        val urlValidator = UrlValidator()
        val readability = Readability4J(
            link, html, options, urlValidator,
            Preprocessor(urlValidator), MetadataParser(urlValidator),
            HtmlCleaner(options, urlValidator), Postprocessor()
        )
        return readability.parse().content
    }

    companion object {
        private val client = OkHttpClient()
    }
}

/** Shows the article again in the reader once its full text has been fetched. */
class ArticleLoader(
    private val fragment: ArticleFragment,
    private val feedId: Int?
) : (Article) -> Unit {
    override fun invoke(article: Article) {
        if (fragment.view == null) return
        ArticleWebViewLoader(fragment, feedId).invoke(article)
    }
}
