/*
 * Drives the recommend flows through the screens as a user would: products picked from a select
 * list, then a group or customers, then a confirm, after which the test checks what the server
 * recorded. row finds a list position by the text the item shows, whatever bean type the adapter
 * holds, and tap clicks that position and lets the app settle, so the tests name rows by text
 * rather than by index. sent returns the newest entry of the server's recommend list, so each
 * assertion looks only at the last publish. Every test signs in first with the same phone number.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_atlases.GroupCustomerEditActivity;
import com.hd.ytb.activitys.activity_publish.PublishAtlasesActivity;
import com.hd.ytb.activitys.activity_publish.SelectAtlasesActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.activitys.activity_atlases.PublishAtlasesWithIdActivity;
import com.hd.ytb.activitys.activity_atlases.PublishGroupActivity;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_publish.PublishAtlases;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.views.SelectAtlasesView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Data;

/** Recommending new products or an atlas to customers and groups. */
public class RecommendTest extends AppTest {

    /** The position of the list row whose item shows the text. */
    static int row(ListView list, String text) {
        // The adapter is searched, not the visible child views, so rows scrolled out of view are
        // still found.
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Products match on title and description joined, expand rows on their title, and any
            // other item is read as a customer by company name; an item of any other type fails
            // the cast.
            String shown = item instanceof AtlasesSelectBean ? ((AtlasesSelectBean) item).getTitle() + ((AtlasesSelectBean) item).getDesc()
                    : item instanceof ExpandSelectBean ? ((ExpandSelectBean) item).getTitle()
                    : ((BatchCustomerInfo) item).getCompanyName();
            // Matching uses contains, so the first row whose text holds the given text wins.
            if (shown.contains(text)) {
                return i;
            }
        }
        // Running out of rows fails the test with the missing text in the message.
        throw new AssertionError("no row " + text);
    }

    static void tap(AppDriver app, ListView list, String text) {
        int position = row(list, text);
        // No row view is passed, and the position also serves as the row id.
        list.performItemClick(null, position, position);
        app.settle();
    }

    private ListView list() {
        // Looked up again on every call because the top screen changes after each confirm, and
        // several screens use this same list id.
        return (ListView) app.top().findViewById(R.id.list_select);
    }

    private Data.Recommend sent() {
        List<Data.Recommend> recommends = app.server.data.recommends;
        // Takes the last record; on an empty list this throws IndexOutOfBoundsException.
        return recommends.get(recommends.size() - 1);
    }

    @Test
    public void atlasTakesExactlyThreeProductsAndGoesToTheChosenGroupCustomers() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab3);
        app.click(R.id.image_title_add);
        AlbumTest.menu(app, 2);
        app.top(SelectAtlasesActivity.class);
        tap(app, list(), "A1001");
        tap(app, list(), "A1002");
        // Two products are one short, so confirming only shows the toast and the select screen
        // stays on top.
        app.click(R.id.view_title_sure);
        assertEquals("您需要选择三款产品才能推荐图册", ShadowToast.getTextOfLatestToast());
        app.top(SelectAtlasesActivity.class);
        tap(app, list(), "A1005");
        app.click(R.id.view_title_sure);

        // The group 老客户, narrowed to 赵氏服装店 in the group's customer screen.
        app.top(SelectGroupActivity.class);
        tap(app, list(), "老客户");
        // The group's button sits inside its row, so a row view is built from the adapter and its
        // button is clicked to open the group's customers.
        list().getAdapter().getView(row(list(), "老客户"), null, list()).findViewById(R.id.btn_group).performClick();
        app.settle();
        ListView customers = (ListView) app.top(GroupCustomerEditActivity.class).findViewById(R.id.list_edit);
        // This tap is what leaves C2 as the only customer id sent, as asserted at the end.
        tap(app, customers, "孙记童装");
        app.click(R.id.view_sure);
        app.click(R.id.view_title_sure);

        Data.Recommend atlas = sent();
        // The count of four includes records the server's data held before the test, so it changes
        // if that data does.
        assertEquals(4, app.server.data.recommends.size());
        assertEquals(1, atlas.type);
        // Product ids follow the order of the taps: A1001, A1002 and A1005 give P1, P2 and P5.
        assertEquals(Arrays.asList("P1", "P2", "P5"), atlas.productIds);
        assertEquals(Arrays.asList(1), atlas.groupIds);
        assertEquals(Arrays.asList("C2"), atlas.customerCorpIds);
    }

    @Test
    public void newProductsFromThePartnerTabToAChosenCustomer() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab2);
        app.click(R.id.partner_title_add);
        // The add button opens a popup window, so its list is reached through Robolectric's latest
        // popup rather than through the activity.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = (ListView) menu.findViewById(R.id.partner_select_popup);
        // Entry 2 of the popup starts this flow; the click passes no view and uses the position as
        // id.
        rows.performItemClick(null, 2, 2);
        app.settle();

        app.top(SelectGroupActivity.class);
        // Switches the select screen from groups to the customer list.
        app.click(R.id.btn_back_group);
        tap(app, (ListView) app.top().findViewById(R.id.partner_batch_customer_bodyList), "孙记童装");
        app.click(R.id.rlayout_right);
        app.click(R.id.view_title_sure);

        // The products 孙记童装 may see: P4 is let see it, the VIP product P3 is not.
        app.top(SelectAtlasesActivity.class);
        // Titles are gathered from the adapter so that both presence and absence can be asserted.
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            offered.add(((AtlasesSelectBean) list().getAdapter().getItem(i)).getTitle());
        }
        assertTrue(offered.contains("A1004"));
        assertFalse(offered.contains("A1003"));
        tap(app, list(), "A1004");
        app.click(R.id.view_title_sure);

        Data.Recommend recommend = sent();
        // Type 0 marks new products, against 1 for an atlas in the other tests.
        assertEquals(0, recommend.type);
        assertEquals(Arrays.asList("P4"), recommend.productIds);
        assertEquals(Arrays.asList("C4"), recommend.customerCorpIds);
    }

    @Test
    public void promoteFromTheDetailMenu() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab3);
        // Opens the first album card's detail screen, whose menu holds the promote entry.
        AlbumTest.firstCard(app).performClick();
        app.settle();
        app.click(R.id.image_menu);
        AlbumTest.menu(app, 0);
        tap(app, list(), "VIP");
        app.click(R.id.view_title_sure);
        // The first confirm only leads to a preview that must show the product; the second one
        // sends.
        assertTrue(AppDriver.texts(app.top(PublishAtlasesActivity.class)).contains("A1001"));
        app.click(R.id.view_title_sure);

        // Sending returns to the detail screen.
        app.top(AtlasesDetailActivity.class);
        Data.Recommend recommend = sent();
        assertEquals(0, recommend.type);
        assertEquals(Arrays.asList("P1"), recommend.productIds);
        // The group VIP is sent as id 2 and brings its customer C2.
        assertEquals(Arrays.asList(2), recommend.groupIds);
        assertEquals(Arrays.asList("C2"), recommend.customerCorpIds);
    }

    @Test
    public void olderPublishScreensOpenByIntentAndPublish() {
        startAs("13800000001");

        // An atlas: three products, then the group VIP.
        app.start(new Intent(context(), com.hd.ytb.activitys.activity_atlases.PublishAtlasesActivity.class)
                .putExtra("atlasesType", PublishAtlasesType.PUBLISH_ATLASES).putExtra("selectType", SelectAtlasesView.SelectType.SELECT_ATLASES));
        // This screen holds a product list and a group list that share the list_select id, so each
        // is found inside its own parent view.
        ListView products = (ListView) app.top().findViewById(R.id.view_select_atlases).findViewById(R.id.list_select);
        tap(app, products, "A1001");
        tap(app, products, "A1002");
        tap(app, products, "A1006");
        app.click(R.id.view_sure);
        tap(app, (ListView) app.top().findViewById(R.id.view_select_group).findViewById(R.id.list_select), "VIP");
        app.click(R.id.view_sure);
        // sent() is read afresh after each publish, so these checks see only the atlas just sent.
        assertEquals(1, sent().type);
        assertEquals(Arrays.asList("P1", "P2", "P6"), sent().productIds);
        assertEquals(Arrays.asList("C2"), sent().customerCorpIds);

        // New products to one customer.
        app.start(new Intent(context(), PublishAtlasesWithIdActivity.class)
                .putExtra("atlasesType", PublishAtlasesType.PUBLISH_NEW_PRODUCT).putExtra("customerId", "C4"));
        tap(app, (ListView) app.top().findViewById(R.id.list_select), "A1004");
        app.click(R.id.view_sure);
        assertEquals(0, sent().type);
        assertEquals(Arrays.asList("P4"), sent().productIds);
        assertEquals(Arrays.asList("C4"), sent().customerCorpIds);

        // One product to a group.
        PublishAtlases product = new PublishAtlases();
        product.setId("P2");
        product.setNumber("A1002");
        // A single product goes in as a parcelable extra, with a title that must reach the server
        // unchanged.
        app.start(new Intent(context(), PublishGroupActivity.class).putExtra("atlases", product).putExtra("title", "新款到店"));
        tap(app, (ListView) app.top().findViewById(R.id.list_select), "老客户");
        app.click(R.id.view_sure);
        // The record is checked only after this second confirm.
        app.click(R.id.view_sure);
        assertEquals(Arrays.asList("P2"), sent().productIds);
        assertEquals("新款到店", sent().title);
        assertEquals(Arrays.asList(1), sent().groupIds);
        // Group 1 expands to both of its customers, C2 and C4.
        assertEquals(Arrays.asList("C2", "C4"), sent().customerCorpIds);
        // Six counts the records held before the test plus the three sent here.
        assertEquals(6, app.server.data.recommends.size());
    }

    @Test
    public void anAtlasListWaitsForACustomerBeforeItIsPublished() {
        startAs("13800000001");
        ArrayList<PublishAtlases> atlas = new ArrayList<>();
        for (String id : Arrays.asList("P1", "P2", "P6")) {
            PublishAtlases product = new PublishAtlases();
            product.setId(id);
            atlas.add(product);
        }
        // Taken before the screen starts, so the check below proves the empty confirm sent
        // nothing, whatever the data held.
        int sentBefore = app.server.data.recommends.size();
        app.start(new Intent(context(), PublishGroupActivity.class).putParcelableArrayListExtra("atlasesList", atlas));
        // Confirming with no group chosen only shows the toast.
        app.click(R.id.view_sure);
        assertEquals("请选择需要推广的客户", ShadowToast.getTextOfLatestToast());
        assertEquals(sentBefore, app.server.data.recommends.size());

        tap(app, (ListView) app.top().findViewById(R.id.list_select), "VIP");
        app.click(R.id.view_sure);
        assertEquals(1, sent().type);
        assertEquals(Arrays.asList("P1", "P2", "P6"), sent().productIds);
        assertEquals(Arrays.asList(2), sent().groupIds);
    }
}
