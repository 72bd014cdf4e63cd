/*
 * Lets the user pick customers from a sorted, searchable, letter-indexed list, and shows the picks
 * as avatars in a horizontal strip above it. The integer "type" extra set by the static launchers
 * decides three things: which endpoint is queried on every resume, the title, and what confirm
 * does. Confirm either posts the picked ids to a group, or hands them back through setResult as
 * "selectedList" or as a single "customerInfo". selectList is the one list both adapters render,
 * and each change to it goes through notifyDataChanged. Loaded customers are kept in resultList,
 * and keyword filtering copies the matching ones into dataList, which the body list shows.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupAndAtlasesUtils;
import com.hd.ytb.adapter.adapter_partner.PartnerBatchAddCustomerAdapter;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_partner.GetCustomers2Add4GroupBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.SideBar;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.PartnerSearchBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerBatchAddCustomerActivity extends BaseActivity implements View.OnClickListener {

	// 标题部分相关控件
	private ImageView title_back;
	private TextView title_text;
	private RelativeLayout title_right_click;
	private ImageView title_right_icon;
	private TextView title_right_text;
	/**
	 * Launch mode read from the "type" extra. It is -1 when the extra is missing, which matches no
	 * case: the title stays unset, confirm does nothing, and requestCustomersData falls through to
	 * requestAllCustomer.
	 */
	private int type;

	private RecyclerView headRecycleView;// 顶部的
	private ListView bodyListView;
	private SideBar sideBar;
	private TextView dialog;

	/**
	 * Built in initValue as 220 density-independent pixels, e.g. 440 px at density 2.0.
	 * layoutParams_o keeps the strip's inflated params so they can be restored.
	 */
	private LinearLayout.LayoutParams layoutParams;// 选中超过5个时顶部列表的宽度
	private ViewGroup.LayoutParams layoutParams_o;

	private PartnerSearchBar partnerSearchBar;

	private PartnerBatchAddCustomerAdapter mAdapter;
	private CommonAdapter<BatchCustomerInfo> commonAdapter;


	/**
	 * Rows shown by the body list, rebuilt from resultList by each load and each keyword change.
	 * Item-click positions index into this list.
	 */
	private List<BatchCustomerInfo> dataList = new ArrayList<BatchCustomerInfo>();
	/**
	 * Picked customers, in pick order. The same instance is given to both adapters, so it must be
	 * changed in place and never reassigned. contains and remove rely on BatchCustomerInfo.equals.
	 */
	private ArrayList<BatchCustomerInfo> selectList = new ArrayList<>();

	// 批量添加客户相关请求的参数
	private GetCustomers2Add4GroupBean getCustomers2Add4GroupBean;
	/**
	 * Shared request body. Each request clears it first, so keys from one endpoint never reach
	 * another.
	 */
	private Map<String, Object> reqMap = new HashMap<String, Object>();
	/**
	 * Filled from selectList by getSelectData just before the group-add request.
	 */
	private List<String> customerIds = new ArrayList<>();
	/**
	 * Stays -1 unless the screen was launched through actionStart.
	 */
	private int groupId;
	/**
	 * Last loaded and sorted customer list, which filterData searches. It is null until the first
	 * successful load, so filterData does nothing before then.
	 */
	private List<BatchCustomerInfo> resultList;
	private boolean publishPreselectDone;

	// type类型
	public static final int TYPE_GROUP = 0;// 分组入口进入
	public static final int TYPE_GROUP_RESULT = 1;// 分组结果返回
	public static final int TYPE_ATLASES_RESULT = 2;// 选择图集结果返回，选择更多客户
	public static final int TYPE_PUBLISH_RESULT = 3;// 发布页结果返回
	public static final int TYPE_RECEIPT = 4;// 收款选择客户进入

	/**
	 * StartActivityForResult 的请求码
	 */
	public static final int REQUEST_CODE = 0xFF01;

	/**
	 * Group mode is started without a result: confirming posts to the server and the screen
	 * finishes itself.
	 */
	public static void actionStart(Activity activity, int groupId) {
		Intent intent = new Intent(activity, PartnerBatchAddCustomerActivity.class);
		intent.putExtra("type", TYPE_GROUP);
		intent.putExtra("groupId", groupId);
		activity.startActivity(intent);
	}

	/**
	 * The passed list preloads selectList in getPassData, and the confirmed list comes back under
	 * the same "selectedList" key.
	 */
	public static void actionStartForResultForGroup(Activity activity, ArrayList<BatchCustomerInfo> selectList) {
		Intent intent = new Intent(activity, PartnerBatchAddCustomerActivity.class);
		intent.putExtra("type", TYPE_GROUP_RESULT);
		intent.putParcelableArrayListExtra("selectedList", selectList);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void actionStartForResultForAtlases(Activity activity, ArrayList<BatchCustomerInfo> selectList) {
		Intent intent = new Intent(activity, PartnerBatchAddCustomerActivity.class);
		intent.putExtra("type", TYPE_ATLASES_RESULT);
		intent.putParcelableArrayListExtra("selectedList", selectList);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Publish mode passes no selection; its picks come from filterDataForPublish after loading.
	 */
	public static void actionStartForResultForPublish(Activity activity) {
		Intent intent = new Intent(activity, PartnerBatchAddCustomerActivity.class);
		intent.putExtra("type", TYPE_PUBLISH_RESULT);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Receipt mode passes at most one preselected customer and gets one back under the same
	 * "customerInfo" key.
	 */
	public static void actionStartForReceipt(Activity activity, BatchCustomerInfo customerInfo) {
		Intent intent = new Intent(activity, PartnerBatchAddCustomerActivity.class);
		intent.putExtra("type", TYPE_RECEIPT);
		intent.putExtra("customerInfo", customerInfo);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_partner_batch_customer;
	}

	@Override
	public void initView() {
		// type must be read before initTitle, because the title text depends on it.
		type = getIntent().getIntExtra("type", -1);
		groupId = getIntent().getIntExtra("groupId", -1);

		initTitle();
		partnerSearchBar = findViewById(R.id.partner_search_bar);
		headRecycleView = findViewById(R.id.partner_batch_customer_headList);
		bodyListView = findViewById(R.id.partner_batch_customer_bodyList);
		// initListEvent and notifyDataChanged dereference mAdapter and commonAdapter, so these two
		// calls must run before either is used.
		initBodyList();
		initHeadList();

	}

	@Override
	public void initEvent() {
		initListEvent();
		partnerSearchBar.setOnClickListener(this);
		partnerSearchBar.setTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on each keystroke; clearing the box restores the full resultList.
				filterData(String.valueOf(s));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}


	@Override
	public void initValue() {
		// Captures the strip's original params before notifyDataChanged can replace them, so
		// dropping back to five or fewer picks can restore them.
		layoutParams_o = headRecycleView.getLayoutParams();
		layoutParams = new LinearLayout.LayoutParams((int) (220 * MyApp.getScreenDensity()), LinearLayout
			.LayoutParams.MATCH_PARENT);
		// Runs after both params exist, because preloading a selection calls notifyDataChanged,
		// which applies one of them.
		getPassData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.partner_search_bar:
				partnerSearchBar.onClickSearch();
				break;
			case R.id.image_title_back:
				finish();
				break;
			case R.id.rlayout_right:
				doConfirmAction();
				break;
		}
	}

	// 确认按钮设置
	private void doConfirmAction() {
		switch (type) {
			case TYPE_GROUP:
				requestAddCustomers4Group();
				break;

			case TYPE_GROUP_RESULT:
			case TYPE_ATLASES_RESULT:
			case TYPE_PUBLISH_RESULT:

				revertResult();
				break;

			case TYPE_RECEIPT:
				revertResultForReceipt();
				break;
		}
	}

	// 将选中的客户回传
	private void revertResult() {
		Intent data = new Intent();
		// Hands back the same list instance the adapters use, so the caller receives the picks in
		// pick order.
		data.putParcelableArrayListExtra("selectedList", selectList);
		setResult(RESULT_OK, data);
		finish();
	}

	private void revertResultForReceipt() {
		Intent data = new Intent();
		// With nothing picked the extra is null, so the caller still gets RESULT_OK but no
		// customer.
		BatchCustomerInfo customer = null;
		if (selectList != null && !selectList.isEmpty()) {
			customer = selectList.get(0);
		}
		data.putExtra("customerInfo", customer);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, rebuilding dataList from the server while selectList is kept.
		requestCustomersData();

	}

	// 标题控件的初始化
	private void initTitle() {
		title_back = findViewById(R.id.image_title_back);
		title_text = findViewById(R.id.text_product_title);
		title_right_click = findViewById(R.id.rlayout_right);
		title_right_icon = findViewById(R.id.image_title_icon);
		title_right_text = findViewById(R.id.text_title_right_txt);

		title_back.setOnClickListener(this);
		switch (type) {
			case TYPE_GROUP:
			case TYPE_GROUP_RESULT:
				title_text.setText("批量添加客户");
				break;
			case TYPE_ATLASES_RESULT:
			case TYPE_PUBLISH_RESULT:
				title_text.setText("选择更多客户");
				break;
			case TYPE_RECEIPT:
				title_text.setText("客户选择");
				break;
		}

		title_right_click.setOnClickListener(this);
		title_right_icon.setImageResource(R.drawable.icon_check);
		if (selectList != null && !selectList.isEmpty()) {
			title_right_text.setText("确认(" + selectList.size() + ")");
		} else {
			title_right_text.setText("确认(0)");
		}
	}

	// 初始化body的相关控件
	private void initBodyList() {
		sideBar = findViewById(R.id.list_sidebar);
		dialog = findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no row for that letter, so the list is not moved.
				if (position != -1) {
					bodyListView.setSelection(position);
				}
			}
		});

		// Both lists are handed over by reference and only changed in place, so
		// notifyDataSetChanged is enough to show new rows and picks.
		mAdapter = new PartnerBatchAddCustomerAdapter(mContext, dataList, selectList);
		bodyListView.setAdapter(mAdapter);

	}

	// 初始化顶部的选择客户列表
	private void initHeadList() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		headRecycleView.setLayoutManager(linearLayoutManager);

		commonAdapter = new CommonAdapter<BatchCustomerInfo>(mContext, R.layout
			.layout_partner_batch_item_image, selectList) {
			@Override
			protected void convert(ViewHolder holder, BatchCustomerInfo batchCustomerInfo, final int position) {
				// Reads selectList by position rather than using the passed item; both come from
				// the same list.
				BatchCustomerInfo info = selectList.get(position);
				ImageView imageView = (ImageView) holder.getView(R.id.partner_batch_item_image);
				ImageUtils.loadImageCircleWithDefault(mContext, imageView, info.getHeadIcon());
			}
		};
		headRecycleView.setAdapter(commonAdapter);
	}

	// 读取传入的已选客户
	private void getPassData() {
		// Publish mode is not handled here, because its picks come from server statuses in
		// filterDataForPublish.
		if (type == TYPE_GROUP_RESULT || type == TYPE_ATLASES_RESULT) {
			ArrayList<BatchCustomerInfo> passList = getIntent().getParcelableArrayListExtra("selectedList");
			if (passList != null) {
				selectList.addAll(passList);
				// Refreshes the count, the strip and the search icon for the preloaded picks.
				notifyDataChanged();
			}
		} else if (type == TYPE_RECEIPT) {
			BatchCustomerInfo passCustomer = getIntent().getParcelableExtra("customerInfo");
			if (passCustomer != null) {
				selectList.add(passCustomer);
				notifyDataChanged();
			}
		}
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
		commonAdapter.notifyDataSetChanged();
		hideSearchTitle();
		// Single refresh point after selectList changes: it redraws both lists, toggles the strip,
		// and updates the confirm count and the strip width.
		int size = selectList.size();
		title_right_text.setText("确认(" + size + ")");
		// Above five picks the strip gets the fixed 220dp width. For example, a sixth pick
		// switches to it, and removing one restores the original params.
		if (size > 5) {
			headRecycleView.setLayoutParams(layoutParams);
		} else {
			headRecycleView.setLayoutParams(layoutParams_o);
		}
		// Scrolls toward the newest avatar at the end of the strip.
		headRecycleView.smoothScrollToPosition(size);
	}

	// 顶部已选客户列表和搜索图标的显示与隐藏
	private void hideSearchTitle() {
		// With no picks the strip is gone and the search bar shows its icon; one or more picks
		// hide the icon and show the strip.
		if (selectList.size() > 0) {
			partnerSearchBar.hideIcon();
			headRecycleView.setVisibility(View.VISIBLE);
		} else {
			partnerSearchBar.showIcon();
			headRecycleView.setVisibility(View.GONE);
		}
	}

	// 列表的事件处理
	private void initListEvent() {
		bodyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes dataList, the filtered rows, so the tapped customer is right
				// even while a search is active.
				BatchCustomerInfo info = dataList.get(position);

				if (selectList.contains(info)) {
					selectList.remove(info);
				} else {
					// Receipt mode keeps one pick. From empty, the add makes the size 1, and the
					// next block removes and re-adds that same customer. From one pick, the old
					// pick is replaced: picked A, tap B gives [B].
					if (type == TYPE_RECEIPT) {
						if (selectList.size() == 0) {
							selectList.add(info);
						}
						if (selectList.size() == 1) {
							selectList.remove(0);
							selectList.add(info);
						}
					} else {
						selectList.add(info);
					}
				}
				notifyDataChanged();
			}
		});

		commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
				// position is the avatar's index in selectList, so tapping an avatar unpicks that
				// customer.
				selectList.remove(position);
				notifyDataChanged();
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
				return false;
			}
		});

	}

	// 请求客户数据
	private void requestCustomersData() {
		// 根据type选择不同的接口
		if (type == TYPE_GROUP) {
			// Group mode asks for customers that can be added to groupId, publish mode for
			// customers recommended for the chosen products, and every other mode for all
			// contacts.
			requestCustomerForGroup();
			return;
		}

		if (type == TYPE_PUBLISH_RESULT) {
			requestCustomerForRecommend();
			return;
		}
		requestAllCustomer();
	}

	private void requestCustomerForGroup() {
		// Each success replaces dataList. onFinished notifies the adapter after success and error
		// alike, so an error leaves the previous rows unchanged.
		reqMap.clear();
		reqMap.put("groupId", String.valueOf(groupId));
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.postObject(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				dataList.clear();
				getCustomers2Add4GroupBean = GsonUtils.getGson().fromJson(result, GetCustomers2Add4GroupBean.class);
				resultList = getCustomers2Add4GroupBean.getContent().getCustomers();
				if (resultList != null) {
					// Sorted with BatchCustomerInfo's natural ordering; resultList keeps this
					// sorted list for later searches.
					Collections.sort(resultList);
					dataList.addAll(resultList);
				}

			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
				mAdapter.notifyDataSetChanged();
			}
		}, "api/Customer/GetCustomers2Add4Group", reqMap);
	}

	// 分组入口和发布页以外的类型请求全部客户
	private void requestAllCustomer() {
		// The map is only cleared, so the request carries no parameters.
		reqMap.clear();
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.postObject(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				dataList.clear();
				getCustomers2Add4GroupBean = GsonUtils.getGson().fromJson(result, GetCustomers2Add4GroupBean.class);
				resultList = getCustomers2Add4GroupBean.getContent().getCustomers();
				if (resultList != null) {
					Collections.sort(resultList);
					// 收款时只显示匹配的客户
					if (type == TYPE_RECEIPT) {
						// Receipt mode shows only customers whose match flag is set.
						filterDataForReceipt();
					} else {
						dataList.addAll(resultList);
					}
				}
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				mAdapter.notifyDataSetChanged();
				DialogUtil.dismissDialog();
			}
		}, "api/Customer/GetCustomerContacts", reqMap);
	}

	private void requestCustomerForRecommend() {
		reqMap.clear();
		// Sends the atlas ids chosen in the publish flow as productIds, or an empty list if none
		// were chosen.
		reqMap.put("productIds", getProductIdForRecommend());
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.postObject(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				dataList.clear();
				getCustomers2Add4GroupBean = GsonUtils.getGson().fromJson(result, GetCustomers2Add4GroupBean.class);
				resultList = getCustomers2Add4GroupBean.getContent().getCustomers();
				if (resultList != null) {
					Collections.sort(resultList);
					// Filtering also preselects customers and refreshes the selection UI.
					filterDataForPublish();
				}
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				mAdapter.notifyDataSetChanged();
				DialogUtil.dismissDialog();
			}
		}, "api/Customer/GetCustomers2Recommend", reqMap);
	}

	/**
	 * 发布页推荐人
	 * 得到发布页中选择的产品ID
	 */
	private List<String> getProductIdForRecommend() {
		// Collects getAtlasesId of each selected atlas in order; two atlases give two ids.
		List<String> result = new ArrayList<>();
		List<AtlasesSelectBean> atlases = SelectGroupAndAtlasesUtils.getInstance().getAtlases();
		if (atlases != null && !atlases.isEmpty()) {
			for (int i = 0; i < atlases.size(); i++) {
				AtlasesSelectBean temp = atlases.get(i);
				result.add(temp.getAtlasesId());
			}
		}
		return result;

	}


	// 添加客户到分组
	private void requestAddCustomers4Group() {
		reqMap.clear();
		// Builds customerIds from selectList before the map is filled.
		getSelectData();

		reqMap.put("groupId", String.valueOf(groupId));
		reqMap.put("customerIds", customerIds);
		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.postObject(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				Response response = GsonUtils.getGson().fromJson(result, Response.class);
				// State 0 counts as success: a check mark is shown and the screen closes. Any
				// other state shows the failure mark and keeps the picks for another try.
				if (response.getState() == 0) {
					CheckMarDialogUtils.showCheck(mContext, true);
					mContext.finish();
				} else {
					CheckMarDialogUtils.showCheck(mContext, false);
				}
			}

			@Override
			public void onError(String result) {
				CheckMarDialogUtils.showCheck(mContext, false);
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Customer/AddCustomers4Group", reqMap);

	}


	// 得到选择数据
	private void getSelectData() {
		// Cleared first, so repeated confirms do not pile up ids.
		customerIds.clear();
		for (BatchCustomerInfo customer : selectList) {
			customerIds.add(customer.getId());
		}
	}

	// 根据关键字筛选数据
	private void filterData(String keyword) {
		// Does nothing before the first load. Each customer is tested in turn against name,
		// pinyin, short pinyin and the three remark forms, using case-sensitive substring
		// matching, and is added at most once. For example, keyword "zh" adds a customer once even
		// if both pinyin fields contain it.
		if (resultList != null) {
			dataList.clear();
			if (TextUtils.isEmpty(keyword)) {
				dataList.addAll(resultList);
			} else {
				for (BatchCustomerInfo temp : resultList) {
					String name = temp.getName();
					String namePinyin = temp.getNamePinyin();
					String nameJianpin = temp.getNameJianpin();
					String remarkName = temp.getRemarkName();
					String remarkNamePinyin = temp.getRemarkNamePinyin();
					String remarkNameJianpin = temp.getRemarkNameJianpin();

					if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
						dataList.add(temp);
					} else if (!TextUtils.isEmpty(namePinyin) && namePinyin.contains(keyword)) {
						dataList.add(temp);
					} else if (!TextUtils.isEmpty(nameJianpin) && nameJianpin.contains(keyword)) {
						dataList.add(temp);
					} else if (!TextUtils.isEmpty(remarkName) && remarkName.contains(keyword)) {
						dataList.add(temp);
					} else if (!TextUtils.isEmpty(remarkNamePinyin) && remarkNamePinyin.contains(keyword)) {
						dataList.add(temp);
					} else if (!TextUtils.isEmpty(remarkNameJianpin) && remarkNameJianpin.contains(keyword)) {
						dataList.add(temp);
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	// 过滤数据，只显示匹配的客户
	private void filterDataForReceipt() {
		// Only matched customers are shown.
		for (BatchCustomerInfo customerInfo : resultList) {
			if (customerInfo.isMatchFlag()) {
				dataList.add(customerInfo);
			}
		}
		// resultList is narrowed to the shown rows, so keyword searches stay among matched
		// customers.
		resultList = new ArrayList<>(dataList);
	}

	/**
	 * 发布页推荐：状态为0的客户默认选中并显示，状态为1的客户只显示
	 */
	private void filterDataForPublish() {
		// Runs on every resume, but preselection happens only on the first load, so a customer the
		// user deselected stays deselected. notifyDataChanged then shows the selection in the head
		// list and the count.
		for (BatchCustomerInfo customerInfo : resultList) {
			// isHide gives a status per customer id. A status other than 0 or 1 leaves the
			// customer out of the list entirely.
			int status = SelectGroupAndAtlasesUtils.getInstance().isHide(customerInfo.getId());
			if (status == 0) {
				if (!publishPreselectDone && !selectList.contains(customerInfo)) {
					selectList.add(customerInfo);
				}
				dataList.add(customerInfo);
			} else if (status == 1) {
				dataList.add(customerInfo);
			}
		}
		publishPreselectDone = true;
		// resultList is narrowed to the shown customers, so later keyword searches in filterData
		// only look within them.
		resultList = new ArrayList<>(dataList);
		notifyDataChanged();
	}
}
