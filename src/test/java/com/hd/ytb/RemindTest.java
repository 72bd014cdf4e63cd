/*
 * Tests the reminder screens by starting RemindActivity on a chosen tab and checking the on-screen
 * texts against data placed in the server beforehand. openRemind signs in and opens a tab, and
 * list reaches the ListView inside a pager fragment. order adds a sales order straight into the
 * server's data, so it must run before the screen that should show it opens. The replenishment
 * test moves the default time zone, and restoreZone puts back the zone captured when the test
 * object was built; turnWheel drives a picker dialog with a synthetic tap and frame-by-frame
 * scrolling.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.hd.ytb.activitys.activity_remind.CollectionInfoActivity;
import com.hd.ytb.activitys.activity_remind.MaintainActivity;
import com.hd.ytb.activitys.activity_remind.RemindActivity;
import com.hd.ytb.activitys.activity_remind.RemindSettingActivity;
import com.hd.ytb.activitys.activity_remind.ReplenishmentInfoActivity;
import com.hd.ytb.activitys.activity_remind.SmartOrderActivity;
import com.hd.ytb.activitys.activity_remind.SmartOrderWithIdActivity;
import com.hd.ytb.activitys.activity_remind.SmsEditActivity;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import standin.Data;

/** Reminders (receipt area J11-J16): RemindActivity, which the system opens by Intent with its tab. */
public class RemindTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The boss signed in, the reminders opened on a tab. */
    private RemindActivity openRemind(int tab) {
        startAs("13800000001");
        app.start(new Intent(context(), RemindActivity.class).putExtra("comeType", tab));
        return app.top(RemindActivity.class);
    }

    /** The user taps a tab of the open reminders. */
    private void selectTab(int tab) {
        ((TabLayout) app.top().findViewById(R.id.tabs)).getTabAt(tab).select();
        app.settle();
    }

    private ListView list(int tab) {
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.view_pager);
        // The fragment comes from the pager adapter's getItem, and the test relies on that being
        // the fragment on screen, because a fragment that was never attached has no view.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.list_remind_all);
    }

    private void tapRow(ListView list, int position) {
        // getChildAt counts visible children, so the view matches the position only while the list
        // is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        app.settle();
    }

    private boolean shows(String text) {
        return AppDriver.texts(app.top()).contains(text);
    }

    /** A sales order of C1 of one item at 50 a piece. */
    private void order(String customerId, int daysAgo, String productId, String colorId, String sizeId, int count) {
        Data.Order order = new Data.Order();
        // A fresh id on each call keeps added orders from colliding with those the server already
        // holds.
        order.id = app.server.data.newId("O");
        order.corpId = "C1";
        order.storeId = "S1";
        order.customerId = customerId;
        // Dated relative to now, so the reminder windows count the order the same way on any day
        // the test runs.
        order.date = Data.daysAgo(daysAgo, 10);
        Data.OrderItem item = new Data.OrderItem();
        item.productId = productId;
        item.colorId = colorId;
        item.sizeId = sizeId;
        item.count = count;
        item.price = 50;
        order.items.add(item);
        app.server.data.orders.add(order);
    }

    private static String monthDay(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Locale.US fixes the digits, but the day is taken in the default zone, the same form as
        // the labels of the history rows.
        return new SimpleDateFormat("MM.dd", Locale.US).format(day.getTime());
    }

    @Test
    public void replenishmentListCachedForTheDayAndDetailByColourAndSize() {
        // The list of a day is kept until 04:00 of the next: a zone where it is now midday.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", 12 - hour)));
        openRemind(RemindActivity.TAB_REPLENISHMENT);
        // White S of P1 (8 sold in 30 days, 12 in stock) and of P6 (10 sold, 14 in stock) last less than 60 days.
        assertEquals(2, list(RemindActivity.TAB_REPLENISHMENT).getCount());
        assertTrue(shows("A1006"));
        assertTrue(shows("近30天售出36件，库存333件，建议补货6件"));
        assertTrue(shows("白色\t严重缺货"));
        assertTrue(shows("A1001等\t建议补货"));

        // Sold today: P2 is short now, but the list of the day stays, however often it is opened.
        order("K1", 0, "P2", "CL07", "SZXL", 40);
        // Closing and starting the screen twice proves the count comes from the day's cache and
        // not from the new order.
        for (int open = 0; open < 2; open++) {
            app.top().finish();
            app.settle();
            app.start(new Intent(context(), RemindActivity.class).putExtra("comeType", RemindActivity.TAB_REPLENISHMENT));
            assertEquals(2, list(RemindActivity.TAB_REPLENISHMENT).getCount());
        }
        // The cache lives in preferences under the signed-in token followed by
        // remindReplenishment, so each account keeps its own.
        assertTrue(SPUtils.getString(SPUtils.getString("token") + "remindReplenishment").contains("A1006"));

        // Row 1 opens its detail, which breaks the suggestion down by colour and size.
        tapRow(list(RemindActivity.TAB_REPLENISHMENT), 1);
        app.top(ReplenishmentInfoActivity.class);
        assertTrue(shows("纯棉基础T恤"));
        assertTrue(shows("建议补货量\t6"));
        assertTrue(shows("白色"));
        assertTrue(shows("S"));
        assertTrue(shows("6"));
    }

    @Test
    public void debtorsListedAndEachShowsItsOwnDailyHistory() {
        // 陈记档口 owes for an order of 40 days ago and has not traded since.
        order("K6", 40, "P5", "CL01", "b01ffcd6-b76d-4ab9-b816-f88e29322df7", 2);
        // Opened after the order is added, so the new debtor is loaded.
        openRemind(RemindActivity.TAB_COLLECT);
        ListView debtors = list(RemindActivity.TAB_COLLECT);
        // One debtor from the server's data plus 陈记档口 added above.
        assertEquals(2, debtors.getCount());
        assertTrue(shows("冯氏商行"));
        assertTrue(shows("欠款¥595.0\t已经超标"));
        assertTrue(shows("陈记档口"));
        assertTrue(shows("欠款¥100.0\t近30天无交易"));

        tapRow(debtors, 1);
        app.top(CollectionInfoActivity.class);
        // The history holds only this debtor's order day, 40 days back, and not the other debtor's
        // day 4.
        assertTrue(shows(monthDay(40)));
        assertTrue(shows("100"));
        assertFalse(shows(monthDay(4)));
        app.top().onBackPressed();
        app.settle();
        // Coming back marks the row as viewed in its status text.
        assertTrue(shows("欠款¥100.0\t已查看"));

        // The list is looked up again after returning; row 0 opens the other debtor, whose history
        // has three entries.
        tapRow(list(RemindActivity.TAB_COLLECT), 0);
        RecyclerView history = (RecyclerView) app.top().findViewById(R.id.recyclerview);
        assertEquals(3, history.getAdapter().getItemCount());
        assertTrue(shows(monthDay(4)));
        assertTrue(shows(monthDay(70)));
        assertTrue(shows("595"));
        assertFalse(shows(monthDay(40)));
    }

    /** Taps the wheel of the latest bottom dialog the given rows below its centre and lets it settle. */
    private void turnWheel(int rows) {
        // Always acts on the most recent dialog, so it must be called right after the wheel's
        // dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.snp_date_type);
        // The tap point is the wheel's centre plus 40 dp per row: with a height of 200 px, density
        // 2 and rows 2 it is 100 + 160 = 260 px.
        float y = wheel.getHeight() / 2f + rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A down and an up at the same point 50 ms apart make a tap, not a drag or a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Thirty frames of 20 ms advance the main looper 600 ms, calling computeScroll each frame
        // so the wheel finishes scrolling before the value is confirmed.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
        // The sure button saves the value now at the centre.
        dialog.findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    @Test
    public void reminderSettingsLoadAndEachChangeIsSaved() {
        openRemind(RemindActivity.TAB_ALL);
        app.click(R.id.image_title_add);
        app.top(RemindSettingActivity.class);
        assertTrue(shows("3天/次"));
        assertTrue(shows("5次"));
        assertTrue(shows("尊敬的客户，您在本店尚有欠款未结清，请尽快安排付款，谢谢！"));

        app.click(R.id.llayout_count);
        // Two rows down from the loaded 5 gives 7, as the server check below expects.
        turnWheel(2);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        app.top(RemindActivity.class);
        // The test holds this record object, so the later asserts see changes made to it without
        // reading it again.
        Data.DebtSetting setting = app.server.data.debtSetting("C1");
        assertEquals(7, setting.times);
        assertEquals(3, setting.frequency);

        app.click(R.id.image_title_add);
        app.click(R.id.llayout_content);
        app.top(SmsEditActivity.class);
        app.click(R.id.txt_edit_text);
        app.top(SmsCustomerEditActivity.class);
        app.type(R.id.etxt_user_edit, "请于本周内结清货款");
        // This first right button brings the edited text back to the SMS screen; the second one
        // saves it.
        app.click(R.id.rlayout_right);
        assertTrue(shows("请于本周内结清货款"));
        app.click(R.id.rlayout_right);
        app.top(RemindActivity.class);
        assertEquals("请于本周内结清货款", setting.content);

        app.click(R.id.image_title_add);
        assertTrue(shows("7次"));
        // This toggle turns the reminders off and must keep the saved text.
        app.click(R.id.rlayout_collection_stats);
        assertFalse(setting.isOpen);
        assertEquals("请于本周内结清货款", setting.content);
    }

    @Test
    public void reminderSettingsNeverSavedOfferTheDefaultsTheyShow() {
        // With no stored setting, the screen has to fall back to its defaults.
        app.server.data.debtCollectionSettings.remove(app.server.data.debtSetting("C1"));
        openRemind(RemindActivity.TAB_ALL);
        app.click(R.id.image_title_add);
        app.top(RemindSettingActivity.class);
        assertTrue(shows("20次"));
        app.click(R.id.llayout_count);
        // A turn of zero rows confirms the shown value, so 20 and a frequency of 2 get saved.
        turnWheel(0);
        Data.DebtSetting setting = app.server.data.debtSetting("C1");
        assertEquals(20, setting.times);
        assertEquals(2, setting.frequency);
    }

    @Test
    public void upkeepAndBlackHorseTabsShowWhatTheCodeHolds() {
        openRemind(RemindActivity.TAB_REPLENISHMENT);
        // Switching tabs from replenishment checks that the upkeep tab also loads when it is not
        // the tab the screen opened on.
        selectTab(RemindActivity.TAB_MAINTAIN);
        assertTrue(shows("示范商行0"));
        assertTrue(shows("暂无提醒数据"));
        tapRow(list(RemindActivity.TAB_MAINTAIN), 0);
        app.top(MaintainActivity.class);
        assertTrue(shows(context().getString(R.string.customer_maintain_info)));
        // Finishing returns to the reminders so the one-key upkeep button can be tried.
        app.top().finish();
        app.settle();
        app.click(R.id.img_maintain);
        assertTrue(shows(context().getString(R.string.onekey_maintain)));
    }

    @Test
    public void upkeepSendsTheEditedTextToEveryActiveCustomer() {
        openRemind(RemindActivity.TAB_MAINTAIN);
        tapRow(list(RemindActivity.TAB_MAINTAIN), 0);
        app.top(MaintainActivity.class);
        app.click(R.id.txt_user_edit);
        app.top(SmsCustomerEditActivity.class);
        app.type(R.id.etxt_user_edit, "秋装新款到店，欢迎选购");
        app.click(R.id.rlayout_right);
        assertTrue(shows("秋装新款到店，欢迎选购"));

        app.click(R.id.rlayout_right);
        app.top(RemindActivity.class);
        // Every customer of C1 who has bought is active.
        Set<String> buyers = new HashSet<>();
        // Counts the distinct buyers of C1 with a known customer id, the set the send must reach.
        for (Data.Order order : app.server.data.orders) {
            if (order.corpId.equals("C1") && order.customerId != null) {
                buyers.add(order.customerId);
            }
        }
        int customers = buyers.size();
        Data.SmsSend send = app.server.data.smsSends.get(app.server.data.smsSends.size() - 1);
        assertEquals(3, send.messageType);
        assertEquals("秋装新款到店，欢迎选购", send.texts.get(0).content);
        assertEquals(customers, send.customers.size());
        // The first SMS account is expected at 100 less one unit per customer sent to.
        assertEquals(100 - customers, app.server.data.smsAccounts.get(0).balance);
    }

    @Test
    public void smartOrderSearchesAndOpensOrderByNumber() {
        startAs("13800000001");
        app.start(new Intent(context(), SmartOrderActivity.class));
        assertTrue(shows("Fs2150"));
        assertTrue(shows("Fs212151"));
        EditText search = (EditText) app.top().findViewById(R.id.edit_content);
        // A search action with an empty box only shows the toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的款号", ShadowToast.getTextOfLatestToast());
        search.setText("A1001");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        assertTrue(shows("Hello Test:3"));
        assertFalse(shows("Fs2150"));

        RecyclerView results = (RecyclerView) app.top().findViewById(R.id.recyclerview);
        // The first result opens ordering for that product number.
        results.getChildAt(0).performClick();
        app.settle();
        app.top(SmartOrderWithIdActivity.class);
        assertEquals("请输入下单的款号或关键字", ((EditText) app.top().findViewById(R.id.edit_content)).getHint().toString());
        // The search view leads back to the search screen.
        app.click(R.id.view_search);
        app.top(SmartOrderActivity.class);
    }
}
