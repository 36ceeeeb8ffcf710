package var3d.net.center.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object over org.json; errors come as the unchecked {@link JsonException}.
 */
public class JsonObject {
    final JSONObject object;

    public JsonObject() {
        object = new JSONObject();
    }

    public JsonObject(String json) {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonObject(JSONObject object) {
        this.object = object;
    }

    /** A JsonObject value is stored as the JSON it wraps, e.g. {"score":{"$gt":10}}. */
    public void put(String key, Object value) {
        if (value instanceof JsonObject) {
            value = ((JsonObject) value).object;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(String key) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String key) {
        try {
            return object.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray getArray(String key) {
        try {
            return new JsonArray(object.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /** The raw value: Integer, Long, Double, Boolean, String or an org.json object or array. */
    public Object getValue(String key) {
        try {
            return object.get(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
