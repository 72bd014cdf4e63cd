/*
 * Checks sign-up and password recovery from the entry screen, which the @Before step reaches by
 * marking the guide as seen and starting the app. Each test types a phone number, reads the SMS
 * code the server recorded for that number and purpose, and follows the screens. It asserts which
 * activity ends on top and what the server holds.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;

import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.activitys.activity_login.GetBackPwdActivity;
import com.hd.ytb.activitys.activity_login.SignInActivity;
import com.hd.ytb.activitys.activity_login.VerificationActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registration with an SMS code, and password recovery (core J2). */
public class RegisterTest extends AppTest {

    @Before
    public void guide() {
        // Marks the guide as seen before the app starts, so the first screen asserted is the entry
        // screen.
        guideSeen();
        app.startApp();
        app.top(EntryJudgeActivity.class);
    }

    @Test
    public void unknownPhoneRegistersWithSmsCodeAndGetsIdentityForm() {
        app.type(R.id.entryJudge_phone, "13900000009");
        app.click(R.id.entryJudge_button);
        app.top(VerificationActivity.class);
        app.click(R.id.entry_verify_getCode);
        // The code is read back from the server's data under the register purpose, so the test
        // needs no fixed code.
        app.type(R.id.entry_verify_code, app.server.data.lastSmsCode("13900000009", "MobileRegister"));
        app.type(R.id.entry_verify_pwd, "secret1");
        app.click(R.id.entry_verify_next);
        app.top(FillInIdentityActivity.class);
        // The token the app stored must belong to an account with the new number.
        assertEquals("13900000009", app.server.data.accountOfToken(SPUtils.getString("token")).mobile);
    }

    @Test
    public void wrongSmsCodeRegistersNothing() {
        app.type(R.id.entryJudge_phone, "13900000009");
        app.click(R.id.entryJudge_button);
        app.click(R.id.entry_verify_getCode);
        String code = app.server.data.lastSmsCode("13900000009", "MobileRegister");
        // Types 111111 when the real code is 000000 and 000000 otherwise, so the typed code always
        // differs from the real one.
        app.type(R.id.entry_verify_code, code.equals("000000") ? "111111" : "000000");
        app.type(R.id.entry_verify_pwd, "secret1");
        app.click(R.id.entry_verify_next);
        app.top(VerificationActivity.class);
        assertEquals("验证码不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave no account for the number.
        assertEquals(null, app.server.data.accountByMobile("13900000009"));
    }

    @Test
    public void forgottenPasswordIsResetThenSignsIn() {
        app.type(R.id.entryJudge_phone, "13800000001");
        app.click(R.id.entryJudge_button);
        app.click(R.id.entry_signIn_forget);
        app.top(VerificationActivity.class);
        app.click(R.id.entry_verify_getCode);
        app.type(R.id.entry_verify_code, app.server.data.lastSmsCode("13800000001", "RetrievePassword"));
        // Recovery types no password here; the new one is set on the next screen.
        app.click(R.id.entry_verify_next);
        app.top(GetBackPwdActivity.class);
        app.type(R.id.entry_getBack_pwd, "newpass9");
        app.click(R.id.entry_getBack_finish);
        app.top(SignInActivity.class);
        app.type(R.id.entry_signIn_pwd, "newpass9");
        app.click(R.id.entry_signIn_button);
        app.top(MainActivity.class);
    }
}
