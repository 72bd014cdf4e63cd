package com.hd.ytb.adapter.adapter_base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hd.ytb.activitys.activity_base.WelcomeActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.bean.bean_login.GetLoginInfoBean;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.UserAgentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页: one full-screen picture per page. login() leaves the guide for the screen that the
 * splash chose (type), as SplashActivity's own login() does.
 */
public class WelcomeAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<Integer> images;
    private final int type;
    private boolean isLogin = false;

    public WelcomeAdapter(Context context, List<Integer> images, int type) {
        this.activity = (Activity) context;
        this.images = images;
        this.type = type;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Goes on once only: to the main screen, to login, or (after fetching the login info) to the
     * main screen or the identity form; the guide closes.
     */
    public void login() {
        if (isLogin) {
            return;
        }
        isLogin = true;
        if (type == WelcomeActivity.TYPE_GO_MAIN) {
            UserAgentUtils.intoMainByPermission(activity);
            activity.finish();
        } else if (type == WelcomeActivity.TYPE_GO_INFO) {
            requestGetLoginInfo(SPUtils.getString("user_accountId"));
        } else if (type == WelcomeActivity.TYPE_GO_LOGIN) {
            EntryJudgeActivity.actionStart(activity);
            activity.finish();
        }
    }

    private void requestGetLoginInfo(String aid) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("aid", aid);
        reqMap.put("user_type", "1");
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                GetLoginInfoBean.ContentBean contentBean = GsonUtils.getGson().fromJson(result, GetLoginInfoBean.class).getContent();
                if (contentBean == null) {
                    return;
                }
                SPUtils.setString("user_accountId", contentBean.getAid());
                if (TextUtils.isEmpty(contentBean.getOrgId())) {
                    FillInIdentityActivity.actionStart(activity);
                } else {
                    SPUtils.setString("user_orgId", contentBean.getOrgId());
                    SPUtils.setString("identity_status", String.valueOf(contentBean.getIdentityStatus()));
                    SPUtils.setString("user_empId", contentBean.getEmpId());
                    SPUtils.setString("OrgShortName", contentBean.getOrgShortName());
                    SPUtils.setString("pad_user_type", String.valueOf(contentBean.getPaduser_type()));
                    SPUtils.setString("company_category", String.valueOf(contentBean.getCompanyCategory()));
                    SPUtils.setInteger("user_right", contentBean.getRight());
                    UserAgentUtils.intoMainByPermission(activity);
                }
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                FillInIdentityActivity.actionStart(activity);
            }

            @Override
            public void onFinished() {
                activity.finish();
            }
        }, LoginRequest.GET_LOGIN_INFO, reqMap);
    }
}
