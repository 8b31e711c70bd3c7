package me.bakumon.rss

import android.view.View

/** A click handler of DisplaySettingView, picked by [which]: 1 = article style. */
class DisplayClickListener(private val view: DisplaySettingView, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            1 -> view.onArticleStyleClick(v)
            else -> throw IllegalArgumentException("no handler $which")
        }
    }
}
