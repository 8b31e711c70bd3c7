package me.bakumon.rss

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter

/** The single page the home screen's pager shows on a tablet: a plain page in the window colour. */
class ContentTopBar(activity: HomeActivity) : FrameLayout(activity), ThemeAware {
    init {
        if (!isInEditMode) applyTheme()
    }

    override fun applyTheme() {
        setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"))
    }
}

/** Pager adapter over a fixed list of page views. */
class ContentTopBarListener(private val pages: List<View>) : PagerAdapter() {
    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
