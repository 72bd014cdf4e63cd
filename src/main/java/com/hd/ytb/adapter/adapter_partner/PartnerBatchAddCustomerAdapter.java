/*
 * Backs a selectable list of customers for batch adding. Each row shows a check icon, a circular
 * avatar, "name - company" and, on the first row of each initial letter, a letter header.
 * Selection is not stored here: the icon reflects whether the caller's shared selectedList
 * contains the item, so the caller must refresh the adapter after changing that list. Section
 * numbers are char codes of the index letter from getInfoSortChar, and getView compares
 * getSectionForPosition with getPositionForSection to decide where headers appear.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;

import java.util.List;

public class PartnerBatchAddCustomerAdapter extends PartnerBaseAdapter implements SectionIndexer {
    private Context context;
    private List<BatchCustomerInfo> mData;
    private List<BatchCustomerInfo> selectedList;

    public PartnerBatchAddCustomerAdapter(Context context, List<BatchCustomerInfo> mData, List<BatchCustomerInfo> selectedList) {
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
        // The holder is created once per inflated view and kept as its tag, so recycled rows skip
        // findViewById.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_partner_batch_customer_item, null);
            holder = new ViewHolder();
            holder.tvLetter = view.findViewById(R.id.catalog);
            holder.selectedImage = view.findViewById(R.id.partner_batch_customer_item_select);
            holder.avatar = view.findViewById(R.id.partner_batch_customer_item_image);
            holder.info = view.findViewById(R.id.partner_batch_customer_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BatchCustomerInfo tmp = mData.get(position);

        // Selection follows the bean's equals through List.contains. Both branches set an icon so
        // a recycled row never keeps another item's state.
        if (selectedList.contains(tmp)) {
            holder.selectedImage.setImageResource(R.drawable.icon_selected);
        } else {
            holder.selectedImage.setImageResource(R.drawable.icon_unselected);
        }

        //根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(String.valueOf(getInfoSortChar(mData.get(position))));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        //加载头像
        loadImageCircle(context, holder.avatar, tmp.getHeadIcon());
        //加载名字和公司名
        String name;
        if (TextUtils.isEmpty(tmp.getRemarkName())) {
            name = tmp.getName() + " - " + tmp.getCompanyName();
        } else {
            name = tmp.getRemarkName() + " - " + tmp.getCompanyName();
        }
        holder.info.setText(name);
        return view;
    }

    static class ViewHolder {
        TextView tvLetter;//索引
        ImageView selectedImage;//选择状态
        ImageView avatar;//头像
        TextView info;//名字 - 公司
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the letter's char code, for example 66 for 'B' or 35 for '#', which
        // getPositionForSection compares against.
        return getInfoSortChar(mData.get(position));
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from index 0 on every call, so the cost is linear in list size; -1 means no item
        // has that letter.
        for (int i = 0; i < getCount(); i++) {
            char sortStr = getInfoSortChar(mData.get(i));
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

    private char getInfoSortChar(BatchCustomerInfo temp) {
        // Remark name pinyin takes precedence when non-empty, matching how the row text prefers
        // the remark name.
        return !TextUtils.isEmpty(temp.getRemarkNamePinyin()) ? judgeChar(temp.getRemarkNamePinyin()) : judgeChar(temp.getNamePinyin());
    }
}
