/*
 * Drives the seller's receipt screens through the app driver and checks what they show against the
 * fake server's data, which some tests also seed or read back after a send. Each test opens the
 * seller's list with openSellerList, then moves through its tabs, filter popups and pickers; after
 * each tap, app.settle() lets the screens finish before the next assertion. The helpers
 * newReceipt, filterDates and pickStore wrap the popup steps that several tests repeat. Album
 * stands in for the device's picture store: the photo test fills its static file list, then
 * registers it under the authority "media".
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_receipt.CustomizeReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.CustomizeReceiptSendActivity;
import com.hd.ytb.activitys.activity_receipt.InvoiceReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.InvoiceReceiptSendActivity;
import com.hd.ytb.activitys.activity_receipt.OrderInfoActivity;
import com.hd.ytb.activitys.activity_receipt.ReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.ReceiptSearchActivity;
import com.hd.ytb.activitys.activity_receipt.SelectInvoiceActivity;
import com.hd.ytb.activitys.activity_receipt.StatementReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.StatementReceiptSendActivity;
import com.hd.ytb.activitys.activity_receipt_customer.PictureViewerActivity;
import com.hd.ytb.multiple_photo_take.imageloader.TakeMultiplePhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.Data;

/** The seller's receipts (receipt J1-J6): lists, search, views, and sending the three kinds. */
public class ReceiptSellerTest extends ReceiptCase {

    /** The boss's management tab, module "签收". */
    ReceiptActivity openSellerList() {
        // Starts the app as this phone number, then taps the first bottom tab; the receipt module
        // is taken as the first cell of the grid that is child 0 of the view pager.
        startAs("13800000001");
        app.click(R.id.rl_item_tab1);
        GridView modules = (GridView) ((android.view.ViewGroup) app.top().findViewById(R.id.view_pager)).getChildAt(0);
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        app.settle();
        // Returns the top screen as a ReceiptActivity, so later calls can reach its tab fragments.
        return app.top(ReceiptActivity.class);
    }

    @Test
    public void sellerListShowsTabsAndRevokesAnUnsignedReceipt() {
        ReceiptActivity screen = openSellerList();
        RecyclerView all = tabList(screen, 0);
        // The first page holds 20 rows; scrolling to position 20, the load-more row that rows()
        // leaves out, fetches the next page and brings the total to 24.
        assertEquals(20, rows(all));
        List<String> first = row(all, 0);
        assertTrue(first.toString(), first.contains("赵氏服装店") && first.contains("未签收"));
        row(all, 20);
        assertEquals(24, rows(all));

        // Tab 2 is the rejected tab, so every row it lists must carry the rejected state text.
        RecyclerView rejected = tabList(screen, 2);
        for (int i = 0; i < rows(rejected); i++) {
            assertTrue(row(rejected, i).contains("已拒签"));
        }
        // Counted before the revoke so the drop of one can be checked; row(unsigned, 0) then binds
        // row 0, giving it a view holder for the long press.
        int unsignedBefore = rows(tabList(screen, 1));
        RecyclerView unsigned = tabList(screen, 1);
        row(unsigned, 0);
        unsigned.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Two dialogs are confirmed in turn with the same button id; afterwards R506, the first
        // unsigned row, must be gone from the server's data, not just from the list.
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
        // The search screen opens with its filter popup already showing; confirming it unchanged
        // lists every receipt, paged the same way as the seller's list.
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleview);
        assertEquals(20, rows(list));
        row(list, 20);
        assertEquals(24, rows(list));

