/*
 * Covers the buyer side of partner management, where a buyer company sees its suppliers. Each test
 * starts on the supplier-mode main screen with the partner tab open. It drives the screens through
 * the helpers inherited from PartnerTest, such as row taps, long presses, confirm and typing. It
 * then checks both what is shown and what the server data recorded: viewed and removed feed
 * records, partner links, applications and invitations. Endpoint calls made with tokens issued for
 * other accounts check what the other side of a change now sees.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierCompanyActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerConversationActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierAddActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierApplyActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierDetailsActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierPendingActivity;
import com.hd.ytb.activitys.activity_search.OffLinePartnerSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Data;

/** The buyer's partner screens, tab 2 of the supplier-mode main screen (partner J11-J14, core J12). */
public class PartnerBuyerTest extends PartnerTest {

    /**
     * Signs in as the buyer account and opens the partner tab, where every test here begins.
     */
    @Before
    public void buyerOnPartnerTab() {
        startAs("13800000002");
        app.top(MainSupplierActivity.class);
        app.click(R.id.rl_item_tab2);
    }

    /**
     * Asserts the exact class of the top screen, so a subclass does not pass. Returns the
     * supplierId extra that screen was started with.
     */
    private String supplierOf(Class<?> screen) {
        assertEquals(screen, app.top().getClass());
        return app.top().getIntent().getStringExtra("supplierId");
    }

    @Test
    public void supplierFeedOpensConversationsProductsAndTheSupplier() {
        assertShows("华东王总", "秋冬图册", "杭州四季女装", "新品上架");
        // This supplier's unread badge counts two records, and opening the conversation marks both
        // of them viewed on the server.
        assertEquals("2", unread("华东王总"));
        tapRow(R.id.partner_dynamic_list, "华东王总");
        app.top(OffLinePartnerConversationActivity.class);
        assertTrue(app.server.data.viewedRecords.contains("1/C2/C1"));
        assertTrue(app.server.data.viewedRecords.contains("2/C2/C1"));
        assertShows("本周新款", "A1001", "秋冬图册");

        // The single-product card opens the product detail with that product's id.
        shown(R.id.partner_communication_item_single).performClick();
        app.settle();
        assertEquals("P1", app.top(AtlasesDetailSupplierActivity.class).getIntent().getStringExtra("productId"));
        back();
        // A product the buyer may no longer see opens the empty page.
        app.server.data.product("P1").isSecrecy = true;
        shown(R.id.partner_communication_item_single).performClick();
        app.settle();
        // Once the product is secret, the same card opens the off-shelf empty page instead.
        assertEquals(EmptyPageActivity.TYPE_STYLE_OFF_SHELL, app.top(EmptyPageActivity.class).getIntent().getIntExtra("type", -1));
        back();
        // The store card opens the supplier's company page with the supplier's id.
        shown(R.id.partner_communication_item_store).performClick();
        app.settle();
        assertEquals("C1", supplierOf(AtlasesSupplierCompanyActivity.class));
        back();

        // While the partner link exists, the title icon opens the supplier's details. Once the
        // link is removed from the server data, the same icon opens the apply screen instead.
        app.click(R.id.image_title_detail);
        assertEquals("C1", supplierOf(OffLinePartnerSupplierDetailsActivity.class));
        back();
        app.server.data.partners.remove(app.server.data.partner("C1", "C2"));
        app.click(R.id.image_title_detail);
        assertEquals("C1", supplierOf(OffLinePartnerSupplierApplyActivity.class));
        back();
        back();
        // Back on the feed, the record that was just opened no longer shows an unread count.
        assertNull(unread("秋冬图册"));

        // A long press followed by confirm takes the record out of the feed and stores its removal
        // for this buyer.
        longPressRow(R.id.partner_dynamic_list, "杭州四季女装");
        confirm();
        assertFalse(screen().contains("杭州四季女装"));
        assertTrue(app.server.data.removedRecords.contains("3/C2/C3"));
    }

