/*
 * Binds replenishment reminder items to rows that show a product image, a product number, a
 * remark, a color-name line and an optional point marker. updateList refills the adapter's own
 * list in place and then triggers a redraw.
 */
package com.hd.ytb.adapter.adapter_remind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

public class RemindTabAdapter extends BaseAdapter {

    private Context context;


    /**
     * The list passed in is kept and later changed in place by updateList, so the caller's list
     * changes too.
     */
    private List<RemindReplenishment.ContentBean.ItemsBean> remindAlls;

    public RemindTabAdapter(Context context, List<RemindReplenishment.ContentBean.ItemsBean> remindAlls) {
        this.context = context;
        this.remindAlls = remindAlls;
    }


    @Override
    public int getCount() {
        return remindAlls == null ? 0 : remindAlls.size();
    }

    @Override
    public Object getItem(int position) {
        return remindAlls == null ? null : remindAlls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind_replenishment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_product_title);
            viewHolder.textContent = (TextView) convertView.findViewById(R.id.text_product_content);
            viewHolder.text_content_info = (TextView) convertView.findViewById(R.id.text_content_info);
            viewHolder.textCount = (TextView) convertView.findViewById(R.id.text_product_msg_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RemindReplenishment.ContentBean.ItemsBean remindAll = remindAlls.get(position);

        // The product image and every text field are set on each bind so a recycled row shows only
        // the current item.
        ImageUtils.loadImage(context, remindAll.getProductPicture(), viewHolder.imageIcon);
        viewHolder.textTitle.setText(remindAll.getProductNumber());
        viewHolder.textContent.setText(remindAll.getRemark());
        // The color name is joined by a tab to a fixed label.
        viewHolder.text_content_info.setText(remindAll.getColorName() + "\t严重缺货");
        // The marker is toggled both ways because rows are reused.
        if (remindAll.isShowPoint()){
            viewHolder.textCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textCount.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Clearing before adding means that passing the adapter's own list empties it. A null argument
     * fails at addAll.
     */
    public void updateList(List<RemindReplenishment.ContentBean.ItemsBean> remindAll) {
        this.remindAlls.clear();
        this.remindAlls.addAll(remindAll);
        notifyDataSetChanged();
    }

    static class ViewHolder{
        ImageView imageIcon;
        TextView textTitle;
        TextView textContent;
        TextView textCount;
        TextView text_content_info;

    }
}
