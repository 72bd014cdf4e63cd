/*
 * Drives the employee onboarding flow and checks each step against the server data reachable
 * through app.server.data. An account with no company is seeded and signed in, then the identity,
 * detail and find-boss screens are walked in order. The boss's approval is posted straight to the
 * audit endpoint with a token issued for account A1, not through the UI. The app is then left and
 * returned to, after which the stored organisation, store and right are checked in SPUtils. A
 * second test shows that the detail form will not continue without a birth date.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.Button;
import android.widget.DatePicker;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.ApplyBindBossActivity;
import com.hd.ytb.activitys.activity_login.FillInDetailActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.activitys.activity_login.FindBossActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Data;

/** A new account finds its boss, applies to bind and is let in once approved (core J4). */
public class OnboardEmployeeTest extends AppTest {

    /**
     * Types the boss's phone into the bind field, confirms, and expects the apply screen. The main
     * test calls it twice, because cancelling an application goes back to the find-boss screen.
     */
    private void findBoss() {
        app.type(R.id.login_bind_phone, "13800000001");
        app.click(R.id.login_bind_sure);
        app.top(ApplyBindBossActivity.class);
    }

    @Test
    public void employeeAppliesCancelsAppliesAndIsApproved() {
        // Account A9 belongs to no company, and the test expects startApp to show the identity
        // screen for it, not the main screen.
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        signedIn("13900000009");
        app.startApp();
        app.top(FillInIdentityActivity.class);
        app.click(R.id.entry_identity_select_staff);
        app.click(R.id.entry_identity_next);
        app.top(FillInDetailActivity.class);
        app.click(R.id.entry_info_detail_selectTime);
        // The date picker is a dialog, so it is reached through Robolectric's latest-dialog
        // shadow. DatePicker months are zero-based, so updateDate with month 2 is stored as the
        // third month, as the assertion below checks.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker_custom)).updateDate(1995, 2, 15);
        picker.findViewById(R.id.txt_date_picker_sure).performClick();
        app.click(R.id.entry_info_detail_unmarried);
        app.click(R.id.entry_info_detail_next);
        // The birth date must already be on the server when the next screen appears, so the detail
        // step saves before it moves on.
        assertEquals("1995-03-15 00:00:00", app.server.data.account("A9").birthDate);

        app.top(FindBossActivity.class);
        findBoss();
        app.click(R.id.bind_boss_button_apply);
        // The apply button stays on screen and only its label changes, to the applied text.
        Button apply = (Button) app.top().findViewById(R.id.bind_boss_button_apply);
        assertEquals("已申请绑定", apply.getText().toString());
        app.click(R.id.bind_boss_button_cancel);
        // Cancelling removes the pending application of type 0 altogether, so latestApply finds
        // nothing.
        assertNull(app.server.data.latestApply("A9", 0));

        app.top(FindBossActivity.class);
        findBoss();
        app.click(R.id.bind_boss_button_apply);
        // The second application is read back from the server to get the id that the audit call
        // needs.
        Data.BindApply pending = app.server.data.latestApply("A9", 0);
        String boss = app.server.data.issueToken(app.server.data.account("A1"));
        // The audit body names the pending id, both accounts, store S2 and right 6. The last
        // assertions expect those same store and right values in SPUtils.
        app.call("/v1.3.1/api/My/AuditBind", boss, "{\"id\":" + pending.id
                + ",\"fromAid\":\"A9\",\"toAid\":\"A1\",\"applyType\":0,\"auditStatus\":1,\"storeId\":\"S2\",\"right\":6}");
        // The approval happens outside the app, so the screen is left and returned to before the
        // main screen is expected.
        app.leaveAndReturn();

        app.top(MainActivity.class);
        // The organisation C1 is not in the audit body, which carries only the store and the
        // right.
        assertEquals("C1", SPUtils.getString("user_orgId"));
        assertEquals("S2", SPUtils.getString("user_store_id"));
        assertEquals(6, SPUtils.getInteger("user_right", 0));
    }

    @Test
    public void detailsWithoutBirthdayAreRefused() {
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        signedIn("13900000009");
        app.startApp();
        app.click(R.id.entry_identity_select_staff);
        app.click(R.id.entry_identity_next);
        app.click(R.id.entry_info_detail_unmarried);
        // Next is pressed with a marital status chosen but no date set.
        app.click(R.id.entry_info_detail_next);
        app.top(FillInDetailActivity.class);
        // The form stays on top, shows the choose-birth-date toast and leaves the account's birth
        // date null on the server.
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        assertNull(app.server.data.account("A9").birthDate);
    }
}
