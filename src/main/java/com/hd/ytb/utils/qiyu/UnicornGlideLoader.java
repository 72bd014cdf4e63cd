package com.hd.ytb.utils.qiyu;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The customer-service chat's image loader, backed by Glide.
 */
public class UnicornGlideLoader implements UnicornImageLoader {

    /**
     * Loads a picture of the chat synchronously (off the main thread); width or height of 0 or
     * less means the original size. Null when the load fails.
     */
    public Bitmap loadImageSync(String uri, int width, int height) {
        int w = width > 0 ? width : Target.SIZE_ORIGINAL;
        int h = height > 0 ? height : Target.SIZE_ORIGINAL;
        try {
            return Glide.with(MyApp.getAppContext()).load(ImageUtils.getImageUrl(uri)).asBitmap().into(w, h).get();
        } catch (Exception e) {
            Lg.e("UnicornGlideLoader", String.valueOf(e));
            return null;
        }
    }
}
