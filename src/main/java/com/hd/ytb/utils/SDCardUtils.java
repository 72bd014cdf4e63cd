/*
 * Reads the external storage directory from Environment and returns its absolute path as text.
 */
package com.hd.ytb.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具类
 */
public class SDCardUtils {

    /**
     * SD卡根目录，以分隔符结尾（FileUtils 直接在后面拼接目录名）
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
