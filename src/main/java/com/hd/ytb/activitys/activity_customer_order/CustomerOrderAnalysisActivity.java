/*
 * Shows customer order analysis in two swipeable tabs, each a CustomerOrderFragment, with a store
 * picker in the title bar. initEvent creates both fragments and binds them to the ViewPager and
 * TabLayout; onStart and onStoreSelect then hand the current or chosen store to both. The fragment
 * fields are read in onStart and onStoreSelect, so initEvent must already have set them.
 */
package com.hd.ytb.activitys.activity_customer_order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SideBarActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.fragments.fragment_customer_order.CustomerOrderFragment;
import com.hd.ytb.fragments.fragment_sale.CustomerProportionFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderAnalysisActivity extends SideBarActivity implements View.OnClickListener {

    private ViewPager vp_main;
    private TabLayout tabs;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;
    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;

    private CustomerOrderFragment countCustomerOrderFragment;
    private CustomerOrderFragment priceCustomerOrderFragment;


    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void actionStart(Activity activity){
        Intent intent = new Intent(activity,CustomerOrderAnalysisActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both tabs receive the inherited store whenever the screen becomes visible; this fails if
        // initEvent has not created the fragments yet.
        countCustomerOrderFragment.setCurrentStore(store);
        priceCustomerOrderFragment.setCurrentStore(store);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_analysis;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        text_title.setText(R.string.customer_order_analysis);
        // The search icon is hidden, matching its empty case in onClick.
        image_title_serch.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(getString(R.string.customer_order_count));
        // Argument 1 pairs with the order-count title and 2 with the order-price title; titles and
        // fragments are appended in the same order so their indexes line up.
        countCustomerOrderFragment = CustomerOrderFragment.newInstance(1);

        fragments.add(countCustomerOrderFragment);
        titles.add(getString(R.string.customer_order_price));
        priceCustomerOrderFragment = CustomerOrderFragment.newInstance(2);
        fragments.add(priceCustomerOrderFragment);


        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // A limit of 3 exceeds the two pages, so both pages stay alive while off screen.
        vp_main.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(vp_main);
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab; every selection also calls showNoIpadWarnMsg
                // with a null second argument.
                vp_main.setCurrentItem(tab.getPosition());
                        CustomerProportionFragment.showNoIpadWarnMsg(mContext,null);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                // The store picked in the parent's side bar comes back through onStoreSelect.
                showSideBar_Shop();
                break;
            case R.id.image_title_serch:
                break;
        }
    }

    @Override
    public void onStoreSelect(Store store) {
        // Sends the chosen store to both tabs so they stay on the same store.
        countCustomerOrderFragment.onStoreSelect(store);
        priceCustomerOrderFragment.onStoreSelect(store);
    }
}
