/*
 * Shows a store's customers ranked by their share of purchase count, purchase amount or profit, as
 * a pie chart above a sortable list, for a chosen time range. The radio group sets selectTab, and
 * each tab has its own request method, response parser, item list and adapter. Resume,
 * pull-to-refresh, a date choice and a store choice all call the request method of the current
 * tab. Each request cancels the previous one, clears all three lists and resets the sort arrows.
 * The parser then refills one list, puts that list's adapter into the recycler view and rebuilds
 * the chart's parallel label and value lists, and header taps re-sort the shown list in place.
 */
package com.hd.ytb.fragments.fragment_sale;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_sale.CustomerBuyInfoActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_sale.CustomerAmountPercentage;
import com.hd.ytb.bean.bean_sale.CustomerCountPercentage;
import com.hd.ytb.bean.bean_sale.CustomerProfitPercentage;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.SortType;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomPieChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.hd.ytb.views.SelectTimePopup;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 客户销售占比界面
 */

public class CustomerProportionFragment extends SwipeRefreshWithCollapsingFragment implements View.OnClickListener {

    /**
     * Heading above the pie chart. The parsers and onStoreSelect write the store name (or
     * all_store_title), then the separator, then the caption of the current tab into it.
     */
    private TextView txt_piechart_center_title;

    private RadioGroup rg_left_label;
    /**
     * Indexed by tab number, so rbtn_array[selectTab] is the button of the current tab. The profit
     * permission check relies on this to check the previous button again.
     */
    private RadioButton[] rbtn_array = new RadioButton[3];

    private HeaderRecyclerView recycleview;

    /**
     * These header views are bound in initRecyclerViewHeaderView, not in initView. txt_buycount
     * carries the caption of the value column, and the up and down views carry the sort arrows of
     * the two sortable columns.
     */
    private TextView txt_buycount;
    private TextView txt_buycount_up;
    private TextView txt_buycount_down;
    private TextView txt_index_change_up;
    private TextView txt_index_change_down;

    //这是三个标签页面的编号
    private final static int TAB_COUNT = 0;
    private final static int TAB_MONERY = 1;
    private final static int TAB_PROFIT = 2;
    /**
     * Current tab: 0 count, 1 amount, 2 profit. Every reload branch in this class treats any value
     * other than 0 and 1 as the profit tab.
     */
    private int selectTab = 0;

    private TextView txt_date_select_title;
    /**
     * Position picked in the date popup, expected 0 to 4. The starting value 2 maps to the
     * last-seven-days range in initDateString.
     */
    private int selectDateType = 2;
    private SelectTimePopup selectTimePopup;

    private CustomPieChart piechart;
    /**
     * Parallel lists given to the pie chart: xList holds slice labels and yList the value at the
     * same index. After a successful non-empty parse they hold at most seven entries.
     */
    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();
    /**
     * Text drawn in the middle of the pie chart, built from the total the server returns for the
     * current tab.
     */
    private String chartCenterTitle = "";
    /**
     * Sort state of the value column and of the ranking-change column. At most one shows a
     * direction at a time, because tapping one header sets the other to NONE. After each load the
     * value column is REVERSE_ORDER and the ranking column is NONE.
     */
    private SortType buy_count_sort = SortType.REVERSE_ORDER;
    private SortType index_change_count_sort = SortType.NONE;

    /**
     * Query range sent as TimeFrom and TimeTo. initDateString overwrites both from DateUtils for
     * the current selectDateType.
     */
    private String TimeFrom = "2016-07-12T13:50:46.6178592+08:00";
    private String TimeTo = "2016-07-12T13:50:46.6178592+08:00";

    /**
     * Each list is the backing data of the adapter declared after it. The parsers refill and the
     * sort methods reorder these lists in place, so the same list objects stay bound and a
     * notifyDataSetChanged call is enough to show the change.
     */
    private List<CustomerCountPercentage.ContentBean.ItemsBean> countList = new ArrayList<>();
    private CustomCommonAdapter countCommonAdapter;
    private List<CustomerAmountPercentage.ContentBean.ItemsBean> amountList = new ArrayList<>();
    private CustomCommonAdapter amountCommonAdapter;
    private List<CustomerProfitPercentage.ContentBean.ItemsBean> profitList = new ArrayList<>();
    private CustomCommonAdapter profitCustomCommonAdapter;

    /**
     * Holds only the most recent request. Each request method cancels the one held here before
     * storing its own.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments
     * from it.
     */
    public static CustomerProportionFragment newInstance() {
        CustomerProportionFragment customerProportionFragment = new CustomerProportionFragment();
        Bundle bundle = new Bundle();
        customerProportionFragment.setArguments(bundle);
        return customerProportionFragment;
    }

    /**
     * 清理饼状图表的值
     */
    private void clearChartValue() {
        // Labels and values are cleared together so that they stay aligned by index when the next
        // parse appends to them.
        xList.clear();
        yList.clear();
    }

    /**
     * 刷新饼状图表的显示
     */
    private void refreshChart() {
        // Pushes chartCenterTitle and the current xList and yList to the chart; callers fill all
        // three before calling this.
        piechart.setCenterText(chartCenterTitle);
        piechart.setChartData(xList, yList);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_proportion;
    }

