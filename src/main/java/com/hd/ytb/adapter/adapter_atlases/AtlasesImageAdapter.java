/*
 * ViewPager adapter showing one image per atlas picture, scaled to a size taken from the screen.
 * Pages are inflated fresh in instantiateItem and removed in destroyItem. Each page view is its
 * own key, which isViewFromObject compares by identity. Tapping a page turns the whole list into
 * ImageBean URLs and opens PictureViewerActivity at that index.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_receipt_customer.PictureViewerActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集-图片列表
 */
public class AtlasesImageAdapter extends PagerAdapter {
    private Context context;
    private List<AtlasesPicture> pictures;
    private int imageWidth;
    private int imageHeight;

    public AtlasesImageAdapter(Context context, List<AtlasesPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
        // Width is the screen width minus 20, and height is two thirds of the screen height with
        // the division done first. On a 1080x1920 screen, 1920 / 3 * 2 = 1280, giving the size
        // string "1060x1280".
        this.imageWidth = ScreenUtils.getScreenWidth(context) - 20;
        this.imageHeight = ScreenUtils.getScreenHeight(context) / 3 * 2;
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of throwing.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.layout_common_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_content);

        AtlasesPicture item = pictures.get(position);
        // A stored path takes priority over a resource. A picture with neither leaves the image
        // view empty.
        if (MyStringUtils.isNotEmpty(item.getPath())) {
            ImageUtils.loadImageScale(context, item.getPath(), imageView, imageWidth + "x" + imageHeight);
        } else if (item.getImageResource() != 0) {
            ImageUtils.loadImage(context, item.getImageResource(), imageView);
        }

        // The page must be added to the container here. destroyItem removes the same view when the
        // pager drops the page.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(position);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 更新pictures
     */
    public void updateList(List<AtlasesPicture> pictures) {
        this.pictures = pictures;
        // getItemPosition returns POSITION_NONE, so PagerAdapter rebuilds pages already built as
        // well as refreshing the count.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 显示图片
     */
    public void showImage(int position) {
        // Nothing happens when the list is null. Each picture's path becomes one URL, so the
        // viewer list matches the pager one-to-one and position lines up.
        if (pictures != null) {
            List<ImageBean> imgList = new ArrayList<>();
            for (AtlasesPicture item : pictures) {
                ImageBean imageBean = new ImageBean();
                String url = item.getPath();
                imageBean.setImgUrl(url);
                imgList.add(imageBean);
            }
            // The context must be an Activity for this cast.
            PictureViewerActivity.actionStart((Activity) context, imgList, position);
        }
    }
}
