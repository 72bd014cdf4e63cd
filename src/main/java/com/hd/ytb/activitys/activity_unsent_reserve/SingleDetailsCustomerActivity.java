/*
 * Shows one customer's reserve, unsent and purchase quantities as three swipeable tabs.
 * actionStart packs the starting tab index, store id, customer id, customer name and store into an
 * Intent. initView reads those extras back, builds the three fragments and selects the starting
 * tab. onStart then hands the ids to each fragment. initView has to run before onStart, because
 * onStart dereferences the fragment fields that initView creates.
 */
package com.hd.ytb.activitys.activity_unsent_reserve;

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
import com.hd.ytb.fragments.fragment_unsent_reserve.CustomerPurchaseFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.CustomerReserveFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.CustomerUnsentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */

public class SingleDetailsCustomerActivity extends SideBarActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView title_back;
    private ImageView title_search;
    private ImageView title_switch;
    private TextView title_text;
    /**
     * Index of the tab to open first: 0 is reserve, 1 is unsent and 2 is purchase, following the
     * order in which initView adds the fragments.
     */
    private int type;
    private String storeId;
    private String customerId;
    private String customerName;
    private CustomerReserveFragment customerReserveFragment;
    private CustomerUnsentFragment customerUnsentFragment;
    private CustomerPurchaseFragment customerPurchaseFragment;


    /**
     * p becomes the "type" extra and so the starting tab. For example, UnsentReserveActivity
     * passes 1 from its unsent tab, which opens 未发量 here. currentStore is stored under "store", so
     * Store must be a type that Intent.putExtra accepts.
     */
    public static void actionStart(Activity context, int p, String storeId, String customerId, String customerName, Store currentStore) {
        Intent intent = new Intent(context, SingleDetailsCustomerActivity.class);
        intent.putExtra("type", p);
        intent.putExtra("storeId", storeId);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerName", customerName);
        intent.putExtra("store", currentStore);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_single_details_main_customer;
    }

    @Override
    public void initView() {
        // A missing "type" extra falls back to 0, the reserve tab. Missing string extras come back
        // as null and are handed to the fragments unchanged in onStart.
        type = getIntent().getIntExtra("type", 0);
        storeId = getIntent().getStringExtra("storeId");
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        initTitle();
        mTabLayout = (TabLayout) findViewById(R.id.single_details_customer_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.single_details_customer_viewPager);
        // The fragment list and the title list are paired by index, so both must keep the same
        // order and length, or the tab labels will sit over the wrong pages.
        List<Fragment> data_fragment = new ArrayList<Fragment>();
        customerReserveFragment = new CustomerReserveFragment();
        customerUnsentFragment = new CustomerUnsentFragment();
        customerPurchaseFragment = new CustomerPurchaseFragment();
        data_fragment.add(customerReserveFragment);
        data_fragment.add(customerUnsentFragment);
        data_fragment.add(customerPurchaseFragment);
        List<String> data_title = new ArrayList<String>();
        data_title.add("预订量");
        data_title.add("未发量");
        data_title.add("采购量");
        FragmentViewPagerAdapter fvpAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), data_fragment, data_title);
        mViewPager.setAdapter(fvpAdapter);
        // This call has to come after setAdapter, because the pager has no pages to select before
        // it.
        mViewPager.setCurrentItem(type);
    }

    @Override
    public void initEvent() {
        // setupWithViewPager builds one tab per adapter page and takes each label from the
        // adapter's titles, so it relies on initView having already set the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initValue() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The fragments are created in initView, so they must exist before the first onStart. The
        // ids are pushed again on every onStart, including when returning to this screen, and the
        // store goes on to the purchase tab's history button.
        customerReserveFragment.setData(storeId, customerId, customerName);
        customerUnsentFragment.setData(storeId, customerId, customerName);
        customerPurchaseFragment.setData(storeId, customerId, customerName);
        customerPurchaseFragment.onStoreSelect(store);
    }

    /**
     * Left empty, so a store selection reported to this activity reaches none of its fragments.
     * They only receive ids and the store through onStart.
     */
    @Override
    public void onStoreSelect(Store store) {

    }

    /**
     * initTitle
     */
    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_search = (ImageView) findViewById(R.id.image_title_serch);
        title_switch = (ImageView) findViewById(R.id.image_title_select);
        title_text = (TextView) findViewById(R.id.text_product_title);

        // Only the back icon stays active, and it just finishes the activity. The search and
        // store-switch icons are hidden.
        title_text.setText("客户详情");
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_search.setVisibility(View.GONE);
        title_switch.setVisibility(View.GONE);
    }


}
