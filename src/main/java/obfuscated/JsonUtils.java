package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON to text for logs.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Indented form; "null" for a null array. */
    public static String format(JSONArray array) {
        if (array == null) {
            return "null";
        }
        try {
            return array.toString(2);
        } catch (JSONException e) {
            return array.toString();
        }
    }

    /** One-line form; "null" for a null array. */
    public static String toLogString(JSONArray array) {
        return array == null ? "null" : array.toString();
    }
}
