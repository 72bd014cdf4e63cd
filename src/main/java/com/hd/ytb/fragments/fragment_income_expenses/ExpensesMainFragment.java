/*
 * Shows expense totals for the selected store, or for all stores when none is selected, as a pie
 * chart and a ranked list over a time range picked from a popup, grouped by customer, category or
 * account according to a radio group. Every trigger (resume, store change, pull-to-refresh,
 * grouping change, time change) ends in requestExpenses, which resets the shared lists and sort
 * state, builds reqMap and posts it. The success callback parses the summary with Gson and
 * setExpensesData fills the parallel chart lists and the row list that both adapters render. A
 * sequence counter makes each callback ignore responses from superseded requests, so only the
 * latest request updates the UI.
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
 * fragment 支出主页
 */

public class ExpensesMainFragment extends SwipeRefreshWithCollapsingFragment {
    private RadioGroup control_radioGroup;
    private HeaderRecyclerView recycleView;
    /**
     * headView serves the customer and category groupings with commonAdapter; headView1 serves the
     * account grouping with commonAdapter_account, and setRecycleHeadView swaps them.
     */
    private View headView, headView1;
    private TextView title;
    private TextView time_switch;
    private TextView head_orderText, head_orderText1;
    private TextView head_style, head_style1;
    private TextView head_amount, head_amount1;
    private TextView head_rate, head_rate1;
    private ImageView orderImage, orderImage1;
    private ImageView orderImageDesc, orderImageDesc1;
    private ViewGroup orderByAmount, orderByAmount1;
    private SelectTimePopup popup;
    /**
     * Time type handed to DateUtils.selectTimeString and to the details screen; the default 3
     * matches the popup's default position 2, which also maps to 3.
     */
    private int selectTimeId = 3;   //查询时间类型
    /**
     * Also sent as the groupType request parameter, so its value selects both the server grouping
     * and which header and adapter are shown.
     */
    private int jumpFlag = 0;   //跳转标记  0客户 1类别 2账户
    /**
     * Popup row passed back to selectYears so the popup opens on the current choice; it differs
     * from selectTimeId because the mapping skips time type 2.
     */
    private int time_switch_position = 2; //时间选择弹窗 记录当前位置

    private CustomPieChart mChart;
    /**
     * Both adapters are built over the same data_recycle list, so filling or sorting it affects
     * whichever adapter is attached.
     */
    private CustomCommonAdapter commonAdapter;  //公共adapter
    private CustomCommonAdapter commonAdapter_account;  //账户专用
    /**
     * xList holds slice labels and yList slice values at matching indexes; they are cleared and
     * refilled together and passed as a pair to the chart.
     */
    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();
    private List<IncomeExpensesModel> data_recycle = new ArrayList<>();

    /**
     * One flag shared by both headers' sort buttons; every new request resets it to true so a
     * fresh result always starts in the descending icon state.
     */
    private boolean desc = true;
    /**
     * Rebuilt from scratch by setReqMap before every post, so no parameter from an earlier
     * grouping or store survives.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private Paging paging = new Paging();
    private EmpPaymentSummaryBean empPaymentSummaryBean;

    private BaseRequestBean<EmpPaymentSummaryBean> baseRequestBean;
    private List<EmpPaymentSummaryBean.PaymentGroupItem> paymentGroupItems;
    /**
     * Incremented per request; each callback compares its captured copy with this field and
     * returns early when a newer request has started.
     */
    private int requestSeq = 0;

