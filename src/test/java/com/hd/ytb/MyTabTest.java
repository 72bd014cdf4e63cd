/*
 * Tests the My tab's about screen and update check, the points mall screens, customer service and
 * logging out. Each test opens the tab for a boss account through openMyTab, drives screens, and
 * checks the top activity, toasts, dialogs, intent extras and preferences. chatUser reads the chat
 * library's static userInfo field by reflection, so the tests see which user sign-in set and that
 * logout clears it; the onboarding test reuses it.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.activitys.activity_customer_service.CustomerServiceActivity;
import com.hd.ytb.activitys.activity_integral.ExchangeRecordingActivity;
import com.hd.ytb.activitys.activity_integral.ExchangeRecordingInfoActivity;
import com.hd.ytb.activitys.activity_integral.IntegralExchangeInfoActivity;
import com.hd.ytb.activitys.activity_integral.IntegralIotteryActivity;
import com.hd.ytb.activitys.activity_integral.IntegralMallActivity;
import com.hd.ytb.activitys.activity_integral.MyIntegralActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.activitys.activity_my.AboutActivity;
import com.hd.ytb.utils.SPUtils;
import com.qiyukf.unicorn.activity.ServiceMessageFragment;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import standin.Data;

/** The "My" tab's about and update check, points mall, customer service and logging out (core J18-J20). */
public class MyTabTest extends MyTabCase {

    /** The user the chat service was told of (its stand-in keeps it). */
    static YSFUserInfo chatUser() throws ReflectiveOperationException {
        // getDeclaredField throws if the field is absent; setAccessible allows reading a private
        // field, and get(null) needs the field to be static.
        Field field = Unicorn.class.getDeclaredField("userInfo");
        field.setAccessible(true);
        return (YSFUserInfo) field.get(null);
    }

    @Test
    public void aboutShowsVersionLicenceAndChecksForUpdates() throws Exception {
        openMyTab("13800000001");
        app.click(R.id.view_about);
        assertTrue(AppDriver.texts(app.top(AboutActivity.class)).contains("1.4.1"));

        app.click(R.id.text_check_version);
        // With no newer build on the server, the check only shows a toast.
        assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());

        // A build with versionNo 2 is added to the server list, so the second check raises the
        // update dialog.
        Data.AppBuild newer = new Data.AppBuild();
        newer.versionNo = 2;
        newer.versionName = "1.5.0";
        newer.shortcutUrl = "ytb150";
        app.server.data.appBuilds.add(newer);
        app.click(R.id.text_check_version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本,是否查看?"));
        confirm();
        // Confirming opens a web page whose url is the server base joined to the build's
        // shortcutUrl.
        assertEquals(app.server.baseUrl() + "/ytb150", app.top(WebActivity.class).getIntent().getStringExtra("url"));

        app.click(R.id.image_title_back);
        app.click(R.id.text_into_html);
        String licence = app.top(WebActivity.class).getIntent().getStringExtra("url");
        assertEquals("file:///android_asset/html/LibrariesLicense.html", licence);
        // The asset prefix is cut off so the path can be opened through the asset manager.
        InputStream page = context().getAssets().open(licence.substring("file:///android_asset/".length()));
        // The \A delimiter makes next() return the whole stream as a single token.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("开源组件许可"));
    }

    @Test
    public void pointsMallScreensOpenWithTheirLists() {
        openMyTab("13800000001");
        app.click(R.id.view_integral_mall);
        app.top(IntegralMallActivity.class);
        RecyclerView menu = (RecyclerView) app.top().findViewById(R.id.recyclerview_menu);
        assertEquals(6, menu.getAdapter().getItemCount());
        tap(R.id.recyclerview_menu, "积分抽奖", View.NO_ID);
        // The lottery entry only shows a toast with its own name.
        assertEquals("积分抽奖", ShadowToast.getTextOfLatestToast());

        app.click(R.id.txt_integral);
        app.top(MyIntegralActivity.class);
        row(R.id.recyclerview, "登录赠送积分0");
        app.click(R.id.txt_go_2_exchange);
        app.top(IntegralIotteryActivity.class);
        tap(R.id.recyclerview, "中国移动充值卡30元", View.NO_ID);
        app.top(IntegralExchangeInfoActivity.class);
        app.click(R.id.txt_exchange);
        // After tapping exchange, the bottom switcher shows its second child (index 1).
        assertEquals(1, ((android.widget.ViewSwitcher) app.top().findViewById(R.id.vswitch_bottom)).getDisplayedChild());

        // Two back taps return to the points screen for the exchange records.
        app.click(R.id.image_title_back);
        app.click(R.id.image_title_back);
        app.click(R.id.txt_exchange_recording);
        app.top(ExchangeRecordingActivity.class);
        tap(R.id.recyclerview, "中国移动充值卡100元", View.NO_ID);
        app.top(ExchangeRecordingInfoActivity.class);
    }

    @Test
    public void customerServiceOpensTheChatOfTheSignedInUser() throws ReflectiveOperationException {
        openMyTab("13800000001");
        // The chat user is set at sign-in, before the service screen is opened.
        assertEquals("A1", chatUser().userId);
        assertTrue(chatUser().data.contains("华东服饰批发"));
        app.click(R.id.view_customer_service);
        FragmentActivity chat = app.top(CustomerServiceActivity.class);
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.customer_service_fragment)
                instanceof ServiceMessageFragment);
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToPhoneEntry() throws ReflectiveOperationException {
        openMyTab("13800000001");
        assertNotNull(chatUser());
        app.click(R.id.btn_logout);
        confirm();
        app.top(EntryJudgeActivity.class);
        assertEquals("", SPUtils.getString("token"));
        assertEquals("", SPUtils.getString("user_orgId"));
        // Logout resets the chat user to null as well as clearing the preferences.
        assertNull(chatUser());
    }
}
