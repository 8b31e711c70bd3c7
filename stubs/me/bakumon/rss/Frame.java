package me.bakumon.rss;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * One frame of a Scene (the library is not identified). No field of it is known, so it reads and
 * writes an empty JSON object, and any two frames are equal.
 */
public class Frame implements JsonModel {
    private static final JsonCreator CREATOR = new JsonCreator() {
        @Override
        public JsonModel create() {
            return new Frame();
        }
    };

    public static JsonCreator creator() {
        return CREATOR;
    }

    @Override
    public void readFromJson(JSONObject object) {
    }

    @Override
    public void writeToJson(JSONStringer stringer) {
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == Frame.class;
    }

    @Override
    public int hashCode() {
        return Frame.class.hashCode();
    }
}
