/*
 * Parses JSON into a given class through one shared Gson instance; malformed input throws
 * JsonSyntaxException.
 */
package com.example.mylibrary.Tool;

import com.google.gson.Gson;

/**
 * Gson解析服务器返回的json
 */
public class JsonUtil {
    private static Gson gson = new Gson();

    public static <T> T jsonObjToJava(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
