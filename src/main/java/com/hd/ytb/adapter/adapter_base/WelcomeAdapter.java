package com.hd.ytb.adapter.adapter_base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hd.ytb.activitys.activity_base.SplashActivity;
import com.hd.ytb.activitys.activity_base.WelcomeActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.utils.UserAgentUtils;

import java.util.List;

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
     * Goes on once only: to the main screen or to login; for an account whose company is not
     * known yet, back to the splash, which fetches the login info and routes on. The guide closes.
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
            activity.startActivity(new Intent(activity, SplashActivity.class));
            activity.finish();
        } else if (type == WelcomeActivity.TYPE_GO_LOGIN) {
            EntryJudgeActivity.actionStart(activity);
            activity.finish();
        }
    }
}
