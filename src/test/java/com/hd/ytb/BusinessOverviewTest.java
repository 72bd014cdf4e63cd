/*
 * Opens the business overview as different seeded accounts and checks its fourteen figures, read
 * in FIGURES order from the top screen, before and after picking a store. The first test also taps
 * each of the six tiles, checks which analysis screen opens and that it receives the picked store,
 * and returns to the overview each time. The second checks an account that may not pick another
 * store and sees no stock value or profit view. The third reads the customer order analysis's bar
 * charts by day and by week.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.hd.ytb.activitys.activity_customer_balance.CustomerBalanceAnalysisActivity;
import com.hd.ytb.activitys.activity_customer_order.CustomerOrderAnalysisActivity;
import com.hd.ytb.activitys.activity_income_expenses.IncomeExpensesAnalyseActivity;
import com.hd.ytb.activitys.activity_report.ReportActivity;
import com.hd.ytb.activitys.activity_sale.SalesAnalysisActivity;
import com.hd.ytb.activitys.activity_situation.SituationActivity;
import com.hd.ytb.activitys.activity_stock.StockAnalyseActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.fragments.fragment_sale.StyleProportionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The business overview (business J1) and the customer order analysis (J3), from the management tab. */
public class BusinessOverviewTest extends AnalysisScreens {
    /**
     * The order the expected lists in each test follow.
     */
    private static final int[] FIGURES = {R.id.text_sales_money, R.id.text_sales_number, R.id.text_manage_order,
            R.id.text_manage_order_price, R.id.text_manage_income, R.id.text_manage_out, R.id.text_manage_stock_money,
            R.id.text_manage_stock_number, R.id.text_manage_owe, R.id.text_manage_balance, R.id.text_client_number,
            R.id.text_client_new, R.id.text_app_number, R.id.text_app_number_new};

    /**
     * Reads the figures from whatever screen is on top, so it is only meaningful while the
     * overview is showing.
     */
    private List<String> figures() {
        List<String> figures = new ArrayList<>();
        for (int id : FIGURES) {
            figures.add(((TextView) app.top().findViewById(id)).getText().toString());
        }
        return figures;
    }

    private String title() {
        return ((TextView) app.top().findViewById(R.id.text_product_title)).getText().toString();
    }

    @Test
    public void overviewFollowsThePickedStoreAndOpensEachAnalysis() {
        // The boss starts with all stores, as the title shows.
        overview("13800000001");
        assertEquals("全部门店概况", title());
        assertEquals(asList("¥1,588", "22", "3", "¥529", "¥1,196", "¥150", "¥91,984", "1249", "¥1,739", "¥185", "10", "0", "2", "0"),
                figures());

        // Picking a store reloads every figure for that store alone.
        pickStore("七浦路分店");
        assertEquals("七浦路分店概况", title());
        assertEquals(asList("¥396", "4", "1", "¥396", "¥396", "¥150", "¥46,627", "593", "¥1,192", "¥0", "5", "0", "2", "0"),
                figures());

        int[] tiles = {R.id.view_sales, R.id.view_order, R.id.view_input, R.id.view_stock, R.id.view_balance, R.id.view_report};
        Class<?>[] screens = {SalesAnalysisActivity.class, CustomerOrderAnalysisActivity.class, IncomeExpensesAnalyseActivity.class,
                StockAnalyseActivity.class, CustomerBalanceAnalysisActivity.class, ReportActivity.class};
        // Each tile must open its analysis screen with the picked store, id S2, passed as the
        // store extra.
        for (int i = 0; i < tiles.length; i++) {
            app.click(tiles[i]);
            Activity screen = app.top();
            assertEquals(screens[i], screen.getClass());
            assertEquals("S2", ((Store) screen.getIntent().getSerializableExtra("store")).getStoreId());
            // Finishing and settling lets the driver destroy the analysis screen and resume the
            // overview, which must then be on top again.
            screen.finish();
            app.settle();
            app.top(SituationActivity.class);
        }
    }

    @Test
    public void staffWithoutProfitsSeeTheirStoreWithoutCostOrProfit() {
        // This account sees only its own store, and the stock value figure shows "----" in place
        // of a cost.
        overview("13800000004");
        assertEquals("静安总店概况", title());
        assertEquals(asList("¥1,192", "18", "2", "¥596", "¥800", "¥0", "----", "656", "¥595", "¥233", "5", "0", "2", "0"),
                figures());

        // The store picker is refused with the no-multiple-stores toast.
        app.click(R.id.image_title_select);
        assertEquals(context().getString(R.string.permission_no_mutil), ShadowToast.getTextOfLatestToast());

        app.click(R.id.view_sales);
        app.top(SalesAnalysisActivity.class);
        View products = fragment(StyleProportionFragment.class);
        ((RadioButton) products.findViewById(R.id.rbtn_third)).setChecked(true);
        app.settle();
        assertEquals(context().getString(R.string.permission_no_profit), ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) products.findViewById(R.id.rbtn_first)).isChecked());
        assertShows(products, "静安总店-款式销量占比", "1.A1006", "15", "2.A1001", "13", "3.A1002");
    }

    @Test
    public void customerOrdersPerPeriodWithTheirAverage() {
        overview("13800000001");
        app.click(R.id.view_order);
        CustomerOrderAnalysisActivity screen = app.top(CustomerOrderAnalysisActivity.class);
        View count = screen.getSupportFragmentManager().getFragments().get(0).getView();
        View price = screen.getSupportFragmentManager().getFragments().get(1).getView();

        // The last 7 days, oldest first, and the average over them.
        assertEquals(asList(1f, 0f, 1f, 0f, 1f, 2f, 3f), values(count.findViewById(R.id.barchart)));
        // The average is 8 orders over 7 days: 8 / 7 = 1.14.
        assertShows(count, "近7天", "平均：1.14", "3");
        // Each bar is a day's average order price; today's 1588 / 3 is the overview's ¥529.
        assertEquals(asList(327f, 0f, 798f, 0f, 907f, 516f, 1588f / 3), values(price.findViewById(R.id.barchart)));
        // The average takes all money over all orders, not the mean of the bars: 327 + 798 + 907 +
        // 2 × 516 + 1588 = 4652, and 4652 / 8 = 581.5, shown as 582.
        assertShows(price, "近7天", "582", "529");
        assertEquals(581.5f, ((BarChart) price.findViewById(R.id.barchart)).getAxisLeft().getLimitLines().get(0).getLimit(), 0.01f);

        // Weeks: the 14 orders of the last 8 weeks.
        count.findViewById(R.id.txt_barchart_right_title).performClick();
        // The right title switches the count chart to weeks.
        app.settle();
        float sum = 0;
        for (float orders : values(count.findViewById(R.id.barchart))) {
            sum += orders;
        }
        assertEquals(14f, sum, 0f);
        // 14 orders over 8 weeks average 14 / 8 = 1.75.
        assertShows(count, "周", "近8周", "平均：1.75", "本周");
    }
}
