/*
 * UI tests of the unsent and reserved goods summary and its single-product and single-customer
 * details, signed in as the boss over seeded data. summary opens the module through the first
 * GridView found in the window. tab finds a fragment's view inside a screen, select switches a
 * TabLayout tab and settles, and figures reads a detail tab's total and first colour line. The
 * inherited pie, row, pickStore and pickSearchHit read and drive the shared analysis widgets.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_sale.CustomerBuyInfoActivity;
import com.hd.ytb.activitys.activity_sale.SingleParagraphSaleActivity;
import com.hd.ytb.activitys.activity_unsent_reserve.SingleDetailsCustomerActivity;
import com.hd.ytb.activitys.activity_unsent_reserve.SingleDetailsStyleActivity;
import com.hd.ytb.activitys.activity_unsent_reserve.UnsentReserveActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.fragments.fragment_unsent_reserve.CustomerPurchaseFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.CustomerUnsentFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.ReserveFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleReserveFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleSaleFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleStockFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.SingleUnsentFragment;
import com.hd.ytb.fragments.fragment_unsent_reserve.UnsentFragment;

import org.junit.Test;

import java.util.List;

/** Unsent and reserved goods, and one product's or customer's detail (business J8). */
public class UnsentReserveTest extends AnalysisTest {

