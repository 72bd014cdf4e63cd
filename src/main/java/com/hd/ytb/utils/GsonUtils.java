package com.hd.ytb.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * One shared Gson for parsing the server's replies and writing request bodies.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String gsonToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * The anonymous TypeToken keeps the generic type, e.g. BaseRequestBean&lt;AtlasesItemBean&gt;.
     */
    public static <T> T stringToGson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
