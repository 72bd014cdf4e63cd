/*
 * Binds each grid cell to one picture path. getView loads the file through Glide, center-cropped,
 * and shows the cell as selected or not by checking the static list, because recycled cells carry
 * no state of their own. Each cell's click listener toggles its path in that list and reports the
 * new count to OnSelectChangedListener.
 */
package com.hd.ytb.multiple_photo_take.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.ytb.R;
import com.hd.ytb.utils.Tst;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Grid of the device's pictures for TakeMultiplePhotoActivity. A tap selects or unselects a
 * picture, up to max. The choice lives in the static mSelectedImage (file paths, in the order
 * picked), which is how the calling screen reads it back; it is kept until clearSelectImage.
 */
public class MyAdapter extends BaseAdapter {

    public interface OnSelectChangedListener {
        void onSelectChanged(int count);
    }

    /**
     * Public and static, so every MyAdapter and the activity share one list. A LinkedList keeps
     * the paths in the order they were picked.
     */
    public static List<String> mSelectedImage = new LinkedList<>();

    private final Context context;
    private final List<String> imagePaths;
    private final int max;
    private final OnSelectChangedListener listener;

    /**
     * imagePaths is kept as given. With max at 0, every tap on an unselected picture only shows
     * the limit toast.
     */
    public MyAdapter(Context context, List<String> imagePaths, int max, OnSelectChangedListener listener) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.max = max;
        this.listener = listener;
    }

    public static void clearSelectImage() {
        mSelectedImage.clear();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public String getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are reused, so the image, the tick and the click listener are all set again for
        // the current path.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_multiple_photo, parent, false);
        }
        final String path = imagePaths.get(position);
        final ImageView image = (ImageView) convertView.findViewById(R.id.img_multiple_photo);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.check_multiple_photo);
        Glide.with(context).load(new File(path)).centerCrop().into(image);
        showSelected(image, check, mSelectedImage.contains(path));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is always allowed. Selecting stops at max: with max 9 and 9 already
                // picked, tapping a tenth shows the toast, returns, and the listener is not
                // called.
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                } else if (mSelectedImage.size() >= max) {
                    Tst.showShort(context, "最多只能选择" + max + "张图片");
                    return;
                } else {
                    mSelectedImage.add(path);
                }
                // The shown state is read back from the list after the change, so the cell matches
                // the list.
                showSelected(image, check, mSelectedImage.contains(path));
                if (listener != null) {
                    listener.onSelectChanged(mSelectedImage.size());
                }
            }
        });
        return convertView;
    }

    /** A selected picture is dimmed and its box ticked. */
    private static void showSelected(ImageView image, CheckBox check, boolean selected) {
        check.setChecked(selected);
        if (selected) {
            image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            image.clearColorFilter();
        }
    }
}
