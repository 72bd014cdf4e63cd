/*
 * Signs in through the phone entry. The @Before marks the guide as seen, starts the app, enters a
 * phone number and reaches the password screen, and each test then submits a password. A right
 * password must open the main screen and store the account id, phone, name, company and a token
 * the server can resolve. A wrong one keeps the sign-in screen and leaves the token empty.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.activitys.activity_login.SignInActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in from the phone entry (core J2). */
public class SignInTest extends AppTest {

    @Before
    public void toPassword() {
        // Marks the guide as seen before the start, so the start is expected to land directly on
        // the phone entry checked below.
        guideSeen();
        app.startApp();
        app.top(EntryJudgeActivity.class);
        app.type(R.id.entryJudge_phone, "13800000001");
        app.click(R.id.entryJudge_button);
        app.top(SignInActivity.class);
    }

    @Test
    public void passwordSignsInAndOpensMainScreen() {
        app.type(R.id.entry_signIn_pwd, "123456");
        app.click(R.id.entry_signIn_button);
        app.top(MainActivity.class);
        assertEquals("A1", SPUtils.getString("user_accountId"));
        assertEquals("13800000001", SPUtils.getString("user_phoneNumber"));
        assertEquals("王老板", SPUtils.getString("user_name"));
        // The stored token is the raw token value prefixed with "Bearer ", and that prefixed form
        // is what the server must resolve to an account below.
        assertEquals("Bearer " + SPUtils.getString("token_value"), SPUtils.getString("token"));
        assertEquals("C1", SPUtils.getString("user_orgId"));
        assertTrue(app.server.data.accountOfToken(SPUtils.getString("token")) != null);
    }

    @Test
    public void wrongPasswordIsRefused() {
        app.type(R.id.entry_signIn_pwd, "654321");
        app.click(R.id.entry_signIn_button);
        app.top(SignInActivity.class);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // The token reads back as an empty string, not null, when sign-in was refused.
        assertEquals("", SPUtils.getString("token"));
    }
}
