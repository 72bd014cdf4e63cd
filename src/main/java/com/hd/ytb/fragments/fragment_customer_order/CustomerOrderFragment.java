/*
 * Shows a customer-order analysis screen in one of two modes, order count or average order price,
 * picked by the "type" argument that newInstance stores and initView reads. A fetch runs on
 * resume, on pull-to-refresh, on store selection and on each tap of the day/week/month toggle.
 * Each fetch cancels the previous request of its mode, clears the list and the summary header, and
 * posts StoreId and DateType to a mode-specific endpoint. A successful response is parsed with
 * Gson and fills the adapter's backing list. The same rows are copied in reverse order into the
 * shared xList/yList for the bar chart, with a dashed line drawn at the server's average.
 * dateType, current_type and the second-header TextViews are shared by the request, parsing and
 * row-binding code. The adapter and second header must be built in initValue before any fetch
 * clears them.
 */
package com.hd.ytb.fragments.fragment_customer_order;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_customer_order.CustomerOrderByCount;
import com.hd.ytb.bean.bean_customer_order.CustomerOrderByPrice;
import com.hd.ytb.customclass.TwoHeaderCustomCommonAdapter;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomBarChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 顾单客情分析fragment
 */
public class CustomerOrderFragment extends SwipeRefreshWithCollapsingFragment implements View.OnClickListener {

    /**
     * Handle of the in-flight count request; kept so a newer count fetch or onDestroyView can
     * cancel it before it delivers a result.
     */
    private Callback.Cancelable requestCancelable;
    /**
     * Handle of the in-flight price request, tracked apart from the count one so each mode cancels
     * only its own call.
     */
    private Callback.Cancelable priceRequestCancelable;

    /**
     * Mode values stored under the "type" argument; any value other than TYPE_COUNT takes the
     * price branches everywhere below.
     */
    public static final int TYPE_COUNT = 1;
    public static final int TYPE_PRICE = 2;
    /**
     * Starting floor for getMaxFromList, so any chart value above -9999 replaces it; it is also
     * the result when yList is empty.
     */
    public static final int DEFAULT_MAX_VALUE = -9999;

    /**
     * Mode read once in initView; it selects the endpoint, adapter, header texts and chart values
     * for the fragment's lifetime.
     */
    private int current_type;
    private CustomBarChart barchart;
    private HeaderRecyclerView recycleview;

    private TextView txt_barchart_right_title;
    private TextView txt_barchart_center_title;

    /**
     * Cells of the second header row, created by the init*RecyclerAdapter methods. They show
     * "three line" placeholders while loading and the total prompt and average after a successful
     * parse.
     */
    private TextView txt_date_second_head;
    private TextView txt_count_second_head;

    /**
     * Chart labels and values shared by both modes; they are cleared before each refill so the two
     * lists stay the same length, one label per bar.
     */
    List<String> xList = new ArrayList<>();
    List<Float> yList = new ArrayList<>();

    //barchart右上角的日月周切换默认值
    private String dateType = "0";
    /**
     * Backing lists passed by reference to the adapters, so clearing or refilling them and then
     * notifying the adapter updates the rows in place.
     */
    private List<CustomerOrderByCount.ContentBean.AnalysisBean> orderList = new ArrayList<>();
    private List<CustomerOrderByPrice.ContentBean.AnalysisBean> priceList = new ArrayList<>();


