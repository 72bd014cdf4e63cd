/*
 * Binds AtlasesSelectBean rows into list items, each showing a check icon, a picture, a title and
 * a description. Rows are recycled through a holder kept in the view tag, so each bind resets
 * every field. The select type decides whether the check icon is visible. The stored search text
 * is passed along with the title and description on each bind.
 */
package com.hd.ytb.activitys.activity_publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.SelectAtlasesView;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

public class SelectAtlasesAdapter extends BaseListAdapter<AtlasesSelectBean> {
    /**
     * Read on every bind; changing it through setMultipleType affects only rows bound afterwards,
     * since the setter does not refresh the list.
     */
    private SelectAtlasesView.SelectType multipleType;

    public SelectAtlasesAdapter(Context context, List<AtlasesSelectBean> list, SelectAtlasesView.SelectType multipleType) {
        super(context, list);
        this.multipleType = multipleType;
    }

    public void setMultipleType(SelectAtlasesView.SelectType multipleType) {
        this.multipleType = multipleType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPublishList viewHolder = null;
        // A fresh view is inflated and its children looked up once; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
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
        AtlasesSelectBean item = list.get(position);

        // Both branches set visibility, because a recycled row may carry the other mode's state.
        if (multipleType == SelectAtlasesView.SelectType.SELECT_MULTIPLE) {
            viewHolder.imageCheckIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageCheckIcon.setVisibility(View.GONE);
        }
        // isSelect is tested before isCheck, so a row with both flags set shows the selected
        // drawable.
        if (item.isSelect()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.ic_launcher);
        } else if (item.isCheck()) {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_checked);
        } else {
            viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_unchecked);
        }

        // With no URL, a local drawable is loaded instead, so a recycled row does not keep the
        // previous item's picture.
        if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
            ImageUtils.loadImageScale(context, item.getIconUrl(), viewHolder.imageIcon);
        } else {
            ImageUtils.loadImage(context, R.drawable.ic_launcher, viewHolder.imageIcon);
        }
        viewHolder.textTitle.setText(item.getTitle());
        ViewUtils.setTextBySearch(viewHolder.textTitle, item.getTitle(), searchContent);
        viewHolder.textDesc.setText(item.getDesc());
        ViewUtils.setTextBySearch(viewHolder.textDesc, item.getDesc(), searchContent);
        // The number view is hidden for every row.
        viewHolder.textNumber.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Applied at the next bind; the setter does not redraw rows already shown.
     */
    private String searchContent;

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
