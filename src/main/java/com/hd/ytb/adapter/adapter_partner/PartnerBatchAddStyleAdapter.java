/*
 * Backs a selectable list of styles for batch adding. Each row shows a scaled main picture, the
 * product number, the recommended words and a selected or unselected icon. The caller owns both
 * mData and selectedList and this adapter only reads them, so changes show only after the adapter
 * is refreshed.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.BatchConfidentialStyle;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

public class PartnerBatchAddStyleAdapter extends PartnerBaseAdapter{
    private Context context;
    private List<BatchConfidentialStyle> mData;
    private List<BatchConfidentialStyle> selectedList;

    public PartnerBatchAddStyleAdapter(Context context, List<BatchConfidentialStyle> mData, List<BatchConfidentialStyle> selectedList) {
        this.context = context;
        this.mData = mData;
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // The holder is built once per inflated view and stored as the view tag, so recycled rows
        // skip findViewById.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_partner_batch_style_item, null);
            holder = new ViewHolder();
            holder.selectedImage = view.findViewById(R.id.partner_batch_style_item_select);
            holder.avatar = view.findViewById(R.id.partner_batch_style_item_image);
            holder.name = view.findViewById(R.id.partner_batch_style_item_name);
            holder.describe = view.findViewById(R.id.partner_batch_style_item_desc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BatchConfidentialStyle tmp = mData.get(position);
        //加载图片
        ImageUtils.loadImageScale(context, tmp.getMainPicture(), holder.avatar);
        //货号
        loadString(holder.name, tmp.getProductNumber());
        //描述
        loadString(holder.describe, tmp.getRecommendedWords());
        //选择指示
        if (selectedList.contains(tmp)) {
            holder.selectedImage.setImageResource(R.drawable.icon_selected);
        } else {
            holder.selectedImage.setImageResource(R.drawable.icon_unselected);
        }
        return view;
    }

    static class ViewHolder {
        ImageView selectedImage;//选择状态
        ImageView avatar;//图片
        TextView name;
        TextView describe;
    }
}
