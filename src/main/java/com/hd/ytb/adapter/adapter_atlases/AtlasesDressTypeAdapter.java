/*
 * Shows the name of each category or style item as a tag, with the list base supplying the count
 * and items.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;

import java.util.List;

/**
 * 款式详情中的品类/风格标签
 */
public class AtlasesDressTypeAdapter extends BaseListAdapter<DressStyleItemBean> {

    public AtlasesDressTypeAdapter(Context context, List<DressStyleItemBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated row's root is taken to be a TextView, so a recycled row is reused directly
        // and only its text is reset.
        TextView textTag = (TextView) convertView;
        if (textTag == null) {
            textTag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_txt_tag, parent, false);
        }
        textTag.setText(list.get(position).getName());
        return textTag;
    }
}
