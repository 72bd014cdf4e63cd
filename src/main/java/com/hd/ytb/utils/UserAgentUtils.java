/*
 * Holds session helpers: getAgent builds a browser-style User-Agent string from the device model,
 * SDK version and app version. showReLoginDialog keeps at most one re-login dialog alive in a
 * static field, and its button calls reLogin. reLogin wipes the stored session in
 * SharedPreferences and restarts the app at SplashActivity. intoMainByPermission loads the user,
 * then chooses the supplier main screen or the normal main screen from the sale and purchase
 * permissions and the offline-merchant flag, which it updates in two of its branches.
 */
package com.hd.ytb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_base.SplashActivity;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.qiyu.QiYuUtil;
import com.hd.ytb.views.FilletNoticeDialog;
import com.umeng.analytics.MobclickAgent;

public class UserAgentUtils {

    /**
     * The dialog from the latest showReLoginDialog call; each new call dismisses it before
     * replacing it, so repeated session expiries do not stack dialogs.
     */
    private static FilletNoticeDialog loginInvalidDialog;

    /**
     * 模拟用户代理 app
     */
    public static String getAgent() {
        // Shape: "Mozilla/5.0 (" + model + ";Android " + SDK + ")" + app marker + "/" +
        // versionName + "(" + versionCode + ")"; e.g. model M1, SDK 25, version 1.2.0 code 12 ends
        // in "-Mobile/1.2.0(12)".
        StringBuffer userAgent = new StringBuffer();
        userAgent.append("Mozilla/5.0 (")
                .append(AppUtils.getModel())
                .append(";Android ")
                .append(AppUtils.getSDKVersion())
                .append(")YetoonApp-Mobile")
                .append("/")
                .append(AppUtils.getVersionName(MyApp.getAppContext()))
                .append("(")
                .append(AppUtils.getVersionCode(MyApp.getAppContext()))
                .append(")");

        return userAgent.toString();
    }


    /**
     * Uses the remind_login_invalid string resource as the dialog title.
     */
    public static void showLoginInvalid(@NonNull Context context) {
        showReLoginDialog(context, context.getString(R.string.remind_login_invalid));
    }

    public static void showReLoginDialog(@NonNull final Context context, String msg) {

        // The earlier dialog may belong to an activity that is already gone, so the dismiss errors
        // this throws are caught and only logged.
        if (loginInvalidDialog != null) {
            try {
                loginInvalidDialog.dismiss();
            } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
                Lg.e("界面已经销毁,不用再取消");
            }
        }
        loginInvalidDialog = new FilletNoticeDialog(context);
        loginInvalidDialog.setTitle(msg);
        // The dialog can't be closed by an outside tap, and its positive button calls reLogin.
        loginInvalidDialog.setCanceledOnTouchOutside(false);
        loginInvalidDialog.setOnDialogButtonClickListener(new FilletNoticeDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                reLogin(context);
            }
        });
        // show() throws BadTokenException when the context's window is no longer valid; it is
        // logged, and the field still points at the dialog that was not shown.
        try {
            loginInvalidDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Lg.e("界面已经销毁,不用再弹窗");
        }

    }

    public static void reLogin(Context context) {
        // Signs out of analytics and customer service, clears the stored token and user fields,
        // resets user_right to 0 and the offline mode to online before leaving the current screens.
        MobclickAgent.onProfileSignOff();
        QiYuUtil.logout();
        SPUtils.setString("token", "");
        SPUtils.setString("token_value", "");
        SPUtils.setString("user_name", "");
        SPUtils.setString("user_accountId", "");
        SPUtils.setString("user_orgId", "");
        SPUtils.setString("identity_status", "");
        SPUtils.setString("OrgShortName", "");
        SPUtils.setString("user_empId", "");
        SPUtils.setString("user_birthday", "");
        SPUtils.setString("user_marriage", "");
        SPUtils.setString("user_company_name", "");
        SPUtils.setString("user_avatar", "");
        SPUtils.setString("user_store_id", "");
        SPUtils.setString("user_store_name", "");
        SPUtils.setBoolean("has_open_pad", false);
        SPUtils.setString("pad_user_type", "");
        SPUtils.setString("company_category", "");
        SPUtils.setBoolean("sp_on_off_key", false);
        SPUtils.setInteger("user_right", 0);
        // The activities AppManager tracks are finished before SplashActivity starts, so the user
        // lands on the splash screen without returning to the old screens.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    public static void intoMainByPermission(Activity activity) {
        // The permission checks read the user, so it is loaded from the stored session first.
        UserUtils.getInstance().setUserInfo();
        // Logs the raw stored user_right value, which reads 0 when unset or after reLogin.
        Lg.i("right" + SPUtils.getInteger("user_right", 0));
        // Routing: both permissions go to the supplier main screen if the user is an offline
        // merchant, else to the main screen; purchase only goes to the supplier main screen; any
        // other case goes to the main screen.
        if (StaffPermissionUtil.hasAuthority(PermissionStatus.Sale) &&
                StaffPermissionUtil.hasAuthority(PermissionStatus.Purchase)) {
            //采购、销售权限都有
            if (UserUtils.isUnderLine()) {
                //如果为线下商家，进入供应商主界面
                MainSupplierActivity.actionStart(activity);
            } else {
                //如果为非线下商家，进入主界面
                MainActivity.actionStart(activity);
            }
        } else if (StaffPermissionUtil.hasAuthority(PermissionStatus.Purchase)) {
            //采购权限
            MainSupplierActivity.actionStart(activity);
            // The purchase-only and fallback branches also write the offline-merchant flag, so
            // later UserUtils.isUnderLine() calls match the screen chosen; the both-permissions
            // branch leaves it as it was.
            UserUtils.setUnderLine(true);
        } else {
            //其他情况，进入主界面
            MainActivity.actionStart(activity);
            UserUtils.setUnderLine(false);
        }
    }
}
