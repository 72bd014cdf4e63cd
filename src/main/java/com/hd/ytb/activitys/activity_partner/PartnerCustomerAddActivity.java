/*
 * Lets the user find a customer to add by scanning, by importing, or by typing an 11-character
 * phone number, and lists pending friend applications below. The list is reloaded from
 * api/Customer/GetFriendApplications on every resume, so changes made on screens opened from it
 * show up on return. Typing a number or pressing Done sends it to
 * api/Customer/SearchPhone2AddCustomer, and caseSearchPhoneResult turns the returned code into a
 * screen or a toast. A swipe menu deletes an application on the server and then from the local
 * list. All requests share reqMap, and each request clears it before filling it.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerCustomerAddAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetCheckPhoneWhenSearch;
import com.hd.ytb.bean.bean_partner.GetFriendApplicationsBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.EditWithClearText;
import com.hd.ytb.views.ExpandSwipeMenuListView;
import com.hd.ytb.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 伙伴：扫一扫，添加客户
 */
public class PartnerCustomerAddActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back, title_search, title_add;
    private TextView title_text;

    private LinearLayout button_scan, button_import;
    private EditWithClearText edit_phone;
    /**
     * Holds the most recent parsed application response; only its content list is copied into
     * dataList.
     */
    private GetFriendApplicationsBean getFriendApplicationsBean;
    /**
     * The adapter is built with this same list object, and every update mutates it in place and
     * then calls notifyDataSetChanged. Reassigning the field would leave the adapter showing the
     * old list.
     */
    private List<GetFriendApplicationsBean.ContentBean.ApplicationsBean> dataList = new ArrayList<>();
    private ExpandSwipeMenuListView mListView;
    private PartnerCustomerAddAdapter mAdapter;
    /**
     * Parameter map shared by all three requests. Each request clears it first, so keys from an
     * earlier request are never sent along.
     */
    private Map<String, String> reqMap = new HashMap<>();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, PartnerCustomerAddActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_add_main;
    }

    @Override
    public void initView() {
        initTitle();

        mListView = (ExpandSwipeMenuListView) findViewById(R.id.partner_add_list);
        mAdapter = new PartnerCustomerAddAdapter(this, dataList);
        // Only one menu entry is defined, so the menu click listener ignores the index and treats
        // every menu click as a delete.
        mListView.setSwipeMenu(new String[]{"删除"});
        mListView.setAdapter(mAdapter);

        button_scan = (LinearLayout) findViewById(R.id.partner_add_scan);
        button_import = (LinearLayout) findViewById(R.id.partner_add_import);
        edit_phone = (EditWithClearText) findViewById(R.id.partner_add_phone);
    }

    @Override
    public void initEvent() {
        button_scan.setOnClickListener(this);
        button_import.setOnClickListener(this);
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change range, so the check below looks at
                // the full current text.
                String phone = edit_phone.getText().toString();

                // Only the length is checked, not whether the characters are digits. The search
                // fires on any edit that leaves 11 characters, for example replacing one digit of
                // a complete number.
                if (phone.length() == 11) {
                    requestSearchPhone(phone);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE. Returning false leaves the keyboard's default
                // handling in place.
                if (actionId == 6) {
                    String phone = edit_phone.getText().toString();
                    if (phone.length() == 11) {
                        requestSearchPhone(phone);
                    } else {
                        Tst.showShort(mContext, "请输入正确的手机号");
                    }
                }
                // Other editor actions fall through to here without any check.
                return false;
            }
        });

        initListViewEvent();
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_add_scan:
                CaptureActivity.actionStartToSearch(mContext);
                break;

            case R.id.partner_add_import:
                // Shows a toast through Tst.showNoIPad before the import screen is started.
                Tst.showNoIPad(mContext);
                PartnerImportIpadActivity.actionStart(mContext);
                break;

            case R.id.image_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after the user returns from the details,
        // pending or apply screens.
        requestCustomerPending();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);
        title_text.setText("添加客户");

        title_search.setVisibility(View.GONE);
        title_add.setVisibility(View.GONE);

    }

    private void initListViewEvent() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                requestRemoveMessage(position);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into dataList.
                GetFriendApplicationsBean.ContentBean.ApplicationsBean info = dataList.get(position);
                // Status 1 opens the customer details, passing the customer name. Any other status
                // opens the pending screen, passing the customer id and the application id.
                if (info.getApplicationStatus() == 1) {
                    PartnerCustomerDetailsActivity.actionStart(mContext, info.getCustomerId(), info.getCustomerName());
                } else {
                    PartnerCustomerPendingActivity.actionStart(mContext, info.getCustomerId(), info.getId());
                }

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    /**
     * 请求代办信息列表
     */
    private void requestCustomerPending() {
        // Clearing matters because this request sends no parameters. Without it, a leftover
        // phoneNumber or applicationId from an earlier call would be posted.
        reqMap.clear();

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // The list is cleared only on success, so after an error the previous items stay
                // on screen.
                dataList.clear();
                getFriendApplicationsBean = new Gson().fromJson(result, GetFriendApplicationsBean.class);
                GetFriendApplicationsBean.ContentBean contentBean = getFriendApplicationsBean.getContent();
                // A missing content object or a null application list leaves dataList empty.
                List<GetFriendApplicationsBean.ContentBean.ApplicationsBean> resultList = contentBean != null ? contentBean.getApplications() : null;
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {

                // Placed in onFinished so the list is redrawn and the fetch dialog is closed
                // whether the request succeeded or failed.
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }

        }, "api/Customer/GetFriendApplications", reqMap);
    }

    private void requestSearchPhone(final String phone) {
        reqMap.clear();
        reqMap.put("phoneNumber", phone);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetCheckPhoneWhenSearch getCheckPhoneWhenSearch = GsonUtils.getGson().fromJson(result, GetCheckPhoneWhenSearch.class);
                GetCheckPhoneWhenSearch.ContentBean contentBean = getCheckPhoneWhenSearch.getContent();
                // When content is null, nothing happens beyond closing the dialog in onFinished.
                if (contentBean != null) {
                    caseSearchPhoneResult(phone, contentBean.getSearchResult(), contentBean.getCustomerId());
                }
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();

            }

        }, "api/Customer/SearchPhone2AddCustomer", reqMap);
    }

    private void requestRemoveMessage(final int position) {
        reqMap.clear();
        // The application id is read when the request is sent. The same position is used again in
        // onSuccess, so the list must not change while the request is in flight.
        reqMap.put("applicationId", String.valueOf(dataList.get(position).getId()));
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                final Response r = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 means success. The item is removed locally only then, and onFinished
                // redraws the list in both cases.
                if (r.getState() == 0) {
                    dataList.remove(position);
                    CheckMarDialogUtils.showCheck(mContext, true);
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
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/RemoveApplicationDisplay", reqMap);
    }

    private void caseSearchPhoneResult(String phone, int result, String customerId) {
        // Maps the server's search code to an action. For example, result 2 with customerId "X"
        // opens PartnerCustomerDetailsActivity for "X" with an empty name. Result 1 opens the
        // empty page with the phone number, and 3 to 6 only show a toast. Any code outside 0 to 6
        // does nothing.
        switch (result) {
            case 0:// 进入申请页面，来源为手机号搜索
                PartnerCustomerApplyActivity.actionStart(mContext, customerId, PartnerSources.FromPhoneSearch);
                break;
            case 1://有效手机号，进入空页面
                EmptyPageActivity.actionStart(mContext, 0, null, phone, null);
                break;
            case 2://已添加此客户
                PartnerCustomerDetailsActivity.actionStart(mContext, customerId, "");
                break;
            case 3://此账号未绑定公司：不可添加
                Tst.showShort(mContext, "此帐号未绑定公司");
                break;
            case 4:// 对方是同事，不可添加
                Tst.showShort(mContext, "对方是你同事，不可添加");
                break;
            case 5: // 自已
                Tst.showShort(mContext, "我就是我，不用加");
                break;
            case 6:// 无效手机
                Tst.showShort(mContext, "无效的手机号");
                break;
        }
    }
}
