/*
 * Hosts two favourites lists, one for collected products and one for collected stores, as
 * fragments in a single container that a title-bar switch toggles between. Each tab change goes
 * through setTabSelect, which hides the current fragment and shows or adds the chosen one, so each
 * fragment is added once and then only hidden or shown. When started through actionStartForResult,
 * the screen runs in select mode instead: it has a fixed title, puts the product fragment into
 * selection mode and offers no switch.
 */
package com.hd.ytb.activitys.activity_my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.fragments.fragment_my.FragmentCollectProduct;
import com.hd.ytb.fragments.fragment_my.FragmentCollectStore;
import com.hd.ytb.views.TitleBarView;

/**
 * @desc 我的收藏
 */

public class MyCollectActivity extends BaseTitleActivity{
    /**
     * Index into fragments of the tab now shown; -1 means nothing has been shown yet, so there is
     * nothing to hide on the first selection.
     */
    private int tabPosition = -1;
    private FragmentCollectProduct collectProduct;
    private FragmentCollectStore collectStore;
    private FragmentManager fragmentManager;
    private Fragment[] fragments = new Fragment[2];
    /**
     * Read from the "isSelect" extra in initValue; decides in initTitleView between the fixed
     * select-mode title and the two-tab switch.
     */
    private boolean isSelect = false;

    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, MyCollectActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Sets the "isSelect" extra to true so the screen opens in select mode; the plain actionStart
     * leaves it unset, which reads as false.
     */
    public static void actionStartForResult(Activity act,int requestCode) {
        Intent intent = new Intent(act, MyCollectActivity.class);
        intent.putExtra("isSelect", true);
        act.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();
        collectProduct = new FragmentCollectProduct();
        collectStore = new FragmentCollectStore();
        fragments = new Fragment[] {collectProduct, collectStore};
        // Selecting 1 then 0 adds both fragments up front: tab 1 is added while tabPosition is -1,
        // then selecting 0 hides fragment 1 and adds fragment 0, leaving the product tab visible
        // with tabPosition 0.
        setTabSelect(1);
        setTabSelect(0);
    }



    /**
     * @param position 每个tag对应的下标。0表示收藏款，1表示收藏店
     */
    private void setTabSelect (int position) {
        // Selecting the tab already shown does nothing, so repeated clicks on the same switch item
        // start no transaction.
        if (tabPosition != position) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (tabPosition != -1) {
                fragmentTransaction.hide(fragments[tabPosition]);
            }
            // A fragment is added to the container only the first time it is selected; later
            // selections just show it again.
            if (fragments[position].isAdded()) {
                fragmentTransaction.show(fragments[position]);
            } else {
                fragmentTransaction.add(R.id.frame_expand,fragments[position]);
            }
            fragmentTransaction.commit();
            tabPosition = position;
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);
    }

    @Override
    protected void initTitleView() {
        if (isSelect) {
            titleBarView.setTitle("选择收藏款式");
            // Relies on collectProduct already being created in initView.
            collectProduct.setIsSelect(isSelect);
        } else {
            titleBarView.setSwitchTitle("收藏款", "收藏店");
            titleBarView.setOnTitleSwitchListener(new TitleBarView.OnTitleSwitchListener() {
                @Override
                public void onItemClick(int index) {
                    setTabSelect(index);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }
}
