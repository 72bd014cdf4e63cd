package com.hd.ytb.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels, rounded: 20 dp at density 2.0 gives 40 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
