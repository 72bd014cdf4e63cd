package com.hd.ytb.interfaces;

/**
 * ScrollView上拉加载，下拉刷新，回调接口
 */
public interface PullUpScrollViewCallBack {
    /**
     * isTop true ScrollView是否在顶部
     * @param isTop
     */
    void OnScrollTop(boolean isTop);
}
