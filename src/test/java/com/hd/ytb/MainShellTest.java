/*
 * Checks the main screens of both modes: the fragment behind each bottom tab, leaving by pressing
 * back twice, refusal of tabs for staff without rights, the expired-session dialog, notice dots
 * and dialogs, and the online/offline switch kept in preferences. Tests sign in as an account,
 * drive taps through app, then read state from the fragment manager, the latest toast or dialog,
 * and shared preferences. notice broadcasts and settles. dialogText and pressDialogButton act on
 * the dialog shown last, so they must follow the step that raised it.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.enum_define.NoticeDetail;
import com.hd.ytb.fragments.fragment_atlases.FragmentAtlasesViewPager;
import com.hd.ytb.fragments.fragment_atlases_supplier.FragmentAtlasesSupplierViewPager;
import com.hd.ytb.fragments.fragment_base.FragmentManagement;
import com.hd.ytb.fragments.fragment_my.FragmentMy;
import com.hd.ytb.fragments.fragment_offline_partner.OffLinePartnerManageFragment;
import com.hd.ytb.fragments.fragment_partner.PartnerManageFragment;
import com.hd.ytb.fragments.fragment_remind_customer.CustomerNoticeFragment;
import com.hd.ytb.utils.AppManager;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.SendBroadcastUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screens: tabs, the session check, notices and badges, switching online/offline (core J5, J22). */
public class MainShellTest extends AppTest {
    /**
     * Tab containers in tab order, indexed 0 to 3, the same order as the expected fragment arrays
     * in the tab tests.
     */
    private static final int[] TABS = {R.id.rl_item_tab1, R.id.rl_item_tab2, R.id.rl_item_tab3, R.id.rl_item_tab4};

    /** The fragment the main screen shows now. */
    private Class<?> shownTab() {
        // Only fragments in the fl_main container count; if more than one is visible, the last in
        // the manager's list wins, and null means none is visible.
        Class<?> shown = null;
        for (Fragment fragment : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main && !fragment.isHidden()) {
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    private boolean dotShown(int tab) {
        // Dot view ids are listed in the same order as TABS; an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return app.top().findViewById(new int[]{R.id.tv_footer_tab1, R.id.tv_footer_tab2, R.id.tv_footer_tab3,
                R.id.tv_footer_tab4}[tab]).getVisibility() == View.VISIBLE;
    }

    private void notice(NoticeDetail detail) {
        // Settling after the broadcast lets the receivers update dots or show a dialog before the
        // test reads them.
        SendBroadcastUtils.sendBroadcast(detail);
        app.settle();
    }

    private String dialogText() {
        // Reads the dialog shown last, so it throws NullPointerException if no dialog was ever
        // shown.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString();
    }

