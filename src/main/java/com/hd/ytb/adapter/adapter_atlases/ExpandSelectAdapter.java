/*
 * Binds ExpandSelectBean rows into list items with an optional radio icon, a rounded or circular
 * avatar, a title with search matches marked, and an optional gray right-hand text. The four
 * setters only change fields that getView reads, so each one takes effect on the rows bound after
 * it is called.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

public class ExpandSelectAdapter extends BaseListAdapter<ExpandSelectBean> {


    /**
     * Null or empty leaves every title as plain text.
     */
    private String search;

    private boolean isShowCheckIcon = false;//是否显示选人图标
    /**
     * Only 0 gives rounded corners; any other value gives a circle.
     */
    private int imageStyle = 0;//0：圆角/1：圆形
    private boolean isShowRightGray = false;//是否显示右侧灰色

    public ExpandSelectAdapter(Context context, List<ExpandSelectBean> list) {
        super(context, list);
    }

    public void setIsShowCheckIcon(boolean isShowCheckIcon) {
        this.isShowCheckIcon = isShowCheckIcon;
    }

    public void setImageStyle(int imageStyle) {
        this.imageStyle = imageStyle;
    }

    public void setIsShowRightGray(boolean isShowRightGray) {
        this.isShowRightGray = isShowRightGray;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_group, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imageCheckIcon = (ImageView) convertView.findViewById(R.id.image_check_icon);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_product_title);
            viewHolder.textGray = (TextView) convertView.findViewById(R.id.text_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExpandSelectBean item = list.get(position);
        // The check image is set only while the icon is visible; a hidden icon keeps whatever
        // image it last had.
        if (isShowCheckIcon) {
            viewHolder.imageCheckIcon.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_checked);
            } else {
                viewHolder.imageCheckIcon.setImageResource(R.drawable.radio_unchecked);
            }
        } else {
            viewHolder.imageCheckIcon.setVisibility(View.GONE);
        }

        if (imageStyle == 0) {
            // Image sources are tried in order: the URL, then a non-zero drawable id. Otherwise
            // the image is cleared so that a recycled row does not keep another item's picture.
            if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
                ImageUtils.loadImageRound(context, item.getIconUrl(), viewHolder.imageIcon);
            } else if (item.getIconId() != 0) {
                ImageUtils.loadImageRound(context, item.getIconId(), viewHolder.imageIcon);
            } else {
                viewHolder.imageIcon.setImageDrawable(null);
            }
        } else {
            if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
                ImageUtils.loadImageCircle(context, item.getIconUrl(), viewHolder.imageIcon);
            } else if (item.getIconId() != 0) {
                ImageUtils.loadImageCircle(context, item.getIconId(), viewHolder.imageIcon);
            } else {
                viewHolder.imageIcon.setImageDrawable(null);
            }
        }

        viewHolder.textTitle.setText(item.getTitle());
        // setTextBySearch runs after setText, and only when there is a search term.
        if (MyStringUtils.isNotEmpty(search)) {
            ViewUtils.setTextBySearch(viewHolder.textTitle, item.getTitle(), search);
        }
        // The gray text lives in the text_number view and shows the bean's number.
        if (isShowRightGray) {
            viewHolder.textGray.setVisibility(View.VISIBLE);
            viewHolder.textGray.setText(item.getNumber());
        } else {
            viewHolder.textGray.setVisibility(View.GONE);
        }
        return convertView;
    }


    static class ViewHolder {
        ImageView imageCheckIcon;
        ImageView imageIcon;
        TextView textTitle;
        TextView textGray;
    }


}
