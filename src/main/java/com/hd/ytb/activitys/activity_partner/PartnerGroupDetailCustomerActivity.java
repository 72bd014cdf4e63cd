/*
 * Shows the customers in one group, whose int id arrives as the "groupId" intent extra, and lets
 * the user search them, open one, or remove one from the group. Each onResume posts the group id
 * to the grouped-customers endpoint. The reply is kept in resultList as the full list and copied
 * into dataList, which is the list the adapter was built with. Typing in the search bar rebuilds
 * dataList from resultList locally, without a request. A swipe-menu tap or a long press opens a
 * confirm dialog; confirming posts the removal, and a reply with state 0 triggers a full reload.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerGroupCustomerAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetGroupedCustomersBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.PartnerSearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组客户列表
 */
public class PartnerGroupDetailCustomerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back,title_search,title_add;
    private TextView title_text;

    private CustomSwipeMenuListView mListView;
    /**
     * Always cleared and refilled in place, never reassigned, because the adapter was built with
     * this list. The position passed to every list listener below is used as an index into it, so
     * it holds only what is currently shown, which may be a filtered subset.
     */
    private List<GetGroupedCustomersBean.ContentBean.CustomersBean> dataList = new ArrayList<>();
    private PartnerGroupCustomerAdapter mAdapter;
    /**
     * Set from the intent in initValue; it is -1 when the extra is absent.
     */
    private int groupId;
    private PartnerSearchBar partnerSearchBar;

    /**
     * Shared by the fetch and the removal request; each one clears it before filling it, so keys
     * from one request do not leak into the next.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    private GetGroupedCustomersBean getGroupedCustomersBean;
    /**
     * The last unfiltered customer list from the server. It stays null until the first successful
     * fetch, and filterData does nothing while it is null.
     */
    List<GetGroupedCustomersBean.ContentBean.CustomersBean> resultList;

    /**
     * Starts this screen for the given group; the id travels as the "groupId" int extra that
     * initValue reads back.
     */
    public static void actionStart(Activity activity, int groupId) {
        Intent intent = new Intent(activity, PartnerGroupDetailCustomerActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_group_detail_customer;
    }

    @Override
    public void initView() {
        initTitle();

        mListView = (CustomSwipeMenuListView) findViewById(R.id.partner_group_detail_customer_list);
        mAdapter = new PartnerGroupCustomerAdapter(mContext, dataList);
        // The swipe menu has a single entry, so the menu handler below ignores the index argument.
        mListView.setSwipeMenu(new String[]{"移出"});
        mListView.setAdapter(mAdapter);

        partnerSearchBar = (PartnerSearchBar) findViewById(R.id.partner_search_bar);
    }

    @Override
    public void initEvent() {
        initListViewEvent();

        partnerSearchBar.setOnClickListener(this);
        partnerSearchBar.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initValue() {
        groupId = getIntent().getIntExtra("groupId", -1);
    }

    @Override
    public void onClick(View v) {
        // The title search icon is hidden in initTitle, so it has no case here; the add button
        // opens batch-add for the same group id.
        switch (v.getId()){
            case R.id.partner_search_bar:
                partnerSearchBar.onClickSearch();
                break;
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_add:
                PartnerBatchAddCustomerActivity.actionStart(mContext, groupId);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than once at start-up means the list is reloaded every time the
        // screen returns to the front, for example after the batch-add screen opened from the
        // title add button.
        requestGroupDetailCustomer();
    }

    private void initTitle(){
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);

        title_text.setText("分组客户列表");

        title_search.setVisibility(View.GONE);

        title_add.setImageResource(R.drawable.title_add_white);
        title_add.setOnClickListener(this);
    }

    private void initListViewEvent(){
        // 侧滑删除
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes dataList, so when a search filter is active the id comes
                // from the filtered entry the user actually swiped.
                showDeleteDialog(dataList.get(position).getId());
            }
        });
        // 列表单击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetGroupedCustomersBean.ContentBean.CustomersBean info = dataList.get(position);

                PartnerCustomerDetailsActivity.actionStart(mContext, info.getId(), info.getName());
            }
        });
        // 列表长按事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(dataList.get(position).getId());
                // Returning true consumes the long press, so releasing the finger does not also
                // trigger the item click that opens the customer details.
                return true;
            }
        });
    }

    /**
     * 获取此分组下面的用户列表
     */
    private void requestGroupDetailCustomer() {
        reqMap.clear();
        // The group id is sent as a String here, while the removal request puts the raw int.
        reqMap.put("groupId", String.valueOf(groupId));
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Lg.e(result);
                                            // dataList is emptied before parsing, so if customers
                                            // is null the list ends up empty rather than keeping
                                            // old rows.
                                            dataList.clear();
                                            getGroupedCustomersBean = new Gson().fromJson(result, GetGroupedCustomersBean.class);
                                            // Replacing resultList resets the filter source, but
                                            // the keyword in the search bar is not reapplied, so
                                            // after a reload the full list is shown even if text
                                            // is still typed.
                                            resultList = getGroupedCustomersBean.getContent().getCustomers();
                                            if (resultList != null){
                                                dataList.addAll(resultList);
                                            }
                                        }

                                        @Override
                                        public void onError(String result) {

                                        }

                                        @Override
                                        public void onFinished() {
                                            // The adapter is notified here rather than in
                                            // onSuccess, so the redraw and the dialog dismissal
                                            // sit in the same callback.
                                            mAdapter.notifyDataSetChanged();
                                            DialogUtil.dismissDialog();
                                        }
                                    }, "api/Customer/GetGroupedCustomers"
                , reqMap);
    }

    /**
     * 将用户从分组中移除
     * @param customerId 要移除的用户id
     */
    private void requestRemoveGroup(String customerId) {
        reqMap.clear();
        reqMap.put("customerId", customerId);
        reqMap.put("groupId", groupId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Lg.e(result);
                                            Response response = GsonUtils.getGson().fromJson(result, Response.class);
                                            // State 0 is treated as success. It shows the check
                                            // mark and refetches the whole group, which also drops
                                            // any active search filter; any other state shows the
                                            // failure mark and leaves the list unchanged.
                                            if (response.getState() == 0){
                                                CheckMarDialogUtils.showCheck(mContext, true);
                                                requestGroupDetailCustomer();
                                            } else {
                                                CheckMarDialogUtils.showCheck(mContext, false);
                                            }
                                        }

                                        @Override
                                        public void onError(String result) {
                                            CheckMarDialogUtils.showCheck(mContext, false);
                                        }

                                        @Override
                                        public void onFinished() {
                                            DialogUtil.dismissDialog();
                                        }
                                    }, "api/Customer/RemoveCustomerFromGroup"
                ,reqMap);
    }

    /**
     * 过滤查询数据
     * @param keyword 要过滤内容的Text
     */
    private void filterData(String keyword) {
        // 需要进行过滤的 集合
        if (resultList != null) {
            dataList.clear();
            // An empty keyword, including the one produced by clearing the search box, restores
            // the complete server list.
            if (TextUtils.isEmpty(keyword)) {
                dataList.addAll(resultList);
            } else {
                // Each customer is tested against name, pinyin, initials, remark name, remark
                // pinyin and remark initials in that order. The else-if chain adds it once on the
                // first field that matches, so with keyword "zh" a customer whose pinyin and
                // initials both contain "zh" appears once, not twice. String.contains is
                // case-sensitive, so "ZH" does not match "zh".
                for (GetGroupedCustomersBean.ContentBean.CustomersBean temp : resultList) {
                    String name = temp.getName();
                    String namePinyin = temp.getNamePinyin();
                    String nameJianpin = temp.getNameJianpin();
                    String remarkName = temp.getRemarkName();
                    String remarkNamePinyin = temp.getRemarkNamePinyin();
                    String remarkNameJianpin = temp.getRemarkNameJianpin();
                    if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                        dataList.add(temp);
                    } else if (!TextUtils.isEmpty(namePinyin) && namePinyin.contains(keyword)) {
                        dataList.add(temp);
                    } else if (!TextUtils.isEmpty(nameJianpin) && nameJianpin.contains(keyword)) {
                        dataList.add(temp);
                    } else if (!TextUtils.isEmpty(remarkName) && remarkName.contains(keyword)) {
                        dataList.add(temp);
                    } else if (!TextUtils.isEmpty(remarkNamePinyin) && remarkNamePinyin.contains(keyword)) {
                        dataList.add(temp);
                    } else if (!TextUtils.isEmpty(remarkNameJianpin) && remarkNameJianpin.contains(keyword)) {
                        dataList.add(temp);
                    }
                }
            }
            // The adapter is notified only inside the null check, so typing before the first
            // successful fetch leaves the list untouched.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The customer id is captured for the positive button. The negative button does nothing, so
     * cancelling simply closes the dialog and sends no request.
     */
    private void showDeleteDialog(final String customerId){
        FilletWarnDialog dialog = new FilletWarnDialog(this);
        dialog.setTitle(getString(R.string.partner_prompt_delete_group_customer));
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                requestRemoveGroup(customerId);
            }

            @Override
            public void negativeClick() {

            }
        });
        dialog.show();
    }

}
