/*
 * Shows a store's sales trend, or that of all stores, as a line chart of sale counts and a list of
 * date, count and amount rows, and refetches whenever the screen resumes, is pulled to refresh,
 * switches between day, week and month periods, or gets a new store. Each trigger goes through
 * getSaleTrend, which clears the list, cancels any pending request and posts the store id and
 * period code. The response parser fills the shared trendList for the adapter and rebuilds xList
 * and yList for the chart. The Time field is shared by the parser and the adapter, so both format
 * date labels the same way.
 */
package com.hd.ytb.fragments.fragment_sale;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_sale.SaleTrend;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomLineChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 销售趋势
 */
public class SalesTrendFragment extends SwipeRefreshWithCollapsingFragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {
    private CustomLineChart linechart;
    private TextView txt_linechart_center_title;
    private HeaderRecyclerView recycleview;
    /**
     * Chart x-axis labels, kept index-aligned with yList; both are rebuilt together only when a
     * response has at least one item.
     */
    List<String> xList = new ArrayList<>();
    List<Float> yList = new ArrayList<>();
    private CustomCommonAdapter trendCommonAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<SaleTrend.ContentBean.ItemsBean> trendList = new ArrayList<>();
    //选择日/周/月
    private TextView txt_day_select_title;
    //表示当前是按日/周/月来选择查询条件的/日传0/1传周/2传月
    private String Time = "0";

    /**
     * The page title is stored under the "title" argument key for the base fragment to read.
     */
    public static SalesTrendFragment newInstance(String pageTitle) {
        SalesTrendFragment styleProportionFragment = new SalesTrendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", pageTitle);
        styleProportionFragment.setArguments(bundle);
        return styleProportionFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sales_trend;
    }

