/*
 * Shows a per-product sales report for the selected store and time range, loading it one page at a
 * time from the product report endpoint. Store selection, resume, pull-to-refresh and a new time
 * choice all reset `number` to 1 and call `requestReport`. Scrolling to the bottom calls it with
 * the current `number`, which is already the next page. A successful response either replaces
 * `dailyReport` (page 1) or appends its items into it. `initValue` then rebuilds `grirads`, sorts
 * them and refreshes the adapter, and `number` advances. `requestId` lets only the newest request
 * change this shared state.
 */
package com.hd.ytb.fragments.fragment_report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_report.ReportGirardActivity;
import com.hd.ytb.adapter.adapter_report.ReportGriradAdapter;
import com.hd.ytb.adapter.adapter_report.ReportGriradVo;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_report.DailyBusinessProfileByProduct;
import com.hd.ytb.bean.bean_report.GirardReportJson;
import com.hd.ytb.enum_define.SortType;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomScrollView;
import com.hd.ytb.views.ExpandListView;
import com.hd.ytb.views.SelectTimePopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 报表 ---- 吉拉德模型Fragment
 */
public class ReportGirardFragment extends CustomSwipeSideFragment implements View.OnClickListener {

	private TextView textSelectTimes;// 时间下拉选取框
	private ExpandListView listGirard;//吉拉德模型详情列表

	private RelativeLayout viewNumberSort;//数量排序按钮
	private TextView textNumberSortUp;//数量排序向上
	private TextView textNumberSortDown;//数量排序向下

	private RelativeLayout viewMoneySort;//金额排序按钮
	private TextView textMoneySortUp;//金额排序向上
	private TextView textMoneySortDown;//金额排序向下

	/**
	 * After each accepted response these are reset to quantity descending with no amount sort. A
	 * sort click sets the other field to NONE, so at most one of the two is active.
	 */
	private SortType numSortType = SortType.NONE;// 数量默认排序方式
	private SortType moneySortType = SortType.NONE;// 金额默认排序方式
	private TextView textStoreTitle;// 全店销售类型
	private TextView textStoreSales;// 全店销售额
	private TextView textStoreNumber; //全店销售数量
	
	private CustomScrollView scrollView;//自定义滚动视图
	private SelectTimePopup timePopup; //时间条件弹出框
	
	/**
	 * Holds the page-1 response; items from later pages are appended into its item list, so it
	 * accumulates every loaded row. It is cleared on a time change and on a failed first-page
	 * request.
	 */
	private BaseRequestBean<DailyBusinessProfileByProduct> dailyReport; // 日报对象
	/**
	 * Rebuilt from `dailyReport` on every `initValue`, then sorted in place by `updateSortIcon`.
	 */
	private List<ReportGriradVo> grirads; // 吉拉德模型详情列表
	private ReportGriradAdapter clientAdapter; // 吉拉德模型详情适配器

	private String salesString = " 销售额"; // 门店销售额字符串
	/**
	 * Page to request next. Example: after page 1 succeeds this becomes 2, so the next scroll to
	 * the bottom asks for page 2.
	 */
	private int number = 1; //请求第几页

	/**
	 * Id of the latest report request; responses of older requests are ignored.
	 */
	private int requestId = 0;
	
	@Override
	public void onStoreSelect(Store store) {
		this.store = store;
		this.setSelectStore(store);
		textStoreTitle.setText(store.getStoreName() + salesString);
		
		// Starting again at page 1 makes the response replace `dailyReport` instead of being
		// appended to data from the previous store.
		number = 1;
		requestReport();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume reloads from the first page, dropping any extra pages loaded before.
		number = 1;
		requestReport();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.layout_report_girard;
	}

	@Override
	public void refreshing() {
		number = 1;
		requestReport();
	}
	
