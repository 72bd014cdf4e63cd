package com.hd.ytb.dialog;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.multiple_photo_take.imageloader.MyAdapter;
import com.hd.ytb.multiple_photo_take.imageloader.TakeMultiplePhotoActivity;
import com.hd.ytb.utils.ImageUtils;
import com.rey.material.app.BottomSheetDialog;

import java.io.File;

/**
 * Bottom sheet "拍照 / 相册 / 取消" for getting a picture. The calling activity gets the result in
 * onActivityResult: 4096 from the camera (the photo is at imagePath), 4097 for one picture from
 * the album (in the intent's data), 4099 for several (in MyAdapter.mSelectedImage).
 */
public class TakePhotoDialogUtils {

    private static final int REQUEST_MULTIPLE = 4099;

    /** File the last camera shot is written to. */
    public static String imagePath;

    /** Camera, or one picture from the album. */
    public static void showTakePictureDialog(final Activity activity) {
        showDialog(activity, new Runnable() {
            @Override
            public void run() {
                ImageUtils.takePhotoFromAbnum(activity);
            }
        });
    }

    /** Camera, or up to max pictures from the album (a new choice each time). */
    public static void showTakePictureFromMultiple(final Activity activity, final int max) {
        showDialog(activity, new Runnable() {
            @Override
            public void run() {
                MyAdapter.clearSelectImage();
                TakeMultiplePhotoActivity.actionStartForResult(activity, REQUEST_MULTIPLE, max);
            }
        });
    }

    private static void showDialog(final Activity activity, final Runnable album) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_take_picture, null);
        dialog.setContentView(view);
        view.findViewById(R.id.txt_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto(activity);
            }
        });
        view.findViewById(R.id.txt_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                album.run();
            }
        });
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void takePhoto(Activity activity) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        imagePath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        ImageUtils.takePhotoFromCamera(activity, imagePath);
    }
}
