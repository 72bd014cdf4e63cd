package com.hd.ytb.fragments.fragment_atlases;

/**
 * @类的用途: 图集详情页的枚举
 */
public enum EnumAtlases {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * values() positions.
     */
    NEW_PRODUCT,//新增商品
    COLLECT,//收藏
    COMMENT,//转发
    PUBLISH//发布
}
