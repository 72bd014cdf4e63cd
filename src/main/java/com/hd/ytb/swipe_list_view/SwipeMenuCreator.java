/*
 * Declares a single callback, create, which receives a SwipeMenu instance from whoever invokes it.
 */
package com.hd.ytb.swipe_list_view;

/**
 * 创建SwipeMenu的接口函数
 **/
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