    /**
     * Stores the mode in a Bundle so it survives fragment re-creation; initView defaults to
     * TYPE_COUNT when the key is absent.
     */
    public static CustomerOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        CustomerOrderFragment fragment = new CustomerOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pull-to-refresh simply re-runs the fetch for the current mode; the fetch itself shows the
     * spinner and clears stale data.
     */
    @Override
    public void onRefreshing() {
        if (current_type == TYPE_COUNT) {
            getCustomerOrderByCount();
        } else {
            getCustomerOrderByPrice();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_order;
    }

    /**
     * current_type is read before super.initView so it is already set for whatever the base class
     * does there. The chart is emptied with setDefaultChart as soon as the views are found.
     */
    @Override
    public void initView() {
        current_type = getArguments().getInt("type", TYPE_COUNT);
        super.initView();
        barchart = (CustomBarChart) parentView.findViewById(R.id.barchart);
        txt_barchart_center_title = (TextView) parentView.findViewById(R.id.txt_barchart_center_title);
        txt_barchart_right_title = (TextView) parentView.findViewById(R.id.txt_barchart_right_title);
        recycleview = (HeaderRecyclerView) parentView.findViewById(R.id.recycleview);
        setDefaultChart();
    }

    @Override
    public void initEvent() {
        txt_barchart_right_title.setOnClickListener(this);
    }

    /**
     * Builds the first header, then the mode's adapter, which also attaches the second header. The
     * center title is store name (or the all-stores title) + separator + the mode's analysis
     * title.
     */
    @Override
    public void initValue() {
        initBarRecyclerViewData();

        if (current_type == TYPE_COUNT) {
            initCountRecyclerAdapter();
            if (currentStore != null) {
                String centerTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_order_count_analysis);
                txt_barchart_center_title.setText(centerTitle);
            } else {
                String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_order_count_analysis);
                txt_barchart_center_title.setText(centerTitle);
            }
        } else {
            initPriceRecyclerAdapter();
            if (currentStore != null) {
                String centerTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.avg_customer_order_price_analysis);
                txt_barchart_center_title.setText(centerTitle);
            } else {
                String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.avg_customer_order_price_analysis);
                txt_barchart_center_title.setText(centerTitle);
            }
        }
    }

    /**
     * Fetches on every resume, so returning to the screen always reloads data for the current
     * store and date mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (current_type == TYPE_COUNT) {
            getCustomerOrderByCount();
        } else {
            getCustomerOrderByPrice();
        }
    }

    /**
     * Only the date toggle is handled: it advances the date mode first so the refetch sends the
     * new DateType and rows are formatted for it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_barchart_right_title:
                dateSwitch();
                if (current_type == TYPE_COUNT) {
                    getCustomerOrderByCount();
                } else {
                    getCustomerOrderByPrice();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties both chart lists together so labels and values stay paired.
     */
    private void clearChartValue() {
        xList.clear();
        yList.clear();
    }

    /**
     * A null or empty list shows the no-data placeholder; any other list hides it. The last
     * argument is always 0.
     */
    private void showOrHideNoDataView(List list) {
        if (list == null || list.size() == 0) {
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        } else {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
        }
    }

    /**
     * Pushes the current xList/yList to the chart, so callers must fill both lists first.
     */
    private void refreshChart() {
        barchart.setChartData(xList, yList);
    }

    /**
     * The first header is an inflated row layout recoloured as a column-title row; its count
     * column is titled by mode. It is passed with recycleview as parent but not attached, so
     * setHeaderView controls placement.
     */
    private void initBarRecyclerViewData() {
        //添加占位头
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //垂直布局，第三个参数为是否反转
        recycleview.setLayoutManager(linearLayoutManager);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_order, recycleview, false);
        TextView txt_date_first_head = (TextView) headView.findViewById(R.id.txt_date);
        TextView txt_count_first_head = (TextView) headView.findViewById(R.id.txt_count);
        txt_date_first_head.setTextColor(ContextCompat.getColor(getActivity(), R.color.recycler_header_text_color));
        txt_count_first_head.setTextColor(ContextCompat.getColor(getActivity(), R.color.recycler_header_text_color));
        if (current_type == TYPE_COUNT) {
            txt_count_first_head.setText(R.string.customer_order_count);
        } else {
            txt_count_first_head.setText(R.string.avg_customer_order_price);
        }
        // This header sits above the second header that the init*RecyclerAdapter methods add to
        // the header wrapper.
        recycleview.setHeaderView(headView);
    }

    /**
     * Cycles the toggle 日 → 周 → 月 → 日, setting dateType to "0", "1" or "2" to match. Any text
     * other than 日 or 周, including the initial one, goes to 日/"0". Example: text 周 becomes 月 and
     * dateType "2".
     */
    private void dateSwitch() {
        //记录当前是日月周哪个模式,并改变主数据模式
        String currentText = txt_barchart_right_title.getText().toString();
        if (currentText.equals("日")) {
            txt_barchart_right_title.setText("周");
            dateType = "1";
        } else if (currentText.equals("周")) {
            txt_barchart_right_title.setText("月");
            dateType = "2";
        } else {
            txt_barchart_right_title.setText("日");
            dateType = "0";
        }
    }

    /**
     * Called during initView so the chart starts blank until the first response arrives.
     */
    private void setDefaultChart() {
        clearChartValue();
        refreshChart();
    }

    /**
     * Needs txt_date_second_head and the adapter from initCountRecyclerAdapter, so it only works
     * after initValue has run. It resets the summary row to placeholders and empties the rows
     * while a new request is pending.
     */
    private void clearOrderDataList() {
        txt_date_second_head.setText(R.string.three_line_char);
        txt_count_second_head.setText(R.string.three_line_char);
        orderList.clear();
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Price-mode twin of clearOrderDataList, with the same need for initPriceRecyclerAdapter to
     * have run first.
     */
    private void clearPriceDataList() {
        txt_date_second_head.setText(R.string.three_line_char);
        txt_count_second_head.setText(R.string.three_line_char);
        priceList.clear();
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * 顾客订单数量分析
     */
    private void getCustomerOrderByCount() {
        // Cancelling the older request stops a slower, stale response from overwriting data for
        // the newly chosen store or date mode.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        showRefreshing();
        // Clearing before the request means an error leaves the list empty rather than showing
        // rows from the previous store or date mode.
        clearOrderDataList();
        // When no store is selected, the place_string resource is sent as StoreId instead of a
        // store id.
        Map<String, String> map = new HashMap<>();
        if (currentStore != null) {
            map.put("StoreId", currentStore.getStoreId());
        } else {
            map.put("StoreId", getResources().getString(R.string.place_string));
        }
        // DateType is the place_string resource followed by the dateType digit, e.g. digit "1" in
        // week mode.
        map.put("DateType", getResources().getString(R.string.place_string) + dateType);

        // The returned Cancelable is stored at once so the next fetch or onDestroyView can cancel
        // this call.
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetCustomerOrderByCountResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On error the chart is reset to its default; the list was already emptied before
                // the request.
                barchart.setDefaultChart();
            }

            // onFinished runs after success or error, so the refresh spinner stops in both cases.
            @Override
            public void onFinished() {
                refreshFinished();
            }

        }, "api/BusinessProfile/AnalyseCustomerOrderByCount", map);
    }

    /**
     * The adapter wraps orderList directly, so later clear/addAll plus notifyDataSetChanged is all
     * a refresh needs.
     */
    private void initCountRecyclerAdapter() {
        //初始化适配器
        TwoHeaderCustomCommonAdapter<CustomerOrderByCount.ContentBean.AnalysisBean> orderBarAdapter = new TwoHeaderCustomCommonAdapter<CustomerOrderByCount.ContentBean.AnalysisBean>(getActivity(), R.layout.item_customer_order, orderList) {

            @Override
            protected void convertView(ViewHolder holder, CustomerOrderByCount.ContentBean.AnalysisBean analysisBean, int position) {
                // A null row shows the no_data text in both columns instead of throwing.
                if (analysisBean != null) {
                    String title;
                    // The row label follows dateType: "0" gives a month.day start date, "1" a
                    // label built from the start and end dates, anything else a month label from
                    // the start date. Rows do not apply the week fallback used for chart labels.
                    if (dateType.equals("0")) {
                        title = DateUtils.getFormatMMPointDD(analysisBean.getStartDate());
                    } else if (dateType.equals("1")) {
                        title = DateUtils.getFormatMM(analysisBean.getStartDate(), analysisBean.getEndDate());
                    } else {
                        title = DateUtils.getFormatMonth_YMD(analysisBean.getStartDate());
                    }
                    holder.setText(R.id.txt_date, title);
                    // The count is shown as the place_string resource followed by the raw order
                    // count.
                    holder.setText(R.id.txt_count, getResources().getString(R.string.place_string) + analysisBean.getOrderCount());
                } else {
                    holder.setText(R.id.txt_date, mContext.getString(R.string.no_data));
                    holder.setText(R.id.txt_count, mContext.getString(R.string.no_data));
                }
            }
        };

        // A tap only re-notifies the whole adapter; a long press returns false and is not
        // consumed.
        orderBarAdapter.setCustomOnItemClickListener(new TwoHeaderCustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recycleview.setAdapter(orderBarAdapter);
        //设置第二个头
        View secondHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_order, recycleview, false);
        txt_date_second_head = (TextView) secondHeadView.findViewById(R.id.txt_date);
        txt_count_second_head = (TextView) secondHeadView.findViewById(R.id.txt_count);
        txt_date_second_head.setText(R.string.three_line_char);
        txt_count_second_head.setText(R.string.three_line_char);
        // The second header is added through the wrapper after setAdapter. Its TextViews are kept
        // in fields so clear and parse can rewrite the summary row.
        recycleview.getHeaderAndFooterWrapper().addHeaderView(secondHeadView);
    }

    /**
     * Parses the count response. On success it refills orderList, toggles the no-data view,
     * rebuilds the chart lists in reverse row order, fills the summary header and redraws the
     * chart with an average line. A failed parse result or an empty list resets the chart instead.
     */
    private void resolveGetCustomerOrderByCountResponseData(String result) {
        CustomerOrderByCount customerOrderByCount = GsonUtils.getGson().fromJson(result, CustomerOrderByCount.class);
        // A null parse result or isIsSucceeded false goes straight to the default chart and leaves
        // orderList as the fetch emptied it.
        if (customerOrderByCount != null && customerOrderByCount.isIsSucceeded()) {
            orderList.clear();
            orderList.addAll(customerOrderByCount.getContent().getAnalysis());
            //判断是否有数据，不弹消息框
            showOrHideNoDataView(orderList);

            recycleview.getAdapter().notifyDataSetChanged();
            // Chart lists are rebuilt from scratch so bars from the previous store or date mode
            // never carry over.
            clearChartValue();
            if (orderList.size() > 0) {
                //for循环反转数据
                for (int i = orderList.size() - 1; i >= 0; i--) {
                    // Walking from the last index down reverses the order: rows [a, b, c] become
                    // bars c, b, a, while the list keeps the server order.
                    String title;
                    if (dateType.equals("0")) {
                        title = DateUtils.getFormatMMPointDD(orderList.get(i).getStartDate());
                    } else if (dateType.equals("1")) {
                        title = DateUtils.getFormatMM(orderList.get(i).getStartDate(), orderList.get(i).getEndDate());
                        // In week mode only the labels 本周 and 上周 from getFormatMM are kept; any
                        // other week becomes the month.day start date, e.g. an older week is
                        // labelled by the day it starts.
                        if (!title.equals("本周") && !title.equals("上周")) {
                            title = DateUtils.getFormatMMPointDD(orderList.get(i).getStartDate());
                        }
                    } else {
                        title = DateUtils.getFormatMonth_YMD(orderList.get(i).getStartDate());
                    }
                    xList.add(title);
                    yList.add((float) (orderList.get(i).getOrderCount()));
                }
                // The summary row shows the server's total prompt and, after avg_with_char, the
                // average followed by the place_string resource.
                txt_date_second_head.setText(customerOrderByCount.getContent().getTotalPrompt());
                String secondHead = getString(R.string.avg_with_char) + customerOrderByCount.getContent().getAvgTotal() + getResources().getString(R.string.place_string);
                txt_count_second_head.setText(secondHead);

                //画平均数的线
                float avg = customerOrderByCount.getContent().getAvgTotal();
                // A horizontal limit line at the server's average. One integer resource sets the
                // dash length, the gap and the phase of the dashes.
                LimitLine limitLine = new LimitLine(avg);
                limitLine.enableDashedLine(getResources().getInteger(R.integer.bar_chart_line_width), getResources().getInteger(R.integer.bar_chart_line_width), getResources().getInteger(R.integer.bar_chart_line_width));
                limitLine.setLineColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                YAxis yAxis = barchart.getAxisLeft();
                // Old limit lines are removed first so repeated refreshes draw only the latest
                // average.
                yAxis.removeAllLimitLines();
                yAxis.addLimitLine(limitLine);
                refreshChart();
            } else {
                // A success with no rows shows the default chart, and showOrHideNoDataView has
                // already shown the placeholder.
                barchart.setDefaultChart();
            }
        } else {
            barchart.setDefaultChart();
        }
    }

    /**
     * Returns the largest value in yList, or DEFAULT_MAX_VALUE when yList is empty; for [3, 7, 5]
     * it returns 7.
     */
    private float getMaxFromList() {
        float max = DEFAULT_MAX_VALUE;
        for (int i = 0; i < yList.size(); i++) {
            if (yList.get(i) > max) {
                max = yList.get(i);
            }
        }

        return max;
    }


    /**
     * 顾客订单均价分析
     */
    private void getCustomerOrderByPrice() {
        // Same cancel-then-refetch order as the count fetch, using this mode's own handle and
        // endpoint.
        if (priceRequestCancelable != null && !priceRequestCancelable.isCancelled()) {
            priceRequestCancelable.cancel();
        }
        showRefreshing();
        clearPriceDataList();
        Map<String, String> map = new HashMap<>();
        if (currentStore != null) {
            map.put("StoreId", currentStore.getStoreId());
        } else {
            map.put("StoreId", getResources().getString(R.string.place_string));
        }
        map.put("DateType", getResources().getString(R.string.place_string) + dateType);

        // The listener mirrors the count one: success parses into priceList, error resets the
        // chart, and finish ends the refresh.
        priceRequestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetCustomerOrderByPriceResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                barchart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }

        }, "api/BusinessProfile/AnalyseCustomerOrderByPrice", map);
    }

    /**
     * Price counterpart of the count parser. It uses getAverageUnitPrict as bar values, formats
     * averages with NumberUtils.string3Dot, and installs a left-axis formatter tied to the current
     * average.
     */
    private void resolveGetCustomerOrderByPriceResponseData(String result) {
        CustomerOrderByPrice customerOrderByPrice = GsonUtils.getGson().fromJson(result, CustomerOrderByPrice.class);
        if (customerOrderByPrice != null && customerOrderByPrice.isIsSucceeded()) {
            priceList.clear();
            priceList.addAll(customerOrderByPrice.getContent().getAnalysis());
            //判断是否有数据，不弹消息框
            showOrHideNoDataView(priceList);

            recycleview.getAdapter().notifyDataSetChanged();
            clearChartValue();
            // Rows are walked from the end so bars appear in reverse list order, with the same
            // week-label fallback as the count chart.
            if (priceList.size() > 0) {
                //for循环反转数据
                for (int i = priceList.size() - 1; i >= 0; i--) {
                    String title;
                    if (dateType.equals("0")) {
                        title = DateUtils.getFormatMMPointDD(priceList.get(i).getStartDate());
                    } else if (dateType.equals("1")) {
                        title = DateUtils.getFormatMM(priceList.get(i).getStartDate(), priceList.get(i).getEndDate());
                        if (!title.equals("本周") && !title.equals("上周")) {
                            title = DateUtils.getFormatMMPointDD(priceList.get(i).getStartDate());
                        }
                    } else {
                        title = DateUtils.getFormatMonth_YMD(priceList.get(i).getStartDate());
                    }
                    xList.add(title);
                    yList.add((float) (priceList.get(i).getAverageUnitPrict()));
                }
                txt_date_second_head.setText(customerOrderByPrice.getContent().getTotalPrompt());
                // The average is formatted with string3Dot and shown after the place_string
                // resource.
                String avg = getResources().getString(R.string.place_string) + NumberUtils.string3Dot(customerOrderByPrice.getContent().getAvgUnitPrict());
                txt_count_second_head.setText(avg);

                //画平均数的线
                LimitLine limitLine = new LimitLine((float) customerOrderByPrice.getContent().getAvgUnitPrict());
                limitLine.enableDashedLine(getResources().getInteger(R.integer.bar_chart_line_width), getResources().getInteger(R.integer.bar_chart_line_width), getResources().getInteger(R.integer.bar_chart_line_width));
                limitLine.setLineColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                YAxis yAxis = barchart.getAxisLeft();
                // The average is copied into a final local so the anonymous formatter can capture
                // it. Each parse installs a new formatter bound to that response's average.
                final float avg_left = (float) customerOrderByPrice.getContent().getAvgUnitPrict();
                // Left-axis labels come from NumberUtils.getBarChartLeftTitle, given both the tick
                // value and the average.
                yAxis.setValueFormatter(new YAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float v, YAxis yAxis) {
                        return NumberUtils.getBarChartLeftTitle(v, avg_left);
                    }
                });
                yAxis.removeAllLimitLines();
                yAxis.addLimitLine(limitLine);
                refreshChart();
            } else {
                barchart.setDefaultChart();
            }
        } else {
            barchart.setDefaultChart();
        }
    }

    /**
     * Kept as a field, unlike the count adapter, which lives only in a local variable.
     */
    TwoHeaderCustomCommonAdapter priceBarAdapter;

    /**
     * Same layout and second-header setup as the count adapter, but bound to priceList and showing
     * the formatted average unit price.
     */
    private void initPriceRecyclerAdapter() {
        //初始化适配器
        priceBarAdapter = new TwoHeaderCustomCommonAdapter<CustomerOrderByPrice.ContentBean.AnalysisBean>(getActivity(), R.layout.item_customer_order, priceList) {

            @Override
            protected void convertView(ViewHolder holder, CustomerOrderByPrice.ContentBean.AnalysisBean analysisBean, int position) {
                if (analysisBean != null) {
                    String title;
                    if (dateType.equals("0")) {
                        title = DateUtils.getFormatMMPointDD(analysisBean.getStartDate());
                    } else if (dateType.equals("1")) {
                        title = DateUtils.getFormatMM(analysisBean.getStartDate(), analysisBean.getEndDate());
                    } else {
                        title = DateUtils.getFormatMonth_YMD(analysisBean.getStartDate());
                    }
                    holder.setText(R.id.txt_date, title);
                    // The price cell uses the same string3Dot formatting as the summary average,
                    // so row and header values look alike.
                    holder.setText(R.id.txt_count, getResources().getString(R.string.place_string) + NumberUtils.string3Dot(analysisBean.getAverageUnitPrict()));
                } else {
                    holder.setText(R.id.txt_date, getString(R.string.no_data));
                    holder.setText(R.id.txt_count, getString(R.string.no_data));
                }
            }
        };

        priceBarAdapter.setCustomOnItemClickListener(new TwoHeaderCustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        // Setting the adapter before adding the second header means getHeaderAndFooterWrapper
        // works on the wrapper for this adapter.
        recycleview.setAdapter(priceBarAdapter);
        //设置第二个头
        View secondHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_order, recycleview, false);
        txt_date_second_head = (TextView) secondHeadView.findViewById(R.id.txt_date);
        txt_count_second_head = (TextView) secondHeadView.findViewById(R.id.txt_count);
        txt_date_second_head.setText(R.string.three_line_char);
        txt_count_second_head.setText(R.string.three_line_char);
        recycleview.getHeaderAndFooterWrapper().addHeaderView(secondHeadView);
    }

    /**
     * Runs the base handling first and then reads currentStore for the new center title. It
     * refetches the current mode, so the list and chart follow the newly chosen store.
     */
    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);
        if (current_type == TYPE_COUNT) {
            if (currentStore != null) {
                String centerTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_order_count_analysis);
                txt_barchart_center_title.setText(centerTitle);
            } else {
                String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_order_count_analysis);
                txt_barchart_center_title.setText(centerTitle);
            }
            getCustomerOrderByCount();
        } else {
            if (currentStore != null) {
                String centerTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.avg_customer_order_price_analysis);
                txt_barchart_center_title.setText(centerTitle);
            } else {
                String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.avg_customer_order_price_analysis);
                txt_barchart_center_title.setText(centerTitle);
            }
            getCustomerOrderByPrice();
        }
    }

    /**
     * Both requests are cancelled when the view is torn down so no callback touches the chart,
     * list or headers of the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        if (priceRequestCancelable != null && !priceRequestCancelable.isCancelled()) {
            priceRequestCancelable.cancel();
        }
    }
}
