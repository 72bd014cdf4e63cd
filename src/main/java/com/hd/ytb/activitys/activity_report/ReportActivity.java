/*
 * Shows a daily report as two swipeable tabs, client and style number, each a fragment held in a
 * pager. initView finds the tab bar and pager, creates both fragments and installs the adapter.
 * initEvent then links the tab bar to the pager and hooks fragment view creation, so it relies on
 * the views found in initView. A chosen store reaches the tabs by two paths: tabs already built
 * get it at once through onStoreSelect, and tabs built later get the inherited store field when
 * their view appears.
 */
package com.hd.ytb.activitys.activity_report;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SideBarActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.fragments.fragment_report.ReportClientFragment;
import com.hd.ytb.fragments.fragment_report.ReportGirardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报：店内客户和款号两个标签页，门店从 "store" extra 带入，也可在侧边栏切换
 */
public class ReportActivity extends SideBarActivity implements View.OnClickListener {
    /**
     * Kept as fields so onStoreSelect can reach the same instances that were handed to the pager.
     */
    private ReportClientFragment clientFragment;
    private ReportGirardFragment girardFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        findViewById(R.id.image_title_back).setOnClickListener(this);
        findViewById(R.id.image_title_select).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.report_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.report_viewPager);

        clientFragment = new ReportClientFragment();
        girardFragment = new ReportGirardFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(clientFragment);
        fragments.add(girardFragment);
        List<String> titles = new ArrayList<>();
        titles.add("店内客户");
        titles.add("款号");
        // Titles are matched to fragments by index, so the first tab shows clients and the second
        // shows style numbers.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
    }

    @Override
    public void initEvent() {
        // Linking here gives the tab bar its tab titles from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // A tab's views exist only once the pager has built it; the store picked before that
        // (from the intent or the staff's own store) is handed over then, before its first load.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Only fragments of the side-bar base type are given the store; the false flag on
                // registration keeps nested child fragments out of this callback.
                if (store != null && f instanceof CustomSwipeSideFragment) {
                    ((CustomSwipeSideFragment) f).setSelectStore(store);
                    ((CustomSwipeSideFragment) f).initSideView();
                }
            }
        }, false);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onStoreSelect(Store store) {
        // Both tabs follow the picked store; a tab not built yet gets it when its view is created.
        if (clientFragment.getView() != null) {
            // getView() stays null until the pager has built the tab, so these checks keep the
            // call away from a fragment that has no views yet.
            clientFragment.onStoreSelect(store);
        }
        if (girardFragment.getView() != null) {
            girardFragment.onStoreSelect(store);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_select:
                showSideBar_Shop();
                break;
        }
    }
}
