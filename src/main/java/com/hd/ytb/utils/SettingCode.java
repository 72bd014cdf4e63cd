/*
 * Holds only string constants that serve as keys, and the class has no methods or state. The keys
 * fall into user and account details, red and grey dot flags for the online, offline, manage and
 * mine sections, and token values. Changing a constant's value changes the key that any stored
 * data is looked up by, so each value should stay unique and unchanged.
 */
package com.hd.ytb.utils;

/**
 * 文件名：SettingCode
 * 描  述：设置code工具类
 */
public class SettingCode {
    /**
     * This value is in camel case, unlike the snake-case keys below, and it must be used exactly
     * as written.
     */
    public static final String ORG_SHORT_NAME = "OrgShortName";//机构简写
    public static final String COMPANY_CATEGORY = "company_category";//公司类型
    public static final String HAS_OPEN_PAD = "has_open_pad";
    public static final String PAD_USER_TYPE = "pad_user_type";
    public static final String USER_ACCOUNT_ID = "user_accountId";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_PHONE_NUMBER = "user_phoneNumber";
    public static final String USER_ORG_ID = "user_orgId";
    public static final String USER_EMP_ID = "user_empId";
    public static final String USER_NAME = "user_name";
    public static final String USER_RIGHT = "user_right";
    public static final String USER_MARRIAGE = "user_marriage";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_STORE_ID = "user_store_id";
    public static final String USER_STORE_NAME = "user_store_name";
    public static final String USER_COMPANY_NAME = "user_company_name";
    /**
     * This key has no "user_" prefix even though the constant name has one.
     */
    public static final String USER_IDENTITY_STATUS = "identity_status";//认证状态
    /**
     * "token" and TOKEN_VALUE's "token_value" are distinct keys, so data stored under one cannot
     * be read through the other.
     */
    public static final String TOKEN = "token";

    public static final String DOT_ONLINE_PARTNER = "dot_online_partner";//线上交易商圈消息小灰点
    public static final String DOT_ONLINE_CUSTOMER = "dot_online_customer";//线上客户消息小灰点
    public static final String DOT_ONLINE_DYNAMIC = "dot_online_dynamic";//线上动态消息小灰点

    public static final String DOT_OFFLINE_SUPPLIER = "dot_offline_supplier";//线下供应商信息小灰点
    public static final String DOT_OFFLINE_PARTNER = "dot_offline_partner";//线下交易商圈小灰点
    public static final String DOT_OFFLINE_DYNAMIC = "dot_offline_dynamic";//线下动态小灰点
    public static final String DOT_OFFLINE_SIGN = "dot_offline_sign";//线下签到消息小灰点
    public static final String DOT_OFFLINE_REMINDER = "dot_offline_reminder";//线下提醒消息小灰点
    public static final String DOT_OFFLINE_REPLENISHMENT = "dot_offline_replenishment";//线下补货消息小灰点

    public static final String DOT_MANAGE = "dot_manage";//管理模块大灰点
    public static final String DOT_MINE = "dot_mine";//我的模块大灰点
    public static final String DOT_REMIND = "dot_remind";//签到首页提醒小灰点
    public static final String DOT_SIGN = "dot_sign";//签到首页列表上报小灰点
    public static final String DOT_MINE_STAFF = "dot_mine_staff";//员工签到列表上报小灰点

    public static final String TOKEN_VALUE = "token_value";//token_value Token值
    public static final String TOKEN_ACTIVE = "token_active";//token时效性
    /**
     * This key carries no meaning of its own in this class, and the meaning of what it stores
     * comes from the code that reads and writes it.
     */
    public static final String SP_ON_OFF_KEY = "sp_on_off_key";

}
