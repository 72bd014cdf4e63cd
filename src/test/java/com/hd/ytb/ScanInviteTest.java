/*
 * Drives the app under Robolectric through the QR scanner's album path. qrPicture renders a JSON
 * payload into a temporary PNG, and scanFromAlbum feeds that picture to CaptureActivity as the
 * result of its pick intent; bossScans first reaches the scanner from the second tab's add menu.
 * Each test then checks which screen is on top and which extras or toast the payload produced:
 * state 1 payloads carry a phone number and state 2 a login code. One test instead follows the
 * add-customer form to an invitation and reads the recorded invitation back from the server's
 * data.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_login.ApplyBindBossActivity;
import com.hd.ytb.activitys.activity_login.FindBossActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierApplyActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerAddActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerApplyActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_scan_login.ScanToLoginPadActivity;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import standin.Data;

/** The QR scanner's album path and the invitation of a non-member (core J7, J8). */

public class ScanInviteTest extends PartnerTest {

    /** A picture of the QR code that the app shows for a card or a login: {"state":..,"code":..}. */
    private static File qrPicture(String text) throws Exception {
        // The matrix is requested at 240x240, the same size as the image below, so the loop's x
        // and y map each matrix cell to exactly one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set modules become black and unset ones white, giving a plain black-on-white
                // code that a decoder reading the file can find.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // A fresh temp file on each call, so repeated scans in one test never share a picture.
        File file = File.createTempFile("card", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** On the scanner: picks the picture of the code from the album (the device's picker answers). */
    private void scanFromAlbum(String text) throws Exception {
        CaptureActivity capture = app.top(CaptureActivity.class);
        // Tapping this view starts the album picker for a result; the next line reads that started
        // intent back to get its action and request code.
        capture.findViewById(R.id.text_switch_store).performClick();
        ShadowActivity.IntentForResult album = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Pops the next activity recorded as started on the context, so it does not linger for
        // later checks.
        shadowOf(context()).getNextStartedActivity();
        Intent picked = new Intent().setData(Uri.fromFile(qrPicture(text)));
        // Answers the picker with RESULT_OK and the file's URI under the same request code the
        // scanner used, so the scanner's onActivityResult matches the result to its own request.
        shadowOf(capture).callOnActivityResult(album.requestCode, Activity.RESULT_OK, picked);
        // Lets the decode and whatever screen it opens finish before the caller inspects the top
        // activity.
        app.settle();
    }

    /**
     * Reaches the scanner the way a boss does: the second tab, the title's add button, then the
     * scan entry of the menu that opens.
     */
    private void bossScans(String text) throws Exception {
        app.click(R.id.rl_item_tab2);
        app.click(R.id.partner_title_add);
        menuItem("扫  一  扫");
        scanFromAlbum(text);
    }

    @Test
    public void bossScansCardsOfCompaniesMembersAndColleagues() throws Exception {
        // Five scans in one session. A company card leads to the apply screen for C5, an unknown
        // phone leads to the empty page, and 13800000003 leads to the details screen for C2. A
        // colleague gets a refusal toast on the main screen, and a state 2 code opens the pad
        // login screen.
        startAs("13800000001");
        bossScans("{\"state\":1,\"code\":\"13800000007\"}");
        PartnerCustomerApplyActivity apply = app.top(PartnerCustomerApplyActivity.class);
        assertEquals("C5", apply.getIntent().getStringExtra("customerId"));
        assertEquals(PartnerSources.FromScan, apply.getIntent().getSerializableExtra("source"));
        // Closing the opened screen and settling returns to the main screen, so the next bossScans
        // starts again from the second tab.
        app.top().finish();
        app.settle();

        bossScans("{\"state\":1,\"code\":\"13900000003\"}");
        assertEquals(EmptyPageActivity.TYPE_NOT_FIND_CUSTOMER, app.top(EmptyPageActivity.class).getIntent().getIntExtra("type", -1));
        assertShows("该用户13900000003还未加入衣通宝");
        app.top().finish();
        app.settle();

        bossScans("{\"state\":1,\"code\":\"13800000003\"}");
        assertEquals("C2", app.top(PartnerCustomerDetailsActivity.class).getIntent().getStringExtra("customerId"));
        app.top().finish();
        app.settle();

        bossScans("{\"state\":1,\"code\":\"13800000004\"}");
        // No new screen opens: MainActivity stays on top and the refusal shows only as a toast.
        app.top(MainActivity.class);
        assertEquals("对方是你同事，不可添加", ShadowToast.getTextOfLatestToast());

        // A state 2 payload takes the login route, and the code text is handed over unchanged as
        // the qrCode extra.
        bossScans("{\"state\":2,\"code\":\"PAD77\"}");
        assertEquals("PAD77", app.top(ScanToLoginPadActivity.class).getIntent().getStringExtra("qrCode"));
    }

    @Test
    public void buyerScansASellersCard() throws Exception {
        startAs("13800000002");
        app.click(R.id.rl_item_tab2);
        app.click(R.id.offline_partner_title_add);
        scanFromAlbum("{\"state\":1,\"code\":\"13800000006\"}");
        OffLinePartnerSupplierApplyActivity apply = app.top(OffLinePartnerSupplierApplyActivity.class);
        assertEquals("C4", apply.getIntent().getStringExtra("supplierId"));
        assertEquals(PartnerSources.FromScan, apply.getIntent().getSerializableExtra("source"));
    }

    @Test
    public void newEmployeeScansTheBossCard() throws Exception {
        // An account with no company is added before sign-in, so the start goes to the identity
        // form; choosing staff and filling in the details then leads to the find-boss screen.
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        signedIn("13900000009");
        app.startApp();
        app.click(R.id.entry_identity_select_staff);
        app.click(R.id.entry_identity_next);
        app.click(R.id.entry_info_detail_selectTime);
        // The date picker is a dialog, so its confirm button is looked up on the latest dialog
        // rather than on the top activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_date_picker_sure).performClick();
        app.click(R.id.entry_info_detail_unmarried);
        app.click(R.id.entry_info_detail_next);
        app.top(FindBossActivity.class);
        app.click(R.id.login_bind_scan);
        // Scanning the boss's own phone number opens the bind application, which must show the
        // boss's name.
        scanFromAlbum("{\"state\":1,\"code\":\"13800000001\"}");
        app.top(ApplyBindBossActivity.class);
        assertShows("王老板");
    }

    @Test
    public void invitationOfANonMemberIsRecorded() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab2);
        app.click(R.id.partner_title_add);
        menuItem("添加客户");
        app.type(R.id.partner_add_phone, "13900000003");
        app.settle();
        // The invite entry is tapped only after typing the unknown number and settling have shown
        // the empty prompt.
        app.click(R.id.empty_prompt_invite);
        app.top(PartnerCustomerAddActivity.class);
        // get(0) expects this to be the first invitation recorded in the run's data; supplier
        // false marks it as an invitation made from the customer side.
        Data.Invitation invitation = app.server.data.invitations.get(0);
        assertEquals("C1", invitation.corpId);
        assertEquals("13900000003", invitation.phone);
        assertFalse(invitation.supplier);

    }

    @Test
    public void scannedTextThatIsNoPhoneIsRefused() throws Exception {
        startAs("13800000001");
        // A state 1 payload whose code is not a phone number leaves the main screen on top and
        // only shows a toast.
        bossScans("{\"state\":1,\"code\":\"abc\"}");
        app.top(MainActivity.class);
        assertEquals("无法识别的二维码，请重新选择", ShadowToast.getTextOfLatestToast());
    }
}
