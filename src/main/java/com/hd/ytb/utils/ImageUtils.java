/*
 * Sends every string path through getImageUrl before handing it to Glide, so relative server paths
 * gain the image host while full URLs pass unchanged; local files and resource ids go to Glide
 * directly. The rounded and circular loads share clip, which paints a cropped bitmap through a
 * shader into a rounded rectangle. Photo picking starts camera, album or crop activities with the
 * request codes below, and the calling activity matches them in its result handling. After a crop,
 * the result path is read from cropTempImagePath, and getImageAbsolutePath turns a returned Uri
 * into a file path.
 */
package com.hd.ytb.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hd.ytb.app.Constants;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.app.ServerSetting;

import java.io.File;
import java.util.List;

/**
 * Image loading (Glide 3) and photo picking. Server image paths are relative, e.g.
 * "/defaults/user/01.png", and are loaded from the image host; full URLs are loaded as given.
 */
public class ImageUtils {
    /**
     * The calling activity's result handling must compare against these same values to tell
     * camera, album and crop results apart.
     */
    public static final int REQUEST_CAMERA = 4096;
    public static final int REQUEST_ALBUM = 4097;
    public static final int REQUEST_CROP = 6709;

    /**
     * Where the last takePhotoFromCrop writes its result.
     */
    public static String cropTempImagePath;

