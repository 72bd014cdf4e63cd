/*
 * Turns the JSON body of a push message into a key and a value, then acts on it in one of two
 * ways: setRemindWhenJPush sends a broadcast through SendBroadcastUtils, and setActionWhenJPush
 * opens JPushActivity. Both parse with resolveJsonString, switch on the key to choose a category
 * method, and that method switches on the value to choose a NoticeDetail constant. The remind and
 * action tables map each key and value pair to the same constant, so a new value has to be added
 * to both. Unknown keys, unknown values and JSON that cannot be parsed are only logged.
 */
package com.hd.ytb.utils;

import android.content.Context;

import com.hd.ytb.activitys.activity_jpush.JPushActivity;
import com.hd.ytb.activitys.activity_remind.RemindActivity;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_base.JPushCustomMessageBean;
import com.hd.ytb.enum_define.NoticeDetail;

public class JPushResolveUtil {
    private static final String JPushResolve = "JPushResolve";

    /**
     * 把JSON字符转JPushCustomMessageBean对象
     * @param json JSON字符串
     * @return 解析失败时返回null
     */
    public static JPushCustomMessageBean resolveJsonString(String json) {
        // Stays null when Gson throws, for example on malformed JSON; because Exception is caught,
        // callers only ever see null and never the exception.
        JPushCustomMessageBean jpushCustomMessageBean = null;
        try {
            jpushCustomMessageBean = GsonUtils.getGson().fromJson(json, JPushCustomMessageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            Lg.d(JPushResolve, "极光推送解析Json失败");
        }
        return jpushCustomMessageBean;
    }

    /**
     * Signals listeners without opening any screen; for example, key signin with value
     * signinReject sends SIGN_REJECT.
     */
    public static void setRemindWhenJPush(String customMessage) {
        JPushCustomMessageBean jpushCustomMessageBean = resolveJsonString(customMessage);
        if (jpushCustomMessageBean != null) {
            // Matching is exact and case-sensitive, and the key must not be null, because a switch
            // on a null String throws NullPointerException.
            switch (jpushCustomMessageBean.getKey()) {
                case "reminder"://提醒
                    setRemindForRemind(jpushCustomMessageBean.getValue());
                    break;
                case "trends"://动态
                    setRemindForTrend(jpushCustomMessageBean.getValue());
                    break;
                case "customer"://客户
                    setRemindForCustomer(jpushCustomMessageBean.getValue());
                    break;
                case "supplier"://供应商
                    setRemindForSupplier(jpushCustomMessageBean.getValue());
                    break;
                case "signin"://签收
                    setRemindForSign(jpushCustomMessageBean.getValue());
                    break;
                case "mine"://我的
                    setRemindForMine(jpushCustomMessageBean.getValue());
                    break;
                default:
                    Lg.d(JPushResolve, "无效的键值");
            }
        } else {
            Lg.d(JPushResolve, "解析结果为空");
        }
    }

    /**
     * replenishment is the only value known here, and it is the only case in the class that sends
     * two broadcasts: the notice itself and the reminder-screen one.
     */
    private static void setRemindForRemind(String value) {
        switch (value) {
            case "replenishment":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.REMINDER_REPLENISHMENT);
                // An open reminder screen reloads its list.
                RemindActivity.sendBroadcast(MyApp.getAppContext());
                break;
            default:
                Lg.d(JPushResolve, "无效的提醒值");
        }
    }

