/*
 * Wraps one shared Gson for object mapping and turns org.json trees into plain Java collections.
 * Both fromJson forms end in the Type overload, which turns any runtime parse error into null.
 * Callers therefore cannot tell empty text from bad text. toMap and toValue call each other, one
 * level per nesting depth.
 */
package com.teldatro.weex.lib.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON through Gson. The fromJson forms return null for empty or malformed text.
 */
public class JsonUtil {
    /**
     * Gson is thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // The cast selects the Type overload. Without it the call would resolve back to this
        // method and recurse forever.
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * True for text that parses as a JSON object.
     */
    public static boolean isJsonString(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // An array or a primitive parses but is not an object, so "[1]" or "3" gives false.
            return JsonParser.parseString(text).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * @return a HashMap whose nested objects are HashMaps and arrays are ArrayLists
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(jsonObject.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element recurses, so [[1],{"b":2}] becomes an ArrayList holding an
                // ArrayList and a HashMap.
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL marks an explicit JSON null, so {"a":null} maps key a to a Java null.
        return value == JSONObject.NULL ? null : value;
    }
}
