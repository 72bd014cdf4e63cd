/*
 * Checks the daily report's customer and product tabs and their drill-down screens, using
 * AnalysisTest's helpers. report opens the screen from the overview, tab takes a tab's view by its
 * place among the fragment manager's fragments, and totals, text and names read what the screens
 * show. A period is chosen with pickTime, and scrollToBottom loads further pages after the first
 * 20 rows; the second test checks this after adding a busy day read from a JSON resource.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_report.ReportActivity;
import com.hd.ytb.activitys.activity_report.ReportClientActivity;
import com.hd.ytb.activitys.activity_report.ReportGirardActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.Data;

/** The daily report per customer and per product, with their drill-downs (business J7). */
public class ReportTest extends AnalysisTest {

    private ReportActivity report() {
        overview();
        app.click(R.id.view_report);
        return app.top(ReportActivity.class);
    }

    /** The tab's view: 0 per customer, 1 per product. */
    private static View tab(ReportActivity screen, int index) {
        // Relies on the fragment manager listing the fragments in tab order.
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static List<String> totals(View tab) {
        return asList(text(tab, R.id.text_all_store_sales), text(tab, R.id.text_all_store_number));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every row's first text, each once. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads every adapter row in adapter order, including rows not on screen.
            names.add(row(list, i).get(0));
        }
        return names;
    }

    @Test
    public void dayPerCustomerAndPerProductWithDrillDowns() {
        ReportActivity screen = report();
        View customers = tab(screen, 0);
        ListView customerList = (ListView) customers.findViewById(R.id.list_client);
        assertEquals(asList("¥1,588", "22"), totals(customers));
        assertEquals(asList(asList("孙记童装", "10", "¥390"), asList("赵氏服装店", "8", "¥802"), asList("吴记批发", "4", "¥396")),
                asList(row(customerList, 0), row(customerList, 1), row(customerList, 2)));
        View products = tab(screen, 1);
        ListView productList = (ListView) products.findViewById(R.id.list_giriard);
        // The product tab shows the same totals as the customer tab: the same sales, counted by
        // product.
        assertEquals(asList("¥1,588", "22"), totals(products));
        assertEquals(asList("A1006", "A1001", "A1005", "A1002"), names(productList));
        assertEquals(asList("A1001", "5", "¥445"), row(productList, 1));

        // Option 1 of the time picker changes the period, and the totals and rows reload.
        pickTime(customers.findViewById(R.id.text_select_time), 1);
        assertEquals(asList("¥1,032", "8"), totals(customers));
        assertEquals(asList("郑家服饰", "赵氏服装店"), names(customerList));

        // After the reload, row 1 is 赵氏服装店, whose purchase detail opens.
        clickRow(customerList, 1);
        ReportClientActivity client = app.top(ReportClientActivity.class);
        View root = client.getWindow().getDecorView();
        assertEquals(asList("赵氏服装店 的采购详情", "2", "318"),
                asList(text(root, R.id.text_client), text(root, R.id.text_client_number), text(root, R.id.text_client_sum)));
        // A single line: A1003, 2 pieces at 159.0, making 318.
        assertEquals(asList("A1003", "159.0", "2", "318"), row((ListView) root.findViewById(R.id.list_report), 0));

        // Back to the report, where productList still belongs to the product tab.
        app.click(R.id.image_title_back);
        clickRow(productList, 1);
        root = app.top(ReportGirardActivity.class).getWindow().getDecorView();
        assertEquals(asList("A1001", "总销量：5"), asList(text(root, R.id.text_style), text(root, R.id.text_sales_sum)));
        assertEquals(asList("黑色", "5"), row((ListView) root.findViewById(R.id.list_girard), 0));
    }

    @Test
    public void secondPagesOfTheDayAndOfItsDrillDowns() {
        // A busy day before yesterday: 22 more walk-in customers, each with a long order, paid.
        Data busyDay = Data.read(getClass().getResourceAsStream("/standin/report-day.json"));
        // Added before the report opens, so the first load already includes them.
        app.server.data.customers.addAll(busyDay.customers);
        app.server.data.orders.addAll(busyDay.orders);
        app.server.data.payments.addAll(busyDay.payments);
        ReportActivity screen = report();
        View customers = tab(screen, 0);
        ListView customerList = (ListView) customers.findViewById(R.id.list_client);
        pickTime(customers.findViewById(R.id.text_select_time), 2);
        assertEquals(asList("¥9,710", "120"), totals(customers));
        // Only the first 20 rows load at first.
        assertEquals(20, customerList.getAdapter().getCount());
        scrollToBottom(customers);
        // After scrolling, the names taken as a set reach 23, showing that a second page was
        // appended.
        assertEquals(23, new HashSet<>(names(customerList)).size());
        assertEquals(asList("散客01", "44", "¥3,196"), row(customerList, 0));

        clickRow(customerList, 0);
        View root = app.top(ReportClientActivity.class).getWindow().getDecorView();
        ListView details = (ListView) root.findViewById(R.id.list_report);
        assertEquals(asList("44", "3,196"), asList(text(root, R.id.text_client_number), text(root, R.id.text_client_sum)));
        // The details page by 20 too, reaching 22 lines after scrolling.
        assertEquals(20, details.getAdapter().getCount());
        scrollToBottom(root);
        assertEquals(22, details.getAdapter().getCount());
        assertEquals(asList("A1006", "39.0", "2", "78"), row(details, 21));

        app.click(R.id.image_title_back);
        View products = tab(screen, 1);
        pickTime(products.findViewById(R.id.text_select_time), 2);
        clickRow((ListView) products.findViewById(R.id.list_giriard), 0);
        root = app.top(ReportGirardActivity.class).getWindow().getDecorView();
        ListView colours = (ListView) root.findViewById(R.id.list_girard);
        assertEquals(asList("A1001", "总销量：75"), asList(text(root, R.id.text_style), text(root, R.id.text_sales_sum)));
        assertEquals(20, colours.getAdapter().getCount());
        scrollToBottom(root);
        // Colour rows grow from 20 to 24 with the second page.
        assertEquals(24, colours.getAdapter().getCount());
        assertEquals(asList("黑色", "3"), row(colours, 23));
    }
}
