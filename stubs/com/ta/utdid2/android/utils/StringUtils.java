// Stand-in for the string helper of the UTDID device-id SDK (no registry serves it).
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
