/*
 * Summarizes unsent and reserve quantities in two tabs, and routes a search to a customer or style
 * detail screen. The back, search and store-switch icons in the title bar all go through onClick.
 * A search first collects candidate lists from the fragment on screen, then opens SearchActivity.
 * Its callbacks start SingleDetailsCustomerActivity or SingleDetailsStyleActivity on the matching
 * tab. The store is pushed to both fragments in onStart and forwarded again whenever onStoreSelect
 * is called.
 */
package com.hd.ytb.activitys.activity_unsent_reserve;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.hd.ytb.fragments.fragment_unsent_reserve.ReserveFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.UnsentFragment;
import com.hd.ytb.interfaces.OnSearchClickListener;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.List;

/**
 * 未发预订汇总
 */

public class UnsentReserveActivity extends SideBarActivity implements View.OnClickListener {
    private TabLayout mTabLayout;
    private ViewPager viewPager_UR;
    private ImageView title_back;
    private ImageView title_search;
    private ImageView title_switch;
    private TextView title_text;
    /**
     * Search candidates taken from whichever tab is showing. They are filled only by
     * getSearchList, so they are null until the first search.
     */
    private List<SearchBean> customerList;
    private List<SearchBean> styleList;
    private UnsentFragment unsentFragment;
    private ReserveFragment reserveFragment;
    /**
     * Starting tab index for the detail screens, set by getSearchList. It is 1 from the unsent tab
     * and 0 from the reserve tab, matching where those quantities sit in the detail screens.
     */
    private int sId;


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_unsent_reserve_main;

    }

    @Override
    public void initView() {
        initTitle();
        mTabLayout = (TabLayout) findViewById(R.id.unsent_reserve_tabLayout);
        viewPager_UR = (ViewPager) findViewById(R.id.unsent_reserve_viewPager);

        // Unsent sits at index 0 and reserve at index 1. getSearchList relies on this order when
        // it reads getCurrentItem.
        unsentFragment = new UnsentFragment();
        reserveFragment = new ReserveFragment();
        List<Fragment> data_fragment = new ArrayList<Fragment>();
        data_fragment.add(unsentFragment);
        data_fragment.add(reserveFragment);
        List<String> data_title = new ArrayList<String>();
        data_title.add("未发汇总");
        data_title.add("预订汇总");
        FragmentViewPagerAdapter fvpAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), data_fragment, data_title);
        viewPager_UR.setAdapter(fvpAdapter);

    }


    @Override
    public void initEvent() {
        mTabLayout.setupWithViewPager(viewPager_UR);
        viewPager_UR.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on each page change caused by a swipe or a tab tap. It does not run for the
                // first page shown, since nothing here calls setCurrentItem.
                Tst.showNoIPad(mContext);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so both fragments must already exist from
        // initView.
        unsentFragment.setCurrentStore(store);
        reserveFragment.setCurrentStore(store);
    }

    @Override
    public void onStoreSelect(Store store) {
        // The store is forwarded to both tabs, not just the visible one, so the hidden summary
        // does not lag behind the selection.
        unsentFragment.onStoreSelect(store);
        reserveFragment.onStoreSelect(store);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the three title icons registered in initTitle and is dispatched
        // by view id. Any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_select:
                showSideBar_Shop();
                break;
            case R.id.image_title_serch:
                search();
                break;

            default:
                break;
        }
    }

    /**
     * initTitle
     */
    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_search = (ImageView) findViewById(R.id.image_title_serch);
        title_switch = (ImageView) findViewById(R.id.image_title_select);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_text.setText("未发/预定汇总");
        title_back.setOnClickListener(this);
        title_search.setOnClickListener(this);
        title_switch.setOnClickListener(this);
    }

    private void search() {
        // This must run first, so that sId and both lists describe the tab showing at the moment
        // search is tapped.
        getSearchList();
        SearchActivity.actionStart(mContext, STATUS.BOTH, new OnSearchClickListener() {
            @Override
            public void OnClientItemClick(Context context, SearchBean search) {
                // sId, store and mContext are read when a result is clicked, not when the listener
                // is built. A search started on the unsent tab therefore opens the customer screen
                // on its unsent tab (index 1).
                SingleDetailsCustomerActivity.actionStart(mContext, sId, getStoreId(), search.getId(), search.getName(), store);
            }

            @Override
            public void OnStyleItemClick(Context context, SearchBean search) {
                SingleDetailsStyleActivity.actionStart(mContext, sId, getStoreId(), search.getId(), search.getName(), store);
            }
        }, customerList, styleList);
    }

    private void getSearchList() {
        // Worked case: with the reserve tab showing, getCurrentItem returns 1. The else branch
        // sets sId to 0 and reads both lists from reserveFragment.
        if (viewPager_UR.getCurrentItem() == 0) {
            sId = 1;
            styleList = unsentFragment.getSearchStyleList();
            customerList = unsentFragment.getSearchCustomerList();
        } else {
            sId = 0;
            styleList = reserveFragment.getSearchStyleList();
            customerList = reserveFragment.getSearchCustomerList();
        }
    }
    private String getStoreId() {
        // The result becomes the storeId extra of the detail screen, while the store object itself
        // is passed separately.
        return store != null ? store.getStoreId() : "";// 店铺id未取到时返回空串,防止空指针引起的崩溃
    }
}
