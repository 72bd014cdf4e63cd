/*
 * Lists label items as tags in a RecyclerView: the base adapter inflates item_txt_tag and wraps it
 * in LabelViewHolder, and onBindViewHolder writes the label name. Taps go through the base class's
 * click listener.
 */
package com.hd.ytb.adapter.adapter_atlases_supplier;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseRecycleAdapter;
import com.hd.ytb.adapter.adapter_base.BaseRecycleViewHolder;
import com.hd.ytb.bean.bean_atlases.DressLabelItemBean;

import java.util.List;

/**
 * 搜索页的常用标签，点击标签即按标签名搜索
 */
public class SearchSupplierAdapter extends BaseRecycleAdapter<DressLabelItemBean, SearchSupplierAdapter.LabelViewHolder> {

    public SearchSupplierAdapter(Context context, List<DressLabelItemBean> list) {
        super(context, list);
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_txt_tag;
    }

    @Override
    protected LabelViewHolder getViewHolder(View view) {
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        holder.textLabel.setText(list.get(position).getName());
    }

    static class LabelViewHolder extends BaseRecycleViewHolder {
        /**
         * Must stay without an initializer: initView fills it from the base constructor, and a
         * field initializer would run afterwards and reset it to null.
         */
        TextView textLabel;

        LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            // The tag layout's root view is the TextView itself.
            textLabel = (TextView) itemView;
        }
    }
}
