package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.activitys.activity_receipt.CustomizeReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.InvoiceReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.InvoiceReceiptSendActivity;
import com.hd.ytb.activitys.activity_receipt.SelectInvoiceActivity;
import com.hd.ytb.activitys.activity_receipt.OrderInfoActivity;
import com.hd.ytb.activitys.activity_receipt.ReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.StatementReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.PictureViewerActivity;
import com.hd.ytb.activitys.activity_receipt.ReceiptSearchActivity;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.Data;

/** The seller's receipts (receipt J1-J6): lists, search, views, and sending the three kinds. */
public class ReceiptSellerTest extends AppTest {

    /** The boss's management tab, module "签收". */
    ReceiptActivity openSellerList() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab1);
        GridView modules = (GridView) ((android.view.ViewGroup) app.top().findViewById(R.id.view_pager)).getChildAt(0);
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        app.settle();
        return app.top(ReceiptActivity.class);
    }

    /** The list of a ViewPager page's fragment of the screen. */
    static RecyclerView tabList(FragmentActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.recycleview);
    }

    /** The texts of a list's row, scrolled into view (which loads the next page at the end). */
    List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        return texts;
    }

    /** Rows of a list, the load-more row left out. */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() == 0 ? 0 : list.getAdapter().getItemCount() - 1;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.settle();
    }

    /** The filter popup showing now. */
    static View popup() {
        PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Taps the position-th tag of a tag layout of the popup. */
    void tag(int layoutId, int position) {
        ((android.view.ViewGroup) popup().findViewById(layoutId)).getChildAt(position).performClick();
    }

    /** Picks a day, some days before today, on the date dialog showing now. */
    void pickDate(int daysAgo) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) dialog.findViewById(R.id.date_picker_custom)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.txt_date_picker_sure).performClick();
        app.settle();
    }

    /** Picks a customer company on the customer picker and confirms. */
    void pickCustomer(String companyId) {
        ListView list = (ListView) app.top(PartnerBatchAddCustomerActivity.class).findViewById(R.id.partner_batch_customer_bodyList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (companyId.equals(((BatchCustomerInfo) list.getAdapter().getItem(i)).getCompanyId())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        app.click(R.id.rlayout_right);
    }

    Data.Receipt receipt(String id) {
        for (Data.Receipt receipt : app.server.data.receipts) {
            if (receipt.id.equals(id)) {
                return receipt;
            }
        }
        return null;
    }

    @Test
    public void sellerListShowsTabsAndRevokesAnUnsignedReceipt() {
        ReceiptActivity screen = openSellerList();
        RecyclerView all = tabList(screen, 0);
        assertEquals(20, rows(all));
        List<String> first = row(all, 0);
        assertTrue(first.toString(), first.contains("赵氏服装店") && first.contains("未签收"));
        row(all, 20);
        assertEquals(24, rows(all));

        RecyclerView rejected = tabList(screen, 2);
        for (int i = 0; i < rows(rejected); i++) {
            assertTrue(row(rejected, i).contains("已拒签"));
        }
        int unsignedBefore = rows(tabList(screen, 1));
        RecyclerView unsigned = tabList(screen, 1);
        row(unsigned, 0);
        unsigned.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        dialogButton(R.id.txt_sure);
        dialogButton(R.id.txt_sure);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(unsignedBefore - 1, rows(unsigned));
        assertNull(receipt("R506"));
    }

    @Test
    public void sellerSearchFiltersAndPages() {
        openSellerList();
        app.click(R.id.image_title_serch);
        ReceiptSearchActivity search = app.top(ReceiptSearchActivity.class);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleview);
        assertEquals(20, rows(list));
        row(list, 20);
        assertEquals(24, rows(list));

        app.click(R.id.image_title_select);
        popup().findViewById(R.id.rlayout_client).performClick();
        app.settle();
        pickCustomer("C4");
        tag(R.id.tag_class_type, 1);
        tag(R.id.tag_state_type, 3);
        tag(R.id.tag_shop, 1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(3, rows(list));
        for (int i = 0; i < 3; i++) {
            List<String> texts = row(list, i);
            assertTrue(texts.toString(), texts.contains("孙记童装") && texts.contains("已拒签"));
        }

        app.click(R.id.image_title_select);
        popup().findViewById(R.id.txt_start_date).performClick();
        pickDate(10);
        popup().findViewById(R.id.txt_end_date).performClick();
        pickDate(0);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(1, rows(list));
        assertTrue(row(list, 0).contains("¥450"));
    }

    /** Opens the row of the list and returns the screen it opens. */
    Activity open(RecyclerView list, int position) {
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.settle();
        return app.top();
    }

    static String day(String time) {
        return time.substring(0, 10).replace('-', '.');
    }

    @Test
    public void sellerViewsInvoiceStatementAndCustomReceipts() {
        RecyclerView all = tabList(openSellerList(), 0);

        List<String> invoice = AppDriver.texts(open(all, 8));
        app.top(InvoiceReceiptActivity.class);
        assertTrue(invoice.toString(), invoice.containsAll(java.util.Arrays.asList("赵氏服装店", "静安总店", "XS0011",
                "已签收", "A1005", "李店员", day(receipt("R501").updateTime))));
        app.top().onBackPressed();
        app.settle();

        StatementReceiptActivity statement = (StatementReceiptActivity) open(all, 1);
        List<String> texts = AppDriver.texts(statement);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("孙记童装", "金额有误", "¥0", "¥1,500",
                "¥518", "¥982")));
        RecyclerView orders = tabList(statement, 0);
        assertTrue(row(orders, 0).contains("XS0010"));
        assertTrue(row(tabList(statement, 1), 0).containsAll(java.util.Arrays.asList("货款", "银行卡", "¥1,500")));
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(AppDriver.texts(app.top(OrderInfoActivity.class)).containsAll(java.util.Arrays.asList("A1008", "259", "518")));
        app.top().onBackPressed();
        app.settle();
        app.top().onBackPressed();
        app.settle();

        CustomizeReceiptActivity custom = (CustomizeReceiptActivity) open(all, 2);
        assertTrue(AppDriver.texts(custom).containsAll(java.util.Arrays.asList("样衣费用", "¥1,200", "10")));
        RecyclerView photos = (RecyclerView) custom.findViewById(R.id.recycleview);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        assertEquals("2/2", ((android.widget.TextView) app.top(PictureViewerActivity.class).findViewById(R.id.text_product_title)).getText().toString());
    }

    /** The "+" menu of the seller's list: one of its three new receipt rows. */
    void newReceipt(int rowId) {
        app.click(R.id.image_title_select);
        shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
        app.settle();
    }

    @Test
    public void sellerSendsAnInvoiceReceiptForAnUnsentOrder() {
        ReceiptActivity screen = openSellerList();
        newReceipt(R.id.rlayout_invoice);
        RecyclerView orders = (RecyclerView) app.top(SelectInvoiceActivity.class).findViewById(R.id.recycleview);
        assertEquals(5, rows(orders));

        app.click(R.id.image_title_select);
        popup().findViewById(R.id.rlayout_client).performClick();
        app.settle();
        pickCustomer("C2");
        tag(R.id.tag_shop, 1);
        popup().findViewById(R.id.txt_start_date).performClick();
        pickDate(1);
        popup().findViewById(R.id.txt_end_date).performClick();
        pickDate(1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(1, rows(orders));

        InvoiceReceiptSendActivity send = (InvoiceReceiptSendActivity) open(orders, 0);
        assertTrue(AppDriver.texts(send).containsAll(java.util.Arrays.asList("赵氏服装店", "静安总店", "XS0004", "A1003", "2")));
        app.type(R.id.etxt_msg, "第二批");
        app.click(R.id.rlayout_right);
        assertEquals("发货单发送成功", ShadowToast.getTextOfLatestToast());
        app.top(ReceiptActivity.class);
        Data.Receipt sent = app.server.data.receipts.get(app.server.data.receipts.size() - 1);
        assertEquals("O4", sent.orderId);
        assertEquals("C2", sent.customerCorpId);
        assertEquals("第二批", sent.desc);
        assertEquals(2, sent.num);
        assertTrue(row(tabList(screen, 0), 0).contains("数量:\t2件"));

        newReceipt(R.id.rlayout_invoice);
        orders = (RecyclerView) app.top(SelectInvoiceActivity.class).findViewById(R.id.recycleview);
        assertEquals(4, rows(orders));
    }
}
