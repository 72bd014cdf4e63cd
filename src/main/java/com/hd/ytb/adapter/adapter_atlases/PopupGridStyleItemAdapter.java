/*
 * Shows a list of named options as a grid of text cells and keeps track of which ones are checked.
 * Each cell's look comes from its bean's check flag. A click passed in through onItemClick changes
 * those flags in place and then redraws the grid. In single mode exactly one cell stays checked.
 * In multi mode cell 0 works as a leading "all" entry that cannot be checked together with the
 * others.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;

import java.util.List;

public class PopupGridStyleItemAdapter extends BaseAdapter {

    private Context context;
    private List<DressStyleItemBean> itemBeanList;
    /**
     * Defaults to false, so onItemClick applies the multi-select rules until setIsSingle(true) is
     * called.
     */
    private boolean isSingle;

    public PopupGridStyleItemAdapter(Context context, List<DressStyleItemBean> itemBeanList) {
        this.context = context;
        this.itemBeanList = itemBeanList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid here, but getItem, getView and onItemClick index the
        // list directly and need it to be set.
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
            viewHolder.textSelect = ((TextView) convertView.findViewById(R.id.text_select));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }

        DressStyleItemBean itemBean = itemBeanList.get(position);

        viewHolder.textSelect.setText(itemBean.getName());
        // Both branches set the text colour and the background, so a recycled cell never keeps the
        // look of the item it showed before.
        if (itemBean.isCheck()) {
            viewHolder.textSelect.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.textSelect.setBackgroundResource(R.drawable.shape_red_commen_r5);
        } else {
            viewHolder.textSelect.setTextColor(context.getResources().getColor(R.color.gray_common_button));
            viewHolder.textSelect.setBackgroundResource(R.drawable.shape_atlases_gray_round_white_bg_r5);
        }
        return convertView;
    }

    static class ViewHolder{
        TextView textSelect;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void onItemClick(int position) {
        // Single mode checks only the clicked index and clears every other one; e.g. clicking 2 in
        // [✓, ✗, ✗] gives [✗, ✗, ✓].
        if (isSingle) {
            for (int i = 0; i < itemBeanList.size(); i++) {
                DressStyleItemBean itemBean = itemBeanList.get(i);
                if (i == position) {
                    itemBean.setIsCheck(true);
                } else {
                    itemBean.setIsCheck(false);
                }
            }
        } else {
            DressStyleItemBean itemBean = itemBeanList.get(position);
            // Multi mode, clicking 0 checks it and clears the rest. Clicking any other cell
            // unchecks 0 and toggles the clicked cell; e.g. [✓, ✗, ✗] then click 2 gives [✗, ✗,
            // ✓], and clicking 2 again leaves nothing checked.
            if (position == 0) {
                itemBean.setIsCheck(true);
                for (int i = 1; i < itemBeanList.size(); i++) {
                    DressStyleItemBean item = itemBeanList.get(i);
                    item.setIsCheck(false);
                }
            } else {
                if (itemBeanList.get(0).isCheck()) itemBeanList.get(0).setIsCheck(false);
                itemBean.setIsCheck(!itemBean.isCheck());
            }
        }

        // The beans are changed in place, so any other holder of the same list sees the new flags;
        // this call only redraws the grid.
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later edits to that list show on the
     * next redraw.
     */
    public void updateList(List<DressStyleItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
        notifyDataSetChanged();
    }
}
