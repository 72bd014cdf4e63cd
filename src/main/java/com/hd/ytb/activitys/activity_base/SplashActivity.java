/*
 * Decides where a launch goes: initValue first classifies the saved session into a type code via
 * judgeLogin, then schedules a one-second handler message. On the first run for the current app
 * version name the message opens the welcome guide; otherwise it routes by type to main, to the
 * login entry, or to a server request for login info. Tapping the splash skips the wait, and
 * isClicked plus message removal keep the delayed message from routing a second time. The type
 * field is read by both the click path and MyHandler.
 */
package com.hd.ytb.activitys.activity_base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.bean.bean_login.GetLoginInfoBean;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.AppUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.UserAgentUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    public static final int WHAT_WELCOME = 0;
    public static final int WHAT_GOMAIN = 1;
    public static final int WELCOME_TIME_DELAY = 1000;
    private RelativeLayout rlayout_splish;

    private MyHandler myHandler;
    /**
     * True when this version's welcome guide has not yet been shown; replaced from
     * SharedPreferences in initValue.
     */
    private boolean splish_first = true;

    public boolean isClicked = false;

    private int type;

    private Map<String, String> reqMap = new HashMap<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Back is ignored so the splash cannot be left before routing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initView() {
        rlayout_splish = (RelativeLayout) findViewById(R.id.rlayout_splish);

    }

    @Override
    public void initEvent() {
        rlayout_splish.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                isClicked = true;

                // The tap removes the pending message of whichever branch initValue scheduled,
                // then routes at once.
                if (splish_first) {
                    myHandler.removeMessages(WHAT_WELCOME);
                    WelcomeActivity.actionStart(mContext, type);
                    finish();
                } else {
                    myHandler.removeMessages(WHAT_GOMAIN);
                    login();
                }
            }
        });


    }

    @Override
    public void initValue() {
        // Must run before any message is handled or tap arrives, since both routes read type.
        judgeLogin();
        myHandler = new MyHandler(this);
        // Keyed by the version name, so each new version name shows the guide once; the flag is
        // written false right after scheduling.
        splish_first = (Boolean) SPUtils.get(this, AppUtils.getVersionName(mContext), true);
        if (splish_first) {
            myHandler.sendEmptyMessageDelayed(WHAT_WELCOME, WELCOME_TIME_DELAY);
            Lg.e("splash", "send go welcome");

            SPUtils.put(this, AppUtils.getVersionName(mContext), false);
        } else {
            myHandler.sendEmptyMessageDelayed(WHAT_GOMAIN, WELCOME_TIME_DELAY);
            Lg.e("splash", "send go main");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isClicked = false;
        // Passing null removes every pending message and callback, so no route fires after
        // destruction.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner class, so it reads the outer isClicked and type and calls login directly; the weak
     * reference only checks that the activity still exists.
     */
    public class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        public MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case WHAT_WELCOME:
                        Lg.e("splash", "receive go welcome");
                        // Skipped when a tap already routed.
                        if (!isClicked) {
                            WelcomeActivity.actionStart(activity, type);
                            activity.finish();
                        }
                        break;
                    case WHAT_GOMAIN:
                        Lg.e("splash", "receive go main");
                        if (!isClicked) {
                            Lg.e("splash", "splash handler main start");
                            login();
                        }
                        break;
                }
            }
        }
    }


    private void login() {
        // For TYPE_GO_INFO the activity is finished by the request's onFinished callback rather
        // than here.
        if (type == WelcomeActivity.TYPE_GO_MAIN) {
            UserAgentUtils.intoMainByPermission(mContext);
            finish();
        } else if (type == WelcomeActivity.TYPE_GO_LOGIN) {
            EntryJudgeActivity.actionStart(mContext);
            finish();
        } else if (type == WelcomeActivity.TYPE_GO_INFO) {
            requestGetLoginInfo(SPUtils.getString("user_accountId"));
        }
    }


    private void judgeLogin() {
        // Checks run in order and the first empty value decides: a missing token, phone, name or
        // account id means login; a missing org id or identity status means fetching login info.
        if (TextUtils.isEmpty(SPUtils.getString("token"))) {
            type = WelcomeActivity.TYPE_GO_LOGIN;
        } else if (TextUtils.isEmpty(SPUtils.getString("user_phoneNumber"))) {
            type = WelcomeActivity.TYPE_GO_LOGIN;
        } else if (TextUtils.isEmpty(SPUtils.getString("user_name"))) {
            type = WelcomeActivity.TYPE_GO_LOGIN;
        } else if (TextUtils.isEmpty(SPUtils.getString("user_accountId"))) {
            type = WelcomeActivity.TYPE_GO_LOGIN;
        } else if (TextUtils.isEmpty(SPUtils.getString("user_orgId"))) {
            type = WelcomeActivity.TYPE_GO_INFO;
        } else if (TextUtils.isEmpty(SPUtils.getString("identity_status"))) {
            type = WelcomeActivity.TYPE_GO_INFO;
        } else {

            Lg.e(SPUtils.getString("token_active"));
            // The saved token_active is parsed with seven fractional-second digits and a literal
            // Z.
            Date date_active = DateUtils.getDateFromFormat(SPUtils.getString("token_active"), "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
            Date date_now = new Date();
            // 28800000 ms is 8 hours: a token_active of 10:00 keeps routing to main until 18:00,
            // after which it routes to login.
            if (date_now.getTime() < date_active.getTime() + 28800000) {
                type = WelcomeActivity.TYPE_GO_MAIN;
            } else {
                type = WelcomeActivity.TYPE_GO_LOGIN;
            }
        }
    }

    private void requestGetLoginInfo(final String aid) {
        reqMap.clear();
        // The account id is sent with user_type fixed to the string 1.
        reqMap.put("aid", aid);
        reqMap.put("user_type", "1");
        XAPIServiceUtils.post(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetLoginInfoBean getLoginInfoBean = GsonUtils.getGson().fromJson(result, GetLoginInfoBean.class);
                GetLoginInfoBean.ContentBean contentBean = getLoginInfoBean.getContent();
                if (contentBean != null) {

                    SPUtils.setString("user_accountId", contentBean.getAid());

                    // An empty org id means identity is not filled in, so only the account id is
                    // saved before opening the identity form.
                    if (TextUtils.isEmpty(contentBean.getOrgId())) {
                        FillInIdentityActivity.actionStart(mContext);
                    } else {
                        // Caches the profile under the keys judgeLogin checks, so a later launch
                        // finds org id and identity status set.
                        SPUtils.setString("user_accountId", contentBean.getAid());
                        SPUtils.setString("user_orgId", contentBean.getOrgId());
                        SPUtils.setString("identity_status", String.valueOf(contentBean.getIdentityStatus()));
                        SPUtils.setString("user_empId", contentBean.getEmpId());
                        SPUtils.setString("OrgShortName", contentBean.getOrgShortName());
                        SPUtils.setString("pad_user_type", String.valueOf(contentBean.getPaduser_type()));
                        SPUtils.setString("company_category", String.valueOf(contentBean.getCompanyCategory()));
                        SPUtils.setInteger("user_right", contentBean.getRight());
                        SPUtils.setString("user_company_name", contentBean.getCompanyName());
                        SPUtils.setString("user_store_id", contentBean.getStoreId());
                        SPUtils.setString("user_store_name", contentBean.getStoreName());
                        SPUtils.setBoolean("has_open_pad", contentBean.isHasOpenPAD());
                        UserAgentUtils.intoMainByPermission(mContext);
                    }
                } else {
                    FillInIdentityActivity.actionStart(mContext);
                }
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                // A request error also sends the user to the identity form.
                FillInIdentityActivity.actionStart(SplashActivity.this);
            }

            @Override
            public void onFinished() {
                // Runs after the success or error handler, closing any dialog and finishing the
                // splash.
                DialogUtil.dismissDialog();
                finish();
            }
        }, LoginRequest.GET_LOGIN_INFO, reqMap);
    }
}
