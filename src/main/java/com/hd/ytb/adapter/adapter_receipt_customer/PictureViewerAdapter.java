/*
 * Pages through a list of images, building one zoomable TouchImageView per page. instantiateItem
 * first shows a placeholder icon, then loads from the first non-empty source in this order: remote
 * URL, local file path, drawable resource. For a URL it also starts LoadPictureTask, which fetches
 * the picture at original size on a background thread and swaps it into that page's view. A
 * progress dialog stays up while each task runs.
 */
package com.hd.ytb.adapter.adapter_receipt_customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseViewPagerAdapter;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.views.TouchImageView;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PictureViewerAdapter extends BaseViewPagerAdapter {
    private List<ImageBean> imageBeanList;
    /**
     * Holds only the most recently created page; each task keeps its own target instead of reading
     * this field.
     */
    TouchImageView imageView;
    private Context context;

    public PictureViewerAdapter(Context context, List<ImageBean> imageBeanList) {
        super(context, imageBeanList);
        this.imageBeanList = imageBeanList;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        imageView = new TouchImageView(context);
        ImageBean bean = imageBeanList.get(position);
        // The placeholder stays in place when the bean has no source at all.
        imageView.setImageResource(R.drawable.ytb_icon);
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            ImageUtils.loadImage(context, bean.getImgUrl(), imageView);
            // reload the full-size picture from the image host
            new LoadPictureTask(imageView).execute(ServerSetting.resolve(ServerSetting.IMAGE_HOST) + bean.getImgUrl());
        } else if (!TextUtils.isEmpty(bean.getImgPath())) {
            ImageUtils.loadImageFile(context, bean.getImgPath(), imageView);
        } else if (bean.getImgRes() != 0) {
            ImageUtils.loadImage(context, bean.getImgRes(), imageView);
        }
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    private class LoadPictureTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Captured at creation so the bitmap lands on the page that started the task, even after
         * later pages overwrite imageView.
         */
        private final TouchImageView target;

        LoadPictureTask(TouchImageView target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch, so each started task opens a dialog.
            DialogUtil.showProgressDialog(context);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap picture = null;
            if (context != null) {
                try {
                    // get() blocks until the bitmap is decoded, which is why this runs in
                    // doInBackground and not on the main thread. SIZE_ORIGINAL asks for the
                    // full-size image rather than one scaled to the view. Any failure is printed
                    // and null is returned.
                    picture = Glide.with(context)
                            .load(params[0])
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)  // Width and height
                            .get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }

            return picture;
        }

        @Override
        protected void onPostExecute(Bitmap picture) {
            // A null picture leaves whatever ImageUtils had already put in the view.
            if (!isCancelled()) {
                DialogUtil.dismissDialog();
                if (picture != null) {
                    target.setImageBitmap(picture);
                }
            }
        }
    }
}
