/*
 * Walks the SMS marketing screens as the boss and checks each send against the server's recorded
 * SmsSend list and the SMS account balance. smsHome opens the module from the main screen's grid,
 * menu taps entries of the home's RecyclerView menu, and startSend opens the send screen directly
 * in one of its come-type modes. Sends are checked by messageType, texts, groups or customers and
 * count, and by the drop in balance from 100, one message per recipient. Recharge orders must be
 * recorded but stay unpaid and leave the balance alone.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.activitys.activity_remind.MaintainActivity;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
import com.hd.ytb.activitys.activity_sms.SmsHistroyActivity;
import com.hd.ytb.activitys.activity_sms.SmsHomeActivity;
import com.hd.ytb.activitys.activity_sms.SmsRechargeActivity;
import com.hd.ytb.activitys.activity_sms.SmsSendActivity;
import com.hd.ytb.activitys.activity_sms.SmsSendListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.Data;

/** SMS marketing (business J9): send now, active customers, wishes, upkeep, history, recharge. */
public class SmsTest extends AppTest {

    /** The boss opens the management tab's module 短信. */
    private SmsHomeActivity smsHome() {
        startAs("13800000001");
        MainActivity main = app.top(MainActivity.class);
        GridView modules = find(main.getWindow().getDecorView(), GridView.class);
        // Item position 2 of the first GridView found in the window is the SMS module; a null view
        // is passed because only the position and id matter to this tap.
        modules.performItemClick(null, 2, 2);
        app.settle();
        return app.top(SmsHomeActivity.class);
    }

    /** Taps the SMS home menu's entry. */
    private void menu(int position) {
        RecyclerView menu = (RecyclerView) app.top().findViewById(R.id.recyclerview_menu);
        // Positions are those of attached child views, so the menu must already be laid out. The
        // tests use 0 for send now, 1 for active customers, 2 for holiday wishes, 4 for history
        // and 5 for recharge.
        menu.getChildAt(position).performClick();
        app.settle();
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its children in order, or null. A view that is not a ViewGroup ends the loop at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private Data.SmsSend lastSend() {
        List<Data.SmsSend> sends = app.server.data.smsSends;
        // The newest send is the last one in the list; get throws if nothing has been recorded.
        return sends.get(sends.size() - 1);
    }

    private int balance() {
        // Balance of the first SMS account; the tests start from 100 and expect one message to be
        // charged per recipient.
        return app.server.data.smsAccounts.get(0).balance;
    }

    /** Picks the group 老客户 (C2, C4) in the group picker of the send-now screen. */
    private void pickOldCustomers() {
        app.click(R.id.txt_select_group_or_customer);
        AbsListView groups = (AbsListView) app.top(SelectGroupActivity.class).findViewById(R.id.list_select);
        // Row 0 of the group picker is the group 老客户, which holds two customers.
        groups.performItemClick(null, 0, 0);
        app.click(R.id.view_title_sure);
        app.top(SmsSendActivity.class);
    }

    private void startSend(int comeType) {
        // Opens SmsSendActivity directly, skipping the home menu; the COMETYPE extra selects which
        // send mode the screen sets itself up for.
        app.start(new Intent(context(), SmsSendActivity.class).putExtra(SmsSendActivity.COMETYPE, comeType));
    }

    @Test
    public void sendNowToPickedGroupShowsInHistory() {
        smsHome();
        menu(0);
        app.top(SmsSendActivity.class);
        // With nobody picked, submitting is refused with a toast and nothing is sent.
        app.click(R.id.rlayout_right);
        assertEquals("请至少选择一个客户", ShadowToast.getTextOfLatestToast());

        pickOldCustomers();
        assertEquals("已选择1个分组 共2个客户", text(R.id.txt_select_result));
        app.click(R.id.txt_edit_text);
        app.top(SmsCustomerEditActivity.class);
        app.type(R.id.etxt_user_edit, "秋冬新款到店，欢迎看货");
        // On the edit screen this title button saves the text and returns to the send screen; the
        // same id there then sends.
        app.click(R.id.rlayout_right);
        assertEquals("秋冬新款到店，欢迎看货", text(R.id.txt_sms_content));
        app.click(R.id.rlayout_right);

        app.top(SmsHomeActivity.class);
        Data.SmsSend send = lastSend();
        assertEquals(0, send.messageType);
        assertEquals("秋冬新款到店，欢迎看货", send.texts.get(0).content);
        assertEquals(1, send.groups.get(0).groupId);
        assertEquals("C2", send.groups.get(0).customers.get(0).customerId);
        assertEquals("13800000006", send.groups.get(0).customers.get(1).phoneNumber);
        assertEquals(2, send.count);
        // 100 minus one message for each of the 2 recipients gives 98.
        assertEquals(98, balance());
        menu(4);
        List<String> texts = AppDriver.texts(app.top(SmsHistroyActivity.class));
        assertTrue(texts.contains("可用短信 98 条"));
        // In the history's text list, the entry right after the operator label is the newest
        // send's kind.
        assertEquals("立即发送", texts.get(texts.indexOf("操作人") + 1));
    }

    @Test
    public void sendWithTooLittleBalanceIsRefused() {
        // A balance of 1 cannot cover two recipients, so the send must fail with the balance still
        // 1, while the attempt is still recorded with id M802.
        app.server.data.smsAccounts.get(0).balance = 1;
        smsHome();
        menu(0);
        pickOldCustomers();
        app.click(R.id.txt_edit_text);
        app.type(R.id.etxt_user_edit, "新款到店");
        app.click(R.id.rlayout_right);
        app.click(R.id.rlayout_right);

        app.top(SmsSendActivity.class);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, balance());
        assertEquals("M802", lastSend().id);
    }

