/*
 * Shows a confirmation screen for a scanned QR code and, when the user confirms, posts that code
 * to the LOGIN_PAD request and opens EmptyPageActivity with a result mode. actionStart packs the
 * code into the intent and initValue reads it back into qrCode. One onClick handles the login,
 * cancel and back buttons. The request callbacks choose the result page, and onFinished hides the
 * progress dialog and closes this screen.
 */
package com.hd.ytb.activitys.activity_scan_login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.bean.bean_login.LoginPadBean;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.Map;

public class ScanToLoginPadActivity extends BaseActivity implements View.OnClickListener {
    //PAD登录 标志
    private static final String EXTRA = "qrCode";

    private RelativeLayout title_bar;
    private ImageView title_back;
    private TextView title_text;

    private TextView loginPad_login;
    private TextView loginPad_cancel;

    /**
     * Reused for every login attempt, so requestScan2LoginPad clears it first and only the current
     * qrCode is sent.
     */
    private Map<String, String> reqMap = new HashMap<>();

    private String qrCode;

    /**
     * Entry point for callers: passes the scanned code as the EXTRA string so this screen never
     * parses the QR content itself.
     */
    public static void actionStart(Context context, String qrCode) {
        Intent intent = new Intent(context, ScanToLoginPadActivity.class);
        intent.putExtra(EXTRA, qrCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_scan_login;
    }

    @Override
    public void initView() {
        initTitle();
        loginPad_login = (TextView) findViewById(R.id.loginPad_login);
        loginPad_cancel = (TextView) findViewById(R.id.loginPad_cancel);
    }

    @Override
    public void initEvent() {
        loginPad_login.setOnClickListener(this);
        loginPad_cancel.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        qrCode = getIntent().getStringExtra(EXTRA);
    }

    private void initTitle() {
        title_bar = (RelativeLayout) findViewById(R.id.view_title_background);
        // The title bar takes the offline-partner colour when UserUtils.isUnderLine() is true and
        // the normal title colour otherwise.
        if (UserUtils.isUnderLine()) {
            title_bar.setBackgroundDrawable(getResources().getDrawable(R.color.color_offline_partner_title_background));
        } else {
            title_bar.setBackgroundDrawable(getResources().getDrawable(R.color.titlebar_background));
        }
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_text.setText(getString(R.string.qr_scan_login));
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the login button contacts the server; cancel and the title back arrow both just
        // close the screen.
        switch (v.getId()) {
            case R.id.loginPad_login:
                requestScan2LoginPad();
                break;
            case R.id.loginPad_cancel:
                finish();
                break;
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    /**
     * 扫描登录PAD端
     */
    private void requestScan2LoginPad() {
        reqMap.clear();
        reqMap.put("qrCode", qrCode);
        // The dialog shown here is dismissed in onFinished, not in onSuccess or onError.
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                LoginPadBean loginPadBean = GsonUtils.getGson().fromJson(result, LoginPadBean.class);
                if (loginPadBean != null) {

                    // A result of 0 opens the empty page with mode 4. Any other value, a bean that
                    // parsed to null, or an onError callback opens it with mode 5.
                    int state = loginPadBean.getContent().getResult();
                    if (state == 0) {
                        EmptyPageActivity.actionStart(mContext, 4, null, null, null);
                    } else {
                        EmptyPageActivity.actionStart(mContext, 5, null, null, null);
                    }
                } else {
                    EmptyPageActivity.actionStart(mContext, 5, null, null, null);
                }
            }

            @Override
            public void onError(String result) {
                EmptyPageActivity.actionStart(mContext, 5, null, null, null);
            }

            @Override
            public void onFinished() {
                // Closing here means the confirm screen is not left underneath the result page.
                DialogUtil.dismissDialog();
                finish();
            }
        }, LoginRequest.LOGIN_PAD, reqMap);
    }

}
