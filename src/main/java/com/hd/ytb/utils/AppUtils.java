/*
 * Reads this app's package info and the device build facts; each version getter looks the package
 * up again through getPackageInfo and falls back to a default when the lookup fails.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version and device facts for the User-Agent and the update check.
 */
public class AppUtils {

    /**
     * Returns null when the package manager cannot find this app's own package name, which the
     * getters below turn into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "" when the package has no version name.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for an unknown version code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
