/*
 * Runs the second-level supplier search: two tab pages, one by name and one by follower count,
 * each a FragmentSupplierSearchClient fed the text in the search box. A search goes to whichever
 * page is current shortly after resume, on a page switch and on the search button. Picking the
 * other mode in the popup ends this screen with RESULT_OK so the calling screen switches its own
 * mode. Non-empty queries are added to the shared search history.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_search.SearchHistoryBean;
import com.hd.ytb.bean_dao.bean_base_dao.SearchHistoryDao;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.enum_define.SearchClientType;
import com.hd.ytb.fragments.fragment_atlases_supplier.FragmentSupplierSearchClient;
import com.hd.ytb.popupwindow.SearchSelectPopup;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 搜索界面
 */
public class SearchSupplierClientActivity extends BaseActivity implements View.OnClickListener {
    
    
    /**
     * textSelectSearch shows the mode name and opens the popup.
     */
    private TextView textCancel, textSelectSearch;
    
    /**
     * fragments and titles are paired by index: page 0 is by name, page 1 by follower count.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private SearchSelectPopup popupSelect;
    
    private EditText editSearch;
    private ViewPager viewPager;
    private TabLayout tabs;
    /**
     * Kept as fields so searches go straight to a page's fragment without looking it up through
     * the adapter.
     */
    private FragmentSupplierSearchClient nameFragment, focusFragment;
    
    private ImageView imageSearch;
    
    /**
     * Nothing in this screen reassigns it, so it stays CLIENT: updateTitleText shows the supplier
     * label and saved queries get type 1.
     */
    private STATUS status = STATUS.CLIENT;
    
    /**
     * Started for a result so the caller's onActivityResult can switch mode using the requestCode
     * it passes; searchContent pre-fills the box.
     */
    public static void actionStart(Activity activity, String searchContent, int requestCode) {
        Intent intent = new Intent(activity, SearchSupplierClientActivity.class);
        intent.putExtra("searchContent", searchContent);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_supplier_client;
    }
    
    @Override
    public void initView() {
        textCancel = (TextView) findViewById(R.id.text_cancel);
        textSelectSearch = (TextView) findViewById(R.id.text_condition);
        imageSearch = (ImageView) findViewById(R.id.image_search);
        popupSelect = new SearchSelectPopup(this);
        
        editSearch = (EditText) findViewById(R.id.edit_content);
        // A null or empty extra leaves the box empty.
        String searchContent = getIntent().getStringExtra("searchContent");
        if (MyStringUtils.isNotEmpty(searchContent)) {
            editSearch.setText(searchContent);
        }
        
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        
        titles.add("按名称");
        nameFragment = new FragmentSupplierSearchClient();
        fragments.add(nameFragment);
        
        titles.add("关注数");
        focusFragment = new FragmentSupplierSearchClient();
        fragments.add(focusFragment);
        
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        // With two pages, a limit of 4 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);
        
        tabs.setupWithViewPager(viewPager);
        
        // Search types are set before the first setCurrentItem and before any request reaches the
        // fragments.
        nameFragment.setSearchType(SearchClientType.SEARCH_BY_NAME);
        focusFragment.setSearchType(SearchClientType.SEARCH_BY_NUMBER);
        
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void initEvent() {
        textCancel.setOnClickListener(this);
        textSelectSearch.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
        
        popupSelect.setTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning RESULT_OK tells the caller to switch mode; this screen itself never
                // changes status.
                popupSelect.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int position) {
                // Every page switch reruns the search on the newly shown page with the current box
                // text, so both tabs reflect the same query.
                String searchValue = editSearch.getText().toString();
                
                switch (position) {
                    case 0:
                        nameFragment.request(searchValue);
                        break;
                    case 1:
                        focusFragment.request(searchValue);
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
    }
    
    @Override
    public void initValue() {
        initTitle();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        updateTitleText();
        
        //延迟后按当前页发起搜索
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs about 300 ms after onResume posts it, on the main thread that created the
                // Handler; it reads the box text at that moment, so each return to this screen
                // sends a fresh request for the current page.
                if (viewPager.getCurrentItem() == 0) {
                    nameFragment.request(editSearch.getText().toString());
                } else {
                    focusFragment.request(editSearch.getText().toString());
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 300);
        
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void updateTitleText() {
        // While status stays CLIENT, the supplier label is shown and the popup offers style.
        if (status == STATUS.STYLE) {
            textSelectSearch.setText("看    款");
            popupSelect.setTextContent("供应商");
        } else {
            textSelectSearch.setText("供应商");
            popupSelect.setTextContent("看    款");
        }
    }
    
    private void initTitle() {
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_condition:
                popupSelect.showPopup(v);
                break;
            case R.id.image_search:
                // Unlike the first screen, the search runs here on the current page instead of
                // opening another screen, and empty text still sends a request.
                String content = editSearch.getText().toString();
                
                //存入数据库
                if (MyStringUtils.isNotEmpty(content)) {
                    SearchHistoryBean historyBean = new SearchHistoryBean();
                    historyBean.setName(content);
                    if (status == STATUS.STYLE) {
                        historyBean.setType(0);
                    } else {
                        historyBean.setType(1);
                    }
                    historyBean.setTime(DateUtils.getDateByFormat(""));
                    
                    // A new DAO is created for each save; the entry shows up on the first screen
                    // when its onResume reloads the history.
                    SearchHistoryDao historyDao = new SearchHistoryDao(this);
                    historyDao.insertOrUpdate(historyBean);
                }
                
                if (viewPager.getCurrentItem() == 0) {
                    nameFragment.request(content);
                } else {
                    focusFragment.request(content);
                }
                
                break;
            default:
                break;
        }
    }
    
}
