/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.hd.ytb.interfaces;

/**
 * ListView上拉加载回调接口
 */
public interface PullUpListViewCallBack {

    void scrollBottomState();//加载状态

}
