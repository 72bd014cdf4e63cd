/*
 * Seeds a payment for customer K6 in store S2, opens the balance analysis from the boss's
 * overview, and checks the debt and credit tabs, whose pies and ranked rows show each customer's
 * share. It then opens one debtor's details from a row and another's through the search screen,
 * checking the credit limit, whether it is exceeded, and the debt.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_customer_balance.CustomerBalanceAnalysisActivity;
import com.hd.ytb.activitys.activity_customer_balance.CustomerBalanceInfoActivity;
import com.hd.ytb.views.CustomPieChart;

import org.junit.Test;

import standin.Data;

/** Customer balances: who owes and who holds credit, and one customer's limit (business J6). */
public class BalanceTest extends AnalysisTest {

    /**
     * The view of the fragment at that index; index 0 is the debt tab and 1 the credit tab.
     */
    private static View tab(FragmentActivity screen, int index) {
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * The text of a TextView found by id under the given root.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void owedAndCreditPerCustomerAndOneCustomersLimit() {
        // 陈记档口 paid 450 ahead of any order: more credit than 孙记童装's 185.
        Data.Payment payment = new Data.Payment();
        // A new id from the data, so the payment cannot clash with seeded ones.
        payment.id = app.server.data.newId("PM");
        payment.corpId = "C1";
        payment.storeId = "S2";
        payment.customerId = "K6";
        payment.category = "货款";
        payment.account = "现金";
        payment.amount = 450;
        payment.date = Data.daysAgo(1, 10);
        app.server.data.payments.add(payment);
        // The payment is added before the overview opens, so the balance screen's first load
        // already includes it.
        overview();
        app.click(R.id.view_balance);
        CustomerBalanceAnalysisActivity screen = app.top(CustomerBalanceAnalysisActivity.class);

        // Owed: sorted by balance ascending, as the Paging string asks: the largest debt first.
        View owed = tab(screen, 0);
        RecyclerView owedList = (RecyclerView) owed.findViewById(R.id.recycleview);
        // Five adapter items: the header at position 0 and four debtors.
        assertEquals(5, owedList.getAdapter().getItemCount());
        // Slices are percentages of the ¥1,739 total: 795 / 1739 is 45.7%, shown as 46.
        assertEquals(asList("¥1,739", "吴记批发=46", "冯氏商行=34", "赵氏服装店=16", "郑家服饰=4", "other=0"),
                pie((CustomPieChart) owed.findViewById(R.id.piechart)));
        // Row position 1 is the first debtor, since the header takes position 0.
        assertEquals(asList("1.吴记批发", "795", "46%"), row(owedList, 1));
        assertEquals(asList("3.赵氏服装店", "279", "16%"), row(owedList, 3));

        View credit = tab(screen, 1);
        assertEquals("全部门店-客户余款占比", text(credit, R.id.txt_piechart_center_title));
        // Credit: the same ascending request ranks the largest credit first too.
        RecyclerView creditList = (RecyclerView) credit.findViewById(R.id.recycleview);
        // Shares of the 635 total credit: 450 / 635 is 70.9%, shown as 71, and 185 / 635 is 29.1%,
        // shown as 29.
        assertEquals(asList("1.陈记档口", "450", "71%"), row(creditList, 1));
        assertEquals(asList("2.孙记童装", "185", "29%"), row(creditList, 2));

        // Opens the debtor at position 3, whose debt of 279 the row above showed.
        clickRow(owedList, 3);
        CustomerBalanceInfoActivity info = app.top(CustomerBalanceInfoActivity.class);
        View root = info.getWindow().getDecorView();
        assertEquals(asList("赵氏服装店", "20,000", "否", "欠款：¥279"), asList(text(root, R.id.txt_customer_name),
                text(root, R.id.txt_credit), text(root, R.id.txt_credit_over), text(root, R.id.txt_credit_own_earn)));

        // From the search: a customer with no credit limit is over it.
        app.click(R.id.image_title_back);
        // Back to the analysis, then its search icon opens the search screen, where the hit opens
        // the same details screen.
        app.click(R.id.image_title_serch);
        pickSearchHit("K5", "冯氏商行");
        root = app.top(CustomerBalanceInfoActivity.class).getWindow().getDecorView();
        assertEquals(asList("冯氏商行", "0", "是", "欠款：¥595"), asList(text(root, R.id.txt_customer_name),
                text(root, R.id.txt_credit), text(root, R.id.txt_credit_over), text(root, R.id.txt_credit_own_earn)));
    }
}
