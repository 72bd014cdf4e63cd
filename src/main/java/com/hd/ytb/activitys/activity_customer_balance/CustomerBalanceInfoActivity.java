/*
 * Shows one customer's balance details: name, credit limit, whether the limit is exceeded, and the
 * balance as either remaining money or debt. actionStart passes a customer id and an amount as
 * extras; initView reads them and shows the passed amount at once, and initValue then posts the
 * customer id to the balance API. A successful response refills the fields, including the balance
 * that decides label and colour. onFinished closes the progress dialog, and onDestroy cancels a
 * request still in flight.
 */
package com.hd.ytb.activitys.activity_customer_balance;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_customer_balance.SingleCustomerBalance;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.NumberUtils;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class CustomerBalanceInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private TextView text_title;
    private ImageView image_title_select;

    private TextView txt_customer_name;
    private TextView txt_credit;
    private TextView txt_credit_over;
    private TextView txt_credit_own_earn;
    /**
     * Extra key written by actionStart and read back by initView.
     */
    public static final String CUSTOMERID = "customerId";
    private String customerId;
    /**
     * Balance on screen: first the caller's amount, then the server's balance once a response is
     * parsed.
     */
    private double monery;
    public static final int NOTOVER_MONERY = 0;
    private ImageView image_title_serch;

    /**
     * The amount goes under the literal key "monery", which initView reads with the same literal,
     * so both must change together.
     */
    public static void actionStart(Activity activity, String customerId, double monery){
        Intent intent = new Intent(activity,CustomerBalanceInfoActivity.class);
        intent.putExtra(CUSTOMERID, customerId);
        intent.putExtra("monery", monery);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_balance_info;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra(CUSTOMERID);
        // A missing amount extra reads as 0.0, which falls into the non-negative branch below.
        monery = intent.getDoubleExtra("monery", 0.0);

        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_credit = (TextView) findViewById(R.id.txt_credit);
        txt_credit_over = (TextView) findViewById(R.id.txt_credit_over);
        txt_credit_own_earn = (TextView) findViewById(R.id.txt_credit_own_earn);

        text_title.setText(R.string.customer_balance_info);
        image_title_select.setVisibility(View.GONE);
        image_title_serch.setVisibility(View.GONE);
        // 余额非负显示为余款(绿色),为负显示为欠款(红色)
        if (monery >= 0) {
            // Math.abs keeps the sign out of the number because label and colour already carry it;
            // for example -1250.5 takes the else branch and shows the own_monery_with_t prefix
            // plus string3Dot(1250.5) in red.
            String text = getString(R.string.odd_monery_with_t) + NumberUtils.string3Dot(Math.abs(monery));
            txt_credit_own_earn.setText(text);
            txt_credit_own_earn.setTextColor(ContextCompat.getColor(mContext,R.color.green_swipe));
        } else {
            String text = getString(R.string.own_monery_with_t) + NumberUtils.string3Dot(Math.abs(monery));
            txt_credit_own_earn.setText(text);
            txt_credit_own_earn.setTextColor(ContextCompat.getColor(mContext,R.color.tab_red));
        }

    }

    @Override
    public void initEvent() {
        // Only the back button gets a listener; the select and search icons are hidden in
        // initView, so their onClick cases are not reached.
        image_title_back.setOnClickListener(this);

    }

    @Override
    public void initValue() {

        // The request starts only after initView has found the views, since its callback writes
        // into them.
        getCustemerBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                break;
            case R.id.image_title_serch:
                break;
        }
    }
    private Callback.Cancelable requestCancelable;

    // 获取客户余额的数据
    private void getCustemerBalance() {
        // The progress dialog opened here is closed in onFinished, which runs after success as
        // well as after error.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", customerId);
        // The returned handle is kept so onDestroy can cancel the request if the screen closes
        // first.
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetCustemerBalanceSummaryResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                Tst.showShort(mContext, "获取客户余额失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/FinanceReport/GetCustemerBalance", map);
    }

    // 解析客户余额的数据并显示
    private void resolveGetCustemerBalanceSummaryResponseData(String result) {
        Lg.e(result);
        // The raw response is logged at error level before parsing; if parsing yields null,
        // IsSucceeded is false or the content is null, nothing on screen changes and no message is
        // shown.
        SingleCustomerBalance singleCustomerBalance = GsonUtils.getGson().fromJson(result,SingleCustomerBalance.class);

        if (singleCustomerBalance != null) {
            if (singleCustomerBalance.isIsSucceeded() && singleCustomerBalance.getContent() != null) {
                txt_customer_name.setText(singleCustomerBalance.getContent().getName());

                txt_credit.setText(NumberUtils.string3Dot(singleCustomerBalance.getContent().getCreditLimit()));

                // Only 0 shows "否"; any other IsOverLimit value counts as over the limit and shows
                // "是".
                if (singleCustomerBalance.getContent().getIsOverLimit() == 0) {
                    txt_credit_over.setText("否");
                } else {
                    txt_credit_over.setText("是");
                }
                // The server balance replaces the passed-in amount, and the label and colour are
                // redone with the same sign rule as initView.
                monery = singleCustomerBalance.getContent().getBalance();
                // 余额非负显示为余款(绿色),为负显示为欠款(红色)
                if (monery >= 0) {
                    String text = getString(R.string.odd_monery_with_t) + NumberUtils.string3Dot(Math.abs(monery));
                    txt_credit_own_earn.setText(text);
                    txt_credit_own_earn.setTextColor(ContextCompat.getColor(mContext,R.color.green_swipe));
                } else {
                    String text = getString(R.string.own_monery_with_t) + NumberUtils.string3Dot(Math.abs(monery));
                    txt_credit_own_earn.setText(text);
                    txt_credit_own_earn.setTextColor(ContextCompat.getColor(mContext,R.color.tab_red));
                }


            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request not already cancelled, so its callbacks do not touch views of a
        // destroyed screen.
        if (requestCancelable!=null&&!requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        super.onDestroy();
    }
}
