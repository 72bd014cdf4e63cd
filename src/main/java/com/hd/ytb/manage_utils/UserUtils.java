/*
 * Holds the app-wide User object and a boolean mode flag, and switches the app between its two
 * main screens. The User starts empty with the singleton and is refilled from SPUtils keys by
 * setUserInfo. The flag lives only in SPUtils under one key, which the static methods read and
 * write. switchIdentity checks a staff permission chosen by the current flag, flips the flag,
 * starts the matching main activity and finishes the caller. showSwitchIdentityDialog asks for
 * confirmation first through a single static dialog.
 */
package com.hd.ytb.manage_utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.bean.bean_base.User;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

/**
 * 描    述:全局的User对象
 */
public class UserUtils {
    private static UserUtils instance = null;
    private User user;
    private static FilletWarnDialog switchIdentityDialog;

    private UserUtils() {

        if (user == null) {
            user = new User();
        }

    }

    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }


    /**
     * Returns false when the key has never been written.
     */
    public static boolean isUnderLine() {
        return SPUtils.getBoolean("sp_on_off_key", false);//是否是线下 true：是  false：否  点销：是   批销：否
    }

    public static void setUnderLine(boolean isUnderLine) {
        SPUtils.setBoolean("sp_on_off_key", isUnderLine);
    }

    /**
     * 切换身份
     *
     * @param activity
     */
    public static void switchIdentity(Activity activity) {
        // Example: with the flag true, the Sale authority is required. Without it, a centered
        // toast shows and neither the flag nor the screen changes.
        if (UserUtils.isUnderLine()) {
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Sale)) {
                Tst.showCenter(activity, activity.getString(R.string.permission_no_sale));
                return;
            }
        } else {
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Purchase)) {
                Tst.showCenter(activity, activity.getString(R.string.permission_no_purchase));
                return;
            }
        }

        // The flag is flipped before the intent is chosen, so the branch below reads the new
        // value: true opens MainSupplierActivity, false opens MainActivity.
        UserUtils.setUnderLine(!UserUtils.isUnderLine());
        //跳转点销
        Intent intent;
        if (UserUtils.isUnderLine()) {
            intent = new Intent(activity, MainSupplierActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }

        activity.startActivity(intent);
        // The transition override comes right after startActivity, and finish removes the calling
        // activity so it does not remain under the new screen.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

    /**
     * @param title    内容
     */
    public static void showSwitchIdentityDialog(final Activity activity, String title) {
        if (activity != null) {
            // A dialog kept from an earlier call is dismissed before the static reference is
            // replaced, so at most one dialog is held.
            if (switchIdentityDialog != null) {
                switchIdentityDialog.dismiss();
            }
            switchIdentityDialog = new FilletWarnDialog(activity);
            switchIdentityDialog.setTitle(title);
            switchIdentityDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick() {
                    // Confirming runs the full permission check and switch; the negative callback
                    // does nothing.
                    switchIdentity(activity);
                }

                @Override
                public void negativeClick() {
                }
            });
            try {

                // show throws BadTokenException when the activity's window is no longer valid.
                // Here it is caught and logged instead of crashing.
                switchIdentityDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Lg.e("界面已经销毁,不用再弹窗");

            }
        }
    }

    /**
     * 读取本地保存的账号信息
     *
     */
    public void setUserInfo() {
        // Rebuilds the user from stored keys, creating a fresh User if none is held.
        if (user == null) {
            user = new User();
        }
        // String fields take whatever SPUtils returns, even when a key was never stored.
        user.setId(SPUtils.getString("user_accountId"));
        user.setName(SPUtils.getString("user_name"));
        user.setPhone(SPUtils.getString("user_phoneNumber"));
        user.setUserIcon(SPUtils.getString("user_avatar"));
        String marriageStr = SPUtils.getString("user_marriage");
        // Empty or null text is skipped, leaving the old value in place. Integer.decode reads
        // decimal, 0x or # hex and leading-zero octal, so a stored "010" gives 8; any other text
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(marriageStr)) {
            user.setMarriage(Integer.decode(marriageStr));
        }
        user.setCorpId(SPUtils.getString("user_orgId"));
        user.setCompanyName(SPUtils.getString("user_company_name"));
        user.setEmpId(SPUtils.getString("user_empId"));
        user.setStoreId(SPUtils.getString("user_store_id"));
        user.setStoreName(SPUtils.getString("user_store_name"));
        String identityStatusStr = SPUtils.getString("identity_status");
        if (!TextUtils.isEmpty(identityStatusStr)) {
            user.setIdentityStatus(Integer.decode(identityStatusStr));
        }
        user.setBirthday(SPUtils.getString("user_birthday"));
        user.setOrgShortName(SPUtils.getString("OrgShortName"));//机构短名称
        String userType = SPUtils.getString("pad_user_type");
        if (!TextUtils.isEmpty(userType)) {
            user.setPadUserType(Integer.decode(userType));
        }
        String companyCategoryStr = SPUtils.getString("company_category");
        if (!TextUtils.isEmpty(companyCategoryStr)) {
            user.setCompanyCategory(Integer.decode(companyCategoryStr));
        }
        user.setHasOpenPAD(SPUtils.getBoolean("has_open_pad",false));
        // Only getInstance creates instances, so this stores the same object back into the same
        // field.
        UserUtils.getInstance().setUser(user);

    }
}
