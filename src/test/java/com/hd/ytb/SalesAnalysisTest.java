/*
 * Checks the three pages of the sales analysis (product share, customer share and trend) and the
 * search reached from it against the sales the server holds. salesAnalysis signs in on the
 * overview and opens the screen, and page moves the pager to a position before taking that page's
 * view. The helpers read chart values, labels, centre text and list rows. Tests follow the
 * drill-down activities and assert the screen on top and its figures.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.github.mikephil.charting.charts.PieChart;
import com.hd.ytb.activitys.activity_sale.BuyInfoActivity;
import com.hd.ytb.activitys.activity_sale.CustomerBuyInfoActivity;
import com.hd.ytb.activitys.activity_sale.SalesAnalysisActivity;
import com.hd.ytb.activitys.activity_sale.SingleParagraphSaleActivity;
import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.fragments.fragment_sale.CustomerProportionFragment;
import com.hd.ytb.fragments.fragment_sale.SalesTrendFragment;
import com.hd.ytb.fragments.fragment_sale.StyleProportionFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The sales analysis (business J2) and the universal search (core J10), from the business overview. */
public class SalesAnalysisTest extends AnalysisScreens {

    private SalesAnalysisActivity salesAnalysis() {
        overview("13800000001");
        app.click(R.id.view_sales);
        return app.top(SalesAnalysisActivity.class);
    }

