/*
 * Binds each AtlasesSelectBean in the list to a list row and reuses rows through a
 * ViewHolderPublishList kept in the view's tag. Each row shows a three-state check icon, a round
 * icon loaded from the item's URL, the title, and a "checked/all" customer count. The group button
 * appears only for checked items. A click opens GroupCustomerEditActivity with the group's
 * customers, or shows a toast when the group has none. The click path casts the adapter's context
 * to Activity, so the adapter needs an Activity context.
 */
package com.hd.ytb.activitys.activity_publish;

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

public class SelectGroupAdapter extends BaseListAdapter<AtlasesSelectBean> {

    public SelectGroupAdapter(Context context, List<AtlasesSelectBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPublishList viewHolder;
        if (convertView == null) {
            // Inflation and findViewById run only when there is no recycled row; the holder goes
            // into the tag so later binds reuse these lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_atlases_select_data, null, false);
            viewHolder = new ViewHolderPublishList();
            viewHolder.imageCheckIcon = (ImageView) convertView.findViewById(R.id.image_check_icon);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_product_title);
            viewHolder.textDesc = (TextView) convertView.findViewById(R.id.text_desc);
            viewHolder.textNumber = (TextView) convertView.findViewById(R.id.text_number);
            viewHolder.btnGroup = (Button) convertView.findViewById(R.id.btn_group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderPublishList) convertView.getTag();
        }

        final AtlasesSelectBean item = list.get(position);

        viewHolder.imageCheckIcon.setVisibility(View.VISIBLE);
        // isSelect is tested first, so an item with both flags set shows the first drawable, not
        // radio_checked.
        if (item.isSelect()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.ic_launcher);
        } else if (item.isCheck()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_checked);
        } else {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_unchecked);
        }

        if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
            ImageUtils.loadImageRound(context, item.getIconUrl(), viewHolder.imageIcon);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's image
            // when this item has no URL.
            viewHolder.imageIcon.setImageDrawable(null);
        }

        viewHolder.textTitle.setText(item.getTitle());
        ViewUtils.setTextBySearch(viewHolder.textTitle, item.getTitle(), "");


        // Example: 3 checked customers out of 10 displays "3/10".
        viewHolder.textNumber.setText(item.getCheckCustomerNum()+"/"+item.getAllCustomerNum());
        viewHolder.textDesc.setVisibility(View.GONE);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (item.isCheck()) {
            viewHolder.btnGroup.setVisibility(View.VISIBLE);
        }else{
            viewHolder.btnGroup.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so the click sees this row's final item and
        // not the one the recycled view held before.
        viewHolder.btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Customer> customers = item.getCustomers();
                if(customers == null||customers.size() == 0){
                    Tst.showShort(context, "群组内没有成员");
                }else{
                    // 1001 is the request code passed for the result, and the cast needs the
                    // adapter to have an Activity context.
                    GroupCustomerEditActivity.actionStart((Activity)context,1001,customers,item.getId());
                }
            }
        });

        return convertView;
    }
}
