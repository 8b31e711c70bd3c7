/*
 * Builds an article list row in code. A vertical text column, the title above an author-and-date
 * line, takes the leftover width, and a fixed 72 dp square image sits at the end. setDisplayMode
 * records the mode and hides the date view for mode 2, showing it for any other value. reset
 * clears the texts and the image so that a recycled row starts empty before the next bind.
 */
package me.bakumon.rss

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of the article list. Display mode 1: title, then author and date apart; mode 2: the
 * same beside an image, with author and date in the author view.
 */
class ArticleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val titleView = TextView(context).apply {
        textSize = 16f
        maxLines = 3
        ellipsize = TextUtils.TruncateAt.END
    }
    val authorView = TextView(context).apply {
        textSize = 12f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
    val dateView = TextView(context).apply {
        textSize = 12f
        maxLines = 1
    }
    val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    /**
     * Starts at 1 and changes only through setDisplayMode, since the setter is private.
     */
    var displayMode = 1
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dpToPx(10), dpToPx(12), dpToPx(10), dpToPx(12))
        val meta = LinearLayout(context).apply {
            orientation = HORIZONTAL
            // The author takes the meta line's free width by weight and ellipsizes, so a long
            // author name cannot push the date off the row.
            addView(authorView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(dateView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            addView(meta, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = dpToPx(6)
            })
        }
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(imageView, LayoutParams(dpToPx(72), dpToPx(72)).apply { marginStart = dpToPx(10) })
    }

    fun dpToPx(dp: Int): Int = Dimens.dp(dp, context)

    fun setDisplayMode(mode: Int) {
        displayMode = mode
        dateView.visibility = if (mode == 2) GONE else VISIBLE
    }

    /** Clears what the previous article left in this recycled row. */
    fun reset() {
        titleView.text = ""
        authorView.text = ""
        dateView.text = ""
        imageView.setImageDrawable(null)
        // Sets the image back to fully opaque in case its alpha was changed for the previous
        // article.
        imageView.imageAlpha = 255
    }
}
