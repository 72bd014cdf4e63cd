/*
 * Shows customer balances in two swipeable tabs, each backed by a CustomerBalanceFragment, and
 * lets the user switch store or search customers. initEvent creates both fragments and binds them
 * to the ViewPager and TabLayout; onStart and onStoreSelect then push the current or chosen store
 * into both. The search button collects customers from both fragments' loaded lists and opens
 * SearchActivity, whose client pick opens CustomerBalanceInfoActivity. Both fragment fields are
 * read in onStart, onClick and onStoreSelect, so initEvent must have set them before any of those
 * run.
 */
package com.hd.ytb.activitys.activity_customer_balance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.hd.ytb.bean.bean_customer_balance.CustomerBalance;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.fragments.fragment_customer_balance.CustomerBalanceFragment;
import com.hd.ytb.fragments.fragment_sale.CustomerProportionFragment;
import com.hd.ytb.interfaces.OnSearchClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomerBalanceAnalysisActivity extends SideBarActivity implements View.OnClickListener {
    private ViewPager vp_main;
    private TabLayout tabs;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;
    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;

    private CustomerBalanceFragment ownCustomerBalanceFragment;
    private CustomerBalanceFragment earnCustomerBalanceFragment;


    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void actionStart(Activity activity){
        Intent intent = new Intent(activity,CustomerBalanceAnalysisActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_balance_analysis;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both tabs receive the inherited store each time the activity becomes visible; this
        // throws if initEvent has not yet created the fragments.
        ownCustomerBalanceFragment.setCurrentStore(store);
        earnCustomerBalanceFragment.setCurrentStore(store);
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        text_title.setText(R.string.customerbalanceanalysisactivity_title);

    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_serch.setOnClickListener(this);
        image_title_select.setOnClickListener(this);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(getString(R.string.customer_own_monery_title));
        // Argument 1 builds the fragment for the first tab title and 2 for the second; titles and
        // fragments are appended in step, so index 0 of each list belongs together, and likewise
        // index 1.
        ownCustomerBalanceFragment = CustomerBalanceFragment.newInstance(1);
        fragments.add(ownCustomerBalanceFragment);
        titles.add(getString(R.string.customer_odd_monery_title));

        earnCustomerBalanceFragment = CustomerBalanceFragment.newInstance(2);
        fragments.add(earnCustomerBalanceFragment);


        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),fragments,titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // A limit of 3 is larger than the two pages, so the pager keeps both pages alive while off
        // screen and neither fragment's page is torn down when swiping.
        vp_main.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(vp_main);
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's position; every selection also calls
                // showNoIpadWarnMsg with a null second argument.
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
    protected void onResume() {
        super.onResume();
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
                // The side bar comes from the parent class; the store picked there arrives in
                // onStoreSelect.
                showSideBar_Shop();
                break;
            case R.id.image_title_serch:

                    // Builds one SearchBean per loaded customer, earn-tab customers first, then
                    // own-tab customers, and a customer present in both lists appears twice. Each
                    // for-loop's update clause adds the bean built in its body, so every iteration
                    // adds exactly one bean.
                    List<SearchBean> searchList = new ArrayList<>();
                    CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean itemBean;
                    SearchBean searchBean;
                    for (Iterator<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean> iterator = earnCustomerBalanceFragment.getCustomerBalanceList().iterator(); iterator.hasNext(); searchList.add(searchBean)) {
                         itemBean = iterator.next();
                        searchBean = new SearchBean(itemBean.getCustomerId(), itemBean.getCustomerName());
                    }
                    for (Iterator<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean> iterator = ownCustomerBalanceFragment.getCustomerBalanceList().iterator(); iterator.hasNext(); searchList.add(searchBean)) {
                         itemBean = iterator.next();
                        searchBean = new SearchBean(itemBean.getCustomerId(), itemBean.getCustomerName());
                    }
                    // Only client picks are handled; a style pick does nothing.
                    SearchActivity.actionStart(mContext, STATUS.CLIENT, new OnSearchClickListener() {
                        @Override
                        public void OnStyleItemClick(Context context, SearchBean search) {

                        }

                        @Override
                        public void OnClientItemClick(Context context, SearchBean search) {
                            // Passes 0 as the amount, so the detail screen first shows a zero
                            // balance in the non-negative style until its own request returns the
                            // real balance.
                            CustomerBalanceInfoActivity.actionStart((Activity) context,search.getId(),0);
                        }
                    }, searchList, null);

                break;
        }
    }

    @Override
    public void onStoreSelect(Store store) {
        // Forwards the selected store to both tabs so they always show the same store.
        ownCustomerBalanceFragment.onStoreSelect(store);
        earnCustomerBalanceFragment.onStoreSelect(store);
    }
}
