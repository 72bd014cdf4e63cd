/*
 * Covers the seller side of partner management, starting from a boss's main screen with the
 * partner tab open. The tests cover the record feed and its conversations, the customer list with
 * its index and application badge, phone search, applications and pad imports. They also cover
 * customer details with groups, secret styles and pad matching, the groups themselves, and search.
 * Each test drives the screens through PartnerTest's helpers, reaching popups through
 * Robolectric's shadows, and then checks the server data directly. Some tests call buyer-side
 * endpoints with tokens issued for buyer accounts, to confirm that a change reaches the other
 * company.
 */
package com.hd.ytb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_partner.PartnerConversationActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerAddActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerApplyActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsGroupActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsStyleActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerPendingActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupDetailActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupDetailCustomerActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupDetailStyleActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupNewActivity;
import com.hd.ytb.activitys.activity_partner.PartnerImportIpadActivity;
import com.hd.ytb.activitys.activity_partner.PartnerMatchIpadActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.activitys.activity_search.PartnerSearchActivity;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.fragments.fragment_atlases.FragmentAtlasesViewPager;
import com.hd.ytb.fragments.fragment_partner.PartnerManageFragment;
import com.hd.ytb.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.Data;

/** The seller's partner screens, tab 2 of the boss's main screen (partner J1-J10, core J11). */
public class PartnerSellerTest extends PartnerTest {

    /**
     * Signs in as the boss and opens the partner tab, the state every test here begins in.
     */
    @Before
    public void bossOnPartnerTab() {
        startAs("13800000001");
        app.top(MainActivity.class);
        app.click(R.id.rl_item_tab2);
    }

