package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import timber.log.Timber;

/**
 * The app's shared Gson. The callers name the one instance as gson or PARSER; JsonParser is this
 * helper, whose fromJson wraps it for text that may be malformed.
 */
public final class JsonHelper {

    public static final Gson gson = new Gson();

    public static final Gson PARSER = gson;

    public static final JsonHelper INSTANCE = new JsonHelper();

    public static final JsonHelper JsonParser = INSTANCE;

    private JsonHelper() {
    }

    /**
     * The JSON text as an object of the class; null for null or empty text, and for text that
     * does not parse (the error is logged).
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Timber.w(e, "unparseable JSON for %s", type.getSimpleName());
            return null;
        }
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
