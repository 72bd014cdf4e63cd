/*
 * Shows how one product's stock is spread across stores, as a pie chart and a ranked list whose
 * rows expand into colour and size breakdowns. The start intent carries storeId and itemId, which
 * become the request's storeId and productId. Every resume, pull-to-refresh or mode change calls
 * requestInventoryDetails. It clears the shared lists, posts to api/Inventory/GetDistribution with
 * the current isFlag, and on success lets setDetailsData rebuild mData for the list and
 * xList/yList for the chart. The mode popup sets isFlag, which adds a not-in-storage row and
 * slice, while expandedRows keeps each row's open state across rebinds.
 */
package com.hd.ytb.activitys.activity_stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeRefreshWithCollapsingActivity;
import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.adapter.adapter_color_size.ColorsAndSizesAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_stock.StockDetailBean;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomPieChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.hd.ytb.views.SelectTimePopup;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库存明细
 */

public class StockDetailActivity extends SwipeRefreshWithCollapsingActivity implements View.OnClickListener{
    private TextView title_text;
    private ImageView title_switch,title_search,title_back;
    private TextView title_pieChart;
    private CustomPieChart mChart;
    private TextView mode_switch;
    private HeaderRecyclerView recycleView;
    private SelectTimePopup modePopup;//模式

    /**
     * Request body. It is built by setReqMapData and must exist before any request, since
     * requestInventoryDetails writes into it.
     */
    private Map<String, Object> reqMap;
    /**
     * Rows shown by the adapter, which holds this same list. The order is a totals row, then
     * stores with positive stock in sorted order, then the not-in-storage row when isFlag is set.
     */
    private ArrayList<StockDetailBean.StoreDistributions> mData =new ArrayList<>();
    // Rows whose colour and size list is open, so a rebind shows each row in its own state.
    private List<StockDetailBean.StoreDistributions> expandedRows = new ArrayList<>();
    /**
     * Rank colours from the pie chart colour array. Rank n uses colors[n-1], and ranks past the
     * end use the last entry.
     */
    private int[] colors;
    private BaseRequestBean<StockDetailBean> baseRequestBean;
    private StockDetailBean stockDetailBean;
    private List<StockDetailBean.StoreDistributions> storeDistributions;
    private StockDetailBean.StoreDistributions allStoreData;
    private StockDetailBean.StoreDistributions notInData;

    /**
     * Parallel chart lists: xList holds slice labels and yList the matching amounts, so entries
     * are always added to both together.
     */
    private List<String> xList =new ArrayList<>();
    private List<Float> yList =new ArrayList<>();

    private CustomCommonAdapter commonAdapter;
    /**
     * Popup index of the current mode. Index 0 leaves isFlag false, and any other index sets it.
     */
    private int selectModeId = 0;
    /**
     * When true, the request asks for the not-in-storage distribution and the screen shows it as
     * an extra row and slice.
     */
    private boolean isFlag = false;


