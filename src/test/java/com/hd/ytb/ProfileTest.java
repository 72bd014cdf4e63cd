/*
 * Drives the personal and company screens as a user would, then checks two things: the account or
 * company stored on the fake server, and what the screens show afterwards. Each test starts from
 * the My tab, signed in by phone number: an employee's number for the personal screen and the
 * boss's number for the company form. Picture changes skip the camera. A file is written and fed
 * back to the screen as a crop result, so the size uploaded to the server can be compared with the
 * bytes written.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.FillInCompanyActivity;
import com.hd.ytb.activitys.activity_my.PersonalMessageActivity;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import standin.Data;

/** The user's own details and the boss's company details, from the "My" tab (core J16, J17). */
public class ProfileTest extends MyTabCase {

    /** The crop screen hands back a picture file. */
    private static void cropped(Activity screen) throws IOException {
        // Eight bytes are written here, and both picture tests check that the uploaded file's
        // content length is exactly 8.
        File picture = File.createTempFile("picture", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6, 7});
        out.close();
        // The result below carries no intent data, so the screen can only find the picture through
        // this static path, which must be set before the result is delivered.
        ImageUtils.cropTempImagePath = picture.getAbsolutePath();
        // Hands the result straight to the given screen's onActivityResult. No crop screen is
        // started.
        shadowOf(screen).callOnActivityResult(6709, Activity.RESULT_OK, null);
    }

    private PersonalMessageActivity profile() {
        // This number signs in the employee whose account A4 the tests later read back from the
        // server.
        openMyTab("13800000004");
        app.click(R.id.view_personal);
        return app.top(PersonalMessageActivity.class);
    }

    @Test
    public void employeeChangesNameBirthdayMarriageAndAvatar() throws IOException {
        PersonalMessageActivity screen = profile();
        // The same edit icon first unlocks the name field; the second tap below saves the typed
        // name.
        app.click(R.id.image_edit_name);
        app.type(R.id.edit_name, "张小店");
        app.click(R.id.image_edit_name);

        app.click(R.id.view_my_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker_custom)).updateDate(1998, 10, 6);
        picker.findViewById(R.id.txt_date_picker_sure).performClick();
        app.settle();
        // A single tap on the marriage row is what makes marry equal 1 in the assertion below.
        app.click(R.id.entry_info_detail_married);
        cropped(screen);
        app.settle();

        Data.Account account = app.server.data.account("A4");
        assertEquals("张小店", account.name);
        assertEquals("1998-11-06 00:00:00", account.birthDate);
        assertEquals(1, account.marry);
        assertTrue(account.avatar.endsWith(".png"));
        // Joins the server's base URL with the stored relative avatar path, so the 8 compares the
        // served file with the bytes written in cropped.
        assertEquals(8, new URL(app.server.baseUrl() + account.avatar).openConnection().getContentLength());
        assertTrue(AppDriver.texts(screen).contains("1998年11月06日"));

        app.click(R.id.image_title_back);
        assertTrue(AppDriver.texts(app.top()).contains("张小店"));
        // Going back must also refresh the cached user, not only the server's row.
        assertEquals(account.avatar, UserUtils.getInstance().getUser().getUserIcon());
        assertEquals(1, UserUtils.getInstance().getUser().getMarriage());
    }

    @Test
    public void emptyNameIsRefused() {
        profile();
        app.click(R.id.image_edit_name);
        app.type(R.id.edit_name, "");
        app.click(R.id.image_edit_name);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The seeded name is unchanged, showing the refused edit never reached the server.
        assertEquals("张店员", app.server.data.account("A4").name);
    }

    private FillInCompanyActivity companyForm() {
        openMyTab("13800000001");
        app.click(R.id.view_company_info);
        FillInCompanyActivity form = app.top(FillInCompanyActivity.class);
        // These checks prove the form was filled from company C1 before any edit is made.
        assertEquals("华东服饰批发", ((EditText) form.findViewById(R.id.fill_company_name)).getText().toString());
        assertTrue(AppDriver.texts(form).contains("上海市上海市静安区"));
        // Unlocks only the name field; the phone field is unlocked separately in the edit test.
        app.click(R.id.fill_company_name_modify);
        return form;
    }

    @Test
    public void bossChangesCompanyDetailsAndLogo() throws IOException {
        FillInCompanyActivity form = companyForm();
        app.type(R.id.fill_company_name, "华东服饰");
        app.click(R.id.fill_company_phone_modify);
        app.type(R.id.fill_company_phone, "021-66660001");
        app.type(R.id.fill_company_address_detail, "服装城二楼B8");
        cropped(form);
        app.click(R.id.view_sure);

        // Saving runs asynchronously, so the test waits for the form to close before reading the
        // server data.
        app.until(() -> form.isFinishing());
        Data.Corp corp = app.server.data.corp("C1");
        assertEquals("华东服饰", corp.name);
        assertEquals("021-66660001", corp.tel);
        // Only the address detail was typed, so the district must still be the one the form
        // loaded.
        assertEquals("静安区", corp.district);
        assertEquals("服装城二楼B8", corp.address);
        assertEquals(8, new URL(app.server.baseUrl() + corp.logo).openConnection().getContentLength());
        app.settle();
        assertTrue(AppDriver.texts(app.top(MainActivity.class)).contains("华东服饰"));
        // The old full name contains the new one, so it is checked absent to prove the main screen
        // really changed.
        assertFalse(AppDriver.texts(app.top()).contains("华东服饰批发"));
    }

    @Test
    public void emptyCompanyNameIsRefused() {
        companyForm();
        app.type(R.id.fill_company_name, "");
        app.click(R.id.view_sure);
        // Fails unless the form is still on top, which shows the empty name kept it from closing.
        app.top(FillInCompanyActivity.class);
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        assertEquals("华东服饰批发", app.server.data.corp("C1").name);
    }
}