    /**
     * Each known value sends exactly one broadcast; like the key, the value must not be null, for
     * the same String-switch reason.
     */
    private static void setRemindForTrend(String value) {
        switch (value) {
            case "product":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_RECOMMEND_PRODUCT);
                break;
            case "store":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_RECOMMEND_STORE);
                break;
            case "friendAdopt":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_FRIEND_ADOPT);
                break;
            default:
                Lg.d(JPushResolve, "无效的动态值");
        }
    }

    /**
     * Uses the same value words as the supplier table, add and adopt, so only the key tells them
     * apart: customer with add gives PARTNER_CUSTOMER_APPLY, while supplier with add gives
     * PARTNER_SUPPLIER_APPLY.
     */
    private static void setRemindForCustomer(String value) {
        switch (value) {
            case "add":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_CUSTOMER_APPLY);
                break;
            case "adopt":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_CUSTOMER_ADOPT);
                break;
            default:
                Lg.d(JPushResolve, "无效的客户值");
        }
    }

    /**
     * The value add maps to an APPLY constant, not to a constant named after add; adopt maps to
     * PARTNER_SUPPLIER_ADOPT.
     */
    private static void setRemindForSupplier(String value) {
        switch (value) {
            case "add":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_SUPPLIER_APPLY);
                break;
            case "adopt":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.PARTNER_SUPPLIER_ADOPT);
                break;
            default:
                Lg.d(JPushResolve, "无效的供应商值");
        }
    }

    /**
     * These values repeat the signin prefix, signinAdopt and signinReject, so a bare adopt, which
     * is valid for customer and supplier, is only logged here.
     */
    private static void setRemindForSign(String value) {
        switch (value) {
            case "signinAdopt":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.SIGN_ADOPT);
                break;
            case "signinReject":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.SIGN_REJECT);
                break;
            default:
                Lg.d(JPushResolve, "无效的签收值");
        }
    }

    /**
     * Six values share this one key; any other value, including one with different case such as
     * EmployeeApply, is only logged.
     */
    private static void setRemindForMine(String value) {
        switch (value) {
            case "employeeApply":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.MINE_APPLY);
                break;
            case "employeeRemove":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.MINE_REMOVE);
                break;
            case "bossAdopt":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.MINE_ADOPT);
                break;
            case "bossReject":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.MINE_REJECT);
                break;
            case "updateAuthority":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.MINE_UPDATE);
                break;
            case "handoverWorks":
                SendBroadcastUtils.sendBroadcast(NoticeDetail.MINE_HAND_OVER);
                break;
            default:
                Lg.d(JPushResolve, "无效的我值");
        }
    }

    /**
     * Uses the same parse and key dispatch as setRemindWhenJPush, but each match starts
     * JPushActivity from the given mContext rather than sending a broadcast. It parses the message
     * again instead of sharing a bean, so calling both methods on one message runs Gson twice.
     */
    public static void setActionWhenJPush(Context mContext, String customMessage) {
        JPushCustomMessageBean jpushCustomMessageBean = resolveJsonString(customMessage);
        if (jpushCustomMessageBean != null) {
            switch (jpushCustomMessageBean.getKey()) {
                case "reminder"://提醒
                    setActionForRemind(mContext, jpushCustomMessageBean.getValue());
                    break;
                case "trends"://动态
                    setActionForTrend(mContext, jpushCustomMessageBean.getValue());
                    break;
                case "customer"://客户
                    setActionForCustomer(mContext, jpushCustomMessageBean.getValue());
                    break;
                case "supplier"://供应商
                    setActionForSupplier(mContext, jpushCustomMessageBean.getValue());
                    break;
                case "signin"://签收
                    setActionForSign(mContext, jpushCustomMessageBean.getValue());
                    break;
                case "mine"://我的
                    setActionForMine(mContext, jpushCustomMessageBean.getValue());
                    break;
                default:
                    Lg.d(JPushResolve, "无效的键值");
            }
        } else {
            Lg.d(JPushResolve, "解析结果为空");
        }
    }

    /**
     * Opens the replenishment notice only; unlike setRemindForRemind, it sends no RemindActivity
     * broadcast.
     */
    private static void setActionForRemind(Context mContext, String value) {
        switch (value) {
            case "replenishment":
                JPushActivity.actionStart(mContext, NoticeDetail.REMINDER_REPLENISHMENT);
                break;
            default:
                Lg.d(JPushResolve, "无效的提醒值");
        }
    }

    /**
     * friendAdopt opens PARTNER_FRIEND_ADOPT, the same constant setRemindForTrend broadcasts for
     * it; product and store pair the same way.
     */
    private static void setActionForTrend(Context mContext, String value) {
        switch (value) {
            case "product":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_RECOMMEND_PRODUCT);
                break;
            case "store":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_RECOMMEND_STORE);
                break;
            case "friendAdopt":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_FRIEND_ADOPT);
                break;
            default:
                Lg.d(JPushResolve, "无效的动态值");
        }
    }

    /**
     * add opens the customer apply notice and adopt opens the customer adopt notice, matching
     * setRemindForCustomer.
     */
    private static void setActionForCustomer(Context mContext, String value) {
        switch (value) {
            case "add":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_CUSTOMER_APPLY);
                break;
            case "adopt":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_CUSTOMER_ADOPT);
                break;
            default:
                Lg.d(JPushResolve, "无效的客户值");
        }
    }

    /**
     * Matches setRemindForSupplier case for case; a value with no case here opens nothing and only
     * writes a log line.
     */
    private static void setActionForSupplier(Context mContext, String value) {
        switch (value) {
            case "add":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_SUPPLIER_APPLY);
                break;
            case "adopt":
                JPushActivity.actionStart(mContext, NoticeDetail.PARTNER_SUPPLIER_ADOPT);
                break;
            default:
                Lg.d(JPushResolve, "无效的供应商值");
        }
    }

    /**
     * Only the two prefixed values open a screen, as in setRemindForSign.
     */
    private static void setActionForSign(Context mContext, String value) {
        switch (value) {
            case "signinAdopt":
                JPushActivity.actionStart(mContext, NoticeDetail.SIGN_ADOPT);
                break;
            case "signinReject":
                JPushActivity.actionStart(mContext, NoticeDetail.SIGN_REJECT);
                break;
            default:
                Lg.d(JPushResolve, "无效的签收值");
        }
    }

    /**
     * The six values and their constants match setRemindForMine one for one, for example
     * handoverWorks to MINE_HAND_OVER.
     */
    private static void setActionForMine(Context mContext, String value) {
        switch (value) {
            case "employeeApply":
                JPushActivity.actionStart(mContext, NoticeDetail.MINE_APPLY);
                break;
            case "employeeRemove":
                JPushActivity.actionStart(mContext, NoticeDetail.MINE_REMOVE);
                break;
            case "bossAdopt":
                JPushActivity.actionStart(mContext, NoticeDetail.MINE_ADOPT);
                break;
            case "bossReject":
                JPushActivity.actionStart(mContext, NoticeDetail.MINE_REJECT);
                break;
            case "updateAuthority":
                JPushActivity.actionStart(mContext, NoticeDetail.MINE_UPDATE);
                break;
            case "handoverWorks":
                JPushActivity.actionStart(mContext, NoticeDetail.MINE_HAND_OVER);
                break;
            default:
                Lg.d(JPushResolve, "无效的我值");
        }
    }

}
