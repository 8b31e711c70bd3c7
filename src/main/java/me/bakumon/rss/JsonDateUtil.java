package me.bakumon.rss;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

public final class JsonDateUtil {
    /**
     * Each thread gets its own DateFormat because DateFormat is not thread-safe.
     */
    private static final ThreadLocal formatter = new DateFormatInitializer();

    /**
     * Null input or unparseable text raises JSONException, carrying the parse message.
     */
    public static Date parse2(String str) throws JSONException {
        if (str == null) {
            throw new JSONException("date cannot be null");
        }
        try {
            return ((DateFormat) formatter.get()).parse(str);
        } catch (ParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String format2(Date date) throws JSONException {
        if (date != null) {
            return ((DateFormat) formatter.get()).format(date);
        }
        throw new JSONException("date cannot be null");
    }
}