    /** The main screen's tab shown, among the album and partner tabs. */
    private Class<?> visibleTab() {
        // Walks the main screen's fragments and returns the class of the first album or partner
        // fragment that is not hidden. It returns null when neither is showing, so a tab switch
        // that did not happen fails as a mismatch.
        for (Fragment fragment : app.top(MainActivity.class).getSupportFragmentManager().getFragments()) {
            if ((fragment instanceof FragmentAtlasesViewPager || fragment instanceof PartnerManageFragment) && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void feedShowsWhatWasRecommendedAndOpensItsConversation() {
        // The feed lists the recommended records with their senders, and the first record has one
        // unread item.
        assertShows("老客户", "本周新款", "赵总", "秋冬图册");
        assertEquals("1", unread("老客户"));
        tapRow(R.id.partner_dynamic_list, "老客户");
        PartnerConversationActivity conversation = app.top(PartnerConversationActivity.class);
        // Opening the conversation marks that record viewed on the server.
        assertTrue(app.server.data.viewedRecords.contains("1/C1/1"));
        assertShows("老客户", "A1001", "软糯亲肤，秋冬百搭");

        // A product card opens the product's detail.
        conversation.findViewById(R.id.partner_communication_item_single).performClick();
        app.settle();
        // The card passes its product id to the detail screen. Finishing and settling returns to
        // the conversation.
        assertEquals("P1", app.top(AtlasesDetailActivity.class).getIntent().getStringExtra("productId"));
        app.top().finish();
        app.settle();

        // A long press forwards it.
        app.top(PartnerConversationActivity.class).findViewById(R.id.partner_communication_item_single).performLongClick();
        // The long press opens a tool popup, read through the shadow application's latest popup
        // window. Its forward button opens the group picker.
        PopupWindow forward = shadowOf(context()).getLatestPopupWindow();
        forward.getContentView().findViewById(R.id.partner_tool_forward_button).performClick();
        app.settle();
        app.top(SelectGroupActivity.class);
        app.top().finish();
        app.settle();

        // The title icon of a group's conversation opens the group.
        app.click(R.id.image_title_add);
        // This conversation belongs to a group, so the title icon opens the detail of group 1. The
        // two finishes that follow return to the feed.
        assertEquals(1, app.top(PartnerGroupDetailActivity.class).getIntent().getIntExtra("groupId", -1));
        app.top().finish();
        app.settle();
        app.top().finish();
        app.settle();

        // Opened records count as read; a removed one leaves the feed.
        assertNull(unread("老客户"));
        // The other sender's unread count stays, because only the record that was opened has been
        // read.
        assertEquals("1", unread("赵总"));
        // A long press followed by confirm removes the record from the feed and stores the removal
        // under the same key the view was stored under.
        longPressRow(R.id.partner_dynamic_list, "老客户");
        confirm();
        assertFalse(screen().contains("老客户"));
        assertTrue(app.server.data.removedRecords.contains("1/C1/1"));

        // An atlas card leads to the album tab.
        tapRow(R.id.partner_dynamic_list, "秋冬图册");
        // The store card switches the main screen to the album tab. The test clicks tab 2 again so
        // the feed is back for the next step.
        app.top(PartnerConversationActivity.class).findViewById(R.id.partner_communication_item_store).performClick();
        app.settle();
        assertEquals(FragmentAtlasesViewPager.class, visibleTab());
        app.click(R.id.rl_item_tab2);

        // A customer who no longer trades with the seller is asked for again.
        app.server.data.partners.remove(app.server.data.partner("C1", "C2"));
        // With the C1 to C2 link removed, the conversation shows the partner-verification notice.
        // Its title icon then opens the apply screen for that customer.
        tapRow(R.id.partner_dynamic_list, "秋冬图册");
        assertShows("对方开启了伙伴验证");
        app.click(R.id.image_title_add);
        assertEquals("C2", app.top(PartnerCustomerApplyActivity.class).getIntent().getStringExtra("customerId"));
    }

    @Test
    public void customersAreSortedWithTheirIndexAndTheApplicationBadge() {
        // Ten customers whose names share one initial are added to C1, so the W index has a block
        // to jump to.
        moreCompanies("C1", true, "王一", "王二", "王三", "王四", "王五", "王六", "王七", "王八", "王九", "王十");
        app.click(R.id.partner_title_customer);
        ListView customers = (ListView) list(R.id.list_content);
        // Row 0 is the new-customers header and row 1 the first original customer. The ten added
        // customers fill rows 2 to 11, which pushes the last original customer to row 12. Touching
        // W therefore makes row 2 the first visible row.
        assertEquals(0, row(customers, "新的客户"));
        assertEquals(1, row(customers, "孙老板"));
        assertEquals(12, row(customers, "赵总"));
        touchIndex("W");
        assertEquals(2, customers.getFirstVisiblePosition());

        // The header row opens nothing; a customer row opens its detail.
        tapRow(R.id.list_content, "新的客户");
        // Tapping the header opens nothing, so the main screen stays on top.
        app.top(MainActivity.class);
        tapRow(R.id.list_content, "赵总");
        // A customer row passes its corporation id as the customerId extra.
        assertEquals("C2", app.top(PartnerCustomerDetailsActivity.class).getIntent().getStringExtra("customerId"));
        app.top().finish();
        app.settle();

        // Two applications wait; opening them clears the badge.
        TextView badge = (TextView) app.top().findViewById(R.id.partner_customer_remind_new);
        // The badge counts two waiting applications. Opening and closing the add screen hides it,
        // and application 0 is the one checked as seen.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        app.click(R.id.partner_customer_add);
        app.top(PartnerCustomerAddActivity.class).finish();
        app.settle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(app.server.data.applications.get(0).seen);
    }

    /**
     * Reaches the add-customer screen through the add-customer item of the title's add menu.
     */
    private void addCustomerScreen() {
        app.click(R.id.partner_title_add);
        menuItem("添加客户");
        app.top(PartnerCustomerAddActivity.class);
    }

    /**
     * Typing into the phone field and settling runs the search without any button press.
     */
    private void search(String phone) {
        app.type(R.id.partner_add_phone, phone);
        app.settle();
    }

    @Test
    public void phoneSearchLeadsToApplyInviteOrTheCustomerAndToasts() {
        // A9 is added as an account without a company, so the toast table below can reach the
        // not-bound case.
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        addCustomerScreen();
        // A buyer not yet linked leads to the apply form. The application is sent from supplier C1
        // to customer C5, is not marked as sent by the customer, and keeps the edited remark name.
        search("13800000007");
        app.click(R.id.partner_customer_apply_remark_modify);
        app.type(R.id.partner_customer_apply_remark, "周总");
        app.type(R.id.partner_customer_apply_info, "我是华东服饰的王老板");
        app.click(R.id.partner_customer_apply_button);
        app.top(PartnerCustomerAddActivity.class);
        Data.Application sent = app.server.data.applications.get(app.server.data.applications.size() - 1);
        assertEquals("C1", sent.supplierCorpId);
        assertEquals("C5", sent.customerCorpId);
        assertFalse(sent.byCustomer);
        assertEquals("周总", sent.remarkName);
        // The buyer sees it among its supplier applications.
        String buyer = app.server.data.issueToken(app.server.data.account("A7"));
        // The buyer's account sees the message among the supplier applications it has received.
        assertTrue(app.call("/v1.3.1/api/Supplier/GetSupplierFriendApplications", buyer, "{}").contains("我是华东服饰的王老板"));

        // An unknown phone opens the not-found-customer page, and back returns to the add screen.
        search("13900000003");
        assertEquals(EmptyPageActivity.TYPE_NOT_FIND_CUSTOMER, app.top(EmptyPageActivity.class).getIntent().getIntExtra("type", -1));
        back();
        // The phone of an existing customer opens that customer's details directly.
        search("13800000002");
        assertEquals("C2", app.top(PartnerCustomerDetailsActivity.class).getIntent().getStringExtra("customerId"));
        back();
        // Each phone must keep the add screen on top and show its toast: the account with no
        // company, a colleague, the boss itself, and a number the server rejects.
        String[][] toasts = {{"13900000009", "此帐号未绑定公司"}, {"13800000004", "对方是你同事，不可添加"},
                {"13800000001", "我就是我，不用加"}, {"12345678901", "无效的手机号"}};
        for (String[] toast : toasts) {
            search(toast[0]);
            app.top(PartnerCustomerAddActivity.class);
            assertEquals(toast[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void phoneOfOtherThanElevenDigitsIsNotSearched() {
        addCustomerScreen();
        // Ten digits start no search. The done action shows the toast, and the add screen stays on
        // top.
        search("1380000000");
        ((EditText) app.top().findViewById(R.id.partner_add_phone)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        app.top(PartnerCustomerAddActivity.class);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationsArePassedWithRemarkAndGroupsIgnoredReportedAndRemoved() {
        addCustomerScreen();
        // Both pending applications are listed with sender, company and message.
        assertShows("周老板 - 周氏精品", "我是周氏精品的周老板，想在贵司拿货", "钱老板 - 杭州四季女装");
        tapRow(R.id.partner_add_list, "周氏精品");
        app.top(PartnerCustomerPendingActivity.class);
        assertShows("来自于手机号");
        // Before passing, the remark name is set and one group is picked, which then shows as one
        // group chosen.
        app.click(R.id.partner_customer_pending_remark_modify);
        app.type(R.id.partner_customer_pending_remark, "周总");
        app.click(R.id.partner_customer_pending_grouping);
        tapRow(R.id.partner_customer_detail_group_add_list, "VIP");
        app.click(R.id.rlayout_right);
        assertShows("1个");
        app.click(R.id.partner_customer_pending_pass);
        app.top(PartnerCustomerAddActivity.class);
        // Passing creates the C1 to C5 link with the chosen remark name and a separate
        // supplier-side remark name, and adds C5 to group 2.
        Data.Partner partner = app.server.data.partner("C1", "C5");
        assertEquals("周总", partner.remarkName);
        assertEquals("华东服饰", partner.supplierRemarkName);
        assertTrue(app.server.data.group(2).customerCorpIds.contains("C5"));
        assertShows("已添加");

        tapRow(R.id.partner_add_list, "杭州四季女装");
        // Ignoring sets the status to 2. Reopening the application and reporting it sets 3, and
        // its row leaves the list.
        app.click(R.id.partner_customer_pending_ignore);
        assertEquals(2, app.server.data.applications.get(1).status);
        tapRow(R.id.partner_add_list, "杭州四季女装");
        app.click(R.id.partner_customer_pending_report);
        assertEquals(3, app.server.data.applications.get(1).status);
        assertFalse(screen().contains("杭州四季女装"));

        // Deleting the passed application only adds C1 to its hiddenFor list. The application
        // itself stays in the server data.
        tapInRow(R.id.partner_add_list, "周氏精品", "删除");
        assertFalse(screen().contains("周氏精品"));
        assertTrue(app.server.data.applications.get(0).hiddenFor.contains("C1"));
    }

    @Test
    public void bookCustomersAreImportedByApplyingOrInviting() {
        addCustomerScreen();
        // The import screen lists rows in three forms: name with company, pad user name only, and
        // name with phone. Each form has its own button.
        app.click(R.id.partner_add_import);
        app.top(PartnerImportIpadActivity.class);
        assertRows(R.id.list_content, "赵总 - 赵氏服装店", "Pad用户名:郑家服饰", "吴记批发 - 13900000003");
        // Adding the row that has only a pad name sends an application to C5 with the FromIPad
        // source. The phone-only row gets an invitation instead.
        tapInRow(R.id.list_content, "郑家服饰", "添  加");
        Data.Application sent = app.server.data.applications.get(app.server.data.applications.size() - 1);
        assertEquals("C5", sent.customerCorpId);
        assertEquals(PartnerSources.FromIPad.getValue(), sent.source);
        tapInRow(R.id.list_content, "吴记批发", "邀  请");
        assertEquals("13900000003", app.server.data.invitations.get(0).phone);

        // Both stay sent when the list is fetched again.
        app.leaveAndReturn();
        // After reloading, the pad row's view is built straight from the adapter, and it must
        // contain the sent label.
        assertTrue(has(list(R.id.list_content).getAdapter().getView(row(list(R.id.list_content), "郑家服饰"), null, null), "已发送"));
        // Tapping the sent invitation again creates no second invitation.
        tapInRow(R.id.list_content, "吴记批发", "已发送");
        assertEquals(1, app.server.data.invitations.size());
        // A row for an existing customer opens that customer's details with its id.
        tapRow(R.id.list_content, "孙老板");
        assertEquals("C4", app.top(PartnerCustomerDetailsActivity.class).getIntent().getStringExtra("customerId"));
    }

    /**
     * Opens the customer list, taps the named row and returns the detail screen expected on top.
     */
    private PartnerCustomerDetailsActivity customerDetail(String name) {
        app.click(R.id.partner_title_customer);
        tapRow(R.id.list_content, name);
        return app.top(PartnerCustomerDetailsActivity.class);
    }

    /**
     * Reads the text of a TextView on the top screen by view id.
     */
    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    @Test
    public void customerDetailShowsTradeFiguresAndIsEditedUnmatchedAndDeleted() {
        // The detail shows the customer's company, phone, address, remark and matched-pad state.
        customerDetail("孙老板");
        assertShows("孙记童装", "13800000006", "上海市浦东新区张杨路100号", "童装客户", "已匹配ipad端");
        // Opening the trade panel fills its figures. Only the start of the balance and credit
        // texts is compared, so whatever follows those amounts is not fixed by this test.
        app.click(R.id.partner_customer_details_check_trade);
        assertEquals("2", text(R.id.partner_customer_details_trade_detail_point));
        assertEquals("0", text(R.id.partner_customer_details_trade_detail_day));
        assertEquals("8", text(R.id.partner_customer_details_trade_detail_number));
        assertTrue(text(R.id.partner_customer_details_trade_detail_finance).startsWith("余款￥185"));
        assertTrue(text(R.id.partner_customer_details_trade_detail_credit).startsWith("￥10,000"));

        // The remark name, then the remark: each save keeps the other.
        app.click(R.id.partner_customer_details_remark_modify);
        app.type(R.id.partner_customer_details_remark, "孙总");
        app.click(R.id.partner_customer_details_remark_modify);
        app.click(R.id.partner_customer_details_describe_modify);
        app.type(R.id.partner_customer_details_describe, "童装大客户");
        app.click(R.id.partner_customer_details_describe_modify);
        // Both saves land on the seller-side remark fields of the C1 to C4 link, so neither edit
        // cleared the other.
        Data.Partner partner = app.server.data.partner("C1", "C4");
        assertEquals("孙总", partner.remarkName);
        assertEquals("童装大客户", partner.remark);

        // This customer starts matched, so the match button unmatches it. That clears both the
        // link's customer id and pad customer K2's company.
        app.click(R.id.partner_customer_details_ipad_match);
        assertNull(partner.customerId);
        assertNull(app.server.data.customer("K2").companyId);
        assertShows("未匹配ipad端客户");

        // Deleting through the title menu returns to the main screen. It removes the link, takes
        // C4 out of group 1, and removes C1 from the buyer's supplier contacts.
        app.click(R.id.image_title_add);
        menuItem("删除客户");
        confirm();
        app.top(MainActivity.class);
        assertNull(app.server.data.partner("C1", "C4"));
        assertFalse(screen().contains("孙总"));
        assertFalse(app.server.data.group(1).customerCorpIds.contains("C4"));
        String buyer = app.server.data.issueToken(app.server.data.account("A6"));
        assertFalse(app.call("/v1.3.1/api/Supplier/GetSupplierContacts", buyer, "{}").contains("C1"));
    }

    @Test
    public void customerLeavesAndJoinsGroups() {
        // The customer starts in two groups.
        customerDetail("赵总");
        assertShows("2个");
        app.click(R.id.partner_customer_details_grouping);
        app.top(PartnerCustomerDetailsGroupActivity.class);
        assertShows("老客户", "VIP");
        // A long press followed by confirm takes the customer out of VIP, which is group 2.
        longPressRow(R.id.partner_customer_detail_group_list, "VIP");
        confirm();
        assertFalse(screen().contains("VIP"));
        assertFalse(app.server.data.group(2).customerCorpIds.contains("C2"));

        // The add list and the confirm button put the customer back into VIP.
        app.click(R.id.image_title_add);
        tapRow(R.id.partner_customer_detail_group_add_list, "VIP");
        app.click(R.id.rlayout_right);
        app.top(PartnerCustomerDetailsGroupActivity.class);
        assertShows("VIP");
        assertTrue(app.server.data.group(2).customerCorpIds.contains("C2"));
    }

    @Test
    public void secretStylesAreShownToACustomerAndHiddenAgain() {
        // The style screen's add button lists secret styles. Choosing one makes that product
        // visible to C2, and the detail then shows a count of one style.
        customerDetail("赵总");
        app.click(R.id.partner_customer_details_modify_style);
        app.top(PartnerCustomerDetailsStyleActivity.class);
        app.click(R.id.image_title_add);
        assertShows("A1003", "A1004");
        tapRow(R.id.partner_batch_style_bodyList, "A1004");
        app.click(R.id.rlayout_right);
        app.top(PartnerCustomerDetailsStyleActivity.class);
        assertShows("A1004");
        assertTrue(app.server.data.canSee(app.server.data.product("P4"), "C2"));
        back();
        assertEquals("1款", text(R.id.partner_customer_details_style));

        app.click(R.id.partner_customer_details_modify_style);
        // Removing the style hides the product again, and the style count becomes an empty text,
        // not zero.
        longPressRow(R.id.partner_customer_detail_sytle_list, "A1004");
        confirm();
        assertFalse(app.server.data.canSee(app.server.data.product("P4"), "C2"));
        back();
        assertEquals("", text(R.id.partner_customer_details_style));
    }

    @Test
    public void customerIsMatchedWithABookCustomerOrANewOne() {
        customerDetail("赵总");
        // The customer starts matched: the first press unmatches it, and the second press opens
        // the match list.
        app.click(R.id.partner_customer_details_ipad_match);
        assertNull(app.server.data.partner("C1", "C2").customerId);
        app.click(R.id.partner_customer_details_ipad_match);
        app.top(PartnerMatchIpadActivity.class);
        assertRows(R.id.list_content, "赵氏服装店", "吴记批发");
        // Matching links both ways: the partner gets pad customer K3, and K3 gets company C2.
        tapInRow(R.id.list_content, "吴记批发", "匹配");
        app.top(PartnerCustomerDetailsActivity.class);
        assertShows("已匹配ipad端");
        assertEquals("K3", app.server.data.partner("C1", "C2").customerId);
        assertEquals("C2", app.server.data.customer("K3").companyId);

        // The customer is unmatched and the match screen opened again, this time to create a new
        // pad customer instead of choosing one.
        app.click(R.id.partner_customer_details_ipad_match);
        app.click(R.id.partner_customer_details_ipad_match);
        app.click(R.id.partner_add_match_new);
        // Two stores are selected. The new pad customer holds both store ids and takes the
        // customer company's name, and it is linked to C2.
        tapRow(R.id.partner_customer_store_list, "七浦路分店");
        tapRow(R.id.partner_customer_store_list, "南京路展厅");
        app.click(R.id.rlayout_right);
        app.top(PartnerCustomerDetailsActivity.class);
        Data.Customer created = app.server.data.customer(app.server.data.partner("C1", "C2").customerId);
        assertEquals(asList("S2", "S7"), created.storeIds);
        assertEquals("赵氏服装店", created.name);
        assertEquals("C2", created.companyId);
    }

    /**
     * Opens the group list from the customer list's group entry.
     */
    private void groups() {
        app.click(R.id.partner_title_customer);
        app.click(R.id.partner_customer_group);
        app.top(PartnerGroupActivity.class);
    }

    @Test
    public void groupIsCreatedWithImageMembersAndStyles() throws Exception {
        groups();
        app.click(R.id.image_title_add);
        PartnerGroupNewActivity form = app.top(PartnerGroupNewActivity.class);
        // Points ImageUtils.cropTempImagePath at a picture file, then delivers an OK result for
        // request code 6709 to the form. The saved group's image is later checked to end in .png.
        ImageUtils.cropTempImagePath = picture().getAbsolutePath();
        shadowOf(form).callOnActivityResult(6709, Activity.RESULT_OK, null);
        app.type(R.id.partner_group_add_name, "新客户");
        app.type(R.id.partner_group_add_describe, "新开发的客户");
        // One customer and one style are picked through the batch lists, and each shows on the
        // form as a count.
        app.click(R.id.partner_group_add_modify_customer);
        tapRow(R.id.partner_batch_customer_bodyList, "孙老板");
        app.click(R.id.rlayout_right);
        assertShows("1个客户");
        app.click(R.id.partner_group_add_modify_style);
        tapRow(R.id.partner_batch_style_bodyList, "A1003");
        app.click(R.id.rlayout_right);
        assertShows("1款");
        app.click(R.id.view_sure);

        app.top(PartnerGroupActivity.class);
        assertShows("新客户", "1人");
        // The new group is third in the list, after the two groups the data starts with. Its
        // chosen style becomes visible to its only member, C4.
        Data.Group group = app.server.data.groups.get(2);
        assertEquals("新客户", group.name);
        assertEquals("新开发的客户", group.remark);
        assertEquals(Collections.singletonList("C4"), group.customerCorpIds);
        assertTrue(group.image.endsWith(".png"));
        assertTrue(app.server.data.canSee(app.server.data.product("P3"), "C4"));
    }

    @Test
    public void groupWithoutNameIsNotSaved() {
        // Without a name, saving keeps the form on top, and the two starting groups remain the
        // only ones.
        groups();
        app.click(R.id.image_title_add);
        app.type(R.id.partner_group_add_describe, "没有名字");
        app.click(R.id.view_sure);
        app.top(PartnerGroupNewActivity.class);
        assertEquals(2, app.server.data.groups.size());
    }

    @Test
    public void groupIsEditedItsMembersAndStylesChangedAndDeleted() throws Exception {
        groups();
        tapItem(R.id.partner_customer_grouping_list, "老客户");
        PartnerGroupDetailActivity detail = app.top(PartnerGroupDetailActivity.class);
        // The name, the remark, then the image: each save keeps the others.
        app.click(R.id.partner_group_detail_modify_name);
        app.type(R.id.partner_group_detail_name, "老朋友");
        app.click(R.id.partner_group_detail_modify_name);
        app.click(R.id.partner_group_detail_modify_describe);
        app.type(R.id.partner_group_detail_describe, "两年以上");
        app.click(R.id.partner_group_detail_modify_describe);
        // The image goes through the same result delivery as the new-group form, and settling lets
        // its save finish.
        ImageUtils.cropTempImagePath = picture().getAbsolutePath();
        shadowOf(detail).callOnActivityResult(6709, Activity.RESULT_OK, null);
        app.settle();
        // All three fields of group 1 are checked together, so a later save that overwrote an
        // earlier field would fail here.
        Data.Group group = app.server.data.group(1);
        assertEquals("老朋友", group.name);
        assertEquals("两年以上", group.remark);
        assertTrue(group.image.endsWith(".png"));

        app.click(R.id.partner_group_detail_modify_customer);
        app.top(PartnerGroupDetailCustomerActivity.class);
        // Removing one member leaves only C2. Adding that member back through the batch list shows
        // it again in the member list.
        longPressRow(R.id.partner_group_detail_customer_list, "孙老板");
        confirm();
        assertEquals(Collections.singletonList("C2"), group.customerCorpIds);
        app.click(R.id.image_title_add);
        tapRow(R.id.partner_batch_customer_bodyList, "孙老板");
        app.click(R.id.rlayout_right);
        app.top(PartnerGroupDetailCustomerActivity.class);
        assertRows(R.id.partner_group_detail_customer_list, "孙老板");
        assertTrue(group.customerCorpIds.contains("C4"));
        back();

        // Adding a style puts group 1 into the product's visible groups, and removing the style
        // takes it out again.
        app.click(R.id.partner_group_detail_modify_style);
        app.click(R.id.image_title_add);
        tapRow(R.id.partner_batch_style_bodyList, "A1004");
        app.click(R.id.rlayout_right);
        app.top(PartnerGroupDetailStyleActivity.class);
        assertTrue(app.server.data.product("P4").visibleGroups.contains(1));
        longPressRow(R.id.partner_group_detail_style_list, "A1004");
        confirm();
        assertFalse(app.server.data.product("P4").visibleGroups.contains(1));
        back();

        // The title menu's delete, followed by confirm, removes group 1 and returns to the group
        // list.
        app.click(R.id.image_title_add);
        menuItem("删除分组");
        confirm();
        app.top(PartnerGroupActivity.class);
        assertNull(app.server.data.group(1));
        assertFalse(screen().contains("老朋友"));
    }

    @Test
    public void searchFindsRecordsCustomersAndGroups() {
        // The record search opens the conversation, which reads the customer under the extra key
        // id, not customerId.
        app.click(R.id.partner_title_search);
        app.top(PartnerSearchActivity.class);
        app.type(R.id.edit_content, "秋冬");
        app.settle();
        tapItem(R.id.partner_search_list, "赵总");
        assertEquals("C2", app.top(PartnerConversationActivity.class).getIntent().getStringExtra("id"));
        back();

        // The condition popup switches the search mode. After that, one query finds a group and a
        // later query finds a customer, each opening its detail with its id.
        app.click(R.id.text_condition);
        shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(R.id.text_select_item).performClick();
        app.type(R.id.edit_content, "VIP");
        app.settle();
        tapItem(R.id.partner_search_list, "VIP");
        assertEquals(2, app.top(PartnerGroupDetailActivity.class).getIntent().getIntExtra("groupId", -1));
        back();
        app.type(R.id.edit_content, "孙");
        app.settle();
        tapItem(R.id.partner_search_list, "孙老板");
        assertEquals("C4", app.top(PartnerCustomerDetailsActivity.class).getIntent().getStringExtra("customerId"));
    }
}
