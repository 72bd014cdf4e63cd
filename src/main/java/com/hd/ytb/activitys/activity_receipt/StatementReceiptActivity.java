/*
 * Shows one statement receipt picked from a list and lets the user open it for editing. The list
 * item arrives as an intent extra and fills the header first. A detail request then replaces those
 * values with server data and chains a second request for the statement amounts, which also fill
 * the two tab fragments. Both raw JSON replies are kept so the edit screen can be opened with
 * them, and a successful edit closes this screen. initView must run before initValue, because
 * initValue writes to the views and fragments that initView creates.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_receipt.ReceiptBean;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.bean.bean_receipt.Statement;
import com.hd.ytb.fragments.fragment_receipt.PayInfoFragment;
import com.hd.ytb.fragments.fragment_receipt.TransactionInfoFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.SealView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatementReceiptActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image_title_back;
    private RelativeLayout rlayout_right;
    private TextView text_title_right_txt;
    private ImageView image_title_icon;
    private TextView text_title;

    private TextView txt_client_name;
    private TextView txt_receipt_state;
    private ImageView img_receipt_state;

    private TextView txt_shop_name;
    private TextView txt_start_date;
    private TextView txt_end_date;
    private TextView txt_date;
    private TextView txt_msg;

    private LinearLayout llayout_reject_reason;
    private TextView txt_recejt_reason;

    private SealView sealview_main;

    private TextView txt_start_monery;
    private TextView txt_real_take_monery;
    private TextView txt_real_sale_monery;
    private TextView txt_end_monery;

    private TabLayout tabs;

    private ViewPager vp_main;

    private List<Fragment> fragments = new ArrayList<>();

    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<String> titles = new ArrayList<>();

    private TransactionInfoFragment transactionInfoFragment;
    private PayInfoFragment payInfoFragment;

    /**
     * List item passed in through the intent; when it is null, initValue shows nothing and sends
     * no request.
     */
    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;

    /**
     * Parsed detail reply; getStatementContent reads ids and dates from its content, so it is only
     * called after resolveReceiptContent has checked that the content is non-null.
     */
    private ReceiptFormDetail receiptFormDetail;

    /**
     * Request code for the edit screen; onActivityResult closes this screen when that request
     * returns RESULT_OK.
     */
    public static final int REQUEST_CODE_EDIT_OK = 0;

    /**
     * Raw detail JSON handed unchanged to the edit screen; it stays null until the detail request
     * succeeds, so an early tap on edit passes null.
     */
    private String receiptFormDetailString;

    /**
     * Raw statement JSON handed to the edit screen; it stays null until the statement request
     * succeeds.
     */
    private String statementString;

    /**
     * Holds only the most recent request, because the statement request overwrites the detail
     * request's handle; onDestroy can therefore cancel only the request still referenced here.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * The extra key "receiptItemsBean" must match the key that initView reads back with
     * getSerializableExtra.
     */
    public static void actionStart(Activity activity,ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean) {
        Intent intent = new Intent(activity, StatementReceiptActivity.class);
        intent.putExtra("receiptItemsBean", receiptItemsBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_statement_receipt;
    }

    @Override
    public void initView() {
        // Null when the activity is started without the extra, which turns initValue into a no-op.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title = (TextView) findViewById(R.id.text_product_title);

        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        txt_receipt_state = (TextView) findViewById(R.id.txt_receipt_state);
        img_receipt_state = (ImageView) findViewById(R.id.img_receipt_state);

        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_msg = (TextView) findViewById(R.id.txt_msg);

        llayout_reject_reason = (LinearLayout) findViewById(R.id.llayout_reject_reason);
        txt_recejt_reason = (TextView) findViewById(R.id.txt_recejt_reason);

        sealview_main = (SealView) findViewById(R.id.sealview_main);

        txt_start_monery = (TextView) findViewById(R.id.txt_start_monery);
        txt_real_take_monery = (TextView) findViewById(R.id.txt_real_take_monery);
        txt_real_sale_monery = (TextView) findViewById(R.id.txt_real_sale_monery);
        txt_end_monery = (TextView) findViewById(R.id.txt_end_monery);

        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (ViewPager) findViewById(R.id.vp_main);

        image_title_icon.setImageResource(R.drawable.icon_write_paint);
        text_title_right_txt.setText(R.string.edit);
        text_title.setText(R.string.statement_receipt);
        // The edit button starts hidden; initValue shows it for every status except 1.
        rlayout_right.setVisibility(View.GONE);

        // Fragments are added in the same order as the titles below, so page 0 is transactions and
        // page 1 is payments.
        transactionInfoFragment = TransactionInfoFragment.newInstance();
        fragments.add(transactionInfoFragment);
        payInfoFragment = PayInfoFragment.newInstance();
        fragments.add(payInfoFragment);

        titles.add(getString(R.string.transaction_info));
        titles.add(getString(R.string.pay_info));

        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // The tabs take their labels from the adapter's page titles, which come from the titles
        // list.
        tabs.setupWithViewPager(vp_main);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);

        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        if (receiptItemsBean != null) {
            txt_client_name.setText(receiptItemsBean.getCustomerCorp());
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));

            // The reject-reason row is hidden first, and only status 2 shows it again;
            // resolveReceiptContent fills its text but never changes its visibility.
            llayout_reject_reason.setVisibility(View.GONE);
            // Status 1 uses seal type 0 stamped with the creation date and leaves the edit button
            // hidden.
            if (receiptItemsBean.getStatus() == 1) {//已回单
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

                sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            } else if (receiptItemsBean.getStatus() == 2) {//已拒绝
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                rlayout_right.setVisibility(View.VISIBLE);

                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));

                llayout_reject_reason.setVisibility(View.VISIBLE);
            } else {//未回单
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
                rlayout_right.setVisibility(View.VISIBLE);
            }
            // The header shown from the list item is only provisional; the detail reply overwrites
            // it.
            getReceiptContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                // Passes true together with both raw JSON strings; the edit screen's result comes
                // back through onActivityResult with REQUEST_CODE_EDIT_OK.
                StatementReceiptSendActivity.actionStartForResult(mContext, true, receiptFormDetailString, statementString, REQUEST_CODE_EDIT_OK);
                break;
        }
    }

    /**
     * 获得对账回单内容
     */
    private void getReceiptContent() {
        // One progress dialog covers both chained requests. It is dismissed here on error, in
        // resolveReceiptContent when the reply cannot be used, or in the statement request's
        // onFinished.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // Sends an empty Id when the item is null, although initValue only calls this method with
        // a non-null item.
        map.put("Id", receiptItemsBean == null ? "" : receiptItemsBean.getId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                DialogUtil.dismissDialog();
                super.onError(result);
            }

            // Left empty so the dialog stays up while the statement request runs.
            @Override
            public void onFinished() {

            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    /**
     * Stores the raw reply, parses it, and only when it succeeded with content refreshes every
     * header field, picks the state and seal, and starts the statement request; otherwise it just
     * dismisses the dialog.
     */
    private void resolveReceiptContent(String data) {
        receiptFormDetailString = data;
        receiptFormDetail = GsonUtils.getGson().fromJson(receiptFormDetailString, ReceiptFormDetail.class);
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getCustomerCorp());
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());
            txt_start_date.setText(DateUtils.getStringYMDWithLine(receiptFormDetail.getContent().getBeginDate()));
            txt_end_date.setText(DateUtils.getStringYMDWithLine(receiptFormDetail.getContent().getEndDate()));
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getCreateTime()));
            txt_msg.setText(receiptFormDetail.getContent().getDesc());
            txt_recejt_reason.setText(receiptFormDetail.getContent().getReason());
            // For a receipted form, confirm type 1 gives seal type 0 and any other confirm type
            // gives seal type 1. Both use the update time and the signer; for example, status 1
            // with confirm type 2 gives type 1.
            if (receiptFormDetail.getContent().getStatus() == 1) {//已回单
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

                if (receiptFormDetail.getContent().getConfirmType() == 1) {
                    sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()), receiptFormDetail.getContent().getSigner());
                } else {
                    sealview_main.setTypeAndData(1, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()), receiptFormDetail.getContent().getSigner());
                }
            } else if (receiptFormDetail.getContent().getStatus() == 2) {//已拒绝
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()));
            } else {//未回单
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
            }
            getStatementContent();
        } else {
            DialogUtil.dismissDialog();
        }
    }

    private void getStatementContent() {
        // Opens the progress dialog again; onFinished below dismisses it after either success or
        // error.
        DialogUtil.showProgressDialog(mContext);
        Map<String, String> map = new HashMap<>();
        // The query is built from the detail content, and the begin and end dates are sent as the
        // same strings the server returned.
        map.put("CustomerId", receiptFormDetail.getContent().getCustomerId());
        map.put("CustomerCorpId", receiptFormDetail.getContent().getCustomerCorpId());
        map.put("StoreId", receiptFormDetail.getContent().getStoreId());
        map.put("TimeFrom", receiptFormDetail.getContent().getBeginDate());
        map.put("TimeTo", receiptFormDetail.getContent().getEndDate());
        // Uses post with a string map, whereas the detail request uses postObject with an object
        // map.
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveStatementContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetStatement", map);
    }

    /**
     * Each of the four amounts becomes the currency prefix plus NumberUtils.string3Dot of the
     * value. Order items go to the transaction tab and payment items to the payment tab. A failed
     * or empty reply leaves the amounts and tabs unchanged.
     */
    private void resolveStatementContent(String data) {
        statementString = data;
        Statement statement = GsonUtils.getGson().fromJson(statementString, Statement.class);
        if (statement != null && statement.isIsSucceeded() && statement.getContent() != null) {
            String start_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getBeginAmount());
            txt_start_monery.setText(start_monery);
            String real_take_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getPayAmount());
            txt_real_take_monery.setText(real_take_monery);
            String sale_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getOrderAmount());
            txt_real_sale_monery.setText(sale_monery);
            String end_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getEndAmount());
            txt_end_monery.setText(end_monery);
            transactionInfoFragment.setData(statement.getContent().getOrderItems());
            payInfoFragment.setData(statement.getContent().getPaymentItems());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only if the last request still exists and has not already been cancelled.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_EDIT_OK is handled; a cancelled edit keeps this screen open, and other
        // request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_OK:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
