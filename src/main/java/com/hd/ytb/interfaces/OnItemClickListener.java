package com.hd.ytb.interfaces;

import android.view.View;

/**
 * 描    述：item点击监听
 */

public interface OnItemClickListener {
    /**控件item的点击事件
     * @param view  view对象
     * @param position
     */
    void onitemClick(View view, int position);

}
