/*
 * Shows a business overview for one store, or for all stores when no store is set, and links to
 * the sales, order, income, stock, balance and report screens. Each time the screen resumes, is
 * pulled to refresh, or gets a new store from the side bar, requestManagement posts
 * GetBusinessProfile with that store's id. The parsed reply is kept in businessProfile and drawn
 * by initValue. initValue writes the title from the store and fills every figure, or dashes when
 * there is no successful reply yet. The inherited store is forwarded under the "store" key to each
 * screen opened from here.
 */
package com.hd.ytb.activitys.activity_situation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.activitys.activity_customer_balance.CustomerBalanceAnalysisActivity;
import com.hd.ytb.activitys.activity_customer_order.CustomerOrderAnalysisActivity;
import com.hd.ytb.activitys.activity_income_expenses.IncomeExpensesAnalyseActivity;
import com.hd.ytb.activitys.activity_report.ReportActivity;
import com.hd.ytb.activitys.activity_sale.SalesAnalysisActivity;
import com.hd.ytb.activitys.activity_stock.StockAnalyseActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_manage.BusinessProfile;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.ActionManage;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.Map;

/**
 * 生意概况界面
 */
public class SituationActivity extends CustomSwipeSideBarActivity implements View.OnClickListener {

    // 标题视图
    private TextView textTitle;
    /**
     * Opens the store side bar; a choice comes back through onStoreSelect.
     */
    private ImageView imageSelectStore;

    private LinearLayout viewReport, viewSales, viewOrder, viewInput, viewStock, viewBalance;

    private ImageView imageBack;

    // 销售视图
    private TextView textSalesMoney, textSalesNumber, textOrder, textOrderPrice, textIncome, textOut;
    // 库存资金视图
    private TextView textStockMoney, textStockNumber, textOwe, textBalance;
    // 客户视图
    private TextView textClientNum, textClientNew, textApps, textAppNew;

    /**
     * Last parsed reply; it stays null until the first request succeeds, and then it is replaced
     * on every success.
     */
    private BaseRequestBean<BusinessProfile> businessProfile;

    /**
     * The store is passed under the "store" key, the same key this screen uses when it opens the
     * analysis screens.
     */
    public static void actionStart(Context context, Store store) {
        Intent intent = new Intent(context, SituationActivity.class);
        intent.putExtra("store", store);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_situation;
    }

    @Override
    public void initView() {
        // 标题栏视图
        textTitle = (TextView) findViewById(R.id.text_product_title);
        imageSelectStore = (ImageView) findViewById(R.id.image_title_select);
        viewReport = (LinearLayout) findViewById(R.id.view_report);
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        // 布局视图
        viewSales = (LinearLayout) findViewById(R.id.view_sales);
        viewOrder = (LinearLayout) findViewById(R.id.view_order);
        viewInput = (LinearLayout) findViewById(R.id.view_input);
        viewStock = (LinearLayout) findViewById(R.id.view_stock);
        viewBalance = (LinearLayout) findViewById(R.id.view_balance);

        // 销售视图
        textSalesMoney = (TextView) findViewById(R.id.text_sales_money);
        textSalesNumber = (TextView) findViewById(R.id.text_sales_number);
        // 管理视图
        textOrder = (TextView) findViewById(R.id.text_manage_order);
        textOrderPrice = (TextView) findViewById(R.id.text_manage_order_price);

        textIncome = (TextView) findViewById(R.id.text_manage_income);
        textOut = (TextView) findViewById(R.id.text_manage_out);

        textStockMoney = (TextView) findViewById(R.id.text_manage_stock_money);
        textStockNumber = (TextView) findViewById(R.id.text_manage_stock_number);

        textOwe = (TextView) findViewById(R.id.text_manage_owe);
        textBalance = (TextView) findViewById(R.id.text_manage_balance);
        // 客户视图
        textClientNum = (TextView) findViewById(R.id.text_client_number);
        textClientNew = (TextView) findViewById(R.id.text_client_new);

        textApps = (TextView) findViewById(R.id.text_app_number);
        textAppNew = (TextView) findViewById(R.id.text_app_number_new);
    }

    @Override
    public void initEvent() {

        imageSelectStore.setOnClickListener(this);

        viewReport.setOnClickListener(this);

        imageBack.setOnClickListener(this);

        viewSales.setOnClickListener(this);
        viewOrder.setOnClickListener(this);
        viewInput.setOnClickListener(this);
        viewStock.setOnClickListener(this);
        viewBalance.setOnClickListener(this);
    }

