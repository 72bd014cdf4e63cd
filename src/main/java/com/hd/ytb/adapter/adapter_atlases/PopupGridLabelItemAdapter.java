/*
 * Shows DressLabelItemBean names as selectable grid cells with dashed red rounded backgrounds,
 * filled with white text when checked and outlined with red text otherwise. The owning grid must
 * forward taps to onItemClick, which rewrites the beans' check flags in place by the single or
 * multi rules and then redraws. updateList replaces the whole list and redraws as well.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases.DressLabelItemBean;

import java.util.List;

public class PopupGridLabelItemAdapter extends BaseAdapter {

    private Context context;
    private List<DressLabelItemBean> itemBeanList;
    /**
     * Left false unless setIsSingle is called, which means multi-select rules apply.
     */
    private boolean isSingle;

    public PopupGridLabelItemAdapter(Context context, List<DressLabelItemBean> itemBeanList) {
        this.context = context;
        this.itemBeanList = itemBeanList;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, though onItemClick and getItem assume a non-null one.
        return itemBeanList == null ? 0 : itemBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_atlases_popup_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textSelect = (TextView) convertView.findViewById(R.id.text_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DressLabelItemBean itemBean = itemBeanList.get(position);
        viewHolder.textSelect.setText(itemBean.getName());
        if (itemBean.isCheck()) {
            viewHolder.textSelect.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.textSelect.setBackgroundResource(R.drawable.shape_dash_red_commen_fill_r10);
        } else {
            viewHolder.textSelect.setTextColor(context.getResources().getColor(R.color.red_title_common));
            viewHolder.textSelect.setBackgroundResource(R.drawable.shape_dash_red_commen_r10);
        }
        return convertView;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void onItemClick(int position) {
        // In single mode only the tapped cell can end up checked, and tapping it a second time
        // unchecks it, so zero checked cells is a possible result.
        if (isSingle) {
            for (int i = 0; i < itemBeanList.size(); i++) {
                DressLabelItemBean itemBean = itemBeanList.get(i);
                if (i == position) {
                    itemBean.setIsCheck(!itemBean.isCheck());
                } else {
                    itemBean.setIsCheck(false);
                }
            }
        } else {
            DressLabelItemBean itemBean = itemBeanList.get(position);
            // In multi mode the first cell excludes all others. Tapping it forces it on and clears
            // cells 1 onward. Tapping any other cell first clears cell 0 and then flips the tapped
            // cell. For example, with 0 checked, tapping 4 gives only 4 checked.
            if (position == 0) {
                itemBean.setIsCheck(true);
                for (int i = 1; i < itemBeanList.size(); i++) {
                    DressLabelItemBean item = itemBeanList.get(i);
                    item.setIsCheck(false);
                }
            }else{
                if (itemBeanList.get(0).isCheck()) {
                    itemBeanList.get(0).setIsCheck(false);
                }
                itemBean.setIsCheck(!itemBean.isCheck());
            }
        }
        notifyDataSetChanged();
    }

    public void updateList(List<DressLabelItemBean> itemBeanList) {
        // Stores the caller's list itself, so the caller sees the check flags that later clicks
        // set.
        this.itemBeanList = itemBeanList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textSelect;
    }
}
