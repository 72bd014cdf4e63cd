/*
 * Shows the current user's supplier friend applications and lets them find a supplier by phone
 * number or by QR scan. Each time the page resumes, the application list is reloaded from the
 * server into dataList, which the adapter displays. Typing or submitting an 11-character number
 * posts a phone search, and the numeric result code picks the next page or a toast. Swiping a row
 * offers a single delete action, which asks the server to hide that application and drops the row
 * only when the server reports success.
 */
package com.hd.ytb.activitys.activity_offline_partner;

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
import com.hd.ytb.adapter.adapter_offline_partner.OfflinePartnerSupplierAddAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierFriendApplicationsBean;
import com.hd.ytb.bean.bean_offline_partner.SearchPhone2AddSupplierBean;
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
 * 添加供应商
 */

public class OffLinePartnerSupplierAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back;
    private TextView title_text;

    private ExpandSwipeMenuListView mListView;
    /**
     * Backing list handed to the adapter in initView. Requests change this same instance and then
     * call notifyDataSetChanged, so giving the field a new list would leave the adapter showing
     * the old one.
     */
    private List<GetSupplierFriendApplicationsBean.ContentBean.ApplicationsBean> dataList = new ArrayList<>();
    private OfflinePartnerSupplierAddAdapter mAdapter;
    private LinearLayout button_scan;
    private EditWithClearText edit_phone;

    /**
     * Request parameters shared by every request in this class. Each request clears it first so
     * that keys from an earlier call, such as phoneNumber, are not sent along.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private GetSupplierFriendApplicationsBean getSupplierFriendApplicationsBean;

    /**
     * Starts this page without extras; it needs none because all of its data comes from the server
     * in onResume.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, OffLinePartnerSupplierAddActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_supplier_add;
    }

    @Override
    public void initView() {
        initTitle();
        mListView = (ExpandSwipeMenuListView) findViewById(R.id.partner_add_list);
        mAdapter = new OfflinePartnerSupplierAddAdapter(this, dataList);
        // Only one swipe entry exists, so onMenuItemClick treats any menu tap as a delete.
        mListView.setSwipeMenu(new String[]{"删除"});
        mListView.setAdapter(mAdapter);
        button_scan = (LinearLayout) findViewById(R.id.partner_add_scan);
        edit_phone = (EditWithClearText) findViewById(R.id.partner_add_phone);
    }

    @Override
    public void initEvent() {
        button_scan.setOnClickListener(this);
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search runs whenever the length is exactly 11. Typing the 11th digit sends a
                // request, a 12th character makes the length 12 and sends nothing, and deleting
                // back to 11 sends again.
                String phone = edit_phone.getText().toString();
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
                // On the keyboard action, an entry that is not 11 characters shows a hint toast
                // instead of searching. Returning false leaves the action unconsumed.
                String phone = edit_phone.getText().toString();
                if (phone.length() == 11) {
                    requestSearchPhone(phone);
                } else {
                    Tst.showShort(mContext, "请输入正确的手机号");
                }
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
                // The scan button opens the QR scanner in supplier-search mode. The title back
                // arrow, registered in initTitle, shares this handler.
                CaptureActivity.actionStartToSearchSupplier(mContext);
                break;
            case R.id.image_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the scanner, the apply
        // page or a details page, where an application may have changed.
        requestCustomerPending();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_back.setOnClickListener(this);
        title_text.setText("添加供应商");
    }

    private void initListViewEvent() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is the tapped row in dataList; the menu index is ignored because delete
                // is the only entry.
                requestRemoveMessage(position);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetSupplierFriendApplicationsBean.ContentBean.ApplicationsBean info = dataList.get(position);
                // Status 1 opens the supplier details with the supplier id and name. Every other
                // status opens the pending-application page, keyed by the application id instead.
                if (info.getApplicationStatus() == 1) {
                    OffLinePartnerSupplierDetailsActivity.actionStart(mContext,info.getSupplierId(),info.getSupplierName());
                } else {
                    // 申请加供应商/待验证
                    OffLinePartnerSupplierPendingActivity.actionStart(mContext, info.getId());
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

    // 申请列表
    private void requestCustomerPending() {
        // This request sends no parameters; clearing removes keys left behind by a phone search or
        // a delete.
        reqMap.clear();
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // The list is cleared only on success, so after an error the previous rows stay in
                // place. A null content or a null application list leaves it empty.
                dataList.clear();
                getSupplierFriendApplicationsBean = new Gson().fromJson(result, GetSupplierFriendApplicationsBean.class);
                GetSupplierFriendApplicationsBean.ContentBean contentBean = getSupplierFriendApplicationsBean.getContent();
                List<GetSupplierFriendApplicationsBean.ContentBean.ApplicationsBean> resultList = contentBean != null ? contentBean.getApplications() : null;
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Runs after either callback, so the adapter redraws and the loading dialog closes
                // whether the request succeeded or failed.
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/GetSupplierFriendApplications", reqMap);
    }

    private void requestSearchPhone(final String phone) {
        reqMap.clear();
        reqMap.put("phoneNumber", phone);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                SearchPhone2AddSupplierBean searchPhone2AddSupplierBean = GsonUtils.getGson().fromJson(result, SearchPhone2AddSupplierBean.class);
                SearchPhone2AddSupplierBean.ContentBean contentBean = searchPhone2AddSupplierBean.getContent();
                // With no content, nothing happens beyond closing the dialog. Otherwise the result
                // code, supplier id and phone are passed on for routing.
                if (contentBean != null) {
                    caseSearchPhoneResult(contentBean.getSearchResult(), contentBean.getSupplierId(), phone);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/SearchPhone2AddSupplier", reqMap);
    }

    private void requestRemoveMessage(final int position) {
        reqMap.clear();
        // The application id is read from the row at this position, and the same position is
        // removed on success.
        reqMap.put("applicationId", String.valueOf(dataList.get(position).getId()));
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 means success: the row is dropped locally and a success check mark is
                // shown. Any other state, or a transport error, shows the failure mark and keeps
                // the row.
                if (response.getState() == 0) {
                    dataList.remove(position);
                    CheckMarDialogUtils.showCheck(mContext,true);
                }else{
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/RemoveApplicationDisplay", reqMap);
    }

    /**
     * Routes the search result code. 0 opens the apply page with source FromPhoneSearch, 1 opens
     * an empty page carrying the phone, and 2 opens the supplier details with a null name. Codes 3
     * to 6 only show a toast, and any other code does nothing. For example, code 2 with a supplier
     * id opens that supplier's details.
     */
    private void caseSearchPhoneResult(int model, String supplierId, String phone) {
        switch (model) {
            case 0:
                // 可以申请添加供应商
                OffLinePartnerSupplierApplyActivity.actionStart(mContext, supplierId, PartnerSources.FromPhoneSearch);
                break;
            case 1:
                // 跳转空白页
                EmptyPageActivity.actionStart(mContext, 1, null, phone, null);
                break;
            case 2:
                // 供应商详情
                OffLinePartnerSupplierDetailsActivity.actionStart(mContext, supplierId, null);
                break;
            case 3:
                // 此帐号手机未绑定公司
                Tst.showShort(mContext, "此帐号未绑定公司");
                break;
            case 4:
                // 对方是你同事，不可添加
                Tst.showShort(mContext, "对方是你同事，不可添加");
                break;
            case 5:
                // 我就是我，不用加
                Tst.showShort(mContext, "我就是我，不用加");
                break;
            case 6:
                // 无效的手机号
                Tst.showShort(mContext, "无效的手机号");
                break;
            default:
                break;
        }
    }

}
