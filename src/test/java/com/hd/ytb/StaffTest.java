/*
 * Runs the boss's staff management and an employee's view of their boss through the My tab, then
 * checks the server's employee records and applications. staffList opens the boss's staff list,
 * and audit picks a store and a pass or reject button on an applicant's screen. Tests switch
 * between the boss and employee accounts with openMyTab to see one side's action from the other.
 * Rights are asserted as summed bit values and stores by id; latestApply is read with type 0 for
 * binding and type 1 for leaving.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.activitys.activity_my.BossMessageActivity;
import com.hd.ytb.activitys.activity_my.ConfirmTakeOverActivity;
import com.hd.ytb.activitys.activity_my.MyStaffActivity;
import com.hd.ytb.activitys.activity_my.SelectStaffStoreActivity;
import com.hd.ytb.activitys.activity_my.SelectTakeOverStaffActivity;
import com.hd.ytb.activitys.activity_my.StaffConfirmActivity;
import com.hd.ytb.activitys.activity_my.StaffMessageActivity;
import com.hd.ytb.activitys.activity_permission.PermissionConfigActivity;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.UserAgentUtils;

import org.junit.Test;

import standin.Data;

/** The boss's staff management and an employee's boss details and leaving (core J14, J15). */
public class StaffTest extends MyTabCase {

    private MyStaffActivity staffList() {
        openMyTab("13800000001");
        app.click(R.id.view_my_staff);
        return app.top(MyStaffActivity.class);
    }

    private Data.Employee employee(String aid) {
        return app.server.data.employeeOf(aid);
    }

    /** On the applicant's screen: picks the store, then the button (pass or reject) and confirms. */
    private void audit(String store, int button) {
        app.top(StaffConfirmActivity.class);
        app.click(R.id.view_staff_store);
        tap(R.id.recycleview, store, View.NO_ID);
        app.click(button);
        // Both pass and reject ask for confirmation before anything is sent.
        confirm();
    }

    @Test
    public void bossApprovesOneApplicantWithStoreAndRightsAndRejectsAnother() {
        staffList();
        View applicant = row(R.id.recycler_staff, "陈小红");
        // A pending applicant's row carries the bind-request note and hides the leave button.
        assertTrue(texts(applicant).contains("发起绑定申请"));
        assertEquals(View.GONE, applicant.findViewById(R.id.btn_quite).getVisibility());
        tap(R.id.recycler_staff, "陈小红", R.id.btn_sure);
        assertTrue(AppDriver.texts(app.top()).contains("我是七浦路店新来的导购"));
        app.click(R.id.view_permission);
        app.top(PermissionConfigActivity.class);
        // The applicant's rights must end as 2 + 4 + 32 = 38, which includes the add-product
        // switch turned on here.
        app.click(R.id.switch_permission_add_product);
        app.click(R.id.image_title_confirm);
        audit("七浦路分店", R.id.btn_pass);

        tap(R.id.recycler_staff, "刘小明", View.NO_ID);
        // The rejected applicant leaves the list and their bind application ends with auditStatus
        // 2, while the approved one loses the bind-request note.
        audit("全部门店", R.id.btn_un_pass);
        app.top(MyStaffActivity.class);
        assertFalse(AppDriver.texts(app.top()).contains("刘小明"));
        assertFalse(texts(row(R.id.recycler_staff, "陈小红")).contains("发起绑定申请"));

        Data.Employee approved = employee("A201");
        assertEquals("S2", approved.storeId);
        assertEquals(2 + 4 + 32, approved.right);
        assertEquals(2, app.server.data.latestApply("A202", 0).auditStatus);
        // The approved employee's session now belongs to company C1.
        openMyTab("13800000201");
        assertEquals("C1", SPUtils.getString("user_orgId"));
        // Ends the current session before starting as the rejected applicant, who must land on the
        // identity form again.
        UserAgentUtils.reLogin(app.top());
        startAs("13800000202");
        app.top(FillInIdentityActivity.class);
    }

