package com.hd.ytb.interfaces;

import android.view.View;

/*
* 长按
* */
public interface OnItemLongClickListener {

     /**控件item的长按事件
      * @param view  view对象
      * @param position
      */
     void onitemLongClick(View view, int position);
    
}
