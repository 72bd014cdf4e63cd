package com.hd.ytb.request;

/**
 * 经营 (management tab) access paths, relative to the API base.
 */
public class ActionManage {
    /**
     * 门店列表
     */
    public static final String GetStore = "api/Manage/GetStore";
    /**
     * 经营预览 (today's figures of a store)
     */
    public static final String GetManagementPreview = "api/Manage/GetManagementPreview";
    /**
     * 生意概况
     */
    public static final String GetBusinessProfile = "api/BusinessProfile/GetBusinessProfile";
    /**
     * 公告
     */
    public static final String GetAllNotices = "api/Manage/GetAllNotices";
    /**
     * 广告
     */
    public static final String GetAllAdvertisements = "api/Manage/GetAllAdvertisements";
    /**
     * 搜索款号 / 客户
     */
    public static final String SearchProducts = "api/Manage/SearchProducts";
    public static final String SearchCustomers = "api/Manage/SearchCustomers";
}
