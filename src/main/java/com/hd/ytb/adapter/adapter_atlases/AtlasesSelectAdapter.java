/*
 * Binds AtlasesSelectBean rows into one of two row layouts chosen by atlasesType. SELECT_ATLASES
 * shows a scaled icon with a marked title and description. Any other value shows a rounded icon, a
 * checked/total customer count and a group button. multipleType only decides whether the check
 * icon is visible, while each bean's own flags pick its image. The type setters and
 * setSearchContent only store values that getView reads, so the list must be redrawn before a
 * change appears.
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
import com.hd.ytb.views.SelectAtlasesView.SelectType;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

/**
 * 标签数据
 */

public class AtlasesSelectAdapter extends BaseListAdapter<AtlasesSelectBean> {


    private String searchContent;//搜索内容
    /**
     * Compared only against SELECT_ATLASES; every other value falls through to the customer-group
     * layout in getView.
     */
    private SelectType atlasesType;
    /**
     * Only SELECT_MULTIPLE makes the check icon visible; its image is still updated on every bind,
     * whether it is shown or not.
     */
    private SelectType multipleType;


    public AtlasesSelectAdapter(Context context, List<AtlasesSelectBean> list, SelectType atlasesType, SelectType multipleType) {
        super(context, list);
        this.atlasesType = atlasesType;
        this.multipleType = multipleType;
    }

    public void setAtlasesType(SelectType atlasesType) {
        this.atlasesType = atlasesType;
    }

    public void setMultipleType(SelectType multipleType) {
        this.multipleType = multipleType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
        if (multipleType == SelectType.SELECT_MULTIPLE) {
            viewHolder.imageCheckIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageCheckIcon.setVisibility(View.GONE);
        }
        // isSelect is tested before isCheck, so a bean with both flags set shows the ic_launcher
        // image rather than radio_checked.
        if (item.isSelect()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.ic_launcher);
        } else if (item.isCheck()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_checked);
        } else {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_unchecked);
        }
        if (atlasesType == SelectType.SELECT_ATLASES) {

            if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
                ImageUtils.loadImageScale(context, item.getIconUrl(), viewHolder.imageIcon);
            } else {
                ImageUtils.loadImage(context, R.drawable.ic_launcher, viewHolder.imageIcon);
            }

            viewHolder.textTitle.setText(item.getTitle());
            // Runs after setText with the same title so that matches of searchContent can be
            // marked; until setSearchContent is called, null is passed as the search term.
            ViewUtils.setTextBySearch(viewHolder.textTitle, item.getTitle(), searchContent);

            viewHolder.textDesc.setVisibility(View.VISIBLE);
            viewHolder.textDesc.setText(item.getDesc());
            ViewUtils.setTextBySearch(viewHolder.textDesc, item.getDesc(), searchContent);

            viewHolder.textNumber.setVisibility(View.GONE);
            viewHolder.btnGroup.setVisibility(View.GONE);
        } else {
            // Group rows use a rounded icon and fall back to the launcher drawable when the URL is
            // empty.
            if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
                ImageUtils.loadImageRound(context, item.getIconUrl(), viewHolder.imageIcon);
            } else {
                ImageUtils.loadImage(context, R.drawable.ic_launcher, viewHolder.imageIcon);
            }
            viewHolder.textTitle.setText(item.getTitle());
            ViewUtils.setTextBySearch(viewHolder.textTitle, item.getTitle(), searchContent);

            viewHolder.textNumber.setVisibility(View.VISIBLE);
            // Checked count over total count, e.g. 3 checked of 10 customers displays "3/10".
            viewHolder.textNumber.setText(item.getCheckCustomerNum() + "/" + item.getAllCustomerNum());
            viewHolder.textDesc.setVisibility(View.GONE);
            // The group button is offered only for checked groups; in the atlases branch it is
            // always hidden.
            if (item.isCheck()) {
                viewHolder.btnGroup.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btnGroup.setVisibility(View.GONE);
            }

        }
        // A fresh listener is set on every bind because a recycled row's button would otherwise
        // still open the customers of the row it showed before.
        viewHolder.btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Customer> customers = item.getCustomers();
                // A null or empty customer list only shows a toast and opens nothing.
                if (customers == null || customers.size() == 0) {
                    Tst.showShort(context, "群组内没有成员");
                } else {
                    // Marks every customer in the bean's own list as checked before handing it
                    // over, so the flags stay changed on the bean itself.
                    for (int i = 0; i < customers.size(); i++) {
                        customers.get(i).setIsCheck(true);
                    }
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // throws ClassCastException when the button is tapped.
                    GroupCustomerEditActivity.actionStart((Activity) context, 1001, customers, item.getId());
                }
            }
        });
        return convertView;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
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
