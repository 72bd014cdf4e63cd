/*
 * Shows a list of images as swipeable pages with a "current/total" counter in the toolbar title.
 * actionStart packs the list and the starting index into the Intent. initView unpacks them, builds
 * one PictureDetailFragment per image and fills the pager. initEvent wires the back button and a
 * page listener, then jumps to the starting page so the counter follows whichever page is
 * selected.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.fragments.fragment_receipt_customer.PictureDetailFragment;
import com.hd.ytb.manage_utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout view_title;//toolbar
    private ImageView image_title_back;// 返回按钮
    private RelativeLayout rlayout_right;

    private TextView text_title;

    private List<ImageBean> imgList;
    private int position;
    private String centerTitle;

    private ViewPager vp_main;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<Fragment> fragmentList;

    /**
     * initView casts the list back to ArrayList, so the list passed here must be an ArrayList and
     * its items must be serializable.
     */
    public static void actionStart(Activity activity, List<ImageBean> imgList, int position) {
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        intent.putExtra("imgList", (Serializable) imgList);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_viewer;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        imgList = (ArrayList<ImageBean>) intent.getSerializableExtra("imgList");
        // The field's current value, 0 for a new activity, is the fallback when no index was
        // passed.
        position = intent.getIntExtra("position", position);
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title = (TextView) findViewById(R.id.text_product_title);
        vp_main = (ViewPager) findViewById(R.id.vp_main);

        // The right-hand toolbar area is hidden because this screen has no action for it.
        rlayout_right.setVisibility(View.GONE);
        fragmentList = new ArrayList<Fragment>();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                fragmentList.add(PictureDetailFragment.newInstance(imgList.get(i)));
            }
        }
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // The limit equals the image count, so every page fragment stays alive once created and
        // swiping back never rebuilds an image page; with no list the limit given is 0.
        vp_main.setOffscreenPageLimit(imgList == null ? 0 : imgList.size());

        // With 3 images the title starts as "1/3"; an empty or missing list shows a fixed caption
        // instead of a counter.
        if (imgList != null && imgList.size() != 0) {
            centerTitle = "1/" + imgList.size();
            text_title.setText(centerTitle);
        } else {
            text_title.setText("查看图片");
        }

        // 线下伙伴
        if (UserUtils.isUnderLine()) {
            // Offline-partner users get a different toolbar background colour.
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        }
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);

        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so selecting index 2 of 3 images shows "3/3".
                centerTitle = (position + 1) + "/" + imgList.size();
                text_title.setText(centerTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs after the listener is registered, so a non-zero start index fires
        // onPageSelected and updates the counter. For index 0 no new page is selected, and the
        // "1/N" text from initView stays.
        vp_main.setCurrentItem(position);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                // The toolbar back icon acts the same as the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
