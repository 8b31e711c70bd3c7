/*
 * Shows one article in a WebView and records that it was read. ArticleActivity takes the article
 * id and optional feed id from its Intent extras and passes them unchanged into the fragment's
 * arguments. onViewCreated runs articleWithFeedFetcher with the fragment-scoped ReaderViewModel
 * and an ArticleWebViewLoader. It then reads viewModel.current and, if set, marks that article
 * read and posts an ArticleReadEvent. The companion's obtain functions give other classes the
 * fragment's view model and WebView.
 */
package me.bakumon.rss

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * The reader: a WebView showing the page ArticleWebViewLoader builds from the article and its feed.
 * Opening an article marks it read.
 */
class ArticleFragment : Fragment() {
    private val viewModel: ReaderViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view after its
     * view is gone; obtainWebView throws outside that window.
     */
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also { webView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        val articleId = arguments.getInt(KEY_ARTICLE_ID)
        // An absent key gives null rather than getInt's default 0, so 0 never stands in for no
        // feed.
        val feedId = if (arguments.containsKey(KEY_FEED_ID)) arguments.getInt(KEY_FEED_ID) else null
        // The view lifecycle scope cancels this work when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            articleWithFeedFetcher(articleId, viewModel, ArticleWebViewLoader(this@ArticleFragment, feedId))
            // If the fetch left no current article, nothing is marked read and no event is posted.
            val article = viewModel.current ?: return@launch
            // The event carries the article's link, which is its url, and is posted from
            // updateIsRead's callback.
            updateIsRead(article.id, true) {
                LiveEventBus.get(ArticleReadEvent::class.java).post(ArticleReadEvent(article.link))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView = null
    }

    companion object {
        const val KEY_ARTICLE_ID = "KEY_ARTICLE_ID"
        const val KEY_FEED_ID = "KEY_FEED_ID"

        @JvmStatic
        fun newInstance(articleId: Int, feedId: Int?): ArticleFragment = ArticleFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ARTICLE_ID, articleId)
                // Only a non-null feed id is stored, and onViewCreated reads a missing key back as
                // null.
                if (feedId != null) putInt(KEY_FEED_ID, feedId)
            }
        }

        @JvmStatic
        fun obtainViewModel(fragment: ArticleFragment): ReaderViewModel = fragment.viewModel

        @JvmStatic
        fun obtainWebView(fragment: ArticleFragment): WebView = fragment.webView!!
    }
}

/** Hosts the reader for one article. */
class ArticleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.article_container })
        // Only on first creation: after a configuration change the fragment manager restores the
        // existing fragment, and replacing it would start a second load.
        if (savedInstanceState == null) {
            val articleId = intent.getIntExtra(ArticleFragment.KEY_ARTICLE_ID, 0)
            // Follows the same rule as the arguments: a missing feed extra stays null, while a
            // missing article id becomes 0.
            val feedId = if (intent.hasExtra(ArticleFragment.KEY_FEED_ID)) intent.getIntExtra(ArticleFragment.KEY_FEED_ID, 0) else null
            supportFragmentManager.beginTransaction()
                .replace(R.id.article_container, ArticleFragment.newInstance(articleId, feedId))
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun open(context: Context, articleId: Int?, feedId: Int?) {
            // A null article id opens nothing.
            if (articleId == null) return
            val intent = Intent(context, ArticleActivity::class.java)
                .putExtra(ArticleFragment.KEY_ARTICLE_ID, articleId)
            if (feedId != null) intent.putExtra(ArticleFragment.KEY_FEED_ID, feedId)
            // Starting an activity from a context that is not an activity requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
