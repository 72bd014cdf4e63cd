/*
 * Starts phone intents for a number from the given Activity. call uses the CALL action, which
 * dials at once, while callByDial uses DIAL, which opens the dialer with the number filled in. The
 * TextView overloads read the view's text and fall back to an empty number when the view is null.
 */
package com.hd.ytb.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

public class CallUtils {
    /**
     * 拨打电话核心方法
     *
     * @param mActivity
     * @param phone
     */
    public static void call(Activity mActivity, String phone) {
        Intent intent = new Intent();
        // ACTION_CALL needs the CALL_PHONE permission; without it startActivity throws
        // SecurityException.
        intent.setAction("android.intent.action.CALL");
        // A null phone is concatenated as the text null, giving tel:null.
        intent.setData(Uri.parse("tel:" + phone));
        mActivity.startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param mActivity
     * @param phoneNumber
     */
    public static void call(Activity mActivity, TextView phoneNumber) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + (phoneNumber != null ? phoneNumber.getText().toString() : "")));
        mActivity.startActivity(intent);
    }

    /**
     * callByDial核心方法
     *
     * @param mActivity
     * @param mPhoneNO
     */
    public static void callByDial(Activity mActivity, String mPhoneNO) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + mPhoneNO));
        mActivity.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void callByDial(Activity mActivity, TextView mPhoneNO) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + (mPhoneNO != null ? mPhoneNO.getText().toString() : "")));
        mActivity.startActivity(intent);
    }
}
