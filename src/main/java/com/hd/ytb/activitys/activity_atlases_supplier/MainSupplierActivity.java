/*
 * Hosts four bottom-tab fragments in one container and switches between them with hide/show
 * transactions, keeping the current tab in tabPosition. setTabSelect is the one path that swaps
 * fragments: it recolours the tab icon and text, clears that tab's dot and posts a delayed refresh
 * message to handler. A broadcast receiver registered in initView turns push notices into tab
 * dots, dialogs or a re-login, and onResume checks the stored access token. A successful
 * role-change result removes and rebuilds all fragments, and the back key must be pressed twice
 * within two seconds to exit.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.enum_define.NoticeDetail;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.fragments.fragment_atlases_supplier.FragmentAtlasesSupplierViewPager;
import com.hd.ytb.fragments.fragment_my.FragmentMy;
import com.hd.ytb.fragments.fragment_offline_partner.OffLinePartnerManageFragment;
import com.hd.ytb.fragments.fragment_remind_customer.CustomerNoticeFragment;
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
 * 主页
 * 
 */
public class MainSupplierActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult; a RESULT_OK result with this code rebuilds every
	 * tab fragment.
	 */
	public static final int REQUEST_CHANGE_ROLE_TYPE = 0x10;// 切换身份跳转请求值
	private FragmentManager fragmentManager;

	// 底部导航
	private RelativeLayout[] bottomTabs = new RelativeLayout[4];
	private ImageView[] bottomImages = new ImageView[4];
	private TextView[] bottomTexts = new TextView[4];
	private TextView[] bottomTextDots = new TextView[4];

	private int[] bottomTabIds = { R.id.rl_item_tab1, R.id.rl_item_tab2, R.id.rl_item_tab3, R.id.rl_item_tab4 };
	private int[] bottomImageIds = { R.id.iv_tab_tab1, R.id.iv_tab_tab2, R.id.iv_tab_tab3, R.id.iv_tab_tab4 };
	private int[] bottomTextIds = { R.id.tv_title_tab1, R.id.tv_title_tab2, R.id.tv_title_tab3, R.id.tv_title_tab4 };
	private int[] bottomTextDotIds = { R.id.tv_footer_tab1, R.id.tv_footer_tab2, R.id.tv_footer_tab3, R.id.tv_footer_tab4 };

	private String[] tabTextTitleSupplier;// 底部title
	private int[] bottomImageSelectRes_up = { R.drawable.main_icon_s_kk_sel, R.drawable.main_icon_s_hp_sel, R.drawable.main_icon_s_tx_sel, R.drawable.main_icon_s_my_sel };// 底部图标选中
	private int[] bottomImageNormalRes_up = { R.drawable.main_icon_s_kk_unsel, R.drawable.main_icon_s_hp_unsel, R.drawable.main_icon_s_tx_unsel, R.drawable.main_icon_s_my_unsel };// 底部图标普通
	/**
	 * Starting icon set: only the first tab shows its selected icon.
	 */
	private int[] bottomImageSelectRes_default_up = { R.drawable.main_icon_s_kk_sel, R.drawable.main_icon_s_hp_unsel, R.drawable.main_icon_s_tx_unsel, R.drawable.main_icon_s_my_unsel };// 底部图标默认选中

	private int text_color_normal;// tab正常字体颜色
	private int text_color_selected;// tab选中字体颜色
	/**
	 * Holds four nulls until initRoleFragment replaces it; before then only its length (4) is
	 * used, by the loops in initView and initEvent.
	 */
	private Fragment[] fragments = new Fragment[4];// 主页四个fragment

	private CustomerNoticeFragment noticeFragment;
	private OffLinePartnerManageFragment offLinePartnerManageFragment;
	private FragmentAtlasesSupplierViewPager fragmentAtlasesViewPager;
	private FragmentMy fragmentMy;

	/**
	 * -1 means no tab is shown yet, so setTabSelect and setBottomImageAndText skip hiding or
	 * recolouring a previous tab; setAllFragmentNull resets it to -1.
	 */
	private int tabPosition = -1;// 底部当前选中tab的下标

	/**
	 * msg.what is the tab position posted by setTabSelect and onResume with a 300 ms delay: 0
	 * refreshes the product pager, 1 passes the dot flags to the partner fragment, 3 reloads user
	 * info; the code here never posts 2.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 深度刷新产品库/产品库列表
				fragmentAtlasesViewPager.requestDictOrFragment();
				break;
			case 1:// 刷新通告数量
				offLinePartnerManageFragment.setDynamicNotice(dot_dynamic);
				offLinePartnerManageFragment.setPartnerNotice(dot_supplier);
				break;
			case 3:// 刷新用户信息
				fragmentMy.requestUserInfo();
				break;
			}
			// Returning false passes the message on to Handler.handleMessage as well, which this
			// plain Handler does not override.
			return false;
		}
	});

	/**
	 * Activity.start
	 * 
	 * @param activity
	 *            跳转页对象
	 */
	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, MainSupplierActivity.class);

		activity.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		UserUtils.getInstance().setUserInfo();
		
		// Registered here and unregistered in onDestroy.
		initReceiver();
		
		// fragments.length is 4 here from the field initializer, because initRoleFragment only
		// runs later in initValue.
		for (int i = 0; i < fragments.length; i++) {
			bottomTabs[i] = (RelativeLayout) findViewById(bottomTabIds[i]);
			bottomImages[i] = (ImageView) findViewById(bottomImageIds[i]);
			bottomTexts[i] = (TextView) findViewById(bottomTextIds[i]);
			bottomTextDots[i] = (TextView) findViewById(bottomTextDotIds[i]);
		}

	}

	@Override
	public void initEvent() {
		for (int i = 0; i < fragments.length; i++) {
			bottomTabs[i].setOnClickListener(this);
		}
	}

	/**
	 * 初始化底部tab栏图标
	 */
	private void initBottomDefaultImg() {
		for (int i = 0; i < 4; i++) {
			bottomImages[i].setImageResource(bottomImageSelectRes_default_up[i]);
		}
	}

	@Override
	public void initValue() {
		text_color_normal = ContextCompat.getColor(getApplicationContext(), R.color.tab_normal);
		text_color_selected = ContextCompat.getColor(getApplicationContext(), R.color.tab_red);
		initRoleFragment();
		fragmentManager = getSupportFragmentManager();
		
		// If hasAuthority(PermissionStatus.NoAuthority) returns true, tab 0 opens; otherwise tab 3
		// opens.
		if(StaffPermissionUtil.hasAuthority(PermissionStatus.NoAuthority)){
			setTabSelect(0);
		}else {
			// tabPosition is still -1, so setTabSelect will not reset tab 0; without this line tab
			// 0 would keep its default selected icon while tab 3 is shown.
			setBottomImageNormal(0);
			setTabSelect(3);// 没有权限时进入【我的】
		}
	}

	/**
	 * 初始化切换角色后的fragment
	 */
	private void initRoleFragment() {
		tabTextTitleSupplier = getResources().getStringArray(R.array.tab_name_supplier);
		noticeFragment = CustomerNoticeFragment.newInstance();
		offLinePartnerManageFragment = new OffLinePartnerManageFragment();

		fragmentAtlasesViewPager = new FragmentAtlasesSupplierViewPager();
		fragmentMy = new FragmentMy();

		// The order must match the tab positions (0 pager, 1 partner, 2 notices, 3 mine), because
		// handler messages and setNoticeRemind pick fragments and dots by these indexes.
		fragments = new Fragment[] { fragmentAtlasesViewPager, offLinePartnerManageFragment, noticeFragment, fragmentMy };

		setBottomTextTitle_suppler();

		initBottomDefaultImg();
		resetBottomTextColor();
	}

	/**
	 * 清空Fragment实例
	 */
	private void setAllFragmentNull() {
		// Uses fragmentManager, which is only set in initValue; all four fragments are removed in
		// one transaction and their slots nulled before initRoleFragment fills them again.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			fragmentTransaction.remove(fragments[i]);
			fragments[i] = null;
		}
		fragmentTransaction.commit();
		// Resets to -1 so the next setTabSelect does not try to hide a fragment that was just
		// removed.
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
		default:
			break;
		}
	}

	/**
	 * 设置底部图标背景为选中图片
	 * 
	 * @param position
	 *            字坐标
	 */
	private void setBottomImageSelect(int position) {
		bottomImages[position].setImageResource(bottomImageSelectRes_up[position]);
	}

	/**
	 * 设置底部图标背景为正常图片
	 * 
	 * @param position
	 *            字坐标
	 */
	private void setBottomImageNormal(int position) {
		bottomImages[position].setImageResource(bottomImageNormalRes_up[position]);
	}

	/**
	 * 设置供应商角色底部标签
	 */
	private void setBottomTextTitle_suppler() {
		for (int i = 0; i < fragments.length; i++) {
			bottomTexts[i].setText(tabTextTitleSupplier[i]);
		}
	}

	/**
	 * 底部字体选中颜色变化
	 * 
	 * @param position
	 *            字坐标
	 */
	private void setBottomTextSelect(int position) {
		bottomTexts[position].setTextColor(text_color_selected);
	}

	/**
	 * 底部字体普通颜色变化
	 * 
	 * @param position
	 *            字坐标
	 */
	private void setBottomTextNormal(int position) {
		bottomTexts[position].setTextColor(text_color_normal);
	}

	private void resetBottomTextColor() {
		for (int i = 0; i < bottomImageSelectRes_default_up.length; i++) {
			setBottomTextNormal(i);
		}
	}

	private void setBottomImageAndText(int position) {
		// Only the tab that was shown before goes back to its normal icon and text colour; the
		// others are already normal.
		if (tabPosition != -1) {
			setBottomImageNormal(tabPosition);
			setBottomTextNormal(tabPosition);
		}
		setBottomImageSelect(position);
		setBottomTextSelect(position);
	}

	/**
	 * 主页BottomMenu点击-----切换
	 */
	private void setTabSelect(int position) {
		// Tapping the tab that is already shown does nothing.
		if (tabPosition != position) {// 不是点击当前页，不必执行身份判断

			// Tab 3 can always be opened; any other tab needs hasAuthority to return true, or a
			// centred toast is shown and nothing changes.
			if(StaffPermissionUtil.hasAuthority(PermissionStatus.NoAuthority) || position == 3){//有权限 或者 点击【我的】
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (tabPosition != -1) {
					// Hiding rather than removing keeps the previous fragment and its state alive
					// for the next time it is shown.
					fragmentTransaction.hide(fragments[tabPosition]);
				}
				
				// On the first visit the fragment is added into R.id.fl_main; after that it is
				// only shown.
				if (fragments[position].isAdded()) {
					fragmentTransaction.show(fragments[position]);
				} else {
					fragmentTransaction.add(R.id.fl_main, fragments[position]);
				}
				fragmentTransaction.commit();
				setBottomImageAndText(position);
				// Must be set after setBottomImageAndText, which reads the old value to reset the
				// previous tab.
				tabPosition = position;

				// Opening a tab clears its notice dot.
				bottomTextDots[position].setVisibility(View.GONE);

				if (tabPosition == 0 && fragmentAtlasesViewPager != null) {
					// The message is handled 300 ms later, after this transaction commits, since
					// commit() does not run it at once.
					handler.sendEmptyMessageDelayed(tabPosition, 300);
				}
				if (tabPosition == 1 && offLinePartnerManageFragment != null) {
					handler.sendEmptyMessageDelayed(tabPosition, 300);
				}
				if (tabPosition == 3 && fragmentMy != null) {
					handler.sendEmptyMessageDelayed(tabPosition, 300);
				}

			}else {
				Tst.showCenter(this,getString(R.string.permission_no_authority));
			}
			
		}
	}

	// -----------------------------双击退出--------------------------------

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		twoPress2Exit();
	}

	private void twoPress2Exit() {
		// exitTime starts at 0, so the first press always shows the toast. Example: a press 1500
		// ms after the last one finishes all activities, because 1500 is not above 2000; a press
		// 2500 ms later shows the toast again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Tst.showShort(this, "再按一次退出");
			exitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().finishAllActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CHANGE_ROLE_TYPE:
			if (resultCode == Activity.RESULT_OK) {
				// Order matters: remove the old fragments and reset tabPosition, build new ones,
				// then open tab 0 with nothing left to hide.
				setAllFragmentNull();
				initRoleFragment();
				setTabSelect(0);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Every resume sends the stored token for checking; a "404" error leads to the
		// login-invalid prompt.
		requestVerifyToken();//进入activity都对token进行验证
		// When coming back to tab 0, the product pager is refreshed again through handler message
		// 0.
		if (tabPosition == 0 && fragmentAtlasesViewPager != null) {
			handler.sendEmptyMessageDelayed(tabPosition, 300);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	// -----------------------------------------Token验证------------------------------------

	private Map<String, String> reqMap = new HashMap<>();// AccessToken中用于验证的参数

	private void requestVerifyToken() {
		// reqMap is reused across calls, so it is cleared before the current token is put in.
		reqMap.clear();
		reqMap.put("access_token", SPUtils.getString("token_value"));
		XAPIServiceBaseUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e("Offline verifyToken-->" + result);
			}

			@Override
			public void onError(String result) {
				// Only the error string "404" is acted on; other errors are ignored.
				switch (result) {
				case "404":
					UserAgentUtils.showLoginInvalid(MainSupplierActivity.this);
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
		unregisterReceiver(offlineReceiver);
	}

	// ---------------------------极光推送自定义消息处理--------------------------------------------

	private BroadcastReceiver offlineReceiver;

	private void initReceiver() {
		offlineReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				NoticeDetail bc_detail = (NoticeDetail) intent.getSerializableExtra("bc_detail");
				Lg.d("BC_DETAIL-->" + bc_detail);
				setNoticeRemind(bc_detail);
			}
		};

		IntentFilter intentFilter = new IntentFilter("action_notice");
		// Only broadcasts with action "action_notice" from senders holding
		// SendBroadcastUtils.NOTICE_PERMISSION reach this receiver.
		registerReceiver(offlineReceiver, intentFilter, SendBroadcastUtils.NOTICE_PERMISSION, null);
	}

	/**
	 * Set by partner notices and handed to the partner fragment by handler message 1 when tab 1 is
	 * selected.
	 */
	private boolean dot_dynamic = false;
	private boolean dot_supplier = false;

	/**
	 * 通告提示控制
	 * 
	 * @param type_detail
	 *            类型详情
	 */
	private void setNoticeRemind(NoticeDetail type_detail) {
		// A broadcast without a "bc_detail" extra is ignored.
		if (type_detail == null) {
			return;
		}
		switch (type_detail) {
		// 提醒
		case REMINDER_REPLENISHMENT:
			// Reminder notices put a dot on tab 2.
			setDotOfNavBar(2);
			break;

		// 合作伙伴
		case PARTNER_RECOMMEND_PRODUCT:
			dot_dynamic = true;
			setDotOfNavBar(1);
			break;
		case PARTNER_RECOMMEND_STORE:
			dot_dynamic = true;
			setDotOfNavBar(1);
			break;
		case PARTNER_CUSTOMER_APPLY:
			dot_supplier = true;
			setDotOfNavBar(1);
			break;
		case PARTNER_CUSTOMER_ADOPT:
			dot_supplier = true;
			setDotOfNavBar(1);
			break;
		case PARTNER_SUPPLIER_APPLY:
			UserUtils.showSwitchIdentityDialog(mContext, getString(R.string.remind_add_from_customer));
			break;
		case PARTNER_SUPPLIER_ADOPT:
			UserUtils.showSwitchIdentityDialog(mContext, getString(R.string.remind_adopt_from_customer));
			break;

		// 我的
		case MINE_REMOVE:
			UserAgentUtils.reLogin(mContext);
			break;
		case MINE_APPLY:
			setDotOfNavBar(3);
			// Besides the tab dot, the "mine" fragment is told to show its staff dot.
			fragmentMy.setStaffDot(true, 0);
			break;
		case MINE_UPDATE:
			UserAgentUtils.showReLoginDialog(mContext, getString(R.string.remind_change_authority));
			break;
		case MINE_HAND_OVER:
			UserAgentUtils.showReLoginDialog(mContext, getString(R.string.remind_change_work));
			break;
		}
	}

	/**
	 * 给常用导航栏设置数量提醒
	 * 
	 * @param pagePosition
	 *            页码
	 */
	private void setDotOfNavBar(int pagePosition) {
		// A dot shows only on a tab other than the current one, and positions outside 0–3 are
		// ignored. Example: on tab 1, PARTNER_CUSTOMER_APPLY sets dot_supplier but adds no dot;
		// the flag reaches the fragment the next time tab 1 is selected.
		if (tabPosition != pagePosition) {// 当前页数和收到消息的页数不一致
			if (pagePosition >= 0 && pagePosition < bottomTextDots.length) {
				bottomTextDots[pagePosition].setVisibility(View.VISIBLE);
			}
		}
	}
}