    /** The boss opens the module "汇总" of the management tab. */
    private UnsentReserveActivity summary() {
        startAs(BOSS);
        // The module grid is found by type in the decor view, and the first GridView met is taken.
        // Item 1 of it is 汇总.
        GridView modules = find(app.top().getWindow().getDecorView(), GridView.class);
        clickRow(modules, 1);
        return app.top(UnsentReserveActivity.class);
    }

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, so a GridView
     * nested in an earlier child wins over a later sibling. A view that is not a ViewGroup fails
     * the loop condition at once, and null comes back when nothing matches.
     */
    private static GridView find(View view, Class<GridView> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View tab(FragmentActivity screen, Class<? extends Fragment> type) {
        // The first fragment of the type found among the screen's fragments wins, and its view is
        // returned as is. If none is found, the test fails with an AssertionError naming the
        // class.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * getTabAt(index).select() acts like tapping the tab, and the settle lets the new page load
     * before it is read.
     */
    private void select(FragmentActivity screen, int tabLayout, int index) {
        ((TabLayout) screen.findViewById(tabLayout)).getTabAt(index).select();
        app.settle();
    }

    /** The total, then the first colour's name and pieces, of a single view's tab. */
    private List<String> figures(View tab, int number, int colours) {
        // Here row 0 is the first colour line, whereas the ranked lists in these tests start their
        // products at position 1.
        List<String> first = row((RecyclerView) tab.findViewById(colours), 0);
        return asList(((TextView) tab.findViewById(number)).getText().toString(), first.get(0), first.get(1));
    }

    @Test
    public void unsentAndReservedPiecesPerProductAndPerCustomer() {
        UnsentReserveActivity screen = summary();
        View unsent = tab(screen, UnsentFragment.class);
        RecyclerView unsentList = (RecyclerView) unsent.findViewById(R.id.unsent_main_recycleView);
        // 26 pieces in all: 7+6+6+4+3. Row 1's 27% is 7 of 26, and row 5's 12% is 3 of 26 (11.5%)
        // rounded.
        assertEquals(asList("26", "A1006=7", "A1003=6", "A1001=6", "A1002=4", "A1004=3"), pie((com.hd.ytb.views.CustomPieChart) unsent.findViewById(R.id.unsent_main_piechart)));
        assertEquals(asList("1.", "A1006", "7", "273", "27%"), row(unsentList, 1));
        assertEquals(asList("5.", "A1004", "3", "1,197", "12%"), row(unsentList, 5));
        // The cost button turns the list to customers, and the share still follows pieces: 14 of
        // 26 gives 54%, and 3 of 26 gives 12%.
        unsent.findViewById(R.id.unsent_main_cost).performClick();
        app.settle();
        assertEquals(asList("1.", "赵氏服装店", "14", "1,726", "54%"), row(unsentList, 1));
        assertEquals(asList("3.", "孙记童装", "3", "1,197", "12%"), row(unsentList, 3));

        // Tab 1 of the screen's TabLayout shows the reserved goods.
        select(screen, R.id.unsent_reserve_tabLayout, 1);
        View reserve = tab(screen, ReserveFragment.class);
        RecyclerView reserveList = (RecyclerView) reserve.findViewById(R.id.reserve_main_recycleView);
        assertEquals(6, reserveList.getAdapter().getItemCount());
        assertEquals(asList("1.", "A1003", "10", "1,590", "26%"), row(reserveList, 1));
        reserve.findViewById(R.id.reserve_main_cost).performClick();
        app.settle();
        // Reserved rows use the same rule: 10 and 18 pieces give 26% and 46%, which fits a total
        // of 39 pieces.
        assertEquals(asList("1.", "郑家服饰", "18", "1,342", "46%"), row(reserveList, 1));
    }

    @Test
    public void aProductsAndACustomersPiecesInTheStoreWithTheirHistory() {
        UnsentReserveActivity screen = summary();
        pickStore("静安总店");
        // With 静安总店 picked, row 2 of the unsent list opens product P1, A1001.
        clickRow((RecyclerView) tab(screen, UnsentFragment.class).findViewById(R.id.unsent_main_recycleView), 2);
        SingleDetailsStyleActivity product = app.top(SingleDetailsStyleActivity.class);
        // The unsent and reserve tabs are read without selecting them, while the stock tab is
        // selected first. Its 96 pieces with 51 black match A1001's stock in 静安总店.
        assertEquals(asList("6", "黑色", "6"), figures(tab(product, SingleUnsentFragment.class), R.id.single_details_item_number_s, R.id.single_details_item_recycle_s));
        assertEquals(asList("6", "黑色", "6"), figures(tab(product, SingleReserveFragment.class), R.id.single_details_item_number_s, R.id.single_details_item_recycle_s));
        select(product, R.id.single_details_style_tabLayout, 3);
        assertEquals(asList("96", "黑色", "51"), figures(tab(product, SingleStockFragment.class), R.id.single_details_item_number_s, R.id.single_details_item_recycle_s));
        select(product, R.id.single_details_style_tabLayout, 2);
        View sale = tab(product, SingleSaleFragment.class);
        assertEquals(asList("A1001", "查看历史", "今日销售总量 : ", "5"), texts(sale).subList(0, 4));
        sale.findViewById(R.id.single_details_item_viewHistory_s).performClick();
        app.settle();
        SingleParagraphSaleActivity history = app.top(SingleParagraphSaleActivity.class);
        // The sale history screen gets store S1 and product P1 as intent extras.
        assertEquals("S1", ((Store) history.getIntent().getSerializableExtra("store")).getStoreId());
        assertEquals("P1", history.getIntent().getStringExtra(SingleParagraphSaleActivity.PRODUCTID));

        // A customer found by the search (its type switched to customers) opens on its unsent pieces.
        history.finish();
        product.finish();
        app.settle();
        app.click(R.id.image_title_serch);
        // The condition popup's item switches the search to customers before K1 is picked.
        app.click(R.id.text_condition);
        popupView(R.id.text_select_item).performClick();
        pickSearchHit("K1", "赵氏服装店");
        SingleDetailsCustomerActivity customer = app.top(SingleDetailsCustomerActivity.class);
        View unsent = tab(customer, CustomerUnsentFragment.class);
        // The customer's 14 unsent pieces match 赵氏服装店's row in the summary.
        assertEquals(asList("赵氏服装店的未发明细", "未发总量 : ", "14", "A1002", "未发量 : 2"), texts(unsent).subList(0, 5));
        select(customer, R.id.single_details_customer_tabLayout, 2);
        View purchase = tab(customer, CustomerPurchaseFragment.class);
        assertEquals(asList("赵氏服装店的采购明细", "查看历史", "今日采购总量 : ", "8"), texts(purchase).subList(0, 4));
        purchase.findViewById(R.id.single_details_item_viewHistory_c).performClick();
        app.settle();
        CustomerBuyInfoActivity buys = app.top(CustomerBuyInfoActivity.class);
        // The purchase history gets the store and the customer id K1 as intent extras in the same
        // way.
        assertEquals("S1", ((Store) buys.getIntent().getSerializableExtra("store")).getStoreId());
        assertEquals("K1", buys.getIntent().getStringExtra("customerId"));
    }
}
