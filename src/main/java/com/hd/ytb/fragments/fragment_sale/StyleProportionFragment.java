/*
 * Shows each product's share of sales for the selected store and period, as a pie chart above a
 * ranked list, with three tabs: units sold, sales amount and profit. A radio group picks the tab,
 * and the profit tab needs a permission. A popup picks the period, which initDateString turns into
 * the TimeFrom/TimeTo range. Each get...Proportion loader cancels the earlier request, clears the
 * lists and sort arrows, and posts the store id and range. Its resolve method then fills that
 * tab's list, attaches that tab's adapter and rebuilds the shared xList/yList chart data. Taps on
 * the header columns sort the visible list in place. initValue must run before any load, because
 * the loaders use the adapters and chart lists it creates.
 */
package com.hd.ytb.fragments.fragment_sale;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_sale.SingleParagraphSaleActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_sale.ProductAmountPercentage;
import com.hd.ytb.bean.bean_sale.ProductCountPercentage;
import com.hd.ytb.bean.bean_sale.ProductProfitPercentage;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.SortType;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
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

public class StyleProportionFragment extends SwipeRefreshWithCollapsingFragment implements View.OnClickListener {
    /**
     * Tab ids are also indexes into rbtn_array. Their values 0, 1 and 2 must match the order of
     * rbtn_first, rbtn_second and rbtn_third, because the profit permission fallback re-checks
     * rbtn_array[selectTab].
     */
    private static final int TAB_COUNT = 0, TAB_MONERY = 1, TAB_PROFIT = 2;
    private TextView txt_piechart_center_title, txt_date_select_title, txt_buycount;
    private HeaderRecyclerView recycleview;
    private TextView txt_buycount_up, txt_buycount_down;
    private TextView txt_index_change_up, txt_index_change_down;

    private RadioGroup rg_left_label;
    /**
     * Filled in initView in the same order as the tab constants, so a tab id can look up its
     * button.
     */
    private RadioButton[] rbtn_array = new RadioButton[3];
    private int selectTab = TAB_COUNT;
    /**
     * Period chosen in the time popup, stored as the popup row position. initDateString maps it to
     * a label and range, and row clicks pass it on to the detail screen. The starting value 2
     * selects the last-seven-days range.
     */
    private int selectDateType = 2;
    private SelectTimePopup selectTimePopup;
    /**
     * Centre text for the pie chart. For the count tab it is the count total; for amount and
     * profit it is the currency sign plus the formatted total. It is set by each resolve method
     * after clearChartValue.
     */
    private String chartCenterTitle = "";
    /**
     * Sort state of the two sortable header columns. Tapping one column sets the other to NONE, so
     * at most one is active. The starting values match resetUpAndDown, which runs before and after
     * every load.
     */
    private SortType buy_count = SortType.REVERSE_ORDER, index_change_count = SortType.NONE;
    /**
     * Parallel chart lists: xList.get(i) is a slice label and yList.get(i) is its percentage. Both
     * are created in initValue and rebuilt on every successful response.
     */
    private List<String> xList;
    private List<Float> yList;
    /**
     * Handle of the latest request, kept so the next load or onDestroyView can cancel it.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * Range sent as TimeFrom and TimeTo in every request. initDateString replaces these initial
     * values in initValue and on each period change.
     */
    private String TimeFrom = "2016-07-12T13:50:46.6178592+08:00", TimeTo = "2016-07-12T13:50:46.6178592+08:00";
    private CustomPieChart piechart;

    /**
     * Backing lists of the three adapters. They are cleared and refilled in place, never replaced
     * after the adapters exist. countList is reassigned in initValue before initRecyclerViewData
     * builds the adapters, so the count adapter still holds the live list.
     */
    private List<ProductCountPercentage.ContentBean.ItemsBean> countList = new ArrayList<>();
    private List<ProductAmountPercentage.ContentBean.ItemsBean> amountList = new ArrayList<>();
    private List<ProductProfitPercentage.ContentBean.ItemsBean> profitList = new ArrayList<>();
    private CustomCommonAdapter amountCustomCommonAdapter, countCustomCommonAdapter, profitCustomCommonAdapter;


