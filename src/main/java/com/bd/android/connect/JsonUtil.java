package com.bd.android.connect;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON form of the connect SDK's objects (events, commands, notifications, subscriptions), through
 * Gson.
 */
public class JsonUtil {

    /**
     * One shared instance serves every call; Gson instances are thread-safe, so concurrent calls
     * need no lock.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonObj(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return the object read from the JSON text, or null when the text is not that object's JSON
     */
    public static <T> T fromJsonToObj(String json, Class<T> type) {
        // Only syntax errors become null; other Gson failures still reach the caller. A null json
        // also yields null.
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
