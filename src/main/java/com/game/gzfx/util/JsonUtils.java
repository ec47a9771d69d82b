/*
 * JSON helpers: a check for a missing key or JSON null on org.json objects, and Gson parsing of a
 * JSON array into a typed Java array.
 */
package com.game.gzfx.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Array;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * key 不存在或值为 JSON null
     */
    public static boolean isNull(JSONObject json, String key) {
        return json.isNull(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(Class<T> clazz, String json) {
        // A zero-length array of clazz supplies the T[] class that Gson needs, because the generic
        // type is erased at run time.
        Class<T[]> arrayClass = (Class<T[]>) Array.newInstance(clazz, 0).getClass();
        return new Gson().fromJson(json, arrayClass);
    }
}
