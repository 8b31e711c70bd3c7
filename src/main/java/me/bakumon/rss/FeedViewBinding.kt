package me.bakumon.rss

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * FeedFragment's root view: the article list inside a pull-to-refresh layout, a scroll-to-top
 * button and a short-lived note of how many new articles came in.
 */
class FeedViewBinding(context: Context) : FrameLayout(context) {
    val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
    }
    val swipeRefreshLayout = SwipeRefreshLayout(context).apply {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    val scrollTopButton = TextView(context).apply {
        text = "↑"
        textSize = 20f
        gravity = Gravity.CENTER
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xCC888888.toInt())
        }
        visibility = GONE
    }
    private val unreadView = TextView(context).apply {
        textSize = 13f
        val padding = Dimens.dp(8, context)
        setPadding(padding * 2, padding, padding * 2, padding)
        background = GradientDrawable().apply {
            cornerRadius = Dimens.dp(16, context).toFloat()
            setColor(0xCC888888.toInt())
        }
        visibility = GONE
    }
    private val hideUnread = Runnable { unreadView.visibility = GONE }

    init {
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(swipeRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = Dimens.dp(44, context)
        addView(scrollTopButton, LayoutParams(size, size, Gravity.END or Gravity.BOTTOM).apply {
            setMargins(0, 0, Dimens.dp(20, context), Dimens.dp(20, context))
        })
        addView(unreadView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            topMargin = Dimens.dp(12, context)
        })
    }

    /** Shows "[count] new articles" for two seconds. */
    fun setUnreadCount(count: Int) {
        unreadView.text = context.getString(R.string.unread_count, count)
        unreadView.visibility = VISIBLE
        removeCallbacks(hideUnread)
        postDelayed(hideUnread, 2000)
    }

    /** Lets go of the adapter, the list's scroll listeners and the old parent, so the fragment can show this view again later. */
    fun unbind() {
        removeCallbacks(hideUnread)
        recyclerView.adapter = null
        recyclerView.clearOnScrollListeners()
        (parent as? ViewGroup)?.removeView(this)
    }
}

/** Builds FeedFragment's root view; its button scrolls the list back to the top. */
class FeedBindingInitializer(private val fragment: FeedFragment) : () -> FeedViewBinding {
    override fun invoke(): FeedViewBinding = FeedViewBinding(fragment.requireContext()).apply {
        scrollTopButton.setOnClickListener { fragment.scrollToTopIfNeeded() }
    }
}
