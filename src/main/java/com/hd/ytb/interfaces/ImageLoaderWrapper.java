/*
 * Abstracts loading an image into an ImageView from either a URL or a resource id, with per-call
 * DisplayOption values for the activity and placeholder resources.
 */
package com.hd.ytb.interfaces;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载封装器，由外部注入具体的图片加载实现
 */

public interface ImageLoaderWrapper {
    class DisplayOption {
        public Activity context;
        public int loadingResId;
        public int loadErrorResId;
    }

    void displayImage(ImageView imageView, String url, DisplayOption option);
    void displayImage(ImageView imageView, int sourceId, DisplayOption option);
}
