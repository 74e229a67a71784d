/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: reads a path through nested JSON objects. */
package galnofen.android.util;

import org.json.JSONObject;

public class JsonHelper {
    public static Node traverse(JSONObject json, String... path) {
        Object value = json;
        for (String key : path) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        }
        return new Node(value);
    }

    /** The value at the end of the path, or null where the path is missing. */
    public static class Node {
        private final Object value;

        private Node(Object value) {
            this.value = value;
        }

        public boolean asBoolean(boolean fallback) {
            return value instanceof Boolean ? (Boolean) value : fallback;
        }

        public JSONObject asJSONObject() {
            return value instanceof JSONObject ? (JSONObject) value : null;
        }
    }
}
