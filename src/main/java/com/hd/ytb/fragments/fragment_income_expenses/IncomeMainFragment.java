/*
 * Shows a ranked payment summary for the chosen store and time range as a pie chart plus a list
 * with a sortable header row. Resume, store change, tab change, time selection and pull-to-refresh
 * all go through requestIncome. It resets highlights, list data and sort arrows, builds the
 * parameters from currentStore, jumpFlag and selectTimeId, and posts them. The parsed response
 * feeds setIncomeData, which fills the chart lists and data_recycle, the one list that both
 * adapters render. jumpFlag picks the header and adapter shown, is sent as groupType, and is
 * passed on to the details screen. A sequence counter drops callbacks from superseded requests.
 */
package com.hd.ytb.fragments.fragment_income_expenses;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_income_expenses.IncomeExpensesDetailsActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_income_expenses.EmpPaymentSummaryBean;
import com.hd.ytb.bean.bean_income_expenses.IncomeExpensesModel;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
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

/**
 * 收支排行主界面
 */
public class IncomeMainFragment extends SwipeRefreshWithCollapsingFragment {

    private RadioGroup control_radioGroup;
    private TextView title, time_switch;
    private CustomPieChart mChart;
    private SelectTimePopup popup;
    /**
     * Time-range code sent to DateUtils and to the details screen; the default 3 matches popup
     * position 2, the default of time_switch_position.
     */
    private int selectTimeId = 3;
    private HeaderRecyclerView recycleView;
    /**
     * Both adapters are built over the same data_recycle list, so filling or sorting that list
     * affects whichever adapter is installed.
     */
    private CustomCommonAdapter commonAdapter, commonAdapter_account;
    /**
     * Colours for the rank numbers, loaded from the pie chart colour array in initView.
     */
    private int[] colors;

    /**
     * Header row for the customer and category tabs; its second column label is rewritten when the
     * tab changes.
     */
    private TextView head_orderText, head_style, head_amount, head_rate;
    private View headView;

    /**
     * Header row for the account tab, inflated from the same item layout as commonAdapter_account.
     */
    private TextView head_orderText1, head_style1, head_amount1, head_rate1;
    private View headView1;

    /**
     * Grouping mode: 0, 1 or 2, set by the radio group; also sent as groupType and passed to the
     * details screen.
     */
    private int jumpFlag = 0 ;
    private int time_switch_position=2;

    /**
     * Pie chart labels and values kept as parallel lists: index i of xList labels the slice of
     * yList at index i.
     */
    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();
    private List<IncomeExpensesModel> data_recycle = new ArrayList<>();

    /**
     * True while the list shows the descending order; both header rows share this one flag.
     */
    private boolean desc = true;
    private ImageView orderImage, orderImageDesc;
    private ImageView orderImage1, orderImageDesc1;
    private ViewGroup orderByAmount, orderByAmount1;

    /**
     * Rebuilt from scratch by setReqMap before every request.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private Paging paging = new Paging();
    /**
     * Filled only while jumpFlag is 0 and exposed through getSearchList.
     */
    private List<SearchBean> customerList = new ArrayList<>(); //客户id name

