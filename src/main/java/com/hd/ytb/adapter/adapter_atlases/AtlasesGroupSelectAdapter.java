/*
 * ListView adapter for choosing customer groups, using convertView reuse with a ViewHolder. Each
 * row shows a three-state check icon, a round group icon, the title marked against the current
 * search text, and a checked-of-total customer count. Checked rows also show a button that opens
 * GroupCustomerEditActivity for that group's members with request code 1001. setSearchContent only
 * stores the text, and rows pick it up the next time they are bound.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.GroupCustomerEditActivity;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

/**
 * 选择群组
 */
public class AtlasesGroupSelectAdapter extends BaseListAdapter<AtlasesSelectBean> {
    /**
     * Text matched against titles. It stays null until setSearchContent is called.
     */
    private String searchContent;

    public AtlasesGroupSelectAdapter(Context context, List<AtlasesSelectBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to reuse. Later calls read back the holder
        // stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_atlases_select_data, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imageCheckIcon = (ImageView) convertView.findViewById(R.id.image_check_icon);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_product_title);
            viewHolder.textDesc = (TextView) convertView.findViewById(R.id.text_desc);
            viewHolder.textNumber = (TextView) convertView.findViewById(R.id.text_number);
            viewHolder.btnGroup = (Button) convertView.findViewById(R.id.btn_group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AtlasesSelectBean item = list.get(position);
        // This visibility and every field below are set on each bind, because a recycled row keeps
        // the state of whichever item used it last.
        viewHolder.imageCheckIcon.setVisibility(View.VISIBLE);
        // isSelect wins over isCheck: a selected item shows its own icon whatever its check state.
        if (item.isSelect()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.ic_launcher);
        } else {
            if (item.isCheck()) {
                viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_checked);
            } else {
                viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_unchecked);
            }
        }
        if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
            ImageUtils.loadImageRound(context, item.getIconUrl(), viewHolder.imageIcon);
        } else {
            // Cleared so a recycled row does not keep another group's icon.
            viewHolder.imageIcon.setImageDrawable(null);
        }
        viewHolder.textTitle.setText(item.getTitle());
        ViewUtils.setTextBySearch(viewHolder.textTitle, item.getTitle(), searchContent);
        // Shown as checked/all, so 3 checked of 10 customers gives "3/10".
        viewHolder.textNumber.setText(item.getCheckCustomerNum() + "/" + item.getAllCustomerNum());
        viewHolder.textDesc.setVisibility(View.GONE);
        if (item.isCheck()) {
            viewHolder.btnGroup.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnGroup.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so it closes over this row's item, not the item
        // the view first showed.
        viewHolder.btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Customer> customers = item.getCustomers();
                // A null or empty member list stops here with a toast instead of opening the
                // editor.
                if (customers == null || customers.size() == 0) {
                    Tst.showShort(context, "群组内没有成员");
                    return;
                }
                // The context must be an Activity. 1001 identifies this request when the result
                // returns to that activity.
                GroupCustomerEditActivity.actionStart((Activity) context, 1001, customers, item.getId());
            }
        });
        return convertView;
    }

    /**
     * 设置搜索内容
     */
    public void setSearchContent(String str) {
        searchContent = str;
    }

    static class ViewHolder {
        ImageView imageCheckIcon;
        ImageView imageIcon;
        TextView textTitle;
        TextView textDesc;
        TextView textNumber;
        Button btnGroup;
    }
}