    private void pressDialogButton() {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    @Test
    public void bossSwitchesTheFourTabsAndBackTwiceExits() {
        Activity main = startAs("13800000001");
        app.top(MainActivity.class);
        assertEquals(FragmentManagement.class, shownTab());
        Class<?>[] expected = {FragmentManagement.class, PartnerManageFragment.class, FragmentAtlasesViewPager.class,
                FragmentMy.class};
        // Tabs are visited as 1, 2, 3 and then 0, so the first tab is checked again after leaving
        // it, not only at start.
        for (int tab : new int[]{1, 2, 3, 0}) {
            app.click(TABS[tab]);
            assertEquals(expected[tab], shownTab());
        }
        // The first back press only shows a toast and keeps the activity; the second finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void staffWithoutRightsLandsOnMyTabAndIsRefusedTheOthers() {
        // Rights are set to zero on the server before sign-in, so the account lands on the My tab.
        app.server.data.employeeOf("A4").right = 0;
        startAs("13800000004");
        app.top(MainActivity.class);
        assertEquals(FragmentMy.class, shownTab());
        // Tapping the first tab is refused: the shown fragment stays the same and a toast explains
        // why.
        app.click(R.id.rl_item_tab1);
        assertEquals(FragmentMy.class, shownTab());
        assertEquals("您没有该功能的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenRevokedOnServerAsksToSignInAgain() {
        startAs("13800000001");
        app.top(MainActivity.class);
        // No dialog shows after a normal sign-in, so the later dialog can come only from the
        // revoked token.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The stored token value is revoked on the server; leaving and coming back makes the
        // screen check the session again.
        app.server.data.revokeToken(SPUtils.getString("token_value"));
        app.leaveAndReturn();
        assertEquals("登录已失效，请重新登录", dialogText());
        pressDialogButton();
        app.top(EntryJudgeActivity.class);
        // Confirming clears the token and the account id, which read back as empty strings.
        assertEquals("", SPUtils.getString("token"));
        assertEquals("", SPUtils.getString("user_accountId"));
    }

    @Test
    public void noticesShowTabDotsAndDialogs() {
        startAs("13800000001");
        app.top(MainActivity.class);
        // A supplier apply notice dots the second tab (index 1), and opening that tab clears the
        // dot.
        notice(NoticeDetail.PARTNER_SUPPLIER_APPLY);
        assertTrue(dotShown(1));
        app.click(R.id.rl_item_tab2);
        assertFalse(dotShown(1));
        notice(NoticeDetail.MINE_UPDATE);
        assertEquals("您的权限已变更，请重新登录", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        notice(NoticeDetail.PARTNER_RECOMMEND_PRODUCT);
        assertEquals("供应商向您推荐了新款，是否切换到点销查看？", dialogText());
        // Confirming the recommend dialog opens the supplier-side main screen and stores the
        // on/off flag as true.
        pressDialogButton();
        app.top(MainSupplierActivity.class);
        assertTrue(SPUtils.getBoolean("sp_on_off_key", false));
    }

    @Test
    public void switchRowOfMyTabSwitchesModeKeptAcrossRestart() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab4);
        app.click(R.id.view_switch_identity);
        app.top(MainSupplierActivity.class);
        // Every activity is finished and the app restarted, so the mode shown next comes only from
        // what was stored.
        AppManager.getAppManager().finishAllActivity();
        app.settle();
        app.startApp();
        app.top(MainSupplierActivity.class);
        assertEquals(FragmentAtlasesSupplierViewPager.class, shownTab());
        app.click(R.id.rl_item_tab4);
        app.click(R.id.view_switch_identity);
        app.top(MainActivity.class);
        // The read defaults to true, so this passes only if false was actually stored by switching
        // back.
        assertFalse(SPUtils.getBoolean("sp_on_off_key", true));
    }

    @Test
    public void buyerWithoutSaleRightCannotSwitchToOnline() {
        startAs("13800000002");
        app.click(R.id.rl_item_tab4);
        app.top(MainSupplierActivity.class);
        // The switch row is hidden for this account, so it cannot change modes from the My tab.
        assertEquals(View.GONE, app.top().findViewById(R.id.view_switch_identity).getVisibility());
    }

    @Test
    public void buyerMainScreenSwitchesTabsChecksTokenAndShowsDots() {
        startAs("13800000002");
        app.top(MainSupplierActivity.class);
        assertEquals(FragmentAtlasesSupplierViewPager.class, shownTab());
        // The buyer's tabs show other fragments than the boss's at the same indexes.
        Class<?>[] expected = {FragmentAtlasesSupplierViewPager.class, OffLinePartnerManageFragment.class,
                CustomerNoticeFragment.class, FragmentMy.class};
        for (int tab : new int[]{1, 2, 3, 0}) {
            app.click(TABS[tab]);
            assertEquals(expected[tab], shownTab());
        }
        // A replenishment reminder dots the third tab (index 2) until that tab is opened.
        notice(NoticeDetail.REMINDER_REPLENISHMENT);
        assertTrue(dotShown(2));
        app.click(R.id.rl_item_tab3);
        assertFalse(dotShown(2));
        app.server.data.revokeToken(SPUtils.getString("token_value"));
        app.leaveAndReturn();
        assertEquals("登录已失效，请重新登录", dialogText());
        pressDialogButton();
        app.top(EntryJudgeActivity.class);
    }
}
