/*
 * Sells SMS packages: the user picks one of the packages listed in initValue and a pay method,
 * requestOrder posts the count and price to the server, and the reply goes down either the WeChat
 * path or the Alipay path. Alipay's blocking payment runs on a worker thread, and its status
 * returns to the main thread through showPayResult. showPayResult closes the screen with RESULT_OK
 * on success and otherwise leaves a message so the user can try again. A failed or empty order
 * reply is shown in the status text, and the screen stays open.
 */
package com.hd.ytb.activitys.activity_sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.app.Constants;
import com.hd.ytb.bean.bean_sms.AliPayGetOrderInfoResponse;
import com.hd.ytb.bean.bean_sms.WxPayGetOrderInfoResponse;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信充值：选套餐和支付方式，向服务器下单后交给微信或支付宝支付。只有支付成功才返回 RESULT_OK。
 */
public class SmsRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 套餐：短信条数和价格(元)，下标一一对应
     */
    private static final int[] PACKAGE_COUNTS = {1000, 5000, 10000};
    /**
     * Both arrays are read with the same index, so a new package needs one entry in each; for
     * example, index 1 is 5000 messages for 450.
     */
    private static final int[] PACKAGE_PRICES = {100, 450, 800};

    private RadioGroup groupPackage;
    private RadioGroup groupPayType;
    private TextView textPayState;
    private Button btnPay;

    public static void actionStartForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SmsRechargeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_recharge;
    }

    @Override
    public void initView() {
        // The title bar colour depends on UserUtils.isUnderLine(), with one colour for each
        // result.
        findViewById(R.id.rlayout_titlebar).setBackgroundColor(ContextCompat.getColor(mContext, UserUtils.isUnderLine()
                ? R.color.color_offline_partner_title_background : R.color.titlebar_background));
        groupPackage = (RadioGroup) findViewById(R.id.group_sms_package);
        groupPayType = (RadioGroup) findViewById(R.id.group_pay_type);
        textPayState = (TextView) findViewById(R.id.text_pay_state);
        btnPay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.image_title_back).setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        for (int i = 0; i < PACKAGE_COUNTS.length; i++) {
            RadioButton radioButton = new RadioButton(mContext);
            // Ids start at 1, so a button's id minus one is its index in the package arrays, which
            // onClick relies on.
            radioButton.setId(i + 1);
            radioButton.setText(PACKAGE_COUNTS[i] + "条短信  ¥" + PACKAGE_PRICES[i]);
            radioButton.setMinHeight(DensityUtils.dp2px(mContext, 48));
            groupPackage.addView(radioButton);
        }
        // Preselects the first package (id 1, index 0), so a plain tap on pay orders 1000 messages
        // for 100.
        groupPackage.check(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.btn_pay:
                // With nothing checked, getCheckedRadioButtonId returns -1, which gives index -2,
                // and requestOrder rejects it. Any pay type other than the WeChat radio, including
                // none checked, is treated as Alipay.
                requestOrder(groupPackage.getCheckedRadioButtonId() - 1,
                        groupPayType.getCheckedRadioButtonId() == R.id.radio_pay_wx);
                break;
        }
    }

    /**
     * 向服务器下单：微信返回签好名的预支付单，支付宝返回订单串
     */
    private void requestOrder(int index, final boolean isWxPay) {
        // Guards both array reads below; an out-of-range index only shows a prompt and sends
        // nothing.
        if (index < 0 || index >= PACKAGE_COUNTS.length) {
            textPayState.setText("请选择套餐");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The server gets the message count and the price in yuan of the chosen package.
        map.put("messagesCount", PACKAGE_COUNTS[index]);
        map.put("amount", PACKAGE_PRICES[index]);
        // Clears an earlier error before the new attempt.
        textPayState.setText("");
        DialogUtil.showProgressDialog(mContext);
        // Both pay types post the same body and differ only in endpoint; the progress dialog is
        // dismissed in onFinished rather than in onSuccess or onError.
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (isWxPay) {
                    WxPayGetOrderInfoResponse response = GsonUtils.getGson().fromJson(result, WxPayGetOrderInfoResponse.class);
                    // A null parse or a missing result object counts as a failed order, which lets
                    // payByWx read getResult() without a null check.
                    if (response == null || response.getResult() == null) {
                        textPayState.setText("下单失败，请重试");
                    } else {
                        payByWx(response);
                    }
                } else {
                    AliPayGetOrderInfoResponse response = GsonUtils.getGson().fromJson(result, AliPayGetOrderInfoResponse.class);
                    // An empty order string counts as a failure, just as a missing one does.
                    if (response == null || MyStringUtils.isEmpty(response.getResult())) {
                        textPayState.setText("下单失败，请重试");
                    } else {
                        payByAli(response.getResult());
                    }
                }
            }

            @Override
            public void onError(String result) {
                textPayState.setText("下单失败，请重试");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, isWxPay ? "api/Messages/GetWxPayOrderInfo" : "api/Messages/GetAliPayOrderInfo", map);
    }

    /**
     * 微信支付要先向微信注册本应用；注册不上(没有微信)就无法支付
     */
    private void payByWx(WxPayGetOrderInfoResponse response) {
        // Falls back to the app's own constant when the order reply carries no app id.
        String appId = MyStringUtils.isEmpty(response.getResult().getAppid()) ? Constants.APP_ID : response.getResult().getAppid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, appId);
        // This path calls showPayResult only with false, so it never sets RESULT_OK.
        if (wxapi.registerApp(appId)) {
            textPayState.setText("请在微信中完成支付");
        } else {
            showPayResult(false, "无法打开微信，支付未完成");
        }
    }

    /**
     * 支付宝支付会阻塞，放在子线程里，结果回到主线程显示
     */
    private void payByAli(final String orderInfo) {
        // Bound to the main looper because the worker thread below must not touch the views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until Alipay hands back its result map.
                final Map<String, String> result = new PayTask(SmsRechargeActivity.this).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a resultStatus of "9000" counts as paid; any other status, or none,
                        // shows the map's memo after the failure prefix.
                        boolean isPaid = "9000".equals(result.get("resultStatus"));
                        showPayResult(isPaid, isPaid ? "支付成功" : "支付未完成：" + result.get("memo"));
                    }
                });
            }
        }).start();
    }

    /**
     * Success stores RESULT_OK and closes the screen; failure only updates the text, so the user
     * can pick again and retry.
     */
    private void showPayResult(boolean isPaid, String message) {
        textPayState.setText(message);
        if (isPaid) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
