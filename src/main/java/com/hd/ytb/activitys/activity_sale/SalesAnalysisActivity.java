/*
 * Hosts three sales-analysis pages (style share, customer share, sales trend) in a ViewPager tied
 * to a TabLayout, inside a side-bar activity. initEvent builds the three fragments, so
 * onStoreSelect and onStart, which forward the store to them, need it to have run first. Store
 * choices from the side bar and the inherited store on each start are passed to every fragment.
 * The search icon opens a search screen whose item taps lead to customer or style detail screens.
 */
package com.hd.ytb.activitys.activity_sale;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SideBarActivity;
import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.fragments.fragment_sale.CustomerProportionFragment;
import com.hd.ytb.fragments.fragment_sale.SalesTrendFragment;
import com.hd.ytb.fragments.fragment_sale.StyleProportionFragment;
import com.hd.ytb.interfaces.OnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description：销售分析
 */

public class SalesAnalysisActivity extends SideBarActivity implements View.OnClickListener {

    /**
     * Parallel to fragments: title i labels page i, and the adapter reads both lists by the same
     * index.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Kept as fields so store changes can reach each page directly; they stay null until initEvent
     * runs.
     */
    private StyleProportionFragment styleProportionFragment;
    private CustomerProportionFragment customerProportionFragment;
    private SalesTrendFragment salesTrendFragment;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;

    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;
    private TabLayout tabs;
    private ViewPager vp_main;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sales_analysis;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        text_title.setText(R.string.sale_analysis);
    }

    @Override
    public void onStoreSelect(Store store) {
        // Every page gets the new store, not only the visible one, which relies on all pages being
        // kept alive.
        styleProportionFragment.onStoreSelect(store);
        customerProportionFragment.onStoreSelect(store);
        salesTrendFragment.onStoreSelect(store);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
        image_title_serch.setOnClickListener(this);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(getString(R.string.product_number_percentage));
        styleProportionFragment = StyleProportionFragment.newInstance(getString(R.string.product_number_percentage));
        fragments.add(styleProportionFragment);
        titles.add(getString(R.string.customer_percentage));
        customerProportionFragment = CustomerProportionFragment.newInstance();
        fragments.add(customerProportionFragment);
        titles.add(getString(R.string.sale_trend));
        salesTrendFragment = SalesTrendFragment.newInstance(getString(R.string.sale_trend));
        fragments.add(salesTrendFragment);
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // A limit of 4 exceeds the 3 pages, so no page is destroyed when off screen and each keeps
        // receiving store updates.
        vp_main.setOffscreenPageLimit(4);
        tabs.setupWithViewPager(vp_main);

        //切换Fragment
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match pager indices because the tabs were built from this same
                // adapter.
                vp_main.setCurrentItem(tab.getPosition());
                // Runs on every tab selection, whichever tab was chosen.
                CustomerProportionFragment.showNoIpadWarnMsg(mContext, null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start, so returning from a detail screen pushes the current store to
        // the pages again.
        styleProportionFragment.setCurrentStore(store);
        customerProportionFragment.setCurrentStore(store);
        salesTrendFragment.setCurrentStore(store);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                showSideBar_Shop();
                break;
            case R.id.image_title_serch:
                // Fresh empty lists are made before each launch, so the search screen never gets
                // lists from an earlier search.
                initSearchList();
                SearchActivity.actionStart(mContext, STATUS.BOTH, new OnSearchClickListener() {
                    @Override
                    public void OnClientItemClick(Context mContext, SearchBean searchBean) {
                        // The Context handed back is cast to Activity, so it must be one; customer
                        // items pass id then name.
                        CustomerBuyInfoActivity.actionStart((Activity) mContext, searchBean.getId(), searchBean.getName(), null);
                    }

                    @Override
                    public void OnStyleItemClick(Context mContext, SearchBean searchBean) {
                        // Style items pass name before id, the reverse of the customer call, plus
                        // the current store.
                        SingleParagraphSaleActivity.actionStart((Activity) mContext, searchBean.getName(), searchBean.getId(), store);
                    }
                }, customerSearchList, styleSearchList);
                break;
        }
    }

    private List<SearchBean> customerSearchList;
    private List<SearchBean> styleSearchList;


    private void initSearchList() {
        customerSearchList = new ArrayList<>();
        styleSearchList = new ArrayList<>();
    }

    /**
     * Linear scan returning true at the first bean whose non-empty id equals id; a null list gives
     * false, null beans and empty ids are skipped, and a null id never matches. For ids a, empty,
     * b and id b, the empty entry is skipped and the result is true.
     */
    private boolean isItemInList(List<SearchBean> searchBeans, String id) {
        boolean isInList = false;

        if (searchBeans != null) {
            for (SearchBean bean : searchBeans) {
                if (bean != null && !TextUtils.isEmpty(bean.getId()) && bean.getId().equals(id)) {
                    isInList = true;
                    break;
                }
            }
        }

        return isInList;
    }
}
