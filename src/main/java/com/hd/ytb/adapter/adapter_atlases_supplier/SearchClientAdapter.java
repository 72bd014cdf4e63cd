/*
 * Fills rows of supplier search results, each with a logo, the supplier name and a follower count
 * label. The click listener is handed to each SearchClientViewHolder when the holder is created,
 * and the holder reports taps by position.
 */
package com.hd.ytb.adapter.adapter_atlases_supplier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesSupplierSearchBean;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

public class SearchClientAdapter extends
        RecyclerView.Adapter<SearchClientViewHolder> {

    private Context context;
    private List<AtlasesSupplierSearchBean> list;
    private OnItemClickListener onItemClickListener;

    /**
     * Call this before the RecyclerView creates its holders. The listener is copied into each
     * holder at creation, so holders made earlier keep the old one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchClientAdapter(Context context,
            List<AtlasesSupplierSearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SearchClientViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_supplier_search_client, parent, false);
        SearchClientViewHolder viewHolder = new SearchClientViewHolder(view,
                onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchClientViewHolder holder, int position) {
        AtlasesSupplierSearchBean bean = list.get(position);
        ImageUtils.loadImageScale(context, bean.getLogoPath(),
                holder.imageIcon);
        holder.textName.setText(bean.getSupplierName());
        int favorite = bean.getFavoriteCount();
        StringBuffer focus = new StringBuffer();
        // Counts below 10000 print in full. Larger ones are divided by 10000 with integer division
        // and suffixed with w, so 25300 becomes 2w and then 2w关注 once the label is added.
        if (favorite < 10000) {
            focus.append(favorite);
        } else {
            favorite = favorite / 10000;
            focus.append(favorite).append("w");
        }
        focus.append("关注");
        holder.textFocus.setText(focus.toString());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

}
