/*
 * Verifies a phone number by SMS code for one of two flows, chosen by the "operation" extra:
 * registering a new account or recovering a password. requestCode asks the server to send a code
 * and starts a 60-second countdown on the resend button. checkCode verifies the typed code. In the
 * register flow, the account is then created and signed in through SignInActivity.signIn. In the
 * recovery flow, GetBackPwdActivity opens, and this screen finishes with RESULT_OK once that
 * screen returns RESULT_OK.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_receipt_customer.Sms_Response;
import com.hd.ytb.enum_define.VerificationCodeOperation;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.SmsRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码。注册时验证手机号并设置密码，注册后直接登录；找回密码时验证后进入设置新密码。
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two request codes let a caller tell the flows apart in onActivityResult. SignInActivity
     * checks REQUEST_CODE_FIND_PASS.
     */
    public static final int REQUEST_CODE_REGISTER = 12337;
    public static final int REQUEST_CODE_FIND_PASS = 12338;
    private static final int MSG_TIME_LOOP = 1;
    /**
     * Length of the resend countdown, in seconds.
     */
    private static final int MAX_WAIT_TIME = 60;

    private TextView txt_get_code;
    private EditText edit_code;
    private EditText edit_pwd;

    private String phone;
    private VerificationCodeOperation operation;
    /**
     * Counts down once per second while a code is pending. It returns to MAX_WAIT_TIME when the
     * countdown ends.
     */
    private int waitTime = MAX_WAIT_TIME;

    public static void actionStartForResult_Register(Activity activity, String phone) {
        actionStartForResult(activity, phone, VerificationCodeOperation.MobileRegister, REQUEST_CODE_REGISTER);
    }

    public static void actionStartForResult_FindPass(Activity activity, String phone) {
        actionStartForResult(activity, phone, VerificationCodeOperation.RetrievePassword, REQUEST_CODE_FIND_PASS);
    }

    private static void actionStartForResult(Activity activity, String phone, VerificationCodeOperation operation, int requestCode) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("operation", operation);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_verification;
    }

    @Override
    public void initView() {
        phone = getIntent().getStringExtra("phone");
        operation = (VerificationCodeOperation) getIntent().getSerializableExtra("operation");
        ((TextView) findViewById(R.id.text_product_title)).setText(
                operation == VerificationCodeOperation.MobileRegister ? "注册" : "找回密码");
        ((TextView) findViewById(R.id.entry_verify_phone)).setText(phone);
        txt_get_code = (TextView) findViewById(R.id.entry_verify_getCode);
        edit_code = (EditText) findViewById(R.id.entry_verify_code);
        edit_pwd = (EditText) findViewById(R.id.entry_verify_pwd);
        // Only a new account sets its password here; a recovered one sets it on the next screen.
        findViewById(R.id.entry_verify_pwdRow).setVisibility(
                operation == VerificationCodeOperation.MobileRegister ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.image_title_back).setOnClickListener(this);
        findViewById(R.id.entry_verify_next).setOnClickListener(this);
        txt_get_code.setOnClickListener(this);
    }

    @Override
    public void initValue() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks stops the countdown from updating the views of a destroyed screen.
        handler.removeMessages(MSG_TIME_LOOP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.entry_verify_getCode:
                requestCode();
                break;
            case R.id.entry_verify_next:
                // The code is checked first. A password is required only when registering, because
                // only that flow shows the password row.
                if (TextUtils.isEmpty(edit_code.getText())) {
                    Tst.showShort(mContext, "请输入验证码");
                } else if (operation == VerificationCodeOperation.MobileRegister && TextUtils.isEmpty(edit_pwd.getText())) {
                    Tst.showShort(mContext, "请设置密码");
                } else {
                    checkCode();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new password was saved on the recovery screen, so this screen passes RESULT_OK back
        // to its own caller.
        if (requestCode == GetBackPwdActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Both SMS requests send the phone number and the operation. checkCode adds the typed code as
     * UserCode.
     */
    private Map<String, Object> codeMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNumber", phone);
        map.put("Operation", operation);
        return map;
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Sms_Response response = GsonUtils.getGson().fromJson(result, Sms_Response.class);
                if (response.isIsSucceeded()) {
                    // The button stays disabled until the countdown handler re-enables it, so a
                    // new code cannot be requested within 60 seconds.
                    txt_get_code.setEnabled(false);
                    handler.sendEmptyMessage(MSG_TIME_LOOP);
                } else if (response.getContent() != null) {
                    Tst.showShort(mContext, response.getContent().getFailedMessage());
                }
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                Tst.showShort(mContext, "验证码发送失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, SmsRequest.GET_VERIFICATION_CODE, codeMap());
    }

    /**
     * Each tick lowers waitTime and schedules the next tick one second later. For example, the
     * first tick runs immediately and shows "59秒重新获取", the tick at 59 s shows "0秒重新获取", and the
     * tick at 60 s resets the count and re-enables the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (waitTime > 0) {
                waitTime--;
                txt_get_code.setText(waitTime + "秒重新获取");
                sendEmptyMessageDelayed(MSG_TIME_LOOP, 1000);
            } else {
                waitTime = MAX_WAIT_TIME;
                txt_get_code.setEnabled(true);
                txt_get_code.setText("获取验证码");
            }
        }
    };

    /**
     * 检测验证码，通过后注册或找回密码
     */
    private void checkCode() {
        Map<String, Object> map = codeMap();
        map.put("UserCode", edit_code.getText().toString());
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                if (!response.isIsSucceeded()) {
                    Tst.showShort(mContext, "验证码不正确,请重新输入");
                } else if (operation == VerificationCodeOperation.MobileRegister) {
                    register();
                } else {
                    // Recovery continues on the next screen. Its result arrives in
                    // onActivityResult.
                    GetBackPwdActivity.actionStartForResult(mContext, phone);
                }
            }

            @Override
            public void onError(String result) {
                Tst.showShort(mContext, "验证码不正确,请重新输入");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, SmsRequest.CHECK_VERIFICATION_CODE, map);
    }

    /**
     * 注册，成功后用新密码登录
     */
    private void register() {
        // The password is declared final because the callback below passes it to signIn after
        // registration succeeds.
        final String password = edit_pwd.getText().toString();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("mobile", phone);
        reqMap.put("pass", password);
        reqMap.put("trusted_client_id", "YOUR_TRUSTED_CLIENT_ID");
        reqMap.put("trusted_client_secret", "YOUR_TRUSTED_CLIENT_SECRET");
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // EditRequestBaseBean.isEditCodeOk decides from the raw response whether the
                // account was created.
                if (EditRequestBaseBean.isEditCodeOk(result)) {
                    // On success, signIn sets RESULT_OK on this screen, finishes it and opens the
                    // splash. The empty Runnable is there because no button on this screen is
                    // waiting to be re-enabled.
                    SignInActivity.signIn(mContext, phone, password, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    Tst.showShort(mContext, "注册失败");
                }
            }

            @Override
            public void onError(String result) {
                Tst.showShort(mContext, "注册失败");
            }

            @Override
            public void onFinished() {
            }
        }, LoginRequest.REGISTER, reqMap);
    }
}
