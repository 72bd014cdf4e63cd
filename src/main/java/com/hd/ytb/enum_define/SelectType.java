package com.hd.ytb.enum_define;

/**
 * There are no explicit codes, so order defines ordinal().
 */
public enum  SelectType {
    SELECT_ATLASES, //选择图集
    SELECT_GROUP, //选择群
    SELECT_SINGLE, //单选
    SELECT_MULTIPLE //多选
}
