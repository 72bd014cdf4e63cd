/*
 * Tests the income and expense analysis screens from start to finish. Each test enters from the
 * overview, reads a fragment's ranked list and pie chart centre, switches the grouping or the
 * period, then taps a row and checks the details screen it opens. The rows helper drops the list's
 * first row before comparing. The date helper builds the expected details date relative to today,
 * so the tests hold on any day they run. Expected rows hold rank, name, amount and percentage
 * strings exactly as shown, with thousands separators.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.hd.ytb.activitys.activity_income_expenses.IncomeExpensesAnalyseActivity;
import com.hd.ytb.activitys.activity_income_expenses.IncomeExpensesDetailsActivity;
import com.hd.ytb.fragments.fragment_income_expenses.ExpensesMainFragment;
import com.hd.ytb.fragments.fragment_income_expenses.IncomeMainFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The income and expense analysis (business J4) and a group's dated payments, from the business overview. */
public class IncomeExpensesTest extends AnalysisScreens {

    /**
     * Every test starts here: the overview's input view is clicked, then the analysis activity is
     * taken from the top, so later steps read that screen.
     */
    private void incomeExpenses() {
        overview("13800000001");
        app.click(R.id.view_input);
        app.top(IncomeExpensesAnalyseActivity.class);
    }

    /**
     * Counts back from now in the default calendar and formats with the default locale; for
     * daysAgo 1 the result is yesterday as year, two-digit month and two-digit day joined by dots.
     */
    private static String date(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year back as needed, so 20 days before an early-month
        // day lands in the previous month.
        calendar.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(calendar.getTime());
    }

    private static List<List<String>> rows(View page, int list) {
        List<List<String>> rows = rowTexts(page.findViewById(list));
        // subList(1, size) skips the first row, which the expected lists never include; an empty
        // list read back makes subList throw, since 1 exceeds 0.
        return rows.subList(1, rows.size());
    }

    @Test
    public void incomeByCustomerCategoryAndAccountThenAStoresAccountPayments() {
        incomeExpenses();
        View income = fragment(IncomeMainFragment.class);
        int list = R.id.income_main_recycleView;
        // Default grouping is by customer: 2,300 + 1,000 + 798 + 500 + 396 = 4,994, the chart
        // centre total, and 2,300 / 4,994 rounds to 46%.
        assertEquals(asList(asList("1.", "赵氏服装店", "2,300", "46%"), asList("2.", "郑家服饰", "1,000", "20%"),
                asList("3.", "冯氏商行", "798", "16%"), asList("4.", "孙记童装", "500", "10%"), asList("5.", "吴记批发", "396", "8%")),
                rows(income, list));
        assertEquals("￥4,994", ((PieChart) income.findViewById(R.id.income_main_piechart)).getCenterText().toString());

        // Settling after each grouping click lets the list refresh before it is read; by category,
        // 3,994 + 1,000 is again 4,994, and 3,994 / 4,994 rounds to 80%.
        income.findViewById(R.id.income_main_category).performClick();
        app.settle();
        assertEquals(asList(asList("1.", "货款", "3,994", "80%"), asList("2.", "预收款", "1,000", "20%")), rows(income, list));
        // By account, 2,098 + 2,000 + 500 + 396 also makes 4,994.
        income.findViewById(R.id.income_main_account).performClick();
        app.settle();
        assertEquals(asList(asList("1.", "现金", "2,098", "42%"), asList("2.", "银行卡", "2,000", "40%"),
                asList("3.", "微信", "500", "10%"), asList("4.", "支付宝", "396", "8%")), rows(income, list));

        // The store narrows the account grouping: 1,000 + 396 = 1,396, so 1,000 / 1,396 is 71.6%,
        // shown as 72%, and 396 / 1,396 is 28.4%, shown as 28%.
        pickStore("七浦路分店");
        assertEquals(asList(asList("1.", "现金", "1,000", "72%"), asList("2.", "支付宝", "396", "28%")), rows(income, list));
        tapRow(income.findViewById(list), "现金");
        IncomeExpensesDetailsActivity detail = app.top(IncomeExpensesDetailsActivity.class);
        // Texts of the whole details window are sliced to entries 1 through 9: title, three
        // headers, one dated row of type and amount, then the total.
        assertEquals(asList("账户 现金 收入明细", "日期", "类型", "金额", date(1), "预收款", "1,000", "合计", "1,000"),
                texts(detail.findViewById(R.id.income_expenses_details_text).getRootView()).subList(1, 10));
    }

    @Test
    public void expensesOfAMonthByCategoryThenACategorysPayments() {
        incomeExpenses();
        ((ViewPager) app.top().findViewById(R.id.income_expenses_viewPager)).setCurrentItem(1);
        app.settle();
        // The view pager was moved to its second page and settled before the expenses fragment is
        // looked up.
        View expenses = fragment(ExpensesMainFragment.class);
        int list = R.id.expenses_main_recycleView;
        expenses.findViewById(R.id.expenses_main_category).performClick();
        app.settle();
        // 8,000 + 150 = 8,150, and 150 / 8,150 is 1.84%, shown as 2%.
        assertEquals(asList(asList("1.", "房租", "8,000", "98%"), asList("2.", "物流费", "150", "2%")), rows(expenses, list));

        // The switch opens a period picker; choosing one month adds wages, so 12,000 + 8,000 + 150
        // = 20,150 and 150 / 20,150 is 0.74%, which still shows as 1%.
        expenses.findViewById(R.id.expenses_main_piechart_switch).performClick();
        pick("近1月");
        assertEquals(asList(asList("1.", "工资", "12,000", "60%"), asList("2.", "房租", "8,000", "40%"), asList("3.", "物流费", "150", "1%")),
                rows(expenses, list));
        assertEquals("￥20,150", ((PieChart) expenses.findViewById(R.id.expenses_main_piechart)).getCenterText().toString());

        tapRow(expenses.findViewById(list), "工资");
        IncomeExpensesDetailsActivity detail = app.top(IncomeExpensesDetailsActivity.class);
        // The wages payment is expected 20 days back, inside the one-month period picked above.
        assertEquals(asList("工资 支出明细", "日期", "类型", "金额", date(20), "工资", "12,000", "合计", "12,000"),
                texts(detail.findViewById(R.id.income_expenses_details_text).getRootView()).subList(1, 10));
    }
}
