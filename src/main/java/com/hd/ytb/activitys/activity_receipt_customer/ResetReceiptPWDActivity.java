/*
 * Lets the user set or reset a receipt-signing password after confirming an SMS code sent to their
 * own phone. The isSet extra picks the title, decides whether the protocol checkbox is shown and
 * required, and picks which VerificationCodeOperation is sent. initValue first fetches the phone
 * number into employeePhone. Tapping the code button then requests an SMS and starts a
 * once-a-second Handler countdown. Tapping confirm validates the fields, checks the code on the
 * server and only then posts the new password; each request reuses requestCancelable, and
 * onDestroy cancels it and stops the countdown.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_receipt_customer.EmployeePhone;
import com.hd.ytb.bean.bean_receipt_customer.Sms_Response;
import com.hd.ytb.enum_define.VerificationCodeOperation;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.rey.material.widget.CheckBox;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 签收密码的设置\重置界面
 */
public class ResetReceiptPWDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds between countdown ticks.
     */
    public static final int LOOP_TIME = 1000;
    /**
     * Appended to the remaining seconds while counting down; OLD_TXT restores the button label
     * when the countdown ends.
     */
    public static final String WARN_TXT = "秒重新获取";
    public static final String OLD_TXT = "获取验证码";


    /**
     * Message code for a countdown tick; onDestroy removes pending ticks by this code.
     */
    public static final int MSG_TIME_LOOP = 0;
    private boolean isSet;//是设置还是重置

    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_title;
    private EditText etxt_pwd1;
    private EditText etxt_pwd2;
    private EditText etxt_sms_code;
    private RelativeLayout rlayout_right;

    private CheckBox cbox_protocol;

    private TextView txt_get_sms_code;
    private TextView txt_sure;

    /**
     * Stays null until GetEmployeePhone replies; both the code button and the confirm path check
     * it before reading the phone number.
     */
    private EmployeePhone employeePhone;//手机号码

    /**
     * Holds only the most recently started request, because all four requests overwrite it;
     * onDestroy therefore cancels that one.
     */
    private Callback.Cancelable requestCancelable;
    /**
     * Countdown length in seconds; waitTime starts from it and is reset to it when a countdown
     * ends.
     */
    private int maxWaitTime = 60;
    private int waitTime = maxWaitTime;

    public static void actionStartForResult(Activity activity, boolean isSet, int requestCode) {
        Intent intent = new Intent(activity, ResetReceiptPWDActivity.class);
        intent.putExtra("isSet", isSet);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset_receipt;
    }

    @Override
    public void initView() {
        // Defaults to true, so a launch without the extra behaves as the set-password flow.
        isSet = getIntent().getBooleanExtra("isSet", true);

        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);

        etxt_sms_code = (EditText) findViewById(R.id.etxt_sms_code);
        txt_get_sms_code = (TextView) findViewById(R.id.txt_get_sms_code);

        etxt_pwd1 = (EditText) findViewById(R.id.etxt_pwd1);
        etxt_pwd2 = (EditText) findViewById(R.id.etxt_pwd2);
        cbox_protocol = (CheckBox) findViewById(R.id.cbox_protocol);
        txt_sure = (TextView) findViewById(R.id.txt_sure);

        if (isSet) {
            text_title.setText("设置签收密码");
            cbox_protocol.setVisibility(View.VISIBLE);
        } else {
            text_title.setText("重置签收密码");
            cbox_protocol.setVisibility(View.GONE);
        }
        // The right-hand title button is hidden; txt_sure is the confirm action on this screen.
        rlayout_right.setVisibility(View.GONE);

        view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        txt_get_sms_code.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        //获取用户的手机号码，用于获取验证码
        getUserPhoneNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_get_sms_code:
                // The phone number comes from the request started in initValue; a tap before that
                // reply arrives, or after it fails, stops here with a toast.
                if (employeePhone == null || employeePhone.getContent() == null || TextUtils.isEmpty(employeePhone.getContent().getPhoneNumber())) {
                    Tst.showShort(mContext, "用户手机号码获取失败");
                    return;
                }
                //获取验证码
                getSmsCode();
                break;
            case R.id.txt_sure:
                //检测值是否合法
                checkVlaueIsOk();
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 检查输入的值是否合法
     */
    private void checkVlaueIsOk() {
        // Checks run in this order and only the first failure is reported, so an empty code is
        // reported before mismatched passwords.
        if (TextUtils.isEmpty(etxt_sms_code.getText().toString())) {
            Tst.showShort(mContext, "请输入验证码");
        } else if (TextUtils.isEmpty(etxt_pwd1.getText().toString())) {
            Tst.showShort(mContext, "请输入密码");
        } else if (TextUtils.isEmpty(etxt_pwd2.getText().toString())) {
            Tst.showShort(mContext, "请输入确认密码");
        } else if (isSet && !cbox_protocol.isChecked()) {
            Tst.showShort(mContext, "请先同意我们的签收服务协议哟");
        } else if (!etxt_pwd1.getText().toString().equals(etxt_pwd2.getText().toString())) {
            Tst.showShort(mContext, "两次输入的密码不一致");
        } else if (employeePhone == null || employeePhone.getContent() == null) {
            Tst.showShort(mContext, "用户手机号码获取失败");
        } else {
            //首先判断验证码
            checkSmsCode();
        }
    }

    /**
     * 获取用户的手机号码
     */
    private void getUserPhoneNumber() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // The employee id comes from the logged-in user held by UserUtils.
        map.put("EmployeeId", UserUtils.getInstance().getUser().getId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveEmployeePhone(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/MessageSend/GetEmployeePhone", map);
    }

    private void resolveEmployeePhone(String result) {
        // The parsed object is stored even when isIsSucceeded is false; later checks only test
        // whether its content and phone number exist.
        employeePhone = GsonUtils.getGson().fromJson(result, EmployeePhone.class);
        if (employeePhone != null && employeePhone.isIsSucceeded()) {
            Lg.e("resolveEmployeePhone", "用户手机号码已经获得成功");
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // onClick has already confirmed that content and phone number are present before calling
        // this method.
        map.put("PhoneNumber", employeePhone.getContent().getPhoneNumber());
        // checkSmsCode picks the operation from isSet the same way, so the code is requested and
        // checked under one operation.
        if (isSet) {
            map.put("Operation", VerificationCodeOperation.SetSignPassword);
        } else {
            map.put("Operation", VerificationCodeOperation.RetrieveSignPassword);
        }

        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSmsCode(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/MessageSend/GetVerificationCode", map);
    }

    private void resolveSmsCode(String result) {
        Sms_Response sms_response = GsonUtils.getGson().fromJson(result, Sms_Response.class);
        if (sms_response != null && sms_response.isIsSucceeded()) {
            //不让点击
            txt_get_sms_code.setEnabled(false);
            txt_get_sms_code.setBackgroundResource(R.drawable.shape_gray_r5);
            // The first tick runs at once, and each later tick is posted LOOP_TIME after the one
            // before.
            handler.sendEmptyMessage(MSG_TIME_LOOP);
        } else if (sms_response != null && sms_response.getContent() != null) {
            Tst.showShort(mContext, sms_response.getContent().getFailedMessage());
        }
    }

    /**
     * The countdown runs on repeated delayed messages instead of a timer thread, so every label
     * update happens on the thread that created this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_LOOP:
                    // With maxWaitTime 60, the first tick shows "59秒重新获取" and the label drops by
                    // one each second down to "0秒重新获取". The tick after that finds waitTime at 0
                    // and restores the button.
                    if (waitTime > 0) {
                        waitTime--;
                        String title = waitTime + WARN_TXT;
                        txt_get_sms_code.setText(title);
                        handler.sendEmptyMessageDelayed(MSG_TIME_LOOP, LOOP_TIME);
                    } else {
                        // Resetting waitTime lets the next successful code request count down from
                        // the full length again.
                        waitTime = maxWaitTime;
                        txt_get_sms_code.setEnabled(true);
                        txt_get_sms_code.setBackgroundResource(R.drawable.shape_pink_r5);
                        txt_get_sms_code.setText(OLD_TXT);
                    }
                    break;
            }
        }
    };

    /**
     * 检测验证码
     */
    private void checkSmsCode() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // The typed code is sent with the same phone number and operation that were used when it
        // was requested.
        map.put("UserCode", etxt_sms_code.getText().toString());
        map.put("PhoneNumber", employeePhone.getContent().getPhoneNumber());
        if (isSet) {
            map.put("Operation", VerificationCodeOperation.SetSignPassword);
        } else {
            map.put("Operation", VerificationCodeOperation.RetrieveSignPassword);
        }

        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveCheckSmsCode(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/MessageSend/CheckVerificationCode", map);
    }

    private void resolveCheckSmsCode(String result) {
        Response checkSmsCodeResponse = GsonUtils.getGson().fromJson(result, Response.class);
        // Any unsuccessful or unparsable reply is treated as a wrong code; setPWD is reached only
        // after the server accepts the code.
        if (checkSmsCodeResponse != null && checkSmsCodeResponse.isIsSucceeded()) {
            setPWD();
        } else {
            Tst.showShort(mContext, "验证码不正确,请重新输入");
        }
    }

    /**
     * 设置或者重置密码
     */
    private void setPWD() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // Only the first password field is sent; checkVlaueIsOk has already required both fields
        // to match.
        map.put("SignPassword", etxt_pwd1.getText().toString());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSetPwd(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Mine/SetSignPassword", map);
    }

    private void resolveSetPwd(String data) {
        Response response = GsonUtils.getGson().fromJson(data, Response.class);
        // Only a successful reply returns RESULT_OK and closes the screen; otherwise the screen
        // stays open with no message.
        if (response != null && response.isIsSucceeded()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        // Removing pending ticks keeps the countdown from touching views after the activity is
        // destroyed.
        handler.removeMessages(MSG_TIME_LOOP);
    }

}
