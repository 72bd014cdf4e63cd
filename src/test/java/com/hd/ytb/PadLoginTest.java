/*
 * Tests logging in to the pad app by scanning a QR code from a boss's main screen. scan() carries
 * each decoded code through the capture and confirm screens to a result page, whose type extra
 * tells success from failure. A code issued by the server works once, and a code it never issued
 * fails.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_scan_login.ScanToLoginPadActivity;
import com.hd.ytb.zxing.CaptureActivity;
import com.hd.ytb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;

import standin.Data;

/** Logging in to the iPad app by scanning its QR code (core J9). */
public class PadLoginTest extends AppTest {

    /**
     * Seeds the boss's organisation, identity status and right into SPUtils before startApp, and
     * expects the main screen to open directly.
     */
    @Before
    public void bossAtMainScreen() {
        signedIn("13800000001");
        Data.Employee boss = app.server.data.employeeOf("A1");
        SPUtils.setString("user_orgId", boss.corpId);
        SPUtils.setString("identity_status", "0");
        SPUtils.setInteger("user_right", boss.right);
        app.startApp();
        app.top(MainActivity.class);
    }

    /**
     * Passes the text to CaptureActivity.handleDecode as if a QR code had been read, so no camera
     * is used. It returns the empty page's type extra, or -1 when that extra is missing.
     */
    private int scan(String text) {
        app.click(R.id.image_switch_icon);
        app.top(CaptureActivity.class).handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        app.settle();
        app.top(ScanToLoginPadActivity.class);
        app.click(R.id.loginPad_login);
        return app.top(EmptyPageActivity.class).getIntent().getIntExtra("type", -1);
    }

    @Test
    public void issuedCodeLogsInOnce() {
        // The code is cut out of the server's JSON reply and its escaped quotes are undone. For
        // example, a reply ending in "qr":"{\"k\":1}"} yields {"k":1}.
        String qr = app.call("/pad/loginCode", "", "{}").replaceAll(".*\"qr\":\"(.*)\"}", "$1").replace("\\\"", "\"");
        assertEquals(EmptyPageActivity.TYPE_LOGIN_PAD_SUCCESS, scan(qr));
        // Finishing the result page and settling goes back to the main screen. The same code is
        // then scanned again and must fail, because it has already been used.
        app.top().finish();
        app.settle();
        assertEquals(EmptyPageActivity.TYPE_LOGIN_PAD_FAILED, scan(qr));
    }

    @Test
    public void unknownCodeFails() {
        // A code the server never issued fails on its first scan.
        assertEquals(EmptyPageActivity.TYPE_LOGIN_PAD_FAILED, scan("{\"state\":2,\"code\":\"PAD404\"}"));
    }
}