    /**
     * Starts the screen. setReqMapData later reads these two extras and sends itemId to the server
     * as productId.
     */
    public static void actionStart(Activity activity, String storeId, String itemId) {
        Intent intent = new Intent(activity, StockDetailActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("itemId", itemId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_stock_detail;
    }

    @Override
    public void initView() {
        super.initView();

        colors = getResources().getIntArray(R.array.pie_char_color);
        initTitle();
        initRecycleView();

        title_pieChart = (TextView)findViewById(R.id.stock_detail_piechart_title);
        mChart = (CustomPieChart)findViewById(R.id.stock_detail_piechart);
        mode_switch = (TextView)findViewById(R.id.stock_detail_piechart_switch);

        modePopup = new SelectTimePopup(mContext);
    }
    @Override
    public void initEvent() {
        mode_switch.setOnClickListener(this);

        setRecycleViewItemClick();
        // 模式切换
        modeSwitchClickEvent();
    }

    @Override
    public void initValue() {
        setReqMapData();
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void refreshing() {
        requestInventoryDetails();
    }
    @Override
    public void refreshFinish() {
        super.refreshFinish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the data is fetched again after returning from another
        // screen such as search.
        requestInventoryDetails();
    }
    @Override
    public void onStoreSelect(Store store) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_title_back://  返回
                finish();
                break;
            case R.id.image_title_serch: // 搜索
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.stock_detail_piechart_switch: // 选择
                // Opens the mode list anchored to the switch label, with the current index marked.
                modePopup.select2Mode(mode_switch, selectModeId);
                break;
        }
    }
    /**
     * 模式更改
     */
    private void modeSwitchClickEvent() {
        modePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the mode already selected only closes the popup. A new choice updates
                // the flag and the label, then reloads.
                if (position != modePopup.getCurrentIndex()) {
                    selectModeId = position;
                    if (selectModeId == 0){
                        isFlag = false;
                    }else {
                        isFlag = true;
                    }
                    modePopup.setCurrentIndex(position);
                    mode_switch.setText(modePopup.getCurrent());
                    requestInventoryDetails();
                }
                modePopup.dismiss();
            }
        });
    }
    private void setReqMapData() {
        reqMap=new HashMap<>();
        reqMap.put("productId", getIntent().getStringExtra("itemId"));
        reqMap.put("storeId",getIntent().getStringExtra("storeId"));
    }
    private void initTitle() {
        title_back = (ImageView)findViewById(R.id.image_title_back);
        title_search = (ImageView)findViewById(R.id.image_title_serch);
        title_switch = (ImageView)findViewById(R.id.image_title_select); // 选择
        title_text = (TextView)findViewById(R.id.text_product_title);

        title_back.setOnClickListener(this);
        title_search.setVisibility(View.GONE);
        title_switch.setVisibility(View.GONE);

        title_text.setText("库存明细");
    }
    private void initPieChart(String title){
        mChart.setCenterTextColor(getResources().getColor(R.color.piechart_layout_chart_text_color));
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.piechart_layout_chart_text_size));

        mChart.setCenterText(title);
        mChart.invalidate();
        // Passes the mode and the slice count, which is one higher when the not-in-storage slice
        // was appended.
        mChart.setCustomColor(isFlag,yList.size());
        // 设置图表数据
        mChart.setChartData(xList,yList);

    }
    //库存列表
    private void initRecycleView() {
        recycleView = (HeaderRecyclerView) findViewById(R.id.stock_detail_recycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        // The adapter is given mData itself, so clearing or filling mData and then notifying is
        // enough to redraw the list.
        commonAdapter = new CustomCommonAdapter<StockDetailBean.StoreDistributions>(this, R.layout.recycleview_item_detail, mData) {
            @Override
            protected void convertView(ViewHolder holder, StockDetailBean.StoreDistributions storeDistributions, int position) {
                // 排名配色，超出颜色数的使用最后一种颜色
                int sortIndex = storeDistributions.getSortIndex();

                // Ranks 0 and -1 mean unranked and show a dash. With five colours, rank 2 uses
                // colors[1] and rank 7 falls back to colors[4].
                if (sortIndex != 0 && sortIndex != -1) {
                    holder.setText(R.id.recycle_item_detail_orderText, sortIndex + ".");
                    if (sortIndex < colors.length + 1) {
                        holder.setTextColor(R.id.recycle_item_detail_orderText, colors[sortIndex - 1]);
                    } else {
                        holder.setTextColor(R.id.recycle_item_detail_orderText, colors[colors.length - 1]);
                    }
                }else {
                    holder.setText(R.id.recycle_item_detail_orderText, "-.");
                }
                //未入库固定颜色
                if (isFlag && position == mData.size() - 1){
                    holder.setText(R.id.recycle_item_detail_orderText, "-.");
                    holder.setTextColor(R.id.recycle_item_detail_orderText, colors[colors.length - 1]);
                }

                holder.setTextColor(R.id.recycle_item_detail_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_detail_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_detail_no3, Color.BLACK);

                //数据
                holder.setText(R.id.recycle_item_detail_no1, storeDistributions.getStoreName());
                // The percentage is a fraction: 0.456 becomes Math.round(45.6) = 46, shown as 46%.
                holder.setText(R.id.recycle_item_detail_no2, (Math.round(storeDistributions.getPercentage()*100.0))+"%");
                holder.setText(R.id.recycle_item_detail_no3,String.valueOf(storeDistributions.getSubTotal()));
                //内嵌item
                List<ColorAndSizeSubItem> colorAndSizeSubItemList = storeDistributions.getColorAndSizeSubItem();
                // A new inner adapter and layout manager are made on every bind, because the
                // holder may have shown another row's items before.
                ColorsAndSizesAdapter colorsAndSizesAdapter = new ColorsAndSizesAdapter(mContext,colorAndSizeSubItemList);
                RecyclerView recyclerViewItem = holder.getView(R.id.recycle_item_detail_recycle);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerViewItem.setLayoutManager(linearLayoutManager);
                recyclerViewItem.setAdapter(colorsAndSizesAdapter);
                // Open state comes from expandedRows, not from the view, so a recycled view does
                // not keep another row's state.
                boolean expanded = expandedRows.contains(storeDistributions);
                recyclerViewItem.setVisibility(expanded ? View.VISIBLE : View.GONE);
                holder.setImageResource(R.id.recycle_item_detail_btn, expanded ? R.drawable.icon_up : R.drawable.icon_down);
            }
        };

        // The header reuses the row layout so its labels sit in the same columns as the row
        // values.
        View headView = LayoutInflater.from(this).inflate(R.layout.recycleview_item_detail, recycleView, false);
        setRecycleHeadView(headView);
        recycleView.setHeaderView(headView);
        recycleView.setAdapter(commonAdapter);
    }
    private void setRecycleHeadView(View head){
        TextView orderText = (TextView)head.findViewById(R.id.recycle_item_detail_orderText);
        TextView t1 = (TextView)head.findViewById(R.id.recycle_item_detail_no1);
        TextView t2 = (TextView)head.findViewById(R.id.recycle_item_detail_no2);
        TextView t3 = (TextView)head.findViewById(R.id.recycle_item_detail_no3);
        ImageView show_detail = (ImageView)head.findViewById(R.id.recycle_item_detail_btn);
        orderText.setText("排名.");
        t1.setText("门店");
        t2.setText("占比");
        t3.setText("库存量");
        // INVISIBLE rather than GONE keeps the button's space, so the label columns stay aligned
        // with the rows below.
        show_detail.setVisibility(View.INVISIBLE);
    }
    private void setRecycleViewItemClick() {
        //取消高亮
        commonAdapter.setHigntLightEnable(false);
        commonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // remove returns false when the row was not open. One call therefore closes an
                // open row, or opens a closed one through add.
                if (!expandedRows.remove(data)) {
                    expandedRows.add((StockDetailBean.StoreDistributions) data);
                }
                // The clicked view is flipped in place without a rebind. Its new state matches
                // expandedRows as long as the two were in step before the click.
                showDetailItemView(holder.itemView);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
    }
    private void showDetailItemView(View view) {
        RecyclerView recyclerView_item = (RecyclerView) view.findViewById(R.id.recycle_item_detail_recycle);
        ImageView show_status = (ImageView) view.findViewById(R.id.recycle_item_detail_btn);

        // Toggles on the view's current visibility and swaps the arrow icon to match.
        if (recyclerView_item.getVisibility() == View.GONE) {
            recyclerView_item.setVisibility(View.VISIBLE);
            show_status.setImageResource(R.drawable.icon_up);
        } else {
            recyclerView_item.setVisibility(View.GONE);
            show_status.setImageResource(R.drawable.icon_down);
        }
    }
    private void requestInventoryDetails(){
        showRefresh();
        // Old rows and slices are cleared and the list is redrawn at once, so stale data is not
        // shown while the request runs.
        xList.clear();
        yList.clear();
        mData.clear();
        commonAdapter.notifyDataSetChanged();
        // The current mode is written into the shared map before every post, so a mode change
        // reaches the server with the next request.
        reqMap.put("isFlag", isFlag);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                Gson gson = new Gson();
                baseRequestBean = gson.fromJson(result, new TypeToken<BaseRequestBean<StockDetailBean>>() {
                }.getType());
                stockDetailBean = baseRequestBean.getContent();
                // Cleared again because setDetailsData only appends to these lists.
                xList.clear();
                yList.clear();
                mData.clear();
                setDetailsData();
            }
            @Override
            public void onError(String result) {
                // On failure the chart falls back to its default, and the list stays empty from
                // the clear done before the post.
                mChart.setDefaultChart();
            }
            @Override
            public void onFinished() {
                hideRefresh();
                // Runs after success or error. It hides the spinner and redraws the list from
                // whatever mData now holds.
                recycleView.getAdapter().notifyDataSetChanged();
            }
        }, "api/Inventory/GetDistribution", reqMap);
    }
    private void setDetailsData(){
        // A missing content object shows the empty-page view and a chart labelled 0 instead of
        // data.
        if (stockDetailBean != null){
            showNullDataView(false, R.string.page_prompt_no_data, 0);
            title_pieChart.setText(stockDetailBean.getProductNumber()+"库存量分布");
            //总量
            allStoreData= stockDetailBean.getDistribution();
            // The overall distribution always becomes the first row, ahead of the ranked stores.
            mData.add(allStoreData);

            storeDistributions = stockDetailBean.getStoreDistributions();
            long counts6= 0;
            long totalAll = stockDetailBean.getTotal();//总数

            if (storeDistributions != null){

                // Sorts by the natural order of StoreDistributions, which decides both the list
                // order and which stores get pie slices.
                Collections.sort(storeDistributions);//排序
                //前6数据
                for (int i = 0 ; i<storeDistributions.size(); i++){
                    StockDetailBean.StoreDistributions storeData = storeDistributions.get(i);
                    String name = storeData.getStoreName();
                    int realiz = storeData.getSubTotal();
                    // Stores with zero or negative stock are left out of both the list and the
                    // chart. Only indexes 0 to 5 of the sorted list can become slices, so a
                    // skipped store among them leaves fewer than six.
                    if (realiz > 0) {
                        if (i < 6) {
                            counts6 += realiz;
                            xList.add(name);
                            yList.add(Float.valueOf(realiz));
                        }
                        mData.add(storeData);
                    }
                }
            }
            //未入库
            if (isFlag){
                notInData = stockDetailBean.getNotInStorageDistribution();
                long notTotal = notInData.getSubTotal();
                mData.add(notInData);
                xList.add("其他");
                // Other is what the named slices and the not-in-storage part leave of the total.
                // For example, total 100, slices 70 and not stored 10 give 20.
                long otherTotal = totalAll - notTotal - counts6;
                yList.add(Float.valueOf(otherTotal));
                xList.add("未入");
                yList.add(Float.valueOf(notTotal));
            }else {
                xList.add("其他");
                // Without the not-in-storage part, other is the total minus the slices: 100 - 70 =
                // 30.
                long otherTotal = totalAll  - counts6;
                yList.add(Float.valueOf(otherTotal));
            }
            //初始化
            if (totalAll > 0) {
                initPieChart(String.valueOf(totalAll));
            }else {
                mChart.setNoDataChart("0");
            }

        }else {
            mChart.setNoDataChart("0");
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        }
    }
}