    @Test
    public void suppliersAreSortedWithTheirIndexAndTheApplicationBadge() {
        // Ten more companies whose names share one initial are added, so the list has a block for
        // the index to jump to.
        moreCompanies("C2", false, "王一", "王二", "王三", "王四", "王五", "王六", "王七", "王八", "王九", "王十");
        app.click(R.id.offline_partner_title_customer);
        ListView suppliers = (ListView) list(R.id.list_content);
        // The two original suppliers take rows 1 and 2 and the added block starts at row 3.
        // Touching the W index therefore scrolls until row 3 is the first visible row.
        assertEquals(1, row(suppliers, "华东王总"));
        assertEquals(2, row(suppliers, "钱老板"));
        assertEquals(3, row(suppliers, "王八"));
        touchIndex("W");
        assertEquals(3, suppliers.getFirstVisiblePosition());

        // The badge counts two applications. Opening the add-supplier screen and going back hides
        // the badge and marks the applications seen, which is checked on application 2.
        TextView badge = (TextView) app.top().findViewById(R.id.partner_customer_remind_new);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        app.click(R.id.partner_customer_add);
        app.top(OffLinePartnerSupplierAddActivity.class);
        back();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(app.server.data.applications.get(2).seen);

        // A supplier row opens that supplier's details.
        tapRow(R.id.list_content, "华东王总");
        assertEquals("C1", supplierOf(OffLinePartnerSupplierDetailsActivity.class));
    }

    /**
     * Opens the add-supplier screen from the supplier list's add button.
     */
    private void addSupplierScreen() {
        app.click(R.id.offline_partner_title_customer);
        app.click(R.id.partner_customer_add);
        app.top(OffLinePartnerSupplierAddActivity.class);
    }

    /**
     * Typing a phone into the field and settling runs the search, so a full-length number needs no
     * submit press.
     */
    private void search(String phone) {
        app.type(R.id.partner_add_phone, phone);
        app.settle();
    }

    @Test
    public void phoneSearchLeadsToApplyInviteOrTheSupplierAndApplicationsAreHandled() {
        addSupplierScreen();
        // A seller whose company is not yet a partner leads to the apply form, where the remark
        // name is edited before sending.
        search("13800000006");
        app.click(R.id.partner_customer_apply_remark_modify);
        app.type(R.id.partner_customer_apply_remark, "孙记");
        app.type(R.id.partner_customer_apply_info, "想拿童装");
        app.click(R.id.partner_customer_apply_button);
        app.top(OffLinePartnerSupplierAddActivity.class);
        // The newest application is the one just sent. It targets supplier C4, is marked as sent
        // by the customer, and carries the edited remark name. The supplier's seller then sees its
        // message through the applications endpoint.
        Data.Application sent = app.server.data.applications.get(app.server.data.applications.size() - 1);
        assertEquals("C4", sent.supplierCorpId);
        assertTrue(sent.byCustomer);
        assertEquals("孙记", sent.remarkName);
        String seller = app.server.data.issueToken(app.server.data.account("A6"));
        assertTrue(app.call("/v1.3.1/api/Customer/GetFriendApplications", seller, "{}").contains("想拿童装"));

        // A phone with no account opens the not-found page. Its invite button stores an invitation
        // flagged as being for a supplier.
        search("13900000005");
        assertEquals(EmptyPageActivity.TYPE_NOT_FIND_SUPPLIER, app.top(EmptyPageActivity.class).getIntent().getIntExtra("type", -1));
        app.click(R.id.empty_prompt_invite);
        app.top(OffLinePartnerSupplierAddActivity.class);
        assertTrue(app.server.data.invitations.get(0).supplier);
        // The phone of an existing supplier opens that supplier's details directly.
        search("13800000005");
        assertEquals("C3", supplierOf(OffLinePartnerSupplierDetailsActivity.class));
        back();
        // Each phone must keep the add screen on top and show its toast: a colleague, the buyer
        // itself, and a number the server rejects.
        String[][] toasts = {{"13800000003", "对方是你同事，不可添加"}, {"13800000002", "我就是我，不用加"}, {"12345678901", "无效的手机号"}};
        for (String[] toast : toasts) {
            search(toast[0]);
            app.top(OffLinePartnerSupplierAddActivity.class);
            assertEquals(toast[1], ShadowToast.getTextOfLatestToast());
        }

        // Applications: one passed from its row, one ignored then reported, the passed one removed.
        assertRows(R.id.partner_add_list, "周老板 - 周氏精品", "孙老板 - 孙记童装");
        // Passing from the row creates the partner link at once, and the row changes to the added
        // state.
        tapInRow(R.id.partner_add_list, "孙记童装", "通过验证");
        assertTrue(app.server.data.partner("C4", "C2") != null);
        assertShows("已添加");
        // Both of these steps go through the pending screen: ignoring sets the application's
        // status to 2, and reporting it afterwards sets 3.
        tapRow(R.id.partner_add_list, "周氏精品");
        app.top(OffLinePartnerSupplierPendingActivity.class);
        assertShows("周氏精品新款上市，欢迎合作");
        app.click(R.id.partner_customer_pending_ignore);
        assertEquals(2, app.server.data.applications.get(2).status);
        tapRow(R.id.partner_add_list, "周氏精品");
        app.click(R.id.partner_customer_pending_report);
        assertEquals(3, app.server.data.applications.get(2).status);
        // After the report and this delete, the list is empty.
        tapInRow(R.id.partner_add_list, "孙记童装", "删除");
        assertEquals(0, list(R.id.partner_add_list).getCount());
    }

