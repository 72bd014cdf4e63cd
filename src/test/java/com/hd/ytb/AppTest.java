package com.hd.ytb;

import android.app.Activity;
import android.app.Application;

import com.hd.ytb.activitys.activity_publish.SelectGroupAndAtlasesUtils;
import com.hd.ytb.adapter.adapter_manager.ModuleUtil;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.manage_utils.DressCategoryUtils;
import com.hd.ytb.manage_utils.DressStyleUtils;
import com.hd.ytb.manage_utils.DressTagUtils;
import com.hd.ytb.manage_utils.MyFocusUtils;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.AppManager;
import com.hd.ytb.utils.AppUtils;
import com.hd.ytb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.Data;

/** A job's test: the stand-in server runs in-process and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppDriver app;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // Each test is a new process: the app's singletons start empty, as the JVM keeps them.
        for (Class<?> type : new Class<?>[]{AppManager.class, UserUtils.class, StoreManageUtils.class,
                ModuleUtil.class, SelectGroupAndAtlasesUtils.class, SelectCustomerMapManageUtils.class,
                AtlasesSelectManagerUtils.class, DressCategoryUtils.class, DressStyleUtils.class,
                DressTagUtils.class, MyFocusUtils.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.close();
    }

    protected static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A later start of this version: the guide pages were seen. */
    protected static void guideSeen() {
        SPUtils.put(context(), AppUtils.getVersionName(context()), false);
    }

    /** What a sign-in stores, for an account of the stand-in; a fresh token. */
    protected void signedIn(String mobile) {
        Data.Account account = app.server.data.accountByMobile(mobile);
        String token = app.server.data.issueToken(account);
        SPUtils.setString("token", "Bearer " + token);
        SPUtils.setString("token_value", token);
        SPUtils.setString("token_active", Data.utcNow());
        SPUtils.setString("user_name", account.name == null ? mobile : account.name);
        SPUtils.setString("user_phoneNumber", mobile);
        SPUtils.setString("user_accountId", account.aid);
        guideSeen();
    }

    /** The app started with the account signed in: the splash fetches its company and opens its main screen. */
    protected Activity startAs(String mobile) {
        signedIn(mobile);
        return app.startApp();
    }
}
