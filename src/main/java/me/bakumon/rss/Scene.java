/*
 * JSON model holding an id, an optional name and a list of frames. It is read from and written to
 * JSON through the JsonFields helpers, and equals and hashCode compare all three fields by value.
 */
package me.bakumon.rss;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Scene implements JsonModel {
    private long id;
    private String name;
    private List frames;

    /**
     * Only objects of exactly the Scene class can be equal, so subclasses never match. Ids, names
     * and frame lists must all be equal, and a null name or list equals only null.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || Scene.class != obj.getClass()) {
            return false;
        }
        Scene scene = (Scene) obj;
        if (this.id != scene.id) {
            return false;
        }
        String str = this.name;
        if (str != null ? !str.equals(scene.name) : scene.name != null) {
            return false;
        }
        List list = this.frames;
        if (list != null) {
            result = list.equals(scene.frames);
        } else if (scene.frames != null) {
            result = false;
        }
        return result;
    }

    /**
     * Combines id, name and frames with the usual 31 multiplier. Example: id 1 with a null name
     * and null frames gives (1 * 31 + 0) * 31 + 0 = 961.
     */
    @Override
    public int hashCode() {
        long j = this.id;
        String str = this.name;
        int hashCode = (((((int) (j ^ (j >>> 32))) * 31) + (str != null ? str.hashCode() : 0)) * 31);
        List list = this.frames;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        this.id = object.getLong("id");
        this.name = object.optString("name", null);
        this.frames = JsonFields.readList(object, "frames", Frame.creator());
    }

    @Override
    public void writeToJson(JSONStringer stringer) throws JSONException {
        JsonFields.writeLong(stringer, "id", this.id);
        JsonFields.writeString(stringer, "name", this.name);
        JsonFields.writeList(stringer, "frames", this.frames);
    }

    public void setFrames(List list) {
        this.frames = list;
    }

    public void setId(long j) {
        this.id = j;
    }

    public void setName(String str) {
        this.name = str;
    }
}
