/*
 * Backs the alphabetical customer contact list. Each row shows a circular avatar, "name - company"
 * with the remark name preferred, a matched label when the customer's match flag is set, and a
 * letter header on the first row of each initial. Section numbers are char codes of the index
 * letter, for example 67 for 'C'. getView compares getSectionForPosition with
 * getPositionForSection to place headers, so rows sharing a letter need to be adjacent. The list
 * is held by reference, so the caller must notify the adapter after changing it.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetCustomerContactsBean;

import java.util.List;

public class PartnerContactsSortAdapter extends PartnerBaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<GetCustomerContactsBean.ContentBean.CustomersBean> list;

    public PartnerContactsSortAdapter(Context context, List<GetCustomerContactsBean.ContentBean.CustomersBean> list){
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The bean is read before the view is bound; position must be within the list or get
        // throws.
        GetCustomerContactsBean.ContentBean.CustomersBean info = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_customer2item, null);
            viewHolder.avatar = view.findViewById(R.id.partner_customer_item_image);
            viewHolder.tvTitle = view.findViewById(R.id.partner_customer_item_name);
            viewHolder.tvLetter = view.findViewById(R.id.catalog);
            viewHolder.tvMessage = view.findViewById(R.id.partner_customer_item_message);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(String.valueOf(getInfoSortChar(info)));
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // The message is cleared in the else branch because recycled rows would otherwise keep the
        // label from an earlier customer.
        if (info.isMatchFlag()) {
            viewHolder.tvMessage.setText("已匹配");
        }else {
            viewHolder.tvMessage.setText("");
        }
        combineNameAndCompany(viewHolder.tvTitle, info.getName(), info.getRemarkName(), info.getCompanyName());
        loadImageCircle(mContext, viewHolder.avatar, info.getHeadIcon());
        return view;

    }

    static class ViewHolder {
        TextView tvLetter;
        ImageView avatar;
        TextView tvTitle;
        TextView tvMessage;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The index char widens to int; its value is always a code for 'A' to 'Z' or '#', because
        // judgeChar allows nothing else.
        return getInfoSortChar(list.get(position));
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from index 0 returns the first match, or -1 when no row has that letter.
        // Since getView calls it once per row, binding a row costs a pass over the list.
        for (int i = 0; i < getCount(); i++) {
            char sortStr = getInfoSortChar(list.get(i));
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private char getInfoSortChar(GetCustomerContactsBean.ContentBean.CustomersBean temp) {
        // Uses the remark name pinyin when present, else the name pinyin, so the header letter
        // matches the name that combineNameAndCompany shows in the title.
        return !TextUtils.isEmpty(temp.getRemarkNamePinyin()) ? judgeChar(temp.getRemarkNamePinyin()) : judgeChar(temp.getNamePinyin());
    }

}
