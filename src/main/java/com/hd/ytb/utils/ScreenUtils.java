/*
 * Reads the screen size in pixels and the density factor from the context's DisplayMetrics,
 * fetched anew on each call.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * Density is the dp-to-pixel scale, e.g. 2.0 means 10dp spans 20 pixels.
     */
    public static float getSceenDensity(Context context) {
        return getMetrics(context).density;
    }
}
