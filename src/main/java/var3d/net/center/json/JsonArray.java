package var3d.net.center.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array over org.json; errors come as the unchecked {@link JsonException}.
 */
public class JsonArray {
    final JSONArray array;

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public JsonObject getObject(int index) {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }
}
