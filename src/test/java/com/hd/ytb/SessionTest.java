/*
 * Checks where a start with an already signed-in session lands. withCompany copies the company,
 * identity and right from the account's employee record into SPUtils, so the start can route on
 * them, and the boss and the buyer-only account then land on different main screens. An account
 * added without any employee record is instead sent to the identity form.
 */
package com.hd.ytb;

import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.Test;

import standin.Data;

/** Session routing from the start (core J1). */
public class SessionTest extends AppTest {

    /** A session whose company and rights were fetched earlier. */
    private void withCompany(String mobile) {
        signedIn(mobile);
        // Looks the employee up by the account id that signedIn stored, so signedIn must run
        // first.
        Data.Employee employee = app.server.data.employeeOf(SPUtils.getString("user_accountId"));
        SPUtils.setString("user_orgId", employee.corpId);
        // Identity is stored as its decimal string, while right keeps its int type.
        SPUtils.setString("identity_status", String.valueOf(employee.identity));
        SPUtils.setInteger("user_right", employee.right);
    }

    @Test
    public void bossSessionOpensMainScreen() {
        withCompany("13800000001");
        app.startApp();
        app.top(MainActivity.class);
    }

    @Test
    public void buyerOnlySessionOpensSupplierMainScreen() {
        withCompany("13800000002");
        app.startApp();
        app.top(MainSupplierActivity.class);
    }

    @Test
    public void accountWithoutCompanyFetchesLoginInfoAndOpensIdentityForm() {
        app.server.data.accounts.add(account("A9", "13900000009"));
        signedIn("13900000009");
        app.startApp();
        app.top(FillInIdentityActivity.class);
    }

    /**
     * Builds a bare account that belongs to no company, with a fixed password. ScanInviteTest also
     * uses it and adds the account to the server data before signing in.
     */
    static Data.Account account(String aid, String mobile) {
        Data.Account account = new Data.Account();
        account.aid = aid;
        account.mobile = mobile;
        account.password = "secret1";
        return account;
    }
}
