package com.cydero.ads.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the JSON texts the game passes in and writes the JSON it gets back. Null, empty or bad JSON
 * reads as an empty result.
 */
public final class JsonUtils {

    private static final String LOG_TAG = "JsonUtils";

    private JsonUtils() {}

    /**
     * {"a":true,"b":false} gives {a=true, b=false}; a value that is no boolean reads as false.
     */
    public static Map<String, Boolean> toStringBooleanMap(String json) {
        Map<String, Boolean> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optBoolean(key));
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, "Not a JSON object: " + json);
        }
        return map;
    }

    /**
     * {"a":["x","y"]} gives {a=[x, y]}; a value that is no array makes the text bad.
     */
    public static Map<String, List<String>> toStringListMap(String json) {
        Map<String, List<String>> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toList(object.getJSONArray(key)));
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, "Not a JSON object of arrays: " + json);
            map.clear();
        }
        return map;
    }

    /**
     * ["x","y"] gives [x, y].
     */
    public static List<String> toListString(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return toList(new JSONArray(json));
        } catch (JSONException e) {
            Log.w(LOG_TAG, "Not a JSON array: " + json);
            return new ArrayList<>();
        }
    }

    public static String toJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
