package me.bakumon.rss;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * JsonDateUtil's per-thread date format: ISO 8601 with milliseconds and zone offset, written in
 * UTC, so that a date goes through JSON text and back unchanged.
 */
final class DateFormatInitializer extends ThreadLocal<DateFormat> {
    @Override
    protected DateFormat initialValue() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
