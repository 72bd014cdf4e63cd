/*
 * Chooses whether a client search goes by name or by number; no values are attached.
 */
package com.hd.ytb.enum_define;

public enum SearchClientType {
    SEARCH_BY_NAME,//按名称搜索
    SEARCH_BY_NUMBER //按关键字搜索
}