    @Test
    public void bossChangesRightsAndMovesStaffToAnotherStoreWithHandOver() {
        staffList();
        tap(R.id.recycler_staff, "张店员", View.NO_ID);
        app.top(StaffMessageActivity.class);
        assertTrue(AppDriver.texts(app.top()).containsAll(java.util.Arrays.asList("13800000004", "静安总店")));
        app.click(R.id.view_permission);
        app.top(PermissionConfigActivity.class);
        app.click(R.id.switch_permission_see_profit);
        app.click(R.id.image_title_confirm);
        // Turning the profit switch on adds 16 to the employee's rights of 42, giving 58.
        assertEquals(42 + 16, employee("A4").right);

        app.click(R.id.view_staff_store);
        app.top(SelectStaffStoreActivity.class);
        // Moving to another store first asks who takes over the employee's work, then for
        // confirmation; the store S7 is checked only after that.
        tap(R.id.recycleView, "南京路展厅", View.NO_ID);
        app.top(SelectTakeOverStaffActivity.class);
        tap(R.id.recycleView, "吴店员", View.NO_ID);
        app.top(ConfirmTakeOverActivity.class);
        app.click(R.id.btn_confirm);
        app.top(MyStaffActivity.class);
        assertEquals("S7", employee("A4").storeId);
    }

    @Test
    public void bossApprovesResignationWithHandOverAndUnbindsFromMenu() {
        staffList();
        tap(R.id.recycler_staff, "吴店员", R.id.btn_quite);
        app.top(StaffMessageActivity.class);
        // Agreeing to the leave asks for confirmation and then for the colleague who takes over.
        press(R.id.btn_agree_quit);
        confirm();
        tap(R.id.recycleView, "张店员", View.NO_ID);
        app.click(R.id.btn_confirm);
        app.top(MyStaffActivity.class);
        assertNull(employee("A203"));
        // The approved leave removes the employee record and sets auditStatus 1 on the leave
        // application.
        assertEquals(1, app.server.data.latestApply("A203", 1).auditStatus);
        assertFalse(AppDriver.texts(app.top()).contains("吴店员"));

        tap(R.id.recycler_staff, "张店员", View.NO_ID);
        // Unbinding through the details menu's first item and a confirmation removes the employee
        // record too, with no take-over step.
        press(R.id.image_title_menu);
        menuItem(0);
        confirm();
        app.top(MyStaffActivity.class);
        assertNull(employee("A4"));
        assertFalse(AppDriver.texts(app.top()).contains("张店员"));
    }

    @Test
    public void employeeAppliesToLeaveBossSeesItEmployeeWithdraws() {
        openMyTab("13800000004");
        app.click(R.id.view_my_boss);
        BossMessageActivity boss = app.top(BossMessageActivity.class);
        assertTrue(AppDriver.texts(boss).containsAll(java.util.Arrays.asList(
                "王老板", "13800000001", "华东服饰批发", "上海市 上海市 静安区 服装城一楼A12")));
        press(R.id.image_title_menu);
        menuItem(0);
        confirm();
        // After the employee asks to leave, their boss screen shows the pending-leave notice and
        // the leave application stands at auditStatus 0.
        assertEquals(View.VISIBLE, boss.findViewById(R.id.view_quit_message).getVisibility());
        assertEquals(0, app.server.data.latestApply("A4", 1).auditStatus);

        // Switching to the boss shows the request on the employee's row.
        staffList();
        assertTrue(texts(row(R.id.recycler_staff, "张店员")).contains("发起离职申请"));

        openMyTab("13800000004");
        app.click(R.id.view_my_boss);
        boss = app.top(BossMessageActivity.class);
        // Withdrawing hides the notice again and removes the leave application entirely.
        press(R.id.btn_un_quit);
        confirm();
        assertEquals(View.GONE, boss.findViewById(R.id.view_quit_message).getVisibility());
        assertNull(app.server.data.latestApply("A4", 1));
    }
}
