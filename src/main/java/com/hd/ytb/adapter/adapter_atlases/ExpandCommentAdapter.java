/*
 * Renders CommentBean rows as comment items with an avatar, name, time, comment text and an
 * optional reply line, and reports taps on a row's edit icon through OnItemEditClickListener.
 * showType switches between an editable mode (0) and a masked mode (1). In masked mode, names of
 * comments not matching the signed-in user's employee id are passed through
 * MyStringUtils.str2Star, and the edit icon is hidden. getView and showBackComment both read that
 * id from UserUtils, so the user must be loaded before the list is drawn.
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
import com.hd.ytb.bean.bean_atlases.CommentBean;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

public class ExpandCommentAdapter extends BaseListAdapter<CommentBean> {

    /**
     * May stay null, in which case edit taps are dropped.
     */
    private OnItemEditClickListener onItemEditClickListener;

    /**
     * Values other than 0 and 1 show plain names, as 0 does, but hide the edit icon, as 1 does.
     */
    private int showType = 0;//0：不显示姓名代号*、1：显示姓名代号*

    public ExpandCommentAdapter(Context context, List<CommentBean> list) {
        super(context, list);
    }

    public void setOnItemEditClickListener(OnItemEditClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.textTime = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.textComment = (TextView) convertView.findViewById(R.id.text_comment);
            viewHolder.imageEdit = (ImageView) convertView.findViewById(R.id.image_edit);
            viewHolder.textBackComment = (TextView) convertView.findViewById(R.id.text_back_comment);
            viewHolder.viewSpace = convertView.findViewById(R.id.view_space);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommentBean item = list.get(position);
        // iconUrl takes precedence over iconId. An iconId of 0 counts as no image, and then the
        // icon view is cleared.
        if (MyStringUtils.isNotEmpty(item.getIconUrl())) {
            ImageUtils.loadImageCircle(context, item.getIconUrl(), viewHolder.imageIcon);
        } else if (item.getIconId() != 0) {
            ImageUtils.loadImageCircle(context, item.getIconId(), viewHolder.imageIcon);
        } else {
            viewHolder.imageIcon.setImageDrawable(null);
        }

        // getUser() is dereferenced directly, so a null user here throws NullPointerException.
        String myId = UserUtils.getInstance().getUser().getEmpId();

        String name = item.getName();
        viewHolder.textName.setText(name);
        if (showType == 1) {
            // Only an exact match of the signed-in employee id with the comment's friendId keeps
            // the real name; an empty id masks every name.
            if (MyStringUtils.isNotEmpty(myId) && myId.equals(item.getFriendId())) {
                viewHolder.textName.setText(name);
            } else {
                viewHolder.textName.setText(MyStringUtils.str2Star(name));
            }
        }

        viewHolder.textTime.setText(item.getDate());
        viewHolder.textComment.setText(item.getComment());

        // Each view toggled here is set in both branches because a recycled row may arrive in the
        // other state.
        if (MyStringUtils.isEmpty(item.getBackComment())) {//没有回复
            viewHolder.viewSpace.setVisibility(View.GONE);
            viewHolder.textBackComment.setVisibility(View.GONE);
            viewHolder.imageEdit.setVisibility(View.VISIBLE);
        } else {//有回复
            showBackComment(viewHolder, item);
        }

        if (showType == 0) {
            // position is final so the listener reports the row it was bound for, and it is
            // rebound on every call so recycled rows never report an old position. In mode 0 it is
            // attached even when showBackComment has hidden the icon.
            viewHolder.imageEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemEditClickListener != null) {
                        onItemEditClickListener.onItemEditClick(position);
                    }
                }
            });
        } else {
            viewHolder.imageEdit.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the reply line using the same masking rule as getView, and hides the edit icon for
     * rows that already have a reply.
     */
    private void showBackComment(ViewHolder viewHolder, CommentBean item) {
        viewHolder.viewSpace.setVisibility(View.VISIBLE);
        viewHolder.textBackComment.setVisibility(View.VISIBLE);
        viewHolder.imageEdit.setVisibility(View.GONE);
        String backComment = item.getBackComment();

        String myId = UserUtils.getInstance().getUser().getEmpId();

        String name;
        if (showType == 1) {
            if (MyStringUtils.isNotEmpty(myId) && myId.equals(item.getFriendId())) {
                name = item.getName() + ":";
            } else {
                name = MyStringUtils.str2Star(item.getName()) + ":";
            }
        } else {
            name = item.getName() + ":";
        }

        // For example, name "Wang" and reply "ok" give "回复 Wang:ok"; the name with its colon is
        // passed separately to setTextByContent together with the full string.
        String strValue = "回复 " + name + backComment;
        viewHolder.textBackComment.setText(strValue);
        ViewUtils.setTextByContent(viewHolder.textBackComment, strValue, name);
    }

    static class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        TextView textTime;
        TextView textComment;
        ImageView imageEdit;
        TextView textBackComment;
        View viewSpace;
    }

    /**
     * Receives the adapter position of the row whose edit icon was tapped.
     */
    public interface OnItemEditClickListener {
        void onItemEditClick(int position);
    }
}
