package com.hd.ytb.utils;

import com.hd.ytb.app.Constants;

import java.util.UUID;

public class MyStringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Badge text: counts above 99 show as "99+".
     */
    public static String getRemindCount(int count) {
        int max = Integer.parseInt(Constants.MAX_REMIND);
        return count > max ? Constants.MAX_REMIND + "+" : String.valueOf(count);
    }

    /**
     * A random id without dashes, used for upload file names.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Hides a name: the first character stays and the rest become '*', e.g. "张小明" gives "张**".
     */
    public static String str2Star(String str) {
        if (isEmpty(str)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(str.substring(0, 1));
        for (int i = 1; i < Math.max(str.length(), 2); i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
