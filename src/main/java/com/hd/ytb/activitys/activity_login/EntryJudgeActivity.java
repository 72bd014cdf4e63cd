/*
 * Entry screen that takes a phone number, asks the server whether an account exists for it, and
 * forwards to registration verification or sign-in. The number is checked locally, saved to
 * SPUtils as user_phoneNumber and prefilled on the next visit. Button taps and the keyboard Done
 * action both run entryLogin. The next screens are started for a result, and this one finishes
 * when either reports RESULT_OK.
 */
package com.hd.ytb.activitys.activity_login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.ExistAccountBean;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.EditWithClearText;

import java.util.HashMap;
import java.util.Map;

public class EntryJudgeActivity extends BaseActivity {

    private EditWithClearText edit_phone;
    private Button btn_judge;

    private String phone;
    /**
     * Request parameters, cleared before each request.
     */
    private Map<String,String> reqMap = new HashMap<>();


    public static void actionStart(Context context){
        Intent intent = new Intent(context,EntryJudgeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_judge;
    }

    @Override
    public void initView() {
        edit_phone = (EditWithClearText) findViewById(R.id.entryJudge_phone);
        btn_judge = (Button) findViewById(R.id.entryJudge_button);

    }

    @Override
    public void initEvent() {
        //判断
        btn_judge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryLogin();
            }
        });

        //EditWithClearText输入框，点击键盘"完成"后
        edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    entryLogin();
                }
                return false;
            }
        });
    }

    private void entryLogin() {
        // Kept in a field so the async callback can pass the same number to the next screen.
        phone = edit_phone.getText().toString();

        if (checkBeforeJudge(phone)) {
            // Saved before the request, so the number is prefilled next time even if the server
            // check fails.
            SPUtils.setString("user_phoneNumber", phone);
            requestJudgePhone();
        }
    }

    @Override
    public void initValue() {
        String phoneNumber = SPUtils.getString("user_phoneNumber");
        // A null from SPUtils means nothing was stored, and the field is left empty.
        if (phoneNumber != null){
            edit_phone.setText(phoneNumber);
        }
    }



    /**
     * 判断校验
     */
    public boolean checkBeforeJudge(String phone){
        boolean result = false;
        // Rule is non-empty and exactly 11 characters; a 10-digit entry shows the toast and
        // returns false, so no request is sent.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            result = true;
        }else {
            Tst.showShort(mContext,"请输入正确的手机号");
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code ends this screen only on RESULT_OK; any other result keeps it open
        // so another number can be entered.
        if (requestCode == 12305){
            if (resultCode == RESULT_OK){
                finish();
            }
        }else if (requestCode == 12337){
            if (resultCode == RESULT_OK){
                finish();
            }
        }
        
    }

    /**
     * 接口，注册判断及获取信息
     */
    private void requestJudgePhone(){
        reqMap.clear();
        reqMap.put("mobile", phone);
        reqMap.put("trusted_client_id", "YOUR_TRUSTED_CLIENT_ID");
        reqMap.put("trusted_client_secret", "YOUR_TRUSTED_CLIENT_SECRET");


        DialogUtil.showProgressDialog(mContext);

        // Blocks repeat button taps while the check runs; onFinished restores clickability after
        // success or error.
        btn_judge.setClickable(false);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {

                Lg.e(result);
                ExistAccountBean existAccountBean = GsonUtils.getGson().fromJson(result, ExistAccountBean.class);
                ExistAccountBean.ContentBean contentBean = existAccountBean.getContent();
                if (contentBean != null){
                    // isExist 0 opens verification for registration, 1 opens sign-in; any other
                    // value or a null content only dismisses the dialog.
                    if (contentBean.getIsExist() == 0){
                        //手机号未注册，跳转验证码
                        VerificationActivity.actionStartForResult_Register(mContext,phone);
                    }else if (contentBean.getIsExist() == 1){
                        //手机号已注册，跳转到登录
                        SignInActivity.actionStartForResult(mContext,phone);
                    }
                }

            }

            @Override
            public void onError(String result) {
                Tst.showShort(mContext, "请求失败，请稍后重试");

            }

            @Override
            public void onFinished() {
                btn_judge.setClickable(true);
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.EXIST_ACCOUNT,reqMap);
    }


}
