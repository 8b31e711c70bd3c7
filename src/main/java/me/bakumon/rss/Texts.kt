/*
 * String helpers that treat a null part as empty, so join(null, ", ", "b") gives ", b", plus a
 * date formatter.
 */
package me.bakumon.rss

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Texts {
    @JvmStatic
    fun concat(first: String?, second: String?): String = first.orEmpty() + second.orEmpty()
}

object TextJoiner {
    @JvmStatic
    fun join(first: String?, separator: String, second: String?): String =
        first.orEmpty() + separator + second.orEmpty()
}

/** The date shown for an article, "" when it has none. */
class TextFormatter {
    /**
     * Formats with a new SimpleDateFormat on a 24-hour clock, in the default locale and time zone.
     */
    fun format(date: Date?): String =
        if (date == null) "" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)

    fun formatDate(date: Date?): String = format(date)
}
