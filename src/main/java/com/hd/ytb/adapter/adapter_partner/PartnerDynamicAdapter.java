/*
 * Binds dynamic send records to list rows, each showing an icon, a tag name, a title, a formatted
 * creation time and an unread badge. getView inflates a row layout only when no view is offered
 * for reuse, caches its child views in a ViewHolder stored as the view's tag, and reads them back
 * from the tag on reuse. Because views are recycled, each bind rewrites the badge and all three
 * texts. The list passed to the constructor is kept by reference and read on every call.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetDynamicSendRecordsBean;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

/**
 * @类描述 关联动态适配器
 */

public class PartnerDynamicAdapter extends PartnerBaseAdapter
{
    private Context context;
    private List<GetDynamicSendRecordsBean.ContentBean.RecordsBean> mData;

    public PartnerDynamicAdapter(Context context, List<GetDynamicSendRecordsBean.ContentBean.RecordsBean> data)
    {
        this.context = context;
        mData = data;
    }

    @Override
    public int getCount()
    {
        // A null list reports zero rows, so the list view asks for no positions.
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
            // With a null parent, the inflated root's own layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_partner_dynamic_item, null);

            viewHolder = new ViewHolder();
            viewHolder.partner_img = (ImageView) convertView.findViewById(R.id.partner_dynamic_item_image);
            viewHolder.partner_name = (TextView) convertView.findViewById(R.id.partner_dynamic_item_name);
            viewHolder.partner_content = (TextView) convertView.findViewById(R.id.partner_dynamic_item_content);
            viewHolder.partner_time = (TextView) convertView.findViewById(R.id.partner_dynamic_item_time);
            viewHolder.partner_remind = (TextView) convertView.findViewById(R.id.partner_dynamic_item_remind);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetDynamicSendRecordsBean.ContentBean.RecordsBean info = mData.get(position);
        // 类型 0、2、4 显示圆形图标，类型 1、3 显示圆角图标
        if (info.getType() == 0 || info.getType() == 2)
        {
            loadImageCircle(context, viewHolder.partner_img, info.getIcon());
        } else if (info.getType() == 1 || info.getType() == 3)
        {
            ImageUtils.loadImageRound(context, info.getIcon(), viewHolder.partner_img);
        } else if (info.getType() == 4)
        {
            loadImageCircle(context, viewHolder.partner_img, info.getIcon());
        }

        /** 未读提示 */
        boolean seeFlag = info.isSeeFlag();
        int unViewCount = info.getUnViewRecordCount();
        // The badge shows only when the record is unseen and has at least one unviewed record. For
        // example, seeFlag false with count 3 shows the badge with the text getRemindCount(3)
        // returns, while count 0 or seeFlag true hides it.
        if (!seeFlag && unViewCount > 0)
        {
            viewHolder.partner_remind.setVisibility(View.VISIBLE);
            viewHolder.partner_remind.setText(MyStringUtils.getRemindCount(unViewCount));
        } else
        {
            // INVISIBLE keeps the badge's space in the layout, so the row's other contents stay in
            // the same place whether a row is read or unread.
            viewHolder.partner_remind.setVisibility(View.INVISIBLE);
        }

        loadString(viewHolder.partner_name, info.getTagName());
        loadString(viewHolder.partner_content, info.getTitle());
        // The raw creation time goes through the date helper before display, and the result is set
        // like the other texts.
        loadString(viewHolder.partner_time, DateUtils.getTimeForPartner(info.getCreateTime()));
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder
    {
        ImageView partner_img;
        TextView partner_name;
        TextView partner_content;
        TextView partner_time;
        TextView partner_remind;
    }
}
