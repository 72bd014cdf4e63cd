/*
 * Binds reminder summaries to list rows, each showing an icon picked by row position, a title, a
 * content line and a count badge. Entries that are open for use are drawn in black with a badge
 * capped at "99+", while the others are grayed out with the badge hidden. updateList swaps the
 * backing list without notifying the view.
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
import com.hd.ytb.bean.bean_remind.RemindAll;

import java.util.List;

public class RemindAllAdapter extends BaseAdapter {

    private Context context;


    /**
     * May be null; getCount then reports zero rows, so getView is never asked for one.
     */
    private List<RemindAll> remindAlls;

    public RemindAllAdapter(Context context, List<RemindAll> remindAlls) {
        this.context = context;
        this.remindAlls = remindAlls;
    }

    /**
     * Icons are matched to rows by index, so the list order decides each row's icon and positions
     * must stay below the six entries here.
     */
    private int[] iconArray = {R.drawable.icon_remind_replenishment, R.drawable.icon_remind_stock,
            R.drawable.icon_remind_hot_product, R.drawable.icon_remind_monery, R.drawable.icon_remind_black_horse
    , R.drawable.icon_remind_maintain};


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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind_all, null);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_product_head);
            viewHolder.textContent = (TextView) convertView.findViewById(R.id.text_product_content);
            viewHolder.textCount = (TextView) convertView.findViewById(R.id.text_product_msg_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RemindAll remindAll = remindAlls.get(position);

        // The icon comes from the row position, not from the RemindAll item itself.
        viewHolder.imageIcon.setImageResource(iconArray[position]);
        viewHolder.textTitle.setText(remindAll.getTitle());
        viewHolder.textContent.setText(remindAll.getContent());
        if (remindAll.isOpen2Use()){
            viewHolder.textTitle.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.textContent.setTextColor(context.getResources().getColor(R.color.black));
            // Made visible first so that a recycled row hidden by an earlier bind can show its
            // count again.
            viewHolder.textCount.setVisibility(View.VISIBLE);
            int count = remindAll.getCount();
            // Badge worked examples: a count of 0 or less hides it, 42 shows "42", and 150 shows
            // "99+".
            if (count <= 0){
                viewHolder.textCount.setVisibility(View.INVISIBLE);
            } else if (count > 99){
                viewHolder.textCount.setText("99+");
            } else {
                viewHolder.textCount.setText(String.valueOf(count));
            }
        } else {
            // Disabled entries get gray text and no badge, whatever their count is.
            viewHolder.textTitle.setTextColor(context.getResources().getColor(R.color.remind_list_space_gray));
            viewHolder.textContent.setTextColor(context.getResources().getColor(R.color.remind_list_space_gray));
            viewHolder.textCount.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Only replaces the reference. Rows redraw only after the caller triggers
     * notifyDataSetChanged.
     */
    public void updateList(List<RemindAll> remindAll) {
        this.remindAlls = remindAll;
    }

    static class ViewHolder{
        ImageView imageIcon;
        TextView textTitle;
        TextView textContent;
        TextView textCount;

    }
}
