package me.bakumon.rss

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/**
 * The list's long press on an article: turns it from unread to read and back, stores that and
 * redraws its row.
 */
class FeedItemActionHandler(
    private val adapter: MultiTypeAdapter,
    private val fragment: FeedFragment
) : (Int, Article) -> Unit {
    override fun invoke(position: Int, article: Article) {
        val read = !article.isRead
        fragment.lifecycleScope.launch {
            updateIsRead(article.id, read)
            article.isRead = read
            if (position != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(position)
            }
        }
    }
}

/** A click on an article row opens it in the reader. */
class ArticleClickListener(
    private val view: ArticleItemView,
    private val article: Article
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        ArticleActivity.open(view.context, article.id, article.feedId)
    }
}

/** A long press on an article row goes to the list's handler. */
class ArticleLongClickListener(
    private val binder: ArticleViewBinder,
    private val view: ArticleItemView,
    private val article: Article
) : android.view.View.OnLongClickListener {
    override fun onLongClick(v: android.view.View): Boolean =
        ArticleViewBinder.onLongClick(binder, view, article, v)
}
