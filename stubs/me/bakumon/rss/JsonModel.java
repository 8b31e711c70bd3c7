package me.bakumon.rss;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * An object that reads its fields from a JSON object and writes them as the keys of the JSON
 * object being written (Scene, Frame; the library is not identified).
 */
public interface JsonModel {
    void readFromJson(JSONObject object) throws JSONException;

    void writeToJson(JSONStringer stringer) throws JSONException;
}
