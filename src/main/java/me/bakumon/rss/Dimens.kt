package me.bakumon.rss

import android.content.Context

object Dimens {
    /** dp to whole pixels, on the given context's display (the app's by default). */
    @JvmStatic
    @JvmOverloads
    fun dp(value: Number, context: Context = App.instance): Int =
        (value.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()
}
