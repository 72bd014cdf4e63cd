/*
 * Caches one row's views for SelectGroupAdapter, so recycled rows skip the findViewById lookups.
 */
package com.hd.ytb.activitys.activity_publish;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选择分组列表对应的 View Holder
 */
public class ViewHolderPublishList{
	ImageView imageCheckIcon;
	ImageView imageIcon;
	TextView textTitle;
	TextView textDesc;
	TextView textNumber;
	Button btnGroup;
}
