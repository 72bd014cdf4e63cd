/*
 * Shows unsent pre-order totals for the current store, split either by style number or by
 * customer, as chosen by a radio group. Each refresh clears the shared lists, posts the store id
 * to one of two endpoints picked by jumpFlag, and parses the JSON reply with Gson. The reply fills
 * a pie chart (the first six items plus one remainder slice) and a RecyclerView whose header row
 * offers sorting by count and by amount. The adapter's list, the pie lists and the search lists
 * are all rebuilt in place, so each change is followed by notifyDataSetChanged. Tapping a row
 * opens a detail screen for that style or customer.
 */
package com.hd.ytb.fragments.fragment_unsent_reserve;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_unsent_reserve.SingleDetailsCustomerActivity;
import com.hd.ytb.activitys.activity_unsent_reserve.SingleDetailsStyleActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.bean.bean_unsent_reserve.CustomerItem;
import com.hd.ytb.bean.bean_unsent_reserve.ReserveCustomerBean;
import com.hd.ytb.bean.bean_unsent_reserve.ReserveStyleBean;
import com.hd.ytb.bean.bean_unsent_reserve.StyleItem;
import com.hd.ytb.bean.bean_unsent_reserve.UnsentReserveModel;
import com.hd.ytb.bean.bean_unsent_reserve.comparator.UnsentReserveAmountAsc;
import com.hd.ytb.bean.bean_unsent_reserve.comparator.UnsentReserveAmountDesc;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomPieChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预订单 界面（包含按照款号、按照客户分类）
 */

public class ReserveFragment extends SwipeRefreshWithCollapsingFragment implements View.OnClickListener {

    private RadioGroup control_radioGroup;
    private TextView title_pieChart;
    private CustomPieChart mChart;

    private HeaderRecyclerView recyclerView;
    private CustomCommonAdapter commonAdapter;

    /**
     * Pie palette loaded from resources in initView; row rank numbers reuse it, so it must be
     * loaded before the adapter first binds.
     */
    private int[] colors;

    /**
     * Read by the request dispatch, the response guards, the pie title, the header label and the
     * detail jump, so all of them follow the radio group's current choice.
     */
    private int jumpFlag = 0;   //0=款号，1=客户


    /**
     * Parallel pie lists: xList[i] is the slice label and yList[i] its count, with at most seven
     * entries after parsing.
     */
    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();
    /**
     * Handed to the adapter's constructor, so clearing, filling or sorting this list changes what
     * the RecyclerView shows once it is notified.
     */
    private List<UnsentReserveModel> data_recycle = new ArrayList<>();

    /**
     * When true, the next click on that header column sorts ascending; setSortIconImage keeps both
     * flags in step with the icon state.
     */
    private boolean desc_number = true;  //是否下降
    private boolean desc_account = true;

    /**
     * Reused for every request and cleared first, so it only ever holds the single storeId entry.
     */
    private Map<String, String> reqMap = new HashMap<>();

    private View headView;
    private TextView head_orderText;
    private TextView head_style;
    private TextView head_number;
    private TextView head_account;
    private TextView head_rate;
    private ImageView orderImage_number;
    private ImageView orderImage_numberDesc;
    private ImageView orderImage_account;
    private ImageView orderImage_accountDesc;
    private ViewGroup orderByNumber;
    private ViewGroup orderByAccount;

    private List<StyleItem> styleItems;
    private BaseRequestBean<ReserveStyleBean> beanBaseRequestBeanStyle;
    private ReserveStyleBean reserveStyleBean;

    private List<CustomerItem> customerItems;
    private BaseRequestBean<ReserveCustomerBean> beanBaseRequestBeanCustomer;
    private ReserveCustomerBean reserveCustomerBean;


