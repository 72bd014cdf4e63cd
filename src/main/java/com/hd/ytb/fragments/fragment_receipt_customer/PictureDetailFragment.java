/*
 * Shows one image full-screen in a zoomable view, taking its source from an ImageBean passed in
 * the fragment arguments. A remote URL wins over a local file path, which wins over a drawable
 * resource. The remote case goes through an AsyncTask that fetches the full-size bitmap with Glide
 * on a background thread and shows a progress bar until it ends. initValue relies on initView
 * having already read the bean and found both views.
 */
package com.hd.ytb.fragments.fragment_receipt_customer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.fragments.fragment_base.BaseLazyFragment;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.views.TouchImageView;

import java.util.concurrent.ExecutionException;

/**
 * 功能描述: 图片预览Fragment
 */
public class PictureDetailFragment extends BaseLazyFragment {
    private TouchImageView img_main;
    private ProgressBar progressbar;

    private ImageBean imageBean;

    /**
     * The bean is stored as a Serializable under the key "imageBean"; initView reads it back with
     * that same key, so the two must stay in step.
     */
    public static PictureDetailFragment newInstance(ImageBean imageBean) {
        Bundle args = new Bundle();
        args.putSerializable("imageBean", imageBean);
        PictureDetailFragment fragment = new PictureDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_picture_detail;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // The bean comes only from arguments, so the fragment must be built through newInstance.
        imageBean = (ImageBean) getArguments().getSerializable("imageBean");
        img_main = (TouchImageView) parentView.findViewById(R.id.img_main);
        progressbar = (ProgressBar) parentView.findViewById(R.id.progressbar);

    }

    /**
     * 初始化监听
     */
    @Override
    public void initEvent() {

    }

    /**
     * 初始化数值
     */
    @Override
    public void initValue() {
        // If no URL, path or non-zero resource is set, nothing is loaded and both views keep the
        // visibility from the layout.
        if (!TextUtils.isEmpty(imageBean.getImgUrl())) {//网络图片
            // The stored URL is relative and is appended to the resolved server base before it is
            // fetched.
            new LoadPictureTask().execute(ServerSetting.resolve("https://cdn.example") + imageBean.getImgUrl());
        } else if (!TextUtils.isEmpty(imageBean.getImgPath())) {
            // Local sources skip the task, so the image has to be made visible here instead of in
            // onPostExecute.
            hideProgress();
            ImageUtils.loadImageFile(getActivity(), imageBean.getImgPath(), img_main);
        } else if (imageBean.getImgRes() != 0) {
            hideProgress();
            Glide.with(getActivity()).load(imageBean.getImgRes()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_main);
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    /**
     * 异步加载图片
     */
    private class LoadPictureTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // If the fragment is detached there is no context for Glide, so the task returns null
            // without fetching.
            if (getActivity() != null) {
                try {
                    // get() blocks until Glide delivers the bitmap, which is why this runs in
                    // doInBackground; SIZE_ORIGINAL asks for the source dimensions rather than the
                    // view's size.
                    bitmap = Glide.with(getActivity()).load(params[0]).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException | ExecutionException e) {
                    // On failure the bitmap stays null, and that null is what onPostExecute puts
                    // into the image view.
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap picture) {
            // A cancelled task returns without touching the views.
            if (isCancelled()) {
                return;
            }
            hideProgress();
            img_main.setImageBitmap(picture);
        }
    }

    /**
     * 显示加载进度
     */
    private void showProgress() {
        // showProgress and hideProgress always flip the image and the spinner together, so exactly
        // one of them is visible.
        img_main.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载进度
     */
    private void hideProgress() {
        img_main.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }
}
