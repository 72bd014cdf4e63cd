/*
 * Fakes deliveries from the JPush service by broadcasting its push action with a small JSON extra,
 * then checks what the app's receiver does with each key and value. A custom message arrives under
 * the message extra and should only change state: a tab badge, an alert dialog or a reloaded
 * reminder list. An opened notification arrives under the extras field and should lead either to a
 * screen or to a notice dialog shown over JPushActivity. Those targets differ once the offline
 * switch in shared preferences is turned on. Unknown keys are logged and otherwise ignored.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_jpush.JPushActivity;
import com.hd.ytb.activitys.activity_my.MyStaffActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierAddActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerAddActivity;
import com.hd.ytb.activitys.activity_remind.RemindActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
import standin.Data;

/** Push notices (core J21): the receiver hands what the JPush service delivers to the app. */
public class PushTest extends AppTest {

    /** The push server sends a custom message, or the user opens a notification with these extras. */
    private void push(String key, String value, boolean opened) {
        // The JSON is built by plain concatenation, so the keys and values passed here contain no
        // quote or backslash characters.
        String json = "{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}";
        context().sendBroadcast(new Intent(JPushInterface.ACTION_PUSH)
                .putExtra(opened ? JPushInterface.EXTRA_EXTRA : JPushInterface.EXTRA_MESSAGE, json));
        // Lets the receiver's work, and any screen or dialog it starts, run before the caller
        // looks.
        app.settle();
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString();
    }

    @Test
    public void customMessagesShowAsBadgesDialogsAndReloadTheReminders() {
        startAs("13800000001");
        Activity main = app.top(MainActivity.class);
        push("supplier", "add", false);
        // An add message from the supplier side turns on the marker of the second footer tab while
        // the main screen stays on top.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_footer_tab2).getVisibility());
        push("mine", "updateAuthority", false);
        assertEquals("您的权限已变更，请重新登录", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        app.start(new Intent(context(), RemindActivity.class).putExtra("comeType", RemindActivity.TAB_REPLENISHMENT));
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.view_pager);
        // The list of the pager's second fragment is kept, so the same view's count can be read
        // again after the push.
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.list_remind_all);
        assertEquals(2, list.getCount());
        // P2 sold out of its dark blue XL: the push brings it to the open list.
        Data.Order order = app.server.data.orders.get(0);
        // Rewriting the first order as 40 of P2 in colour CL07 and size SZXL creates the sold-out
        // case. The count goes from 2 to 3 only if the replenishment push reloads the list.
        order.items.get(0).productId = "P2";
        order.items.get(0).colorId = "CL07";
        order.items.get(0).sizeId = "SZXL";
        order.items.get(0).count = 40;
        push("reminder", "replenishment", false);
        assertEquals(3, list.getCount());
    }

    /** Opens a notification; returns what it shows: the screen it opened, or the text of its dialog. */
    private Object open(String key, String value) {
        // The screen before the push tells whether the notification opened a new one that must be
        // closed afterwards.
        Activity before = app.top();
        push(key, value, true);
        Activity top = app.top();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Notice dialogs are shown over JPushActivity, so that case yields the dialog text and any
        // other screen yields its class. This lets one assertEquals cover both kinds of target.
        Object shown = top instanceof JPushActivity ? dialogText() : top.getClass();
        // There may be no dialog when the notification only opened a screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Closing the opened screen returns to the main screen, so every open call starts from the
        // same place.
        if (top != before) {
            top.finish();
            app.settle();
        }
        return shown;
    }

    @Test
    public void openedNotificationsRouteOnlineAndOffline() {
        startAs("13800000001");
        assertEquals("补货通知", open("reminder", "replenishment"));
        assertEquals(context().getString(R.string.remind_recommend_product), open("trends", "product"));
        assertEquals(context().getString(R.string.remind_recommend_store), open("trends", "store"));
        assertEquals("好友验证通过通知", open("trends", "friendAdopt"));
        assertEquals(context().getString(R.string.remind_add_from_supplier), open("customer", "add"));
        assertEquals(context().getString(R.string.remind_adopt_from_supplier), open("customer", "adopt"));
        assertEquals(PartnerCustomerAddActivity.class, open("supplier", "add"));
        assertEquals("客户通过验证通知", open("supplier", "adopt"));
        assertEquals("签收通过通知", open("signin", "signinAdopt"));
        assertEquals("签收拒绝通知", open("signin", "signinReject"));
        assertEquals("老板解除了和你的关系通知", open("mine", "employeeRemove"));
        assertEquals("老板通过你的请求通知", open("mine", "bossAdopt"));
        assertEquals("老板拒绝了你的请求通知", open("mine", "bossReject"));
        assertEquals(context().getString(R.string.remind_change_authority), open("mine", "updateAuthority"));
        assertEquals(context().getString(R.string.remind_change_work), open("mine", "handoverWorks"));
        // Checked apart from the others because the staff screen must also receive corpId C1 and
        // aid A1 as extras, not just open.
        push("mine", "employeeApply", true);
        app.top(MyStaffActivity.class);
        assertEquals("C1", app.top().getIntent().getStringExtra("corpId"));
        assertEquals("A1", app.top().getIntent().getStringExtra("aid"));
        app.top().finish();
        app.settle();

        // Offline (the buyer's side), the replenishment notice opens the list, not a detail of no product.
        SPUtils.setBoolean("sp_on_off_key", true);
        push("reminder", "replenishment", true);
        // The default of -1 makes a missing comeType extra fail the check.
        assertEquals(RemindActivity.TAB_REPLENISHMENT, app.top(RemindActivity.class).getIntent().getIntExtra("comeType", -1));
        app.top().finish();
        app.settle();
        assertEquals("新款通知", open("trends", "product"));
        assertEquals("新图册通知", open("trends", "store"));
        assertEquals(OffLinePartnerSupplierAddActivity.class, open("customer", "add"));
        assertEquals("供应商通过验证通知", open("customer", "adopt"));
        assertEquals(context().getString(R.string.remind_add_from_customer), open("supplier", "add"));
        assertEquals(context().getString(R.string.remind_adopt_from_customer), open("supplier", "adopt"));
        assertEquals(context().getString(R.string.remind_sign_adopt), open("signin", "signinAdopt"));
        assertEquals(context().getString(R.string.remind_sign_reject), open("signin", "signinReject"));
    }

    @Test
    public void unknownPushKeyIsLoggedAndNothingOpens() {
        startAs("13800000001");
        Activity main = app.top(MainActivity.class);
        push("weather", "sunny", true);
        push("weather", "sunny", false);
        // assertSame proves that neither push put a new screen over the main one.
        assertSame(main, app.top());
        assertEquals(null, ShadowDialog.getLatestDialog());
        int logged = 0;
        // Both pushes, opened and not, must log the invalid-key message under this tag, which
        // gives the count of 2.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushResolve")) {
            logged += "无效的键值".equals(item.msg) ? 1 : 0;
        }
        assertEquals(2, logged);
    }
}