    private BaseRequestBean<EmpPaymentSummaryBean> baseRequestBean;
    private EmpPaymentSummaryBean empPaymentSummaryBean;
    private List<EmpPaymentSummaryBean.PaymentGroupItem> paymentGroupItems;
    /**
     * Incremented on each request; callbacks compare their captured value with it and return early
     * if a newer request has started.
     */
    private int requestSeq = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_income_main;
    }

    @Override
    public void initView() {
        super.initView();

        colors = getResources().getIntArray(R.array.pie_char_color);
        // Also creates orderByAmount and orderByAmount1, which initEvent needs before it can
        // attach its listeners.
        initRecycleView();

        control_radioGroup = (RadioGroup) parentView.findViewById(R.id.income_control_radioGroup);
        title = (TextView) parentView.findViewById(R.id.income_main_piechart_title);
        time_switch = (TextView) parentView.findViewById(R.id.income_main_piechart_switch);
        mChart = (CustomPieChart) parentView.findViewById(R.id.income_main_piechart);

        popup = new SelectTimePopup(getActivity());
    }

    @Override
    public void onRefreshing() {
        requestIncome();
    }

    @Override
    public void initEvent() {
        radioGroupClickEvent();

        timeSwitchClickEvent();

        recycleViewItemClickEvent(); //item点击

        // Each tap flips desc and swaps the red and grey arrows; the first tap after a load goes
        // to ascending, because setSortFlagDefault leaves desc true.
        orderByAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (desc) {
                    desc = false;
                    orderImage.setImageResource(R.drawable.sort_red_up);
                    orderImageDesc.setImageResource(R.drawable.sort_gray_down);
                    sortDataAsc();
                } else {
                    desc = true;
                    orderImage.setImageResource(R.drawable.sort_gray_up);
                    orderImageDesc.setImageResource(R.drawable.sort_red_down);
                    sortDataDesc();
                }
            }
        });
        // Same toggle for the account header; the shared desc flag keeps both headers in step with
        // the data order.
        orderByAmount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (desc) {
                    desc = false;
                    orderImage1.setImageResource(R.drawable.sort_red_up);
                    orderImageDesc1.setImageResource(R.drawable.sort_gray_down);
                    sortDataAsc();
                } else {
                    desc = true;
                    orderImage1.setImageResource(R.drawable.sort_gray_up);
                    orderImageDesc1.setImageResource(R.drawable.sort_red_down);
                    sortDataDesc();
                }
            }
        });
    }

    @Override
    public void initValue() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so data is fetched again when returning from the details
        // screen.
        requestIncome();
        setStoreTitle();
    }

    /**
     * 门店切换
     *
     * @param store
     */
    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);
        // Keeps the selected store so setReqMap and JumpToNextActivity send its id.
        currentStore = store;
        setStoreTitle();
        requestIncome();
    }

    /**
     * 设置门店标题
     */
    private void setStoreTitle() {
        // A null store stands for all stores; the title then uses the all_store_name string.
        if (currentStore != null) {
            title.setText(currentStore.getStoreName() + "-收入占比");
        } else {
            title.setText(getResources().getString(R.string.all_store_name) + "-收入占比");
        }
    }

    /**
     * 初始化饼状图
     *
     * @param title 饼状图中心文本
     */
    private void initPieChart(String title) {
        mChart.setCenterTextColor(getResources().getColor(R.color.piechart_layout_chart_text_color));
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.piechart_layout_chart_text_size));
        mChart.setCenterText(title);
        mChart.invalidate();
        // Draws the slices from xList and yList, which setIncomeData must have filled first.
        mChart.setChartData(xList, yList);
    }

    /**
     * 初始化recycleView
     */
    private void initRecycleView() {
        recycleView = (HeaderRecyclerView) parentView.findViewById(R.id.income_main_recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        // Binds one ranked row: rank number, name, amount formatted by NumberUtils.string3Dot, and
        // share as a percentage.
        commonAdapter = new CustomCommonAdapter<IncomeExpensesModel>(getActivity(), R.layout.recycleview_item_third, data_recycle) {
            @Override
            protected void convertView(ViewHolder holder, final IncomeExpensesModel incomeExpensesModel, int position) {
                int index = incomeExpensesModel.getSortIndex();
                holder.setText(R.id.recycle_item_third_orderText, index + ".");
                // sortIndex is treated as 1-based: with 7 colours, rank 3 uses colors[2], and
                // ranks 7 and above all use the last colour.
                if (index < colors.length) {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[index - 1]);
                } else {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[colors.length - 1]);
                }
                holder.setTextColor(R.id.recycle_item_third_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no3, Color.BLACK);
                holder.setText(R.id.recycle_item_third_no1, incomeExpensesModel.getName());
                holder.setText(R.id.recycle_item_third_no2, NumberUtils.string3Dot(incomeExpensesModel.getAmount()));
                // The percentage is a fraction; for example 0.256 × 100 = 25.6, which rounds to 26
                // and shows as "26%".
                holder.setText(R.id.recycle_item_third_no3, Math.round(incomeExpensesModel.getPercentage() * 100.0) + "%");
            }
        };

        // Same binding as commonAdapter, but with the account item layout; used only when jumpFlag
        // is 2.
        commonAdapter_account = new CustomCommonAdapter<IncomeExpensesModel>(getActivity(), R.layout.recycleview_item_third_ie, data_recycle) {
            @Override
            protected void convertView(ViewHolder holder, final IncomeExpensesModel incomeExpensesModel, int position) {
                int index = incomeExpensesModel.getSortIndex();
                holder.setText(R.id.recycle_item_third_orderText, index + ".");
                if (index < colors.length) {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[index - 1]);
                } else {
                    holder.setTextColor(R.id.recycle_item_third_orderText, colors[colors.length - 1]);
                }
                holder.setTextColor(R.id.recycle_item_third_no1, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no2, Color.BLACK);
                holder.setTextColor(R.id.recycle_item_third_no3, Color.BLACK);
                holder.setText(R.id.recycle_item_third_no1, incomeExpensesModel.getName());
                holder.setText(R.id.recycle_item_third_no2, NumberUtils.string3Dot(incomeExpensesModel.getAmount()));
                holder.setText(R.id.recycle_item_third_no3, Math.round(incomeExpensesModel.getPercentage() * 100.0) + "%");
            }
        };

        // Both headers are created up front; the customer header and commonAdapter are installed
        // first because jumpFlag starts at 0.
        initRecycleHeadView();
        recycleView.setHeaderView(headView);
        recycleView.setAdapter(commonAdapter);
    }
    /**
     * 初始化recycleView头
     */
    private void initRecycleHeadView() {
        initHeadView();
        initHeadView2();
    }

    /**
     * 初始化headView
     */
    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_item_third, recycleView, false);
        head_orderText = (TextView) headView.findViewById(R.id.recycle_item_third_orderText);
        head_style = (TextView) headView.findViewById(R.id.recycle_item_third_no1);
        head_amount = (TextView) headView.findViewById(R.id.recycle_item_third_no2);
        head_rate = (TextView) headView.findViewById(R.id.recycle_item_third_no3);
        orderImage = (ImageView) headView.findViewById(R.id.recycle_item_third_orderImage);
        orderImageDesc = (ImageView) headView.findViewById(R.id.recycle_item_third_orderImageDesc);
        orderByAmount = (ViewGroup) headView.findViewById(R.id.recycle_item_third_order_case2);

        head_orderText.setText("排名.");
        orderImage.setVisibility(View.VISIBLE);
        orderImageDesc.setVisibility(View.VISIBLE);
        // Called once from initView, so only the starting jumpFlag matters here; switchAdapter
        // updates the label on later tab changes.
        if (jumpFlag == 0) {
            head_style.setText("客户");
        } else if (jumpFlag == 1) {
            head_style.setText("类别");
        }
        head_amount.setText("金额");
        head_rate.setText("占比");
    }
    private void initHeadView2() {
        headView1 = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_item_third_ie, recycleView, false);
        head_orderText1 = (TextView) headView1.findViewById(R.id.recycle_item_third_orderText);
        head_style1 = (TextView) headView1.findViewById(R.id.recycle_item_third_no1);
        head_amount1 = (TextView) headView1.findViewById(R.id.recycle_item_third_no2);
        head_rate1 = (TextView) headView1.findViewById(R.id.recycle_item_third_no3);
        orderImage1 = (ImageView) headView1.findViewById(R.id.recycle_item_third_orderImage);
        orderImageDesc1 = (ImageView) headView1.findViewById(R.id.recycle_item_third_orderImageDesc);
        orderByAmount1 = (ViewGroup) headView1.findViewById(R.id.recycle_item_third_order_case2);

        head_orderText1.setText("排名.");
        orderImage1.setVisibility(View.VISIBLE);
        orderImageDesc1.setVisibility(View.VISIBLE);
        head_style1.setText("账户");
        head_amount1.setText("金额");
        head_rate1.setText("占比");
    }

    /**
     * 切换recycleview的headview和adapter
     */
    private void switchAdapter() {
        // Clears the current children before installing the other header and adapter.
        recycleView.removeAllViews();
        // Tabs 0 and 1 share headView and commonAdapter and differ only in the second column
        // label; tab 2 swaps in the account pair.
        if (jumpFlag == 0) {
            head_style.setText("客户");
            recycleView.setHeaderView(headView);
            recycleView.setAdapter(commonAdapter);
        } else if (jumpFlag == 1) {
            head_style.setText("类别");
            recycleView.setHeaderView(headView);
            recycleView.setAdapter(commonAdapter);
        } else if (jumpFlag == 2) {
            recycleView.setHeaderView(headView1);
            recycleView.setAdapter(commonAdapter_account);
        }
    }

    /**
     * 跳到收支详情(二级界面)
     *
     * @param id   服务器资源id
     * @param name 大类的名字
     */
    private void JumpToNextActivity(String id, String name) {
        // An empty store id stands for all stores, the same convention setReqMap uses.
        String storeId = "";
        if (currentStore != null) {
            storeId = currentStore.getStoreId();
        }
        // Hands over jumpFlag and selectTimeId so the details screen uses the same grouping and
        // time range as this list.
        IncomeExpensesDetailsActivity.actionStart(getActivity(), storeId, 0, jumpFlag, id, name, selectTimeId);
    }

    /**
     * 右上角时间切换点击事件
     */
    private void timeSwitchClickEvent() {
        time_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last chosen position so the popup can mark the current selection.
                popup.selectYears(time_switch,time_switch_position);
            }
        });

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup positions map to time codes 0, 1, 3, 4 and 5; code 2 is never produced,
                // and the default 3 corresponds to position 2.
                switch (position) {
                    case 0:
                        time_switch.setText("今天");
                        selectTimeId = 0;
                        break;
                    case 1:
                        time_switch.setText("昨天");
                        selectTimeId = 1;
                        break;
                    case 2:
                        time_switch.setText("近7天");
                        selectTimeId = 3;
                        break;
                    case 3:
                        time_switch.setText("近1月");
                        selectTimeId = 4;
                        break;
                    case 4:
                        time_switch.setText("近1年");
                        selectTimeId = 5;
                        break;
                }
                // Saved so the next popup opens on this choice.
                time_switch_position=position;
                requestIncome();
                popup.dismiss();
            }
        });
    }

    /**
     * recycleView的item点击事件
     */
    private void recycleViewItemClickEvent() {
        commonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // getAdapter() returns whichever adapter is installed; the clicked position
                // indexes data_recycle directly to get the group id and name.
                recycleView.getAdapter().notifyDataSetChanged();
                JumpToNextActivity(data_recycle.get(position).getGroupId(), data_recycle.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        //账户的recycleViewItem的点击事件
        commonAdapter_account.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleView.getAdapter().notifyDataSetChanged();
                JumpToNextActivity(data_recycle.get(position).getGroupId(), data_recycle.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    private void radioGroupClickEvent() {
        control_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tst.showNoIPad(getActivity());
                if (checkedId == R.id.income_main_customer) {
                    jumpFlag = 0;
                } else if (checkedId == R.id.income_main_category) {
                    jumpFlag = 1;
                } else if (checkedId == R.id.income_main_account) {
                    jumpFlag = 2;
                }
                // Swaps the header and adapter before requesting, so the new layout is in place
                // when the response arrives.
                switchAdapter();
                requestIncome();
            }
        });
    }

    /**
     * 清除点击效果
     */
    private void clearClickEffect() {
        // Clears the highlight on the adapter that matches the current tab, then redraws the
        // installed one.
        if (jumpFlag == 2) {
            commonAdapter_account.clearHightLight();
        } else {
            commonAdapter.clearHightLight();
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取雇员收款、付款总汇
     */
    private void requestIncome() {
        // The order of these steps matters. Highlights and sort arrows reset because fresh data
        // arrives unsorted by the user, and reqMap must be built before post reads it. The
        // sequence number is taken last, after all shared state is reset.
        clearClickEffect();
        showRefreshing();
        clearOldData();
        setSortFlagDefault();
        setReqMap();
        final int seq = ++requestSeq;

        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // Example: two quick tab changes start requests 1 and 2; when request 1 answers
                // late, requestSeq is 2, so its result is dropped.
                if (seq != requestSeq) {
                    return;
                }
                // Clears again so data added after the request started does not merge with this
                // response.
                clearOldData();

                baseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<EmpPaymentSummaryBean>>() {
                }.getType());
                empPaymentSummaryBean = baseRequestBean.getContent();
                // A missing balancePayments shows the empty-data view. A present but empty item
                // list keeps that view hidden and only draws the zero chart.
                if (empPaymentSummaryBean.getBalancePayments() != null) {
                    showNullDataView(false, R.string.page_prompt_no_data, 0);

                    paymentGroupItems = empPaymentSummaryBean.getBalancePayments().getItems();
                    if (paymentGroupItems != null && !paymentGroupItems.isEmpty()) {
                        setIncomeData();
                    } else {
                        mChart.setNoDataChart("￥0");
                    }
                } else {
                    showNullDataView(true, R.string.page_prompt_no_data, 0);
                    mChart.setNoDataChart("￥0");
                }
            }

            @Override
            public void onError(String result) {
                if (seq != requestSeq) {
                    return;
                }
                // Only resets the chart; onFinished still stops the refresh spinner.
                mChart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                if (seq != requestSeq) {
                    return;
                }
                refreshFinished();
                // The single notify after the request, covering the clearing done in
                // requestIncome.
                recycleView.getAdapter().notifyDataSetChanged();
            }
        }, "api/FinanceReport/GetEmpPaymentSummary", reqMap);
    }

    /**
     * 设置请求参数
     */
    private void setReqMap() {
        // Sends paymentType as a fixed 0, groupType as jumpFlag, and timeFrom and timeTo as the
        // two strings DateUtils returns for selectTimeId.
        reqMap.clear();
        if (currentStore != null) {
            reqMap.put("storeId", currentStore.getStoreId());
        } else {
            reqMap.put("storeId", "");
        }

        reqMap.put("paymentType", String.valueOf(0));
        reqMap.put("groupType", String.valueOf(jumpFlag));
        String[] str = DateUtils.selectTimeString(selectTimeId);
        reqMap.put("timeFrom", str[0]);
        reqMap.put("timeTo", str[1]);
    }

    /**
     * 配置分页参数
     */
    private void setPagingData() {
        paging.setNumber(1);
        paging.setSize(20);
        List<Paging.SortsBean> sortsBeanList = new ArrayList<>();
        Paging.SortsBean sortsBean = new Paging.SortsBean();
        sortsBean.setIsDescending(false);
        sortsBean.setPropertyName("balance");
        sortsBeanList.add(sortsBean);
        paging.setSorts(sortsBeanList);
    }

    /**
     * 清除旧数据
     */
    private void clearOldData() {
        // Empties the chart lists and the shared list together so the chart and list never mix old
        // and new groups.
        xList.clear();
        yList.clear();
        data_recycle.clear();
    }

    /**
     * 设置排序条件默认值
     */
    private void setSortFlagDefault() {
        // Resets both headers, not only the visible one, because desc is shared.
        desc = true;
        orderImage.setImageResource(R.drawable.sort_gray_up);
        orderImageDesc.setImageResource(R.drawable.sort_red_down);
        orderImage1.setImageResource(R.drawable.sort_gray_up);
        orderImageDesc1.setImageResource(R.drawable.sort_red_down);
    }

    /**
     * 设置数据
     */
    private void setIncomeData() {
        //初始化customerList
        if (jumpFlag == 0) {
            // The customer list is rebuilt only on the customer tab; on the other tabs it keeps
            // its last contents.
            customerList.clear();
        }
        // The chart centre text and the "other" slice use the server's total, not a sum of the
        // items.
        double total = empPaymentSummaryBean.getTotal();
        String totalText = "￥" + NumberUtils.string3Dot(total);

        // Uses PaymentGroupItem's natural order, so the first six positions below are taken in
        // that order.
        Collections.sort(paymentGroupItems);

        // Running sum of the first six slices, used to size the "other" slice.
        double counts6 = 0.0;
        for (int i = 0; i < paymentGroupItems.size(); i++) {
            EmpPaymentSummaryBean.PaymentGroupItem temp = paymentGroupItems.get(i);
            double amount = temp.getSubtotal();
            // Items with zero or negative subtotal are left out of both the chart and the list,
            // but they still use up positions in i.
            if (amount > 0) {
                // Example: total 1000 and the first six positive items sum to 900, so at i == 6
                // the "other" slice gets 100. The item at i == 6 has no slice of its own, and
                // later items add none. With seven or fewer items there is no "other" slice.
                if (i < 6) {
                    counts6 += amount;
                    xList.add(temp.getGroupName());
                    yList.add((float) amount);
                } else if (i == 6) {
                    xList.add("其他");
                    double otherTotal = total - counts6;
                    yList.add((float) otherTotal);
                }

                // Every positive item goes into the list, even those folded into "other" on the
                // chart.
                IncomeExpensesModel m = new IncomeExpensesModel();
                m.setSortIndex(temp.getSortIndex());
                m.setName(temp.getGroupName());
                m.setGroupId(temp.getGroupId());
                m.setAmount(amount);
                m.setPercentage(temp.getPercent());
                data_recycle.add(m);

                if (jumpFlag == 0) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setId(temp.getGroupId());
                    searchBean.setName(temp.getGroupName());
                    customerList.add(searchBean);
                }
            }
        }
        // A zero or negative total draws the placeholder chart instead of slices.
        if (total > 0) {
            initPieChart(totalText);
        } else {
            mChart.setNoDataChart("￥0");
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 升序排序
     */
    private void sortDataAsc() {
        // Ascending is the reverse of IncomeExpensesModel's natural order; the data is sorted in
        // place and the installed adapter is redrawn.
        Collections.sort(data_recycle, Collections.reverseOrder());
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 降序排序
     */
    private void sortDataDesc() {
        // Descending uses IncomeExpensesModel's natural order directly.
        Collections.sort(data_recycle);
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so the caller sees later changes made by setIncomeData.
     */
    public List<SearchBean> getSearchList() {
        return customerList;
    }

    /**
     * Returns the time code (0, 1, 3, 4 or 5), not the popup position.
     */
    public int getSelectTimeId() {
        return selectTimeId;
    }
}