    /**
     * Runs at setup and again after every successful reply, so it must cope both with a null
     * businessProfile and with a filled one.
     */
    @Override
    public void initValue() {

        if (store == null) {
            textTitle.setText(getResources().getString(R.string.all_store_name) + "概况");
        } else {
            String storeName = store.getStoreName();
            // Names longer than five characters keep their first four. For example, "ABCDEF"
            // becomes "ABCD...概况", while a five-character name is shown whole.
            if (MyStringUtils.isNotEmpty(storeName) && storeName.length() > 5) {
                textTitle.setText(storeName.substring(0, 4) + "...概况");
            } else {
                textTitle.setText(storeName + "概况");
            }
        }

        // A state of 0 counts as success. Any other state, or no reply at all, puts dashes in
        // every figure.
        if (businessProfile != null && businessProfile.getState() == 0) {
            BusinessProfile content = businessProfile.getContent();
            // Money values get a "¥" prefix and are formatted by NumberUtils.string3Dot; counts
            // are shown as plain numbers.
            textSalesMoney.setText("¥" + NumberUtils.string3Dot(content.getDaySalesAmount()));// 销售额
            textSalesNumber.setText(String.valueOf(content.getDaySalesVolume()));// 销售量
            textOrder.setText(String.valueOf(content.getDayOrderQuantity()));//  订单数
            textOrderPrice.setText("¥" + NumberUtils.string3Dot(content.getAverageCustomerOrderPrice()));// 平均客单价
            textIncome.setText("¥" + NumberUtils.string3Dot(content.getDayIncome()));// 收入
            textOut.setText("¥" + NumberUtils.string3Dot(content.getDaySpending()));// 支出
            // Inventory cost is shown only to staff with the Profits permission; everyone else
            // sees dashes even when the data arrived.
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Profits)) {
                textStockMoney.setText("----");
            } else {
                textStockMoney.setText("¥" + NumberUtils.string3Dot(content.getInventoryCost()));// 库存成本
            }
            textStockNumber.setText(String.valueOf(content.getInventoryQuantity()));// 库存数量
            textOwe.setText("¥" + NumberUtils.string3Dot(content.getAccountsReceivable()));// 应收账款
            textBalance.setText("¥" + NumberUtils.string3Dot(content.getCustomerBalance()));// 客户余额
            textClientNum.setText(String.valueOf(content.getCustomerQuantity()));// 客户数
            textClientNew.setText(String.valueOf(content.getNewCustomersCount()));// 新增客户
            textApps.setText(String.valueOf(content.getAppTotalAttention()));// 关注数
            textAppNew.setText(String.valueOf(content.getNewCAttentionCount()));// 新增关注
        } else {
            textSalesMoney.setText("----");
            textSalesNumber.setText("----");
            textOrder.setText("----");
            textOrderPrice.setText("----");
            textIncome.setText("----");
            textOut.setText("----");
            textStockMoney.setText("----");
            textStockNumber.setText("----");
            textOwe.setText("----");
            textBalance.setText("----");
            textClientNum.setText("----");
            textClientNew.setText("----");
            textApps.setText("----");
            textAppNew.setText("----");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_sales:// 销售分析
                // Each tile forwards the store this screen currently holds, so the analysis screen
                // covers the same store, or all stores when it is null.
                Tst.showNoIPad(this);
                Intent intentSales = new Intent(this, SalesAnalysisActivity.class);
                intentSales.putExtra("store", store);
                startActivity(intentSales);
                break;
            case R.id.view_order:// 订单分析
                Tst.showNoIPad(this);
                Intent intentOrder = new Intent(this, CustomerOrderAnalysisActivity.class);
                intentOrder.putExtra("store", store);
                startActivity(intentOrder);
                break;
            case R.id.view_input:// 收支分析
                Tst.showNoIPad(this);
                Intent intentInput = new Intent(this, IncomeExpensesAnalyseActivity.class);
                intentInput.putExtra("store", store);
                startActivity(intentInput);
                break;
            case R.id.view_stock:// 库存分析
                Tst.showNoIPad(this);
                Intent intentStock = new Intent(this, StockAnalyseActivity.class);
                intentStock.putExtra("store", store);
                startActivity(intentStock);
                break;
            case R.id.view_balance:// 客户余额分析
                Tst.showNoIPad(this);
                Intent intentBalance = new Intent(this, CustomerBalanceAnalysisActivity.class);
                intentBalance.putExtra("store", store);
                startActivity(intentBalance);
                break;
            // The back arrow calls finish directly. There is no other state to clear here.
            case R.id.image_title_back:// 返回
                finish();
                break;
            case R.id.image_title_select:
                showSideBar_Shop();
                break;
            case R.id.view_report:
                Tst.showNoIPad(this);
                Intent intentReport = new Intent(this, ReportActivity.class);
                intentReport.putExtra("store", store);
                startActivity(intentReport);
                break;

        }
    }

    /**
     * Fetching on every resume means the figures are fetched again after the user comes back from
     * any screen opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        requestManagement();
    }

    /**
     * Pull-to-refresh callback; it goes through the same request as resume and store change.
     */
    @Override
    public void refreshing() {
        requestManagement();
    }

    /**
     * The title is built with the same five-character rule as initValue. The picked store is
     * expected to be non-null, because getStoreName is called on it directly.
     */
    @Override
    public void onStoreSelect(Store store) {
        setSelectStore(store);
        String storeName = store.getStoreName();
        if (MyStringUtils.isNotEmpty(storeName) && storeName.length() > 5) {
            textTitle.setText(storeName.substring(0, 4) + "...概况");
        } else {
            textTitle.setText(storeName + "概况");
        }

        requestManagement();
    }

    /**
     * 请求管理数据
     */
    private void requestManagement() {
        // The refresh indicator is started only when it is not already running, as it already is
        // when a pull-to-refresh started this call.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.autoRefresh();
        }
        Map<String, String> map = new HashMap<>();
        // Without a store, no storeId is sent, which asks for the all-stores profile that the
        // title names.
        if (store != null) {
            map.put("storeId", store.getStoreId());
        }
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // Gson fills the generic bean through a TypeToken so the content is typed as
                // BusinessProfile. initValue then redraws the title and figures from it.
                businessProfile = new Gson().fromJson(result, new TypeToken<BaseRequestBean<BusinessProfile>>() {
                }.getType());
                initValue();
            }

            @Override
            public void onError(String result) {
                // Errors are only logged, and the figures from the last success stay on screen.
                Lg.d("请求错误：" + result);
            }

            @Override
            public void onFinished() {
                // The indicator is stopped on both success and error, since this runs after either
                // callback.
                refreshFinish();
            }
        }, ActionManage.GetBusinessProfile, map);
    }
}
