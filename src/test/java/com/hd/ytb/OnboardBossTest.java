package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_login.FillInCompanyActivity;
import com.hd.ytb.activitys.activity_login.FillInIdentityActivity;
import com.hd.ytb.city_wheel.WheelView;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import standin.Data;

/** A new account creates its company and becomes its boss (core J3). */
public class OnboardBossTest extends AppTest {

    @Test
    public void bossCreatesCompanyWithLogoAndRegion() throws IOException {
        app.server.data.accounts.add(SessionTest.account("A9", "13900000009"));
        signedIn("13900000009");
        app.startApp();
        app.top(FillInIdentityActivity.class);
        app.click(R.id.entry_identity_select_boss);
        app.click(R.id.entry_identity_next);
        FillInCompanyActivity form = app.top(FillInCompanyActivity.class);

        // The logo: the crop screen hands back a picture file.
        File logo = File.createTempFile("logo", ".png");
        FileOutputStream out = new FileOutputStream(logo);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        ImageUtils.cropTempImagePath = logo.getAbsolutePath();
        shadowOf(form).callOnActivityResult(6709, Activity.RESULT_OK, null);

        app.click(R.id.fill_company_address_simple_select);
        Dialog regions = ShadowDialog.getLatestDialog();
        ((WheelView) regions.findViewById(R.id.wheel_city_province)).setCurrentItem(1);
        regions.findViewById(R.id.txt_city_sure).performClick();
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
        assertEquals(7, new URL(app.server.baseUrl() + corp.logo).openConnection().getContentLength());
    }
}
