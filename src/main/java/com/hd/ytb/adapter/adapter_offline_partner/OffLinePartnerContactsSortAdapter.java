/*
 * Shows supplier contacts in a ListView grouped under letter headers, and exposes section lookups
 * through SectionIndexer. Each row's sort char comes from getInfoSortChar. That method passes the
 * remark-name pinyin, or the name pinyin when the remark pinyin is empty, to the inherited
 * judgeChar. getView shows a row's header only when that row is the first one in the list with its
 * char. getPositionForSection finds that row by scanning from the top. Headers group correctly
 * only when rows with equal chars sit next to each other; a later run of the same char gets no
 * header.
 */
package com.hd.ytb.adapter.adapter_offline_partner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_partner.PartnerBaseAdapter;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierContactsBean;

import java.util.List;

public class OffLinePartnerContactsSortAdapter extends PartnerBaseAdapter implements SectionIndexer{


	private List<GetSupplierContactsBean.ContentBean.SuppliersBean> list = null;
	private Context mContext;

	/**
	 * The list is kept by reference and must not be null, because getCount calls size() on it
	 * directly.
	 */
	public OffLinePartnerContactsSortAdapter(Context mContext, List<GetSupplierContactsBean.ContentBean.SuppliersBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GetSupplierContactsBean.ContentBean.SuppliersBean info = list.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_customer2item, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.partner_customer_item_image);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.partner_customer_item_name);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.partner_customer_item_message);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(String.valueOf(getInfoSortChar(info)));
		}else{
			// The header is hidden explicitly because a recycled row may still be showing one from
			// an earlier position.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// Contact rows carry no message, so the text is reset to keep a recycled view from showing
		// stale content.
		viewHolder.tvMessage.setText("");
		combineNameAndCompany(viewHolder.tvTitle, info.getName(), info.getRemarkName(), info.getCompanyName());
		loadImageCircle(mContext, viewHolder.avatar, info.getHeadIcon());
		return convertView;
	}
	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return getInfoSortChar(list.get(position));
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// The scan is linear on each call, so binding one row costs O(n). It returns -1 when no
		// row has the char, and -1 never equals a valid position.
		for (int i = 0; i < getCount(); i++) {
			char temp = getInfoSortChar(list.get(i));
			if (temp == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private char getInfoSortChar(GetSupplierContactsBean.ContentBean.SuppliersBean temp) {
		char returnChar;
		if(!TextUtils.isEmpty(temp.getRemarkNamePinyin())){
			returnChar = judgeChar(temp.getRemarkNamePinyin());
		}else{
			returnChar = judgeChar(temp.getNamePinyin());
		}
		return returnChar;
	}

	static class ViewHolder {
		ImageView avatar;
		TextView tvLetter;
		TextView tvTitle;
		TextView tvMessage;
	}
	
}