    /**
     * Puts the title into the fragment arguments under the key "title".
     */
    public static StyleProportionFragment newInstance(String mTitle) {
        StyleProportionFragment fragment = new StyleProportionFragment();
        Bundle args = new Bundle();
        args.putString("title", mTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_style_proportion;
    }

    @Override
    public void initView() {
        super.initView();
        txt_piechart_center_title = (TextView) parentView.findViewById(R.id.txt_piechart_center_title);
        txt_date_select_title = (TextView) parentView.findViewById(R.id.txt_date_select_title);
        rg_left_label = (RadioGroup) parentView.findViewById(R.id.rg_left_label);
        // Buttons are stored by tab index rather than only looked up by id, so the permission
        // check can restore the previously selected tab.
        rbtn_array[0] = (RadioButton) parentView.findViewById(R.id.rbtn_first);
        rbtn_array[1] = (RadioButton) parentView.findViewById(R.id.rbtn_second);
        rbtn_array[2] = (RadioButton) parentView.findViewById(R.id.rbtn_third);

        piechart = (CustomPieChart) parentView.findViewById(R.id.piechart);
        recycleview = (HeaderRecyclerView) parentView.findViewById(R.id.recycleview);
        //初始化
        firstLabelClick();
    }

    /**
     * Empties the shared chart lists and blanks the centre text. Resolve methods call this before
     * adding slices, so one chart never mixes data from two responses. It needs xList and yList
     * from initValue.
     */
    private void clearChartValue() {
        xList.clear();
        yList.clear();
        piechart.setCenterText("");
    }

    /**
     * Pushes chartCenterTitle and the filled xList/yList to the chart. Callers fill both lists
     * first.
     */
    private void refreshChart() {
        piechart.setCenterText(chartCenterTitle);
        piechart.setChartData(xList, yList);
    }

    @Override
    public void onRefreshing() {
        // Reloads the active tab. Any selectTab value other than count or amount falls through to
        // the profit loader.
        if (selectTab == TAB_COUNT)
            getGoodsCountProportion();
        else if (selectTab == TAB_MONERY)
            getGoodsAmountProportion();
        else
            getGoodsProfitProportion();
    }

    @Override
    public void initEvent() {
        // Tab switch handler. Each branch does nothing when its tab is already selected, so
        // re-checking the current button does not start a second load.
        rg_left_label.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Called on every checked change, before the tab branch runs.
                CustomerProportionFragment.showNoIpadWarnMsg(getActivity(), null);
                switch (checkedId) {
                    case R.id.rbtn_first:
                        if (selectTab != TAB_COUNT) {

                            firstLabelClick();

                            // selectTab is updated before the load, so later header sorts and
                            // reloads act on the count list.
                            selectTab = TAB_COUNT;
                            // Header value column label for the count tab; the amount and profit
                            // branches set their own labels.
                            txt_buycount.setText("\u9500\u91cf");
                            getGoodsCountProportion();
                        }
                        break;
                    case R.id.rbtn_second:
                        if (selectTab != TAB_MONERY) {
                            selectTab = TAB_MONERY;
                            txt_buycount.setText("\u9500\u552e\u989d");
                            getGoodsAmountProportion();
                        }
                        break;
                    case R.id.rbtn_third:
                        if (selectTab != TAB_PROFIT) {
                            // The profit tab requires the Profits permission. Without it, the
                            // previous tab's button is re-checked. That fires this listener again
                            // with the previous tab's id, and since selectTab already matches,
                            // nothing reloads. selectTab stays unchanged and a centred toast
                            // explains the refusal.
                            if (StaffPermissionUtil.hasAuthority(PermissionStatus.Profits)) {
                                selectTab = TAB_PROFIT;
                                txt_buycount.setText("\u5229\u6da6");
                                getGoodsProfitProportion();
                            } else {
                                rbtn_array[selectTab].setChecked(true);
                                Tst.showCenter(getActivity(), getString(R.string.permission_no_profit));
                            }
                        }
                        break;
                }
            }
        });

        // The period title doubles as the button that opens the time popup, handled in onClick.
        txt_date_select_title.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Runs first so TimeFrom, TimeTo and the period label reflect selectDateType before any
        // request is sent.
        initDateString();

        countList = new ArrayList<>();
        xList = new ArrayList<>();
        yList = new ArrayList<>();

        // Must follow the list creation above, because the count adapter is built on countList.
        // updateSortIcon comes last because the arrow views it styles are found while the header
        // is being built.
        initRecyclerViewData();
        updateSortIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the active tab with the current store and period, so returning to
        // this screen shows fresh data.
        if (selectTab == TAB_COUNT)
            getGoodsCountProportion();
        else if (selectTab == TAB_MONERY)
            getGoodsAmountProportion();
        else
            getGoodsProfitProportion();
    }

    /**
     * Builds all three adapters, sets a vertical layout, adds the sortable header and attaches the
     * count adapter first. Resolve methods later swap adapters with setAdapter while the header
     * stays the same.
     */
    private void initRecyclerViewData() {
        initAllAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        // Inflated against the RecyclerView for layout params but not attached (false);
        // setHeaderView decides where it is placed.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_sale, recycleview, false);
        initRecyclerViewHeaderView(headView);
        recycleview.setHeaderView(headView);

        recycleview.setAdapter(countCustomCommonAdapter);
    }

    /**
     * Builds one adapter per tab, over amountList, countList and profitList, all with the same row
     * layout. Each row shows a coloured "index." prefix, the value, its share and the rank change.
     * Tapping a row opens that product's sale detail.
     */
    private void initAllAdapter() {
        amountCustomCommonAdapter = new CustomCommonAdapter<ProductAmountPercentage.ContentBean.ItemsBean>(getActivity(), R.layout.item_style_and_customer_accounting, amountList) {
            @Override
            protected void convertView(ViewHolder holder, ProductAmountPercentage.ContentBean.ItemsBean itemsBean, int position) {
                // Title is "sortIndex.productNumber"; for example, index 3 and product "A100" give
                // "3.A100".
                String title = itemsBean.getSortIndex() + "." + itemsBean.getProductNumber();

                TextView txt_item_one = (TextView) holder.getView(R.id.txt_item_one);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);

                // The index is an integer, so the first dot always ends the prefix. For "3.A100"
                // this is 1, and the span from 0 to 2 colours "3.".
                int pointPosition = title.indexOf(".");

                int tempPosition;
                // Index 1 takes the first pie colour, so the row colour lines up with the slice
                // order. Indexes past the palette share the last colour: with 7 colours, sortIndex
                // 9 gives 8, which is not below 7, so colors[6] is used.
                if ((itemsBean.getSortIndex() - 1) < colors.length)
                    tempPosition = itemsBean.getSortIndex() - 1;
                else
                    tempPosition = colors.length - 1;

                spannableString.setSpan(new ForegroundColorSpan(colors[tempPosition]),
                        0, pointPosition + 1, SpannedString.SPAN_EXCLUSIVE_EXCLUSIVE);

                txt_item_one.setText(spannableString);

                holder.setText(R.id.txt_item_two, "" + NumberUtils.string3Dot(itemsBean.getAmount()));
                holder.setText(R.id.txt_item_three, NumberUtils.getPercentString(itemsBean.getAmountPercentages()));
                TextView rankingTextView = holder.getView(R.id.txt_item_four);
                // Clears any arrow first, because rows are recycled and a previous binding may
                // have left one.
                rankingTextView.setCompoundDrawables(null, null, null, null);

                Drawable left_up = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_up);
                Drawable left_down = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_down);
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set here to its minimum size. Without this the icons would have empty bounds.
                left_up.setBounds(0, 0, left_up.getMinimumWidth(), left_up.getMinimumHeight());
                left_down.setBounds(0, 0, left_down.getMinimumWidth(), left_down.getMinimumHeight());

                // Rank change: 0 shows the three_line_char string and no icon. A positive value
                // shows place_string plus the number with the up arrow. A negative value shows its
                // absolute value with the down arrow; for example, -3 shows place_string + "3" and
                // the down arrow.
                if (itemsBean.getAmountRanking() == 0) {
                    rankingTextView.setText(R.string.three_line_char);
                } else if (itemsBean.getAmountRanking() > 0) {
                    String ranking = getString(R.string.place_string) + itemsBean.getAmountRanking();
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_up, null, null, null);
                } else {
                    String ranking = getString(R.string.place_string) + Math.abs(itemsBean.getAmountRanking());
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_down, null, null, null);
                }

            }
        };
        // Refreshes the attached adapter, then opens SingleParagraphSaleActivity with the product
        // number and id, the current store and the period position, so the detail screen uses the
        // same filter.
        amountCustomCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();

                SingleParagraphSaleActivity.actionStart(getActivity(),
                        ((ProductAmountPercentage.ContentBean.ItemsBean) o).getProductNumber(),
                        ((ProductAmountPercentage.ContentBean.ItemsBean) o).getProductId(),
                        currentStore, selectDateType);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        // Same row binding as the amount adapter, but using the count, count share and count
        // ranking.
        countCustomCommonAdapter = new CustomCommonAdapter<ProductCountPercentage.ContentBean.ItemsBean>(getActivity(), R.layout.item_style_and_customer_accounting, countList) {
            @Override
            protected void convertView(ViewHolder holder, ProductCountPercentage.ContentBean.ItemsBean itemsBean, int position) {

                String title = itemsBean.getSortIndex() + "." + itemsBean.getProductNumber();

                TextView txt_item_one = (TextView) holder.getView(R.id.txt_item_one);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);

                int pointPosition = title.indexOf(".");

                int tempPosition;
                if ((itemsBean.getSortIndex() - 1) < colors.length)
                    tempPosition = itemsBean.getSortIndex() - 1;
                else
                    tempPosition = colors.length - 1;

                spannableString.setSpan(new ForegroundColorSpan(colors[tempPosition]),
                        0, pointPosition + 1, SpannedString.SPAN_EXCLUSIVE_EXCLUSIVE);

                txt_item_one.setText(spannableString);

                // The count is shown as a plain integer, while amount and profit go through
                // string3Dot formatting.
                holder.setText(R.id.txt_item_two, "" + itemsBean.getCount());
                holder.setText(R.id.txt_item_three, "" + NumberUtils.getPercentString(itemsBean.getCountPercentages()));

                TextView rankingTextView = holder.getView(R.id.txt_item_four);

                rankingTextView.setCompoundDrawables(null, null, null, null);
                Drawable left_up = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_up);
                Drawable left_down = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_down);

                left_up.setBounds(0, 0, left_up.getMinimumWidth(), left_up.getMinimumHeight());
                left_down.setBounds(0, 0, left_down.getMinimumWidth(), left_down.getMinimumHeight());
                if (itemsBean.getCountRanking() == 0) {
                    rankingTextView.setText(R.string.three_line_char);
                } else if (itemsBean.getCountRanking() > 0) {
                    String ranking = getString(R.string.place_string) + itemsBean.getCountRanking();
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_up, null, null, null);
                } else {
                    String ranking = getString(R.string.place_string) + Math.abs(itemsBean.getCountRanking());
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_down, null, null, null);
                }
            }
        };
        countCustomCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();

                SingleParagraphSaleActivity.actionStart(getActivity(),
                        ((ProductCountPercentage.ContentBean.ItemsBean) o).getProductNumber(),
                        ((ProductCountPercentage.ContentBean.ItemsBean) o).getProductId(),
                        currentStore, selectDateType);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        // Profit adapter: same row binding, using profit, profit share and profit ranking.
        profitCustomCommonAdapter = new CustomCommonAdapter<ProductProfitPercentage.ContentBean.ItemsBean>(getActivity(), R.layout.item_style_and_customer_accounting, profitList) {
            @Override
            protected void convertView(ViewHolder holder, ProductProfitPercentage.ContentBean.ItemsBean itemsBean, int position) {

                String title = itemsBean.getSortIndex() + "." + itemsBean.getProductNumber();

                TextView txt_item_one = (TextView) holder.getView(R.id.txt_item_one);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);

                int pointPosition = title.indexOf(".");

                int tempPosition;
                if ((itemsBean.getSortIndex() - 1) < colors.length)
                    tempPosition = itemsBean.getSortIndex() - 1;
                else
                    tempPosition = colors.length - 1;

                spannableString.setSpan(new ForegroundColorSpan(colors[tempPosition]),
                        0, pointPosition + 1, SpannedString.SPAN_EXCLUSIVE_EXCLUSIVE);

                txt_item_one.setText(spannableString);

                holder.setText(R.id.txt_item_two, "" + NumberUtils.string3Dot(itemsBean.getProfit()));
                holder.setText(R.id.txt_item_three, NumberUtils.getPercentString(itemsBean.getProfitPercentages()));

                TextView rankingTextView = holder.getView(R.id.txt_item_four);
                rankingTextView.setCompoundDrawables(null, null, null, null);

                Drawable left_up = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_up);
                Drawable left_down = ContextCompat.getDrawable(getActivity(), R.drawable.sort_icon_down);
                left_up.setBounds(0, 0, left_up.getMinimumWidth(), left_up.getMinimumHeight());
                left_down.setBounds(0, 0, left_down.getMinimumWidth(), left_down.getMinimumHeight());


                if (itemsBean.getProfitRanking() == 0) {
                    rankingTextView.setText(R.string.three_line_char);
                } else if (itemsBean.getProfitRanking() > 0) {
                    String ranking = getString(R.string.place_string) + itemsBean.getProfitRanking();
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_up, null, null, null);
                } else {
                    String ranking = getString(R.string.place_string) + Math.abs(itemsBean.getProfitRanking());
                    rankingTextView.setText(ranking);
                    rankingTextView.setCompoundDrawables(left_down, null, null, null);
                }

            }
        };
        // Same click behaviour as the other two adapters, opening the detail screen for the tapped
        // product.
        profitCustomCommonAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
                SingleParagraphSaleActivity.actionStart(getActivity(),
                        ((ProductProfitPercentage.ContentBean.ItemsBean) o).getProductNumber(),
                        ((ProductProfitPercentage.ContentBean.ItemsBean) o).getProductId(),
                        currentStore, selectDateType);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Paints the header arrows from the sort state. ORDER shows a red up arrow, REVERSE_ORDER a
     * red down arrow, and NONE both gray. It needs the arrow views found in
     * initRecyclerViewHeaderView.
     */
    private void updateSortIcon() {
        if (buy_count == SortType.ORDER) {
            txt_buycount_up.setBackgroundResource(R.drawable.sort_red_up);
            txt_buycount_down.setBackgroundResource(R.drawable.sort_gray_down);
        } else if (buy_count == SortType.REVERSE_ORDER) {
            txt_buycount_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_buycount_down.setBackgroundResource(R.drawable.sort_red_down);
        } else {
            txt_buycount_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_buycount_down.setBackgroundResource(R.drawable.sort_gray_down);
        }

        if (index_change_count == SortType.ORDER) {
            txt_index_change_up.setBackgroundResource(R.drawable.sort_red_up);
            txt_index_change_down.setBackgroundResource(R.drawable.sort_gray_down);
        } else if (index_change_count == SortType.REVERSE_ORDER) {
            txt_index_change_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_index_change_down.setBackgroundResource(R.drawable.sort_red_down);
        } else {
            txt_index_change_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_index_change_down.setBackgroundResource(R.drawable.sort_gray_down);
        }
    }

    /**
     * Finds the header views and keeps the value label and the four arrows in fields for
     * updateSortIcon and the tab handler. It wires the value and ranking columns for sorting; the
     * index and percentage headers get empty handlers.
     */
    private void initRecyclerViewHeaderView(View view) {

        TextView txt_header_index = (TextView) view.findViewById(R.id.txt_header_index);
        txt_header_index.setText(R.string.index_product);

        RelativeLayout rlayout_count = (RelativeLayout) view.findViewById(R.id.rlayout_count);
        txt_buycount = (TextView) view.findViewById(R.id.txt_buycount);
        txt_buycount_up = (TextView) view.findViewById(R.id.txt_buycount_up);
        txt_buycount_down = (TextView) view.findViewById(R.id.txt_buycount_down);

        View txt_header_percentage = view.findViewById(R.id.txt_header_percentage);

        RelativeLayout rlayout_index_change = (RelativeLayout) view.findViewById(R.id.rlayout_index_change);
        txt_index_change_up = (TextView) view.findViewById(R.id.txt_index_change_up);
        txt_index_change_down = (TextView) view.findViewById(R.id.txt_index_change_down);


        // Initial label, replaced by the label for each tab when the tab changes.
        txt_buycount.setText(R.string.sale_count_two);

        txt_header_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlayout_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycle: NONE goes to ORDER, ORDER to REVERSE_ORDER, and REVERSE_ORDER to ORDER.
                // After a load the state is REVERSE_ORDER, so the first tap sorts ascending.
                buy_count = buy_count.equals(SortType.NONE) ? SortType.ORDER : buy_count.equals(SortType.ORDER) ? SortType.REVERSE_ORDER : SortType.ORDER;
                // Only one column sorts at a time, so the ranking column's arrows turn gray.
                index_change_count = SortType.NONE;
                updateSortIcon();
                // Sorts the list of the visible tab in place. Count is compared as an int, and
                // amount and profit with Double.compare.
                if (selectTab == TAB_COUNT) {
                    if (buy_count == SortType.ORDER)
                        countCountOrder();
                    else
                        countCountReverseOrder();
                } else if (selectTab == TAB_MONERY) {
                    if (buy_count == SortType.ORDER)
                        amountOrder();
                    else
                        amountReverseOrder();
                } else {
                    if (buy_count == SortType.ORDER)
                        profitCountOrder();
                    else
                        profitCountReverseOrder();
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
                // Same cycle for the ranking column. It starts at NONE, so the first tap gives
                // ORDER: ascending ranking with falls first. For example, rankings 2, -1, 0 become
                // -1, 0, 2.
                index_change_count = index_change_count.equals(SortType.NONE) ? SortType.ORDER : index_change_count.equals(SortType.ORDER) ? SortType.REVERSE_ORDER : SortType.ORDER;
                // The value column's arrows turn gray while ranking is the active sort.
                buy_count = SortType.NONE;
                updateSortIcon();
                if (selectTab == TAB_COUNT) {
                    if (index_change_count == SortType.ORDER)
                        countRankingOrder();
                    else
                        countRankingReverseOrder();
                } else if (selectTab == TAB_MONERY) {
                    if (index_change_count == SortType.ORDER)
                        amountRankingOrder();
                    else
                        amountRankingReverseOrder();
                } else {
                    if (index_change_count == SortType.ORDER)
                        profitRankingOrder();
                    else
                        profitRankingReverseOrder();
                }
            }
        });
    }


    /**
     * Restores the default indicators: the value column shows descending and ranking is off. A new
     * list arrives in response order, so an earlier column sort no longer applies.
     */
    private void resetUpAndDown() {
        buy_count = SortType.REVERSE_ORDER;
        index_change_count = SortType.NONE;
        updateSortIcon();
    }

    /**
     * The first tap builds the popup; each tap then anchors it on the period title with the
     * current selection marked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_date_select_title:
                if (selectTimePopup == null)
                    showSelectTimeWindow();
                showTimeSelect();
                break;
        }
    }

    private void showSelectTimeWindow() {
        selectTimePopup = new SelectTimePopup(getActivity());
        selectTimePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row position becomes the period code read by initDateString. Positions 0 to
                // 3 have their own ranges, and any higher position uses the last-year range.
                selectDateType = position;
                selectTimePopup.dismiss();
                // Recomputes the range and reloads the active tab, since the current list belongs
                // to the old period.
                initDateChangeRequest();
            }
        });
        showTimeSelect();
    }

    private void showTimeSelect() {
        selectTimePopup.selectYears(txt_date_select_title, selectDateType);
    }

    private void initDateChangeRequest() {
        initDateString();
        if (selectTab == TAB_COUNT)
            getGoodsCountProportion();
        else if (selectTab == TAB_MONERY)
            getGoodsAmountProportion();
        else
            getGoodsProfitProportion();
    }

    /**
     * Maps the period code to a label and a DateUtils range code. Code 0 (today) uses 0, code 1
     * (yesterday) uses 1, code 2 (last seven days) uses 3, code 3 (last month) uses 4, and any
     * other code (last year) uses 5. From code 2 on, the range codes differ from the positions.
     * Each range calls selectTimeString twice, taking element 0 as the start and element 1 as the
     * end.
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

    /**
     * Empties all three lists, not just the active one, but refreshes only the adapter attached
     * now. The other adapters are refreshed when a resolve method attaches them.
     */
    private void clearDataList() {
        resetUpAndDown();
        countList.clear();
        amountList.clear();
        profitList.clear();
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only invalidates the chart so it redraws.
     */
    private void firstLabelClick() {
        piechart.invalidate();
    }

    /**
     * 获取货品销量占比
     */
    private void getGoodsCountProportion() {
        // Load sequence shared by all three loaders. It cancels this fragment's earlier request,
        // shows the refresh indicator, clears the lists, sort arrows and row highlights, then
        // posts the store id and range.
        cancelLastNetWorkRequest();
        showRefreshing();

        clearDataList();
        clearAllSelectPositionHightLight();
        Map<String, String> map = new HashMap<>();
        // With no store selected, an empty StoreId is sent.
        if (currentStore != null)
            map.put("StoreId", currentStore.getStoreId());
        else
            map.put("StoreId", "");
        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                // On success the response is parsed; on error the default chart is shown.
                // onFinished stops the refresh indicator in both cases.
                super.onSuccess(result);
                resolveGetGoodsCountProportionResponseData(result);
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
        }, "api/SalesOrder/GetProductCountPercentages", map);

    }

    /**
     * Ascending by sale count, comparing the ints by subtraction. Sorts countList in place and
     * refreshes the attached adapter, which is the count adapter while this tab is shown.
     */
    private void countCountOrder() {
        Collections.sort(countList, new Comparator<ProductCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductCountPercentage.ContentBean.ItemsBean vo1, ProductCountPercentage.ContentBean.ItemsBean vo2) {
                return vo1.getCount() - vo2.getCount();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by sale count: the operands are swapped compared with countCountOrder.
     */
    private void countCountReverseOrder() {
        Collections.sort(countList, new Comparator<ProductCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductCountPercentage.ContentBean.ItemsBean vo1, ProductCountPercentage.ContentBean.ItemsBean vo2) {
                return vo2.getCount() - vo1.getCount();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Ascending by rank change, so the largest falls (most negative) come first.
     */
    private void countRankingOrder() {
        Collections.sort(countList, new Comparator<ProductCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductCountPercentage.ContentBean.ItemsBean vo1, ProductCountPercentage.ContentBean.ItemsBean vo2) {
                return vo1.getCountRanking() - vo2.getCountRanking();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by rank change, so the largest rises come first.
     */
    private void countRankingReverseOrder() {
        Collections.sort(countList, new Comparator<ProductCountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductCountPercentage.ContentBean.ItemsBean vo1, ProductCountPercentage.ContentBean.ItemsBean vo2) {
                return vo2.getCountRanking() - vo1.getCountRanking();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取货品销量占比请求结果解析
     *
     * @param result 请求结果
     */
    private void resolveGetGoodsCountProportionResponseData(String result) {
        // The sort indicators are reset again because the new list follows response order.
        resetUpAndDown();
        // Logs the raw response.
        Lg.e(result);
        ProductCountPercentage productCountPercentage = GsonUtils.getGson().fromJson(result, ProductCountPercentage.class);
        // If the parse fails or the success flag is false, countList stays empty from
        // clearDataList and the default chart is shown.
        if (productCountPercentage != null && productCountPercentage.isIsSucceeded()) {

            // Chart heading: the store name, or the all-store title when no store is selected,
            // followed by the separator and the metric label.
            txt_piechart_center_title.setText(currentStore != null ?
                    currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_sale_count_per)
                    : getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_sale_count_per));

            countList.clear();
            countList.addAll(productCountPercentage.getContent().getItems());
            showOrHideNoDataView(countList);
            // The count adapter is attached only after countList is filled.
            recycleview.setAdapter(countCustomCommonAdapter);


            clearChartValue();
            // Set after clearChartValue blanked the chart; refreshChart or setNoDataChart shows
            // it.
            chartCenterTitle = "" + productCountPercentage.getContent().getCountSum();


            // The first six items get their own slices, and the percentages of all later items are
            // summed into an "other" slice. For example, with 9 items, items 0 to 5 become slices
            // and items 6, 7 and 8 are summed. The "other" slice is added even with six or fewer
            // items, then from a sum of 0.
            if (countList.size() > 0) {
                double otherAllSum = 0;

                for (int i = 0; i < countList.size(); i++) {
                    if (i < 6) {
                        xList.add(countList.get(i).getProductNumber());
                        yList.add((float) NumberUtils.getPercentDouble(countList.get(i).getCountPercentages()));
                    } else {
                        otherAllSum += countList.get(i).getCountPercentages();
                    }
                }
                xList.add("other");
                yList.add((float) NumberUtils.getPercentDouble(otherAllSum));

                refreshChart();
            } else {
                // An empty list shows the no-data chart, still showing the total in the centre.
                piechart.setNoDataChart(chartCenterTitle);
            }
        } else {
            piechart.setDefaultChart();
        }
    }

    /**
     * 获取货品销售额占比
     */
    private void getGoodsAmountProportion() {
        // Same sequence as the count loader, but using the amount endpoint.
        cancelLastNetWorkRequest();
        showRefreshing();

        clearDataList();
        clearAllSelectPositionHightLight();
        Map<String, String> map = new HashMap<>();
        if (currentStore != null)
            map.put("StoreId", currentStore.getStoreId());
        else
            map.put("StoreId", "");
        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetGoodsAmountProportionResponseData(result);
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
        }, "api/SalesOrder/GetProductAmountPercentages", map);

    }

    /**
     * Clears the row highlight on all three adapters, since any of them may be attached after this
     * load.
     */
    private void clearAllSelectPositionHightLight() {
        countCustomCommonAdapter.clearHightLight();
        amountCustomCommonAdapter.clearHightLight();
        profitCustomCommonAdapter.clearHightLight();
    }

    /**
     * Ascending by amount, using Double.compare on the double values.
     */
    private void amountOrder() {
        Collections.sort(amountList, new Comparator<ProductAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductAmountPercentage.ContentBean.ItemsBean vo1, ProductAmountPercentage.ContentBean.ItemsBean vo2) {
                return Double.compare(vo1.getAmount(), vo2.getAmount());
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by amount: the arguments are swapped.
     */
    private void amountReverseOrder() {
        Collections.sort(amountList, new Comparator<ProductAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductAmountPercentage.ContentBean.ItemsBean vo1, ProductAmountPercentage.ContentBean.ItemsBean vo2) {
                return Double.compare(vo2.getAmount(), vo1.getAmount());
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Ascending by amount rank change, largest falls first.
     */
    private void amountRankingOrder() {
        Collections.sort(amountList, new Comparator<ProductAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductAmountPercentage.ContentBean.ItemsBean vo1, ProductAmountPercentage.ContentBean.ItemsBean vo2) {
                return vo1.getAmountRanking() - vo2.getAmountRanking();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by amount rank change, largest rises first.
     */
    private void amountRankingReverseOrder() {
        Collections.sort(amountList, new Comparator<ProductAmountPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductAmountPercentage.ContentBean.ItemsBean vo1, ProductAmountPercentage.ContentBean.ItemsBean vo2) {
                return vo2.getAmountRanking() - vo1.getAmountRanking();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * A null or empty list shows the no-data prompt; otherwise the prompt is hidden.
     */
    private void showOrHideNoDataView(List list) {
        if (list == null || list.size() == 0)
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        else
            showNullDataView(false, R.string.page_prompt_no_data, 0);
    }

    /**
     * 获取货品销售额占比数据解析
     *
     * @param result 请求结果
     */
    private void resolveGetGoodsAmountProportionResponseData(String result) {
        // Same steps as the count resolver, but for the amount tab.
        resetUpAndDown();
        Lg.e(result);
        ProductAmountPercentage productAmountPercentages = GsonUtils.getGson().fromJson(result, ProductAmountPercentage.class);
        if (productAmountPercentages != null && productAmountPercentages.isIsSucceeded()) {

            txt_piechart_center_title.setText(currentStore != null ?
                    currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.product_sale_monery_per)
                    : getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.product_sale_monery_per));

            amountList.clear();
            amountList.addAll(productAmountPercentages.getContent().getItems());
            showOrHideNoDataView(amountList);
            // The amount adapter is attached after amountList is refilled.
            recycleview.setAdapter(amountCustomCommonAdapter);


            clearChartValue();
            // Centre text is the currency sign followed by the amount total, formatted by
            // string3Dot.
            chartCenterTitle = getResources().getString(R.string.rmb_char) + NumberUtils.string3Dot(productAmountPercentages.getContent().getAmountSum());


            // Same slicing as the count chart: six named slices plus an "other" slice holding the
            // sum of the remaining shares.
            if (amountList.size() > 0) {
                double otherAllSum = 0;

                for (int i = 0; i < amountList.size(); i++) {
                    if (i < 6) {
                        xList.add(amountList.get(i).getProductNumber());
                        yList.add((float) NumberUtils.getPercentDouble(amountList.get(i).getAmountPercentages()));
                    } else {
                        otherAllSum += amountList.get(i).getAmountPercentages();
                    }
                }

                xList.add("other");
                yList.add((float) NumberUtils.getPercentDouble(otherAllSum));


                refreshChart();
            } else {
                piechart.setNoDataChart(chartCenterTitle);
            }
        } else {
            piechart.setDefaultChart();
        }
    }

    /**
     * 获取货品利润占比
     */
    private void getGoodsProfitProportion() {
        // Same sequence as the other loaders, but using the profit endpoint.
        cancelLastNetWorkRequest();
        showRefreshing();

        clearDataList();
        clearAllSelectPositionHightLight();
        Map<String, String> map = new HashMap<>();
        if (currentStore != null)
            map.put("StoreId", currentStore.getStoreId());
        else
            map.put("StoreId", "");

        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetGoodsProfitProportionResponseData(result);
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
        }, "api/SalesOrder/GetProductProfitPercentages", map);
    }

    /**
     * Ascending by profit, using Double.compare.
     */
    private void profitCountOrder() {
        Collections.sort(profitList, new Comparator<ProductProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductProfitPercentage.ContentBean.ItemsBean vo1, ProductProfitPercentage.ContentBean.ItemsBean vo2) {
                return Double.compare(vo1.getProfit(), vo2.getProfit());
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by profit: the arguments are swapped.
     */
    private void profitCountReverseOrder() {
        Collections.sort(profitList, new Comparator<ProductProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductProfitPercentage.ContentBean.ItemsBean vo1, ProductProfitPercentage.ContentBean.ItemsBean vo2) {
                return Double.compare(vo2.getProfit(), vo1.getProfit());
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Ascending by profit rank change, largest falls first.
     */
    private void profitRankingOrder() {
        Collections.sort(profitList, new Comparator<ProductProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductProfitPercentage.ContentBean.ItemsBean vo1, ProductProfitPercentage.ContentBean.ItemsBean vo2) {
                return vo1.getProfitRanking() - vo2.getProfitRanking();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Descending by profit rank change, largest rises first.
     */
    private void profitRankingReverseOrder() {
        Collections.sort(profitList, new Comparator<ProductProfitPercentage.ContentBean.ItemsBean>() {
            @Override
            public int compare(ProductProfitPercentage.ContentBean.ItemsBean vo1, ProductProfitPercentage.ContentBean.ItemsBean vo2) {
                return vo2.getProfitRanking() - vo1.getProfitRanking();
            }
        });
        recycleview.getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取货品利润占比Json数据解析
     *
     * @param result 请求结果
     */
    private void resolveGetGoodsProfitProportionResponseData(String result) {
        // Unlike the other resolvers, this one does not log the response, and it also requires
        // getContent() to be non-null.
        resetUpAndDown();
        ProductProfitPercentage productProfitPercentage = GsonUtils.getGson().fromJson(result, ProductProfitPercentage.class);
        if (productProfitPercentage != null && productProfitPercentage.isIsSucceeded() && productProfitPercentage.getContent() != null) {

            txt_piechart_center_title.setText(currentStore != null ?
                    currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.product_pro_pre)
                    : getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.product_pro_pre));

            profitList.clear();
            profitList.addAll(productProfitPercentage.getContent().getItems());
            showOrHideNoDataView(profitList);
            // The profit adapter is attached after profitList is refilled.
            recycleview.setAdapter(profitCustomCommonAdapter);

            clearChartValue();
            chartCenterTitle = getResources().getString(R.string.rmb_char) + NumberUtils.string3Dot(productProfitPercentage.getContent().getProfitSum());

            // Also requires a positive profit total. A total of zero or less shows the no-data
            // chart even when items exist.
            if (profitList.size() > 0 && productProfitPercentage.getContent().getProfitSum() > 0) {
                double otherAllSum = 0;

                // Same six-slice and "other" split as the count and amount charts.
                for (int i = 0; i < profitList.size(); i++) {
                    if (i < 6) {
                        xList.add(profitList.get(i).getProductNumber());
                        yList.add((float) NumberUtils.getPercentDouble(profitList.get(i).getProfitPercentages()));
                    } else {
                        otherAllSum += profitList.get(i).getProfitPercentages();
                    }
                }
                xList.add("other");
                yList.add((float) NumberUtils.getPercentDouble(otherAllSum));
                refreshChart();
            } else {
                piechart.setNoDataChart(chartCenterTitle);
            }
        } else {
            piechart.setDefaultChart();
        }
    }

    /**
     * Cancels the request in flight and stops the refresh indicator when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelLastNetWorkRequest();
        refreshFinished();
    }

    /**
     * requestCancelable is null before the first request, and a handle that is already cancelled
     * is skipped.
     */
    private void cancelLastNetWorkRequest() {
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);

        if (selectTab == TAB_COUNT) getGoodsCountProportion();
        else if (selectTab == TAB_MONERY) getGoodsAmountProportion();
        else getGoodsProfitProportion();
    }

    /**
     * These return the list fields themselves, not copies, so callers see every later clear and
     * refill.
     */
    public List<ProductAmountPercentage.ContentBean.ItemsBean> getAmountList() {
        return amountList;
    }

    public List<ProductCountPercentage.ContentBean.ItemsBean> getCountList() {
        return countList;
    }

    public List<ProductProfitPercentage.ContentBean.ItemsBean> getProfitList() {
        return profitList;
    }
}
