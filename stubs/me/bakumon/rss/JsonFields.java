package me.bakumon.rss;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Reads and writes the fields of a JsonModel (Scene) with org.json. A null string or list is not
 * written, and an absent one is read back as null.
 */
public final class JsonFields {
    private JsonFields() {
    }

    public static List readList(JSONObject object, String name, JsonCreator creator) throws JSONException {
        if (object.isNull(name)) {
            return null;
        }
        JSONArray array = object.getJSONArray(name);
        List list = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            JsonModel item = creator.create();
            item.readFromJson(array.getJSONObject(i));
            list.add(item);
        }
        return list;
    }

    public static void writeLong(JSONStringer stringer, String name, long value) throws JSONException {
        stringer.key(name).value(value);
    }

    public static void writeString(JSONStringer stringer, String name, String value) throws JSONException {
        if (value != null) {
            stringer.key(name).value(value);
        }
    }

    public static void writeList(JSONStringer stringer, String name, List list) throws JSONException {
        if (list == null) {
            return;
        }
        stringer.key(name).array();
        for (Object item : list) {
            stringer.object();
            ((JsonModel) item).writeToJson(stringer);
            stringer.endObject();
        }
        stringer.endArray();
    }
}
