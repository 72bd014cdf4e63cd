/*
 * Signs in with a password for a phone number supplied by the caller. The screen also toggles
 * password visibility and links to password recovery through VerificationActivity. On success, the
 * static signIn stores the session and hands over to SplashActivity. VerificationActivity reuses
 * signIn to log a new account straight in after registration.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_base.SplashActivity;
import com.hd.ytb.app.Constants;
import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.bean.bean_login.SignInBean;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceBaseUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录。登录成功后保存会话，再回到启动页，由它按账号信息进入主界面或身份填写。
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers compare this code in onActivityResult. signIn finishes the calling screen with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE = 12305;

    private EditText edit_pwd;
    private ImageView showPwd;
    private Button btn_sign_in;

    /**
     * Starts false, so the password field begins masked and the toggle flips it on each tap.
     */
    private boolean pwdShowing;
    private String phone;

    public static void actionStartForResult(Activity activity, String phone) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_sign_in;
    }

    @Override
    public void initView() {
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.text_product_title)).setText("登录");
        ((TextView) findViewById(R.id.entry_signIn_phone)).setText(phone);
        edit_pwd = (EditText) findViewById(R.id.entry_signIn_pwd);
        showPwd = (ImageView) findViewById(R.id.entry_signIn_showPwd);
        btn_sign_in = (Button) findViewById(R.id.entry_signIn_button);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.image_title_back).setOnClickListener(this);
        findViewById(R.id.entry_signIn_forget).setOnClickListener(this);
        showPwd.setOnClickListener(this);
        btn_sign_in.setOnClickListener(this);
    }

    @Override
    public void initValue() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.entry_signIn_showPwd:
                pwdShowing = !pwdShowing;
                // HideReturnsTransformationMethod displays the password as plain text, and
                // PasswordTransformationMethod masks it again. The icon below is switched to
                // match.
                edit_pwd.setTransformationMethod(pwdShowing ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                showPwd.setImageResource(pwdShowing ? R.drawable.login_see : R.drawable.login_see_no);
                break;
            case R.id.entry_signIn_forget:
                // The recovery result returns here as REQUEST_CODE_FIND_PASS and is handled in
                // onActivityResult.
                VerificationActivity.actionStartForResult_FindPass(mContext, phone);
                break;
            case R.id.entry_signIn_button:
                String password = edit_pwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Tst.showShort(mContext, "请输入密码");
                } else {
                    // The button stays unclickable until the request finishes, which blocks
                    // duplicate sign-in requests. The Runnable re-enables it from onFinished on
                    // both success and failure.
                    btn_sign_in.setClickable(false);
                    signIn(mContext, phone, password, new Runnable() {
                        @Override
                        public void run() {
                            btn_sign_in.setClickable(true);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VerificationActivity.REQUEST_CODE_FIND_PASS && resultCode == RESULT_OK) {
            // After a successful reset, the old typed password is cleared so the new one has to be
            // entered.
            edit_pwd.setText("");
            Tst.showShort(mContext, "密码已重置，请用新密码登录");
        }
    }

    /**
     * Signs in at the account server. On success the session is stored under the keys that
     * SplashActivity, XBaseAPIUtils and MainActivity read ("token" is the Authorization header,
     * "token_value" the bare access token), the caller finishes with RESULT_OK and the splash
     * routes on. A refused password shows a message. onFinished runs in both cases.
     */
    public static void signIn(final Activity activity, final String phone, String password, final Runnable onFinished) {
        Map<String, String> reqMap = new HashMap<>();
        // The body uses the OAuth 2.0 password grant: the phone number is the username, and the
        // app's client id and secret go alongside it.
        reqMap.put("grant_type", "password");
        reqMap.put("username", phone);
        reqMap.put("password", password);
        reqMap.put("client_id", Constants.CLIENT_ID);
        reqMap.put("client_secret", Constants.CLIENT_SECRET);
        // The progress dialog opened here is closed in onFinished, whatever the outcome.
        DialogUtil.showProgressDialog(activity);
        XAPIServiceBaseUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                SignInBean bean = GsonUtils.getGson().fromJson(result, SignInBean.class);
                // The type and the token are joined by a space to form the header value. For
                // example, type "Bearer" and token "abc" give "Bearer abc".
                SPUtils.setString("token", bean.getToken_type() + " " + bean.getAccess_token());
                SPUtils.setString("token_value", bean.getAccess_token());
                SPUtils.setString("token_active", bean.getIssued());
                SPUtils.setString("user_name", bean.getUser_name());
                SPUtils.setString("user_phoneNumber", phone);
                SPUtils.setString("user_accountId", bean.getAid());
                // The splash fetches the account's company and rights again for this session.
                SPUtils.setString("user_orgId", "");
                // The result is set before finish so the caller's onActivityResult sees RESULT_OK.
                // When VerificationActivity is the caller, that screen is the one that closes.
                activity.setResult(RESULT_OK);
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                // An error result of exactly "400" is reported as a wrong phone number or
                // password. Any other error gets a generic retry message.
                Tst.showShort(activity, "400".equals(result) ? "手机号或密码错误" : "登录失败，请稍后再试");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
                // Runs after the dialog is dismissed, so the caller's cleanup sees the finished
                // state.
                onFinished.run();
            }
        }, ServerSetting.resolve(LoginRequest.SIGN_IN), reqMap);
    }
}
