/*
 * Lists the groups a customer belongs to, one row per group with a round image, the group name and
 * its member count. getView inflates a row only when none is recycled and keeps the found views in
 * a ViewHolder set as the row's tag. Each call then fills those views from the group at the given
 * position in the inherited list.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_partner.GetCustomerGroupsBean;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

/**
 * 客户所在分组：分组头像、名称、人数
 */
public class PartnerCustomerGroupingAdapter extends BaseListAdapter<GetCustomerGroupsBean.ContentBean.GroupsBean> {

    public PartnerCustomerGroupingAdapter(Context context, List<GetCustomerGroupsBean.ContentBean.GroupsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_partner_customer_grouping_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.partner_customer_grouping_item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.partner_customer_grouping_item_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.partner_customer_grouping_item_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetCustomerGroupsBean.ContentBean.GroupsBean info = list.get(position);
        // loadImageRound takes the view before the path, which is the reverse of loadImageScale
        // elsewhere. The empty-group drawable is the fallback image argument.
        ImageUtils.loadImageRound(context, viewHolder.image, info.getImage(), R.drawable.icon_group_empty);
        viewHolder.name.setText(info.getName());
        // The int count is concatenated with 人, so 5 gives "5人" and an empty group shows "0人".
        viewHolder.number.setText(info.getCustomerCount() + "人");
        return convertView;
    }

    /**
     * Caches the three views of one row so that rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView number;
    }
}