    /**
     * Filled only while grouping by customer and exposed through getSearchList; for the other
     * groupings it keeps whatever it last held.
     */
    private List<SearchBean> customerList = new ArrayList<>(); //客户信息 筛选列表
    /**
     * Rank colours indexed by the 1-based sort index in the row adapters.
     */
    private int[] colors; //颜色

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_expenses_main;
    }

    @Override
    public void initView() {
        super.initView();
        // Loaded before initRecycleView because the adapters' convertView reads colors when
        // binding rows.
        colors = getResources().getIntArray(R.array.pie_char_color);
        initRecycleView();
        mChart = (CustomPieChart)parentView.findViewById(R.id.expenses_main_piechart);
        control_radioGroup = (RadioGroup)parentView.findViewById(R.id.expenses_control_radioGroup);
        title = (TextView)parentView.findViewById(R.id.expenses_main_piechart_title);
        time_switch = (TextView)parentView.findViewById(R.id.expenses_main_piechart_switch) ;
        popup = new SelectTimePopup(getActivity());
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reruns the full request with the current store, grouping and time range.
        requestExpenses();
    }

    @Override
    public void initEvent() {
        radioGroupClickEvent();
        timeSwitchClickEvent();
        recycleViewItemClickEvent();

        // Toggles between the two orders on each tap and swaps which arrow is red; the icons on
        // headView1 are not touched here, but setSortFlagDefault resets both headers on the next
        // request.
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

        // Same toggle as the other header, acting on the account header's icons and the shared
        // desc flag.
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
        // Refreshes the title and data on every resume, so returning from the details screen
        // reloads the summary.
        setStoreTitle();
        requestExpenses();
    }

    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);
        // Stored before setStoreTitle and requestExpenses because both read currentStore for the
        // title and the storeId parameter.
        currentStore = store;
        setStoreTitle();
        requestExpenses();
    }

    /**
     * 设置门店信息
     */
    private void setStoreTitle() {
        if (currentStore != null) {
            // A null store means the all-stores view, which uses the all_store_name string
            // instead.
            title.setText(currentStore.getStoreName() + "-支出占比");
        } else {
            title.setText(getResources().getString(R.string.all_store_name) + "-支出占比");
        }
    }

    private void initPieChart(String titleText) {
        mChart.setCenterTextColor(getResources().getColor(R.color.piechart_layout_chart_text_color));
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.piechart_layout_chart_text_size));
        mChart.setCenterText(titleText);
        // The chart receives the live xList and yList, so these lists must already hold the new
        // slices when this runs.
        mChart.invalidate();
        mChart.setChartData(xList, yList);
    }

    private void initRecycleView() {
        recycleView = (HeaderRecyclerView)parentView.findViewById(R.id.expenses_main_recycleView) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        // Rank text uses the server's sort index rather than the row position; the percentage
        // column multiplies the fraction by 100 and rounds, so 0.256 shows as "26%".
        commonAdapter = new CustomCommonAdapter<IncomeExpensesModel>(getActivity(), R.layout.recycleview_item_third, data_recycle) {
            @Override
            protected void convertView(ViewHolder holder, final IncomeExpensesModel incomeExpensesModel, final int position) {
                //设置数据
                int index = incomeExpensesModel.getSortIndex();
                holder.setText(R.id.recycle_item_third_orderText, index + ".");
                // Index is treated as 1-based: with six colours, index 3 takes colors[2], and
                // index 6 or higher falls back to the last colour.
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

        // Identical binding to commonAdapter but inflates the account-specific row layout.
        commonAdapter_account = new CustomCommonAdapter<IncomeExpensesModel>(getActivity(), R.layout.recycleview_item_third_ie, data_recycle) {
            @Override
            protected void convertView(ViewHolder holder, final IncomeExpensesModel incomeExpensesModel, final int position) {
                //设置数据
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
        // Both headers must exist before the sort listeners in initEvent are attached, since those
        // listeners reference views from each header.
        initRecycleHeadView();
        recycleView.setHeaderView(headView);
        // Starts in the customer grouping because jumpFlag is 0 at this point.
        recycleView.setAdapter(commonAdapter);
    }

    /**
     * 初始化 recycleView HeadView
     */
    private void initRecycleHeadView() {
        initHeadView();
        initHeadView2();
    }

    /**
     * 初始化 HeadView
     */
    private void initHeadView() {
        // Inflates the same row layout as commonAdapter's rows, so the header's columns line up
        // with the data rows.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_item_third, recycleView, false);
        head_orderText = (TextView)headView.findViewById(R.id.recycle_item_third_orderText);
        head_style = (TextView)headView.findViewById(R.id.recycle_item_third_no1);
        head_amount = (TextView)headView.findViewById(R.id.recycle_item_third_no2);
        head_rate = (TextView)headView.findViewById(R.id.recycle_item_third_no3);
        orderImage = (ImageView)headView.findViewById(R.id.recycle_item_third_orderImage);
        orderImageDesc = (ImageView)headView.findViewById(R.id.recycle_item_third_orderImageDesc);
        orderByAmount = (ViewGroup)headView.findViewById(R.id.recycle_item_third_order_case2);

        head_orderText.setText("排名.");
        orderImage.setVisibility(View.VISIBLE);
        orderImageDesc.setVisibility(View.VISIBLE);

        // Only 0 and 1 are handled because this header is never shown for the account grouping.
        if (jumpFlag == 0) {
            head_style.setText("客户");
        } else if (jumpFlag == 1) {
            head_style.setText("类别");
        }
        head_amount.setText("金额");
        head_rate.setText("占比");
    }

    /**
     * 初始化 账户专用 HeadView
     */
    private void initHeadView2() {
        // Uses the account row layout so its columns match commonAdapter_account's rows; its
        // column title is fixed to 账户.
        headView1 = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_item_third_ie, recycleView, false);
        head_orderText1 = (TextView)headView1.findViewById(R.id.recycle_item_third_orderText);
        head_style1 = (TextView)headView1.findViewById(R.id.recycle_item_third_no1);
        head_amount1 = (TextView)headView1.findViewById(R.id.recycle_item_third_no2);
        head_rate1 = (TextView)headView1.findViewById(R.id.recycle_item_third_no3);
        orderImage1 = (ImageView)headView1.findViewById(R.id.recycle_item_third_orderImage);
        orderImageDesc1 = (ImageView)headView1.findViewById(R.id.recycle_item_third_orderImageDesc);
        orderByAmount1 = (ViewGroup)headView1.findViewById(R.id.recycle_item_third_order_case2);

        head_orderText1.setText("排名.");
        orderImage1.setVisibility(View.VISIBLE);
        orderImageDesc1.setVisibility(View.VISIBLE);

        head_style1.setText("账户");
        head_amount1.setText("金额");
        head_rate1.setText("占比");
    }

    /**
     * 设置 recycleView HeadView
     */
    private void setRecycleHeadView() {
        // Clears the old header before attaching the one for the new grouping; customer and
        // category share headView and differ only in the column title.
        recycleView.removeAllViews();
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
     * 跳转到下一页面
     */
    private void JumpToNextActivity(String id, String name) {
        // An empty storeId stands for all stores, matching the value setReqMap sends.
        String storeId = "";
        if (currentStore != null) {
            storeId = currentStore.getStoreId();
        }
        // The 1 matches the paymentType value sent for expenses, and jumpFlag plus selectTimeId
        // carry the current grouping and time range to the details screen.
        IncomeExpensesDetailsActivity.actionStart(getActivity(), storeId, 1, jumpFlag, id, name, selectTimeId);
    }

    /**
     * 日期下拉选择 跳转事件
     *
     */
    private void timeSwitchClickEvent() {
        time_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the popup to the switch text and highlights the last chosen position.
                popup.selectYears(time_switch, time_switch_position);
            }
        });

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps popup rows to time types 0, 1, 3, 4 and 5; for example row 3 (近1月) sets
                // time type 4. An unknown row leaves the text and type unchanged but still
                // triggers a request.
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
                // Stored so the next open of the popup starts on this row.
                time_switch_position = position;
                requestExpenses();
                popup.dismiss();
            }
        });
    }

    /**
     * 条目 点击跳转 事件
     */
    private void recycleViewItemClickEvent() {
        commonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Redraws the list before leaving, then opens the details screen for the tapped
                // group's id and name.
                recycleView.getAdapter().notifyDataSetChanged();
                JumpToNextActivity(data_recycle.get(position).getGroupId(), data_recycle.get(position).getName());
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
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

    /**
     * radioGroup选择事件
     */
    private void radioGroupClickEvent() {
        control_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tst.showNoIPad(getActivity());
                if (checkedId == R.id.expenses_main_customer) {
                    jumpFlag = 0;  //客户
                } else if (checkedId == R.id.expenses_main_category) {
                    jumpFlag = 1;  //类别
                } else if (checkedId == R.id.expenses_main_account) {
                    jumpFlag = 2;  //账户
                }
                // The request runs before the header swap, so its clearClickEffect acts on the
                // adapter of the previous grouping.
                requestExpenses();
                setRecycleHeadView();
            }
        });
    }

    /**
     * 恢复点击前状态效果
     */
    private void clearClickEffect() {
        // Clears highlight on whichever adapter matches the grouping, then redraws the attached
        // adapter.
        if (jumpFlag == 2) {
            commonAdapter_account.clearHightLight();
        } else {
            commonAdapter.clearHightLight();
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 请求 支出
     */
    private void requestExpenses() {
        // Resets click highlight, spinner, lists and sort icons before building parameters, so the
        // UI shows an empty, default-ordered state while the request is in flight.
        clearClickEffect();  //清除点击效果
        showRefreshing();
        clearOldData();
        setSortFlagDefault();
        setReqMap();
        // Captured by the three callbacks to tell whether this is still the newest request.
        final int seq = ++requestSeq;
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (seq != requestSeq) {
                    return;
                }
                // Clears again so the rows and slices reflect only this response.
                clearOldData();
                baseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<EmpPaymentSummaryBean>>(){}.getType());
                empPaymentSummaryBean = baseRequestBean.getContent();

                // A missing balancePayments block shows the no-data view; a present but empty item
                // list keeps the list view and shows a zero chart.
                if (empPaymentSummaryBean.getBalancePayments() != null) {
                    showNullDataView(false,R.string.page_prompt_no_data,0);
                    paymentGroupItems = empPaymentSummaryBean.getBalancePayments().getItems();
                    if (paymentGroupItems == null || paymentGroupItems.isEmpty()) {
                        mChart.setNoDataChart("￥0");
                    } else {
                        setExpensesData();
                    }
                } else {
                    showNullDataView(true, R.string.page_prompt_no_data,0);
                    mChart.setNoDataChart("￥0");
                }
            }

            @Override
            public void onError(String result) {
                if (seq != requestSeq) {
                    return;
                }
                // Network or server failure shows the chart's default state and leaves the lists
                // empty.
                mChart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                if (seq != requestSeq) {
                    return;
                }
                // Ends the spinner and redraws the list whether the call succeeded or failed.
                refreshFinished();
                recycleView.getAdapter().notifyDataSetChanged();
            }
        }, "api/FinanceReport/GetEmpPaymentSummary", reqMap);
    }

    /**
     * 设置给服务器发送请求的数据
     */
    private void setReqMap() {
        reqMap.clear();
        if (currentStore != null) {
            reqMap.put("storeId", currentStore.getStoreId());
        } else {
            // An empty storeId requests totals across all stores.
            reqMap.put("storeId", "");
        }
        reqMap.put("paymentType", String.valueOf(1)); //1支出
        reqMap.put("groupType", String.valueOf(jumpFlag)); //0客户  ｜1类别  ｜ 2账户
        // Returns the start and end of the chosen range as two strings, used as timeFrom and
        // timeTo.
        String[] str = DateUtils.selectTimeString(selectTimeId);
        reqMap.put("timeFrom", str[0]);
        reqMap.put("timeTo", str[1]);
    }

    /**
     *
     * 设置分页和排序信息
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
     * 清空旧数据
     */
    private void clearOldData() {
        // All three lists must be cleared together so labels, values and rows stay in step.
        xList.clear();
        yList.clear();
        data_recycle.clear();
    }

    /**
     * 设置 默认排序标志
     */
    private void setSortFlagDefault() {
        // Reset on each request because the new rows arrive in the sorted order and the icons must
        // match that order.
        desc = true;    //降序
        //排序图标设为默认 降序
        orderImage.setImageResource(R.drawable.sort_gray_up);
        orderImageDesc.setImageResource(R.drawable.sort_red_down);
        orderImage1.setImageResource(R.drawable.sort_gray_up);
        orderImageDesc1.setImageResource(R.drawable.sort_red_down);
    }

    /**
     * 设置 支出数据
     */
    private void setExpensesData() {
        // The customer search list is rebuilt only for the customer grouping.
        if (jumpFlag == 0) {
            customerList.clear();
        }

        double total = empPaymentSummaryBean.getTotal();
        String totalText = "￥" + NumberUtils.string3Dot(total);
        // Sorts the groups by their natural ordering before slicing, so the first six positions
        // get their own pie slices.
        Collections.sort(paymentGroupItems);
        double counts6 = 0;
        for (int i = 0; i < paymentGroupItems.size(); i++) {
            EmpPaymentSummaryBean.PaymentGroupItem temp = paymentGroupItems.get(i);
            double amount = temp.getSubtotal();
            // Positions 0 to 5 each get a slice when positive; position 6 adds one 其他 slice worth
            // total minus those six, e.g. total 1000 with six slices summing 850 gives 150.
            // Positions count every item, including skipped non-positive ones, and the 其他 slice is
            // added only when position 6 itself is positive; every positive item also becomes a
            // list row.
            if (amount > 0) {
                //设置饼状图数据
                if (i < 6) {
                    counts6 += amount;
                    xList.add(temp.getGroupName());
                    yList.add((float)amount);
                } else if (i == 6) {
                    xList.add("其他");
                    double otherTotal = total - counts6;
                    yList.add((float)otherTotal);
                }

                //添加列表数据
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
        // Draws the chart with the formatted total as centre text only when the total is positive;
        // otherwise a zero chart.
        if (total > 0) {
            initPieChart(totalText);
        } else {
            mChart.setNoDataChart("￥0");
        }
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 升序
     */
    private void sortDataAsc() {
        // Reverses IncomeExpensesModel's natural ordering; the list shown is re-rendered in place.
        Collections.sort(data_recycle, Collections.reverseOrder());
        recycleView.getAdapter().notifyDataSetChanged();
    }
    /**
     * 降序
     */
    private void sortDataDesc() {
        // Uses IncomeExpensesModel's natural ordering, which is also the state every new request
        // starts in.
        Collections.sort(data_recycle);
        recycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so its contents change on later customer requests.
     */
    public List<SearchBean> getSearchList() {
        return customerList;
    }
    /**
     * Exposes the current time type, e.g. 3 for the default 近7天 range.
     */
    public int getSelectTimeId() {
        return selectTimeId;
    }
}