    private View page(int position, Class<? extends android.support.v4.app.Fragment> type) {
        ((ViewPager) app.top().findViewById(R.id.vp_main)).setCurrentItem(position);
        app.settle();
        // The pager is moved first so the fragment at that position has a view to read.
        return fragment(type);
    }

    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        // Uses the default locale, giving the same day labels that the charts and rows show.
        return new SimpleDateFormat("MM.dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** The first column of each list row below the header. */
    private static List<String> firstColumn(View list) {
        List<String> column = new ArrayList<>();
        // Row 0 of rowTexts is the header and is skipped, so a list holding only a header gives an
        // empty column.
        for (List<String> row : rowTexts(list).subList(1, rowTexts(list).size())) {
            column.add(row.get(0));
        }
        return column;
    }

    private static float sum(List<Float> values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    private static String centre(View pie) {
        // The pie's centre text holds the total for the chosen measure.
        return ((PieChart) pie).getCenterText().toString();
    }

    @Test
    public void productShareRanksAgainstThePreviousPeriodAndSortsOnTwoColumns() {
        salesAnalysis();
        View products = fragment(StyleProportionFragment.class);
        View pie = products.findViewById(R.id.piechart);
        View list = products.findViewById(R.id.recycleview);
        // The last 7 days by pieces: six slices and the rest.
        assertEquals(asList("A1006", "A1001", "A1002", "A1005", "A1007", "A1003", "other"), labels(pie));
        assertEquals(asList(31f, 27f, 19f, 8f, 6f, 4f, 4f), values(pie));
        assertEquals("48", centre(pie));

        // Today: A1002, yesterday's best seller, comes fourth (down 3).
        products.findViewById(R.id.txt_date_select_title).performClick();
        pick("今 天");
        // Shares are pieces over the day's 22: 10/22 rounds to 45%, 5/22 to 23%, 4/22 to 18% and
        // 3/22 to 14%.
        assertEquals(asList(asList("1.A1006", "10", "45%", "---"), asList("2.A1001", "5", "23%", "---"),
                asList("3.A1005", "4", "18%", "---"), asList("4.A1002", "3", "14%", "3")), rowTexts(list).subList(1, 5));

        // Tapping the count header reverses the order, lowest first.
        products.findViewById(R.id.rlayout_count).performClick();
        app.settle();
        assertEquals(asList("4.A1002", "3.A1005", "2.A1001", "1.A1006"), firstColumn(list));
        // The first tap on the rank header puts A1002 on top, and a second tap sends it last.
        products.findViewById(R.id.rlayout_index_change).performClick();
        app.settle();
        assertEquals("4.A1002", firstColumn(list).get(0));
        products.findViewById(R.id.rlayout_index_change).performClick();
        app.settle();
        assertEquals("4.A1002", firstColumn(list).get(3));

        ((RadioButton) products.findViewById(R.id.rbtn_second)).setChecked(true);
        app.settle();
        assertEquals(asList("1.A1001", "2.A1005", "3.A1006", "4.A1002"), firstColumn(list));
        assertEquals("¥1,588", centre(pie));
        ((RadioButton) products.findViewById(R.id.rbtn_third)).setChecked(true);
        app.settle();
        assertEquals(asList("1.A1006", "2.A1001", "3.A1005", "4.A1002"), firstColumn(list));
        assertEquals("¥841", centre(pie));
    }

    @Test
    public void productRowOpensItsColoursSizesAndTrend() {
        salesAnalysis();
        tapRow(fragment(StyleProportionFragment.class).findViewById(R.id.recycleview), "2.A1001");
        SingleParagraphSaleActivity single = app.top(SingleParagraphSaleActivity.class);
        View screen = single.getWindow().getDecorView();
        // Colour shares: white, 8 of 13 pieces, is 62% and black, 5 pieces, is 38%.
        assertShows(screen, "全部门店-A1001-颜色销量占比", "1.白色(占比62%)", "8", "S", "2.黑色(占比38%)", "5", "M");
        assertEquals(asList(8f, 5f, 0f), values(single.findViewById(R.id.piechart)));
        // Amounts per day, oldest first; then per week.
        assertEquals(asList(0f, 0f, 0f, 0f, 712f, 0f, 445f), values(single.findViewById(R.id.linechart)));
        // After switching to weeks, only the chart's sum is checked, not each point.
        app.click(R.id.txt_day_select_title);
        assertEquals(1513f, sum(values(single.findViewById(R.id.linechart))), 0f);
        assertEquals("本周", rowTexts(single.findViewById(R.id.recycleview_linechart)).get(1).get(0));
    }

    @Test
    public void customerShareRowOpensPurchasesPerPeriodThenAPeriodsProducts() {
        salesAnalysis();
        View list = page(1, CustomerProportionFragment.class).findViewById(R.id.recycleview);
        // Shares of 48 pieces: 23 is 48%, 13 is 27%, 6 is 13%, 4 is 8% and 2 is 4%; 48 is also the
        // centre of the pie on the product page.
        assertEquals(asList(asList("1.孙记童装", "23", "48%", "---"), asList("2.赵氏服装店", "13", "27%", "---"),
                asList("3.郑家服饰", "6", "13%", "---"), asList("4.吴记批发", "4", "8%", "3"), asList("5.冯氏商行", "2", "4%", "---")),
                rowTexts(list).subList(1, 6));

        tapRow(list, "1.孙记童装");
        CustomerBuyInfoActivity purchases = app.top(CustomerBuyInfoActivity.class);
        assertShows(purchases.getWindow().getDecorView(), "全部门店-孙记童装-采购量");
        assertEquals(asList(0f, 0f, 0f, 0f, 13f, 0f, 10f), values(purchases.findViewById(R.id.linechart)));

        // The row for two days ago, found by its date label, opens that day's products.
        tapRow(purchases.findViewById(R.id.recycleview_linechart), day(2));
        BuyInfoActivity detail = app.top(BuyInfoActivity.class);
        // Price times pieces: 89.0 × 8 = 712 and 39.0 × 5 = 195, and the total row sums them to 13
        // pieces and 907.
        assertEquals(asList(asList("A1001", "89.0", "8", "712"), asList("A1006", "39.0", "5", "195"), asList("合计", "----", "13", "907")),
                rowTexts(detail.findViewById(R.id.recyclerview)).subList(1, 4));
    }

    @Test
    public void trendByDayWeekAndMonth() {
        salesAnalysis();
        View trend = page(2, SalesTrendFragment.class);
        View chart = trend.findViewById(R.id.linechart);
        View list = trend.findViewById(R.id.recycleview);
        // Daily pieces, oldest first, add up to 48, with today's 22 last.
        assertEquals(asList(3f, 0f, 2f, 0f, 13f, 8f, 22f), values(chart));
        assertEquals(asList(day(0), "22", "1,588"), rowTexts(list).get(1));

        // Each tap moves the period one step, first to weeks and then to months, and the chart
        // sums are checked.
        trend.findViewById(R.id.txt_day_select_title).performClick();
        app.settle();
        assertEquals(81f, sum(values(chart)), 0f);
        assertEquals("本周", rowTexts(list).get(1).get(0));

        trend.findViewById(R.id.txt_day_select_title).performClick();
        app.settle();
        assertEquals(96f, sum(values(chart)), 0f);
        // The first row is the current month's number followed by 月.
        assertEquals(new SimpleDateFormat("M", Locale.getDefault()).format(Calendar.getInstance().getTime()) + "月",
                rowTexts(list).get(1).get(0));
    }

    @Test
    public void storeWithoutSalesShowsTheEmptyView() {
        salesAnalysis();
        // A store without sales leaves all three pages empty, with 0 in the pie.
        pickStore("南京路展厅");
        View products = fragment(StyleProportionFragment.class);
        assertShows(products, "南京路展厅-款式销量占比", "暂无数据");
        assertEquals("0", centre(products.findViewById(R.id.piechart)));
        assertShows(fragment(CustomerProportionFragment.class), "暂无数据");
        assertShows(fragment(SalesTrendFragment.class), "南京路展厅-销量趋势", "暂无数据");
    }

    @Test
    public void searchHandsTheProductOrCustomerBack() {
        salesAnalysis();
        app.click(R.id.image_title_serch);
        ListView results = (ListView) app.top(SearchActivity.class).findViewById(R.id.list_search_content);
        app.type(R.id.edit_content, "针织");
        app.settle();
        // A product found by text opens its single-product screen.
        tapItem(results, "A1001");
        SingleParagraphSaleActivity single = app.top(SingleParagraphSaleActivity.class);
        assertShows(single.getWindow().getDecorView(), "全部门店-A1001-颜色销量占比", "1.白色(占比62%)");
        single.finish();
        app.settle();
        // Cancel closes the search before another store is picked.
        app.click(R.id.text_cancel);

        // Customers of the picked store only.
        pickStore("七浦路分店");
        app.click(R.id.image_title_serch);
        results = (ListView) app.top(SearchActivity.class).findViewById(R.id.list_search_content);
        // The condition popup switches the search to customers.
        app.click(R.id.text_condition);
        popup().findViewById(R.id.text_select_item).performClick();
        app.settle();
        app.type(R.id.edit_content, "赵");
        app.settle();
        // 赵 matches no customer of this store, so the result list is empty.
        assertEquals(0, results.getAdapter().getCount());
        app.type(R.id.edit_content, "吴记");
        app.settle();
        tapItem(results, "吴记批发");
        CustomerBuyInfoActivity purchases = app.top(CustomerBuyInfoActivity.class);
        assertShows(purchases.getWindow().getDecorView(), "全部门店-吴记批发-采购量");
        // Only the last day of the seven, today, has pieces for this customer in this store.
        assertEquals(asList(0f, 0f, 0f, 0f, 0f, 0f, 4f), values(purchases.findViewById(R.id.linechart)));
    }
}
