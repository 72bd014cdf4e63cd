/*
 * Shows the unmatched iPad-side customers for one source customer and lets the user create and
 * match an iPad customer for it. The caller passes the source customer ID (and a customer object)
 * through the intent. Every resume fetches the unmatched list, sorts it into resultList and copies
 * it into dataList, which the adapter displays. Typing in the search bar rebuilds dataList from
 * resultList. The "new" button picks target store IDs, either from a store-selection screen or
 * from the first store, then posts them with the source ID and finishes with RESULT_OK on success.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.SortMatchIpadCustomerAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_partner.CreateAndMatchIPadCustomerBean;
import com.hd.ytb.bean.bean_partner.GetCustomerDetailBean;
import com.hd.ytb.bean.bean_partner.GetIpadUnmatchedCustomersBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.SideBar;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.PartnerSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerMatchIpadActivity extends BaseActivity implements View.OnClickListener{
    private ImageView title_back,title_search,title_add;
    private TextView title_text,dialog;
    private PartnerSearchBar partnerSearchBar;
    private Button btn_new;
    private SideBar sideBar;
    private ListView listContent;
    private SortMatchIpadCustomerAdapter mAdapter;
    private GetCustomerDetailBean.ContentBean customer;
    private GetIpadUnmatchedCustomersBean baseBean;
    private String customerId;
    /**
     * This exact list object is handed to the adapter in initSortList, so it is only cleared and
     * refilled in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<GetIpadUnmatchedCustomersBean.ContentBean.CustomersBean> dataList = new ArrayList<>();
    /**
     * Shared by both requests and cleared before each, so parameters from the create call never
     * leak into the list fetch.
     */
    private Map<String,Object> reqMap = new HashMap<>();
    /**
     * Full, unfiltered server result; filterData always reads from it so that shortening the
     * search text can restore hidden rows.
     */
    private List<GetIpadUnmatchedCustomersBean.ContentBean.CustomersBean> resultList = new ArrayList<>();
    /**
     * Store IDs sent as storeIds. They come either from the single first store or from the
     * selection result in onActivityResult.
     */
    private ArrayList<String> matchStoreList = new ArrayList<>();

    public static void actionStart(Activity mContext,String customerId,GetCustomerDetailBean.ContentBean customer){
        Intent intent = new Intent(mContext,PartnerMatchIpadActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customer", customer);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_add_match;
    }

    @Override
    public void initView() {
        // customerId is used twice: by the adapter and as sourceCustomerId in the create request.
        customerId = getIntent().getStringExtra("customerId");
        customer = getIntent().getParcelableExtra("customer");
        initTitle();
        // Must run before onResume, because the fetch callbacks call
        // mAdapter.notifyDataSetChanged.
        initSortList();
        partnerSearchBar = (PartnerSearchBar)findViewById(R.id.partner_search_bar);
        btn_new = (Button) findViewById(R.id.partner_add_match_new);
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
                String str =  String.valueOf(s);
                // Filters on every keystroke; clearing the text puts the whole resultList back.
                filterData(str);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_new.setOnClickListener(this);

        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
            case R.id.partner_add_match_new:
                Tst.showNoIPad(mContext);
                // Cleared so IDs from an earlier attempt are not sent again.
                matchStoreList.clear();

                List<Store> storeList = StoreManageUtils.getInstance().getStores();
                // With no stores loaded the button silently does nothing.
                if (storeList == null || storeList.isEmpty()) return;

                // For example, MutilStore permission and 3 stores opens the selection screen,
                // while 1 store, or any count without the permission, sends just the first store's
                // ID straight away.
                if (StaffPermissionUtil.hasAuthority(PermissionStatus.MutilStore)
                        && storeList.size() >= 2){
                    PartnerCustomerStoreActivity.actionStartForResult(mContext);
                }else {
                    matchStoreList.add(storeList.get(0).getStoreId());
                    requestCreateIPadCustomer();
                }

                break;
            case R.id.image_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from the store-selection screen, so the
        // list reflects the server each time.
        requestDataList();
    }

    private void initTitle(){
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);
        title_back.setOnClickListener(this);
        title_text.setText("匹配ipad端客户");
        title_search.setVisibility(View.GONE);
        title_add.setVisibility(View.GONE);
    }

    private void initSortList() {
        listContent = (ListView) findViewById(R.id.list_content);
        sideBar = (SideBar)findViewById(R.id.list_sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped so the list does not move when the touched letter has
                // no matching row.
                if (position != -1) {
                    listContent.setSelection(position);
                }
            }
        });

        mAdapter = new SortMatchIpadCustomerAdapter(mContext,customerId,dataList);
        listContent.setAdapter(mAdapter);
    }

    private void requestDataList(){
        // The list fetch sends an empty parameter map.
        reqMap.clear();
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // The old rows are dropped only once a response arrives, so a failed fetch keeps
                // the previous list.
                dataList.clear();
                baseBean = GsonUtils.getGson().fromJson(result, GetIpadUnmatchedCustomersBean.class);
                resultList = baseBean.getContent().getCustomers();
                if (resultList != null && !resultList.isEmpty()){
                    showNullDataView(false,R.string.page_prompt_no_data,0);
                    // Sorted in place using the customer bean's own ordering; dataList keeps that
                    // order, which the sidebar's section lookup works against.
                    Collections.sort(resultList);
                    dataList.addAll(resultList);
                }else {
                    showNullDataView(true,R.string.page_prompt_no_data,0);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext,false);
                // On error, existing rows stay visible and the empty view appears only if nothing
                // was ever loaded.
                if (dataList.isEmpty()){
                    showNullDataView(true,R.string.page_prompt_no_data,0);
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the adapter refresh and dialog dismissal
                // happen once per request.
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetIpadUnmatchedCustomers", reqMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 35218: store selection request
        if (requestCode == 35218
                && resultCode == RESULT_OK){
            // Replaces the list with the selection result; if the extra is missing,
            // getStringArrayListExtra returns null and no request is sent.
            matchStoreList = data.getStringArrayListExtra("selectList");
            if (matchStoreList != null)
                requestCreateIPadCustomer();
        }
    }

    private void filterData(String filterStr) {
        // Guards against getCustomers having returned null; before the first fetch the list is
        // empty, so filtering yields no rows.
        if (resultList == null) return;

        dataList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            dataList.addAll(resultList);
        } else {
            for (GetIpadUnmatchedCustomersBean.ContentBean.CustomersBean temp:resultList){
                String name = temp.getName();
                String namePinyin = temp.getNamePinyin();
                String nameJianpin = temp.getNameJianpin();

                // Checks name, then pinyin, then jianpin with a case-sensitive contains; else-if
                // adds each customer at most once. For example, "zs" would match a jianpin of "zs"
                // even when neither the name nor the pinyin contains it.
                if (!TextUtils.isEmpty(name) && name.contains(filterStr)){
                    dataList.add(temp);
                }else if (!TextUtils.isEmpty(namePinyin) && namePinyin.contains(filterStr)){
                    dataList.add(temp);
                }else if (!TextUtils.isEmpty(nameJianpin) && nameJianpin.contains(filterStr)){
                    dataList.add(temp);
                }
            }
        }
        // Needed because dataList is changed in place rather than handed to the adapter again.
        mAdapter.notifyDataSetChanged();
    }

    private void requestCreateIPadCustomer(){
        reqMap.clear();
        // The body pairs the source customer with the chosen stores; storeIds is sent as the list
        // itself.
        reqMap.put("sourceCustomerId", customerId);
        reqMap.put("storeIds", matchStoreList);

        DialogUtil.showProgressDialog(mContext);

        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                CreateAndMatchIPadCustomerBean response = GsonUtils.getGson().fromJson(result,CreateAndMatchIPadCustomerBean.class);
                // A state of 0 counts as success. It shows a check, returns RESULT_OK and closes.
                // Any other state shows the server's failedMessage as a toast, or a generic
                // failure check if the message is empty.
                if (response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext,true);
                    setResult(RESULT_OK);
                    finish();
                }else {
                    String failedMessage = response.getContent().getFailedMessage();
                    if (!TextUtils.isEmpty(failedMessage)){
                        Tst.showShort(mContext,failedMessage);
                    }else {
                        CheckMarDialogUtils.showCheck(mContext,false);
                    }
                }
            }

            @Override
            public void onError(String result) {
                // Transport failures show only the failure check; the screen stays open so the
                // user can try again.
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                // Dismisses the progress dialog whatever the outcome.
                DialogUtil.dismissDialog();
            }
        },"api/Customer/CreateAndMatchIPadCustomer",reqMap);
    }
}
