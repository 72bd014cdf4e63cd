/*
 * Shows a pie chart and a ranked list of customer balances, either owed or earned depending on the
 * "type" argument, for the selected store or for all stores. initView sets the mode, the chart
 * title, the list header and the sort icons, and initValue builds the list, its adapter and the
 * page-1 paging. onResume, pull-to-refresh and onStoreSelect all call getCustemerBalanceSummary.
 * It clears the list, cancels any pending request and posts the balance type, store id and paging
 * as JSON. The response handler fills customerBalanceList and redraws the chart from its first
 * rows, and tapping the amount header re-sorts the loaded rows on the device without a new
 * request.
 */
package com.hd.ytb.fragments.fragment_customer_balance;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_customer_balance.CustomerBalanceInfoActivity;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_customer_balance.CustomerBalance;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.enum_define.SortType;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithCollapsingFragment;
import com.hd.ytb.fragments.fragment_sale.CustomerProportionFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomPieChart;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 描述：客户欠款金额／客户赚钱金额
 */
public class CustomerBalanceFragment extends SwipeRefreshWithCollapsingFragment implements View.OnClickListener {
    /**
     * initView reads this value from the "type" argument written by newInstance, maps TYPE_OWN to
     * BalanceTypeOwn and maps any other value to BalanceTypeEarn.
     */
    public static final int TYPE_OWN = 1;
    //客户欠款金额
    public static final int TYPE_EARN = 2;
    //客户收款金额
    private int current_type;
    //当前客户的Type
    public static final String BalanceTypeOwn = "1";
    //客户欠款金额
    public static final String BalanceTypeEarn = "0";
    //客户赚钱金额
    List<String> xList = new ArrayList<>();
    //饼状图X轴的数据
    List<Float> yList = new ArrayList<>();
    //饼状图Y轴的数据
    private CustomPieChart piechart;
    //饼状图
    private TextView txt_piechart_center_title;
    //中间标题
    private String pieCenterTitle = "";
    //饼状图中间标题
    private HeaderRecyclerView recycleview;
    /**
     * Created in initValue and given to the adapter. The request path clears and refills it,
     * header clicks sort it in place, and getCustomerBalanceList exposes it, so each change here
     * is followed by notifyDataSetChanged.
     */
    private List<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean> customerBalanceList;


    /**
     * Starts as REVERSE_ORDER, which shows the red down icon. Header taps alternate between ORDER
     * and REVERSE_ORDER, and onStoreSelect resets it to REVERSE_ORDER.
     */
    private SortType own_monery_index = SortType.REVERSE_ORDER;
    //欠款／赚钱金额的排序
    private String BalanceType = BalanceTypeEarn;
    // 0：表示客户赚钱金额,1：表示客户欠款金额
    private TextView txt_up, txt_down;
    /**
     * Handle of the latest request, kept so that a newer request or onDestroyView can cancel it
     * before its callbacks touch views.
     */
    private Callback.Cancelable requestCancelable;
    /**
     * Serialized to JSON and sent with every request; initValue sets it to page 1, 20 items,
     * sorted by balance ascending.
     */
    private Paging paging = new Paging();
    //分页的内容

    public static CustomerBalanceFragment newInstance(int type) {
        // The type is stored in the arguments so that initView can read it back; if it is absent,
        // initView falls back to TYPE_OWN.
        Bundle args = new Bundle();
        args.putInt("type", type);
        CustomerBalanceFragment fragment = new CustomerBalanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reloads through the same path as onResume and a store change.
        getCustemerBalanceSummary();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_balance;
    }