	@Override
	public void initView() {
		textSelectTimes = (TextView) parentView.findViewById(R.id.text_select_time);
		timePopup = new SelectTimePopup(getActivity());
		
		listGirard = (ExpandListView) parentView.findViewById(R.id.list_giriard);

		viewNumberSort = (RelativeLayout) parentView.findViewById(R.id.view_number_sort);
		textNumberSortUp = (TextView) parentView.findViewById(R.id.text_number_sort_up);
		textNumberSortDown = (TextView) parentView.findViewById(R.id.text_number_sort_down);
		viewMoneySort = (RelativeLayout) parentView.findViewById(R.id.view_money_sort);
		textMoneySortUp = (TextView) parentView.findViewById(R.id.text_money_sort_up);
		textMoneySortDown = (TextView) parentView.findViewById(R.id.text_money_sort_down);

		textStoreTitle = (TextView) parentView.findViewById(R.id.text_store_title);
		textStoreSales = (TextView) parentView.findViewById(R.id.text_all_store_sales);
		textStoreNumber = (TextView) parentView.findViewById(R.id.text_all_store_number);
		scrollView = (CustomScrollView)parentView.findViewById(R.id.scrollView);
		
		// 滚动到底部时加载下一页
		scrollView.setCallBack(new PullUpListViewCallBack() {
			@Override
			public void scrollBottomState() {
				// Uses `number` unchanged, which the last accepted response already advanced to
				// the following page.
				requestReport();
			}
		});
	}

