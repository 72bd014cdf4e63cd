/*
 * Lets a newly registered user pick boss or staff and routes accordingly. Picking staff opens
 * FillInDetailActivity for a result; picking boss first asks the server whether this account may
 * become a boss and, if resCode is 1, opens FillInCompanyActivity. The screen closes itself when
 * FillInDetailActivity, or a result under code 26721, comes back RESULT_OK.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.IsRegBossBean;
import com.hd.ytb.enum_define.UserIdentity;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册时填写用户是boss还是员工
 */
public class FillInIdentityActivity extends BaseActivity {
    private ImageView title_back;
    private TextView title_text;

    private RadioGroup identity_select;
    private Button btn_next;

    /**
     * -1 means nothing chosen; the radio listener replaces it with the Boss or Employee value.
     */
    private int identity = -1;
    private Map<String,Object> reqMap = new HashMap<>();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, FillInIdentityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_info_identity;
    }

    @Override
    public void initView() {
        initTitle();
        identity_select = (RadioGroup) findViewById(R.id.entry_identity_select);
        btn_next = (Button) findViewById(R.id.entry_identity_next);
    }

    @Override
    public void initEvent() {
        identity_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.entry_identity_select_boss) {
                    identity = UserIdentity.Boss.getValue();
                }else if (checkedId == R.id.entry_identity_select_staff) {
                    identity = UserIdentity.Employee.getValue();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no choice made, identity is still -1 and matches neither value, so the user
                // is prompted to choose.
                if (identity == UserIdentity.Boss.getValue()) {
                    requestCanBeBoss();
                } else if (identity == UserIdentity.Employee.getValue()) {
                    FillInDetailActivity.actionStartForResult(mContext);
                } else {
                    Tst.showShort(mContext,"请选择身份");
                }
            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FillInDetailActivity sets RESULT_OK only after FindBossActivity in turn returned
        // RESULT_OK, so reaching this point means the staff flow is complete.
        if (requestCode == FillInDetailActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }

        // A separate request code that also closes this screen when its result is RESULT_OK.
        if (requestCode == 26721 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        // The back arrow is hidden, so this screen offers no title-bar way back.
        title_back.setVisibility(View.GONE);
        title_text.setText("选择身份");
    }

    /**
     * 判断用户是否能成为老板
     */
    private void requestCanBeBoss() {
        reqMap.clear();
        // Sends the cached account id and phone number so the server can decide on this account.
        reqMap.put("aid", SPUtils.getString("user_accountId"));
        reqMap.put("mobile",SPUtils.getString("user_phoneNumber"));

        // Uses the fetch dialog rather than the progress dialog; it is dismissed in onFinished.
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                IsRegBossBean isRegBossBean = GsonUtils.getGson().fromJson(result,IsRegBossBean.class);
                // resCode 1 is the only value that opens the company step; any other code shows a
                // message and keeps the user here.
                if (isRegBossBean.getContent().getResCode() == 1) {
                    FillInCompanyActivity.actionStart(mContext);
                } else {
                    Tst.showShort(mContext,"你不能成为老板");
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.IS_REG_BOSS, reqMap);
    }
}
