/*
 * Lists dynamic reception records, one row per record, with a circular icon, sender name, title,
 * time and an unread badge. The time text comes from DateUtils.getTimeForPartner. The badge
 * appears only when the record is unseen and its unread count is positive. Its text comes from
 * MyStringUtils.getRemindCount.
 */
package com.hd.ytb.adapter.adapter_offline_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_partner.PartnerBaseAdapter;
import com.hd.ytb.bean.bean_offline_partner.GetDynamicReceptionRecordsBean;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

public class OffLinePartnerDynamicAdapter extends PartnerBaseAdapter {

	private Context context;
	private List<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> mData;

	public OffLinePartnerDynamicAdapter(Context context, List<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> data){
		this.context = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView still index mData directly.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_partner_dynamic_item, null);
			viewHolder = new ViewHolder();
			viewHolder.partner_img = (ImageView) convertView.findViewById(R.id.partner_dynamic_item_image);
			viewHolder.partner_name = (TextView) convertView.findViewById(R.id.partner_dynamic_item_name);
			viewHolder.partner_content = (TextView) convertView.findViewById(R.id.partner_dynamic_item_content);
			viewHolder.partner_time = (TextView) convertView.findViewById(R.id.partner_dynamic_item_time);
			viewHolder.partner_remind = (TextView) convertView.findViewById(R.id.partner_dynamic_item_remind);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GetDynamicReceptionRecordsBean.ContentBean.RecordsBean info = mData.get(position);
		loadImageCircle(context, viewHolder.partner_img, info.getIcon());
		boolean isSeeFlag = info.isSeeFlag();
		int unViewCount = info.getUnViewRecordCount();
		// With isSeeFlag false and a count of 3 the badge shows. With isSeeFlag true, or with a
		// count of 0, it stays hidden.
		if(!isSeeFlag && unViewCount > 0) {
			viewHolder.partner_remind.setVisibility(View.VISIBLE);
			viewHolder.partner_remind.setText(MyStringUtils.getRemindCount(unViewCount));
		}else{
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does
			// not shift between read and unread states.
			viewHolder.partner_remind.setVisibility(View.INVISIBLE);
		}
		loadString(viewHolder.partner_name, info.getSendName());
		loadString(viewHolder.partner_content, info.getTitle());
		loadString(viewHolder.partner_time, DateUtils.getTimeForPartner(info.getCreateTime()));
		return convertView;
	}

	/**
	 * One holder per inflated row caches the five child views, so findViewById runs only when a
	 * view is first created.
	 */
	static class ViewHolder {
		ImageView partner_img;
		TextView partner_name,partner_content,partner_time,partner_remind;
	}
}