    private List<SearchBean> styleList = new ArrayList<>();
    private List<SearchBean> customerList=new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_reserve_main;
    }

    @Override
    public void initView() {
        super.initView();
        colors = getResources().getIntArray(R.array.pie_char_color);
        control_radioGroup = (RadioGroup) parentView.findViewById(R.id.reserve_control_radioGroup);
        title_pieChart = (TextView) parentView.findViewById(R.id.reserve_main_piechart_title);
        mChart = (CustomPieChart) parentView.findViewById(R.id.reserve_main_piechart);
        initRecycleView();
    }

    @Override
    public void initEvent() {
        radioGroupClickEvent();
        recycleViewItemClickEvent();
        orderByNumber.setOnClickListener(this);
        orderByAccount.setOnClickListener(this);
    }

    /**
     * Falls back to a store named 全部店铺 when none has been chosen, so the pie title has a store
     * name to show.
     */
    @Override
    public void initValue() {
        if (currentStore == null) {
            currentStore = new Store();
            currentStore.setStoreName("全部店铺");
        }
    }

    @Override
    public void onRefreshing() {
        requestData();
    }

    /**
     * Each header column toggles: from the neutral or descending state a click sorts ascending,
     * and from ascending it sorts descending. Clicking one column resets the other column's flag,
     * so switching columns always starts with ascending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recycle_item_four_order_case2:
                if (desc_number) {
                    setSortIconImage(1);
                    sortCountAsc();
                } else {
                    setSortIconImage(2);
                    sortCountDesc();
                }

                break;
            case R.id.recycle_item_four_order_case3:
                if (desc_account) {
                    setSortIconImage(3);
                    sortAmountAsc();
                } else {
                    setSortIconImage(4);
                    sortAmountDesc();
                }
                break;
        }
    }

    /**
     * 设置排序图片
     *
     * @param id 排序状态
     */
    private void setSortIconImage(int id) {
        switch (id) {
            case 0:
                desc_number = true;
                desc_account = true;
                orderImage_number.setImageResource(R.drawable.sort_gray_up);
                orderImage_numberDesc.setImageResource(R.drawable.sort_gray_down);
                orderImage_account.setImageResource(R.drawable.sort_gray_up);
                orderImage_accountDesc.setImageResource(R.drawable.sort_gray_down);
                break;
            case 1:
                desc_number = false;
                desc_account = true;
                orderImage_number.setImageResource(R.drawable.sort_red_up);
                orderImage_numberDesc.setImageResource(R.drawable.sort_gray_down);
                orderImage_account.setImageResource(R.drawable.sort_gray_up);
                orderImage_accountDesc.setImageResource(R.drawable.sort_gray_down);
                break;
            case 2:
                desc_number = true;
                desc_account = true;
                orderImage_number.setImageResource(R.drawable.sort_gray_up);
                orderImage_numberDesc.setImageResource(R.drawable.sort_red_down);
                orderImage_account.setImageResource(R.drawable.sort_gray_up);
                orderImage_accountDesc.setImageResource(R.drawable.sort_gray_down);
                break;
            case 3:
                desc_number = true;
                desc_account = false;
                orderImage_number.setImageResource(R.drawable.sort_gray_up);
                orderImage_numberDesc.setImageResource(R.drawable.sort_gray_down);
                orderImage_account.setImageResource(R.drawable.sort_red_up);
                orderImage_accountDesc.setImageResource(R.drawable.sort_gray_down);
                break;
            case 4:
                desc_number = true;
                desc_account = true;
                orderImage_number.setImageResource(R.drawable.sort_gray_up);
                orderImage_numberDesc.setImageResource(R.drawable.sort_gray_down);
                orderImage_account.setImageResource(R.drawable.sort_gray_up);
                orderImage_accountDesc.setImageResource(R.drawable.sort_red_down);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
        setPieTitle();
    }

    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);
        currentStore = store;
        setPieTitle();
        requestData();
    }

    /**
     * 设置饼图标题
     */
    public void setPieTitle() {
        if (currentStore != null) {
            if (jumpFlag == 0) {
                title_pieChart.setText(currentStore.getStoreName() + "-款号预订量占比");
            } else {
                title_pieChart.setText(currentStore.getStoreName() + "-客户预订量占比");
            }

        } else {
            if (jumpFlag == 0) {
                title_pieChart.setText(getResources().getString(R.string.all_store_name) + "-款号预订量占比");
            } else {
                title_pieChart.setText(getResources().getString(R.string.all_store_name) + "-客户预订量占比");
            }
        }
    }


    /**
     * 初始化饼图
     */
    private void initPieChart(String title) {
        mChart.setCenterTextColor(getResources().getColor(R.color.piechart_layout_chart_text_color));  //中间字符颜色
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.piechart_layout_chart_text_size));   //中间字符大小
        mChart.setCenterText(title);
        mChart.invalidate();
        mChart.setChartData(xList, yList);
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView() {
        recyclerView = (HeaderRecyclerView) parentView.findViewById(R.id.reserve_main_recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initRecycleHeadView();


        // Every row is bound from an UnsentReserveModel in data_recycle; the adapter receives the
        // same list instance the parsers fill.
        commonAdapter = new CustomCommonAdapter<UnsentReserveModel>(getActivity(), R.layout.recycleview_item_four, data_recycle) {
            @Override
            protected void convertView(ViewHolder holder, final UnsentReserveModel unsentReserveModel, int position) {

                // The rank colour uses colors[sortId - 1] while sortId is below the palette
                // length, otherwise the last colour; with 8 colours, sortId 3 gives colors[2] and
                // both 8 and 12 give colors[7].
                int sortId = unsentReserveModel.getSortIndex();
                holder.setText(R.id.recycle_item_four_orderText, sortId + ".");
                if (sortId < colors.length) {
                    holder.setTextColor(R.id.recycle_item_four_orderText, colors[sortId - 1]);
                } else {
                    holder.setTextColor(R.id.recycle_item_four_orderText, colors[colors.length - 1]);
                }
                // The four cell colours are set on every bind because RecyclerView reuses row
                // views between positions.
                holder.setTextColor(R.id.recycle_item_four_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_four_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_four_no3, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_four_no4, Color.BLACK);

                holder.setText(R.id.recycle_item_four_no1, unsentReserveModel.getName());
                holder.setText(R.id.recycle_item_four_no2, String.valueOf(unsentReserveModel.getCount()));
                holder.setText(R.id.recycle_item_four_no3, NumberUtils.string3Dot(unsentReserveModel.getAmount()));
                // The percentage is a fraction scaled to a whole percent: 0.256 becomes
                // round(25.6) = 26, shown as 26%.
                holder.setText(R.id.recycle_item_four_no4, (Math.round((unsentReserveModel.getPercentage() * 100))) + "%");



            }
        };

        // The header must be attached before the adapter is set so it shows above the first row.
        recyclerView.setHeaderView(headView);
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * 初始化RecycleView HeadView
     */
    private void initRecycleHeadView() {
        // The header is inflated from the same row layout as the data rows, so its columns line up
        // with theirs.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_item_four, recyclerView, false);

        head_orderText = (TextView) headView.findViewById(R.id.recycle_item_four_orderText);
        head_style = (TextView) headView.findViewById(R.id.recycle_item_four_no1);
        head_number = (TextView) headView.findViewById(R.id.recycle_item_four_no2);
        head_account = (TextView) headView.findViewById(R.id.recycle_item_four_no3);
        head_rate = (TextView) headView.findViewById(R.id.recycle_item_four_no4);
        orderImage_number = (ImageView) headView.findViewById(R.id.recycle_item_four_orderImage);
        orderImage_numberDesc = (ImageView) headView.findViewById(R.id.recycle_item_four_orderImageDesc);
        orderImage_account = (ImageView) headView.findViewById(R.id.recycle_item_four_orderImage2);
        orderImage_accountDesc = (ImageView) headView.findViewById(R.id.recycle_item_four_orderImage2Desc);
        orderByNumber = (ViewGroup) headView.findViewById(R.id.recycle_item_four_order_case2);
        orderByAccount = (ViewGroup) headView.findViewById(R.id.recycle_item_four_order_case3);
        head_orderText.setText("排名.");
        // The four sort arrows are made visible here in the header, which is also the only place
        // the sort click targets are wired.
        orderImage_number.setVisibility(View.VISIBLE);
        orderImage_numberDesc.setVisibility(View.VISIBLE);
        orderImage_account.setVisibility(View.VISIBLE);
        orderImage_accountDesc.setVisibility(View.VISIBLE);
        if (jumpFlag == 0) {
            head_style.setText("款号");
        } else {
            head_style.setText("客户");
        }
        head_number.setText("数量");
        head_account.setText("金额");
        head_rate.setText("占比");
    }

    /**
     * 根据按款号、按客户，设置RecycleView HeadView
     */
    private void setRecycleHeadView() {
        // Detaches and re-adds the header after changing its first column label between 款号 and 客户.
        recyclerView.removeView(headView);
        if (jumpFlag == 0) {
            head_style.setText("款号");
        } else {
            head_style.setText("客户");
        }
        recyclerView.setHeaderView(headView);
    }

    /**
     * 单选框触发事件
     */
    private void radioGroupClickEvent() {
        control_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tst.showNoIPad(getActivity());
                if (checkedId == R.id.reserve_styleNumber) {
                    jumpFlag = 0;
                } else if (checkedId == R.id.reserve_main_cost) {
                    jumpFlag = 1;
                }
                setPieTitle();   //设置当前标题
                requestData();
                setRecycleHeadView();

            }
        });
    }


    /**
     * 跳转到二级界面：单个款号界面、单个客户界面
     *
     * @param itemId 跳转的ProductID 或者 CustomerId
     * @param name   跳转的ProductNumber 或者 CustomerName
     */
    private void JumpToNextActivity(String itemId, String name) {

        String storeId = "";
        if (currentStore != null) {
            storeId = currentStore.getStoreId();
        }
        if (jumpFlag == 0) {
            SingleDetailsStyleActivity.actionStart(getActivity(), 0, storeId, itemId, name, currentStore);
        } else {
            SingleDetailsCustomerActivity.actionStart(getActivity(), 0, storeId, itemId, name, currentStore);
        }

    }

    /**
     * RecycleView 触发事件
     */
    private void recycleViewItemClickEvent() {
        commonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recyclerView.getAdapter().notifyDataSetChanged();
                UnsentReserveModel unsentReserveModel = data_recycle.get(position);
                JumpToNextActivity(unsentReserveModel.getId(), unsentReserveModel.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * 刷新请求数据
     */
    private void requestData() {
        clearOldData();
        clearClickEffect();
        setReqMapData();
        if (jumpFlag == 0) {
            requestReserveStyle();
        } else {
            requestReserveCustomer();
        }

        setSortIconImage(2);

    }

    /**
     * 请求数据前、清空之前的数据
     */
    private void clearOldData() {
        xList.clear();
        yList.clear();
        data_recycle.clear();
    }

    /**
     * Puts the current store id into the request, or an empty string when no store is selected.
     */
    private void setReqMapData() {
        reqMap.clear();
        String storeId = "";
        if (currentStore != null) {
            storeId = currentStore.getStoreId();
        }
        reqMap.put("storeId", storeId);
    }

    /**
     * 请求 款号预订单
     */
    private void requestReserveStyle() {
        // Starts the refresh indicator; onFinished stops it whether the request succeeds or fails.
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.i(result);
                // Drops the reply if the user switched to customer mode while this request was in
                // flight, so stale style rows are never shown.
                if (jumpFlag != 0) {
                    return;
                }
                // Clears again so that rows from another reply in the same mode, arriving between
                // the request and this one, are not appended twice.
                clearOldData();
                beanBaseRequestBeanStyle = new Gson().fromJson(result, new TypeToken<BaseRequestBean<ReserveStyleBean>>() {
                }.getType());
                reserveStyleBean = beanBaseRequestBeanStyle.getContent();
                // With no content only the chart is switched to its no-data state; with an empty
                // or null item list the empty-page prompt is shown as well.
                if (reserveStyleBean != null) {
                    styleItems = reserveStyleBean.getItems();
                    if (styleItems == null || styleItems.isEmpty()) {
                        showNullDataView(true, R.string.page_prompt_no_data, 0);
                        mChart.setNoDataChart("0");   //无数据时饼图显示
                    } else {
                        setStyleData();
                        showNullDataView(false, R.string.page_prompt_no_data, 0);
                    }
                } else {
                    mChart.setNoDataChart("0");   //无数据时饼图显示
                }
            }

            @Override
            public void onError(String result) {
                // On failure the lists stay empty from requestData and only the chart is reset to
                // its default look.
                mChart.setDefaultChart();  //请求失败时
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/PreSaleOrder/GetProductPreOrder", reqMap);
    }

    /**
     * Removes any row highlight and redraws, so a row tapped before the refresh does not stay
     * marked.
     */
    private void clearClickEffect() {
        commonAdapter.clearHightLight();
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * 请求 客户预订单
     */
    private void requestReserveCustomer() {
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.i(result);
                // Same guard as the style request, but it keeps the reply only while customer mode
                // (jumpFlag 1) is still selected.
                if (jumpFlag != 1) {
                    return;
                }
                // Clears before parsing for the same reason as in the style request.
                clearOldData();
                beanBaseRequestBeanCustomer = new Gson().fromJson(result, new TypeToken<BaseRequestBean<ReserveCustomerBean>>() {
                }.getType());
                reserveCustomerBean = beanBaseRequestBeanCustomer.getContent();
                // Empty, null or missing content all end with the no-data chart; only a non-empty
                // item list reaches setCustomerData.
                if (reserveCustomerBean != null) {
                    customerItems = reserveCustomerBean.getItems();
                    if (customerItems == null || customerItems.isEmpty()) {
                        showNullDataView(true, R.string.page_prompt_no_data, 0);
                        mChart.setNoDataChart("0");   //无数据时饼图显示
                    } else {
                        setCustomerData();
                        showNullDataView(false, R.string.page_prompt_no_data, 0);
                    }
                } else {
                    mChart.setNoDataChart("0");   //无数据时饼图显示
                }
            }

            @Override
            public void onError(String result) {
                mChart.setDefaultChart();  //请求失败时
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/PreSaleOrder/GetCustomerPreOrder", reqMap);
    }

    /**
     * 解析 款号预订单 数据
     */
    private void setStyleData() {
        styleList.clear();
        long counts6 = 0;
        // The grand total comes from the server's countSum, not from adding up the items, and
        // feeds both the remainder slice and the chart centre.
        long total = reserveStyleBean.getCountSum();
        for (int i = 0; i < styleItems.size(); i++) {
            StyleItem s = styleItems.get(i);
            String name = s.getProductNumber();
            int count = s.getCount();
            double amount = s.getAmount();
            double percent = s.getCountPercentages();

            // A negative value in any of count, amount or percentage zeroes all three, so the row
            // and the pie slice show 0.
            if (count<0||amount<0||percent<0){
                count=0;
                amount=0;
                percent=0;
            }

            // The first six items get their own slices and the seventh adds one 其他 slice equal to
            // countSum minus those six counts. With countSum 100 and counts 20, 15, 10, 10, 5, 5,
            // the remainder is 35. With fewer than seven items there is no remainder slice, and
            // items after the seventh only feed the list.
            if (i < 6) {
                counts6 += count;
                xList.add(name);
                yList.add((float) count);

            } else if (i == 6) {
                xList.add("其他");
                long otherTotal = total - counts6;
                yList.add((float) otherTotal);
            }

            // Every item, not just the first six, becomes a list row and a search entry.
            UnsentReserveModel m = new UnsentReserveModel();
            m.setSortIndex(s.getSortIndex());
            m.setId(s.getProductId());
            m.setName(name);
            m.setCount(count);
            m.setAmount(amount);
            m.setPercentage(percent);
            data_recycle.add(m);

            SearchBean searchBean=new SearchBean();
            searchBean.setId(s.getProductId());
            searchBean.setName(s.getProductNumber());
            styleList.add(searchBean);
        }
        // The pie is drawn only when the server total is positive; otherwise it shows the no-data
        // chart even though rows may exist.
        if (total > 0) {   //数据和大于0时才显示图
            initPieChart(String.valueOf(total));

        } else {
            mChart.setNoDataChart("0");   //无数据时饼图显示
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 解析 客户预订单 数据
     */
    private void setCustomerData() {
        customerList.clear();
        long counts6 = 0;
        long total = reserveCustomerBean.getCountSum();
        for (int i = 0; i < customerItems.size(); i++) {
            CustomerItem c = customerItems.get(i);
            String name = c.getCustomerName();
            int count = c.getCount();
            double amount = c.getAmount();
            double percent = c.getCountPercentages();
            // Any negative field zeroes count, amount and percentage together, as in the style
            // parser.
            if (count<0||amount<0||percent<0){
                count=0;
                amount=0;
                percent=0;
            }
            if (i < 6) {
                counts6 += count;
                xList.add(name);
                yList.add((float) count);

            } else if (i == 6) {
                xList.add("其他");
                long otherTotal = total - counts6;
                yList.add((float) otherTotal);
            }

            UnsentReserveModel m = new UnsentReserveModel();
            m.setSortIndex(c.getSortIndex());
            m.setId(c.getCustomerId());
            m.setName(name);
            m.setCount(count);
            m.setAmount(amount);
            m.setPercentage(percent);
            data_recycle.add(m);

            SearchBean searchBean=new SearchBean();
            searchBean.setId(c.getCustomerId());
            searchBean.setName(c.getCustomerName());
            customerList.add(searchBean);
        }
        // As for styles, the chart appears only when the server total is positive.
        if (total > 0) {   //数据和大于0时才显示图
            initPieChart(String.valueOf(total));
        } else {
            mChart.setNoDataChart("0");   //无数据时饼图显示
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * 按数量进行排序（升序）
     */
    private void sortCountAsc() {
        // Sorts by the reverse of UnsentReserveModel's natural ordering; sortCountDesc uses that
        // ordering unreversed.
        Collections.sort(data_recycle, Collections.<UnsentReserveModel>reverseOrder());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 按数量进行排序（降序）
     */
    private void sortCountDesc() {
        Collections.sort(data_recycle);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 按金额进行排序（升序）
     */
    private void sortAmountAsc() {
        // The amount sorts use the external comparators, then redraw the list in its new order.
        Collections.sort(data_recycle, new UnsentReserveAmountAsc());
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * 按金额进行排序（降序）
     */
    private void sortAmountDesc() {
        Collections.sort(data_recycle, new UnsentReserveAmountDesc());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the live list, which is cleared and refilled each time style data is parsed.
     */
    public List<SearchBean> getSearchStyleList() {
        return styleList;
    }

    /**
     * Returns the live list, which is refilled each time customer data is parsed; it is empty
     * until a customer reply arrives.
     */
    public List<SearchBean> getSearchCustomerList() {
        return customerList;
    }
}
