/*
 * Checks the stock analysis screens against the seeded backend data, comparing exact strings as
 * shown. stockAnalysis opens the screen from the analysis overview. pie reads a chart as its total
 * followed by name=value slices, and row reads one list row's cells. The count/cost tab, pickStore
 * and pickTime change what both of them show. The product detail is reached both from a row of the
 * analysis list and from the product search.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.activitys.activity_stock.StockAnalyseActivity;
import com.hd.ytb.activitys.activity_stock.StockDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Stock analysis and a product's stock per store (business J5). */
public class StockTest extends AnalysisTest {

    /**
     * Opens the screen as a user reaches it: from the overview, on the count tab for all stores.
     */
    private StockAnalyseActivity stockAnalysis() {
        overview();
        app.click(R.id.view_stock);
        return app.top(StockAnalyseActivity.class);
    }

    private static RecyclerView list(StockAnalyseActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.stock_main_recycleView);
    }

    @Test
    public void stockSharesPerProductTheCostTabAndAStore() {
        StockAnalyseActivity screen = stockAnalysis();
        assertEquals("全部门店-库存量占比", ((TextView) screen.findViewById(R.id.stock_main_piechart_title)).getText().toString());
        // The total 1249 is the sum of the slices: the six named products give 1163, and 其他 holds
        // the remaining 86. Row 1's 27% is 333 of 1249 (26.7%) rounded, and row 8's 3% is 43 of
        // 1249 (3.4%).
        assertEquals(asList("1249", "A1006=333", "A1002=228", "A1003=174", "A1004=170", "A1001=168", "A1008=90", "其他=86"),
                pie(screen, R.id.stock_main_piechart));
        // Nine items against eight numbered rows, so position 0 is not a ranked product and the
        // ranking starts at position 1.
        assertEquals(9, list(screen).getAdapter().getItemCount());
        assertEquals(asList("1.", "A1006", "333", "27%"), row(list(screen), 1));
        assertEquals(asList("8.", "A1007", "43", "3%"), row(list(screen), 8));

        screen.findViewById(R.id.stock_main_cost).performClick();
        app.settle();
        assertEquals("￥91,984", pie(screen, R.id.stock_main_piechart).get(0));
        // On the cost tab the share is by value: 35,700 of ￥91,984 is 38.8%, shown as 39%.
        assertEquals(asList("1.", "A1004", "35,700", "39%"), row(list(screen), 1));

        pickStore("七浦路分店");
        assertEquals("七浦路分店-库存成本占比", ((TextView) screen.findViewById(R.id.stock_main_piechart_title)).getText().toString());
        assertEquals("￥46,627", pie(screen, R.id.stock_main_piechart).get(0));
        // 20,160 of ￥46,627 is 43.2%. This store lists one product fewer, 8 items instead of 9.
        assertEquals(asList("1.", "A1004", "20,160", "43%"), row(list(screen), 1));
        assertEquals(8, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void storeWithoutStockShowsTheEmptyView() {
        StockAnalyseActivity screen = stockAnalysis();
        pickStore("南京路展厅");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_no_data).getVisibility());
        // Only the one non-product item is left, and the pie total falls to 0.
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals("0", pie(screen, R.id.stock_main_piechart).get(0));
    }

    /** An employee without the Profits right keeps the count tab, in the staff's own store. */
    @Test
    public void costTabNeedsTheProfitsRight() {
        startAs("13800000004");
        app.click(R.id.view_sales);
        app.click(R.id.view_stock);
        StockAnalyseActivity screen = app.top(StockAnalyseActivity.class);
        screen.findViewById(R.id.stock_main_cost).performClick();
        app.settle();
        // The refused switch leaves the title on the count tab. The list covers only this
        // employee's store 静安总店, where A1006 has 180 pieces.
        assertEquals("您没有查看利润的权限", ShadowToast.getTextOfLatestToast());
        assertEquals("静安总店-库存量占比", ((TextView) screen.findViewById(R.id.stock_main_piechart_title)).getText().toString());
        assertEquals(asList("1.", "A1006", "180", "27%"), row(list(screen), 1));
    }

    @Test
    public void buyerOpensTheStockOfItsShopFromTheNoticeTab() {
        startAs("13800000002");
        app.click(R.id.rl_item_tab3);
        app.click(R.id.llayout_stock);
        StockAnalyseActivity screen = app.top(StockAnalyseActivity.class);
        assertEquals(asList("1.", "Z3001", "18", "100%"), row(list(screen), 1));
    }

    @Test
    public void productStockPerStoreWithAndWithoutGoodsNotStockedIn() {
        StockAnalyseActivity analysis = stockAnalysis();
        // Row 5 is A1001, fifth in the count ranking with 168 pieces.
        clickRow(list(analysis), 5);
        StockDetailActivity screen = app.top(StockDetailActivity.class);
        RecyclerView stores = (RecyclerView) screen.findViewById(R.id.stock_detail_recycleView);
        assertEquals("A1001库存量分布", ((TextView) screen.findViewById(R.id.stock_detail_piechart_title)).getText().toString());
        assertEquals(asList("168", "静安总店=96", "七浦路分店=72", "其他=0"), pie(screen, R.id.stock_detail_piechart));
        assertEquals(asList("-.", "全部门店", "100%", "168"), row(stores, 1).subList(0, 4));
        clickRow(stores, 2);
        // Each colour's pieces add up over its sizes: 10+17+24 = 51 and 8+15+22 = 45. The two
        // colours give the store's 96, and 96 of 168 is 57%.
        assertEquals(asList("1.", "静安总店", "57%", "96", "黑色", "51", "S", "10", "M", "17", "L", "24",
                "白色", "45", "S", "8", "M", "15", "L", "22"), row(stores, 2));

        // Option 1 of the time switch adds goods not yet stocked in. The total becomes 168 + 20 =
        // 188, so the stores' 168 is 89% and the 20 not stocked in are 11%.
        pickTime(screen.findViewById(R.id.stock_detail_piechart_switch), 1);
        assertEquals(asList("188", "静安总店=96", "七浦路分店=72", "其他=0", "未入=20"), pie(screen, R.id.stock_detail_piechart));
        assertEquals(asList("-.", "全部门店", "89%", "168"), row(stores, 1).subList(0, 4));
        assertEquals(asList("-.", "未入库", "11%", "20"), row(stores, 4).subList(0, 4));
        TextView notStockedIn = (TextView) stores.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.recycle_item_detail_orderText);
        int[] colours = context().getResources().getIntArray(R.array.pie_char_color);
        // The not-stocked-in row's order mark takes the last colour of the pie palette.
        assertEquals(colours[colours.length - 1], notStockedIn.getCurrentTextColor());

        // A product number found by the search opens its stock too.
        screen.finish();
        app.settle();
        app.click(R.id.image_title_serch);
        app.top(SearchActivity.class);
        pickSearchHit("P2", "A1002");
        screen = app.top(StockDetailActivity.class);
        // 228 is A1002's count in the pie of the all-stores analysis.
        assertTrue(pie(screen, R.id.stock_detail_piechart).contains("228"));
    }
}
