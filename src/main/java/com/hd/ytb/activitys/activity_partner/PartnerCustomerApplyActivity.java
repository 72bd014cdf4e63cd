/*
 * Shows a customer's profile and sends a request to add them, with an editable remark name and a
 * validation text. The customerId and the PartnerSources value arrive through the Intent built by
 * actionStart. Profile data is loaded from api/Customer/GetCustomerInfoWhenApply on each resume,
 * and the apply button posts to api/Customer/ApplyAddCustomer. Both requests share reqMap, which
 * is cleared before each use, and a successful application closes the screen.
 */
package com.hd.ytb.activitys.activity_partner;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetCustomerInfoWhenApplyBean;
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
 * 伙伴：申请添加客户验证
 */
public class PartnerCustomerApplyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back, title_search, title_add;
    private TextView title_text;

    private ImageView avatar, modify_remark;
    private TextView name, address;
    private EditText remark;
    private TextView verification;
    private Button btn_apply;

    private String customerId;
    private PartnerSources source;
    /**
     * Values are typed Object so the source value can be sent alongside the strings. For the same
     * reason the requests use postObject rather than post.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    private GetCustomerInfoWhenApplyBean getCustomerInfoWhenApplyBean;
    /**
     * Cached content of the last info response, read by loadPageData.
     */
    private GetCustomerInfoWhenApplyBean.ContentBean contentBean;

    /**
     * The extra keys "customerId" and "source" must match the ones read in initValue.
     */
    public static void actionStart(Context context, String customerId, PartnerSources source) {
        Intent intent = new Intent(context, PartnerCustomerApplyActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_apply_verification;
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
                if (actionId == 6) {
                    // On Done (action 6), the remark field leaves edit mode through
                    // EditStateUtils, using the same view pair as the modify button.
                    EditStateUtils.closeEditState(mContext, remark, modify_remark);
                }
                return false;
            }
        });
    }

    @Override
    public void initValue() {
        customerId = getIntent().getStringExtra("customerId");
        // Stored by putExtra as a Serializable, so it is read back and cast with
        // getSerializableExtra.
        source = (PartnerSources) getIntent().getSerializableExtra("source");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_customer_apply_remark_modify:
                EditStateUtils.editClick(mContext, remark, modify_remark);
                break;
            case R.id.partner_customer_apply_button:
                requestApplyAdd();
                break;
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. loadPageData rewrites the remark with the customer name, so an
        // edited remark is reset whenever the screen resumes.
        requestCustomerApplyInfo();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);
        title_text.setText("申请客户验证");

        title_search.setVisibility(View.GONE);
        title_add.setVisibility(View.GONE);

    }

    private void requestCustomerApplyInfo() {
        reqMap.clear();
        reqMap.put("customerId", customerId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                getCustomerInfoWhenApplyBean = GsonUtils.getGson().fromJson(result, GetCustomerInfoWhenApplyBean.class);
                contentBean = getCustomerInfoWhenApplyBean.getContent();

                // Without content the fields keep their previous text and no error is shown.
                if (contentBean != null) {
                    loadPageData();
                }
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                Tst.showShort(mContext, "获取客户信息失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetCustomerInfoWhenApply", reqMap);
    }

    private void loadPageData() {
        ImageUtils.loadImageCircleWithDefault(mContext, avatar, contentBean.getHeadIcon());
        // Joins the two names with " - ". For example, customer "A" at company "B" displays "A -
        // B".
        name.setText(contentBean.getCustomerName() + " - " + contentBean.getCompanyName());
        // The remark name defaults to the customer's own name until the user edits it.
        remark.setText(contentBean.getCustomerName());
        address.setText(contentBean.getAddress());

    }

    private void requestApplyAdd() {
        reqMap.clear();
        reqMap.put("recipientId", customerId);
        reqMap.put("remarkName", remark.getText().toString());
        // The validation message is taken from the verification view's current text.
        reqMap.put("validation", verification.getText().toString());
        // The source received through the Intent is sent as its value, so the server can tell how
        // the customer was found, such as FromPhoneSearch.
        reqMap.put("source", source.getValue());
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 is success. The screen closes right after the check dialog is shown,
                // while any other state or an error shows the failure mark and stays open.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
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
        }, "api/Customer/ApplyAddCustomer", reqMap);
    }
}
