/*
 * Binds grouped customers to list rows that show a circular head icon and a display name. The name
 * joins the remark name, or the real name when no remark is set, with the company name. Rows reuse
 * inflated views through a ViewHolder kept in the view's tag, and every bind sets both the icon
 * and the name, so nothing carries over from a recycled row.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetGroupedCustomersBean;

import java.util.List;

/**
 * @类描述 分组人员列表适配器
 */

public class PartnerGroupCustomerAdapter extends PartnerBaseAdapter
{
    private Context context;
    private List<GetGroupedCustomersBean.ContentBean.CustomersBean> mData;

    public PartnerGroupCustomerAdapter(Context context, List<GetGroupedCustomersBean.ContentBean.CustomersBean> data)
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
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_partner_group_detail_customer_item, null);
            viewHolder = new ViewHolder();
            viewHolder.partner_img = (ImageView) convertView.findViewById(R.id.partner_group_detail_customer_item_img);
            viewHolder.partner_name = (TextView) convertView.findViewById(R.id.partner_group_detail_customer_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetGroupedCustomersBean.ContentBean.CustomersBean info = mData.get(position);

        loadImageCircle(context, viewHolder.partner_img, info.getHeadIcon());

        String showName;
        // The remark name takes priority whenever it is non-empty, and an empty or null remark
        // falls back to the name. Example: remark "Lee" with company "Shop" gives "Lee - Shop"; no
        // remark with name "Wang" gives "Wang - Shop".
        if (TextUtils.isEmpty(info.getRemarkName())) {
            showName = info.getName() + " - " + info.getCompanyName();
        } else {
            showName = info.getRemarkName() + " - " + info.getCompanyName();
        }
        viewHolder.partner_name.setText(showName);
        return convertView;
    }

    static class ViewHolder
    {
        ImageView partner_img;
        TextView partner_name;
    }
}
