/*
 * Binds a list of CommentBean records into RecyclerView rows, one per comment, with
 * SupplierCommentViewHolder holding each row's views. Each row gets an avatar, date and comment
 * text. The signed-in user's employee id decides whether the commenter name and the reply name are
 * shown as stored or passed through MyStringUtils.str2Star. A reply line appears only when the
 * comment has reply text.
 */
package com.hd.ytb.adapter.adapter_atlases_supplier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases.CommentBean;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

public class AtlasesSupplierCommentAdapter extends
        RecyclerView.Adapter<SupplierCommentViewHolder> {

    private Context context;
    private List<CommentBean> list;

    public AtlasesSupplierCommentAdapter(Context context,
            List<CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SupplierCommentViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_atalses_detail_supplier_comment, parent, false);
        SupplierCommentViewHolder viewHolder = new SupplierCommentViewHolder(
                view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SupplierCommentViewHolder holder, int position) {
        CommentBean commentBean = list.get(position);
        ImageUtils.loadImageCircle(context, commentBean.getIconUrl(),
                holder.imageIcon);
        // This id is compared with each comment's friend id. When it is empty, the else branches
        // run, so both names go through str2Star.
        String myId = UserUtils.getInstance().getUser().getEmpId();
        if (MyStringUtils.isNotEmpty(myId)
                && myId.equals(commentBean.getFriendId())) {
            holder.textName.setText(commentBean.getName());
        } else {
            holder.textName.setText(MyStringUtils.str2Star(commentBean
                    .getName()));
        }
        holder.textTime.setText(DateUtils.getDateWithDay(commentBean.getDate()));
        holder.textComment.setText(commentBean.getComment());
        String backName = commentBean.getBackCommentName();
        if (MyStringUtils.isNotEmpty(myId)
                && myId.equals(commentBean.getFriendId())) {
            backName = commentBean.getBackCommentName();
        } else {
            backName = MyStringUtils.str2Star(backName);
        }
        String backComment = commentBean.getBackComment();
        // Visibility is set in both branches because a recycled holder may still carry the state
        // of an earlier row. For example, reply name A and reply text ok give the line A回复：ok.
        if (MyStringUtils.isEmpty(backComment)) {
            holder.textCommentBack.setVisibility(View.GONE);
        } else {
            holder.textCommentBack.setVisibility(View.VISIBLE);
            holder.textCommentBack.setText(backName + "回复：" + backComment);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

}
