package com.hd.ytb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hd.ytb.app.MyApp;

/**
 * Reads and writes the app's preferences file "share_data", the same file MyApp opens. The
 * methods without a Context use the application context.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        Context ctx = context == null ? MyApp.getAppContext() : context.getApplicationContext();
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value with the editor method matching its type; other objects are stored as
     * their toString().
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * Reads with the getter matching the type of defaultObject, which is returned when the key is
     * absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * An absent key gives "".
     */
    public static String getString(String key) {
        return getSp(null).getString(key, "");
    }

    public static void setString(String key, String value) {
        getSp(null).edit().putString(key, value).apply();
    }

    public static int getInteger(String key, int defValue) {
        return getSp(null).getInt(key, defValue);
    }

    public static void setInteger(String key, int value) {
        getSp(null).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp(null).getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getSp(null).edit().putBoolean(key, value).apply();
    }
}
