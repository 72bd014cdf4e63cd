/*
 * Serializable holder for a key string and a value string. The constants give key strings for the
 * trends, supplier, signin, customer, reminder and mine categories and value strings for actions
 * under them; several values repeat across categories, so only key and value together tell actions
 * apart.
 */
package com.hd.ytb.bean.bean_base;

import java.io.Serializable;

public class JPushCustomMessageBean implements Serializable {

    public static final String KEY_TRENDS = "trends";
    public static final String KEY_SUPPLIER = "supplier";
    public static final String KEY_SIGNIN = "signin";
    public static final String KEY_CUSTOMER = "customer";
    public static final String KEY_REMINDER = "reminder";

    // 动态
    public static final String VALUE_TRENDS_PRODUCT = "product";
    public static final String VALUE_TRENDS_STORE = "store";
    public static final String VALUE_TRENDS_FRIEND_ADOPT = "friendAdopt";

    // 供应商
    public static final String VALUE_SUPPLIER_ADOPT = "adopt";
    /**
     * Same string as VALUE_CUSTOMER_APPLY, and VALUE_SUPPLIER_ADOPT equals VALUE_CUSTOMER_ADOPT;
     * matching a value against these constants only separates them after the key has been checked
     * against KEY_SUPPLIER or KEY_CUSTOMER.
     */
    public static final String VALUE_SUPPLIER_APPLY = "add";

    // 签收
    public static final String VALUE_SIGNIN_ADOPT = "signinAdopt";
    public static final String VALUE_SIGNIN_REJECT = "signinReject";

    // 客户
    public static final String VALUE_CUSTOMER_ADOPT = "adopt";

    // 补货提醒
    public static final String VALUE_REMINDER_REPLENISHMENT = "replenishment";
    /**
     * 我的
     */
    public static final String MSG_KEY_MINE = "mine";
    /**
     * 主账号 更新我的某个员工权限
     */
    public static final String VALUE_MINE_BOSS_UPDATE = "updateAuthority";
    /**
     * 主账号 接受某个申请
     */
    public static final String VALUE_MINE_BOSS_ADOPT = "bossAdopt";
    /**
     * 主账号 拒绝某个申请
     */
    public static final String VALUE_MINE_BOSS_REJECT = "bossReject";
    /**
     * 员工 员工要申请成为主账号的某个员工
     */
    public static final String VALUE_MINE_EMPLOYEE_APPLY = "employeeApply";

    /**
     * 员工 将自己从别人的员工数据中，删除
     */
    public static final String VALUE_MINE_EMPLOYEE_REMOVE = "employeeRemove";

    /**
     * 交接工作
     */
    public static final String VALUE_MINE_HAND_OVER = "handoverWorks";

    /**
     * 我对顾客请求 添加
     */
    public static final String VALUE_CUSTOMER_APPLY = "add";

    /**
     * Both fields start null and are set only through their setters; nothing checks that value
     * belongs to the key's category.
     */
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
