package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptSearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.Data;

/** The buyer's receipts (receipt J7-J10): the notice tab, inbox and search, signing and the signing password. */
public class ReceiptBuyerTest extends ReceiptCase {

    /** The seeded buyer's notice tab. */
    MainSupplierActivity openNotices() {
        startAs("13800000002");
        MainSupplierActivity main = app.top(MainSupplierActivity.class);
        app.click(R.id.rl_item_tab3);
        return main;
    }

    /** The buyer's inbox, from the notice tab's receipt row. */
    ReceiptActivity openInbox() {
        openNotices();
        app.click(R.id.llayout_receipt);
        return app.top(ReceiptActivity.class);
    }

    /** The inbox's tab list (0 unsigned, 1 signed), inside its tab fragment. */
    static RecyclerView inboxList(ReceiptActivity inbox, int tab) {
        return (RecyclerView) inbox.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycleview);
    }

    @Test
    public void noticeTabShowsTheLatestPendingReceiptAndOpensItsRows() {
        MainSupplierActivity main = openNotices();
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("对账单", "来自\t华东服饰批发")));
        assertTrue(main.findViewById(R.id.txt_receive_receipt_red_point).isShown());

        app.click(R.id.llayout_receipt);
        app.top(ReceiptActivity.class).onBackPressed();
        app.settle();
        assertFalse(main.findViewById(R.id.txt_receive_receipt_red_point).isShown());
        app.click(R.id.llayout_sale);
        assertEquals("补货提醒", ((TextView) app.top(EmptyPageActivity.class).findViewById(R.id.text_product_title)).getText().toString());
    }

    @Test
    public void buyerInboxTabsAndSearchBySupplierTypeStatusAndDates() {
        // C3 also buys from C2 in this world, so the receipt pickers of C2 (its matched customers) offer it.
        Data.Customer book = new Data.Customer();
        book.id = "K901";
        book.corpId = "C2";
        book.name = "杭州四季女装";
        book.companyId = "C3";
        app.server.data.customers.add(book);
        Data.Partner partner = new Data.Partner();
        partner.supplierCorpId = "C2";
        partner.customerCorpId = "C3";
        partner.customerId = "K901";
        app.server.data.partners.add(partner);

        ReceiptActivity inbox = openInbox();
        assertEquals(6, rows(inboxList(inbox, 0)));
        assertEquals(8, rows(inboxList(inbox, 1)));
        assertTrue(row(inboxList(inbox, 0), 0).containsAll(Arrays.asList("华东服饰批发", "未签收", "我公司欠客户", "¥327")));

        app.click(R.id.image_title_select);
        ReceiptSearchActivity search = app.top(ReceiptSearchActivity.class);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleview);
        popup().findViewById(R.id.rlayout_client).performClick();
        app.settle();
        pickCustomer("C3");
        tag(R.id.tag_class_type, 1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(1, rows(list));
        assertTrue(row(list, 0).containsAll(Arrays.asList("杭州四季女装", "¥2,600")));

        app.click(R.id.image_title_select);
        popup().findViewById(R.id.txt_cancel).performClick();
        tag(R.id.tag_state_type, 1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(8, rows(list));

        app.click(R.id.image_title_select);
        tag(R.id.tag_state_type, 0);
        popup().findViewById(R.id.txt_start_date).performClick();
        pickDate(4);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(2, rows(list));
    }
}
