/*
 * Shows collection reminders as rows with an avatar, a company name and a colored status line. The
 * status line is the owed amount followed by a tab and a status label. When an item has been
 * viewed, the part before the tab is colored gray and the label green, with the badge hidden. When
 * it has not, the whole line takes one color and the badge shows.
 */
package com.hd.ytb.adapter.adapter_remind;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_remind.CollectionResponse;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

public class RemindCollectionAdapter extends BaseAdapter {

    private Context context;


    /**
     * May be null; getCount then returns zero, so getView never reads from it.
     */
    private List<CollectionResponse.ContentBean> remindAlls;

    public RemindCollectionAdapter(Context context, List<CollectionResponse.ContentBean> remindAlls) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind_collection, null);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_product_head);
            viewHolder.textContent = (TextView) convertView.findViewById(R.id.text_product_content);
            viewHolder.textCount = (TextView) convertView.findViewById(R.id.text_product_msg_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Read through getItem, which returns null only when the list is null, and in that case
        // getCount keeps getView from being called.
        CollectionResponse.ContentBean bean = (CollectionResponse.ContentBean) getItem(position);
        ImageUtils.loadImage(context, bean.getHeadIcon(), viewHolder.imageIcon);
        viewHolder.textTitle.setText(bean.getCompanyName());
        StringBuilder content = new StringBuilder();
        // The tab ends the amount part, and the span split below depends on that tab.
        content.append("欠款" + context.getString(R.string.rmb_char) + bean.getAmount() + "\t");
        if (bean.isViewFlag()){
            content.append("已查看");
        } else {
            // The label is only chosen when the item is unviewed: balance type 0 gets one label,
            // and any other value gets the other.
            if (bean.getBalanceType() == 0){
                content.append("已经超标");
            } else {
                content.append("近30天无交易");
            }
        }

        // Index of the first tab, which marks the end of the amount part. For example, if the
        // amount part is 7 characters long, the tab sits at index 7, so the gray span covers 0 to
        // 7 and the green span covers 7 to the end.
        int spaceChar = content.indexOf("\t");
        SpannableString ss = new SpannableString(content);
        if (bean.isViewFlag()){
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray)),
                    0, spaceChar, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.smart_btn_green)),
                    spaceChar, content.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.textCount.setVisibility(View.INVISIBLE);
        } else {
            // Unviewed rows carry no spans, so this single text color applies to the whole line.
            viewHolder.textContent.setTextColor(ContextCompat.getColor(context, R.color.own_monery_color));
            viewHolder.textCount.setVisibility(View.VISIBLE);
        }
        // The spanned text is set on both paths; on the unviewed path it has no spans.
        viewHolder.textContent.setText(ss);

        return convertView;
    }

    static class ViewHolder{
        ImageView imageIcon;
        TextView textTitle;
        TextView textContent;
        TextView textCount;

    }
}
