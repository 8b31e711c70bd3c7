package me.bakumon.rss

import androidx.room.TypeConverter
import java.util.Date

/** Dates are stored as epoch milliseconds. */
object Converters {
    @TypeConverter
    @JvmStatic
    fun toDate(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    @JvmStatic
    fun toTimestamp(date: Date?): Long? = date?.time
}
