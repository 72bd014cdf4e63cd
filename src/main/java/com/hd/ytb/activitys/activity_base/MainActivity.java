/*
 * Hosts the app's four bottom tabs and shows one fragment at a time inside R.id.fl_main, keeping
 * tab icons, title colours and badge dots in step with the selected tab. initView finds the tab
 * views and registers a notice receiver, initEvent wires clicks, and initValue builds the
 * fragments and opens the first tab, so the views must exist before initValue runs. Every
 * successful tab switch posts a delayed handler message whose code equals the tab index, and the
 * handler then asks that tab's fragment to refresh. Incoming "action_notice" broadcasts either set
 * badge dots or show dialogs, and each resume re-checks the stored access token with the server.
 */
package com.hd.ytb.activitys.activity_base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.R;
import com.hd.ytb.enum_define.NoticeDetail;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.fragments.fragment_atlases.FragmentAtlasesViewPager;
import com.hd.ytb.fragments.fragment_base.FragmentManagement;
import com.hd.ytb.fragments.fragment_my.FragmentMy;
import com.hd.ytb.fragments.fragment_partner.PartnerManageFragment;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceBaseUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.utils.AppManager;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.SendBroadcastUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UserAgentUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the click listener for all four bottom tab containers, which are mapped to tab
 * indexes 0 to 3 in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    private FragmentManagement fragmentManagement;
    private PartnerManageFragment partnerManageFragment;
    private FragmentAtlasesViewPager fragmentAtlasesViewPager;
    private FragmentMy fragmentMy;
    private FragmentManager fragmentManager;

    // tab按钮资源的创建以及初始化
    private LinearLayout llayout_main;
    /**
     * The view arrays and the id arrays below are parallel and indexed by tab position 0 to 3, so
     * all of them must keep the same order and length as fragments.
     */
    private RelativeLayout[] bottomTabs = new RelativeLayout[4];
    private ImageView[] bottomImages = new ImageView[4];
    private TextView[] bottomTexts = new TextView[4];
    private TextView[] bottomTextDots = new TextView[4];
    private int[] bottomTabIds = {R.id.rl_item_tab1, R.id.rl_item_tab2, R.id.rl_item_tab3, R.id.rl_item_tab4};
    private int[] bottomImageIds = {R.id.iv_tab_tab1, R.id.iv_tab_tab2, R.id.iv_tab_tab3, R.id.iv_tab_tab4};
    private int[] bottomTextIds = {R.id.tv_title_tab1, R.id.tv_title_tab2, R.id.tv_title_tab3, R.id.tv_title_tab4};
    private int[] bottomTextDotIds = {R.id.tv_footer_tab1,R.id.tv_footer_tab2,R.id.tv_footer_tab3,R.id.tv_footer_tab4};
    // 供应商
    private String[] tabTextTitleSupplier;
    /**
     * Selected and unselected icons per tab; the "default" set below differs only at index 0,
     * which shows the first tab as selected before any tab has been chosen.
     */
    private int[] bottomImageSelectRes_up = {R.drawable.main_icon_jy_sel, R.drawable.main_icon_hb_sel, R.drawable.main_icon_xc_sel, R.drawable.main_icon_my_sel};
    private int[] bottomImageNormalRes_up = {R.drawable.main_icon_jy_unsel, R.drawable.main_icon_hb_unsel, R.drawable.main_icon_xc_unsel, R.drawable.main_icon_my_unsel};
    private int[] bottomImageSelectRes_default_up = {R.drawable.main_icon_jy_sel, R.drawable.main_icon_hb_unsel, R.drawable.main_icon_xc_unsel, R.drawable.main_icon_my_unsel};

    /**
     * Starts as four empty slots so the loops in initView and initEvent can read its length;
     * initRoleFragment replaces it with the real fragments.
     */
    private Fragment[] fragments = new Fragment[4];

    /**
     * -1 means no tab is shown yet, which tells setTabSelect and setBottomImageAndText there is no
     * previous fragment or tab style to undo.
     */
    private int tabPosition = -1;
    private int text_color_normal;
    private int text_color_selected;

    /**
     * Message codes equal tab positions: a switch to tab 2, for example, posts what=2 and 300 ms
     * later the atlas fragment reloads its data.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                case 0:
                    fragmentManagement.request();//请求网络数据
                    break;
                case 1:
                    // Hands the partner tab the badge flags collected from broadcasts before the
                    // tab was opened.
                    partnerManageFragment.setDynamicNotice(dot_dynamic);
                    partnerManageFragment.setPartnerNotice(dot_customer);
                    break;
                case 2://相册列表
                    fragmentAtlasesViewPager.requestDictOrFragment();
                    break;
                case 3:
                    fragmentMy.requestUserInfo();
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });
    /**
     * Request codes that callers pass to startActivityForResult; onActivityResult reacts to them.
     */
    public static final int REQUEST_CHANGE_ROLE_TYPE = 0x10;
    public static final int REQUEST_JUMP_TO_ATLAS_FROM_CONVERSATION = 0x11;
    /**
     * Time of the last back press that showed the exit hint, in milliseconds; 0 until the first
     * press.
     */
    private long exitTime = 0;
    /**
     * Shared parameter map for the token check, cleared and refilled on each request.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private boolean dot_dynamic = false;
    private boolean dot_customer = false;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Reloads the user info before the tabs are built, since tab permissions and fragments
        // read it.
        UserUtils.getInstance().setUserInfo();//重新设置一次用户信息
        llayout_main = (LinearLayout) findViewById(R.id.llayout_main);
        // Uses fragments.length, which is 4 here because fragments still holds its initial empty
        // slots.
        for (int i = 0; i < fragments.length; i++) {
            bottomTabs[i] = (RelativeLayout) findViewById(bottomTabIds[i]);
            bottomImages[i] = (ImageView) findViewById(bottomImageIds[i]);
            bottomTexts[i] = (TextView) findViewById(bottomTextIds[i]);
            bottomTextDots[i] = (TextView) findViewById(bottomTextDotIds[i]);
        }
        // Registering here pairs with the unregister in onDestroy, so the receiver lives exactly
        // as long as this activity.
        initReceiver();
    }

    /**
     * Colours the root layout, which sits behind the status bar area of this screen.
     */
    public void changeStatusBarColor(int color){
        llayout_main.setBackgroundColor(color);
    }

    @Override
    public void initEvent() {
        for (int i = 0; i < fragments.length; i++) {
            bottomTabs[i].setOnClickListener(this);
        }
    }

    /**
     * 恢复底部按钮图片到初始状态
     */
    private void initBottomDefaultImg() {
        for (int i = 0; i < 4; i++) {
            bottomImages[i].setImageResource(bottomImageSelectRes_default_up[i]);
        }
    }

    @Override
    public void initValue() {
        // 获取字体颜色
        text_color_normal = ContextCompat.getColor(getApplicationContext(), R.color.tab_normal);
        text_color_selected = ContextCompat.getColor(getApplicationContext(), R.color.tab_red);
        //初始化Fragment
        initRoleFragment();
        fragmentManager = getSupportFragmentManager();
        // 如果有权限，默认打开交易页面，如果没有权限，默认打开我的页面
        if (StaffPermissionUtil.hasAuthority(PermissionStatus.NoAuthority)) {
            setTabSelect(0);
        } else {
            setBottomImageNormal(0);
            setTabSelect(3);
        }
    }

    /**
     * 切换身份后，初始化Fragment
     */
    private void initRoleFragment() {
        //底部Tab名称
        tabTextTitleSupplier = getResources().getStringArray(R.array.tab_name_customer);
        fragmentManagement = new FragmentManagement();
        partnerManageFragment = new PartnerManageFragment();
        fragmentAtlasesViewPager = new FragmentAtlasesViewPager();
        fragmentMy = new FragmentMy();
        // Array order defines tab order and must match the message codes handled by handler.
        fragments = new Fragment[]{fragmentManagement, partnerManageFragment, fragmentAtlasesViewPager, fragmentMy};
        setBottomTextTitle_suppler();
        initBottomDefaultImg();
        resetBottomTextColor();
    }

    /**
     * 所有fragment设为空，用于切换身份重新创建fragment
     */
    private void setAllFragmentNull() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragmentTransaction.remove(fragments[i]);
            fragments[i] = null;
        }
        fragmentTransaction.commit();
        tabPosition = -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_tab1:
                setTabSelect(0);
                break;
            case R.id.rl_item_tab2:
                setTabSelect(1);
                break;
            case R.id.rl_item_tab3:
                setTabSelect(2);
                break;
            case R.id.rl_item_tab4:
                setTabSelect(3);
                break;
        }
    }


    /**
     * 设置底部按钮图片为选中状态
     */
    private void setBottomImageSelect(int position) {
        bottomImages[position].setImageResource(bottomImageSelectRes_up[position]);
    }

    /**
     * 设置底部按钮图片为普通状态
     */
    private void setBottomImageNormal(int position) {
        bottomImages[position].setImageResource(bottomImageNormalRes_up[position]);
    }

    /**
     * 设置底部TAB标题
     */
    private void setBottomTextTitle_suppler() {
        for (int i = 0; i < fragments.length; i++) {
            bottomTexts[i].setText(tabTextTitleSupplier[i]);
        }
    }


    /**
     * 设置底部文字颜色为选中状态
     */
    private void setBottomTextSelect(int position) {
        bottomTexts[position].setTextColor(text_color_selected);
    }

    /**
     * 设置底部文字颜色为普通状态
     */
    private void setBottomTextNormal(int position) {
        bottomTexts[position].setTextColor(text_color_normal);
    }

    /**
     * 重置底部所有Text颜色
     */
    private void resetBottomTextColor() {
        // Loops over the default-image array only for its length of 4, one per tab.
        for (int i = 0; i < bottomImageSelectRes_default_up.length; i++) {
            setBottomTextNormal(i);
        }
    }

    /**
     * 设置点击后底部图片变化、底部文字颜色变化
     */
    private void setBottomImageAndText(int position) {
        //恢复底部图片为普通状态
        //恢复底部文字为普通状态
        if (tabPosition != -1) {
            setBottomImageNormal(tabPosition);
            setBottomTextNormal(tabPosition);
        }
        //设置底部图片变化
        setBottomImageSelect(position);
        //设置底部文字颜色为选中状态
        setBottomTextSelect(position);
    }


    /**
     * 设置Tab选中效果
     */
    private void setTabSelect(int position) {
        //两次点击同一个tab不响应
        if (tabPosition != position) {
            //点击"我的"以外的tab，判断是否有权限
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.NoAuthority) && position != 3) {
                //弹出当前暂时没有权限的提示
                Tst.showCenter(MainActivity.this, getString(R.string.permission_no_authority));
            } else {
                // Hides the old fragment and shows or adds the new one in one transaction, so
                // fragments stay alive between switches instead of being recreated.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (tabPosition != -1)
                    fragmentTransaction.hide(fragments[tabPosition]);
                if (fragments[position].isAdded()) {
                    fragmentTransaction.show(fragments[position]);
                } else {
                    fragmentTransaction.add(R.id.fl_main, fragments[position]);
                }
                fragmentTransaction.commit();
                setBottomImageAndText(position);
                // Updated after the icon change because setBottomImageAndText still needs the old
                // position to reset its style.
                tabPosition = position;
                // Opening a tab clears its badge dot.
                bottomTextDots[position].setVisibility(View.GONE);
                // Each branch posts the tab index after 300 ms so the handler refreshes the
                // fragment just shown, for example tab 3 triggers fragmentMy.requestUserInfo.
                if(tabPosition == 0 && fragmentManagement != null){
                    handler.sendEmptyMessageDelayed(tabPosition, 300);
                }
                if(tabPosition == 1 && partnerManageFragment != null){
                    handler.sendEmptyMessageDelayed(tabPosition, 300);
                }
                if(tabPosition == 2 && fragmentAtlasesViewPager != null){
                    handler.sendEmptyMessageDelayed(tabPosition, 300);
                }
                if(tabPosition == 3 && fragmentMy != null){
                    handler.sendEmptyMessageDelayed(tabPosition, 300);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        twoPress2Exit();
    }

    /**
     * exitTime starts at 0, so the first press always shows the hint; a second press within 2000
     * ms, e.g. 1500 ms later, finishes all activities, while one 2500 ms later only shows the hint
     * again.
     */
    private void twoPress2Exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Tst.showShort(MainActivity.this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * 更改角色、从会话跳转到相册的页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHANGE_ROLE_TYPE:
                Lg.e("main", "收到角色改变的回调了");
                if (resultCode == Activity.RESULT_OK) {
                    // On a role change the old fragments are removed, a new set is created and tab
                    // 0 is selected again, all in this order.
                    setAllFragmentNull();
                    initRoleFragment();
                    setTabSelect(0);
                }
                break;
            case REQUEST_JUMP_TO_ATLAS_FROM_CONVERSATION:
                if(resultCode == RESULT_OK){
                    setTabSelect(2);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lg.e("main onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lg.e("main onResume");
        JPushInterface.onResume(this);
        requestVerifyToken();
        // Returning to this screen while the atlas tab is shown reloads the atlas data 300 ms
        // later.
        if(tabPosition == 2 && fragmentAtlasesViewPager != null){
            handler.sendEmptyMessageDelayed(tabPosition, 300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Posts the stored token to the token-info endpoint; success is only logged, and of the error
     * results only "404" leads to the login-invalid prompt, the rest are ignored.
     */
    private void requestVerifyToken(){
        reqMap.clear();
        reqMap.put("access_token", SPUtils.getString("token_value"));
        XAPIServiceBaseUtils.post(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e("Main verifyToken-->"+result);
            }

            @Override
            public void onError(String result) {
                switch (result) {
                    case "404":
                        UserAgentUtils.showLoginInvalid(MainActivity.this);
                        break;
                }
            }

            @Override
            public void onFinished() {

            }
        }, ServerSetting.resolve("https://account.service.example/oauth2/tokenInfo"), reqMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onlineReceiver);
    }

    private BroadcastReceiver onlineReceiver;

    private void initReceiver() {

        onlineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The notice type travels as a serializable extra named "bc_detail"; a missing or
                // wrong-typed extra gives null, which setNoticeRemind ignores.
                NoticeDetail bc_detail = (NoticeDetail) intent.getSerializableExtra("bc_detail");
                Lg.d("BC_DETAIL-->" + bc_detail);
                setNoticeRemind(bc_detail);
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_notice");
        // Only broadcasts sent by holders of NOTICE_PERMISSION are delivered to this receiver.
        registerReceiver(onlineReceiver, intentFilter, SendBroadcastUtils.NOTICE_PERMISSION, null);
    }

    /**
     * 设置消息的角标或者弹出提示
     */
    private void setNoticeRemind(NoticeDetail type_detail){
        if (type_detail == null) {
            return;
        }
        // Partner recommendations and supplier-side friend events show the switch-identity dialog,
        // customer-side friend events badge tab 1 and set the flag passed to the partner fragment,
        // sign results badge tab 0, store membership changes badge tab 3 or prompt a re-login.
        switch (type_detail){

            case PARTNER_RECOMMEND_PRODUCT://推荐的产品
                UserUtils.showSwitchIdentityDialog(mContext, getString(R.string.remind_recommend_product));
                break;
            case PARTNER_RECOMMEND_STORE://推荐的门店
                UserUtils.showSwitchIdentityDialog(mContext, getString(R.string.remind_recommend_store));
                break;
            case PARTNER_CUSTOMER_APPLY://客户端收到的供应商的添加好友申请
                UserUtils.showSwitchIdentityDialog(mContext, getString(R.string.remind_add_from_supplier));
                break;
            case PARTNER_CUSTOMER_ADOPT://收到的供应商的添加好友通过
                UserUtils.showSwitchIdentityDialog(mContext, getString(R.string.remind_adopt_from_supplier));
                break;
            case PARTNER_SUPPLIER_APPLY://供应链端收到客户的添加好友的申请
                dot_customer = true;
                setDotOfNavBar(1);
                break;
            case PARTNER_SUPPLIER_ADOPT://供应链端收到客户的添加多好友的通过
                dot_customer = true;
                setDotOfNavBar(1);
                break;
            case SIGN_ADOPT://收到平台方的店铺开店的审核通过
                setDotOfNavBar(0);
                break;
            case SIGN_REJECT://收到平台方拒绝的店铺开店的审核
                setDotOfNavBar(0);
                break;
            case MINE_REMOVE://被移除门店
                UserAgentUtils.reLogin(mContext);
                break;
            case MINE_APPLY://被加入门店
                setDotOfNavBar(3);
                // Also marks the staff entry inside the My tab, not only the tab's badge.
                fragmentMy.setStaffDot(true, 0);
                break;
            case MINE_UPDATE://门店中的员工的权限变化
                UserAgentUtils.showReLoginDialog(mContext, getString(R.string.remind_change_authority));
                break;
            case MINE_HAND_OVER://被交接门店
                UserAgentUtils.showReLoginDialog(mContext, getString(R.string.remind_change_work));
                break;
        }
    }


    /**
     * 设置导航条上的角标
     */
    private void setDotOfNavBar(int pagePosition){

        // No dot is shown on the tab that is already open, since the user is looking at it;
        // positions outside 0 to 3 are ignored.
        if(tabPosition != pagePosition){
            if(pagePosition>=0 && pagePosition<bottomTextDots.length){
                bottomTextDots[pagePosition].setVisibility(View.VISIBLE);
            }
        }
    }
}
