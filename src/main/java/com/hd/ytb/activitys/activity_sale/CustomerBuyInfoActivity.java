/*
 * Shows a customer's purchase trend as a line chart of counts, plus a list of per-period rows that
 * can be switched between day, week and month buckets. getCustomerPurchaseTrend posts the
 * customer, the store and the Time code. The reply parser refills buyInfoList, which the adapter
 * holds, and rebuilds xList and yList for the chart. The period toggle, store selection, onResume
 * and pull-to-refresh all lead to that one request. Tapping a row opens BuyInfoActivity for that
 * row's date range with the same customer and store.
 */
package com.hd.ytb.activitys.activity_sale;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeSideBarActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_sale.CustomerPurchaseTrend;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomLineChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerBuyInfoActivity extends SwipeSideBarActivity implements View.OnClickListener{

    private ImageView image_title_back, image_title_select, image_title_serch;
    private TextView text_title, txt_day_select_title, txt_linechart_center_title;
    private CustomLineChart linechart;
    private HeaderRecyclerView recycleview_linechart;
    /**
     * Chart x labels and y values, kept index-aligned; clearLineChartValue empties both before
     * each rebuild.
     */
    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();
    private CustomCommonAdapter lineAdapter;
    private String customerId, customerName;
    private NestedScrollView csv_main;
    public static final int TYPE_COUNT = 0, TYPE_AMOUNT = 1, TYPE_PRO = 2;
    /**
     * Period code sent to the server and used to choose date formatting: "0" goes with the label
     * 日, "1" with 周, and "2" with 月.
     */
    private String Time = "0";
    private Cancelable requestCancelable;
    /**
     * The adapter holds this exact list, so it is only ever changed in place (clear/addAll) and
     * never reassigned.
     */
    private List<CustomerPurchaseTrend.ContentBean.ItemsBean> buyInfoList = new ArrayList<>();

    public static void actionStart(Activity context, String customerId, String customerName,Store store) {
        Intent intent = new Intent(context, CustomerBuyInfoActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerName", customerName);
        intent.putExtra("store",store);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_buy_info;
    }

    @Override
    public void refreshing() {
        getCustomerPurchaseTrend();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customerId");
        customerName = intent.getStringExtra("customerName");

        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        csv_main = (NestedScrollView) findViewById(R.id.csv_main);
        linechart = (CustomLineChart) findViewById(R.id.linechart);
        txt_linechart_center_title = (TextView) findViewById(R.id.txt_linechart_center_title);
        txt_day_select_title = (TextView) findViewById(R.id.txt_day_select_title);
        recycleview_linechart = (HeaderRecyclerView) findViewById(R.id.recycleview_linechart);
        text_title.setText(R.string.customer_buy_info);

        image_title_serch.setVisibility(View.GONE);
        // Starts the nested scroll view at the top.
        csv_main.smoothScrollTo(0,0);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
        txt_day_select_title.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Draws the chart from the still-empty lists, then builds the list header and adapter; the
        // adapter must exist before any request, because clearDataList calls getAdapter().
        refreshLineChart();
        initLineChartData();
        initLineRecyclerViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCustomerPurchaseTrend();
    }

    /**
     * 根据数据源的情况，显示或隐藏没有数据展示的空视图
     *
     * @param list 数据源
     */
    private void showOrHideNoDataView(List list) {
        if (list == null || list.size() == 0) {
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        } else {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
        }
    }

    /**
     * 清空表格数据
     */
    private void clearLineChartValue() {
        xList.clear();
        yList.clear();
    }

    /**
     * 刷新表格
     */
    private void refreshLineChart() {
        linechart.setChartData(xList, yList);
    }

    private void initLineChartData() {
    }

    private void initLineRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview_linechart.setLayoutManager(linearLayoutManager);
        // The header reuses the trend row layout, relabelled as date, purchase quantity and amount
        // in the header color.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_trend, recycleview_linechart, false);
        final TextView txt_item_date = (TextView) headView.findViewById(R.id.txt_item_date);
        TextView txt_item_sale_count = (TextView) headView.findViewById(R.id.txt_item_sale_count);
        TextView txt_item_sale_monery = (TextView) headView.findViewById(R.id.txt_item_sale_monery);
        txt_item_date.setText(R.string.date);
        txt_item_sale_count.setText("采购量");
        txt_item_sale_monery.setText("金额");

        txt_item_date.setTextColor(ContextCompat.getColor(mContext,R.color.recycler_header_text_color));
        txt_item_sale_count.setTextColor(ContextCompat.getColor(mContext,R.color.recycler_header_text_color));
        txt_item_sale_monery.setTextColor(ContextCompat.getColor(mContext,R.color.recycler_header_text_color));

        recycleview_linechart.setHeaderView(headView);
        initAdapter();
    }

    private void initAdapter() {
        lineAdapter = new CustomCommonAdapter<CustomerPurchaseTrend.ContentBean.ItemsBean>(mContext,
          R.layout.item_sale_trend,
          buyInfoList) {
            @Override
            protected void convertView(ViewHolder holder, CustomerPurchaseTrend.ContentBean.ItemsBean itemsBean, int position) {
                // Picks the date label by the current Time code, so the rows re-render in the new
                // format after the period toggles.
                String title = "";
                if (Time.equals("0")) {
                    title = DateUtils.getFormatMMPointDD_YMD(itemsBean.getStartDate());
                } else if (Time.equals("1")) {
                    title = DateUtils.getFormatMM(itemsBean.getStartDate(), itemsBean.getEndDate());
                } else {
                    title = DateUtils.getFormatMonth_YMD(itemsBean.getStartDate());
                }
                holder.setText(R.id.txt_item_date, title);
                holder.setText(R.id.txt_item_sale_count, itemsBean.getCount() + "");
                holder.setText(R.id.txt_item_sale_monery, NumberUtils.string3Dot(itemsBean.getAmount()) + "");
            }
        };
        lineAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview_linechart.getAdapter().notifyDataSetChanged();
                // The clicked object is the row's ItemsBean, whose start and end dates become the
                // detail screen's period.
                CustomerPurchaseTrend.ContentBean.ItemsBean itemsBean = (CustomerPurchaseTrend.ContentBean.ItemsBean) o;
                BuyInfoActivity.actionStart(mContext,customerId, customerName,store,itemsBean);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recycleview_linechart.setAdapter(lineAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_day_select_title:
                // Each tap advances the period cyclically: 日 becomes 周 with Time "1", 周 becomes 月
                // with Time "2", and anything else returns to 日 with Time "0".
                if (txt_day_select_title.getText().equals("日")) {
                    txt_day_select_title.setText("周");
                    Time = "1";
                } else if (txt_day_select_title.getText().equals("周")) {
                    txt_day_select_title.setText("月");
                    Time = "2";
                } else {
                    txt_day_select_title.setText("日");
                    Time = "0";
                }
                getCustomerPurchaseTrend();
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                showSideBar_Shop();
                break;
        }
    }

    @Override
    public void onStoreSelect(Store store) {
        // The parameter is not used; the request reads the store field instead.
        getCustomerPurchaseTrend();
    }

    private void clearDataList(){
        buyInfoList.clear();
        // Empties the list before a request, so it stays blank while loading and after an error.
        recycleview_linechart.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    private void getCustomerPurchaseTrend() {
        showRefresh();
        clearDataList();
        Map<String, String> map = new HashMap<>();
        map.put("CustomerId", customerId);
        // The chart title names the selected store, or the all-stores label when store is null,
        // then the customer and the purchase-count label; an empty StoreId is sent for the null
        // case.
        if (store != null) {
            map.put("StoreId", store.getStoreId());
            String center_title = store.getStoreName() + getString(R.string.char_speator) + customerName + getString(R.string.char_speator) + getString(R.string.buy_count);
            txt_linechart_center_title.setText(center_title);
        } else {
            map.put("StoreId", "");
            String center_title = getString(R.string.all_store_title) + getString(R.string.char_speator) + customerName + getString(R.string.char_speator) + getString(R.string.buy_count);
            txt_linechart_center_title.setText(center_title);
        }
        map.put("Time", Time);
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                resolveGetCustomerPurchaseTrendResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On error the chart resets to its default state; the list was already cleared
                // when the request started.
                linechart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                hideRefresh();
            }
        }, "api/SalesOrder/GetCustomerPurchaseTrend", map);
    }


    private void resolveGetCustomerPurchaseTrendResponseData(String result) {
        Lg.e(result);
        CustomerPurchaseTrend customerPurchaseTrend = GsonUtils.getGson().fromJson(result, CustomerPurchaseTrend.class);
        // Needs a non-null content; its items list is passed straight to addAll.
        if (customerPurchaseTrend != null && customerPurchaseTrend.isIsSucceeded()&&customerPurchaseTrend.getContent() != null) {
            buyInfoList.clear();
            buyInfoList.addAll(customerPurchaseTrend.getContent().getItems());
            showOrHideNoDataView(buyInfoList);
            recycleview_linechart.getAdapter().notifyDataSetChanged();
            clearLineChartValue();
            if (buyInfoList.size() > 0) {
                // The loop walks the list backwards, so items [A, B, C] put C's label and count
                // first in xList and yList.
                for (int i = buyInfoList.size() - 1; i >= 0; i--) {
                    String title = "";
                    if (Time.equals("0")) {
                        title = DateUtils.getFormatMMPointDD_YMD(buyInfoList.get(i).getStartDate());
                    } else if (Time.equals("1")) {
                        title = DateUtils.getFormatMM(buyInfoList.get(i).getStartDate(), buyInfoList.get(i).getEndDate());
                        // In week mode, a label other than the two relative week names checked
                        // here is replaced by the start date in month-point-day format.
                        if (!title.equals("本周")&&!title.equals("上周")){
                            title = DateUtils.getFormatMMPointDD_YMD(buyInfoList.get(i).getStartDate());
                        }
                    } else {
                        title = DateUtils.getFormatMonth_YMD(buyInfoList.get(i).getStartDate());
                    }
                    xList.add(title);
                    // The chart plots purchase counts only; amounts appear only in the list.
                    yList.add((float) buyInfoList.get(i).getCount());
                }
                // Queues a 1000 ms x-axis animation before the new data is pushed into the chart.
                linechart.animateX(1000);
                refreshLineChart();
            } else {
                // A successful reply with no items shows the empty-state view and the default
                // chart.
                showOrHideNoDataView(null);
                linechart.setDefaultChart();
            }
        } else {
            // A reply that parses to null, reports failure or has no content is treated the same
            // as an empty one.
            showOrHideNoDataView(null);
            linechart.setDefaultChart();
        }
    }
}