    @Override
    public void initView() {
        super.initView();
        current_type = getArguments().getInt("type", TYPE_OWN);

        piechart = (CustomPieChart) parentView.findViewById(R.id.piechart);
        txt_piechart_center_title = (TextView) parentView.findViewById(R.id.txt_piechart_center_title);
        recycleview = (HeaderRecyclerView) parentView.findViewById(R.id.recycleview);
        // The centre title joins the store name, or the all-stores string when no store is
        // selected, to the owed or earned label; the same branch picks the BalanceType sent to the
        // server.
        if (current_type == TYPE_OWN) {
            if (currentStore == null) {
                String centetTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_own_per);
                txt_piechart_center_title.setText(centetTitle);
            } else {
                String centetTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_own_per);
                txt_piechart_center_title.setText(centetTitle);
            }
            BalanceType = BalanceTypeOwn;
        } else {
            if (currentStore == null) {
                String centetTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_earn_per);
                txt_piechart_center_title.setText(centetTitle);
            } else {
                String centetTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_earn_per);
                txt_piechart_center_title.setText(centetTitle);
            }
            BalanceType = BalanceTypeEarn;
        }
        // initRecyclerViewHeader must run before updateSortIcon, because that method uses the
        // txt_up and txt_down views the header sets.
        setDefaultChart();
        initRecyclerViewHeader();
        updateSortIcon();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initValue() {
        customerBalanceList = new ArrayList<>();
        // The adapter is bound to customerBalanceList, so the list is created first; this step
        // also needs recycleview, which initView finds.
        initBarRecyclerViewData();
        int pageNum = 1;
        paging.setNumber(pageNum);
        // The server is asked to sort by balance ascending, and rows keep the server's order until
        // the header is tapped.
        paging.setSize(20);
        List<Paging.SortsBean> sortsBeanList = new ArrayList<>();
        Paging.SortsBean sortsBean = new Paging.SortsBean();
        sortsBean.setIsDescending(false);
        sortsBean.setPropertyName("balance");
        sortsBeanList.add(sortsBean);
        paging.setSorts(sortsBeanList);

    }

    private void showOrHideNoDataView(List list) {

        // A null list and an empty list both show the no-data prompt.
        if (list == null || list.size() == 0) {
            showNullDataView(true, R.string.page_prompt_no_data, 0);
        } else {
            showNullDataView(false, R.string.page_prompt_no_data, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including on return from the detail screen
        // opened by a row click.
        getCustemerBalanceSummary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_own_monery:
                // NONE goes to ORDER, ORDER goes to REVERSE_ORDER and anything else goes to ORDER,
                // so taps alternate between ascending and descending by absolute balance.
                own_monery_index = own_monery_index.equals(SortType.NONE) ? SortType.ORDER : (own_monery_index.equals(SortType.ORDER) ? SortType.REVERSE_ORDER : SortType.ORDER);
                updateSortIcon();
                if (own_monery_index == SortType.ORDER) {
                    // Only the rows already loaded are sorted. Each row keeps the sortIndex it got
                    // from the server, so the numbers move with their rows.
                    balanceOrder();
                    recycleview.getAdapter().notifyDataSetChanged();
                } else {
                    balanceReverseOrder();
                    recycleview.getAdapter().notifyDataSetChanged();
                }

                break;
        }
    }

    private void clearChartData() {
        xList.clear();
        yList.clear();
    }

    private void setDefaultChart() {
        clearChartData();
        // A single slice of weight 1 with "----" in the centre draws a neutral chart before any
        // data arrives.
        xList.add("default");
        yList.add(1f);
        String chartCenterTitle = "----";
        piechart.setCenterText(chartCenterTitle);
        piechart.setChartData(xList, yList);
    }

    private void setPiechartData() {
        clearChartData();
        if (customerBalanceList.size() > 0) {
            double otherAllSum = 0;
            for (int i = 0; i < customerBalanceList.size(); i++) {
                // Each of the first six rows gets its own slice, and the percents of all later
                // rows are summed into one "other" slice, which is added even when it is zero. For
                // example, 9 rows give six named slices plus other = p7+p8+p9, and 4 rows give
                // four slices plus other = 0.
                if (i < 6) {
                    xList.add(customerBalanceList.get(i).getCustomerName());
                    yList.add(((float) NumberUtils.getPercentDouble(customerBalanceList.get(i).getPercent())));
                } else {
                    otherAllSum += NumberUtils.getPercentDouble(customerBalanceList.get(i).getPercent());
                }
            }
            xList.add("other");
            yList.add(((float) otherAllSum));
            // The centre text is the formatted total that the response handler stored in
            // pieCenterTitle.
            piechart.setCenterTextSize(16);
            piechart.setCenterText(pieCenterTitle);
            piechart.setChartData(xList, yList);
            piechart.animateXY(CustomPieChart.animationTime, CustomPieChart.animationTime);
        } else {
            piechart.setDefaultChart();
        }
    }

    private void updateSortIcon() {
        // The red up icon means ORDER, the red down icon means REVERSE_ORDER, and both icons are
        // gray for any other state.
        if (own_monery_index == SortType.ORDER) {
            txt_up.setBackgroundResource(R.drawable.sort_red_up);
            txt_down.setBackgroundResource(R.drawable.sort_gray_down);
        } else if (own_monery_index == SortType.REVERSE_ORDER) {
            txt_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_down.setBackgroundResource(R.drawable.sort_red_down);
        } else {
            txt_up.setBackgroundResource(R.drawable.sort_gray_up);
            txt_down.setBackgroundResource(R.drawable.sort_gray_down);
        }
    }

    private void initRecyclerViewHeader() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        // The header is inflated against recycleview without being attached and is then passed to
        // setHeaderView; its amount area is the click target for sorting.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_customer_balance, recycleview, false);
        RelativeLayout rlayout_own_monery = (RelativeLayout) headView.findViewById(R.id.rlayout_own_monery);
        TextView txt_header_index = (TextView) headView.findViewById(R.id.txt_header_index);
        TextView txt_own_monery = (TextView) headView.findViewById(R.id.txt_own_monery);
        txt_up = (TextView) headView.findViewById(R.id.txt_up);
        txt_down = (TextView) headView.findViewById(R.id.txt_down);
        TextView txt_header_percentage = (TextView) headView.findViewById(R.id.txt_header_percentage);
        txt_header_index.setTextColor(ContextCompat.getColor(getActivity(), R.color.recycler_header_text_color));
        txt_own_monery.setTextColor(ContextCompat.getColor(getActivity(), R.color.recycler_header_text_color));
        txt_header_percentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.recycler_header_text_color));
        if (current_type == TYPE_OWN) {
            txt_own_monery.setText(R.string.own_monery_count);
        } else {
            txt_own_monery.setText(R.string.earn_monery_count);
        }
        rlayout_own_monery.setOnClickListener(this);
        recycleview.setHeaderView(headView);
    }

    private void initBarRecyclerViewData() {
        CustomCommonAdapter<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean> pieAdapter = new CustomCommonAdapter<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean>(getActivity(), R.layout.item_customer_balance, customerBalanceList) {
            @Override
            protected void convertView(ViewHolder holder, CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean itemsBean, int position) {
                // A row reads like "3.Name", and only the index and its dot are coloured. Because
                // sortIndex is an int, the first dot is always that separator, even when the name
                // contains dots.
                String title = itemsBean.getSortIndex() + "." + itemsBean.getCustomerName();
                TextView txt_item_index = holder.getView(R.id.txt_item_index);
                int[] colors = getResources().getIntArray(R.array.pie_char_color);
                SpannableString spannableString = new SpannableString(title);
                int pointPosition = title.indexOf(".");
                // The colour index is sortIndex - 1, capped at the last colour: with 8 colours,
                // index 3 uses colors[2] and index 12 uses colors[7].
                int i = (itemsBean.getSortIndex() - 1) < colors.length ? (itemsBean.getSortIndex() - 1) : colors.length - 1;
                spannableString.setSpan(new ForegroundColorSpan(colors[i]), 0, pointPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_item_index.setText(spannableString);
                // The amount is shown without its sign, and both the amount and the percent are
                // formatted by NumberUtils.
                holder.setText(R.id.txt_item_own_monery, "" + NumberUtils.string3Dot(Math.abs(itemsBean.getBalance())));
                holder.setText(R.id.txt_item_percentage, NumberUtils.getPercentString(itemsBean.getPercent()));
            }
        };
        pieAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
                // The detail screen receives the customer id and the signed balance, not the
                // absolute value shown in the row.
                CustomerBalanceInfoActivity.actionStart(getActivity(), ((CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean)o).getCustomerId(), ((CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean)o).getBalance());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recycleview.setAdapter(pieAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a late response from updating views after they are destroyed.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    private void clearDataList() {
        customerBalanceList.clear();
        recycleview.getAdapter().notifyDataSetChanged();
    }

    private void getCustemerBalanceSummary() {
        showRefreshing();
        // Old rows are cleared and the adapter is notified before sending, so stale data is not
        // shown while the spinner runs.
        clearDataList();
        Map<String, String> map = new HashMap<>();
        map.put("BalanceType", BalanceType);
        if (currentStore != null) {
            map.put("StoreId", currentStore.getStoreId());
        } else {
            // With no store selected, StoreId is still sent, as an empty string, rather than left
            // out.
            map.put("StoreId", "");
        }
        map.put("Paging", GsonUtils.getGson().toJson(paging));
        // Any earlier request that is still running is cancelled, so only the newest response
        // fills the list.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        requestCancelable = XAPIServiceUtils.postObject((XAPIServiceListener) new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetCustemerBalanceSummaryResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On error the chart falls back to its default, and the list stays empty because
                // it was cleared before sending.
                piechart.setDefaultChart();
            }

            @Override
            public void onFinished() {
                // The refresh indicator is stopped here rather than in onSuccess or onError.
                refreshFinished();
            }
        }, "api/FinanceReport/GetCustemerBalanceSummary", map);
    }

    private void resolveGetCustemerBalanceSummaryResponseData(String result) {
        CustomerBalance response = GsonUtils.getGson().fromJson(result, CustomerBalance.class);
        if (response != null && response.isIsSucceeded() && null != response.getContent()) {
            // The total is shown as an absolute value with the currency sign. It is computed
            // before the list check so that the no-data chart can show it too.
            pieCenterTitle = getString(R.string.rmb_char) + NumberUtils.string3Dot(Math.abs(response.getContent().getTotal()));
            if (null != response.getContent().getCustomerBalances()) {
                // initValue sets the page number to 1, so the list is replaced rather than
                // appended.
                if (paging.getNumber() == 1) {
                    customerBalanceList.clear();
                }

                customerBalanceList.addAll(response.getContent().getCustomerBalances().getItems());
                showOrHideNoDataView(customerBalanceList);
                // Passes the newly filled list to a shared check in CustomerProportionFragment.
                CustomerProportionFragment.showNoIpadWarnMsg(getActivity(),customerBalanceList);
                recycleview.getAdapter().notifyDataSetChanged();
                // The chart is built after the list is filled, because setPiechartData reads the
                // list's first rows.
                setPiechartData();
            } else {
                showOrHideNoDataView(null);
                piechart.setNoDataChart(pieCenterTitle);
            }
        } else {
            // A null response, a failed flag or missing content resets the chart and leaves the
            // list empty.
            piechart.setDefaultChart();

        }
    }


    private void balanceOrder() {
        Collections.sort(customerBalanceList, new Comparator<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean>() {
            @Override
            public int compare(CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean vo1, CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean vo2) {
                // Compares absolute balances, so the sign is ignored: in ascending order a balance
                // of 200 comes before one of -500.
                int ret = Double.compare(Math.abs(vo1.getBalance()), Math.abs(vo2.getBalance()));
                return ret;
            }
        });
    }

    private void balanceReverseOrder() {
        Collections.sort(customerBalanceList, new Comparator<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean>() {
            @Override
            public int compare(CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean vo1, CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean vo2) {
                // The arguments are swapped compared with balanceOrder, which gives descending
                // absolute balance.
                int ret = Double.compare(Math.abs(vo2.getBalance()), Math.abs(vo1.getBalance()));
                return ret;
            }
        });
    }

    @Override
    public void onStoreSelect(Store store) {
        super.onStoreSelect(store);
        // A store change resets the sort to REVERSE_ORDER and rebuilds the title for the new store
        // before reloading.
        own_monery_index = SortType.REVERSE_ORDER;
        updateSortIcon();
        if (current_type == TYPE_OWN) {
            if (currentStore == null) {
                String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_own_per);
                txt_piechart_center_title.setText(centerTitle);
            } else {
                String centerTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_own_per);
                txt_piechart_center_title.setText(centerTitle);
            }
        } else {
            if (currentStore == null) {
                String centerTitle = getString(R.string.all_store_title) + getString(R.string.char_speator) + getString(R.string.customer_earn_per);
                txt_piechart_center_title.setText(centerTitle);
            } else {
                String centerTitle = currentStore.getStoreName() + getString(R.string.char_speator) + getString(R.string.customer_earn_per);
                txt_piechart_center_title.setText(centerTitle);
            }
        }
        getCustemerBalanceSummary();


    }

    public List<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean> getCustomerBalanceList() {
        // Returns the field itself, the same list this fragment clears, fills and sorts.
        return customerBalanceList;
    }
}