    @Override
    public void initView() {
        super.initView();

        rg_left_label = (RadioGroup) parentView.findViewById(R.id.rg_left_label);
        rbtn_array[0] = (RadioButton) parentView.findViewById(R.id.rbtn_first);
        rbtn_array[1] = (RadioButton) parentView.findViewById(R.id.rbtn_second);
        rbtn_array[2] = (RadioButton) parentView.findViewById(R.id.rbtn_third);
        txt_piechart_center_title = (TextView) parentView.findViewById(R.id.txt_piechart_center_title);

        txt_date_select_title = (TextView) parentView.findViewById(R.id.txt_date_select_title);
        piechart = (CustomPieChart) parentView.findViewById(R.id.piechart);

        recycleview = (HeaderRecyclerView) parentView.findViewById(R.id.recycleview);

        // Order matters here. The adapters must exist before initRecyclerViewData installs
        // countCommonAdapter, and the sort arrow views only exist once that method has inflated
        // the list header, so updateSortIcon has to run after it.
        initAllAdapter();
        initRecyclerViewData();
        updateSortIcon();
        piechart.setCenterTextSize(16);
    }

    @Override
    public void initEvent() {
        // Each case loads only when the checked button differs from selectTab. Re-checking the
        // current tab therefore does nothing beyond the warning toast above.
        rg_left_label.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //屏蔽有关pad才能使用的功能
                showNoIpadWarnMsg(getActivity(), null);
                switch (checkedId) {
                    //购买笔数
                    case R.id.rbtn_first:
                        if (selectTab != 0) {
                            // The caption of the value column follows the tab: buy count, buy
                            // amount or profit.
                            txt_buycount.setText(R.string.buy_count);
                            selectTab = 0;
                            getCustomerCountProportion();
                        }
                        break;
                    //购买金额
                    case R.id.rbtn_second:
                        if (selectTab != 1) {
                            selectTab = 1;
                            txt_buycount.setText(R.string.buy_monery);
                            getCustomerAmountProportion();
                        }
                        break;
                    //购买利润排名
                    case R.id.rbtn_third:
                        if (selectTab != 2) {
                            //判断是否具有利润权限，如果具有就切换，否则就把rbtn_array中原来的选项重新选中
                            if (StaffPermissionUtil.hasAuthority(PermissionStatus.Profits)) {
                                selectTab = 2;
                                txt_buycount.setText(R.string.profitpush_title);
                                getCustomerProfitProportion();
                            } else {
                                // Without Profits authority the button of the previous tab is
                                // checked again. That fires this listener once more with the old
                                // button's id, and its selectTab guard stops a second load.
                                rbtn_array[selectTab].setChecked(true);
                                Tst.showCenter(getActivity(), getString(R.string.permission_no_profit));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        txt_date_select_title.setOnClickListener(this);
    }

    /**
     * 清除所有的选中位置
     */
    private void clearAllSelectPositionHightLight() {
        // Highlights are cleared in all three adapters, not only in the visible one, because the
        // next parse may put any of them into the recycler view.
        countCommonAdapter.clearHightLight();
        amountCommonAdapter.clearHightLight();
        profitCustomCommonAdapter.clearHightLight();
    }

    @Override
    public void initValue() {
        // Sets the date heading and TimeFrom and TimeTo from the current selectDateType, which is
        // 2 (last seven days) until the popup changes it.
        initDateString();
    }

    @Override
    public void onResume() {
        super.onResume();

        //每次恢复页面都加载
        if (selectTab == 0) {
            getCustomerCountProportion();
        } else if (selectTab == 1) {
            getCustomerAmountProportion();
        } else {
            getCustomerProfitProportion();
        }
    }



    /**
     * 根据列表中的数据进行显示EmptyView
     */
    private void showOrHideNoDataView(List list) {
        // Null and empty lists both show the no-data view with page_prompt_no_data; any item hides
        // it.
        if (list == null || list.size() == 0) {
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        } else {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
        }
    }

    private void resetUpAndDown() {
        // Only the arrows change here; the list keeps whatever order the server returned, which
        // these arrows present as the value column in descending order.
        buy_count_sort = SortType.REVERSE_ORDER;
        index_change_count_sort = SortType.NONE;
        updateSortIcon();
    }

    private void updateSortIcon() {
        //购买数的顺序逆序
        if (buy_count_sort == SortType.ORDER) {
            txt_buycount_up.setBackgroundResource(R.drawable.sort_red_up);
            txt_buycount_down.setBackgroundResource(R.drawable.sort_gray_down);
        } else if (buy_count_sort == SortType.REVERSE_ORDER) {
            txt_buycount_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_buycount_down.setBackgroundResource(R.drawable.sort_red_down);
        } else {
            txt_buycount_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_buycount_down.setBackgroundResource(R.drawable.sort_gray_down);
        }

        //幅度的顺序逆序
        if (index_change_count_sort == SortType.ORDER) {
            txt_index_change_up.setBackgroundResource(R.drawable.sort_red_up);
            txt_index_change_down.setBackgroundResource(R.drawable.sort_gray_down);
        } else if (index_change_count_sort == SortType.REVERSE_ORDER) {
            txt_index_change_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_index_change_down.setBackgroundResource(R.drawable.sort_red_down);
        } else {
            txt_index_change_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_index_change_down.setBackgroundResource(R.drawable.sort_gray_down);
        }
    }

    private void initRecyclerViewData() {
        // The header is inflated with the recycler as parent but not attached. This gives it the
        // recycler's layout params, and setHeaderView then adds it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_sale, recycleview, false);

        // Binds txt_buycount and the arrow views. Any code touching them, such as updateSortIcon,
        // must run after this.
        initRecyclerViewHeaderView(headView);
        // 设置HeaderView和适配器
        recycleview.setHeaderView(headView);
        // The count adapter is the initial one. Each parser puts its own tab's adapter in on
        // success.
        recycleview.setAdapter(countCommonAdapter);
    }

    private void initRecyclerViewHeaderView(View view) {
        View txt_header_index = view.findViewById(R.id.txt_header_index);
        RelativeLayout rlayout_count = (RelativeLayout) view.findViewById(R.id.rlayout_count);
        txt_buycount = (TextView) view.findViewById(R.id.txt_buycount);
        txt_buycount_up = (TextView) view.findViewById(R.id.txt_buycount_up);
        txt_buycount_down = (TextView) view.findViewById(R.id.txt_buycount_down);
        View txt_header_percentage = view.findViewById(R.id.txt_header_percentage);
        RelativeLayout rlayout_index_change = (RelativeLayout) view.findViewById(R.id.rlayout_index_change);
        txt_index_change_up = (TextView) view.findViewById(R.id.txt_index_change_up);
        txt_index_change_down = (TextView) view.findViewById(R.id.txt_index_change_down);

        txt_header_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlayout_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles NONE to ORDER, ORDER to REVERSE_ORDER and REVERSE_ORDER back to ORDER.
                // Because a load leaves this at REVERSE_ORDER, the first tap after a load sorts in
                // ascending order.
                buy_count_sort = buy_count_sort == SortType.NONE ? SortType.ORDER : buy_count_sort == SortType.ORDER ?
                        SortType.REVERSE_ORDER : SortType.ORDER;
                // The ranking column loses its arrow so that only one column shows an active sort.
                index_change_count_sort = SortType.NONE;
                updateSortIcon();

                // Picks the sorter of the visible tab. The cycle above never yields NONE, so the
                // else branch here always means REVERSE_ORDER.
                if (selectTab == 0) {
                    if (buy_count_sort == SortType.ORDER) {
                        countCountOrder();
                    } else {
                        countCountReverseOrder();
                    }
                } else if (selectTab == 1) {
                    if (buy_count_sort == SortType.ORDER) {
                        amountCountOrder();
                    } else {
                        amountCountReverseOrder();
                    }
                } else {
                    if (buy_count_sort == SortType.ORDER) {
                        profitOrder();
                    } else {
                        profitReverseOrder();
                    }
                }
            }
        });

        txt_header_percentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        rlayout_index_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cycle as the value column. This column starts at NONE after a load, so its
                // first tap also gives ORDER, sorting ranking changes in ascending order.
                index_change_count_sort
                        = index_change_count_sort.equals(SortType.NONE) ? SortType.ORDER : index_change_count_sort.equals(SortType.ORDER)
                        ? SortType.REVERSE_ORDER : SortType.ORDER;

                // The value column loses its arrow while the ranking column is sorted.
                buy_count_sort = SortType.NONE;
                updateSortIcon();

                if (selectTab == 0) {
                    if (index_change_count_sort == SortType.ORDER) {
                        countRankingOrder();
                    } else {
                        countRankingReverseOrder();
                    }
                } else if (selectTab == 1) {
                    if (index_change_count_sort == SortType.ORDER) {
                        amountRankingOrder();
                    } else {
                        amountRankingReverseOrder();
                    }
                } else {
                    if (index_change_count_sort == SortType.ORDER) {
                        profitRankingOrder();
                    } else {
                        profitRankingReverseOrder();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_date_select_title:
                // The popup is built on the first tap and reused afterwards, keeping its item
                // listener.
                if (selectTimePopup == null) {
                    showSelectTimeWindow();
                }
                // Opens the popup on the date heading, marking the current selectDateType as
                // selected.
                showTimeSelect();
                break;
            default:
                break;
        }
    }

    private void showSelectTimeWindow() {
        selectTimePopup = new SelectTimePopup(getActivity());
        selectTimePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup position is stored as selectDateType, so the order of the popup items
                // must match the branches of initDateString.
                selectDateType = position;
                selectTimePopup.dismiss();
                initDateChangeRequest();
            }
        });
    }

    private void showTimeSelect() {
        selectTimePopup.selectYears(txt_date_select_title, selectDateType);
    }

    /**
     * Recomputes the shared range and reloads only the current tab. The other tabs use the new
     * range the next time they are selected, since TimeFrom and TimeTo are shared fields.
     */
    private void initDateChangeRequest() {
        initDateString();
        if (selectTab == 0) {
            getCustomerCountProportion();
        } else if (selectTab == 1) {
            getCustomerAmountProportion();
        } else {
            getCustomerProfitProportion();
        }
    }

    /**
     * Maps the popup position to a DateUtils selector: 0 to 0, 1 to 1, 2 to 3, 3 to 4, and any
     * other value to 5. Element 0 of the returned array becomes TimeFrom and element 1 becomes
     * TimeTo. For the starting value 2, selectTimeString(3) is called once for each bound.
     */
    private void initDateString() {
        if (selectDateType == 0) {
            txt_date_select_title.setText(R.string.today);
            TimeFrom = DateUtils.selectTimeString(0)[0];
            TimeTo = DateUtils.selectTimeString(0)[1];
        } else if (selectDateType == 1) {
            txt_date_select_title.setText(R.string.yesterday);
            TimeFrom = DateUtils.selectTimeString(1)[0];
            TimeTo = DateUtils.selectTimeString(1)[1];
        } else if (selectDateType == 2) {
            txt_date_select_title.setText(R.string.last_seven_days);
            TimeFrom = DateUtils.selectTimeString(3)[0];
            TimeTo = DateUtils.selectTimeString(3)[1];
        } else if (selectDateType == 3) {
            txt_date_select_title.setText(R.string.last_month);
            TimeFrom = DateUtils.selectTimeString(4)[0];
            TimeTo = DateUtils.selectTimeString(4)[1];
        } else {
            txt_date_select_title.setText(R.string.last_year);
            TimeFrom = DateUtils.selectTimeString(5)[0];
            TimeTo = DateUtils.selectTimeString(5)[1];
        }
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reloads the visible tab with the current store and range.
        if (selectTab == 0) {
            getCustomerCountProportion();
        } else if (selectTab == 1) {
            getCustomerAmountProportion();
        } else {
            getCustomerProfitProportion();
        }
    }

