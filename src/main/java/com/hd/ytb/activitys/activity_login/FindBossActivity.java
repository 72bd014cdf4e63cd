/*
 * Binds a newly registered user to a boss, found either by typing the boss's 11-character phone
 * number or by scanning with CaptureActivity. A typed number is sent to the server, and if the
 * reply has content, ApplyBindBossActivity is opened with it for a result. When a result under
 * code 26771 comes back RESULT_OK, this screen returns RESULT_OK, which lets FillInDetailActivity
 * and then FillInIdentityActivity close in turn.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.GetFindBossInputBean;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册完成后，绑定老板
 */
public class FindBossActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code passed to startActivityForResult; FillInDetailActivity matches on it.
     */
    public static final int REQUEST_CODE = 26770;

    private ImageView title_back;
    private TextView title_text;

    private TextView searchSure;
    private EditText searchPhone;
    private LinearLayout scanToBind;

    /**
     * String-valued map, sent with XAPIServiceUtils.post rather than postObject.
     */
    private Map<String,String> reqMap = new HashMap<>();

    public static void actionStartForResult(Activity activity) {
        Intent intent = new Intent(activity,FindBossActivity.class);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_bind_boss;
    }

    @Override
    public void initView() {
        initTitle();
        searchSure = (TextView) findViewById(R.id.login_bind_sure);
        searchPhone = (EditText) findViewById(R.id.login_bind_phone);
        scanToBind = (LinearLayout) findViewById(R.id.login_bind_scan);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        // The click listeners are attached here in initValue, while initEvent is left empty.
        searchSure.setOnClickListener(this);
        scanToBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_bind_sure:
                final String bossPhone = searchPhone.getText().toString();
                // Only the length is checked: empty text or anything other than 11 characters,
                // such as a 10-digit number, shows a prompt and sends nothing.
                if (TextUtils.isEmpty(bossPhone) || bossPhone.length() != 11) {
                    Tst.showShort(mContext, "请输入正确的手机号");
                } else {
                    requestSearchBoss(bossPhone);
                }
                break;
            case R.id.login_bind_scan:
                CaptureActivity.actionStartToBindBoss(mContext);
                break;
            case R.id.image_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK under code 26771 is passed up as RESULT_OK so the callers waiting on
        // REQUEST_CODE can finish.
        if (requestCode == 26771 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initTitle(){
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_back.setOnClickListener(this);
        title_text.setText("绑定老板");
    }

    private void requestSearchBoss(final String phone) {
        // Disabling the button until the reply arrives stops a second tap from sending a duplicate
        // search; both onSuccess and onError enable it again.
        searchSure.setClickable(false);
        reqMap.clear();
        reqMap.put("mobile", phone);

        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetFindBossInputBean getFindBossInputBean = GsonUtils.getGson().fromJson(result,GetFindBossInputBean.class);
                GetFindBossInputBean.ContentBean contentBean = getFindBossInputBean.getContent();
                searchSure.setClickable(true);
                // Null content means no boss could be matched to that number.
                if ( contentBean != null) {
                    ApplyBindBossActivity.actionStartForResult(mContext,contentBean);
                } else {
                    Tst.showShort(mContext,"无法绑定该手机号");
                }
            }

            @Override
            public void onError(String result) {
                searchSure.setClickable(true);
            }

            @Override
            public void onFinished() {

            }
        }, LoginRequest.GET_FIND_BOSS_INPUT, reqMap);
    }
}
