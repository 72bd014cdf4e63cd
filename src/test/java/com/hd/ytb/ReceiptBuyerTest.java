/*
 * Plays the buyer's side of receipts: the notice tab, the inbox with its unsigned and signed tabs,
 * and the search filter popup. It also covers signing by PIN or fingerprint, rejecting with a
 * reason, and setting or resetting the signing password with an SMS code. Each test seeds or edits
 * the fake server's data, acts through the screens, then checks both list row counts and the
 * stored receipt fields. Some tests then clear shared preferences and sign in as the seller's
 * boss, to check that the seller's receipt tabs show the buyer's result.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_receipt.InvoiceReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.CustomizeReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiveReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.RejectActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ResetReceiptPWDActivity;
import com.hd.ytb.activitys.activity_receipt_customer.StatementReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptSearchActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.Data;

/** The buyer's receipts (receipt J7-J10): the notice tab, inbox and search, signing and the signing password. */
public class ReceiptBuyerTest extends ReceiptCase {

    /** The seeded buyer's notice tab. */
    MainSupplierActivity openNotices() {
        // The buyer's main screen is MainSupplierActivity, and its third tab item holds the
        // notices.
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
        // The inbox's first fragment hosts one child fragment per tab, and each child's view holds
        // a recycleview. A change in that nesting breaks this lookup.
        return (RecyclerView) inbox.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycleview);
    }

    @Test
    public void noticeTabShowsTheLatestPendingReceiptAndTheRestockLineAndOpensItsRows() {
        // C2 sold today 30 of its own style Z3001, which it has 6 of in that colour and size.
        Data.Order sale = new Data.Order();
        // P11 is the product the comment above calls Z3001. With daysAgo(0, …) the sale falls on
        // today, which is what makes the restock line appear.
        sale.id = "O590";
        sale.no = "ZS0590";
        sale.corpId = "C2";
        sale.storeId = "S3";
        Data.OrderItem item = new Data.OrderItem();
        item.productId = "P11";
        item.colorId = "CL01";
        item.sizeId = "SZM";
        item.count = 30;
        item.price = 129;
        sale.items.add(item);
        sale.date = Data.daysAgo(0, 10);
        app.server.data.orders.add(sale);

        MainSupplierActivity main = openNotices();
        List<String> texts = AppDriver.texts(main);
        // Passing texts.toString() as the message shows every text on the screen when one is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("对账单", "来自\t华东服饰批发", "Z3001\t建议补货")));
        assertTrue(main.findViewById(R.id.txt_receive_receipt_red_point).isShown());

        app.click(R.id.llayout_receipt);
        // Leaving the inbox with back is what must clear the red point checked next.
        app.top(ReceiptActivity.class).onBackPressed();
        app.settle();
        assertFalse(main.findViewById(R.id.txt_receive_receipt_red_point).isShown());
        // The sale row opens an empty page titled with the restock reminder.
        app.click(R.id.llayout_sale);
        assertEquals("补货提醒", ((TextView) app.top(EmptyPageActivity.class).findViewById(R.id.text_product_title)).getText().toString());
    }

    @Test
    public void buyerInboxTabsAndSearchBySupplierTypeStatusAndDates() {
        // C3 also buys from C2 in this world, so the receipt pickers of C2 (its matched customers) offer it.
        Data.Customer book = new Data.Customer();
        // The book entry K901 and the partner row pointing at it through customerId are both
        // seeded. The search result then shows the book's name 杭州四季女装 rather than a corp name.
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
        // The buyer starts with 6 unsigned and 8 signed receipts; the signing and rejecting tests
        // count down from these 6.
        assertEquals(6, rows(inboxList(inbox, 0)));
        assertEquals(8, rows(inboxList(inbox, 1)));
        assertTrue(row(inboxList(inbox, 0), 0).containsAll(Arrays.asList("华东服饰批发", "未签收", "我公司欠客户", "¥327")));

        app.click(R.id.image_title_select);
        ReceiptSearchActivity search = app.top(ReceiptSearchActivity.class);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleview);
        // The filter popup opens with the select icon, and its client row leads to the customer
        // picker.
        popup().findViewById(R.id.rlayout_client).performClick();
        app.settle();
        pickCustomer("C3");
        // With C3 picked, type tag 1 leaves the single ¥2,600 receipt.
        tag(R.id.tag_class_type, 1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(1, rows(list));
        assertTrue(row(list, 0).containsAll(Arrays.asList("杭州四季女装", "¥2,600")));

        app.click(R.id.image_title_select);
        // After cancel only the status tag is chosen, and the result matches the signed tab's
        // count of 8, so the supplier and type choices no longer apply.
        popup().findViewById(R.id.txt_cancel).performClick();
        tag(R.id.tag_state_type, 1);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(8, rows(list));

        app.click(R.id.image_title_select);
        tag(R.id.tag_state_type, 0);
        popup().findViewById(R.id.txt_start_date).performClick();
        // With status tag 0, the start date picked here narrows the list to 2 rows.
        pickDate(4);
        popup().findViewById(R.id.txt_sure).performClick();
        app.settle();
        assertEquals(2, rows(list));
    }

    /** The PIN field of the signing sheet showing now. */
    static EditText pinField() {
        // Reads the field from the latest dialog, so call it only after the signing sheet has
        // opened.
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etxt_hiden_pwd);
    }

    void enterPin(EditText field, String pin) {
        // No button is pressed after this in the tests, so setting the text alone submits the PIN.
        field.setText(pin);
        app.settle();
    }

    /** The seller's list of the tab (0 all, 1 unsigned, 2 rejected, 3 signed), as the boss on another phone. */
    RecyclerView sellerTab(int tab) {
        // Clearing the app's preferences drops the buyer's stored session, so the sign-in as the
        // boss acts like a separate phone.
        context().getSharedPreferences(com.hd.ytb.utils.SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        startAs("13800000001");
        app.click(R.id.rl_item_tab1);
        // The first pager page is a grid of modules, and its first item opens the seller's receipt
        // screen. That is a different ReceiptActivity class from the buyer's inbox.
        android.widget.GridView modules = (android.widget.GridView) ((android.view.ViewGroup) app.top().findViewById(R.id.view_pager)).getChildAt(0);
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        app.settle();
        return tabList(app.top(com.hd.ytb.activitys.activity_receipt.ReceiptActivity.class), tab);
    }

    @Test
    public void buyerSignsEachTypeByPinOrFingerprintAndTheSellerSeesThemSigned() {
        ReceiptActivity inbox = openInbox();
        RecyclerView unsigned = inboxList(inbox, 0);
        // Row positions pick one receipt of each type: row 2 opens a receive receipt, row 1 a
        // customized one and row 0 a statement.
        open(unsigned, 2);
        app.top(ReceiveReceiptActivity.class);
        app.click(R.id.txt_receipt);
        enterPin(pinField(), "135790");
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        app.top(ReceiptActivity.class);
        // The same list view is reused; its count drops from 6 to 5 because the signed receipt
        // leaves the unsigned tab.
        assertEquals(5, rows(unsigned));

        open(unsigned, 1);
        app.top(CustomizeReceiptActivity.class);
        app.click(R.id.txt_receipt);
        enterPin(pinField(), "135790");
        assertEquals(4, rows(unsigned));

        // The device: a fingerprint sensor with one finger enrolled, behind a secure lock screen.
        ShadowFingerprintManager sensor = Shadow.extract(context().getSystemService(FingerprintManager.class));
        shadowOf(context()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        open(unsigned, 0);
        app.top(StatementReceiptActivity.class);
        app.click(R.id.txt_receipt);
        // The shadow reports a successful scan to the app's callback, which signs without any PIN.
        sensor.authenticationSucceeds();
        app.settle();
        assertEquals(3, rows(unsigned));
        // R506, signed by fingerprint, stores 2; R503, signed by PIN, stores 1.
        assertEquals(2, receipt("R506").confirmType);
        assertEquals(1, receipt("R503").confirmType);

        // Each of the first three rows of the seller's signed tab must show 已签收.
        RecyclerView signed = sellerTab(3);
        for (int i = 0; i < 3; i++) {
            assertTrue(row(signed, i).contains("已签收"));
        }
        open(signed, 2);
        List<String> texts = AppDriver.texts(app.top(InvoiceReceiptActivity.class));
        // day formats R503's stored updateTime, so the detail must show the day it was signed and
        // who signed it.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("XS0008", "李店员", day(receipt("R503").updateTime))));
    }

    @Test
    public void buyerRejectsWithAReasonThatTheSellerSees() {
        RecyclerView unsigned = inboxList(openInbox(), 0);
        // Row 4 is receipt R513. Rejecting it with a reason removes it from the unsigned tab, so 6
        // becomes 5.
        open(unsigned, 4);
        app.click(R.id.txt_reject);
        app.top(RejectActivity.class);
        app.type(R.id.etxt_content, "没有这笔费用");
        app.click(R.id.rlayout_right);
        app.top(ReceiptActivity.class);
        assertEquals(5, rows(unsigned));
        // Status 2 marks the receipt as rejected, which is why it shows up in the seller's
        // rejected tab.
        assertEquals(2, receipt("R513").status);

        RecyclerView rejected = sellerTab(2);
        int position = 0;
        // The rejected tab can hold other rows, so the rejected receipt is found by its ¥300
        // amount.
        while (!row(rejected, position).contains("¥300")) {
            position++;
        }
        assertTrue(row(rejected, position).contains("已拒签"));
        open(rejected, position);
        assertTrue(AppDriver.texts(app.top()).contains("没有这笔费用"));
    }

    @Test
    public void aWrongPinThreeTimesLeadsToTheResetScreen() {
        open(inboxList(openInbox(), 0), 2);
        app.click(R.id.txt_receipt);
        EditText pin = pinField();
        enterPin(pin, "111111");
        // After the first wrong PIN, the warning reports 2 attempts left.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString().contains("2次"));
        // Cancel closes the warning, and the same PIN field then takes the next try.
        dialogButton(R.id.txt_cancel);
        enterPin(pin, "222222");
        dialogButton(R.id.txt_cancel);
        enterPin(pin, "333333");
        // The third wrong PIN leads to the reset screen instead of another warning.
        assertEquals("重置签收密码", ((TextView) app.top(ResetReceiptPWDActivity.class).findViewById(R.id.text_product_title)).getText().toString());
        // Status 0 shows that R503 was never signed during the failed attempts.
        assertEquals(0, receipt("R503").status);
    }

    /** Fills the signing password screen with the SMS code sent for the operation and a new PIN, and confirms. */
    void setPassword(String operation, String code, String pin) {
        app.top(ResetReceiptPWDActivity.class);
        app.click(R.id.txt_get_sms_code);
        // A null code uses the latest one the fake server sent to the buyer's phone for that
        // operation; a given code lets a test send a wrong one.
        app.type(R.id.etxt_sms_code, code != null ? code : app.server.data.lastSmsCode("13800000002", operation));
        app.type(R.id.etxt_pwd1, pin);
        app.type(R.id.etxt_pwd2, pin);
        // The protocol checkbox is ticked only when the screen shows it, because it is not shown
        // on every variant of this screen.
        if (app.top().findViewById(R.id.cbox_protocol).isShown()) {
            app.click(R.id.cbox_protocol);
        }
        app.click(R.id.txt_sure);
    }

    /** The buyer, with no signing password yet, taps "签收" on a pending invoice and accepts to set one. */
    void startSettingPassword() {
        // Removing buyer A2's password makes the signing tap ask for one to be set first.
        app.server.data.signPasswords.remove("A2");
        open(inboxList(openInbox(), 0), 2);
        app.click(R.id.txt_receipt);
        assertEquals("您还未设置签收密码.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString());
        dialogButton(R.id.txt_sure);
    }

    @Test
    public void buyerSetsThenResetsTheSigningPasswordAndSignsWithTheNewPin() {
        startSettingPassword();
        assertEquals("设置签收密码", ((TextView) app.top().findViewById(R.id.text_product_title)).getText().toString());
        // SetSignPassword names the operation under which the server recorded the SMS code that is
        // typed in.
        setPassword("SetSignPassword", null, "246810");
        app.top(ReceiveReceiptActivity.class);
        // Setting the password returns to the receipt screen, with the PIN stored exactly as
        // typed.
        assertEquals("246810", app.server.data.signPasswords.get("A2"));

        app.click(R.id.txt_receipt);
        // The forget link on the PIN sheet leads to the reset screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_forget_pwd).performClick();
        app.settle();
        assertEquals("重置签收密码", ((TextView) app.top().findViewById(R.id.text_product_title)).getText().toString());
        // The reset uses the code recorded under RetrieveSignPassword, not the one from setting
        // the password.
        setPassword("RetrieveSignPassword", null, "975310");
        app.top(ReceiveReceiptActivity.class);
        app.click(R.id.txt_receipt);
        enterPin(pinField(), "975310");
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        // Status 1 shows that R503 was signed with the new PIN.
        assertEquals(1, receipt("R503").status);
    }

    @Test
    public void aWrongSmsCodeSetsNoPassword() {
        startSettingPassword();
        setPassword("SetSignPassword", "000000", "246810");
        assertEquals("验证码不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        app.top(ResetReceiptPWDActivity.class);
        // No password at all is stored for A2 after the wrong code.
        assertFalse(app.server.data.signPasswords.containsKey("A2"));
    }
}