        app.click(R.id.image_title_select);
        // The customer row opens the customer picker screen; pickCustomer ticks C4 and confirms
        // it.
        popup().findViewById(R.id.rlayout_client).performClick();
        app.settle();
        pickCustomer("C4");
        // Tags are chosen by their position in each layout, so a change in tag order changes what
        // this filters on; these picks leave exactly 3 matching rows.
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
        // Narrowing to the span from 10 days ago until today leaves a single row, the ¥450
        // receipt.
        filterDates(10, 0);
        assertEquals(1, rows(list));
        assertTrue(row(list, 0).contains("¥450"));
    }

    @Test
    public void sellerViewsInvoiceStatementAndCustomReceipts() {
        RecyclerView all = tabList(openSellerList(), 0);

        // open() returns the screen shown after the tap, and its texts are read from it; day()
        // turns a stored time such as "YYYY-MM-DD hh:mm:ss" into "YYYY.MM.DD", the form the screen
        // shows.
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
        // The statement screen has its own tab pager: tab 0 lists the orders, tab 1 the payments.
        RecyclerView orders = tabList(statement, 0);
        assertTrue(row(orders, 0).contains("XS0010"));
        assertTrue(row(tabList(statement, 1), 0).containsAll(java.util.Arrays.asList("货款", "银行卡", "¥1,500")));
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(AppDriver.texts(app.top(OrderInfoActivity.class)).containsAll(java.util.Arrays.asList("A1008", "259", "518")));
        // Two back presses: one leaves the order screen, the next leaves the statement.
        app.top().onBackPressed();
        app.settle();
        app.top().onBackPressed();
        app.settle();

        CustomizeReceiptActivity custom = (CustomizeReceiptActivity) open(all, 2);
        assertTrue(AppDriver.texts(custom).containsAll(java.util.Arrays.asList("样衣费用", "¥1,200", "10")));
        RecyclerView photos = (RecyclerView) custom.findViewById(R.id.recycleview);
        // Tapping position 1 of the two photos opens the viewer on the second one, so its title
        // reads "2/2".
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        assertEquals("2/2", ((android.widget.TextView) app.top(PictureViewerActivity.class).findViewById(R.id.text_product_title)).getText().toString());
    }

    @Test
    public void orderOfAStatementTotalsItsGoodsWithoutTheOtherFee() {
        // Seeds a fee of 20 on order XS0010 before any screen loads it; the order total must still
        // read 518, so the fee stays out of it.
        for (Data.Order order : app.server.data.orders) {
            if ("XS0010".equals(order.no)) {
                order.otherFee = 20;
            }
        }
        StatementReceiptActivity statement = (StatementReceiptActivity) open(tabList(openSellerList(), 0), 1);
        tabList(statement, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        List<String> texts = AppDriver.texts(app.top(OrderInfoActivity.class));
        // The order total is taken to be the last text on the order screen.
        assertEquals("518", texts.get(texts.size() - 1));
    }

    /** The "+" menu of the seller's list: one of its three new receipt rows. */
    void newReceipt(int rowId) {
        // On the seller's list this title button opens the "+" popup holding the new-receipt rows.
        app.click(R.id.image_title_select);
        shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
        app.settle();
    }

    @Test
    public void sellerSendsAnInvoiceReceiptForAnUnsentOrder() {
        ReceiptActivity screen = openSellerList();
        newReceipt(R.id.rlayout_invoice);
        RecyclerView orders = (RecyclerView) app.top(SelectInvoiceActivity.class).findViewById(R.id.recycleview);
        // Five orders have no invoice receipt yet; after one is sent, reopening the picker shows
        // four.
        assertEquals(5, rows(orders));

        app.click(R.id.image_title_select);
        popup().findViewById(R.id.rlayout_client).performClick();
        app.settle();
        pickCustomer("C2");
        tag(R.id.tag_shop, 1);
        // Start and end are both one day ago, so only that day's orders remain.
        filterDates(1, 1);
        assertEquals(1, rows(orders));

        InvoiceReceiptSendActivity send = (InvoiceReceiptSendActivity) open(orders, 0);
        assertTrue(AppDriver.texts(send).containsAll(java.util.Arrays.asList("赵氏服装店", "静安总店", "XS0004", "A1003", "2")));
        app.type(R.id.etxt_msg, "第二批");
        app.click(R.id.rlayout_right);
        assertEquals("发货单发送成功", ShadowToast.getTextOfLatestToast());
        app.top(ReceiptActivity.class);
        // The sent receipt is read as the last entry of the server's list, where a new receipt is
        // expected to land.
        Data.Receipt sent = app.server.data.receipts.get(app.server.data.receipts.size() - 1);
        assertEquals("O4", sent.orderId);
        assertEquals("C2", sent.customerCorpId);
        assertEquals("第二批", sent.desc);
        assertEquals(2, sent.num);
        // The new receipt comes first on the all tab and shows its count of 2.
        assertTrue(row(tabList(screen, 0), 0).contains("数量:\t2件"));

        newReceipt(R.id.rlayout_invoice);
        orders = (RecyclerView) app.top(SelectInvoiceActivity.class).findViewById(R.id.recycleview);
        assertEquals(4, rows(orders));
    }

    @Test
    public void clearedDatesNoLongerFilterTheUnsentOrders() {
        openSellerList();
        newReceipt(R.id.rlayout_invoice);
        RecyclerView orders = (RecyclerView) app.top(SelectInvoiceActivity.class).findViewById(R.id.recycleview);
        app.click(R.id.image_title_select);
        filterDates(1, 1);
        assertEquals(1, rows(orders));

        app.click(R.id.image_title_select);
        // Clearing the dates and confirming must drop the date filter, so all five orders come
        // back.
        popup().findViewById(R.id.img_clear_date).performClick();
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(5, rows(orders));
    }

    /** Picks the filter popup's start and end days, some days before today, and confirms. */
    private void filterDates(int startDaysAgo, int endDaysAgo) {
        // Each date label opens a date dialog that pickDate sets and confirms; popup() is called
        // again each time, so the filter popup must still be showing after the dialog closes.
        popup().findViewById(R.id.txt_start_date).performClick();
        pickDate(startDaysAgo);
        popup().findViewById(R.id.txt_end_date).performClick();
        pickDate(endDaysAgo);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    /** Picks a store of the statement's store popup and confirms it. */
    void pickStore(int position) {
        // The store row opens a popup of shop tags; the chosen tag is confirmed right away.
        app.click(R.id.rlayout_select_store);
        tag(R.id.tag_shop, position);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    @Test
    public void sellerSendsEditsAndLooksUpStatements() {
        ReceiptActivity screen = openSellerList();
        newReceipt(R.id.rlayout_statement);
        app.top(StatementReceiptSendActivity.class);
        app.click(R.id.rlayout_select_client);
        pickCustomer("C2");
        pickStore(0);
        // The start date defaults to 19 days before today; it is checked in the screen's
        // yyyy.MM.dd form here and in the stored form yyyy-MM-dd 00:00:00 below.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, -19);
        assertTrue(AppDriver.texts(app.top()).contains(String.format("%1$tY.%1$tm.%1$td", begin)));
        app.click(R.id.txt_end_date);
        pickDate(1);
        assertTrue(AppDriver.texts(app.top()).containsAll(java.util.Arrays.asList("¥-1,112", "¥2,000", "¥318", "¥570")));
        app.type(R.id.etxt_msg, "本月对账");
        app.click(R.id.rlayout_right);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        app.top(ReceiptActivity.class);
        Data.Receipt sent = app.server.data.receipts.get(app.server.data.receipts.size() - 1);
        // A statement is stored with type 1; the custom receipt in the last test is stored with
        // type 2.
        assertEquals(1, sent.type);
        assertEquals(570, sent.amount, 0.001);
        assertEquals(String.format("%1$tY-%1$tm-%1$td 00:00:00", begin), sent.beginDate);

        RecyclerView unsigned = tabList(screen, 1);
        // R506 is at position 1 because the statement just sent now takes position 0 of the
        // unsigned tab.
        int r506 = 1;
        assertTrue(row(unsigned, r506).contains("¥327"));
        unsigned.findViewHolderForAdapterPosition(r506).itemView.performLongClick();
        // Cancel on this dialog opens the receipt for editing instead of revoking it; the row's
        // ¥327 shows as ¥-327 on the edit screen.
        dialogButton(R.id.txt_cancel);
        app.top(StatementReceiptSendActivity.class);
        assertTrue(AppDriver.texts(app.top()).containsAll(java.util.Arrays.asList("赵氏服装店", "七浦路分店", "¥-327")));
        app.type(R.id.etxt_msg, "请尽快核对");
        app.click(R.id.rlayout_right);
        app.top(ReceiptActivity.class);
        assertEquals("请尽快核对", receipt("R506").desc);

        app.top().onBackPressed();
        app.settle();
        app.click(R.id.rl_item_tab2);
        app.click(R.id.partner_title_customer);
        // Each customer row is built with getView and its texts are collected; the row containing
        // 赵总 is the one clicked.
        android.widget.AdapterView<?> customers = (android.widget.AdapterView<?>) app.top().findViewById(R.id.list_content);
        for (int i = 0; i < customers.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(customers.getAdapter().getView(i, null, customers), texts);
            if (texts.toString().contains("赵总")) {
                customers.performItemClick(customers.getAdapter().getView(i, null, customers), i, i);
            }
        }
        app.settle();
        app.top(PartnerCustomerDetailsActivity.class);
        // Checking the account opens the statement screen for this customer; with dates from 30
        // days ago until today it shows the amounts, and its send button is hidden.
        app.click(R.id.partner_customer_details_check_account);
        app.top(StatementReceiptSendActivity.class);
        pickStore(0);
        app.click(R.id.txt_start_date);
        pickDate(30);
        app.click(R.id.txt_end_date);
        pickDate(0);
        List<String> texts = AppDriver.texts(app.top());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("赵老板", "¥-518", "¥2,300", "¥1,734", "¥48")));
        assertFalse(app.top().findViewById(R.id.rlayout_right).isShown());
    }

    /** The device's pictures (MediaStore): the files put in it. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the test can fill the list before Robolectric creates the provider; the test
         * clears it first so entries from an earlier test are dropped.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and sort order, and returns one row in the
            // DATA column for each listed path, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String file : files) {
                cursor.addRow(new Object[]{file});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing: insert returns null, the other two report
            // 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sellerSendsAndEditsACustomReceiptWithAlbumPhotos() throws IOException {
        // Writes a six-byte file to the cache dir; that length is checked again after the upload.
        File photo = new File(context().getCacheDir(), "shelf.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
        out.close();
        Album.files.clear();
        Album.files.add(photo.getAbsolutePath());
        // Registered under "media", the MediaStore authority, so the photo picker's queries reach
        // Album; the read permission is granted so the picker can list the file.
        Robolectric.setupContentProvider(Album.class, "media");
        shadowOf(context()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        ReceiptActivity screen = openSellerList();
        newReceipt(R.id.rlayout_customize);
        app.top(CustomizeReceiptSendActivity.class);
        app.click(R.id.rlayout_select_client);
        pickCustomer("C4");
        app.click(R.id.rlayout_select_store);
        tag(R.id.tag_shop, 1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.type(R.id.etxt_count, "8");
        app.type(R.id.etxt_monery, "960");
        app.type(R.id.etxt_msg, "展架费用");
        app.click(R.id.rlayout_add_receipt);
        // The album button of the add-photo dialog opens the multi-photo screen; its first cell is
        // the file Album lists.
        dialogButton(R.id.txt_album);
        GridView album = (GridView) app.top(TakeMultiplePhotoActivity.class).findViewById(R.id.grid_multiple_photo);
        album.getAdapter().getView(0, null, album).performClick();
        app.click(R.id.txt_multiple_photo_done);
        RecyclerView photos = (RecyclerView) app.top(CustomizeReceiptSendActivity.class).findViewById(R.id.recycleview);
        // After one photo is picked, the photo list holds two items.
        assertEquals(2, photos.getAdapter().getItemCount());
        app.click(R.id.rlayout_right);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        app.top(ReceiptActivity.class);
        Data.Receipt sent = app.server.data.receipts.get(app.server.data.receipts.size() - 1);
        assertEquals(2, sent.type);
        assertEquals("C4", sent.customerCorpId);
        // The shop tag at position 1 is stored as store S2.
        assertEquals("S2", sent.storeId);
        assertEquals(8, sent.num);
        assertEquals(960, sent.amount, 0.001);
        assertTrue(sent.pic.endsWith(".jpg"));
        // The fake server serves the uploaded picture at its base URL plus the stored path, and
        // returns all six bytes that were written.
        assertEquals(6, new URL(app.server.baseUrl() + sent.pic).openConnection().getContentLength());

        RecyclerView unsigned = tabList(screen, 1);
        // Row 2 of the unsigned tab is R508; cancel on its long-press dialog opens it for editing,
        // with the stored count of 10 filled in.
        row(unsigned, 2);
        unsigned.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        dialogButton(R.id.txt_cancel);
        app.top(CustomizeReceiptSendActivity.class);
        assertEquals("10", ((android.widget.TextView) app.top().findViewById(R.id.etxt_count)).getText().toString());
        app.type(R.id.etxt_monery, "1300");
        app.click(R.id.rlayout_right);
        app.top(ReceiptActivity.class);
        assertEquals(1300, receipt("R508").amount, 0.001);
        // Only the amount changes; the receipt keeps its two stored picture paths.
        assertEquals("/receipts/R508-1.png,/receipts/R508-2.png", receipt("R508").pic);
    }
}
