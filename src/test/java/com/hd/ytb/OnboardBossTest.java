/*
 * Takes a new account through the identity and company forms until it becomes a company's boss,
 * then checks the company the server stores and the session the app keeps. companyForm adds a
 * fresh account, signs it in and restarts the app at the identity form. toCompanyForm chooses boss
 * and goes on, and pickRegion sets a province on the wheel. Another test shows a form without a
 * region is refused. The last shows a new boss entering after a buyer signs out keeps nothing of
 * the buyer.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.activitys.activity_login.FillInCompanyActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.activitys.activity_login.SignInActivity;
import com.hd.ytb.city_wheel.WheelView;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import standin.Data;

/** A new account creates its company and becomes its boss (core J3). */
public class OnboardBossTest extends AppTest {

    /** A new account at the company form, from the identity form. */
    private FillInCompanyActivity companyForm() {
        // The account must exist on the server before signedIn and startApp, so the app opens at
        // the identity form.
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        signedIn("13900000009");
        app.startApp();
        return toCompanyForm();
    }

    private FillInCompanyActivity toCompanyForm() {
        app.top(FillInIdentityActivity.class);
        app.click(R.id.entry_identity_select_boss);
        app.click(R.id.entry_identity_next);
        return app.top(FillInCompanyActivity.class);
    }

    private void pickRegion() {
        app.click(R.id.fill_company_address_simple_select);
        // The region picker is the latest dialog; its province wheel is moved to item 1 and
        // confirmed, giving the province asserted below.
        Dialog regions = ShadowDialog.getLatestDialog();
        ((WheelView) regions.findViewById(R.id.wheel_city_province)).setCurrentItem(1);
        regions.findViewById(R.id.txt_city_sure).performClick();
    }

    @Test
    public void bossCreatesCompanyWithLogoAndRegion() throws IOException {
        FillInCompanyActivity form = companyForm();

        // The logo: the crop screen hands back a picture file.
        File logo = File.createTempFile("logo", ".png");
        // Writes seven bytes, so the uploaded logo's length can be checked against 7 later.
        FileOutputStream out = new FileOutputStream(logo);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        // The path is set before the OK result with code 6709 is delivered to the form.
        ImageUtils.cropTempImagePath = logo.getAbsolutePath();
        shadowOf(form).callOnActivityResult(6709, Activity.RESULT_OK, null);

        pickRegion();
        app.type(R.id.fill_company_name, "新潮服饰");
        app.type(R.id.fill_company_address_detail, "服装城二楼B3");
        app.click(R.id.view_sure);

        app.top(MainActivity.class);
        Data.Corp corp = app.server.data.corp(SPUtils.getString("user_orgId"));
        assertEquals("新潮服饰", corp.name);
        assertEquals("上海市", corp.province);
        assertEquals("服装城二楼B3", corp.address);
        assertEquals("A9", corp.bossAid);
        assertTrue(corp.logo.endsWith(".png"));
        // The logo path is joined to the server base and fetched; its content length of 7 matches
        // the seven bytes written above.
        assertEquals(7, new URL(app.server.baseUrl() + corp.logo).openConnection().getContentLength());
    }

    @Test
    public void companyWithoutRegionIsRefused() {
        companyForm();
        app.type(R.id.fill_company_name, "新潮服饰");
        app.type(R.id.fill_company_address_detail, "服装城二楼B3");
        app.click(R.id.view_sure);
        app.top(FillInCompanyActivity.class);
        assertEquals("请输入公司地址", ShadowToast.getTextOfLatestToast());
        // The company count stays at 5, so no company was created.
        assertEquals(5, app.server.data.corps.size());
    }

    /** After another account signs out, a new boss enters with the boss's identity, rights and company. */
    @Test
    public void newBossAfterAnotherAccountSignedOutEntersAsBoss() throws ReflectiveOperationException {
        // The new account is added first; a buyer then signs in and out, so the new one enters
        // through the phone and password screens.
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        startAs("13800000002");
        app.top(MainSupplierActivity.class);
        app.click(R.id.rl_item_tab4);
        app.click(R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        app.settle();
        app.top(EntryJudgeActivity.class);
        app.type(R.id.entryJudge_phone, "13900000009");
        // Entering the number opens the password screen, where the account's password signs it in.
        app.click(R.id.entryJudge_button);
        app.top(SignInActivity.class);
        app.type(R.id.entry_signIn_pwd, "secret1");
        app.click(R.id.entry_signIn_button);

        toCompanyForm();
        pickRegion();
        app.type(R.id.fill_company_name, "新潮服饰");
        app.type(R.id.fill_company_address_detail, "服装城二楼B3");
        app.click(R.id.view_sure);
        app.top(MainActivity.class);
        // Identity status 0 and the Store permission belong to the boss.
        assertEquals(0, UserUtils.getInstance().getUser().getIdentityStatus());
        assertTrue(StaffPermissionUtil.hasAuthority(PermissionStatus.Store));
        assertEquals("新潮服饰", SPUtils.getString("user_company_name"));
        // Fields the new boss never filled come back as empty strings.
        assertEquals("", UserUtils.getInstance().getUser().getBirthday());
        // Nothing of the buyer's stays: not its avatar, store or pad rights.
        assertEquals("", UserUtils.getInstance().getUser().getUserIcon());
        assertEquals("", UserUtils.getInstance().getUser().getStoreId());
        assertFalse(UserUtils.getInstance().getUser().isHasOpenPAD());
        app.click(R.id.rl_item_tab4);
        // The My tab shows the new company and not the buyer's store name.
        assertTrue(AppDriver.texts(app.top()).contains("新潮服饰"));
        assertFalse(AppDriver.texts(app.top()).contains("赵氏服装店"));
        // The new boss, who gave no details yet, is the chat's user.
        assertEquals("A9", MyTabTest.chatUser().userId);
        assertTrue(MyTabTest.chatUser().data.contains("新潮服饰"));
    }
}
