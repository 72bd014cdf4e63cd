/*
 * Shows the customers imported from the iPad side as a letter-sorted list with a side index bar
 * and a live text filter. Each onResume posts to "api/Customer/ImportIpadCustomers". The sorted
 * response is kept in resultList as the full source, while dataList, which the adapter shares,
 * holds what is shown. filterData rebuilds dataList from resultList on each keystroke, and a row
 * tap dispatches on the customer's state to either an apply screen or a detail screen.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.SortIpadCustomerAdapter;
import com.hd.ytb.bean.bean_partner.GetImportIpadCustomersBean;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.SideBar;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.PartnerSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerImportIpadActivity extends BaseActivity implements View.OnClickListener {

    private ListView listContent;
    private SideBar sideBar;
    /**
     * Letter overlay handed to SideBar to show while the index is touched.
     */
    private TextView dialog;

    private ImageView title_back;
    private TextView title_text;
    private ImageView title_search;
    private ImageView title_add;

    private PartnerSearchBar partnerSearchBar;//顶部搜索框

    private SortIpadCustomerAdapter mAdapter;

    /**
     * The adapter is built over this same list object, so the list is cleared and refilled in
     * place, followed by notifyDataSetChanged, rather than replaced.
     */
    private List<GetImportIpadCustomersBean.ContentBean.CustomersBean> dataList = new ArrayList<>();
    /**
     * Full sorted server result; it is null until the first response arrives, which makes
     * filterData do nothing before then.
     */
    private List<GetImportIpadCustomersBean.ContentBean.CustomersBean> resultList;
    private Map<String,String> reqMap = new HashMap<>();

    public static void actionStart(Activity activity){
        Intent intent = new Intent(activity,PartnerImportIpadActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_add_import;
    }

    @Override
    public void initView() {
        initTitle();
        initSortList();
        partnerSearchBar = (PartnerSearchBar) findViewById(R.id.partner_search_bar);
    }

    @Override
    public void initEvent() {
        partnerSearchBar.setOnClickListener(this);
        partnerSearchBar.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so each typed or deleted character rebuilds the visible
                // list.
                filterData(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from dataList, the filtered view, so the position matches the row shown
                // even while a search is active.
                GetImportIpadCustomersBean.ContentBean.CustomersBean info = dataList.get(position);
                switch (info.getState()){
                    // States 0 and 1 open the apply screen tagged with the iPad source, and state
                    // 3 opens the customer detail; any other state ignores the tap.
                    case 0:
                    case 1:
                        PartnerCustomerApplyActivity.actionStart(mContext,info.getCustomerId(), PartnerSources.FromIPad);
                        break;
                    case 3:
                        PartnerCustomerDetailsActivity.actionStart(mContext,info.getCustomerId(),info.getName());
                        break;
                }
            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.partner_search_bar:
                partnerSearchBar.onClickSearch();
                break;
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initValue reloads the list each time the user comes
        // back from the apply or detail screen, so changed states show up.
        requestIpadCustomer();
    }

    private void initTitle(){
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);

        title_text.setText("导入ipad端客户");
        title_search.setVisibility(View.GONE);
        title_add.setVisibility(View.GONE);
    }

    /**
     * 排序列表的初始化操作
     */
    private void initSortList(){
        listContent = (ListView) findViewById(R.id.list_content);
        sideBar = (SideBar) findViewById(R.id.list_sidebar);
        dialog = (TextView) findViewById(R.id.dialog);

        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row for the touched letter's first character; -1 means no row
                // was found, and the list then does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position!=-1){
                    listContent.setSelection(position);
                }
            }
        });

        mAdapter = new SortIpadCustomerAdapter(mContext,dataList);
        listContent.setAdapter(mAdapter);
    }

    /**
     * 请求ipad端客户
     */
    private void requestIpadCustomer(){
        reqMap.clear();
        reqMap.put("storeId","");
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // The shown list is emptied and redrawn before parsing, so a response with no
                // customers leaves an empty list under the no-data view.
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                GetImportIpadCustomersBean getImportIpadCustomersBean = GsonUtils.getGson().fromJson(result,GetImportIpadCustomersBean.class);
                resultList = getImportIpadCustomersBean.getContent().getCustomers();
                if (resultList!=null && !resultList.isEmpty()) {
                    // Sorts with the bean's natural ordering before copying into dataList;
                    // resultList itself stays sorted, so filtered results keep the same order.
                    Collections.sort(resultList);
                    dataList.addAll(resultList);
                    mAdapter.notifyDataSetChanged();
                    showNullDataView(false, R.string.page_prompt_no_data,0);
                }else{
                    showNullDataView(true, R.string.page_prompt_no_data,0);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        },"api/Customer/ImportIpadCustomers",reqMap);
    }

    //过滤数据
    private void filterData(String str){
        // Matching uses String.contains, so it is case-sensitive and finds substrings in any of
        // six fields: name, namePinyin, nameJianpin and the three remark fields. Example: typing
        // "zh" keeps a customer whose namePinyin contains "zh" even when the name itself does not.
        if (resultList!=null) {
            dataList.clear();
            // An empty query restores the whole sorted list.
            if (TextUtils.isEmpty(str)) {
                dataList.addAll(resultList);
            } else {
                for (GetImportIpadCustomersBean.ContentBean.CustomersBean temp : resultList) {
                    String name= temp.getName();
                    String namePinyin= temp.getNamePinyin();
                    String nameJianpin= temp.getNameJianpin();
                    String remarkName= temp.getRemarkName();
                    String remarkNamePinyin= temp.getRemarkNamePinyin();
                    String remarkNameJianpin= temp.getRemarkNameJianpin();

                    if (!TextUtils.isEmpty(name) && name.contains(str)){
                        dataList.add(temp);
                        // continue stops checking after the first matching field, so each customer
                        // is added at most once.
                        continue;
                    }

                    if (!TextUtils.isEmpty(namePinyin) && namePinyin.contains(str)){
                        dataList.add(temp);
                        continue;
                    }

                    if (!TextUtils.isEmpty(nameJianpin) && nameJianpin.contains(str)){
                        dataList.add(temp);
                        continue;
                    }

                    if (!TextUtils.isEmpty(remarkName) && remarkName.contains(str)){
                        dataList.add(temp);
                        continue;
                    }

                    if (!TextUtils.isEmpty(remarkNamePinyin) && remarkNamePinyin.contains(str)){
                        dataList.add(temp);
                        continue;
                    }

                    if (!TextUtils.isEmpty(remarkNameJianpin) && remarkNameJianpin.contains(str)){
                        dataList.add(temp);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
