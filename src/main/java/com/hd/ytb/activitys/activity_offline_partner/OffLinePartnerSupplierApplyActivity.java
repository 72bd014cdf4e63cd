/*
 * Lets the user apply to add one supplier, identified by the supplierId extra, with a remark name
 * and a verification message. actionStart packs supplierId and a PartnerSources value into the
 * intent, and initValue reads them back into fields. Each resume fetches the supplier's info and
 * fills in the header and a default remark. Pressing apply posts the supplier id, remark,
 * verification text and source, and the page closes only when the server reports success.
 */
package com.hd.ytb.activitys.activity_offline_partner;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierInfoWhenApplyBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请供应商验证
 */

public class OffLinePartnerSupplierApplyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back;
    private TextView title_text;

    private ImageView avatar;
    private TextView name, address, verification;
    private EditText remark;
    private ImageView modify_remark;
    private Button btn_apply;

    private String supplierId;
    private PartnerSources source;

    /**
     * Parameters shared by both requests and cleared before each one. Values are Objects so that
     * whatever the source's getValue returns can be sent through postObject.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    private GetSupplierInfoWhenApplyBean getSupplierInfoWhenApplyBean;
    /**
     * Content of the latest info response. loadPageData reads it from this field, so it must
     * already be set and non-null before that call.
     */
    private GetSupplierInfoWhenApplyBean.ContentBean contentBean;

    public static void actionStart(Context context, String supplierId, PartnerSources source) {
        Intent intent = new Intent(context, OffLinePartnerSupplierApplyActivity.class);
        intent.putExtra("supplierId", supplierId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_supplier_apply;
    }

    @Override
    public void initView() {
        initTitle();
        avatar = (ImageView) findViewById(R.id.partner_customer_details_avatar);
        name = (TextView) findViewById(R.id.partner_customer_apply_name);
        address = (TextView) findViewById(R.id.partner_customer_apply_address);
        remark = (EditText) findViewById(R.id.partner_customer_apply_remark);
        modify_remark = (ImageView) findViewById(R.id.partner_customer_apply_remark_modify);
        verification = (TextView) findViewById(R.id.partner_customer_apply_info);
        btn_apply = (Button) findViewById(R.id.partner_customer_apply_button);
    }

    @Override
    public void initEvent() {
        modify_remark.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        remark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key ends remark editing. Returning false leaves the action
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    EditStateUtils.closeEditState(mContext, remark, modify_remark);
                }
                return false;
            }
        });
    }

    @Override
    public void initValue() {
        supplierId = getIntent().getStringExtra("supplierId");
        // The enum arrives as a Serializable extra and is sent back as the source of the
        // application.
        source = (PartnerSources) getIntent().getSerializableExtra("source");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_customer_apply_remark_modify:
                // The edit icon switches the remark field's editing state through the shared
                // helper, which is given both the field and the icon.
                EditStateUtils.editClick(mContext, remark, modify_remark);
                break;
            case R.id.partner_customer_apply_button:
                requestApplyAdd();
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
        // The info is fetched again on every resume. On success this refills the remark with the
        // supplier name, replacing any edit not yet sent.
        requestCustomerApplyInfo();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_back.setOnClickListener(this);
        title_text.setText("申请供应商验证");
    }

    // 获取数据
    private void requestCustomerApplyInfo() {
        reqMap.clear();
        reqMap.put("supplierId", supplierId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                getSupplierInfoWhenApplyBean = GsonUtils.getGson().fromJson(result, GetSupplierInfoWhenApplyBean.class);
                contentBean = getSupplierInfoWhenApplyBean.getContent();
                // A response without content leaves the page unfilled. Only the error callback
                // shows the failure toast.
                if (contentBean != null) {
                    loadPageData();
                }
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                Tst.showShort(mContext, "获取供应商信息失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/GetSupplierInfoWhenApply", reqMap);
    }

    private void loadPageData() {
        ImageUtils.loadImageCircleWithDefault(mContext, avatar, contentBean.getHeadIcon());
        // The header joins supplier and company, so supplier A of company B reads "A - B". The
        // remark starts as the supplier name alone.
        name.setText(contentBean.getSupplierName() + " - " + contentBean.getCompanyName());
        remark.setText(contentBean.getSupplierName());
        address.setText(contentBean.getAddress());
    }

    // 申请添加
    private void requestApplyAdd() {
        reqMap.clear();
        // The supplier becomes the recipient. The remark and verification texts are sent as they
        // stand, even when empty.
        reqMap.put("recipientId", supplierId);
        reqMap.put("remarkName", remark.getText().toString());
        reqMap.put("validation", verification.getText().toString());
        reqMap.put("source", source.getValue());
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 shows the success mark and closes the page, returning to the list, which
                // reloads on resume. Any other state, or an error, keeps the page open with the
                // failure mark.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext,true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {

                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/ApplyAddSupplier", reqMap);
    }

}