    @Test
    public void phoneOfOtherThanElevenDigitsIsNotSearched() {
        addSupplierScreen();
        // Nine digits start no search on their own. Pressing the done action shows the toast, and
        // the add screen stays on top.
        search("138000000");
        ((EditText) app.top().findViewById(R.id.partner_add_phone)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        app.top(OffLinePartnerSupplierAddActivity.class);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplierDetailIsEditedAndDeleted() {
        app.click(R.id.offline_partner_title_customer);
        tapRow(R.id.list_content, "华东王总");
        app.top(OffLinePartnerSupplierDetailsActivity.class);
        // The details show the supplier's contact, company, phone and the existing remark.
        assertShows("王老板", "华东服饰批发", "13800000001", "主要拿货商");
        // The remark name, then the remark: each save keeps the other.
        app.click(R.id.partner_customer_details_remark_modify);
        app.type(R.id.partner_customer_details_remark, "王总");
        app.click(R.id.partner_customer_details_remark_modify);
        app.click(R.id.partner_customer_details_describe_modify);
        app.type(R.id.partner_customer_details_describe, "最大的供应商");
        app.click(R.id.partner_customer_details_describe_modify);
        // Both edits are saved to the supplier-side fields of the C1 to C2 link, which hold the
        // buyer's view of its supplier.
        Data.Partner partner = app.server.data.partner("C1", "C2");
        assertEquals("王总", partner.supplierRemarkName);
        assertEquals("最大的供应商", partner.supplierRemark);

        app.click(R.id.image_title_detail);
        // The title icon opens a popup, reached through the shadow application's latest popup
        // window. Its delete entry needs a confirm, after which the main screen returns.
        shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(R.id.partner_select_popup).performClick();
        confirm();
        app.top(MainSupplierActivity.class);
        assertNull(app.server.data.partner("C1", "C2"));
        assertFalse(screen().contains("王总"));
        // The supplier's seller no longer finds this buyer among its customer contacts.
        String seller = app.server.data.issueToken(app.server.data.account("A1"));
        assertFalse(app.call("/v1.3.1/api/Customer/GetCustomerContacts", seller, "{}").contains("C2"));
    }

    @Test
    public void searchFindsRecordsAndSuppliers() {
        // The first search matches record content, and the match opens that supplier's
        // conversation.
        app.click(R.id.offline_partner_title_search);
        app.top(OffLinePartnerSearchActivity.class);
        app.type(R.id.edit_content, "秋冬");
        app.settle();
        tapItem(R.id.partner_search_list, "华东王总");
        assertEquals("C1", supplierOf(OffLinePartnerConversationActivity.class));
        back();
        // The condition popup switches the search to supplier names, and a name match opens that
        // supplier's details.
        app.click(R.id.text_condition);
        shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(R.id.text_select_item).performClick();
        app.type(R.id.edit_content, "钱");
        app.settle();
        tapItem(R.id.partner_search_list, "钱老板");
        assertEquals("C3", supplierOf(OffLinePartnerSupplierDetailsActivity.class));
    }
}