//    =======================================购买次数 start================================================


    /**
     * 购买次数的获取占比
     */
    private void getCustomerCountProportion() {
        // 取消上个请求
        cancelLastNetWorkRequest();
        // 显示刷新中状态
        showRefreshing();
        // 每次请求都初始化这个列表状态
        clearListDate();

        // Row highlights are dropped so that no row stays marked after the list is refilled.
        clearAllSelectPositionHightLight();

        Map<String, String> map = new HashMap<>();
        // currentStore belongs to the base class. When it is null, the place_string resource is
        // sent as StoreId.
        if (currentStore != null) {
            map.put("StoreId", currentStore.getStoreId());
        } else {
            map.put("StoreId", getResources().getString(R.string.place_string));
        }
        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        // The handle is stored so that the next request or onDestroyView can cancel this one.
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // Parsing runs after the base listener's own success handling.
                resolveGetCustomerCountProportionResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);

                // On failure the chart shows its default look, and the list stays empty because
                // clearListDate emptied it before the request.
                piechart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                // Called after both success and error; it ends the refreshing state that
                // showRefreshing started.
                refreshFinished();
            }
        }, "api/SalesOrder/GetCustomerCountPercentages", map);
    }

    private void initAllAdapter() {
        // All three adapters share one item layout and one column scheme: a colored index and
        // name, the value, its percentage, and the ranking change with an arrow.
        countCommonAdapter = new CustomCommonAdapter<CustomerCountPercentage.ContentBean.ItemsBean>(getActivity(), R.layout.item_style_and_customer_accounting, countList) {
            @Override
            protected void convertView(ViewHolder holder, CustomerCountPercentage.ContentBean.ItemsBean itemsBean, int position) {
                // The title is the place_string resource, then sortIndex, a dot and the customer
                // name.
                String title = getResources().getString(R.string.place_string) + itemsBean.getSortIndex() + "." + itemsBean.getCustomerName();
                TextView txt_item_one = holder.getView(R.id.txt_item_one);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);
                int pointPosition = title.indexOf(".");
                int tempPosition;
                // The color index is sortIndex minus one, clamped to the last color. With a
                // five-color array, sortIndex 2 uses colors[1] and sortIndex 9 uses colors[4].
                if (itemsBean.getSortIndex() - 1 < colors.length) {
                    tempPosition = itemsBean.getSortIndex() - 1;
                } else {
                    tempPosition = colors.length - 1;
                }
                // The span runs from the start through the first dot, so the index and dot take
                // the slice color while the name keeps the default text color.
                spannableString.setSpan(new ForegroundColorSpan(colors[tempPosition]), 0, pointPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_item_one.setText(spannableString);

                holder.setText(R.id.txt_item_two, getResources().getString(R.string.place_string) + itemsBean.getCount());
                holder.setText(R.id.txt_item_three, NumberUtils.getPercentString(itemsBean.getCountPercentages()));
                TextView rankingTextView = holder.getView(R.id.txt_item_four);
                // Drawables are cleared first because rows are recycled. Without this, a
                // zero-ranking row could keep an arrow from the item it showed before.
                rankingTextView.setCompoundDrawables(null, null, null, null);
                Drawable left_up = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_up);
                Drawable left_down = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_down);
                // setCompoundDrawables draws with each drawable's own bounds, so the bounds are
                // set to the minimum size here.
                left_up.setBounds(0, 0, left_up.getMinimumWidth(), left_up.getMinimumHeight());
                left_down.setBounds(0, 0, left_down.getMinimumWidth(), left_down.getMinimumHeight());

                // Zero shows "---" with no arrow. A positive value shows the number with the up
                // arrow, and a negative value shows its absolute value with the down arrow, so -3
                // shows 3 with the down arrow.
                if (itemsBean.getCountRanking() == 0) {
                    rankingTextView.setText("---");
                } else if (itemsBean.getCountRanking() > 0) {
                    String ranking = getResources().getString(R.string.place_string) + itemsBean.getCountRanking();
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_up, null, null, null);
                } else {
                    String ranking = getResources().getString(R.string.place_string) + Math.abs(itemsBean.getCountRanking());
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_down, null, null, null);
                }
            }
        };

        countCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int p) {
                // Repaints the current adapter, then opens CustomerBuyInfoActivity with this
                // customer's id and name and currentStore. o is the bound item, cast to this
                // adapter's bean type.
                recycleview.getAdapter().notifyDataSetChanged();
                CustomerBuyInfoActivity.actionStart(getActivity(), ((CustomerCountPercentage.ContentBean.ItemsBean) o).getCustomerId(),
                        ((CustomerCountPercentage.ContentBean.ItemsBean) o).getCustomerName(), currentStore);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int p) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // Same scheme as the count adapter, except that the value column shows the amount through
        // string3Dot and a zero ranking uses the three_line_char resource.
        amountCommonAdapter = new CustomCommonAdapter<CustomerAmountPercentage.ContentBean.ItemsBean>(getActivity(), R.layout.item_style_and_customer_accounting, amountList) {
            @Override
            protected void convertView(ViewHolder holder, CustomerAmountPercentage.ContentBean.ItemsBean itemsBean, int position) {
                String title = getResources().getString(R.string.place_string) + itemsBean.getSortIndex() + "." + itemsBean.getCustomerName();
                TextView txt_item_one = holder.getView(R.id.txt_item_one);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);

                int pointPosition = title.indexOf(".");
                int tempPosition;
                if (itemsBean.getSortIndex() - 1 < colors.length) {
                    tempPosition = itemsBean.getSortIndex() - 1;
                } else {
                    tempPosition = colors.length - 1;
                }
                spannableString.setSpan(new ForegroundColorSpan(colors[tempPosition]), 0, pointPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_item_one.setText(spannableString);

                holder.setText(R.id.txt_item_two, getResources().getString(R.string.place_string) + NumberUtils.string3Dot(itemsBean.getAmount()));
                holder.setText(R.id.txt_item_three, NumberUtils.getPercentString(itemsBean.getAmountPercentages()));
                TextView rankingTextView = holder.getView(R.id.txt_item_four);
                rankingTextView.setCompoundDrawables(null, null, null, null);
                Drawable left_up = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_up);
                Drawable left_down = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_down);
                left_up.setBounds(0, 0, left_up.getMinimumWidth(), left_up.getMinimumHeight());
                left_down.setBounds(0, 0, left_down.getMinimumWidth(), left_down.getMinimumHeight());

                // Ranking display follows the same three cases as the count rows, using
                // getAmountRanking.
                if (itemsBean.getAmountRanking() == 0) {
                    rankingTextView.setText(R.string.three_line_char);
                } else if (itemsBean.getAmountRanking() > 0) {
                    String ranking = getResources().getString(R.string.place_string) + itemsBean.getAmountRanking();
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_up, null, null, null);
                } else {
                    String ranking = getResources().getString(R.string.place_string) + Math.abs(itemsBean.getAmountRanking());
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_down, null, null, null);
                }
            }
        };

        amountCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int p) {
                recycleview.getAdapter().notifyDataSetChanged();
                // Opens the detail screen for the tapped amount item, with the same arguments as
                // the count adapter.
                CustomerBuyInfoActivity.actionStart(getActivity(), ((CustomerAmountPercentage.ContentBean.ItemsBean) o).getCustomerId(),
                        ((CustomerAmountPercentage.ContentBean.ItemsBean) o).getCustomerName(), currentStore);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int p) {
                return false;
            }
        });

        // Same scheme again. The profit value is formatted by string3Dot with no place_string
        // prefix.
        profitCustomCommonAdapter = new CustomCommonAdapter<CustomerProfitPercentage.ContentBean.ItemsBean>(getActivity(), R.layout.item_style_and_customer_accounting, profitList) {
            @Override
            protected void convertView(ViewHolder holder, CustomerProfitPercentage.ContentBean.ItemsBean itemsBean, int position) {
                String title = getResources().getString(R.string.place_string) + itemsBean.getSortIndex() + "." + itemsBean.getCustomerName();
                TextView txt_item_one = holder.getView(R.id.txt_item_one);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);

                int pointPosition = title.indexOf(".");
                int tempPosition;
                if (itemsBean.getSortIndex() - 1 < colors.length) {
                    tempPosition = itemsBean.getSortIndex() - 1;
                } else {
                    tempPosition = colors.length - 1;
                }
                spannableString.setSpan(new ForegroundColorSpan(colors[tempPosition]), 0, pointPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_item_one.setText(spannableString);
                holder.setText(R.id.txt_item_two, NumberUtils.string3Dot(itemsBean.getProfit()));
                holder.setText(R.id.txt_item_three, NumberUtils.getPercentString(itemsBean.getProfitPercentages()));
                TextView rankingTextView = holder.getView(R.id.txt_item_four);
                rankingTextView.setCompoundDrawables(null, null, null, null);
                Drawable left_up = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_up);
                Drawable left_down = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_down);
                left_up.setBounds(0, 0, left_up.getMinimumWidth(), left_up.getMinimumHeight());
                left_down.setBounds(0, 0, left_down.getMinimumWidth(), left_down.getMinimumHeight());

                // Zero, positive and negative profit rankings get the same text and arrow
                // treatment as the other two adapters.
                if (itemsBean.getProfitRanking() == 0) {
                    rankingTextView.setText(R.string.three_line_char);
                } else if (itemsBean.getProfitRanking() > 0) {
                    String ranking = getResources().getString(R.string.place_string) + itemsBean.getProfitRanking();
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_up, null, null, null);
                } else {
                    String ranking = getResources().getString(R.string.place_string) + Math.abs(itemsBean.getProfitRanking());
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_down, null, null, null);
                }
            }
        };

        profitCustomCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int p) {
                recycleview.getAdapter().notifyDataSetChanged();
                // Opens the detail screen for the tapped profit item with currentStore.
                CustomerBuyInfoActivity.actionStart(getActivity(), ((CustomerProfitPercentage.ContentBean.ItemsBean) o).getCustomerId(),
                        ((CustomerProfitPercentage.ContentBean.ItemsBean) o).getCustomerName(), currentStore);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int p) {
                return false;
            }
        });
    }

    /**
     * Sorts countList in place by purchase count, in ascending order. It then notifies whatever
     * adapter the recycler holds, which is countCommonAdapter after a successful count load.
     */
    private void countCountOrder() {
        Collections.sort(countList, new Comparator<CustomerCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerCountPercentage.ContentBean.ItemsBean vo1, CustomerCountPercentage.ContentBean.ItemsBean vo2) {
                return vo1.getCount() - vo2.getCount();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by purchase count: counts 5, 2 and 9 end up as 9, 5, 2.
     */
    private void countCountReverseOrder() {
        Collections.sort(countList, new Comparator<CustomerCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerCountPercentage.ContentBean.ItemsBean vo1, CustomerCountPercentage.ContentBean.ItemsBean vo2) {
                return vo2.getCount() - vo1.getCount();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }


    /**
     * Ascending by ranking change, so the largest drop comes first: -3, 0, 2.
     */
    private void countRankingOrder() {
        Collections.sort(countList, new Comparator<CustomerCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerCountPercentage.ContentBean.ItemsBean vo1, CustomerCountPercentage.ContentBean.ItemsBean vo2) {
                return vo1.getCountRanking() - vo2.getCountRanking();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by ranking change, so the largest rise comes first: 2, 0, -3.
     */
    private void countRankingReverseOrder() {
        Collections.sort(countList, new Comparator<CustomerCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerCountPercentage.ContentBean.ItemsBean vo1, CustomerCountPercentage.ContentBean.ItemsBean vo2) {
                return vo2.getCountRanking() - vo1.getCountRanking();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }





    /**
     * 展示购买次数的占比——解析接口获取的内容
     */
    private void resolveGetCustomerCountProportionResponseData(String result) {
        // Gson maps the body onto CustomerCountPercentage. A null result or isIsSucceeded false
        // goes to the default chart, and the list stays empty.
        CustomerCountPercentage customerCountPercentage = GsonUtils.getGson().fromJson(result, CustomerCountPercentage.class);
        if (customerCountPercentage != null && customerCountPercentage.isIsSucceeded()) {
            // Heading: the store name or all_store_title, then the separator and customer_buy_per.
            txt_piechart_center_title.setText(currentStore != null ? (currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string
                    .customer_buy_per)) : (getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_buy_per)));

            // The list is refilled in place so that countCommonAdapter, which holds this list,
            // sees the new items.
            countList.clear();
            countList.addAll(customerCountPercentage.getContent().getItems());
            showOrHideNoDataView(countList);
            // Puts the count adapter back in case another tab's adapter was showing.
            recycleview.setAdapter(countCommonAdapter);
            // The arrows are reset because the list now shows the server's order, whatever sort
            // was active before.
            resetUpAndDown();

            // 饼状图表的数据更新
            clearChartValue();
            // The center text is the place_string resource followed by the server's countSum.
            chartCenterTitle = getResources().getString(R.string.place_string) + customerCountPercentage.getContent().getCountSum();
            // The first six items in server order get their own slices, and all later items are
            // summed into one "other" slice. Nine items give six named slices plus "other" holding
            // items seven to nine, seven entries in all. Four items give four slices plus an
            // "other" of 0.
            if (countList.size() > 0) {
                double otherAllSum = 0;

                for (int i = 0; i < countList.size(); i++) {
                    // 保证绘制的饼状图表为7项
                    if (i < 6) {
                        xList.add(countList.get(i).getCustomerName());
                        yList.add((float) countList.get(i).getCountPercentages());
                    } else {
                        otherAllSum += countList.get(i).getCountPercentages();
                    }
                }

                // 添加最后一个元素
                xList.add("other");
                yList.add(((float) otherAllSum));
                refreshChart();
            } else {
                // An empty item list still shows the total as the center text, in the chart's
                // no-data state.
                piechart.setNoDataChart(chartCenterTitle);
            }
        } else {
            // A failed or unparsable response leaves the chart in its default look.
            piechart.setDefaultChart();
        }
    }

//    =======================================购买次数 end================================================

//    =======================================购买金额 start================================================

    /**
     * 购买金额的获取占比
     */
    private void getCustomerAmountProportion() {
        // 取消上个请求
        cancelLastNetWorkRequest();
        // 显示刷新中状态
        showRefreshing();
        // 每次请求都初始化这个列表状态
        clearListDate();
        // Same request steps as the count tab (cancel, refreshing state, clear lists, clear
        // highlights), sent to GetCustomerAmountPercentages.
        clearAllSelectPositionHightLight();

        Map<String, String> map = new HashMap<>();
        if (currentStore != null) {
            map.put("StoreId", currentStore.getStoreId());
        } else {
            map.put("StoreId", getResources().getString(R.string.place_string));
        }

        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The amount parser handles the body.
                resolveGetCustomerAmountProportionResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On failure the chart falls back to its default look.
                piechart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/SalesOrder/GetCustomerAmountPercentages", map);
    }

    private void amountCountOrder() {
        Collections.sort(amountList, new Comparator<CustomerAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerAmountPercentage.ContentBean.ItemsBean vo1, CustomerAmountPercentage.ContentBean.ItemsBean vo2) {
                // Double.compare is used because amounts are doubles. Ascending order, smallest
                // amount first.
                return Double.compare(vo1.getAmount(), vo2.getAmount());
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void amountCountReverseOrder() {
        Collections.sort(amountList, new Comparator<CustomerAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerAmountPercentage.ContentBean.ItemsBean vo1, CustomerAmountPercentage.ContentBean.ItemsBean vo2) {
                // Descending by amount, largest first.
                return Double.compare(vo2.getAmount(), vo1.getAmount());
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void amountRankingOrder() {
        Collections.sort(amountList, new Comparator<CustomerAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerAmountPercentage.ContentBean.ItemsBean vo1, CustomerAmountPercentage.ContentBean.ItemsBean vo2) {
                // Ascending by amount ranking change, so the largest drop comes first.
                return vo1.getAmountRanking() - vo2.getAmountRanking();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void amountRankingReverseOrder() {
        Collections.sort(amountList, new Comparator<CustomerAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerAmountPercentage.ContentBean.ItemsBean vo1, CustomerAmountPercentage.ContentBean.ItemsBean vo2) {
                // Descending by amount ranking change, so the largest rise comes first.
                return vo2.getAmountRanking() - vo1.getAmountRanking();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * 展示购买金额的占比——解析接口获取的内容
     */
    private void resolveGetCustomerAmountProportionResponseData(String result) {
        // Here the arrows reset before parsing, so they are reset on a failed response as well.
        resetUpAndDown();
        CustomerAmountPercentage customerAmountPercentage = GsonUtils.getGson().fromJson(result,
                CustomerAmountPercentage.class);
        // A null parse or isIsSucceeded false goes to the default chart and leaves amountList as
        // clearListDate left it.
        if (customerAmountPercentage != null && customerAmountPercentage.isIsSucceeded()) {
            txt_piechart_center_title.setText(currentStore != null ? (currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string
                    .customer_buy_monery_per)) : (getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string
                    .customer_buy_monery_per)));

            amountList.clear();
            amountList.addAll(customerAmountPercentage.getContent().getItems());
            showOrHideNoDataView(amountList);
            // Puts the amount adapter into the recycler so that the sort methods and the notify
            // calls act on amountList.
            recycleview.setAdapter(amountCommonAdapter);

            clearChartValue();
            // The center text is rmb_char followed by amountSum formatted by string3Dot.
            chartCenterTitle = getString(R.string.rmb_char) + NumberUtils.string3Dot(customerAmountPercentage.getContent().getAmountSum());

            if (amountList.size() > 0) {
                clearChartValue();
                double otherAllSum = 0;

                // Same six-plus-other split as the count tab, using amount percentages. Eight
                // customers give six slices plus "other" summing customers seven and eight.
                for (int i = 0; i < amountList.size(); i++) {
                    if (i < 6) {
                        xList.add(amountList.get(i).getCustomerName());
                        yList.add((float) amountList.get(i).getAmountPercentages());
                    } else {
                        otherAllSum += amountList.get(i).getAmountPercentages();
                    }
                }

                xList.add("other");
                yList.add((float) otherAllSum);

                refreshChart();
            } else {
                // No items: the chart shows its no-data state with the amount total in the middle.
                piechart.setNoDataChart(chartCenterTitle);
            }
        } else {
            piechart.setDefaultChart();
        }
    }

//    =======================================购买金额 end================================================

//    =======================================购买利润 start================================================

    /**
     * 购买利润的获取占比
     */
    private void getCustomerProfitProportion() {
        // 取消上个请求
        cancelLastNetWorkRequest();
        // 显示刷新中状态
        showRefreshing();
        // 每次请求都初始化这个列表状态
        clearListDate();
        // Same request steps as the other tabs, sent to GetCustomerProfitPercentages. selectTab
        // becomes 2 only after the Profits check in initEvent passes.
        clearAllSelectPositionHightLight();

        Map<String, String> map = new HashMap<>();
        if (currentStore != null) {
            map.put("StoreId", currentStore.getStoreId());
        } else {
            map.put("StoreId", getResources().getString(R.string.place_string));
        }
        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The profit parser handles the body.
                resolveGetCustomerProfitProportionResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                piechart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/SalesOrder/GetCustomerProfitPercentages", map);
    }

    private void profitOrder() {
        Collections.sort(profitList, new Comparator<CustomerProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerProfitPercentage.ContentBean.ItemsBean vo1, CustomerProfitPercentage.ContentBean.ItemsBean vo2) {
                // Ascending by profit, smallest profit first.
                return Double.compare(vo1.getProfit(), vo2.getProfit());
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void profitReverseOrder() {
        Collections.sort(profitList, new Comparator<CustomerProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerProfitPercentage.ContentBean.ItemsBean vo1, CustomerProfitPercentage.ContentBean.ItemsBean vo2) {
                // Descending by profit, largest profit first.
                return Double.compare(vo2.getProfit(), vo1.getProfit());
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void profitRankingOrder() {
        Collections.sort(profitList, new Comparator<CustomerProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerProfitPercentage.ContentBean.ItemsBean vo1, CustomerProfitPercentage.ContentBean.ItemsBean vo2) {
                // Ascending by profit ranking change, so the largest drop comes first.
                return vo1.getProfitRanking() - vo2.getProfitRanking();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void profitRankingReverseOrder() {
        Collections.sort(profitList, new Comparator<CustomerProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(CustomerProfitPercentage.ContentBean.ItemsBean vo1, CustomerProfitPercentage.ContentBean.ItemsBean vo2) {
                // Descending by profit ranking change, so the largest rise comes first.
                return vo2.getProfitRanking() - vo1.getProfitRanking();
            }
        });

        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * 展示购买利润的占比——解析接口获取的内容
     */
    private void resolveGetCustomerProfitProportionResponseData(String result) {
        // Gson maps the body onto CustomerProfitPercentage; failure is handled as in the other
        // parsers.
        final CustomerProfitPercentage customerProfitPercentage = GsonUtils.getGson().fromJson(result,
                CustomerProfitPercentage.class);
        if (customerProfitPercentage != null && customerProfitPercentage.isIsSucceeded()) {
            // Heading: the store name or all_store_title, then the separator and
            // customer_buyed_monery_send.
            txt_piechart_center_title.setText(currentStore != null ? (currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string
                    .customer_buyed_monery_send)) : (getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string
                    .customer_buyed_monery_send)));

            profitList.clear();
            profitList.addAll(customerProfitPercentage.getContent().getItems());
            showOrHideNoDataView(profitList);
            // The profit adapter is put in before the arrows are reset, the reverse of the count
            // parser's order.
            recycleview.setAdapter(profitCustomCommonAdapter);
            resetUpAndDown();

            clearChartValue();
            // The center text is rmb_char followed by profitSum formatted by string3Dot.
            chartCenterTitle = getString(R.string.rmb_char) + NumberUtils.string3Dot(customerProfitPercentage.getContent().getProfitSum());

            if (profitList.size() > 0) {
                // Unlike the other two tabs, each profit percentage is multiplied by 1000 before
                // charting, and the "other" sum is scaled the same way. Slice proportions stay the
                // same: 0.25 and 0.05 become 250 and 50, still five to one.
                float otherAllSum = 0;

                for (int i = 0; i < profitList.size(); i++) {
                    if (i < 6) {
                        xList.add(profitList.get(i).getCustomerName());
                        yList.add((float) (profitList.get(i).getProfitPercentages() * 1000));
                    } else {
                        otherAllSum += (profitList.get(i).getProfitPercentages() * 1000);
                    }
                }

                xList.add("other");
                yList.add(otherAllSum);
                refreshChart();
            } else {
                // No items: the chart shows its no-data state with the profit total in the middle.
                piechart.setNoDataChart(chartCenterTitle);
            }
        } else {
            piechart.setDefaultChart();
        }
    }

    /**
     * 每次请求前都初始化列表
     */
    private void clearListDate() {
        // Resets the arrows and clears all three lists, not only the visible one. It then notifies
        // the current adapter so that the old rows disappear while the request runs; this needs
        // the adapter set in initView.
        resetUpAndDown();

        countList.clear();
        amountList.clear();
        profitList.clear();
        recycleview.getAdapter().notifyDataSetChanged();
    }
//    =======================================购买利润 end================================================

    @Override
    public void onDestroyView() {
        // When the view is torn down, the pending request is cancelled and the refreshing state is
        // ended.
        super.onDestroyView();
        cancelLastNetWorkRequest();
        refreshFinished();
    }

    /**
     * requestCancelable is null before the first request. A handle that is already cancelled is
     * left alone.
     */
    private void cancelLastNetWorkRequest() {
        // cancel last network request if necessary
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    @Override
    public void onStoreSelect(Store store) {
        // The base handling runs first. Then the heading for the current tab is set at once, and
        // that tab reloads for the new store; the parser sets the same heading again on success.
        super.onStoreSelect(store);
        if (selectTab == 0) {
            txt_piechart_center_title.setText(currentStore != null ? (currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string
                    .customer_buy_per)) : (getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_buy_per)));
            getCustomerCountProportion();
        } else if (selectTab == 1) {
            txt_piechart_center_title.setText(currentStore != null ? (currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string
                    .customer_buy_monery_per)) : (getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string
                    .customer_buy_monery_per)));
            getCustomerAmountProportion();
        } else {
            txt_piechart_center_title.setText(currentStore != null ? (currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string
                    .customer_buyed_monery_send)) : (getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string
                    .customer_buyed_monery_send)));
            getCustomerProfitProportion();
        }
    }

    /**
     * 提示pad才能显示的功能
     */
    public static void showNoIpadWarnMsg(Context context, List list) {
        // The list argument is not used; only the no-iPad toast is shown for the given context.
        Tst.showNoIPad(context);
    }

    /**
     * Returns the live list bound to the amount adapter, not a copy, so callers see later refills
     * and sorts.
     */
    public List<CustomerAmountPercentage.ContentBean.ItemsBean> getAmountList() {
        return amountList;
    }

    /**
     * Returns the live count list held by countCommonAdapter.
     */
    public List<CustomerCountPercentage.ContentBean.ItemsBean> getCountList() {
        return countList;
    }

    /**
     * Returns the live profit list held by profitCustomCommonAdapter.
     */
    public List<CustomerProfitPercentage.ContentBean.ItemsBean> getProfitList() {
        return profitList;
    }
}
