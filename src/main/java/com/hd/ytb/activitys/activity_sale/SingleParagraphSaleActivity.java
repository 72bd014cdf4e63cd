/*
 * Shows one product's sales for the chosen store, or for all stores when no store is set, in two
 * sections. The first is a pie chart and an expandable colour/size list over a chosen time range.
 * The second is a line chart and a table of sales amounts grouped by day, week or month. onResume,
 * refreshing and store selection all go through requestNetWork, which empties both lists and then
 * posts the detail and trend requests. Each JSON response is parsed into a shared list that backs
 * its adapter (detailList or saleTrendList) and into the x/y lists drawn by its chart. Picking a
 * time range in the popup reloads only the detail section; tapping the day/week/month toggle
 * reloads only the trend section.
 */
package com.hd.ytb.activitys.activity_sale;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeSideBarActivity;
import com.hd.ytb.adapter.adapter_sale.ColorInfoAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_sale.ColorAndSizeSubItemBean;
import com.hd.ytb.bean.bean_sale.ProductSaleDetail;
import com.hd.ytb.bean.bean_sale.ProductSaleTrend;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomLineChart;
import com.hd.ytb.views.CustomPieChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.hd.ytb.views.SelectTimePopup;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the inherited store, mContext, showRefresh/hideRefresh and showSideBar_Shop from
 * SwipeSideBarActivity; a null store means all stores.
 */
