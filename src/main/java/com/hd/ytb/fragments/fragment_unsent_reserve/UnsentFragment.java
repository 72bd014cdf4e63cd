/*
 * Loads outstanding pre-sale order quantities for the selected store, grouped either per style
 * number or per customer, and shows them as a pie chart (the top six entries plus a remainder
 * slice) and as a ranked list with a sortable header row. Every reload goes through requestData:
 * on resume, store change, pull-to-refresh and mode switch. requestData empties the shared chart
 * and list buffers, posts the store id to one of two endpoints and resets the sort header. The
 * matching success callback parses the JSON with Gson and refills xList, yList and data_recycle.
 * jumpFlag selects the mode and is read by the titles, header text, response handling and item
 * navigation alike.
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
import com.hd.ytb.bean.bean_unsent_reserve.StyleItem;
import com.hd.ytb.bean.bean_unsent_reserve.UnsentCustomerBean;
import com.hd.ytb.bean.bean_unsent_reserve.UnsentReserveModel;
import com.hd.ytb.bean.bean_unsent_reserve.UnsentStyleBean;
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

public class UnsentFragment extends SwipeRefreshWithCollapsingFragment implements View.OnClickListener {
    /**
     * Selects the mode throughout: 0 loads and labels per style number, any other value is treated
     * as customer mode by the if/else checks, while the style callback accepts only 0 and the
     * customer callback only 1.
     */
    private int jumpFlag = 0; // 0:款号  1：客户

    private CustomPieChart mChart;
    private CustomCommonAdapter commonAdapter;

    /**
     * Palette read from a resource array in initView; convertView picks each rank's text colour
     * from it, clamping to the last entry.
     */
    private int[] colors;
    private HeaderRecyclerView recyclerView;
    private TextView head_orderText, head_style, head_number, head_account, head_rate;
    private ImageView orderImage_number, orderImage_numberDesc, orderImage_account, orderImage_accountDesc;
    private ViewGroup orderByNumber, orderByAccount;
    private RadioGroup control_radioGroup;
    private TextView title_pieChart;

    /**
     * xList and yList are parallel, index i being one pie slice's label and value, so they are
     * always cleared and appended together.
     */
    private List<String> xList = new ArrayList<>(); //饼状图x轴数据
    private List<Float> yList = new ArrayList<>();  //饼状图y轴数据

    /**
     * Backing list handed to the adapter at construction, so it is cleared, refilled and sorted in
     * place; assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<UnsentReserveModel> data_recycle = new ArrayList<>();

    /**
     * Last parsed responses and their item lists are kept in fields because setStyleData and
     * setCustomerData read them instead of taking parameters.
     */
    private BaseRequestBean<UnsentCustomerBean> beanBaseRequestBeanCustomer;
    private BaseRequestBean<UnsentStyleBean> beanBaseRequestBeanStyle;
    private UnsentCustomerBean unsentCustomerBean;
    private UnsentStyleBean unsentStyleBean;
    private List<StyleItem> styleItems;
    private List<CustomerItem> customerItems;

    // 请求参数
    private Map<String, String> reqMap = new HashMap<String, String>();
    /**
     * Id and name of every row from the last successful style load, exposed through
     * getSearchStyleList; it is cleared only inside setStyleData, so an empty or failed response
     * leaves the previous entries in place.
     */
    private List<SearchBean> styleList = new ArrayList<SearchBean>();

    /**
     * Customer counterpart of styleList, filled only by setCustomerData and returned by
     * getSearchCustomerList.
     */
    private List<SearchBean> customerList = new ArrayList<SearchBean>();
    /**
     * Header row inflated from the same item layout as the data rows, so its columns line up with
     * them.
     */
    private View headView;

    /**
     * Each flag is true when the next click on its column should sort ascending; desc_account
     * starts false, but every requestData calls setSortIconImage(2), which sets both to true.
     */
    private boolean desc_number = true, desc_account = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_unsent_main;
    }

    @Override
    public void initView() {
        super.initView();
        colors = getResources().getIntArray(R.array.pie_char_color);
        control_radioGroup = (RadioGroup) parentView.findViewById(R.id.unsent_control_radioGroup);
        title_pieChart = (TextView) parentView.findViewById(R.id.unsent_main_piechart_title);
        mChart = (CustomPieChart) parentView.findViewById(R.id.unsent_main_piechart);
        // initRecycleView also creates the header cells and adapter that initEvent attaches
        // listeners to, so initView has to run before initEvent.
        initRecycleView();
    }

    @Override
    public void initEvent() {
        radioGroupClickEvent();
        recycleViewItemClickEvent();
        orderByNumber.setOnClickListener(this);
        orderByAccount.setOnClickListener(this);
    }

    @Override
    public void initValue() {
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reloads the current mode for the current store.
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Count column toggles: after a load desc_number is true, so the first click sorts
            // ascending and state 1 sets it false; the next click sorts descending and state 2
            // sets it true again.
            case R.id.recycle_item_four_order_case2:
                if (desc_number) {
                    setSortIconImage(1);
                    sortCountAsc();
                } else {
                    setSortIconImage(2);
                    sortCountDesc();
                }
                break;
            // Amount column toggles the same way through states 3 and 4; because states 1 and 2
            // set desc_account true, moving over from the count column always starts the amount
            // column ascending.
            case R.id.recycle_item_four_order_case3:
                if (desc_account) {
                    setSortIconImage(3);
                    sortAmountAsc();
                } else {
                    setSortIconImage(4);
                    sortAmountDesc();
                }
                break;
            default:
                break;
        }
    }

    //动态设置图标
    private void setSortIconImage(int id) {
        // Each state lights at most one of the four arrows red and sets both direction flags: 0
        // all grey, 1 count up, 2 count down, 3 amount up, 4 amount down. Only state 1 leaves
        // desc_number false and only state 3 leaves desc_account false, which is how onClick tells
        // that a column is currently ascending.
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
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is reloaded each time the fragment resumes, not only on first display.
        setPieTitle();
        requestData();
    }

    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);
        // Stored before reloading because setPieTitle, setReqMapData and JumpToNextActivity all
        // read currentStore.
        currentStore = store;
        setPieTitle();
        requestData();
    }

    private void setPieTitle() {
        // With no store chosen the title starts with the all-stores string resource; the suffix
        // names the current mode.
        if (currentStore != null) {
            if (jumpFlag == 0) {
                title_pieChart.setText(currentStore.getStoreName() + "-款号未发量占比");
            } else {
                title_pieChart.setText(currentStore.getStoreName() + "-客户未发量占比");
            }
        } else {
            if (jumpFlag == 0) {
                title_pieChart.setText(getResources().getString(R.string.all_store_name) + "-款号未发量占比");
            } else {
                title_pieChart.setText(getResources().getString(R.string.all_store_name) + "-客户未发量占比");
            }
        }

    }

    private void requestData() {
        // Buffers and the highlight are cleared first so no stale rows are shown while the request
        // runs; the success callbacks clear the buffers again when a response arrives.
        clearOldData();
        clearClickEffect();
        // reqMap is rebuilt before posting because both request methods send it as the body.
        setReqMapData();
        if (jumpFlag == 0) {
            requestUnsentStyle();
        } else {
            requestUnsentCustomer();
        }
        // Resets the header to count-descending at once, before any response arrives; the new rows
        // keep the order sent by the server and are not sorted locally.
        setSortIconImage(2);
    }

    private void clearOldData() {
        xList.clear();
        yList.clear();
        data_recycle.clear();
    }

    private void setReqMapData() {
        // The storeId key is always sent; when no store is selected its value is the empty string
        // set below.
        reqMap.clear();
        String storeId = "";
        if (currentStore != null) {
            storeId = currentStore.getStoreId();
        }
        reqMap.put("storeId", storeId);
    }

    /**
     * 初始化饼状图
     */
    private void initPieChart(String title) {
        // The center text is the total count passed in by setStyleData or setCustomerData, for
        // example "100"; the slices come from xList and yList, which must already be filled when
        // this runs.
        mChart.setCenterTextColor(getResources().getColor(R.color.piechart_layout_chart_text_color));
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.piechart_layout_chart_text_size));
        mChart.setCenterText(title);
        mChart.invalidate();
        mChart.setChartData(xList, yList);
    }

    /**
     * 初始化RecycleView信息
     */
    private void initRecycleView() {
        recyclerView = (HeaderRecyclerView) parentView.findViewById(R.id.unsent_main_recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        initRecycleHeadView();
        // The adapter keeps the data_recycle reference, so any later change to that list shows up
        // after notifyDataSetChanged.
        commonAdapter = new CustomCommonAdapter<UnsentReserveModel>(getActivity(), R.layout.recycleview_item_four, data_recycle) {
            @Override
            protected void convertView(ViewHolder holder, UnsentReserveModel unsentReserveModel, int position) {
                // sortIndex comes from the server item, so the displayed rank stays with its row
                // when the list is re-sorted locally.
                int sortId = unsentReserveModel.getSortIndex();
                holder.setText(R.id.recycle_item_four_orderText, sortId + ".");
                // Example with an 8-colour palette: rank 3 uses colors[2]; rank 8 and above use
                // colors[7], the last colour.
                if (sortId < colors.length) {
                    holder.setTextColor(R.id.recycle_item_four_orderText, colors[sortId - 1]);
                } else {
                    holder.setTextColor(R.id.recycle_item_four_orderText, colors[colors.length - 1]);
                }
                // Row views are recycled, so each bind sets every text colour explicitly instead
                // of relying on the previous state.
                holder.setTextColor(R.id.recycle_item_four_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_four_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_four_no3, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_four_no4, Color.BLACK);
                holder.setText(R.id.recycle_item_four_no1, unsentReserveModel.getName());
                holder.setText(R.id.recycle_item_four_no2, String.valueOf(unsentReserveModel.getCount()));
                holder.setText(R.id.recycle_item_four_no3, NumberUtils.string3Dot(unsentReserveModel.getAmount()));
                // The percentage is scaled by 100 and rounded: 0.456 becomes Math.round(45.6) =
                // 46, shown as "46%".
                holder.setText(R.id.recycle_item_four_no4, Math.round(unsentReserveModel.getPercentage() * 100) + "%");
            }
        };
        recyclerView.setHeaderView(headView); //添加第一行头
        recyclerView.setAdapter(commonAdapter);
    }

    private void initRecycleHeadView() {
        // Inflated with the RecyclerView as layout parent but not attached, so it gets matching
        // layout params while setHeaderView places it.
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
        // The sort arrows are part of the shared row layout; only the header makes them visible.
        orderImage_number.setVisibility(View.VISIBLE);
        orderImage_numberDesc.setVisibility(View.VISIBLE);
        orderImage_account.setVisibility(View.VISIBLE);
        orderImage_accountDesc.setVisibility(View.VISIBLE);
        // This sets the first column label at creation; setRecycleHeadView repeats the same choice
        // when the mode changes.
        if (jumpFlag == 0) {
            head_style.setText("款号");
        } else {
            head_style.setText("客户");
        }
        head_number.setText("数量");
        head_account.setText("金额");
        head_rate.setText("占比");
    }

    private void setRecycleHeadView() {
        // Removes the header and sets it again so the changed first-column label is shown with the
        // reloaded rows.
        recyclerView.removeView(headView);
        if (jumpFlag == 0) {
            head_style.setText("款号");
        } else {
            head_style.setText("客户");
        }
        recyclerView.setHeaderView(headView);
    }

    private void radioGroupClickEvent() {
        control_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tst.showNoIPad(getActivity());
                // Only these two button ids change the mode; any other id reloads with the mode
                // unchanged.
                if (checkedId == R.id.unsent_styleNumber) { // 切换到款号
                    jumpFlag = 0;
                } else if (checkedId == R.id.unsent_main_cost) { // 切换到客户
                    jumpFlag = 1;
                }
                // The reload, title and header all read jumpFlag, which has already been updated
                // above.
                requestData();
                setPieTitle();
                setRecycleHeadView();
            }
        });
    }

    private void clearClickEffect() {
        // Uses commonAdapter, so requestData must not run before initRecycleView has created it.
        commonAdapter.clearHightLight();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void JumpToNextActivity(String itemId, String name) {
        String storeId = "";
        // With no store selected storeId stays the empty string and currentStore is passed as
        // null.
        if (currentStore != null) {
            storeId = currentStore.getStoreId();
        }
        // The detail screen follows the current mode, so a row opened right after a mode switch
        // goes to the new mode's screen.
        if (jumpFlag == 0) { // 款号
            SingleDetailsStyleActivity.actionStart(getActivity(), 1, storeId, itemId, name, currentStore);
        } else {
            SingleDetailsCustomerActivity.actionStart(getActivity(), 1, storeId, itemId, name, currentStore);
        }
    }

    private void recycleViewItemClickEvent() {
        commonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The row is looked up by position in data_recycle, so it follows the current
                // local sort order.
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

    private void requestUnsentStyle() {
        // onFinished hides this indicator again through refreshFinished.
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // A response that arrives after the user switched to the customer mode is ignored.
                if (jumpFlag != 0) {
                    return;
                }
                // Clears the lists again because overlapping requests in the same mode would
                // otherwise both append their rows; only the last response to arrive is kept.
                clearOldData();
                Lg.e(result);
                // The TypeToken keeps the generic type so Gson builds UnsentStyleBean content
                // rather than a generic map.
                beanBaseRequestBeanStyle = new Gson().fromJson(result, new TypeToken<BaseRequestBean<UnsentStyleBean>>() {
                }.getType());
                unsentStyleBean = beanBaseRequestBeanStyle.getContent();
                // Three outcomes: null content shows only the no-data chart; null or empty items
                // also shows the empty-page view; otherwise rows are built and the empty view
                // hidden.
                if (unsentStyleBean != null) {
                    styleItems = unsentStyleBean.getItems(); // 所有款号数据
                    if ((styleItems == null) || (styleItems.isEmpty())) {
                        showNullDataView(true, R.string.page_prompt_no_data, 0);
                        mChart.setNoDataChart("0");
                    } else {
                        setStyleData();
                        showNullDataView(false, R.string.page_prompt_no_data, 0);
                    }
                } else {
                    mChart.setNoDataChart("0");
                }
            }

            @Override
            public void onError(String result) {
                // On error the chart goes to its default state; the list stays as empty as
                // requestData left it.
                mChart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, ending the refresh started by showRefreshing above.
                refreshFinished();
            }
        }, "api/PreSaleOrder/GetProductIncomplete", reqMap);
    }

    private void requestUnsentCustomer() {
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // A response that arrives after the user switched to the style mode is ignored.
                if (jumpFlag != 1) {
                    return;
                }
                clearOldData();
                Lg.e(result);
                beanBaseRequestBeanCustomer = new Gson().fromJson(result, new TypeToken<BaseRequestBean<UnsentCustomerBean>>() {
                }.getType());
                unsentCustomerBean = beanBaseRequestBeanCustomer.getContent();
                // Same three outcomes as the style callback, except that the empty view is hidden
                // before the rows are built.
                if (unsentCustomerBean != null) {
                    customerItems = unsentCustomerBean.getItems(); // 所有客户数据
                    if ((customerItems == null) || (customerItems.isEmpty())) {
                        showNullDataView(true, R.string.page_prompt_no_data, 0);
                        mChart.setNoDataChart("0");
                    } else {
                        showNullDataView(false, R.string.page_prompt_no_data, 0);
                        setCustomerData();
                    }
                } else {
                    mChart.setNoDataChart("0");
                }
            }

            @Override
            public void onError(String result) {
                mChart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/PreSaleOrder/GetCustomerIncomplete", reqMap);
    }

    /**
     * 请求成功时设置款号数据
     */
    private void setStyleData() {
        styleList.clear();
        // total is the server's countSum, not a sum over the items; it feeds both the chart center
        // and the remainder slice.
        long counts6 = 0, total = unsentStyleBean.getCountSum();
        for (int i = 0; i < styleItems.size(); i++) {
            StyleItem temp = styleItems.get(i);
            String name = temp.getProductNumber();
            int count = temp.getCount();
            double amount = temp.getAmount();
            double percent = temp.getCountPercentages();
            // If any of the three values is negative, all three are zeroed together, so such a row
            // shows zeros and adds nothing to counts6.
            if (count < 0 || amount < 0 || percent < 0) {
                count = 0;
                amount = 0;
                percent = 0;
            }
            // Example: ten items whose first six counts sum to 70 with countSum 100 give six named
            // slices plus "其他" = 30; the seventh item only triggers that slice and later items add
            // none. With six or fewer items no remainder slice is added.
            if (i < 6) {
                counts6 += count;
                xList.add(name);
                yList.add((float) count);
            } else if (i == 6) { //合并其他数据
                xList.add("其他");
                long otherTotal = total - counts6;
                yList.add((float) otherTotal);
            }
            // Every item, not only the first six, becomes a list row and a search entry.
            UnsentReserveModel m = new UnsentReserveModel();
            m.setSortIndex(temp.getSortIndex());
            m.setId(temp.getProductId());
            m.setName(name);
            m.setCount(count);
            m.setAmount(amount);
            m.setPercentage(percent);
            data_recycle.add(m);
            SearchBean searchBean = new SearchBean();
            searchBean.setId(temp.getProductId());
            searchBean.setName(temp.getProductNumber());
            styleList.add(searchBean);
        }
        // A non-positive total shows the no-data chart even though list rows were added.
        if (total > 0) {
            initPieChart(String.valueOf(total));
        } else {
            mChart.setNoDataChart("0");
        }
        // One refresh after the loop shows all new rows together.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 请求成功时设置客户数据
     */
    private void setCustomerData() {
        customerList.clear();
        // Builds the chart, rows and search entries exactly like setStyleData but with customer id
        // and name; keep the two methods in step when changing either.
        long counts6 = 0, total = unsentCustomerBean.getCountSum();
        for (int i = 0; i < customerItems.size(); i++) {
            CustomerItem temp = customerItems.get(i);
            String name = temp.getCustomerName();
            int count = temp.getCount();
            double amount = temp.getAmount();
            double percent = temp.getCountPercentages();
            if (count < 0 || amount < 0 || percent < 0) {
                count = 0;
                amount = 0;
                percent = 0;
            }
            // The top six customers become named slices; the seventh adds the remainder slice,
            // countSum minus those six counts.
            if (i < 6) {
                counts6 += count;
                xList.add(name);
                yList.add((float) count);
            } else if (i == 6) {//合并其他数据
                xList.add("其他");
                long otherTotal = total - counts6;
                yList.add((float) otherTotal);
            }
            UnsentReserveModel m = new UnsentReserveModel();
            m.setSortIndex(temp.getSortIndex());
            m.setId(temp.getCustomerId());
            m.setName(name);
            m.setCount(count);
            m.setAmount(amount);
            m.setPercentage(percent);
            data_recycle.add(m);
            SearchBean searchBean = new SearchBean();
            searchBean.setId(temp.getCustomerId());
            searchBean.setName(temp.getCustomerName());
            customerList.add(searchBean);
        }
        // As in setStyleData, the chart is drawn only for a positive countSum.
        if (total > 0) {
            initPieChart(String.valueOf(total));
        } else {
            mChart.setNoDataChart("0");
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void sortCountAsc() {
        // Ascending by count is the reverse of UnsentReserveModel's own compareTo order, and
        // sortCountDesc uses that order directly, so both depend on how the model defines
        // compareTo.
        Collections.sort(data_recycle, Collections.<UnsentReserveModel>reverseOrder());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void sortCountDesc() {
        Collections.sort(data_recycle);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void sortAmountAsc() {
        // Amount sorts use separate comparator classes, independent of the model's natural order.
        Collections.sort(data_recycle, new UnsentReserveAmountAsc());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void sortAmountDesc() {
        Collections.sort(data_recycle, new UnsentReserveAmountDesc());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public List<SearchBean> getSearchStyleList() {
        // Returns the field itself, not a copy, so callers see it change on the next non-empty
        // style load.
        return styleList;
    }

    public List<SearchBean> getSearchCustomerList() {
        // Returns the field itself, refilled only when a non-empty customer response arrives.
        return customerList;
    }
}
