/*
 * Shows a tabbed reminder screen: seven fragment pages in a ViewPager tied to a TabLayout, opened
 * on the tab index passed in as "comeType". Replenishment items come either from the
 * SharedPreferences cache, if it was saved after 4:00 today, or from
 * "api/Replenish/GetReplenishProduct". Parsed items go into the shared remindAlls list and are
 * pushed to the all and replenishment fragments. Network results are also handed to the
 * replenishment fragment to cache with the current time. A broadcast carrying ACTION triggers a
 * new fetch; onDestroy unregisters that receiver and cancels the latest request. initValue reads
 * viewPager and the fragment fields, so it needs initView to have run first.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.fragments.fragment_remind.RemindAllFragment;
import com.hd.ytb.fragments.fragment_remind.RemindBlackHorseFragment;
import com.hd.ytb.fragments.fragment_remind.RemindCollectionFragment;
import com.hd.ytb.fragments.fragment_remind.RemindMaintainFragment;
import com.hd.ytb.fragments.fragment_remind.RemindReplenishmentFragment;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.SendBroadcastUtils;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RemindActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 全部
     */
    public static final int TAB_ALL = 0;
    /**
     * 补货
     */
    public static final int TAB_REPLENISHMENT = 1;
    /**
     * 库存
     */
    public static final int TAB_STOCK = 2;
    /**
     * 爆款
     */
    public static final int TAB_EXPLOSION = 3;
    /**
     * 催收
     */
    public static final int TAB_COLLECT = 4;
    /**
     * 黑马
     */
    public static final int TAB_DARK_HORSE = 5;
    /**
     * 维护
     */
    public static final int TAB_MAINTAIN = 6;

    /**
     * Used both as the receiver's IntentFilter action and by sendBroadcast, so any broadcast with
     * this string makes an open RemindActivity refetch.
     */
    public static final String ACTION = "com.hd.ytb.activitys.activity_remind.RemindActivity";

    private ImageView imageBack;
    private TextView textTitle;
    private ImageView image_title_add;
    private ViewPager viewPager;
    private TabLayout tabs;
    private RelativeLayout rlayout_titlebar;

    private List<String> titles;
    private List<Fragment> fragments;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;

    private int comeType;

    private BroadcastReceiver remindBroadcastReceiver;

    /**
     * One list instance is handed to both fragments; it is cleared and refilled on each load, so a
     * load replaces the items rather than appending.
     */
    private List<RemindReplenishment.ContentBean.ItemsBean> remindAlls = new ArrayList<>();
    private RemindAllFragment remindAllFragment;
    private RemindReplenishmentFragment remindReplenishmentFragment;

    /**
     * Holds only the most recent request; a later getRemind overwrites it, so onDestroy can cancel
     * only that one.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * comeType is the page index to open, in the same order as the TAB_* constants, e.g.
     * TAB_COLLECT (4) opens the fifth page.
     */
    public static void actionStart(Activity ac,int comeType){
        Intent intent = new Intent(ac,RemindActivity.class);
        intent.putExtra("comeType",comeType);
        ac.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remind;
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which opens the first page.
        comeType = getIntent().getIntExtra("comeType",0);
        //TitleBar
        rlayout_titlebar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        image_title_add = (ImageView) findViewById(R.id.image_title_add);
        image_title_add.setImageResource(R.drawable.icon_setting);
        textTitle.setText("异常提醒");
        //ViewPager
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (TabLayout) findViewById(R.id.tabs);

        // titles and fragments are filled in step, so index i of each is the same page, and the
        // order must match the TAB_* constants (0 all through 6 maintain).
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("全部");
        remindAllFragment = new RemindAllFragment();
        fragments.add(remindAllFragment);

        titles.add("补货");
        remindReplenishmentFragment = RemindReplenishmentFragment.newInstance();
        fragments.add(remindReplenishmentFragment);

        titles.add("库存");
        // A separate instance from remindAllFragment, so the updateList calls in this activity
        // never reach this page or the next one.
        fragments.add(new RemindAllFragment());

        titles.add("爆款");
        fragments.add(new RemindAllFragment());

        titles.add("催收");
        fragments.add(new RemindCollectionFragment());

        titles.add("黑马");
        fragments.add(new RemindBlackHorseFragment());

        titles.add("维护");
        fragments.add(new RemindMaintainFragment());

        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        // Keeps every page alive: the all and replenishment tabs are updated whichever tab opens.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabs.setupWithViewPager(viewPager);
        // false switches to the requested page without the scroll animation.
        viewPager.setCurrentItem(comeType,false);

        if (UserUtils.isUnderLine()){
            rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_offline_partner_title_background));
        }

        initBroadcastReceiver();
    }

    /**
     * Each broadcast received while the activity is alive issues a fresh network request.
     */
    private void initBroadcastReceiver(){
        remindBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Lg.e("test","已经收到补货提醒的消息了.请求网络去..");
                getRemind();
            }
        };
        IntentFilter intentFilter = new IntentFilter(ACTION);
        registerReceiver(remindBroadcastReceiver, intentFilter);
    }

    /**
     * Posts ACTION through SendBroadcastUtils, so an open RemindActivity reloads its replenishment
     * data.
     */
    public static void sendBroadcast(Context context){
        SendBroadcastUtils.sendBroadcast(com.hd.ytb.activitys.activity_remind.RemindActivity.ACTION);
    }

    private void unRegisterBroadcastReceiver(){
        unregisterReceiver(remindBroadcastReceiver);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        image_title_add.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The cache keys depend on UserUtils.isUnderLine(), so the two kinds of user keep separate
        // cached data and save times.
        String response;
        if (UserUtils.isUnderLine()){
            response = SPUtils.getString(RemindReplenishmentFragment.remindReplenishment_Customer);
        }else{
            response = SPUtils.getString(RemindReplenishmentFragment.remindReplenishment);
        }

        // With no cached data or no saved time there is nothing to check, so the data is fetched.
        if (TextUtils.isEmpty(response)){
            getRemind();
        }else{
            String time;
            if (UserUtils.isUnderLine()){
                time = SPUtils.getString(RemindReplenishmentFragment.remindReplenishment_Time_Customer);
            }else{
                time = SPUtils.getString(RemindReplenishmentFragment.remindReplenishment_Time);
            }

            if (TextUtils.isEmpty(time)){
                getRemind();
            }else{
                // cached data is reused only if it was saved after 4:00 today
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),4,0,0);
                // The saved time is the System.currentTimeMillis() string written by saveResponse
                // in resolveRemindRequest.
                long oldTime = Long.parseLong(time);
                Lg.e_debug("test","old time:"+ DateUtils.getFormatedDateYMDHM(oldTime/1000));
                Lg.e_debug("test","now time:"+DateUtils.getFormatedDateYMDHM(calendar.getTimeInMillis()/1000));
                Lg.e_debug("test","time over");
                // With the threshold at today 04:00: saved at 03:30 today means refetch, saved at
                // 09:00 today means reuse, saved yesterday at 22:00 means refetch. Before 4:00 the
                // threshold lies ahead of now, so any cache triggers a fetch.
                if (oldTime<calendar.getTimeInMillis()){
                    getRemind();
                }else{
                    Lg.e_debug("remind","今天已经请求过.不再请求新数据");
                    resolveResponseFromSP(response);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_add:
                RemindSettingActivity.actionStart(mContext);
                break;
        }
    }

    /**
     * Animated switch; it does nothing if viewPager is still null, i.e. before initView has run.
     */
    public void switchTab(int tabPosition){
        if (viewPager!=null)
            viewPager.setCurrentItem(tabPosition,true);
    }

    /**
     * A GET request with no parameters; a successful reply is parsed with responseFromNet set to
     * true.
     */
    private void getRemind(){
        HashMap<String,String> params = new HashMap<>();
        requestCancelable = XAPIServiceUtils.get(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveRemindRequest(result,true);
            }

            @Override
            public void onFinished() {
            }
        },"api/Replenish/GetReplenishProduct",params);
    }

    /**
     * Replaces remindAlls only when the reply parses, reports success and has content; otherwise
     * it logs and the fragments keep their current list.
     */
    private void resolveRemindRequest(final String result, final boolean responseFromNet){
        RemindReplenishment remind_Replenishment = GsonUtils.getGson().fromJson(result, RemindReplenishment.class);
        if (remind_Replenishment != null && remind_Replenishment.isIsSucceeded() && remind_Replenishment.getContent() != null) {
            remindAlls.clear();
            remindAlls.addAll(remind_Replenishment.getContent().getItems());

            // Posting to viewPager defers the fragment updates to a later pass of the main
            // thread's message queue instead of calling them during this callback.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    remindAllFragment.updateList(remindAlls,responseFromNet);
                    remindReplenishmentFragment.updateList(remindAlls);
                }
            });

            // The cache stores only the item list, not the full response, plus the current time in
            // milliseconds that initValue compares with 4:00.
            remindReplenishmentFragment.saveResponse(GsonUtils.getGson().toJson(remind_Replenishment.getContent().getItems()),System.currentTimeMillis()+"",responseFromNet);

        } else {
            Lg.e_debug("remind","请求成功,数据失败");
        }
    }

    private void resolveResponseFromSP(final String result){
        Lg.e("test","sp result:"+result);
        // The TypeToken is needed because the cached JSON is a bare list of items, as written in
        // resolveRemindRequest.
        List<RemindReplenishment.ContentBean.ItemsBean> list = GsonUtils.getGson().fromJson(result,new TypeToken<List<RemindReplenishment.ContentBean.ItemsBean>>(){}.getType());
        remindAlls.clear();
        remindAlls.addAll(list);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                remindAllFragment.updateList(remindAlls,false);
                remindReplenishmentFragment.updateList(remindAlls);
            }
        });
    }

    /**
     * Pushes a list to the all fragment only; it does not change remindAlls or the cache.
     */
    public void updateALlFragment(List<RemindReplenishment.ContentBean.ItemsBean> list){
        remindAllFragment.updateList(list,false);
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before teardown so its callback does not update fragments of a
        // destroyed activity; the receiver registered in initView is released here.
        if (requestCancelable!=null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        unRegisterBroadcastReceiver();
        super.onDestroy();
    }
}
