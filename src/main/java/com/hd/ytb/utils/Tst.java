/*
 * Shows short status messages (toasts) through one shared static Toast. Every show method cancels
 * whatever toast is still up, then creates and shows a new one, so a newer message replaces an
 * older one at once. The ordinary methods only act while isShow is true, and the _DEBUG methods
 * only act while isDebug is true. showNoIPad also needs the current user to have no PAD opened.
 * showNetRequestErrorMsg sends a fixed message through showShort.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.hd.ytb.R;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.manage_utils.UserUtils;

/**
 * Toast 工具类：
 * 全局只保留一个 Toast，显示新消息时先取消上一条，不用排队等待
 */
public class Tst {
    /**
     * The last toast shown by any method here: null until the first message, then kept so the next
     * call can cancel it.
     */
    private static Toast toast;
    /**
     * False by default, so both showShort_DEBUG overloads do nothing until some caller sets this
     * to true.
     */
    public static boolean isDebug = false;
    /**
     * Master switch for every non-debug method here; setting it to false silences them but leaves
     * a toast already on screen alone.
     */
    public static boolean isShow = true;

    /**
     * Throwing here, and not just hiding the constructor, also stops reflective instantiation; the
     * class is used only through its static methods.
     */
    private Tst() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * short 全局pop提示框
     */
    public static void showShort(Context context, CharSequence text) {
        // When isShow is false the call returns with no effect, and any earlier toast keeps
        // running its own duration.
        if (isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Cancelling before making the new toast is what stops Android from queueing
                // messages; without it each toast would wait for the one before to time out.
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Same replace-the-previous flow as showShort, but uses LENGTH_LONG and centres the toast on
     * screen.
     */
    public static void showCenter(Context context, CharSequence text) {
        if (isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_LONG);
                // Gravity is set on the fresh instance before show(), because each branch builds a
                // new Toast and the old one's settings are not carried over.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    public static void showNoIPad(Context context) {
        // The PAD check is evaluated before isShow, so UserUtils is read on every call; the
        // message appears only for a user without PAD opened while isShow is true.
        if (!UserUtils.getInstance().getUser().isHasOpenPAD() && isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), R.string.page_prompt_no_pad, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), R.string.page_prompt_no_pad, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * short DEBUG模式pop提示框
     */
    public static void showShort_DEBUG(Context context, CharSequence text) {
        // Gated by isDebug alone, so debug messages still appear when isShow is false, and stay
        // hidden when isShow is true but isDebug is false.
        if (isDebug) {
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * short DEBUG模式pop提示框
     */
    public static void showShort_DEBUG(Context context, int resId) {
        // resId goes to the int overload of Toast.makeText, so it must be a string resource id and
        // not a number to print.
        if (isDebug){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), resId, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), resId, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * long 全局提示框
     */
    public static void showLong(Context context, CharSequence text) {
        if (isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_LONG);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * long 全局提示框
     */
    public static void showLong(Context context, int resId) {
        if (isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), resId, Toast.LENGTH_LONG);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), resId, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * 自定义显示时长的全局提示框
     */
    public static void show(Context context, CharSequence text, int duration) {
        // duration goes straight to Toast.makeText, which expects Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        if (isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), text, duration);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), text, duration);
                toast.show();
            }
        }
    }

    /**
     * 自定义显示时长的全局提示框
     */
    public static void show(Context context, int resId, int duration) {
        if (isShow){
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext(), resId, duration);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(MyApp.getAppContext(), resId, duration);
                toast.show();
            }
        }
    }

    /**
     * 自定义view 的 toast
     */
    public static void showView(Context context, View v) {
        // Unlike the text methods, builds the Toast with the context argument and shows the given
        // view v, centred, for LENGTH_SHORT.
        if (isShow){
            if (toast == null) {
                toast = new Toast(context);//实例化
                toast.setGravity(Gravity.CENTER, 0, 0);//设置居中显示
                toast.setDuration(Toast.LENGTH_SHORT);//设置Toast显示时间
                toast.setView(v);//Toast样式采用自定义布局
                toast.show();
            } else {
                toast.cancel();
                toast = new Toast(context);//实例化
                toast.setGravity(Gravity.CENTER, 0, 0);//设置居中显示
                toast.setDuration(Toast.LENGTH_SHORT);//设置Toast显示时间
                toast.setView(v);//Toast样式采用自定义布局
                toast.show();
            }
        }
    }

    /**
     * Goes through showShort, so it obeys isShow and replaces any toast currently shown.
     */
    public static void showNetRequestErrorMsg(Context context) {
        showShort(context, "请求网络信息失败");
    }
}
