/*
 * Shows a per-customer sales report for the selected store and time range, and lists the rows with
 * sortable quantity and amount columns. Store selection, resume, pull-to-refresh and a time range
 * change each reset the page counter to 1 and call requestReport, while reaching the bottom of the
 * scroll view requests the next page. Responses are merged into dailyReport, which initValue turns
 * into the clients list, the side panel totals and the empty-data view. The request callbacks and
 * the scroll callback share requestId and loading, so stale responses are dropped and a new page
 * load is not started while one is running.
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
import com.hd.ytb.activitys.activity_report.ReportClientActivity;
import com.hd.ytb.adapter.adapter_report.ReportClientAdapter;
import com.hd.ytb.adapter.adapter_report.ReportClientVo;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_report.ClientReportJson;
import com.hd.ytb.bean.bean_report.DailyBusinessProfileByCustomer;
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
 * 报表店内客户界面
 */
public class ReportClientFragment extends CustomSwipeSideFragment implements View.OnClickListener {

    private TextView textSelectTimes;
    private SelectTimePopup timePopup;
    private ExpandListView listClient;
    /**
     * Rows given to the adapter. initValue builds a new list on every call, and the sort helpers
     * reorder it in place.
     */
    private List<ReportClientVo> clients;
    private RelativeLayout viewNumberSort;
    private TextView textNumberSortUp;
    private TextView textNumberSortDown;
    private RelativeLayout viewMoneySort;
    private TextView textMoneySortUp;
    private TextView textMoneySortDown;
    private ReportClientAdapter clientAdapter;
    /**
     * At most one column sort is active, because clicking either column resets the other to NONE.
     * Every successful load sets quantity descending.
     */
    private SortType numSortType = SortType.NONE;
    private SortType moneySortType = SortType.NONE;
    // 侧边栏布局
    private TextView textStoreTitle;
    private TextView textStoreSales;
    private TextView textStoreNumber;
    /**
     * Suffix appended to the store name, or the all-stores name, in the side panel title.
     */
    private String salesString = " 销售额";
    private CustomScrollView scrollView;
    /**
     * 1-based index of the next page to request. Reload triggers reset it to 1, and only a
     * successful response increments it, so a failed page is requested again on the next bottom
     * scroll.
     */
    private int number = 1;

    /**
     * Id of the latest report request; responses of older requests are ignored.
     */
    private int requestId = 0;

    /**
     * True while the latest report request has not finished.
     */
    private boolean loading = false;

    /**
     * Accumulated report. Page 1 replaces it, later pages append their customer items into its
     * paged item list, and initValue reads only from it.
     */
    private BaseRequestBean<DailyBusinessProfileByCustomer> dailyReport;

    /**
     * 当在侧边栏门店选择框中选择数据
     */
    @Override
    public void onStoreSelect(Store store) {
        // The store is saved before requestReport so the request filters by its id. The page is
        // reset so the list is rebuilt from the first page.
        this.store = store;
        setSelectStore(store);
        textStoreTitle.setText(store.getStoreName() + salesString);
        number = 1;
        requestReport();
    }

    /**
     * Every resume reloads page 1, which drops any extra pages loaded by scrolling.
     */
    @Override
    public void onResume() {
        super.onResume();
        number = 1;
        requestReport();
    }

    /**
     * Pull-to-refresh reloads from the first page.
     */
    @Override
    public void refreshing() {
        number = 1;
        requestReport();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_report_client;
    }

    /**
     * Only looks up views and registers the bottom-scroll callback. It must run before initValue
     * and requestReport, which dereference these fields.
     */
    @Override
    public void initView() {
        textSelectTimes = (TextView) parentView.findViewById(R.id.text_select_time);
        timePopup = new SelectTimePopup(getActivity());
        listClient = (ExpandListView) parentView.findViewById(R.id.list_client);
        viewNumberSort = (RelativeLayout) parentView.findViewById(R.id.view_number_sort);
        textNumberSortUp = (TextView) parentView.findViewById(R.id.text_number_sort_up);
        textNumberSortDown = (TextView) parentView.findViewById(R.id.text_number_sort_down);
        viewMoneySort = (RelativeLayout) parentView.findViewById(R.id.view_money_sort);
        textMoneySortUp = (TextView) parentView.findViewById(R.id.text_money_sort_up);
        textMoneySortDown = (TextView) parentView.findViewById(R.id.text_money_sort_down);
        // 侧边栏布局
        textStoreTitle = (TextView) parentView.findViewById(R.id.text_store_title);
        textStoreSales = (TextView) parentView.findViewById(R.id.text_all_store_sales);
        textStoreNumber = (TextView) parentView.findViewById(R.id.text_all_store_number);
        // 滚到底部加载更多
        scrollView = (CustomScrollView) parentView.findViewById(R.id.scrollView);
        scrollView.setCallBack(new PullUpListViewCallBack() {

            @Override
            public void scrollBottomState() {
                // While a request is in flight, bottom-reached events are dropped so the same page
                // number is not requested twice.
                if (loading) {
                    return;
                }
                // number still holds the page after the last one loaded, so this call fetches the
                // next page and appends it.
                requestReport();
            }
        });
    }

