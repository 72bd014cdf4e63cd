/*
 * Shows an inventory analysis screen: a pie chart and a ranked list of styles, either by stock
 * quantity or by stock cost, for one store or all stores. Every reload goes through requestData,
 * which clears the chart and list data, resets the sort arrows, builds the StoreId parameter and
 * posts to one of two endpoints chosen by jumpFlag. Responses fill the shared xList/yList chart
 * series and the adapter-backed lists, and are dropped if a newer request has started since. The
 * radio group, the store side bar, pull-to-refresh and onResume all trigger a reload, and
 * switching mode also swaps the list adapter and header captions.
 */
package com.hd.ytb.activitys.activity_stock;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeRefreshWithCollapsingActivity;
import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.bean.bean_stock.GetTotal4Analysis;
import com.hd.ytb.bean.bean_stock.GetWorth4Analysis;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.interfaces.OnSearchClickListener;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomPieChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.hd.ytb.views.SelectTimePopup;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockAnalyseActivity extends SwipeRefreshWithCollapsingActivity implements View.OnClickListener {

    private ImageView title_back, title_search, title_switch;
    private TextView title_text;
    private RadioGroup control_radioGroup;

    private TextView title_pieChart;
    private TextView time_switch;
    private CustomPieChart mChart;

    private View headView;
    private HeaderRecyclerView recycleView;
    private TextView head_orderText, head_style, head_inventory, head_rate;
    private ImageView orderImage, orderImageDesc;
    private ViewGroup orderByInventory;
    private CustomCommonAdapter commonAdapter_count, commonAdapter_value;


    /**
     * Selects the display mode: 0 loads quantities into the count adapter, 1 loads costs into the
     * value adapter; every branch in this class tests these two values.
     */
    private int jumpFlag = 0;
    /**
     * Rank colours loaded in initView; the adapters index it by sort index, so it must be filled
     * before any row binds.
     */
    private int[] colors;

    private GetTotal4Analysis getTotal4Analysis;
    private GetWorth4Analysis getWorth4Analysis;

    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();
    /**
     * Full item list from the last quantity response, kept after the list is built so the search
     * screen can offer these styles.
     */
    private List<GetTotal4Analysis.ContentBean.InventoryItemsBean> countList;
    /**
     * Rows actually shown in quantity mode, holding only items with a positive count; the count
     * adapter is bound to this list, so it is cleared and refilled, never replaced.
     */
    private List<GetTotal4Analysis.ContentBean.InventoryItemsBean> dataList_count = new ArrayList<>();
    private List<GetWorth4Analysis.ContentBean.InventoryItemsBean> valueList;
    private List<GetWorth4Analysis.ContentBean.InventoryItemsBean> dataList_value = new ArrayList<>();

    private boolean desc = true;
    private Map<String, String> reqMap = new HashMap<>();
    /**
     * Incremented on every requestData; each request captures the value and ignores its success
     * callback if the value has moved on, so a slow earlier response cannot overwrite newer data.
     */
    private int requestSeq;

    private List<SearchBean> styleList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_stock_main;
    }

    @Override
    public void initView() {
        super.initView();
        // Loaded before initRecycleView so the adapters created there can read the colour array.
        colors = getResources().getIntArray(R.array.pie_char_color);

        initTitle();

        control_radioGroup = (RadioGroup) findViewById(R.id.stock_control_radioGroup);

        title_pieChart = (TextView) findViewById(R.id.stock_main_piechart_title);
        time_switch = (TextView) findViewById(R.id.stock_main_piechart_switch);
        mChart = (CustomPieChart) findViewById(R.id.stock_main_piechart);

        initRecycleView();

    }

    @Override
    public void initEvent() {
        // The time selector stays hidden, so its popup handler is wired but cannot be reached from
        // the screen.
        time_switch.setVisibility(View.GONE);

        title_switch.setOnClickListener(this);
        title_back.setOnClickListener(this);
        title_search.setOnClickListener(this);
        radioGroupClickEvent();
        recycleViewItemClickEvent();
        timeSwitchClickEvent();
        orderByInventory.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void refreshing() {
        // Pull-to-refresh reloads the current mode with the current store.
        requestData();
    }

    @Override
    public void refreshFinish() {
        super.refreshFinish();
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void initSideView() {
        super.initSideView();

        // Builds the store list, then sets the chart title for whichever store is currently
        // selected.
        updateAllStoreData();
        setStoreTitleSelect();

    }

    @Override
    public void onStoreSelect(Store store) {
        // Uses the inherited store field rather than the parameter, so the title and the StoreId
        // request parameter follow that field.
        setStoreTitleSelect();
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_select:
                showSideBar_Shop(false);
                break;
            case R.id.image_title_serch:
                search();
                break;
            case R.id.recycle_item_third_order_case2:
                // Tapping the stock column header toggles between reverse natural order and
                // natural order of the visible rows; the red arrow marks the active direction and
                // any row highlight is cleared.
                if (desc) {
                    desc = false;
                    orderImage.setImageResource(R.drawable.sort_red_up);
                    orderImageDesc.setImageResource(R.drawable.sort_gray_down);
                    sortDataAsc();
                    clearClickEffect();
                } else {
                    desc = true;
                    orderImage.setImageResource(R.drawable.sort_gray_up);
                    orderImageDesc.setImageResource(R.drawable.sort_red_down);
                    sortDataDesc();
                    clearClickEffect();
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, so data is fetched even on first
        // display without initValue doing anything.
        requestData();

    }

    private void requestData() {

        // Order matters: old data and highlights are cleared and the sort arrows reset before the
        // sequence number changes, so the list never shows rows from the previous store or mode
        // while loading.
        showRefresh();
        clearClickEffect();
        clearOldData();
        setSortFlagDefault();

        setReqMapData();
        // Must happen before the request method reads requestSeq, which it captures as the token
        // for this call.
        requestSeq++;

        if (jumpFlag == 0) {
            requestInventory();
        } else if (jumpFlag == 1) {
            requestInventoryCost();
        }
    }

    private void setReqMapData() {
        // The map is reused across requests, so it is cleared first; StoreId is an empty string
        // when no store is selected.
        reqMap.clear();
        if (store != null) {
            reqMap.put("StoreId", store.getStoreId());
        } else {
            reqMap.put("StoreId", "");
        }
    }

    private void initTitle() {
        RelativeLayout title_view = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_search = (ImageView) findViewById(R.id.image_title_serch);
        title_switch = (ImageView) findViewById(R.id.image_title_select);
        title_text = (TextView) findViewById(R.id.text_product_title);

        title_text.setText("库存分析");
        // The title bar background depends on UserUtils.isUnderLine, using a separate colour
        // resource for that case.
        if (UserUtils.isUnderLine()) {
            title_view.setBackgroundDrawable(getResources().getDrawable(R.color.color_offline_partner_title_background));
        } else {
            title_view.setBackgroundDrawable(getResources().getDrawable(R.color.titlebar_background));
        }
    }

    private void setStoreTitleSelect() {
        String str_title;

        // The title is the store name, or the all-stores string when no store is set, plus a
        // suffix for quantity or cost share.
        if (store != null) {
            str_title = store.getStoreName();
        } else {
            str_title = getResources().getString(R.string.all_store_name);
        }

        if (jumpFlag == 0) {

            title_pieChart.setText(str_title + "-库存量占比");
        } else if (jumpFlag == 1) {
            title_pieChart.setText(str_title + "-库存成本占比");
        }
    }

    /**
     * Center text is the formatted total; the chart data comes from xList/yList, so setCountData
     * or setValueData must fill them before this is called.
     */
    private void initPieChart(String titleText) {
        mChart.setCenterTextColor(getResources().getColor(R.color.piechart_layout_chart_text_color));
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.piechart_layout_chart_text_size));
        mChart.setCenterText(titleText);
        mChart.invalidate();
        mChart.setChartData(xList, yList);
    }

    private void initRecycleView() {


        recycleView = (HeaderRecyclerView) findViewById(R.id.stock_main_recycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);

        // The header view is inflated before the adapters and attached after them; the count
        // adapter is installed first because jumpFlag starts at 0.
        initRecycleHeadView();
        initCountAdapter();
        initValueAdapter();

        recycleView.setHeaderView(headView);
        recycleView.setAdapter(commonAdapter_count);


    }

    private void initCountAdapter() {
        commonAdapter_count = new CustomCommonAdapter<GetTotal4Analysis.ContentBean.InventoryItemsBean>(this, R.layout.recycleview_item_third, dataList_count) {

            @Override
            protected void convertView(ViewHolder holder, GetTotal4Analysis.ContentBean.InventoryItemsBean inventoryItemsBean, int position) {

                // Reads from dataList_count by position rather than using the passed item. Rank
                // colour: with a 7-colour array, sortIndex 3 uses colors[2], while sortIndex 7 or
                // more uses the last colour.
                GetTotal4Analysis.ContentBean.InventoryItemsBean info = dataList_count.get(position);
                int sortId = info.getSortIndex();
                holder.setText(R.id.recycle_item_third_orderText, sortId + ".");
                if (sortId < colors.length) {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[sortId - 1]);
                } else {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[colors.length - 1]);
                }
                holder.setTextColor(R.id.recycle_item_third_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no3, Color.BLACK);
                holder.setText(R.id.recycle_item_third_no1, info.getProductNumber());
                holder.setText(R.id.recycle_item_third_no2, String.valueOf(info.getCount()));
                // Percentage is a fraction; 0.256 becomes Math.round(25.6) = 26 and shows as 26%.
                holder.setText(R.id.recycle_item_third_no3, Math.round(info.getPercentage() * 100) + "%");

            }
        };
    }

    private void initValueAdapter() {
        commonAdapter_value = new CustomCommonAdapter<GetWorth4Analysis.ContentBean.InventoryItemsBean>(this, R.layout.recycleview_item_third, dataList_value) {
            @Override
            protected void convertView(ViewHolder holder, GetWorth4Analysis.ContentBean.InventoryItemsBean inventoryItemsBean, int position) {

                GetWorth4Analysis.ContentBean.InventoryItemsBean info = dataList_value.get(position);
                int sortId = info.getSortIndex();
                holder.setText(R.id.recycle_item_third_orderText, sortId + ".");
                if (sortId < colors.length) {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[sortId - 1]);
                } else {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[colors.length - 1]);
                }
                holder.setTextColor(R.id.recycle_item_third_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no3, Color.BLACK);
                holder.setText(R.id.recycle_item_third_no1, info.getProductNumber());
                // Same layout as the count rows, but the middle column shows the worth formatted
                // by NumberUtils.string3Dot instead of a plain count.
                holder.setText(R.id.recycle_item_third_no2, NumberUtils.string3Dot(info.getWorth()));
                holder.setText(R.id.recycle_item_third_no3, Math.round(info.getPercentage() * 100) + "%");

            }
        };
    }

    private void switchAdapter() {
        // The header is detached before the adapter swap and set again afterwards, and its stock
        // column caption is renamed for the new mode.
        recycleView.removeView(headView);
        if (jumpFlag == 0) {
            head_inventory.setText("库存量");
            recycleView.setAdapter(commonAdapter_count);
        } else {
            head_inventory.setText("库存成本（元）");
            recycleView.setAdapter(commonAdapter_value);
        }
        recycleView.setHeaderView(headView);

    }

    private void initRecycleHeadView() {
        // Reuses the row layout for the header so the column widths match the rows;
        // orderByInventory is the tappable stock column used for sorting.
        headView = LayoutInflater.from(this).inflate(R.layout.recycleview_item_third, recycleView, false);
        head_orderText = (TextView) headView.findViewById(R.id.recycle_item_third_orderText);
        head_style = (TextView) headView.findViewById(R.id.recycle_item_third_no1);
        head_inventory = (TextView) headView.findViewById(R.id.recycle_item_third_no2);
        head_rate = (TextView) headView.findViewById(R.id.recycle_item_third_no3);
        orderImage = (ImageView) headView.findViewById(R.id.recycle_item_third_orderImage);
        orderImageDesc = (ImageView) headView.findViewById(R.id.recycle_item_third_orderImageDesc);
        orderByInventory = (ViewGroup) headView.findViewById(R.id.recycle_item_third_order_case2);

        head_orderText.setText("排名.");
        orderImage.setVisibility(View.VISIBLE);
        orderImageDesc.setVisibility(View.VISIBLE);
        head_style.setText("款号");
        if (jumpFlag == 0) {
            head_inventory.setText("库存量");
        } else {
            head_inventory.setText("库存成本（元）");
        }
        head_rate.setText("占比");

    }

    private void radioGroupClickEvent() {
        control_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking cost mode requires the Profits permission; without it the group is
                // checked back to inventory, which fires this listener again, but jumpFlag is
                // already 0 so no reload happens.
                Tst.showNoIPad(mContext);
                if (checkedId == R.id.stock_main_inventory) {
                    if (jumpFlag != 0) {
                        jumpFlag = 0;
                        responseSwitchList();
                    }
                } else if (checkedId == R.id.stock_main_cost) {
                    if (jumpFlag != 1) {
                        if (StaffPermissionUtil.hasAuthority(PermissionStatus.Profits)) {
                            jumpFlag = 1;
                            responseSwitchList();
                        } else {
                            jumpFlag = 0;
                            control_radioGroup.check(R.id.stock_main_inventory);
                            Tst.showCenter(mContext, getString(R.string.permission_no_profit));
                        }

                    }

                }
            }
        });
    }

    /**
     * Title, adapter and data must all change together, otherwise the list would keep showing the
     * other mode's adapter with the new data.
     */
    private void responseSwitchList() {
        setStoreTitleSelect();
        switchAdapter();
        requestData();
    }

    /**
     * Clears the highlight only on the adapter of the current mode, then redraws whichever adapter
     * is attached.
     */
    private void clearClickEffect() {
        if (jumpFlag == 0) {
            commonAdapter_count.clearHightLight();
        } else if (jumpFlag == 1) {
            commonAdapter_value.clearHightLight();
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    private void recycleViewItemClickEvent() {

        commonAdapter_count.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Only quantity rows open the detail screen, with the current store id (empty for
                // all stores) and the row's product id.
                recycleView.getAdapter().notifyDataSetChanged();
                if (jumpFlag == 0) {
                    StockDetailActivity.actionStart(mContext, getStoreId(), dataList_count.get(position).getProductId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        commonAdapter_value.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Cost rows only redraw the list and open nothing.
                recycleView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

    }

    private void timeSwitchClickEvent() {
        time_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelectTimePopup popup = new SelectTimePopup(mContext);
                // Each choice only relabels the selector and closes the popup; no request is made.
                popup.selectYears(time_switch, 0);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                time_switch.setText("今天");
                                popup.dismiss();
                                break;
                            case 1:
                                time_switch.setText("昨天");
                                popup.dismiss();
                                break;
                            case 2:
                                time_switch.setText("近7天");
                                popup.dismiss();
                                break;
                            case 3:
                                time_switch.setText("近1月");
                                popup.dismiss();
                                break;
                            case 4:
                                time_switch.setText("近1年");
                                popup.dismiss();
                                break;
                        }
                    }
                });

            }
        });
    }

    private void requestInventory() {
        final int seq = requestSeq;
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // A stale response is ignored here, but onFinished still runs for it, redrawing
                // the list and hiding the refresh indicator.
                if (seq != requestSeq) {
                    return;
                }
                // Cleared again because a refresh or store change may have added nothing yet, but
                // this keeps repeated callbacks from duplicating slices.
                clearOldData();
                getTotal4Analysis = GsonUtils.getGson().fromJson(result, GetTotal4Analysis.class);

                countList = getTotal4Analysis.getContent().getInventoryItems();
                setCountData();
            }

            @Override
            public void onError(String result) {
                // On failure the chart falls back to its default state while the already-cleared
                // list stays empty.
                mChart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                recycleView.getAdapter().notifyDataSetChanged();
                hideRefresh();
            }
        }, "api/Inventory/GetTotal4Analysis", reqMap);
    }

    private void requestInventoryCost() {
        final int seq = requestSeq;
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) {
                    return;
                }
                clearOldData();
                getWorth4Analysis = GsonUtils.getGson().fromJson(result, GetWorth4Analysis.class);

                valueList = getWorth4Analysis.getContent().getInventoryItems();
                setValueData();
            }

            @Override
            public void onError(String result) {
                mChart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                recycleView.getAdapter().notifyDataSetChanged();
                hideRefresh();
            }
        }, "api/Inventory/GetWorth4Analysis", reqMap);
    }

    /**
     * Empties both modes' lists, since the adapters are bound to these same list objects and must
     * never point at stale rows.
     */
    private void clearOldData() {
        xList.clear();
        yList.clear();
        dataList_count.clear();
        dataList_value.clear();
    }

    /**
     * Each reload starts in the direction shown by the red down arrow, matching the natural-order
     * sort done in setCountData.
     */
    private void setSortFlagDefault() {
        desc = true;
        orderImage.setImageResource(R.drawable.sort_gray_up);
        orderImageDesc.setImageResource(R.drawable.sort_red_down);
    }

    private void setCountData() {
        // An empty or missing list shows the no-data view and an empty chart labelled 0.
        if (countList != null && !countList.isEmpty()) {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
            long total, total1, counts6 = 0;
            // Sorted by the item type's natural order before the rank slices are taken, so the
            // first six items are the ones compared by that order.
            Collections.sort(countList);
            total = getTotal4Analysis.getContent().getTotal();
            // The first six items get their own slice, the rest are merged into one
            for (int i = 0; i < countList.size(); i++) {
                GetTotal4Analysis.ContentBean.InventoryItemsBean info = countList.get(i);

                int count = info.getCount();
                String name = info.getProductNumber();
                // Items with a zero or negative count are skipped for both the list and the chart.
                if (count > 0) {
                    dataList_count.add(info);
                    if (i < 6) {
                        counts6 += count;
                        xList.add(name);
                        yList.add((float) count);
                    } else if (i == 6) {
                        xList.add("其他");
                        total1 = total - counts6;
                        yList.add((float) total1);
                    }
                }
            }
            // The chart center shows the server total, not the sum of the slices.
            if (total > 0) {
                initPieChart(String.valueOf(total));
            } else {
                mChart.setNoDataChart("0");
            }
            recycleView.getAdapter().notifyDataSetChanged();
        } else {
            mChart.setNoDataChart("0");
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        }
    }

    private void setValueData() {
        if (valueList != null && !valueList.isEmpty()) {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
            // Same slicing as setCountData but in doubles; the center text is the total with a
            // currency sign, formatted by NumberUtils.string3Dot.
            double total, total1, counts6 = 0;
            Collections.sort(valueList);
            // The total comes from the response, so the "其他" slice is that total minus the first
            // six worths.
            total = getWorth4Analysis.getContent().getWorths();
            // The first six items get their own slice, the rest are merged into one
            for (int i = 0; i < valueList.size(); i++) {
                GetWorth4Analysis.ContentBean.InventoryItemsBean info = valueList.get(i);

                double worth = info.getWorth();
                String name = info.getProductNumber();
                if (worth > 0) {
                    dataList_value.add(info);
                    if (i < 6) {
                        counts6 += worth;
                        xList.add(name);
                        yList.add((float) worth);
                    } else if (i == 6) {
                        xList.add("其他");
                        total1 = total - counts6;
                        yList.add((float) total1);
                    }
                }
            }
            if (total > 0) {
                String total_str = "￥" + NumberUtils.string3Dot(total);
                initPieChart(total_str);
            } else {
                mChart.setNoDataChart("￥0");
            }
            recycleView.getAdapter().notifyDataSetChanged();
        } else {
            mChart.setNoDataChart("￥0");
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        }
    }

    /**
     * Reverse of the natural order used by sortDataDesc; only the active mode's list is re-sorted,
     * and the chart is left as it is.
     */
    private void sortDataAsc() {
        if (jumpFlag == 0) {
            Collections.sort(dataList_count, Collections.<GetTotal4Analysis.ContentBean.InventoryItemsBean>reverseOrder());
        } else {
            Collections.sort(dataList_value, Collections.<GetWorth4Analysis.ContentBean.InventoryItemsBean>reverseOrder());
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    private void sortDataDesc() {
        if (jumpFlag == 0) {
            Collections.sort(dataList_count);
        } else {
            Collections.sort(dataList_value);
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Built only from countList, the last quantity response; if no such response has arrived the
     * previous styleList is passed on unchanged.
     */
    private void getSearchList() {
        if (countList != null) {
            styleList.clear();
            for (GetTotal4Analysis.ContentBean.InventoryItemsBean item : countList) {
                SearchBean searchBean = new SearchBean();
                searchBean.setId(item.getProductId());
                searchBean.setName(item.getProductNumber());
                styleList.add(searchBean);
            }

        }
    }

    private void search() {
        getSearchList();
        // Opens search in style mode over styleList; picking a style opens its stock detail for
        // the current store, and client picks do nothing.
        SearchActivity.actionStart(mContext, STATUS.STYLE, new OnSearchClickListener() {
            @Override
            public void OnClientItemClick(Context context, SearchBean search) {

            }

            @Override
            public void OnStyleItemClick(Context context, SearchBean search) {
                StockDetailActivity.actionStart(mContext, getStoreId(), search.getId());
            }
        }, null, styleList);
    }

    private String getStoreId() {
        // The same empty-string convention as the StoreId request parameter.
        return store != null ? store.getStoreId() : "";
    }
}