	@Override
	public void initEvent() {
		textSelectTimes.setOnClickListener(this);
		viewNumberSort.setOnClickListener(this);
		viewMoneySort.setOnClickListener(this);
		// 时间条件选择弹出框点击监听
		timePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				timePopup.dismiss();
				// Choosing the entry that is already selected only closes the popup. Any other
				// entry clears the old range's data and reloads from page 1.
				if (position != timePopup.getCurrentIndex()) {
					timePopup.setCurrentIndex(position);
					textSelectTimes.setText(timePopup.getCurrent());
					dailyReport = null;
					number = 1;
					requestReport();
				}
			}
		});
	}

	@Override
	public void initValue() {
		// A new list on each call; the click listener below reads the field, so it always indexes
		// the latest list.
		grirads = new ArrayList<ReportGriradVo>();
		
		// Only state 0 counts as success. Any other state, or no response at all, shows dashes and
		// leaves the list empty.
		if (dailyReport != null && dailyReport.getState() == 0) {
			DailyBusinessProfileByProduct content = dailyReport.getContent();
			if(content != null){
				textStoreSales.setText("¥" + NumberUtils.string3Dot(content.getSalesAmountTotal())); // 全店销售额
				textStoreNumber.setText(String.valueOf(content.getSalesVolumeTotal())); //全店销售量
				
				DailyBusinessProfileByProduct.PagedItems pagedItems = content.getPagedItems();
				List<DailyBusinessProfileByProduct.Product> products = pagedItems.getItems();
				if (products != null) {
					for (DailyBusinessProfileByProduct.Product item : products) {
						ReportGriradVo clientVo = new ReportGriradVo();
						clientVo.setId(item.getProductId());
						clientVo.setName(item.getNumber());
						clientVo.setMoney(item.getSalesAmount());
						clientVo.setNumber(item.getSalesVolume());
						grirads.add(clientVo);
					}
				}
			}
		} else {
			textStoreSales.setText("----");
			textStoreNumber.setText("----");
		}

		// Reorders `grirads` by the active sort before the adapter receives it. Because every
		// accepted response sets quantity descending, new data arrives sorted by quantity, largest
		// first.
		updateSortIcon();

		// The adapter and its click listener are created once; later calls only hand over the new
		// list.
		if (clientAdapter == null) {
			clientAdapter = new ReportGriradAdapter(getActivity(), grirads);
			listGirard.setAdapter(clientAdapter);
			listGirard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (grirads != null) {
						Intent intent = new Intent(getActivity(), ReportGirardActivity.class);
						// The cast needs `ReportGriradVo` to implement `Serializable`, otherwise
						// it throws `ClassCastException`.
						intent.putExtra("grirad", (Serializable) grirads.get(position));
						intent.putExtra("store", store);
						
						/*获取选择时间*/
						String date = DateUtils.getDateByFormat("yyyy-MM-dd hh:mm:ss");
						if(timePopup.getCurrentIndex()==0){
							date = DateUtils.selectTimeString(0)[0];
						}else if(timePopup.getCurrentIndex()==1){
							date = DateUtils.selectTimeString(1)[0];
						}else if(timePopup.getCurrentIndex()==2){
							date = DateUtils.selectTimeString(2)[0];
						}
						intent.putExtra("date", date);
						startActivity(intent);
					}
				}
			});
		} else {
			clientAdapter.updateList(grirads);
		}
		
		/*界面如果没有数据,显示无数据提示*/
    	if(grirads == null || grirads.size() == 0){
   			showNullDataView(true, getString(R.string.page_prompt_no_data),0);
   		}else{
   			showNullDataView(false, getString(R.string.page_prompt_no_data),0);
   		}
	}
	
	@Override
	public void initSideView() {
		super.initSideView();
		// Without a selected store, the title uses the all-store name.
		if(store != null){
			textStoreTitle.setText(store.getStoreName() + salesString);
		}else{
			textStoreTitle.setText(getResources().getString(R.string.all_store_name) + salesString);
		}
	}

	/**
	 * 排序图标更新
	 */
	private void updateSortIcon() {
		// Both switches always run; besides setting icons, the ORDER and REVERSE_ORDER cases sort
		// `grirads` in place.
		switch (numSortType) {
		case NONE:
			// 无排序
			textNumberSortUp.setBackgroundResource(R.drawable.sort_gray_up);
			textNumberSortDown.setBackgroundResource(R.drawable.sort_gray_down);
			break;
		case ORDER:
			// 顺序
			textNumberSortUp.setBackgroundResource(R.drawable.sort_red_up);
			textNumberSortDown.setBackgroundResource(R.drawable.sort_gray_down);
			numberOrder();
			break;
		case REVERSE_ORDER:
			// 倒序
			textNumberSortUp.setBackgroundResource(R.drawable.sort_gray_up);
			textNumberSortDown.setBackgroundResource(R.drawable.sort_red_down);
			numberReverseOrder();
			break;
		}
		switch (moneySortType) {
		case NONE:
			// 无排序
			textMoneySortUp.setBackgroundResource(R.drawable.sort_gray_up);
			textMoneySortDown.setBackgroundResource(R.drawable.sort_gray_down);
			break;
		case ORDER:
			// 顺序
			textMoneySortUp.setBackgroundResource(R.drawable.sort_red_up);
			textMoneySortDown.setBackgroundResource(R.drawable.sort_gray_down);
			moneyOrder();
			break;
		case REVERSE_ORDER:
			// 倒序
			textMoneySortUp.setBackgroundResource(R.drawable.sort_gray_up);
			textMoneySortDown.setBackgroundResource(R.drawable.sort_red_down);
			moneyReverseOrder();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_select_time:
			timePopup.select3Days(v, 0);
			break;
		case R.id.view_number_sort:
			// 更新排序方式
			if (numSortType == SortType.REVERSE_ORDER) {
				numSortType = SortType.ORDER;
			} else {
				numSortType = SortType.REVERSE_ORDER;
			}
			moneySortType = SortType.NONE;
			// 更新排序图标
			updateSortIcon();
			// 更新界面
			clientAdapter.notifyDataSetChanged();
			break;
		case R.id.view_money_sort:
			// 更新排序方式
			if (moneySortType == SortType.REVERSE_ORDER) {
				moneySortType = SortType.ORDER;
			} else {
				moneySortType = SortType.REVERSE_ORDER;
			}
			numSortType = SortType.NONE;
			// 更新排序图标
			updateSortIcon();
			// 更新界面
			clientAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 数量顺序排序
	 */
	private void numberOrder() {
		Collections.sort(grirads, new Comparator<ReportGriradVo>() {
			@Override
			public int compare(ReportGriradVo vo1, ReportGriradVo vo2) {
				// Ascending by quantity. Example: quantities 5 and 3 give 2, a positive result, so
				// the row with 5 is placed after the row with 3.
				return vo1.getNumber() - vo2.getNumber();
			}
		});
	}

	/**
	 * 数量逆序排序
	 */
	private void numberReverseOrder() {
		Collections.sort(grirads, new Comparator<ReportGriradVo>() {
			@Override
			public int compare(ReportGriradVo vo1, ReportGriradVo vo2) {
				// Operands are swapped, so larger quantities come first.
				return vo2.getNumber() - vo1.getNumber();
			}
		});
	}
	
	/**
	 * 金额顺序排序
	 */
	private void moneyOrder() {
		Collections.sort(grirads, new Comparator<ReportGriradVo>() {
			@Override
			public int compare(ReportGriradVo vo1, ReportGriradVo vo2) {
				// `Double.compare` gives a consistent order for amounts without casting to int.
				// Example: 12.5 against 12.4 returns a positive value.
				return Double.compare(vo1.getMoney(), vo2.getMoney());
			}
		});
	}

	/**
	 * 金额逆序排序
	 */
	private void moneyReverseOrder() {
		Collections.sort(grirads, new Comparator<ReportGriradVo>() {
			@Override
			public int compare(ReportGriradVo vo1, ReportGriradVo vo2) {
				return Double.compare(vo2.getMoney(), vo1.getMoney());
			}
		});
	}
	
	/**
	 * 请求日报信息
	 */
	private void requestReport() {
		// Shows the refresh indicator for requests not started by a pull, such as a scroll to the
		// bottom; `onFinished` stops it.
		if(!swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.autoRefresh();
		}
		
		GirardReportJson reportJson = new GirardReportJson();
		if(store != null){
			reportJson.setStoreId(store.getStoreId());
		}else{
			reportJson.setStoreId("");
		}
		// The current time is only a default; indexes 0 to 2 overwrite it, and any other index
		// keeps it.
		reportJson.setDate(DateUtils.getDateByFormat("yyyy-MM-dd hh:mm:ss"));
		if(timePopup.getCurrentIndex()==0){
			reportJson.setDate(DateUtils.selectTimeString(0)[0]);
		}else if(timePopup.getCurrentIndex()==1){
			reportJson.setDate(DateUtils.selectTimeString(1)[0]);
		}else if(timePopup.getCurrentIndex()==2){
			reportJson.setDate(DateUtils.selectTimeString(2)[0]);
		}
		reportJson.setPaging(Paging.getDefaultPaging(number,"name"));
		
		// Incrementing before posting makes every earlier in-flight request stale.
		final int currentRequest = ++requestId;
		Lg.d("日报请求第" + number +"页");
		XAPIServiceUtils.postObject(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.d(result);
				// A stale response is dropped before parsing, so it changes neither the data nor
				// `number`.
				if (currentRequest != requestId) {
					return;
				}
				
				BaseRequestBean<DailyBusinessProfileByProduct> currentDailyReport = new Gson().fromJson(result, 
						new TypeToken<BaseRequestBean<DailyBusinessProfileByProduct>>() {}.getType());
				
				// Later pages are merged into the page-1 item list. Example: page 1 has 20 items
				// and page 2 adds 15, so `initValue` builds 35 rows. If `dailyReport` is null when
				// `number` > 1, the page is discarded, but `number` still advances.
				if(number == 1){
					dailyReport = currentDailyReport;
				}else if(number > 1 && dailyReport != null){
					DailyBusinessProfileByProduct content = dailyReport.getContent();
					DailyBusinessProfileByProduct.PagedItems pagedItems = content.getPagedItems();
					List<DailyBusinessProfileByProduct.Product> products = pagedItems.getItems();
					
					DailyBusinessProfileByProduct currentContent = currentDailyReport.getContent();
					DailyBusinessProfileByProduct.PagedItems currentPagedItems = currentContent == null ? null : currentContent.getPagedItems();
					List<DailyBusinessProfileByProduct.Product> currentCustomers = currentPagedItems == null ? null : currentPagedItems.getItems();
					
					if (products != null && currentCustomers != null) {
						products.addAll(currentCustomers);
					}
				}
				
				// Overrides whatever sort the user chose before this response arrived.
				numSortType = SortType.REVERSE_ORDER;
				moneySortType = SortType.NONE;
				
				initValue();
				// Advanced only after a response is accepted, even if that page held no items.
				number++;
			}

			@Override
			public void onError(String result) {
				Lg.d("请求错误：" + result);
				// A failed later page keeps the rows already loaded. A failed first page clears
				// them and shows the no-data view; stale errors change nothing.
				if(currentRequest == requestId && number == 1){
					dailyReport =null;
					initValue();
				}
			}
			@Override
			public void onFinished() {
				// Stops the refresh animation started at the top of `requestReport`.
				refreshFinish();
			}
		}, "api/BusinessProfile/GetReportsByProduct", reportJson);
	}
}
