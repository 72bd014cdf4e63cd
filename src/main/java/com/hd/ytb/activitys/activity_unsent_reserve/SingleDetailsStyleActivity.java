/*
 * Shows one product style's reserve, unsent, sale and stock quantities as four swipeable tabs.
 * actionStart puts the starting tab, store id, product id, product number and store into an
 * Intent. initView reads them back, creates the four fragments in a fixed order and opens the
 * requested tab. onStart then pushes the product ids into every fragment. The tab index passed in
 * must follow the same order as the fragments are added.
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
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleReserveFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleSaleFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleStockFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleUnsentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 款号详情
 */

public class SingleDetailsStyleActivity extends SideBarActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView title_back;
    private ImageView title_search;
    private ImageView title_switch;
    private TextView title_text;
    /**
     * Starting tab index, from 0 to 3: reserve, unsent, sale, stock.
     */
    private int type;
    private String storeId;
    private String productId;
    private String productNumber;
    private SingleReserveFragment singleReserveFragment;
    private SingleUnsentFragment singleUnsentFragment;
    private SingleSaleFragment singleSaleFragment;
    private SingleStockFragment singleStockFragment;

    /**
     * p is stored as "type" and selects the first visible tab. For example, UnsentReserveActivity
     * passes 0 when its reserve tab is showing, so this screen opens on 预订量.
     */
    public static void actionStart(Activity context, int p, String storeId, String productId, String productNumber, Store currentStore) {
        Intent intent = new Intent(context, SingleDetailsStyleActivity.class);
        intent.putExtra("type", p);
        intent.putExtra("storeId", storeId);
        intent.putExtra("productId", productId);
        intent.putExtra("productNumber", productNumber);
        intent.putExtra("store", currentStore);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_single_details_main_style;
    }

    @Override
    public void initView() {
        // If the "type" extra is missing, the reserve tab (0) opens. Missing id extras arrive as
        // null and are passed on to the fragments as they are.
        type = getIntent().getIntExtra("type", 0);
        storeId = getIntent().getStringExtra("storeId");
        productId = getIntent().getStringExtra("productId");
        productNumber = getIntent().getStringExtra("productNumber");
        initTitle();
        mTabLayout = (TabLayout) findViewById(R.id.single_details_style_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.single_details_style_viewPager);
        // Fragments and titles are matched by position. Adding, removing or reordering a tab means
        // changing both lists together and keeping callers' tab indexes in step.
        List<Fragment> data_fragment = new ArrayList<Fragment>();
        singleReserveFragment = new SingleReserveFragment();
        singleUnsentFragment = new SingleUnsentFragment();
        singleSaleFragment = new SingleSaleFragment();
        singleStockFragment = new SingleStockFragment();
        data_fragment.add(singleReserveFragment);
        data_fragment.add(singleUnsentFragment);
        data_fragment.add(singleSaleFragment);
        data_fragment.add(singleStockFragment);
        List<String> data_title = new ArrayList<String>();
        data_title.add("预订量");
        data_title.add("未发量");
        data_title.add("销售量");
        data_title.add("库存量");
        FragmentViewPagerAdapter fvpAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), data_fragment, data_title);
        mViewPager.setAdapter(fvpAdapter);
        // ViewPager clamps an index outside 0..3, so a type of 5 would show the stock tab at index
        // 3.
        mViewPager.setCurrentItem(type);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All four fragments are created in initView, so initView must have run before onStart.
        // The product ids are pushed again each time the screen becomes visible, and the store
        // goes on to the sale tab's history button.
        singleReserveFragment.setData(storeId, productId, productNumber);
        singleUnsentFragment.setData(storeId, productId, productNumber);
        singleSaleFragment.setData(storeId, productId, productNumber);
        singleSaleFragment.onStoreSelect(store);
        singleStockFragment.setData(storeId, productId, productNumber);
    }

    @Override
    public void initEvent() {
        // The tabs take their labels from the adapter that initView set, so initView must have run
        // first.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initValue() {

    }

    /**
     * Empty: store selections reported to this screen are not passed to any tab. Only the sale
     * fragment gets the store, and only in onStart.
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
        // Back finishes the activity, while the search and store-switch icons are removed from the
        // layout.
        title_text.setText("单款详情");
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
