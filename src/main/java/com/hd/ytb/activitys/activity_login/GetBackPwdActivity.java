/*
 * Sets a new password for a phone number supplied by the caller, as the last step of password
 * recovery. The phone arrives as the "phone" intent extra, the password comes from the edit box,
 * and both go to the server; resCode 0 shows the success check, returns RESULT_OK and closes. An
 * eye icon toggles whether the password text is masked.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.FindPassBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code the caller matches on to learn that the password was reset.
     */
    public static final int REQUEST_CODE = 12321;

    private ImageView title_back;
    private TextView title_text;

    private EditText edit_pwd;
    private ImageView showPwd;
    private Button btn_finish;

    /**
     * false means the password is masked; it starts false, so the first tap reveals the text.
     */
    private boolean pwdShowing;
    private String phone;

    public static void actionStartForResult(Activity activity,String phone){
        Intent intent = new Intent(activity,GetBackPwdActivity.class);
        intent.putExtra("phone",phone);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_get_back_pwd;
    }

    @Override
    public void initView() {
        // getStringExtra gives null if the screen was started without the "phone" extra that
        // actionStartForResult adds.
        phone = getIntent().getStringExtra("phone");

        initTitle();
        edit_pwd = (EditText) findViewById(R.id.entry_getBack_pwd);
        showPwd = (ImageView) findViewById(R.id.entry_getBack_showPwd);
        btn_finish = (Button) findViewById(R.id.entry_getBack_finish);
    }

    @Override
    public void initEvent() {
        showPwd.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_getBack_showPwd:
                switchPasswordShowState();
                break;
            case R.id.entry_getBack_finish:
                // The password is sent exactly as typed in the edit box.
                requestSetNewPwd();
                break;
            case R.id.image_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_back.setOnClickListener(this);
        title_text.setText("找回密码");
    }

    private void requestSetNewPwd(){
        // Built fresh for each request, unlike the shared maps in the other screens.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("mobile", phone);
        reqMap.put("pass", edit_pwd.getText().toString());
        reqMap.put("trusted_client_id", "YOUR_TRUSTED_CLIENT_ID");
        reqMap.put("trusted_client_secret", "YOUR_TRUSTED_CLIENT_SECRET");

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                FindPassBean findPassBean = GsonUtils.getGson().fromJson(result,FindPassBean.class);
                // Only resCode 0 counts as success; any other code keeps the screen open with the
                // failed check so the user can try again.
                if (findPassBean.getContent().getResCode() == 0) {
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // setResult comes before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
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
                // Closes the progress dialog shown before the request.
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.FIND_PASS, reqMap);
    }

    /**
     * 切换显示密码
     */
    private void switchPasswordShowState() {
        // Each tap flips pwdShowing and swaps both the text transformation and the icon, so the
        // icon follows the state: login_see while visible, login_see_no while masked.
        if (pwdShowing) {
            pwdShowing = false;
            edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.login_see_no);
        } else {
            pwdShowing = true;
            // HideReturnsTransformationMethod shows the characters plainly instead of masking
            // them.
            edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.login_see);
        }
    }
}
