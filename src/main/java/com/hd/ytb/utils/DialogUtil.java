/*
 * Keeps two static progress dialog slots, a non-cancelable one and a fetch one; each show method
 * first closes whatever is open, so only one of them shows at a time, and dismissDialog closes
 * both and empties the slots.
 */
package com.hd.ytb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.hd.ytb.views.CustomProgressDialog;

public class DialogUtil {

    private static Dialog mAlertDialog = null;
    private static Dialog fetchDialog = null;

    /**
     * 隐藏等待框
     */
    public static void dismissDialog() {
        if (mAlertDialog != null) {
            try {
                mAlertDialog.dismiss();
            } catch (WindowManager.BadTokenException | IllegalArgumentException e) // 捕获界面销毁之后再关闭dialog的异常
            {
                Lg.e("界面已经销毁,不用再取消");
            }
        }
        if (fetchDialog != null) {
            try {
                fetchDialog.dismiss();
            } catch (WindowManager.BadTokenException | IllegalArgumentException e) // 捕获界面销毁之后再关闭dialog的异常
            {
                Lg.e("界面已经销毁,不用再取消");
            }
        }
        // Slots are cleared even if dismiss threw, so the next show starts from an empty state.
        fetchDialog = null;
        mAlertDialog = null;
    }

    /**
     * 默认进度条,用于不断刷新提示数据
     *
     * @param context
     */
    public static void showProgressDialog(Context context) {
        dismissDialog();

        mAlertDialog = CustomProgressDialog.createDialog(context);
        // Not cancelable, so the back key cannot close it; it stays until dismissDialog runs.
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    public static void showFetchDialog(Context context) {
        dismissDialog();
        fetchDialog = CustomProgressDialog.createDialog(context);
        fetchDialog.show();
    }
}
