/*
 * Binds a list of saved-store beans to rows that each show a logo, a store name and a follower
 * count. getView inflates a row only when the list has none to recycle, finds its three views once
 * and keeps them in a ViewHolder stored as the row's tag. A recycled row gets its holder back from
 * that tag, so findViewById runs only for new rows. The context and list it reads come from
 * BaseListAdapter.
 */
package com.hd.ytb.adapter.adapter_my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesSupplierSearchBean;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.NumberUtils;

import java.util.List;

/**
 * 我收藏的店铺：店铺logo、名称、关注数
 */
public class CollectStoreAdapter extends BaseListAdapter<AtlasesSupplierSearchBean> {

    public CollectStoreAdapter(Context context, List<AtlasesSupplierSearchBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse. Inflating with attachToRoot false
        // lets the ListView add the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supplier_search_client, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_company_icon);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.text_company_name);
            viewHolder.textFocus = (TextView) convertView.findViewById(R.id.text_company_focus);
            convertView.setTag(viewHolder);
        } else {
            // This cast relies on every recycled row carrying the holder set in the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AtlasesSupplierSearchBean bean = list.get(position);
        ImageUtils.loadImageScale(context, bean.getLogoPath(), viewHolder.imageIcon);
        viewHolder.textName.setText(bean.getSupplierName());
        // The count goes through NumberUtils.stringMillion before the 关注 suffix is appended, so
        // the suffix always follows whatever text that helper returns.
        viewHolder.textFocus.setText(NumberUtils.stringMillion(bean.getFavoriteCount()) + "关注");
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It only caches the views found once
     * per inflated row.
     */
    static class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        TextView textFocus;
    }
}
