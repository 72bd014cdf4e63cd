/*
 * Binds a group's visual products to rows that show a scaled main picture, the product number as
 * the title and the recommended words as the description. Inflated rows are reused through a
 * ViewHolder held in the view's tag, and each bind overwrites the picture and both texts.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetVisualProducts;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

/**
 * @类描述 分组可视化产品列表适配器
 */

public class PartnerVisualStyleAdapter extends PartnerBaseAdapter
{
    private Context context;
    private List<GetVisualProducts.ContentBean.ProductsBean> mData;

    public PartnerVisualStyleAdapter(Context context, List<GetVisualProducts.ContentBean.ProductsBean> data)
    {

        this.context = context;
        mData = data;
    }

    @Override
    public int getCount()
    {
        // A null list reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_partner_group_detail_style_item, null);
            viewHolder = new ViewHolder();
            viewHolder.partner_img = (ImageView) convertView.findViewById(R.id.partner_group_detail_style_item_img);
            viewHolder.partner_name = (TextView) convertView.findViewById(R.id.partner_group_detail_style_item_name);
            viewHolder.partner_content = (TextView) convertView.findViewById(R.id.partner_group_detail_style_item_desc);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetVisualProducts.ContentBean.ProductsBean info = mData.get(position);

        // Runs on every bind, so a reused row's picture is replaced by this item's main picture.
        ImageUtils.loadImageScale(context, info.getMainPicture(), viewHolder.partner_img);

        // Both texts are set every time, so no value from a recycled row remains.
        viewHolder.partner_name.setText(info.getProductNumber());
        viewHolder.partner_content.setText(info.getRecommendedWords());
        return convertView;
    }

    static class ViewHolder
    {
        ImageView partner_img;
        TextView partner_name;
        TextView partner_content;
    }
}
