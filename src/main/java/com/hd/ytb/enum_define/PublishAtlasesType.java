/*
 * Separates publishing an atlas from publishing a new product; the constants carry no extra value.
 */
package com.hd.ytb.enum_define;

public enum PublishAtlasesType {
    PUBLISH_ATLASES, //发布图集
    PUBLISH_NEW_PRODUCT //发布新品
}
