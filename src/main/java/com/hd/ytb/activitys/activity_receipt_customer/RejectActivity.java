/*
 * Collects a free-text reason for rejecting one receipt item and posts it to the reject endpoint.
 * The item arrives as a serializable intent extra set by actionStartForResult and is read in
 * initView. Tapping the title bar's right button sends the item's Id and ReceiptType together with
 * the reason. A parsed success whose content code is 0 returns RESULT_OK to the caller and closes
 * the screen, while a nonzero code shows a failure toast and keeps it open. onDestroy cancels the
 * pending request.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_receipt.ResultResponse;
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Tst;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品驳回界面
 */

public class RejectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handle of the in-flight reject request, kept so onDestroy can cancel it if the screen closes
     * before the server replies.
     */
    private Callback.Cancelable requestCancelable;

    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_title;
    private EditText etxt_content;
    private RelativeLayout rlayout_right;

    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;

    /**
     * The caller sees RESULT_OK in onActivityResult for this requestCode only after a successful
     * reject; backing out returns without it.
     */
    public static void actionStartForResult(Activity activity, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, int requestCode) {
        Intent intent = new Intent(activity, RejectActivity.class);
        intent.putExtra("receiptItemsBean", receiptItemsBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reject;
    }

    @Override
    public void initView() {
        // The key must match the one written in actionStartForResult; if the extra is absent the
        // bean stays null and the request carries blank Id and ReceiptType values.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");

        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);

        text_title = (TextView) findViewById(R.id.text_product_title);
        etxt_content = (EditText) findViewById(R.id.etxt_content);

        text_title.setText(R.string.reject_reason);

        view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                checkContent();
                break;
        }
    }

    private void checkContent() {
        rejectReceipt();
    }

    /**
     * 驳回
     */
    private void rejectReceipt() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, String> map = new HashMap<>();
        // Numeric fields are turned into strings by concatenation, so an id of 15 is sent as "15".
        map.put("Id", receiptItemsBean == null ? "" : receiptItemsBean.getId() + "");
        map.put("ReceiptType", receiptItemsBean == null ? "" : receiptItemsBean.getReceiptType() + "");
        map.put("Reason", etxt_content.getText().toString());
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveRejectReceipt(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so the progress dialog shown at the start of
                // rejectReceipt is closed in both cases.
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/RejectReceiptForm", map);
    }

    private void resolveRejectReceipt(String data) {
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(data, ResultResponse.class);
        // A null parse or isIsSucceeded false shows nothing; only the inner resCode decides
        // between the success and failure toasts.
        if (resultResponse != null && resultResponse.isIsSucceeded()) {
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(mContext, getString(R.string.reject_success));
                setResult(RESULT_OK);
                finish();
            } else {
                Tst.showShort(mContext, getString(R.string.reject_failed));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }
}