    /**
     * Taps the date wheel of the range dialog the given rows below its current one, lets the
     * display draw the wheel turning there, and confirms.
     */
    private void pickRange(int rows) {
        app.click(R.id.rlayout_select_date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.snp_date_type);
        // Aims at the wheel's middle plus rows fifths of its height, treating the wheel as five
        // equal rows; with a height of 250 and rows 2, y = 125 + 100 = 225.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // DOWN and UP at the same point 50 ms apart make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        View screen = dialog.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms advance the main looper about 480 ms and draw the dialog each time,
        // so a wheel that moves while drawing can reach its new row before confirm is pressed.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        dialog.findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    @Test
    public void activeCustomersByLastOrderGetPickedTemplate() {
        smsHome();
        menu(1);
        app.top(SmsSendActivity.class);
        assertEquals("7~15天", text(R.id.txt_select_type));
        assertEquals("共1人,已标记1人", text(R.id.txt_select_result));
        // From the default 7~15天, two rows down selects 31~90天 and one more row selects 90天以上; the
        // result stays at one customer, marked.
        pickRange(2);
        assertEquals("31~90天", text(R.id.txt_select_type));
        pickRange(1);
        assertEquals("90天以上", text(R.id.txt_select_type));
        assertEquals("共1人,已标记1人", text(R.id.txt_select_result));
        app.click(R.id.txt_select_group_or_customer);
        assertTrue(AppDriver.texts(app.top(SmsSendListActivity.class)).contains("高记商行-高记商行"));
        app.click(R.id.rlayout_right);

        ((ViewPager) app.top().findViewById(R.id.vp_template)).setCurrentItem(1);
        app.click(R.id.txt_select_sms_template);
        assertEquals("老客户专享：秋冬新款拿货享优惠，欢迎来店。", text(R.id.txt_sms_content));
        app.click(R.id.rlayout_right);

        app.top(SmsHomeActivity.class);
        Data.SmsSend send = lastSend();
        // Active-customer sends are recorded as messageType 3, the same type the one-key upkeep
        // test expects.
        assertEquals(3, send.messageType);
        assertEquals("T808", send.texts.get(0).messageTemplateId);
        assertEquals("K804", send.customers.get(0).customerId);
        assertEquals("13900000804", send.customers.get(0).phoneNumber);
        // One recipient costs one message: 100 - 1 = 99.
        assertEquals(99, balance());
    }

    @Test
    public void holidayAndBirthdayWishesSendTheirChoices() {
        smsHome();
        menu(2);
        // Menu entry 2 shows the empty page here, so the holiday mode is opened directly with
        // COMETYPE_MENU2.
        app.top(EmptyPageActivity.class);

        startSend(SmsSendActivity.COMETYPE_MENU2);
        assertTrue(AppDriver.texts(app.top()).contains("已经选择1个分组,共2个客户"));
        assertTrue(AppDriver.texts(app.top()).contains("新春快乐！感谢您一年来的支持，华东服饰祝您生意兴隆。"));
        RecyclerView tags = (RecyclerView) app.top().findViewById(R.id.tag_recyclerview);
        assertEquals("中秋节", ((TextView) tags.getChildAt(1)).getText().toString());
        // Tag 1 is 中秋节; tapping it adds that festival's text as a second entry after the
        // preselected template T801.
        tags.getChildAt(1).performClick();
        app.click(R.id.rlayout_right);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Data.SmsSend festival = lastSend();
        assertEquals(1, festival.messageType);
        assertEquals("T801", festival.texts.get(0).messageTemplateId);
        assertEquals("F802", festival.texts.get(1).festivalId);
        assertEquals("月圆人团圆，祝您中秋快乐，阖家幸福！", festival.texts.get(1).content);
        // A count of 4 is also what leaves 100 - 4 - 1 in the balance after the birthday send
        // below.
        assertEquals(4, festival.count);

        startSend(SmsSendActivity.COMETYPE_MENU3);
        // The birthday mode starts with no group and one customer, with the birthday template's
        // text already in place.
        assertEquals("已经选择0个分组,共1个客户", text(R.id.txt_select_result));
        assertEquals("今天是您的生日，华东服饰送上最真诚的祝福！", text(R.id.txt_sms_content));
        app.click(R.id.rlayout_right);
        Data.SmsSend birthday = lastSend();
        assertEquals(2, birthday.messageType);
        assertEquals("F803", birthday.texts.get(0).festivalId);
        assertEquals("T806", birthday.texts.get(0).messageTemplateId);
        assertEquals("C4", birthday.customers.get(0).customerId);
        // Four messages for the holiday send and one for the birthday send.
        assertEquals(100 - 4 - 1, balance());
    }

    @Test
    public void birthdayWishesWithoutABirthdayTemplateSendTheTypedText() {
        // Removes the birthday festival F803 before the app loads its data; the loop breaks right
        // after remove, so iteration never continues over the changed list.
        for (Data.SmsFestival festival : app.server.data.smsFestivals) {
            if ("F803".equals(festival.id)) {
                app.server.data.smsFestivals.remove(festival);
                break;
            }
        }
        smsHome();
        startSend(SmsSendActivity.COMETYPE_MENU3);
        app.click(R.id.txt_user_edit);
        app.top(SmsCustomerEditActivity.class);
        app.type(R.id.etxt_user_edit, "生日快乐，万事如意");
        app.click(R.id.rlayout_right);
        app.click(R.id.rlayout_right);
        Data.SmsSend birthday = lastSend();
        assertEquals(2, birthday.messageType);
        assertEquals("生日快乐，万事如意", birthday.texts.get(0).content);
        // With no birthday festival left, the typed text goes out with no festivalId.
        assertNull(birthday.texts.get(0).festivalId);
    }

    @Test
    public void oneKeyUpkeepSendsTheTemplateToTheCustomersItLoads() {
        startAs("13800000001");
        // COMETYPE 1 opens the one-key upkeep mode, which loads its own customers and two
        // templates.
        app.start(new Intent(context(), MaintainActivity.class).putExtra(MaintainActivity.COMETYPE, 1));
        ViewPager templates = (ViewPager) app.top().findViewById(R.id.vp_template);
        assertEquals(2, templates.getAdapter().getCount());
        app.click(R.id.txt_select_sms_template);
        app.click(R.id.rlayout_right);
        Data.SmsSend send = lastSend();
        assertEquals(3, send.messageType);
        // One message per loaded customer, so the balance drop equals the number of recipients.
        assertEquals(send.customers.size(), 100 - balance());
        assertTrue(send.customers.size() > 1);
        assertTrue(send.texts.get(0).messageTemplateId != null);
    }

    @Test
    public void historyShowsBalanceAndSendsNewestFirst() {
        smsHome();
        menu(4);
        List<String> texts = AppDriver.texts(app.top(SmsHistroyActivity.class));
        assertTrue(texts.contains("可用短信 100 条"));
        // Before any new send, the newest recorded send is the birthday wish, and the spring
        // festival send comes later in the list.
        assertEquals("生日问候", texts.get(texts.indexOf("操作人") + 1));
        assertTrue(texts.indexOf("节日祝福：春节") > texts.indexOf("生日问候"));
        assertTrue(texts.contains("王老板"));
    }

    @Test
    public void rechargeOrderStaysUnpaid() {
        smsHome();
        menu(5);
        app.top(SmsRechargeActivity.class);
        app.click(R.id.radio_pay_ali);
        app.click(R.id.btn_pay);
        // Waits until the payment state text starts with 支付未完成, because the order's outcome
        // arrives some time after the tap.
        app.until(() -> text(R.id.text_pay_state).startsWith("支付未完成"));
        Data.SmsOrder order = app.server.data.smsOrders.get(0);
        assertEquals(1000, order.messagesCount);
        assertEquals("alipay", order.payType);
        // The order for 1000 messages is stored with the alipay type but not marked paid.
        assertFalse(order.paid);
        app.click(R.id.image_title_back);

        menu(4);
        app.click(R.id.txt_sms_recharge);
        app.top(SmsRechargeActivity.class);
        app.click(R.id.btn_pay);
        // The second pay tap records a wx order and reports at once that WeChat cannot be opened,
        // so no waiting is needed here.
        assertEquals("无法打开微信，支付未完成", text(R.id.text_pay_state));
        assertEquals("wx", app.server.data.smsOrders.get(1).payType);
        app.click(R.id.image_title_back);
        assertTrue(AppDriver.texts(app.top(SmsHistroyActivity.class)).contains("可用短信 100 条"));
        // Neither unpaid order changes the balance of 100.
        assertEquals(100, balance());
    }
}
