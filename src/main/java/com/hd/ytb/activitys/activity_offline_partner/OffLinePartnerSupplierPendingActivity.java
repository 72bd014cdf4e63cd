/*
 * Shows a pending supplier application and lets the user pass, ignore or report it. The
 * application id comes from the launching Intent. Each resume posts that id to fetch the
 * application and its supplier, and the page is filled only when both are present. Pass, ignore
 * and report each post the id, and pass also posts the remark field's text as the remark name. Any
 * of the three closes the screen when the server answers with state 0.
 */
package com.hd.ytb.activitys.activity_offline_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetPendingVerificationSupplierBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.Map;

public class OffLinePartnerSupplierPendingActivity extends BaseActivity implements View.OnClickListener {

    //上一条传递下来的id
    private int applicationId;
    //result of the pending supplier request
    private GetPendingVerificationSupplierBean getPendingVerificationSupplierBean;
    /**
     * Supplier part of the fetched application; loadPageData reads both it and contentBean, so
     * both must be non-null before it runs.
     */
    private GetPendingVerificationSupplierBean.ContentBean.SupplierBean supplierBean;
    private GetPendingVerificationSupplierBean.ContentBean contentBean;

    //theTitle
    private ImageView title_back;
    private TextView title_text;
    //theHead
    private ImageView u_avatar;
    private TextView u_name;
    private TextView u_time;
    private TextView u_info;
    //theContent
    private EditText u_remark;
    private ImageView u_modify_remark;
    private TextView u_address;
    //the button
    private Button btn_pass;
    private Button btn_ignore;
    private Button btn_report;

    /**
     * Holds Object values so the int applicationId can be put directly; it is cleared and refilled
     * before every request, so only the latest call's parameters are in it.
     */
    private Map<String, Object> reqMap = new HashMap<>();

    public static void actionStart(Activity context, int applicationId) {
        Intent intent = new Intent(context, OffLinePartnerSupplierPendingActivity.class);
        intent.putExtra("applicationId", applicationId);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_supplier_pending;
    }

    @Override
    public void initView() {
        initTitle();
        // Defaults to -1 when the Intent carries no applicationId, and that value is then posted
        // unchanged in every request.
        applicationId = getIntent().getIntExtra("applicationId",-1);
        u_avatar = (ImageView) findViewById(R.id.partner_customer_pending_avatar);
        u_name = (TextView) findViewById(R.id.partner_customer_pending_name);
        u_time = (TextView) findViewById(R.id.partner_customer_pending_time);
        u_info = (TextView) findViewById(R.id.partner_customer_pending_info);
        u_remark = (EditText) findViewById(R.id.partner_customer_pending_remark);
        u_modify_remark = (ImageView) findViewById(R.id.partner_customer_pending_remark_modify);
        u_address = (TextView) findViewById(R.id.partner_customer_pending_address);
        btn_pass = (Button) findViewById(R.id.partner_customer_pending_pass);
        btn_ignore = (Button) findViewById(R.id.partner_customer_pending_ignore);
        btn_report = (Button) findViewById(R.id.partner_customer_pending_report);
    }

    @Override
    public void initEvent() {
        u_modify_remark.setOnClickListener(this);
        btn_pass.setOnClickListener(this);
        btn_ignore.setOnClickListener(this);
        btn_report.setOnClickListener(this);
    }

    @Override
    public void initValue() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.partner_customer_pending_remark_modify:
                // Only the field's edit state is toggled here; nothing is sent, and the edited
                // text is read later by requestPassVerification.
                EditStateUtils.editClick(mContext, u_remark, u_modify_remark);
                break;
            case R.id.partner_customer_pending_pass:
                //通过验证
                requestPassVerification();
                break;
            case R.id.partner_customer_pending_ignore:
                //忽略
                requestIgnore();
                break;
            case R.id.partner_customer_pending_report:
                //举报
                requestReport();
                break;
            case R.id.image_title_back:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The application is fetched again on every resume, so the page reloads whenever the user
        // comes back to it.
        requestSupplierPendingInfo();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);

        title_back.setOnClickListener(this);

        title_text.setText("待验证供应商");
    }

    /*[-------------------------------------网络请求区------------------------------------]*/

    /**
     * 描述  ${获取待验证供应商界面的数据}
     */
    private void requestSupplierPendingInfo() {
        reqMap.clear();
        reqMap.put("applicationId", applicationId);
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String msg) {
                Lg.e(msg);
                getPendingVerificationSupplierBean = GsonUtils.getGson().fromJson(msg, GetPendingVerificationSupplierBean.class);
                contentBean = getPendingVerificationSupplierBean.getContent();
                if(contentBean !=null){
                    // If either the content or its supplier is missing, the page is not filled and
                    // keeps its empty layout values.
                    supplierBean=contentBean.getSupplier();
                    if(supplierBean!=null){
                        loadPageData();
                    }
                }
            }
            @Override
            public void onError(String msg) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/GetPendingVerificationSupplier", reqMap);
    }


    private void loadPageData() {
        ImageUtils.loadImageCircleWithDefault(mContext, u_avatar, supplierBean.getHeadIcon());
        // Name and company are joined with " - ", for example "name - company".
        u_name.setText(supplierBean.getName() + " - "+supplierBean.getCompanyName());

        u_time.setText(DateUtils.getDateWithDay(contentBean.getApplyTime()));
        // The remark field is prefilled with the supplier's name, so passing without editing
        // submits that name as the remark name.
        u_remark.setText(supplierBean.getName());
        u_address.setText(supplierBean.getAddress());
        u_info.setText(contentBean.getValidationMessage());
    }

    /**
     *  通过验证  请求
     *
     */
    private void requestPassVerification() {
        reqMap.clear();
        reqMap.put("applicationId", applicationId);
        // Of the three actions, only pass sends a remark name, taken from the field as it stands
        // when the button is pressed.
        reqMap.put("remarkName", u_remark.getText().toString());

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String msg) {
                Lg.e(msg);
                Response response = GsonUtils.getGson().fromJson(msg, Response.class);
                // A state of 0 counts as success and closes the screen; any other state shows the
                // failure mark and keeps the page open.
                if (0 == response.getState()) {
                    CheckMarDialogUtils.showCheck(mContext,true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String msg) {
                CheckMarDialogUtils.showCheck(mContext,false);

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/PassSupplierApplication", reqMap);
    }

    /**
     *  忽略    请求
     *
     */
    private void requestIgnore() {
        reqMap.clear();
        reqMap.put("applicationId", applicationId);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String msg) {
                Lg.e(msg);
                Response response = GsonUtils.getGson().fromJson(msg, Response.class);
                if (0 == response.getState()) {
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // On success the screen closes, just as after a pass; on failure the
                    // application stays on screen so the user can try again.
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String msg) {
                CheckMarDialogUtils.showCheck(mContext,false);

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/IgnoreSupplierApplication", reqMap);
    }

    /**
     *  举报    请求
     *
     */
    private void requestReport() {
        reqMap.clear();
        reqMap.put("applicationId", applicationId);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String msg) {
                Lg.e(msg);
                Response response = GsonUtils.getGson().fromJson(msg, Response.class);
                if (0 == response.getState()) {
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // The report follows the same success and failure handling as pass and ignore,
                    // differing only in endpoint.
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String msg) {
                CheckMarDialogUtils.showCheck(mContext,false);

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/ProsecuteSupplier", reqMap);
    }
}