    @Override
    public void initEvent() {
        textSelectTimes.setOnClickListener(this);
        viewNumberSort.setOnClickListener(this);
        viewMoneySort.setOnClickListener(this);

        timePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timePopup.dismiss();
                // Picking the range already shown only closes the popup. A different range updates
                // the label and reloads from page 1.
                if (position != timePopup.getCurrentIndex()) {
                    timePopup.setCurrentIndex(position);
                    textSelectTimes.setText(timePopup.getCurrent());
                    number = 1;
                    requestReport();
                }
            }
        });

    }

    /**
     * Rebuilds the rows from dailyReport. State 0 with content fills the totals and rows; a null
     * report or any other state shows dashes and leaves the list empty. The new list is sorted
     * before it is handed to the adapter.
     */
    @Override
    public void initValue() {
        clients = new ArrayList<ReportClientVo>();
        // 侧边栏
        if(dailyReport != null && dailyReport.getState() == 0){
            DailyBusinessProfileByCustomer customer = dailyReport.getContent();
            if (customer != null){
                // The total amount is formatted with NumberUtils.string3Dot and prefixed with a
                // yuan sign.
                textStoreSales.setText("¥"+NumberUtils.string3Dot(customer.getSalesAmountTotal()));
                textStoreNumber.setText(String.valueOf(customer.getSalesVolumeTotal()));
                DailyBusinessProfileByCustomer.PagedItems pagedItems = customer.getPagedItems();
                List<DailyBusinessProfileByCustomer.Customer> customers = pagedItems.getItems();
                if(customers != null){
                    for (DailyBusinessProfileByCustomer.Customer item : customers) {
                        ReportClientVo vo = new ReportClientVo();
                        vo.setId(item.getCustomerId());
                        vo.setName(item.getCustomerName());
                        vo.setMoney(item.getSalesAmount());
                        vo.setNumber(item.getSalesVolume());
                        clients.add(vo);
                    }
                }
            }
        }else {
            textStoreSales.setText("----");
            textStoreNumber.setText("----");
        }
        updateSortIcon();
        // The adapter and its item click listener are created only once. Later calls only pass in
        // the new list.
        if (clientAdapter == null) {
            clientAdapter = new ReportClientAdapter(getActivity(), clients);
            listClient.setAdapter(clientAdapter);
            listClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the clients field at click time, so the position maps into the list
                    // built by the latest initValue, in its current sort order.
                    if (clients == null) return;
                    Intent intent = new Intent(getActivity(), ReportClientActivity.class);
                    intent.putExtra("client", (Serializable) clients.get(position));
                    intent.putExtra("store", store);
                    // Uses the same date rule as requestReport: the current time, replaced for
                    // popup index 0, 1 or 2 by the first element of DateUtils.selectTimeString for
                    // that index.
                    String date = DateUtils.getDateByFormat("yyyy-MM-dd hh:mm:ss");
                    if (timePopup.getCurrentIndex() == 0) {
                        date = DateUtils.selectTimeString(0)[0];
                    } else if (timePopup.getCurrentIndex() == 1) {
                        date = DateUtils.selectTimeString(1)[0];
                    } else if (timePopup.getCurrentIndex() == 2) {
                        date = DateUtils.selectTimeString(2)[0];
                    }
                    intent.putExtra("date", date);
                    startActivity(intent);
                }
            });
        } else {
            clientAdapter.updateList(clients);
        }
        // 判断是否有数据
        if (clients != null && clients.size() != 0) {
            showNullDataView(false, getString(R.string.page_prompt_no_data),0);
        } else {
            showNullDataView(true, getString(R.string.page_prompt_no_data),0);
        }
    }

    @Override
    public void initSideView() {
        super.initSideView();
        // 根据选择店铺信息设置侧边栏名称
        if (store != null) {
            textStoreTitle.setText(store.getStoreName() + salesString);
        } else {
            textStoreTitle.setText(getResources().getString(R.string.all_store_name) + salesString);
        }
    }

    /**
     * Besides recoloring the arrows (red marks the active direction, gray on both means NONE),
     * this is where the list is actually sorted. A caller must refresh the adapter afterwards,
     * either with notifyDataSetChanged or by passing the list to it as initValue does.
     */
    private void updateSortIcon() {
        if (numSortType == SortType.ORDER) {
            textNumberSortUp.setBackgroundResource(R.drawable.sort_red_up);
            textNumberSortDown.setBackgroundResource(R.drawable.sort_gray_down);
            numberOrder();
        } else if (numSortType == SortType.REVERSE_ORDER) {
            textNumberSortUp.setBackgroundResource(R.drawable.sort_gray_up);
            textNumberSortDown.setBackgroundResource(R.drawable.sort_red_down);
            numberReverseOrder();
        } else {
            textNumberSortUp.setBackgroundResource(R.drawable.sort_gray_up);
            textNumberSortDown.setBackgroundResource(R.drawable.sort_gray_down);
        }

        if (moneySortType == SortType.ORDER) {
            textMoneySortUp.setBackgroundResource(R.drawable.sort_red_up);
            textMoneySortDown.setBackgroundResource(R.drawable.sort_gray_down);
            moneyOrder();
        } else if (moneySortType == SortType.REVERSE_ORDER) {
            textMoneySortUp.setBackgroundResource(R.drawable.sort_gray_up);
            textMoneySortDown.setBackgroundResource(R.drawable.sort_red_down);
            moneyReverseOrder();
        } else {
            textMoneySortUp.setBackgroundResource(R.drawable.sort_gray_up);
            textMoneySortDown.setBackgroundResource(R.drawable.sort_gray_down);
        }
    }

    /**
     * A column clicked from NONE or ascending becomes descending, and a click while descending
     * makes it ascending. For example, repeated clicks go NONE, REVERSE_ORDER, ORDER,
     * REVERSE_ORDER.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_select_time:
                timePopup.select3Days(v, 0);
                break;
            case R.id.view_number_sort:
                if (numSortType == SortType.REVERSE_ORDER) {
                    numSortType = SortType.ORDER;
                } else {
                    numSortType = SortType.REVERSE_ORDER;
                }
                moneySortType = SortType.NONE;
                updateSortIcon();
                // Sorting reorders the existing list in place, so the adapter must be told that
                // its data changed.
                clientAdapter.notifyDataSetChanged();
                break;
            case R.id.view_money_sort:
                if (moneySortType == SortType.REVERSE_ORDER) {
                    moneySortType = SortType.ORDER;
                } else {
                    moneySortType = SortType.REVERSE_ORDER;
                }
                numSortType = SortType.NONE;
                updateSortIcon();
                clientAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 数量从小到大排序
     */
    private void numberOrder() {
        Collections.sort(clients, new Comparator<ReportClientVo>() {

            @Override
            public int compare(ReportClientVo vo1, ReportClientVo vo2) {
                // Ascending by integer quantity. For example, 3 against 7 gives -4, so the client
                // with 3 comes first.
                return vo1.getNumber() - vo2.getNumber();
            }

        });
    }

    /**
     * 数量从大到小排序
     */
    private void numberReverseOrder() {
        Collections.sort(clients, new Comparator<ReportClientVo>() {

            @Override
            public int compare(ReportClientVo vo1, ReportClientVo vo2) {
                // The operands are swapped to get descending quantity.
                return vo2.getNumber() - vo1.getNumber();
            }

        });
    }

    /**
     * 钱数从小到大排序
     */
    private void moneyOrder() {
        Collections.sort(clients, new Comparator<ReportClientVo>() {

            @Override
            public int compare(ReportClientVo vo1, ReportClientVo vo2) {
                // Double.compare orders the double amounts ascending, for example 12.5 before
                // 40.0.
                return Double.compare(vo1.getMoney(), vo2.getMoney());
            }

        });
    }

    /**
     * 钱数从大到小排序
     */
    private void moneyReverseOrder() {
        Collections.sort(clients, new Comparator<ReportClientVo>() {

            @Override
            public int compare(ReportClientVo vo1, ReportClientVo vo2) {
                // The operands are swapped to get descending amount.
                return Double.compare(vo2.getMoney(), vo1.getMoney());
            }

        });
    }

    /**
     * 获取网络请求
     */
    private void requestReport() {
        // The refresh indicator is shown for every load, including bottom-scroll pages, and
        // onFinished closes it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.autoRefresh();
        }

        ClientReportJson reportJson = new ClientReportJson();
        // With no store selected, an empty store id is sent.
        if (store != null) {
            reportJson.setStoreId(store.getStoreId());
        } else {
            reportJson.setStoreId("");
        }
        // Defaults to the current time. Popup index 0, 1 or 2 replaces it with the first element
        // of DateUtils.selectTimeString for that index.
        reportJson.setDate(DateUtils.getDateByFormat("yyyy-MM-dd hh:mm:ss"));
        if (timePopup.getCurrentIndex() == 0) {
            reportJson.setDate(DateUtils.selectTimeString(0)[0]);
        } else if (timePopup.getCurrentIndex() == 1) {
            reportJson.setDate(DateUtils.selectTimeString(1)[0]);
        } else if (timePopup.getCurrentIndex() == 2) {
            reportJson.setDate(DateUtils.selectTimeString(2)[0]);
        }
        // The requested page comes from number and is passed to Paging.getDefaultPaging together
        // with "customerName".
        reportJson.setPaging(Paging.getDefaultPaging(number, "customerName"));
        // Each call takes a new id, which the callbacks capture. Only the request whose id still
        // equals requestId changes state. For example, refreshing while page 3 loads gives ids 5
        // then 6, and the response for id 5 is ignored.
        final int currentRequest = ++requestId;
        loading = true;

        // 请求报表接口
        Lg.d("日报请求第" + number + "页");
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (currentRequest != requestId) {
                    return;
                }
                BaseRequestBean<DailyBusinessProfileByCustomer> currentDailyReport = new Gson().fromJson(result, new TypeToken<BaseRequestBean<DailyBusinessProfileByCustomer>>(){}.getType());
                // Page 1 replaces the whole report. A later page appends its items into the
                // existing report's item list, so the side panel totals still come from page 1's
                // response. If dailyReport or either item list is null, nothing is merged.
                if(number == 1){
                    dailyReport = currentDailyReport;
                }else if (number > 1 && dailyReport != null){
                    DailyBusinessProfileByCustomer content = dailyReport.getContent();
                                    DailyBusinessProfileByCustomer.PagedItems pagedItems = content != null ? content.getPagedItems() : null;// 分页实体
                                    List<DailyBusinessProfileByCustomer.Customer> CustomerList = pagedItems != null ? pagedItems.getItems() : null;// 分页中的item
                                    DailyBusinessProfileByCustomer currentContent = currentDailyReport.getContent();
                                    DailyBusinessProfileByCustomer.PagedItems currentPagedItems = currentContent != null ? currentContent.getPagedItems() : null;
                                    List<DailyBusinessProfileByCustomer.Customer> currentCustomerList = currentPagedItems != null ? currentPagedItems.getItems() : null;
                                    if(CustomerList != null && currentCustomerList != null){
                                        CustomerList.addAll(currentCustomerList);
                                    }
                }
                // Each successful load resets sorting to quantity descending before rebuilding,
                // which drops any column sort the user chose.
                numSortType = SortType.REVERSE_ORDER;
                moneySortType = SortType.NONE;
                initValue();
                // Incremented after initValue, so the next bottom scroll requests the following
                // page.
                number++;
            }

            @Override
            public void onError(String result) {
                Lg.d("请求错误：" + result);
                if (currentRequest != requestId) {
                    return;
                }
                // Only a failed first page clears the report and shows the no-data state. A failed
                // later page keeps the shown rows and leaves number unchanged.
                if (number == 1) {
                    dailyReport = null;
                    initValue();
                }
            }

            @Override
            public void onFinished() {
                // Only the latest request clears loading, so a stale request that finishes cannot
                // re-enable scrolling while a newer one runs. The refresh indicator is closed
                // either way.
                if (currentRequest == requestId) {
                    loading = false;
                }
                refreshFinish();
            }

        }, "api/BusinessProfile/GetReportsByCustomer", reportJson);
    }

}
