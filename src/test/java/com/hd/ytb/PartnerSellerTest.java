package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_partner.PartnerConversationActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerApplyActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupDetailActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.fragments.fragment_atlases.FragmentAtlasesViewPager;
import com.hd.ytb.fragments.fragment_partner.PartnerManageFragment;

import org.junit.Before;
import org.junit.Test;

/** The seller's partner screens, tab 2 of the boss's main screen (partner J1-J10, core J11). */
public class PartnerSellerTest extends PartnerTest {

    @Before
    public void bossOnPartnerTab() {
        startAs("13800000001");
        app.top(MainActivity.class);
        app.click(R.id.rl_item_tab2);
    }

    /** The main screen's tab shown, among the album and partner tabs. */
    private Class<?> visibleTab() {
        for (Fragment fragment : app.top(MainActivity.class).getSupportFragmentManager().getFragments()) {
            if ((fragment instanceof FragmentAtlasesViewPager || fragment instanceof PartnerManageFragment) && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void feedShowsWhatWasRecommendedAndOpensItsConversation() {
        assertShows("老客户", "本周新款", "赵总", "秋冬图册");
        tapRow(R.id.partner_dynamic_list, "老客户");
        PartnerConversationActivity conversation = app.top(PartnerConversationActivity.class);
        assertTrue(app.server.data.viewedRecords.contains("1/C1/1"));
        assertShows("老客户", "A1001", "软糯亲肤，秋冬百搭");

        // A product card opens the product's detail.
        conversation.findViewById(R.id.partner_communication_item_single).performClick();
        app.settle();
        assertEquals("P1", app.top(AtlasesDetailActivity.class).getIntent().getStringExtra("productId"));
        app.top().finish();
        app.settle();

        // A long press forwards it.
        app.top(PartnerConversationActivity.class).findViewById(R.id.partner_communication_item_single).performLongClick();
        PopupWindow forward = shadowOf(context()).getLatestPopupWindow();
        forward.getContentView().findViewById(R.id.partner_tool_forward_button).performClick();
        app.settle();
        app.top(SelectGroupActivity.class);
        app.top().finish();
        app.settle();

        // The title icon of a group's conversation opens the group.
        app.click(R.id.image_title_add);
        assertEquals(1, app.top(PartnerGroupDetailActivity.class).getIntent().getIntExtra("groupId", -1));
        app.top().finish();
        app.settle();
        app.top().finish();
        app.settle();

        // Opened records count as read; a removed one leaves the feed.
        assertEquals(1, app.server.data.viewedRecords.size());
        longPressRow(R.id.partner_dynamic_list, "老客户");
        confirm();
        assertFalse(screen().contains("老客户"));
        assertTrue(app.server.data.removedRecords.contains("1/C1/1"));

        // An atlas card leads to the album tab.
        tapRow(R.id.partner_dynamic_list, "秋冬图册");
        app.top(PartnerConversationActivity.class).findViewById(R.id.partner_communication_item_store).performClick();
        app.settle();
        assertEquals(FragmentAtlasesViewPager.class, visibleTab());
        app.click(R.id.rl_item_tab2);

        // A customer who no longer trades with the seller is asked for again.
        app.server.data.partners.remove(app.server.data.partner("C1", "C2"));
        tapRow(R.id.partner_dynamic_list, "秋冬图册");
        assertShows("对方开启了伙伴验证");
        app.click(R.id.image_title_add);
        assertEquals("C2", app.top(PartnerCustomerApplyActivity.class).getIntent().getStringExtra("customerId"));
    }
}