public class SingleParagraphSaleActivity extends SwipeSideBarActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private TextView text_title;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private NestedScrollView csv_main;
    private CustomPieChart piechart;
    private TextView txt_pie_center_title;
    //颜色尺码
    private RelativeLayout rlayout_recycler;
    private TextView txt_pie_right_title;
    private ImageView img_pie_below_right;
    private RecyclerView recycleview;
    //饼状图数据
    private List<String> xList_pie = new ArrayList<>();
    private List<Float> yList_pie = new ArrayList<>();
    /**
     * Set to the response's total count and drawn in the middle of the pie.
     */
    private String pieChartCenterTitle = "";
    private CommonAdapter pieAdapter;
    //销售走势折线图
    private CustomLineChart linechart;
    private TextView txt_linechart_center_title;
    private TextView txt_day_select_title;
    private HeaderRecyclerView recycleview_linechart;
    //折线图数据
    private List<String> xList_line = new ArrayList<>();
    private List<Float> yList_line = new ArrayList<>();
    private CustomCommonAdapter lineAdapter;
    /**
     * Sent as the trend request's "Time" value: "0" groups by day, "1" by week, "2" by month. It
     * also decides how dates are formatted in the table and on the chart.
     */
    private String dateType = "0";
    //数据
    private int selectDateType = 2;      //2表示近7天，3表示上月
    /**
     * Filled by initDateString and sent only with the detail request; the trend request carries no
     * time range.
     */
    private String TimeFrom = "";
    private String TimeTo = "";
    /**
     * Holds the handle of the most recently started trend request. Each trend post replaces it.
     */
    private Cancelable requestCancelable;
    /**
     * Handle of the most recent detail request, cancelled in onDestroy along with the trend
     * handle.
     */
    private Cancelable detailCancelable;
    //颜色/尺码数据
    private ProductSaleDetail productSaleDetail;
    private List<ColorAndSizeSubItemBean> detailList = new ArrayList<>();
    //销售额走势图数据
    private List<ProductSaleTrend.ContentBean.ItemsBean> saleTrendList = new ArrayList<>();
    /**
     * Intent extra keys; a missing SELECTDATETYPE falls back to 2 in initView.
     */
    public static final String PRODUCTID = "productId";
    public static final String PRODUCTNUM = "productNum";
    public static final String SELECTDATETYPE = "selectDateType";

    private String productId;
    private String productNum;
    private SelectTimePopup selectTimePopup;

    /**
     * Opens the screen without a date type, so it starts on index 2 (last seven days).
     */
    public static void actionStart(Activity context, String productNum, String productId, Store store) {
        Intent intent = new Intent(context, SingleParagraphSaleActivity.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(PRODUCTNUM, productNum);
        intent.putExtra("store", store);
        context.startActivity(intent);
    }

    /**
     * selectDateType is an index into the 0–4 mapping of initDateString.
     */
    public static void actionStart(Activity context, String productNum, String productId, Store store, int selectDateType) {
        Intent intent = new Intent(context, SingleParagraphSaleActivity.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(PRODUCTNUM, productNum);
        intent.putExtra(SELECTDATETYPE, selectDateType);
        intent.putExtra("store", store);
        context.startActivity(intent);
    }

    @Override
    public void refreshing() {
        requestNetWork();
    }

    /**
     * Clearing first keeps the previous store's rows from showing while loading. Each request
     * calls showRefresh and hides it in onFinished, so the first to finish hides the indicator.
     */
    private void requestNetWork() {
        clearDateList();
        getGoodsSaleDetail();
        getGoodsSaleTrend();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_paragraph_sale;
    }

    @Override
    public void initView() {
        //控件找id
        Intent intent = getIntent();
        productId = intent.getStringExtra(PRODUCTID);
        productNum = intent.getStringExtra(PRODUCTNUM);
        // Defaults to 2, the last-seven-days range.
        selectDateType = intent.getIntExtra(SELECTDATETYPE, 2);

        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_title = (TextView) findViewById(R.id.text_product_title);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);

        csv_main = (NestedScrollView) findViewById(R.id.csv_main);
        piechart = (CustomPieChart) findViewById(R.id.piechart);
        txt_pie_center_title = (TextView) findViewById(R.id.txt_pie_center_title);
        rlayout_recycler = (RelativeLayout) findViewById(R.id.rlayout_recycler);
        txt_pie_right_title = (TextView) findViewById(R.id.txt_pie_right_title);
        img_pie_below_right = (ImageView) findViewById(R.id.img_pie_below_right);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        linechart = (CustomLineChart) findViewById(R.id.linechart);
        txt_linechart_center_title = (TextView) findViewById(R.id.txt_linechart_center_title);
        txt_day_select_title = (TextView) findViewById(R.id.txt_day_select_title);
        recycleview_linechart = (HeaderRecyclerView) findViewById(R.id.recycleview_linechart);
        //对应控件赋值
        text_title.setText(getString(R.string.single_paragraph_sale_title));
        image_title_serch.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
        txt_pie_right_title.setOnClickListener(this);
        rlayout_recycler.setOnClickListener(this);
        img_pie_below_right.setOnClickListener(this);
        txt_day_select_title.setOnClickListener(this);
    }

    /**
     * Both adapters must exist before requestNetWork runs, because clearDateList and
     * getGoodsSaleTrend call into them. initDateString fills TimeFrom/TimeTo, which the detail
     * request sends.
     */
    @Override
    public void initValue() {
        initPieRecyclerViewData();
        initLineChartData();
        initLineRecyclerViewData();
        refreshLineChart();
        initDateString();
    }

    @Override
    protected void onResume() {
        // Reloads both sections every time the screen comes to the foreground.
        super.onResume();
        requestNetWork();
    }

    //饼状图设置数据
    private void clearPieChartValue() {
        xList_pie.clear();
        yList_pie.clear();
    }

    private void refreshPieChart() {
        piechart.setCenterText(pieChartCenterTitle);
        piechart.setChartData(xList_pie, yList_pie);
    }

    // 饼状图列表数据
    private void initPieRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        // Binds one row per colour: a numbered, coloured title with its share, the colour's total
        // count, and a nested list of its sizes.
        pieAdapter = new CommonAdapter<ColorAndSizeSubItemBean>(this, R.layout.item_color_info, detailList) {
            @Override
            protected void convert(ViewHolder holder, ColorAndSizeSubItemBean colorAndSizeSubItemBean, int position) {
                //颜色
                TextView txt_color = holder.getView(R.id.txt_color);
                // Example: position 0, colour "Red", count 30 of countSum 120 gives "1.Red(占比25%)"
                // if the helper returns 25 for zero decimals.
                String title = (position + 1) + "." + colorAndSizeSubItemBean.getColor().getColorName()
                        + "(占比" + NumberUtils.getStringPercentFrom2Num(colorAndSizeSubItemBean.getCount(), productSaleDetail.getContent().getCountSum(), 0) + "%)";
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);
                int pointPosition = title.indexOf(".");
                // Rows past the end of the palette reuse its last colour; with 8 colours, position
                // 9 uses colors[7]. Only the number and its dot, up to pointPosition, are tinted.
                int i = position < colors.length ? position : colors.length - 1;
                spannableString.setSpan(new ForegroundColorSpan(colors[i]), 0, pointPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_color.setText(spannableString);

                //尺码数量
                holder.setText(R.id.txt_color_count, colorAndSizeSubItemBean.getCount() + "");
                //尺码列表
                RecyclerView recyclerview_size_count = holder.getView(R.id.recyclerview_size_count);
                // A new layout manager and ColorInfoAdapter are created every time a row is bound.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview_size_count.setLayoutManager(linearLayoutManager);
                recyclerview_size_count.setAdapter(new ColorInfoAdapter(SingleParagraphSaleActivity.this,
                        colorAndSizeSubItemBean.getSizes()));
            }
        };
        recycleview.setAdapter(pieAdapter);
    }

    //折线图设置数据
    private void clearLineChartValue() {
        xList_line.clear();
        yList_line.clear();
    }

    private void refreshLineChart() {
        linechart.setChartData(xList_line, yList_line);
    }

    private void initLineChartData() {

    }

    //折线图列表数据
    private void initLineRecyclerViewData() {
        // The table does not scroll by itself, so the outer NestedScrollView handles scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleview_linechart.setLayoutManager(linearLayoutManager);
        // The header reuses the data-row layout, filled with column titles in the header text
        // colour on a white background.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_trend, recycleview_linechart, false);
        headView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView txt_item_date = (TextView) headView.findViewById(R.id.txt_item_date);
        TextView txt_item_sale_count = (TextView) headView.findViewById(R.id.txt_item_sale_count);
        TextView txt_item_sale_monery = (TextView) headView.findViewById(R.id.txt_item_sale_monery);
        txt_item_date.setText(R.string.date);
        txt_item_sale_count.setText(R.string.sale_count);
        txt_item_sale_monery.setText(R.string.sale_monery);
        txt_item_date.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_item_sale_count.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_item_sale_monery.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));

        recycleview_linechart.setHeaderView(headView);

        // The adapter is attached after the header view is set.
        initLineChartAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                showSideBar_Shop();
                break;
            case R.id.txt_pie_right_title:
                // The popup is created on the first tap and reused afterwards.
                if (selectTimePopup == null)
                    showSelectTimeWindow();
                showTimeSelect();
                break;
            case R.id.rlayout_recycler:
            case R.id.img_pie_below_right:
                // Toggles the colour list; icon_down shows while it is visible and icon_up while
                // it is hidden.
                recycleview.setVisibility(recycleview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (recycleview.getVisibility() == View.VISIBLE)
                    img_pie_below_right.setImageResource(R.drawable.icon_down);
                else
                    img_pie_below_right.setImageResource(R.drawable.icon_up);
                break;
            case R.id.txt_day_select_title:
                dateSwitch();
                break;
        }
    }

    private void dateSwitch() {
        // Cycles 日 → 周 → 月 → 日. Any other text falls to the last branch and resets to 日 with
        // dateType "0". Example: "周" becomes "月" with dateType "2".
        if ((txt_day_select_title.getText()).equals("日")) {
            txt_day_select_title.setText("周");
            dateType = "1";
        } else if ((txt_day_select_title.getText()).equals("周")) {
            txt_day_select_title.setText("月");
            dateType = "2";
        } else {
            txt_day_select_title.setText("日");
            dateType = "0";
        }

        // Only the trend table is cleared and reloaded; the pie section keeps its data.
        saleTrendList.clear();
        recycleview_linechart.getAdapter().notifyDataSetChanged();
        //销售走势图获取
        getGoodsSaleTrend();
    }

    private void showSelectTimeWindow() {
        selectTimePopup = new SelectTimePopup(mContext);
        selectTimePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup position is stored as-is, so the popup's item order must match the 0–4
                // mapping in initDateString.
                selectDateType = position;
                selectTimePopup.dismiss();
                initDateString();
                //销售颜色饼状图获取
                detailList.clear();
                // Empties the colour list before reloading only the detail request with the new
                // range.
                recycleview.getAdapter().notifyDataSetChanged();
                getGoodsSaleDetail();
            }
        });
    }

    private void showTimeSelect() {
        selectTimePopup.selectYears(txt_pie_right_title, selectDateType);
    }

    private void initDateString() {
        // Maps the index to a label and a DateUtils range code: 0→0 today, 1→1 yesterday, 2→3 last
        // seven days, 3→4 last month, anything else→5 last year. Each branch reads element 0 as
        // the start and element 1 as the end.
        if (selectDateType == 0) {
            txt_pie_right_title.setText(R.string.today);
            TimeFrom = DateUtils.selectTimeString(0)[0];
            TimeTo = DateUtils.selectTimeString(0)[1];
        } else if (selectDateType == 1) {
            txt_pie_right_title.setText(R.string.yesterday);
            TimeFrom = DateUtils.selectTimeString(1)[0];
            TimeTo = DateUtils.selectTimeString(1)[1];
        } else if (selectDateType == 2) {
            txt_pie_right_title.setText(R.string.last_seven_days);
            TimeFrom = DateUtils.selectTimeString(3)[0];
            TimeTo = DateUtils.selectTimeString(3)[1];
        } else if (selectDateType == 3) {
            txt_pie_right_title.setText(R.string.last_month);
            TimeFrom = DateUtils.selectTimeString(4)[0];
            TimeTo = DateUtils.selectTimeString(4)[1];
        } else {
            txt_pie_right_title.setText(R.string.last_year);
            TimeFrom = DateUtils.selectTimeString(5)[0];
            TimeTo = DateUtils.selectTimeString(5)[1];
        }
    }

    @Override
    public void onStoreSelect(Store store) {
        // Replaces the inherited store and reloads both sections for it.
        this.store = store;
        requestNetWork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest handle of each request is kept, so only those two can be cancelled here.
        if (requestCancelable != null)
            requestCancelable.cancel();
        if (detailCancelable != null)
            detailCancelable.cancel();
    }

    //获取销售颜色饼状图获取
    private void getGoodsSaleDetail() {
        showRefresh();
        Map<String, String> map = new HashMap<>();
        map.put("ProductId", productId);
        // With no store, StoreId is sent as "" and the title uses the all-stores text.
        if (store != null) {
            map.put("StoreId", store.getStoreId());
            String title = store.getStoreName() + getResources().getString(R.string.char_speator) + productNum + getResources().getString(R.string.char_speator) + getString(R.string.sale_color_per);
            txt_pie_center_title.setText(title);
        } else {
            map.put("StoreId", "");
            String title = getString(R.string.all_store_title) + getResources().getString(R.string.char_speator) + productNum + getResources().getString(R.string.char_speator) + getString(R.string.sale_color_per);
            txt_pie_center_title.setText(title);
        }
        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        detailCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetGoodsSaleDetailResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On a failed request the pie falls back to its default chart; onFinished hides
                // the refresh indicator after success or error.
                piechart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                hideRefresh();
            }
        }, "api/SalesOrder/GetProductSaleDetail", map);
    }

    private void clearDateList() {
        detailList.clear();
        // Both adapters are notified, so this needs initValue to have created them.
        recycleview.getAdapter().notifyDataSetChanged();
        saleTrendList.clear();
        recycleview_linechart.getAdapter().notifyDataSetChanged();
    }

    private void resolveGetGoodsSaleDetailResponseData(String result) {
        productSaleDetail = GsonUtils.getGson().fromJson(result, ProductSaleDetail.class);
        // A null parse, a response not marked succeeded, or missing content all give the default
        // pie and leave the list as it was.
        if (productSaleDetail == null || !productSaleDetail.isIsSucceeded() ||
                productSaleDetail.getContent() == null) {
            piechart.setDefaultChart();
        } else {
            detailList.clear();
            detailList.addAll(productSaleDetail.getContent().getColorAndSizeSubItem());
            recycleview.getAdapter().notifyDataSetChanged();

            clearPieChartValue();
            // The total count is shown in the centre even when there are no colours, through
            // setNoDataChart.
            pieChartCenterTitle = productSaleDetail.getContent().getCountSum() + "";
            if (detailList.size() > 0) {
                int otherSumCount = 0;
                // 前6个颜色单独显示，其余合并为 other
                for (int i = 0; i < detailList.size(); i++) {
                    if (i < 6) {
                        xList_pie.add("color" + i);
                        yList_pie.add((float) detailList.get(i).getCount());
                    } else {
                        otherSumCount += detailList.get(i).getCount();
                    }
                }
                xList_pie.add("other");
                yList_pie.add((float) otherSumCount);

                refreshPieChart();
            } else {
                piechart.setNoDataChart(pieChartCenterTitle);
            }
        }
    }

    private void clearAllSelectPositionHightLight() {
        // Clears the table's row highlight before new trend data arrives.
        lineAdapter.clearHightLight();
    }

    //获取销售走势图采取
    private void getGoodsSaleTrend() {
        showRefresh();
        clearAllSelectPositionHightLight();
        Map<String, String> map = new HashMap<>();
        map.put("ProductId", productId);
        if (store != null) {
            map.put("StoreId", store.getStoreId());
            txt_linechart_center_title.setText(store.getStoreName() + getResources().getString(R.string.char_speator) + productNum
                    + getResources().getString(R.string.char_speator) + getString(R.string.sale_trend));
        } else {
            map.put("StoreId", "");
            txt_linechart_center_title.setText(getString(R.string.all_store_title) + getResources().getString(R.string.char_speator)
                    + productNum + getResources().getString(R.string.char_speator) + getString(R.string.sale_trend));
        }

        // Only the grouping is sent; the trend request has no start or end time.
        map.put("Time", dateType);

        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetGoodsSaleTrendResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                hideRefresh();
            }
        }, "api/SalesOrder/GetProductSaleTrend", map);
    }

    private void initLineChartAdapter() {
        lineAdapter = new CustomCommonAdapter<ProductSaleTrend.ContentBean.ItemsBean>(mContext, R.layout.item_sale_trend, saleTrendList) {
            @Override
            protected void convertView(ViewHolder holder, ProductSaleTrend.ContentBean.ItemsBean itemsBean, int position) {
                String title;
                // The date column follows dateType: day format for "0", getFormatMM of start and
                // end for "1", and month format otherwise.
                if (dateType.equals("0")) {
                    title = DateUtils.getFormatMMPointDD_YMD(itemsBean.getStartDate());
                } else if (dateType.equals("1")) {
                    title = DateUtils.getFormatMM(itemsBean.getStartDate(), itemsBean.getEndDate());
                } else {
                    title = DateUtils.getFormatMonth_YMD(itemsBean.getStartDate());
                }
                holder.setText(R.id.txt_item_date, title);
                holder.setText(R.id.txt_item_sale_count, itemsBean.getCount() + "");
                // The amount is formatted by NumberUtils.string3Dot, while the count is shown as a
                // raw number.
                holder.setText(R.id.txt_item_sale_monery, NumberUtils.string3Dot(itemsBean.getAmount()) + "");
            }
        };
        // A tap only rebinds every row through notifyDataSetChanged. A long press returns false,
        // so it is not consumed.
        lineAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview_linechart.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recycleview_linechart.setAdapter(lineAdapter);
    }

    private void resolveGetGoodsSaleTrendResponseData(String result) {
        ProductSaleTrend productSaleTrend = GsonUtils.getGson().fromJson(result, ProductSaleTrend.class);
        // The same three failure checks as the detail response, but failure resets the line chart
        // to its default.
        if (productSaleTrend == null || !productSaleTrend.isIsSucceeded() ||
                productSaleTrend.getContent() == null) {
            linechart.setDefaultChart();
        } else {
            saleTrendList.clear();
            saleTrendList.addAll(productSaleTrend.getContent().getItems());
            recycleview_linechart.getAdapter().notifyDataSetChanged();

            clearLineChartValue();
            if (saleTrendList.size() > 0) {
                // 倒序填充折线图数据
                for (int i = saleTrendList.size() - 1; i >= 0; i--) {
                    String title;
                    if (dateType.equals("0")) {
                        title = DateUtils.getFormatMMPointDD_YMD(saleTrendList.get(i).getStartDate());
                    } else if (dateType.equals("1")) {
                        title = DateUtils.getFormatMM(saleTrendList.get(i).getStartDate(), saleTrendList.get(i).getEndDate());
                        // For weekly grouping only the labels "本周" and "上周" are kept. Any other
                        // week is labelled by its start date in the day format.
                        if (!title.equals("本周") && !title.equals("上周")) {
                            title = DateUtils.getFormatMMPointDD_YMD(saleTrendList.get(i).getStartDate());
                        }
                    } else {
                        title = DateUtils.getFormatMonth_YMD(saleTrendList.get(i).getStartDate());
                    }
                    xList_line.add(title);
                    // The chart plots sales amount, while the pie uses counts.
                    yList_line.add((float) saleTrendList.get(i).getAmount());
                }
                refreshLineChart();
            } else {
                // A successful response with no items shows the default chart.
                linechart.setDefaultChart();
            }
        }
    }
}