    /**
     * The loadable URL of a server path: the image host is put before a relative path.
     */
    public static String getImageUrl(String path) {
        // Empty or null paths and absolute http or https URLs are returned as they are.
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A missing leading slash is added, so "defaults/user/01.png" and "/defaults/user/01.png"
        // both become the host followed by "/defaults/user/01.png".
        return ServerSetting.resolve(ServerSetting.IMAGE_HOST) + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getImageUrlById(String id) {
        // The id becomes a relative server path, so it is resolved against the image host like any
        // other.
        return getImageUrl("/" + id + FileUtils.IMAGE_FORMAT);
    }

    public static String getDefaultGroupImage() {
        // Joins the group image prefix, "01" and the type constant; the result does not pass
        // through getImageUrl here.
        return Constants.DEFAULT_GROUP_IMAGE_URL + "01" + Constants.DEFAULT_GROUP_IMAGE_TYPE;
    }

    /**
     * Every string load below starts here, so all of them share the same host resolution.
     */
    private static DrawableRequestBuilder<String> request(Context context, String path) {
        return Glide.with(context).load(getImageUrl(path));
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        // centerCrop fills the whole view and cuts off whatever overflows.
        request(context, path).centerCrop().into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        // Resource ids skip getImageUrl entirely.
        Glide.with(context).load(resId).centerCrop().into(imageView);
    }

    /**
     * Loads a full URL (or a server path) as it is, without cropping.
     */
    public static void loadImageUrl(Context context, String url, ImageView imageView) {
        // fitCenter keeps the whole picture visible inside the view, unlike the centerCrop loads.
        request(context, url).fitCenter().into(imageView);
    }

    public static void loadImageFile(Context context, String filePath, ImageView imageView) {
        // The path goes to Glide as a File, so it is never resolved against the image host.
        Glide.with(context).load(new File(filePath)).centerCrop().into(imageView);
    }

    public static void loadImageFileRound(Context context, String filePath, ImageView imageView) {
        // Same rounded corners as loadImageRound, taken from a local file.
        Glide.with(context).load(new File(filePath)).transform(new RoundTransform(context)).into(imageView);
    }

    /**
     * A local file path is loaded from the file, anything else from the image host.
     */
    public static void loadNetOrLocalImage(Context context, String path, ImageView imageView) {
        // A path naming a directory, or a file not present on the device, takes the network branch
        // and is resolved against the image host.
        if (isPathIsLocalImage(path)) {
            loadImageFile(context, path, imageView);
        } else {
            loadImage(context, path, imageView);
        }
    }

    /**
     * Loads scaled to the view.
     */
    public static void loadImageScale(Context context, String path, ImageView imageView) {
        // Same request as loadImage: cropped at the size the view lays out to.
        request(context, path).centerCrop().into(imageView);
    }

    /**
     * Loads at the given size, written "WxH" (e.g. "100x200").
     */
    public static void loadImageScale(Context context, String path, ImageView imageView, String size) {
        // "100x200" splits into {"100", "200"}; a null size gives no parts and falls back to the
        // unsized load.
        String[] parts = size == null ? new String[0] : size.split("x");
        // The length checks reject empty parts such as "x200", because isDigitsOnly is true for an
        // empty string.
        if (parts.length == 2 && TextUtils.isDigitsOnly(parts[0]) && TextUtils.isDigitsOnly(parts[1])
                && parts[0].length() > 0 && parts[1].length() > 0) {
            // override fixes the decoded size in pixels instead of taking the view's size.
            request(context, path).centerCrop().override(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])).into(imageView);
        } else {
            loadImageScale(context, path, imageView);
        }
    }

    /**
     * Loads at the picture's own aspect ratio: the view keeps its width and gets the matching
     * height.
     */
    public static void loadImageGetSize(Context context, String path, final ImageView imageView) {
        // A SimpleTarget receives the decoded bitmap in a callback instead of Glide setting it on
        // the view, so the height can be adjusted first.
        Glide.with(context).load(getImageUrl(path)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Before layout the width is 0; the height is then left alone and only the bitmap
                // is set.
                int width = imageView.getWidth();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (width > 0 && params != null && bitmap.getWidth() > 0) {
                    // A view 300 wide showing a 600x400 bitmap gets 300 * 400 / 600 = 200; integer
                    // division rounds down.
                    params.height = width * bitmap.getHeight() / bitmap.getWidth();
                    imageView.setLayoutParams(params);
                }
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public static void loadImageRound(Context context, String path, ImageView imageView) {
        request(context, path).transform(new RoundTransform(context)).into(imageView);
    }

    public static void loadImageRound(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).transform(new RoundTransform(context)).into(imageView);
    }

    /**
     * Rounded, with defRes shown while loading, for a failed load and for an empty path.
     */
    public static void loadImageRound(Context context, ImageView imageView, String path, int defRes) {
        // An empty path skips the network request and shows defRes rounded right away.
        if (TextUtils.isEmpty(path)) {
            loadImageRound(context, defRes, imageView);
        } else {
            request(context, path).placeholder(defRes).error(defRes).transform(new RoundTransform(context)).into(imageView);
        }
    }

    public static void loadImageCircle(Context context, String path, ImageView imageView) {
        // CircleTransform ignores the view size and yields a circle as wide as the picture's
        // shorter side.
        request(context, path).transform(new CircleTransform(context)).into(imageView);
    }

    public static void loadImageCircle(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * An empty path loads the default user picture.
     */
    public static void loadImageCircleWithDefault(Context context, ImageView imageView, String path) {
        // The default constant goes through getImageUrl like any other path.
        loadImageCircle(context, TextUtils.isEmpty(path) ? Constants.IMAGE_CUSTOMER : path, imageView);
    }

    public static int getImageWidth(int resId) {
        return decodeBounds(resId).outWidth;
    }

    public static int getImageHeight(int resId) {
        return decodeBounds(resId).outHeight;
    }

    /**
     * With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight, and its
     * returned bitmap is ignored.
     */
    private static BitmapFactory.Options decodeBounds(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MyApp.getAppContext().getResources(), resId, options);
        return options;
    }

    /**
     * A small square of one colour, e.g. for a colour swatch.
     */
    public static Bitmap getBitmapByRGB(int red, int green, int blue) {
        // 40 by 40 pixels; Color.rgb sets full alpha, and eraseColor fills every pixel with it.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(red, green, blue));
        return bitmap;
    }

    /**
     * The server's picture field: the paths joined with ",".
     */
    public static String getStringPic(List<String> paths) {
        // ["/a.png", "/b.png"] gives "/a.png,/b.png"; a null list gives "".
        return paths == null ? "" : TextUtils.join(",", paths);
    }

    /**
     * True for a path of a file on this device; server paths are not local files.
     */
    public static boolean isPathIsLocalImage(String path) {
        // Checks the file system, so the answer depends on the file existing at the moment of the
        // call.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static void takePhotoFromCamera(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to path; the result under
        // REQUEST_CAMERA then refers to that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void takePhotoFromAbnum(Activity activity) {
        // The picked item's Uri can be turned into a file path with getImageAbsolutePath.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Crops the picture at path to a square; the result goes to cropTempImagePath.
     */
    public static void takePhotoFromCrop(Activity activity, String path) {
        // Set before the crop starts so the result handler can read the path the cropper was told
        // to write to; each new crop call replaces it.
        cropTempImagePath = FileUtils.getTempImagePath().getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 with a 300 by 300 output gives a square, and return-data false asks for the
        // file at EXTRA_OUTPUT instead of a bitmap in the result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropTempImagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The file path behind a picked picture's Uri, or null when it has none.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // For a file Uri, its path already is the file path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document ids have the form "type:rest" and are split on the colon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // "primary:DCIM/a.jpg" gives the external storage directory + "/DCIM/a.jpg"; the
                // part before the colon is not used.
                return split.length > 1 ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // "raw:/storage/x.jpg" gives "/storage/x.jpg".
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    // The last colon-separated part, or the whole id, is read as the download row
                    // number; a non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // "image:42" looks up the row whose _ID is 42 in the external images table.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // Other document providers are not mapped and give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is asked for its own DATA column.
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row, or null for a null cursor, no rows or any
     * exception, which is logged.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Lg.e("getImageAbsolutePath", String.valueOf(e));
        } finally {
            if (cursor != null) {
                // Runs in finally, so the cursor is also closed when the try returns early.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Center-cropped to a circle.
     */
    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The square side is the shorter edge, so 400x300 gives 300 and a circle of radius
            // 150.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap square = TransformationUtils.centerCrop(null, toTransform, size, size);
            return clip(square, size, size, size / 2f);
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key for transformed results, so circle and
            // rounded results of one picture are cached apart.
            return "com.hd.ytb.CircleTransform";
        }
    }

    /**
     * Center-cropped with rounded corners (a tenth of the shorter side).
     */
    private static class RoundTransform extends BitmapTransformation {
        RoundTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops to the size Glide asks for; a 200x100 result gets a corner radius of 100 / 10
            // = 10.
            Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
            return clip(cropped, cropped.getWidth(), cropped.getHeight(), Math.min(cropped.getWidth(), cropped.getHeight()) / 10f);
        }

        @Override
        public String getId() {
            return "com.hd.ytb.RoundTransform";
        }
    }

    /**
     * Draws the source through a CLAMP shader into a rounded rectangle of the given size, leaving
     * the corners outside it transparent; a radius of half the side gives a circle.
     */
    private static Bitmap clip(Bitmap source, int width, int height, float radius) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }
}
