/*
 * Shows the income or expense entries of one store, group and time range in a list, with their
 * total in a list footer. A caller opens it through actionStart, which packs the parameters into a
 * bundle stored under "MainInfo". initView reads that bundle into mBundle, and the title, the
 * request map and the header text all read from it, so initView must run before initValue and
 * before any request. Each onResume and each pull-to-refresh posts the request again, parses the
 * reply with Gson, and refills the list that the adapter shares.
 */
package com.hd.ytb.activitys.activity_income_expenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeSideBarActivity;
import com.hd.ytb.adapter.adapter_income.IEDetailAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_income_expenses.EmpPaymentSummaryDetailBean;
import com.hd.ytb.customclass.SwpipeListViewOnScrollListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeExpensesDetailsActivity extends SwipeSideBarActivity {
    private TextView detail_title;
    private TextView detail_total;
    private ListView mListView;
    private IEDetailAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<EmpPaymentSummaryDetailBean.PaymentGroupItem> dataList = new ArrayList<>();
    private Bundle mBundle;
    private ImageView title_back, title_search, title_switch;
    private TextView title_text;
    /**
     * Reused for every request; setReqMap clears it first so no key from an earlier call survives.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private Paging paging = new Paging();
    private EmpPaymentSummaryDetailBean empPaymentSummaryDetailBean;
    /**
     * Items from the latest response; may be null, which setDetaisData treats as an empty list.
     */
    private List<EmpPaymentSummaryDetailBean.PaymentGroupItem> paymentGroupItems;

    /**
     * The bundle keys written here ("groupType", "groupItemId", "selectTimeId" and so on) must
     * match the keys read in setReqMap and setDetailTitle; note that groupTpye and groupId are
     * stored under "groupType" and "groupItemId".
     */
    public static void actionStart(Activity mActivity, String storeId, int paymentType, int groupTpye, String groupId, String groupName, int timeId) {
        Intent mIntent = new Intent(mActivity, IncomeExpensesDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("storeId", storeId);
        mBundle.putInt("paymentType", paymentType);
        mBundle.putInt("groupType", groupTpye);
        mBundle.putString("groupItemId", groupId);
        mBundle.putString("groupItemName", groupName);
        mBundle.putInt("selectTimeId", timeId);
        mIntent.putExtra("MainInfo", mBundle);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_income_expenses_details;
    }

    @Override
    public void initView() {
        // getBundleExtra returns null when the activity was started without the "MainInfo" extra,
        // and every later mBundle read would then throw a NullPointerException.
        mBundle = getIntent().getBundleExtra("MainInfo");
        initTitle();
        detail_title = (TextView) findViewById(R.id.income_expenses_details_text);
        mListView = (ListView) findViewById(R.id.income_expenses_details_list);
        //添加底布局
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_income_expenses_details2foot, null);
        detail_total = (TextView) footView.findViewById(R.id.income_expenses_details_total);
        mListView.addFooterView(footView);
        mAdapter = new IEDetailAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mListView.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    public void initEvent() {
    }

    @Override
    public void initValue() {
        setDetailTitle();
    }

    @Override
    public void refreshing() {
        // Pull-to-refresh and onResume share this request, so returning to the screen reloads the
        // data as well.
        requestIncomeExpensesDetail();
    }

    @Override
    public void onStoreSelect(Store store) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestIncomeExpensesDetail();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_search = (ImageView) findViewById(R.id.image_title_serch);
        title_switch = (ImageView) findViewById(R.id.image_title_select);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_search.setVisibility(View.GONE);
        title_switch.setVisibility(View.GONE);
    }

    private void requestIncomeExpensesDetail() {
        // The refresh indicator shown here is hidden again in onFinished.
        showRefresh();
        setReqMap();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // BaseRequestBean with an EmpPaymentSummaryDetailBean content instead of a plain
                // map.
                BaseRequestBean<EmpPaymentSummaryDetailBean> baseRequestBean = gson.fromJson(result, new TypeToken<BaseRequestBean<EmpPaymentSummaryDetailBean>>() {
                }.getType());
                empPaymentSummaryDetailBean = baseRequestBean.getContent();
                // getContent and getBalancePayments are dereferenced without checks; only the item
                // list itself may be null.
                paymentGroupItems = empPaymentSummaryDetailBean.getBalancePayments().getItems();
                setDetaisData();
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                hideRefresh();
            }
        }, "api/FinanceReport/GetEmpPaymentSummaryDetail", reqMap);

    }

    private void setReqMap() {
        reqMap.clear();
        // The server key "storeID" differs in case from the bundle key "storeId".
        reqMap.put("storeID", mBundle.getString("storeId"));
        reqMap.put("paymentType", String.valueOf(mBundle.getInt("paymentType")));
        reqMap.put("groupType", String.valueOf(mBundle.getInt("groupType")));
        reqMap.put("groupItemId", mBundle.getString("groupItemId"));
        // DateUtils.selectTimeString turns the selected time id into a pair read as start (index
        // 0) and end (index 1) of the range.
        String[] times = DateUtils.selectTimeString(mBundle.getInt("selectTimeId"));
        reqMap.put("timeFrom", times[0]);
        reqMap.put("timeTo", times[1]);
    }

    /**
     * Builds a first-page request of 20 rows sorted by "balance" in ascending order.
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

    private void setDetaisData() {
        // Clearing first keeps repeated resumes and refreshes from stacking the same rows twice.
        dataList.clear();
        double total = empPaymentSummaryDetailBean.getTotal();
        // The total is formatted by NumberUtils.string3Dot before display in the footer.
        String totalText = NumberUtils.string3Dot(total);
        detail_total.setText(totalText);
        if (paymentGroupItems != null) {
            dataList.addAll(paymentGroupItems);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * paymentType 0 selects the income wording and any other value the expense wording; groupType
     * 0 gives "来自 name", 1 gives the name alone, any other value gives "账户 name". For example
     * paymentType 1, groupType 2 and name "A" yield "账户 A 支出明细".
     */
    private void setDetailTitle() {
        int paymentType = mBundle.getInt("paymentType");
        int groupType = mBundle.getInt("groupType");
        String name = mBundle.getString("groupItemName");
        if (paymentType == 0) {
            title_text.setText("收入明细");
            if (groupType == 0) {
                detail_title.setText("来自 " + name + " 收入明细");
            } else if (groupType == 1) {
                detail_title.setText(name + " 收入明细");
            } else {
                detail_title.setText("账户 " + name + " 收入明细");
            }
        } else {
            title_text.setText("支出明细");
            if (groupType == 0) {
                detail_title.setText("来自 " + name + " 支出明细");
            } else if (groupType == 1) {
                detail_title.setText(name + " 支出明细");
            } else {
                detail_title.setText("账户 " + name + " 支出明细");
            }
        }
    }
}
