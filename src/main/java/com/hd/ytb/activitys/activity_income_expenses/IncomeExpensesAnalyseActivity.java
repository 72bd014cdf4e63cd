/*
 * Income and expense analysis screen with two tabs, each backed by its own fragment in a
 * ViewPager, under a title bar with back, store-switch and search buttons. The activity passes the
 * inherited store to both fragments in onStart, and passes any store chosen later through
 * onStoreSelect. A search copies the customer list and time id from the visible tab's fragment and
 * opens the client search. A picked client then opens IncomeExpensesDetailsActivity for that tab.
 */
package com.hd.ytb.activitys.activity_income_expenses;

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
import com.hd.ytb.fragments.fragment_income_expenses.ExpensesMainFragment;
import com.hd.ytb.fragments.fragment_income_expenses.IncomeMainFragment;
import com.hd.ytb.interfaces.OnSearchClickListener;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支分析
 */
public class IncomeExpensesAnalyseActivity extends SideBarActivity implements View.OnClickListener {

    //标题
    private ImageView title_back;
    private ImageView title_search;
    private ImageView title_switch;
    private TextView title_text;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    //tab对应的数据fragment
    private IncomeMainFragment incomeMainFragment;
    private ExpensesMainFragment expensesMainFragment;

    //搜索
    private List<SearchBean> customerList;
    /**
     * Time filter id copied from the visible tab's fragment by getSearchList and passed on to the
     * details screen.
     */
    private int selectTimeId;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_income_expenses_main;
    }

    @Override
    public void initView() {
        initTitle();
        //获取控件
        mTabLayout = (TabLayout) findViewById(R.id.income_expenses_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.income_expenses_viewPager);
        //实例fragment
        incomeMainFragment = new IncomeMainFragment();
        expensesMainFragment = new ExpensesMainFragment();
        //初始化fragment数据
        List<Fragment> data_fragment = new ArrayList<>();
        data_fragment.add(incomeMainFragment);
        data_fragment.add(expensesMainFragment);
        //初始化标题
        List<String> data_title = new ArrayList<>();
        data_title.add("收入款项");
        data_title.add("支出款项");
        //将fragment和data集合添加到adapter
        FragmentViewPagerAdapter fvpAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), data_fragment, data_title);
        mViewPager.setAdapter(fvpAdapter);
    }

    @Override
    public void initEvent() {
        // The tabs are built from the pager's adapter, so this needs the adapter that initView
        // sets.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whichever tab is chosen.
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
    public void onClick(View v) {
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
        }
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        //显示
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_search = (ImageView) findViewById(R.id.image_title_serch);
        title_switch = (ImageView) findViewById(R.id.image_title_select);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_text.setText("收支分析");
        //添加事件
        title_back.setOnClickListener(this);
        title_search.setOnClickListener(this);
        title_switch.setOnClickListener(this);
    }

    @Override
    public void onStoreSelect(Store selectedStore) {
        //子fragment处理store选择
        incomeMainFragment.onStoreSelect(selectedStore);
        expensesMainFragment.onStoreSelect(selectedStore);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //子fragment获取当前店铺
        incomeMainFragment.setCurrentStore(store);
        expensesMainFragment.setCurrentStore(store);
    }

    /**
     * 搜索客户
     */
    private void search() {
        //处理搜索列表
        getSearchList();
        SearchActivity.actionStart(this, STATUS.CLIENT, new OnSearchClickListener() {
            @Override
            public void OnClientItemClick(Context context, SearchBean searchBean) {
                // Example: a client picked while the expenses tab is showing opens details with
                // the store id, tab index 1, the fixed 0, the client's id and name, and the
                // expenses fragment's time id.
                IncomeExpensesDetailsActivity.actionStart(
                        mContext,
                        getStoreId(),
                        mViewPager.getCurrentItem(),//0是收入款项，1是支出款项
                        0,
                        searchBean.getId(),
                        searchBean.getName(),
                        selectTimeId
                );
            }
            @Override
            public void OnStyleItemClick(Context context, SearchBean searchBean) {

            }
        }, customerList, null);
    }

    /**
     * 获取当前搜索客户/款号列表
     */
    private void getSearchList() {
        // With two pages exactly one branch matches, and both fields are overwritten on every
        // search.
        if (mViewPager.getCurrentItem() == 0) {
            customerList = incomeMainFragment.getSearchList();
            selectTimeId = incomeMainFragment.getSelectTimeId();
        } else if (mViewPager.getCurrentItem() == 1) {
            customerList = expensesMainFragment.getSearchList();
            selectTimeId = expensesMainFragment.getSelectTimeId();
        }
    }

    /**
     * 获得当前选中店铺的id
     */
    private String getStoreId() {
        // Returns an empty id when no store has been set.
        return store != null ? store.getStoreId() : "";
    }
}
