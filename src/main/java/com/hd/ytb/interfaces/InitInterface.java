package com.hd.ytb.interfaces;

/**
 * Activity 初始化接口
 */
public interface InitInterface
{
    /**
     * 初始化控件
     */
    void initView();

    /**
     * 初始化常量及对象
     */
    void initValue();

    /**
     * 初始化事件监听
     */
    void initEvent();
}
