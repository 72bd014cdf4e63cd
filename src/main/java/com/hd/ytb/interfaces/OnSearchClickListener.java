package com.hd.ytb.interfaces;

import android.content.Context;

import com.hd.ytb.bean.bean_search.SearchBean;

/**
 * @Description:全局搜索点击接口
 */
public interface OnSearchClickListener {
    /**
     * 选中的是客户
     * @param activity  界面的Context
     * @param storeBean
     */
    void OnClientItemClick(Context activity, SearchBean storeBean);

    /**
     * 选中的是款号
     * @param activity  界面的Context
     * @param storeBean
     */
    void OnStyleItemClick(Context activity, SearchBean storeBean);

}
