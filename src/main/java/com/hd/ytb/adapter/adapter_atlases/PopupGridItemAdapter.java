/*
 * Shows DressTagItemBean names as selectable grid cells, white text on red when checked and gray
 * text on a white rounded background otherwise. Selection rules live in onItemClick, which the
 * owning grid's click handler must call with the tapped position. onItemClick changes the beans'
 * check flags in place and refreshes the grid, while updateList swaps in a whole new list.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases.DressTagItemBean;

import java.util.List;

public class PopupGridItemAdapter extends BaseAdapter {

    private Context context;
    private List<DressTagItemBean> itemBeanList;
    /**
     * false by default, which selects the multi-select rules in onItemClick.
     */
    private boolean isSingle;

    public PopupGridItemAdapter(Context context, List<DressTagItemBean> itemBeanList) {
        this.context = context;
        this.itemBeanList = itemBeanList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid, but getItem and onItemClick still require a non-null
        // list.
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
        DressTagItemBean itemBean = itemBeanList.get(position);
        viewHolder.textSelect.setText(itemBean.getName());
        if (itemBean.isCheck()) {
            viewHolder.textSelect.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.textSelect.setBackgroundResource(R.drawable.shape_red_commen_r5);
        } else {
            viewHolder.textSelect.setTextColor(context.getResources().getColor(R.color.gray_common_button));
            viewHolder.textSelect.setBackgroundResource(R.drawable.shape_atlases_gray_round_white_bg_r5);
        }
        return convertView;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void onItemClick(int position) {
        // Single mode toggles the tapped cell and clears all others, so tapping the already
        // checked cell leaves nothing checked.
        if (isSingle) {
            for (int i = 0; i < itemBeanList.size(); i++) {
                DressTagItemBean itemBean = itemBeanList.get(i);
                if (i == position) {
                    itemBean.setIsCheck(!itemBean.isCheck());
                } else {
                    itemBean.setIsCheck(false);
                }
            }
        } else {
            DressTagItemBean itemBean = itemBeanList.get(position);
            // In multi mode index 0 is exclusive. Tapping it always checks it and clears the rest.
            // For example, with cells 1 and 3 checked, tapping 0 leaves only 0 checked, and
            // tapping 2 afterwards unchecks 0 and checks 2.
            if (position == 0) {
                itemBean.setIsCheck(true);
                for (int i = 1; i < itemBeanList.size(); i++) {
                    DressTagItemBean item = itemBeanList.get(i);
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

    public void updateList(List<DressTagItemBean> itemBeanList) {
        // The new list is kept by reference, so later clicks change its beans directly.
        this.itemBeanList = itemBeanList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textSelect;
    }
}
