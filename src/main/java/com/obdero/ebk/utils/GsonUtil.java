package com.obdero.ebk.utils;

import com.google.gson.Gson;

/**
 * Parses JSON text with one shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        return GSON.fromJson(jsonData, type);
    }
}
