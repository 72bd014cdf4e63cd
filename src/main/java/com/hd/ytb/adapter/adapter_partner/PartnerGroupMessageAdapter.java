/*
 * Binds the recommended customers of one dynamic send record to rows that each hold a single text
 * line. A row with status 1 shows a notice built as "给", then the customer name, then "发送失败". The
 * name is an underlined blue clickable span that opens the customer apply screen for that customer
 * id. Every other status hides the text. Views are reused through a ViewHolder stored in the
 * view's tag.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerApplyActivity;
import com.hd.ytb.bean.bean_partner.SeeDynamicSendDetailBean;
import com.hd.ytb.enum_define.PartnerSources;

import java.util.List;

public class PartnerGroupMessageAdapter extends PartnerBaseAdapter
{
    private List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean> dataList;
    private Context mContext;

    public PartnerGroupMessageAdapter(Context mContext, List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean> dataList)
    {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount()
    {
        // The list must be non-null, since its size is read directly.
        return dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_conversation_item_message, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.partner_communication_item_message_group);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean tempBean = dataList.get(position);
        // Status 1 is the only value that shows the notice. GONE, unlike INVISIBLE, removes the
        // text's space, so the other rows collapse.
        if (tempBean.getStatus() == 1)
        {
            showNoFriendNoticeForGroup(viewHolder, tempBean.getCustomerId(), tempBean.getCustomerName());
        } else
        {
            viewHolder.textView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void showNoFriendNoticeForGroup(ViewHolder viewHolder, final String customerId, String customerName)
    {
        viewHolder.textView.setVisibility(View.VISIBLE);
        // setText resets any text left from a previous bind of this recycled view before the name
        // span and suffix are appended in order.
        viewHolder.textView.setText("给");
        SpannableString nameSpan = new SpannableString(customerName);
        ClickableSpan cPhoneNumberSpan = new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // Color and underline are set after the superclass styling on every draw of the
                // span, so they override its default link look.
                ds.setColor(mContext.getResources().getColor(R.color.partner_color_blue));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget)
            {
                // customerId is final so the anonymous span can capture it, and each bind creates
                // a new span tied to that row's customer.
                PartnerCustomerApplyActivity.actionStart(mContext, customerId, PartnerSources.FromPhoneSearch);
            }
        };
        // The span covers the whole name, from index 0 to its length.
        nameSpan.setSpan(cPhoneNumberSpan, 0, customerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.textView.append(nameSpan);
        viewHolder.textView.append("发送失败");
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the name would not respond to taps.
        viewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static class ViewHolder
    {
        TextView textView;
    }
}
