/*
 * Converts between Date and text with a per-thread DateFormat held in a ThreadLocal, so each
 * thread uses its own formatter instance. Null input and parse failures both surface as
 * JSONException.
 */
package me.bakumon.rss;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

public final class JsonDateUtil {
    private static final ThreadLocal formatter = new DateFormatInitializer();

    public static Date parse(String text) throws JSONException {
        if (text == null) {
            throw new JSONException("date cannot be null");
        }
        try {
            return ((DateFormat) formatter.get()).parse(text);
        } catch (ParseException e) {
            // Only the ParseException message is carried over into the JSONException.
            throw new JSONException(e.getMessage());
        }
    }

    public static String format(Date date) throws JSONException {
        if (date != null) {
            return ((DateFormat) formatter.get()).format(date);
        }
        throw new JSONException("date cannot be null");
    }
}