    @Override
    public void initView() {
        super.initView();
        // parentView is expected to be inflated by the base class before initView runs; the
        // adapter is created here, so later calls like clearAllSelectPositionHightLight depend on
        // this having run.
        txt_linechart_center_title = (TextView) parentView.findViewById(R.id.txt_linechart_center_title);
        txt_day_select_title = (TextView) parentView.findViewById(R.id.txt_day_select_title);
        linechart = (CustomLineChart) parentView.findViewById(R.id.linechart);
        recycleview = (HeaderRecyclerView) parentView.findViewById(R.id.recycleview);
        linechart.setOnChartGestureListener(this);
        linechart.setOnChartValueSelectedListener(this);
        // Initial chart title before any store is known; getSaleTrend overwrites it on each fetch
        // with the selected store's name when there is one.
        String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.sale_count_trend);
        txt_linechart_center_title.setText(centerTitle);
        initRecyclerViewData();
    }

    private void clearChartValue() {
        xList.clear();
        yList.clear();
    }

    private void refreshChart() {
        linechart.setChartData(xList, yList);
    }

    @Override
    public void initEvent() {
        txt_day_select_title.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers a full refetch, so returning to the screen always replaces the
        // shown data.
        getSaleTrend();
    }

    /**
     * A null list is passed deliberately by the failure paths to force the empty-data prompt.
     */
    private void showOrHideNoDataView(List list) {
        if (null == list || list.size() == 0) {
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        } else {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
        }
    }

    @Override
    public void onRefreshing() {
        getSaleTrend();
    }

    private void initRecyclerViewData() {
        //LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        // The header reuses the row layout so its column titles line up with the data rows; it is
        // filled with fixed labels and greyed out.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_sale_trend, recycleview, false);
        TextView txt_item_date = (TextView) headView.findViewById(R.id.txt_item_date);
        TextView txt_item_sale_count = (TextView) headView.findViewById(R.id.txt_item_sale_count);
        TextView txt_item_sale_monery = (TextView) headView.findViewById(R.id.txt_item_sale_monery);
        txt_item_date.setText(getText(R.string.date));
        txt_item_sale_count.setText(getText(R.string.sale_count));
        txt_item_sale_monery.setText(R.string.sale_monery_no_yuan);
        int gray = ContextCompat.getColor(getActivity(), R.color.gray);
        txt_item_date.setTextColor(gray);
        txt_item_sale_count.setTextColor(gray);
        txt_item_sale_monery.setTextColor(gray);
        recycleview.setHeaderView(headView);
        initAdapter();
    }

    private void initAdapter() {
        //Adapter
        trendCommonAdapter = new CustomCommonAdapter<SaleTrend.ContentBean.ItemsBean>(getActivity(), R.layout.item_sale_trend, trendList) {

            @Override
            protected void convertView(ViewHolder holder, SaleTrend.ContentBean.ItemsBean itemsBean, final int position) {
                // Null items can reach the adapter because the parser copies the response items
                // as-is; they are logged and their row left unfilled.
                if (itemsBean != null) {
                    String title = "";
                    // Time is read at bind time, so the labels follow the period of the most
                    // recent request; "0" gives a month.day label, "1" a week range label and any
                    // other value a month label.
                    if (Time.equals("0")) {
                        title = DateUtils.getFormatMMPointDD(itemsBean.getStartDate());
                    } else if (Time.equals("1")) {
                        title = DateUtils.getFormatMM(itemsBean.getStartDate(), itemsBean.getEndDate());
                    } else {
                        title = DateUtils.getFormatMonth_YMD(itemsBean.getStartDate());
                    }
                    holder.setText(R.id.txt_item_date, title);
                    holder.setText(R.id.txt_item_sale_count, itemsBean.getCount() + "");
                    holder.setText(R.id.txt_item_sale_monery, NumberUtils.string3Dot(itemsBean.getAmount()) + "");
                } else {
                    Lg.e_debug("salesTrendFragment", "initAdapter itemsBean is null");
                }


            }
        };
        trendCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // A tap only redraws every row; no selection state is changed here.
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }


        });
        recycleview.setAdapter(trendCommonAdapter);

    }

    private void clearAllSelectPositionHightLight() {
        trendCommonAdapter.clearHightLight();

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Cycles the period by the text currently shown: 日 to 周 (Time "1"), 周 to 月 (Time "2"), 月 to 日
     * (Time "0"). If the text is none of these, Time is unchanged but the data is still refetched.
     */
    private void dateSwitch() {
        String currentDate = txt_day_select_title.getText().toString();
        if (currentDate.equals("日")) {
            txt_day_select_title.setText("周");
            Time = "1";
        } else if (currentDate.equals("周")) {
            txt_day_select_title.setText("月");
            Time = "2";
        } else if (currentDate.equals("月")) {
            txt_day_select_title.setText("日");
            Time = "0";
        }
        getSaleTrend();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_day_select_title:
                dateSwitch();
                break;
        }
    }

    /**
     * Handle of the most recent request, used to cancel it when a new fetch starts or the view is
     * destroyed.
     */
    private Callback.Cancelable requestCancelable;


    /**
     * 获取当前门店（或所有门店）的销售趋势
     */
    private void getSaleTrend() {
        showRefreshing();
        // Clearing the list before the request means a failed or empty response leaves no rows
        // from the previous store or period.
        clearDateList();
        clearAllSelectPositionHightLight();

        txt_linechart_center_title.setText(
                currentStore != null ? currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.sale_count_trend)
                        : getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.sale_count_trend)
        );
        Map<String, String> map = new HashMap<>();
        // With no store selected an empty StoreId is sent, which the title logic pairs with the
        // all-stores label.
        if (currentStore != null)
            map.put("StoreId", currentStore.getStoreId());
        else
            map.put("StoreId", "");
        map.put("Time", Time);
        // Cancelling the earlier request leaves only the latest store and period in flight.
        if (requestCancelable != null) {
            requestCancelable.cancel();
        }
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
                                                      @Override
                                                      public void onSuccess(String result) {
                                                          super.onSuccess(result);
                                                          resolveGetSaleTrendResponseData(result);
                                                      }

                                                      @Override
                                                      public void onError(String result) {
                                                          super.onError(result);
                                                          // On a request error only the chart is reset; the
                                                          // list was already emptied when the fetch started.
                                                          linechart.setDefaultChart();
                                                      }

                                                      @Override
                                                      public void onFinished() {
                                                          // Ends the refresh indicator started by
                                                          // showRefreshing, on both success and error.
                                                          refreshFinished();
                                                      }
                                                  }
                , "api/SalesOrder/GetSaleTrend"
                , map);

    }

    /**
     * 解析结果并刷新界面
     *
     * @param result
     */
    private void resolveGetSaleTrendResponseData(String result) {
        SaleTrend saleTrend = GsonUtils.getGson().fromJson(result, SaleTrend.class);
        // A missing body, a failed flag or absent content all fall back to the empty-data prompt
        // and the default chart.
        if (null == saleTrend || !saleTrend.isIsSucceeded() || saleTrend.getContent() == null) {
            showOrHideNoDataView(null);
            linechart.setDefaultChart();
            return;
        }

        trendList.clear();
        // The adapter list keeps the server order while the chart below is built in reverse.
        trendList.addAll(saleTrend.getContent().getItems());
        showOrHideNoDataView(trendList);
        // Receives the freshly filled list; what it shows depends on that list, for example when
        // it is empty.
        CustomerProportionFragment.showNoIpadWarnMsg(getActivity(), trendList);
        recycleview.getAdapter().notifyDataSetChanged();

        // The chart arrays are cleared only here, so on the empty branch the default chart is
        // shown instead of redrawing old values.
        if (trendList.size() > 0) {
            clearChartValue();
            // Walking from the last item to the first reverses the order for the chart: server
            // items A, B, C become x labels C, B, A. trendList holds the same items at the same
            // indexes, so trendList.get(i) and getItems().get(i) refer to one entry.
            for (int i = saleTrend.getContent().getItems().size() - 1; i >= 0; i--) {
                if (saleTrend.getContent().getItems().get(i) != null) {
                    String title = null;
                    if (Time.equals("0")) {
                        title = DateUtils.getFormatMMPointDD(trendList.get(i).getStartDate());
                    } else if (Time.equals("1")) {
                        // Week labels from getFormatMM are kept only when they are 本周 or 上周; any
                        // other week falls back to the start date's month.day form, giving the
                        // chart shorter labels than the list rows.
                        title = DateUtils.getFormatMM(trendList.get(i).getStartDate(), trendList.get(i).getEndDate());
                        if (!title.equals("本周") && !title.equals("上周")) {
                            title = DateUtils.getFormatMMPointDD(trendList.get(i).getStartDate());
                        }
                    } else {
                        title = DateUtils.getFormatMonth_YMD(trendList.get(i).getStartDate());
                    }
                    xList.add(title);
                    // Only the sale count is plotted; the amount appears only in the list.
                    yList.add(((float) saleTrend.getContent().getItems().get(i).getCount()));
                }
            }
            refreshChart();
        } else {
            showOrHideNoDataView(null);
            linechart.setDefaultChart();
        }
    }

    private void clearDateList() {
        trendList.clear();
        // The adapter must exist before this runs, which initView guarantees before onResume calls
        // getSaleTrend.
        recycleview.getAdapter().notifyDataSetChanged();

    }

    /**
     * 选择门店后刷新界面
     *
     * @param store
     */
    @Override
    public void onStoreSelect(Store store) {
        // The base class records the chosen store as currentStore before the refetch reads it for
        // the title and StoreId.
        super.onStoreSelect(store);
        getSaleTrend();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a late response from updating views that have been torn down.
        if (requestCancelable != null) {
            requestCancelable.cancel();
        }
    }
}
