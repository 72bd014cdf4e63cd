/*
 * Renders collected products in a list view, one row per bean, reusing row views through a
 * ViewHolder kept as the view tag. getView fills image, number, recommendation text, supplier and
 * city from the bean at that position. It then runs number, recommendation and supplier through
 * ViewUtils.setTextBySearch with the current search term. setSearchContent swaps in a new list and
 * a new term together and then refreshes, so every row is rebuilt against both.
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
import com.hd.ytb.bean.bean_my.CollectProductBean;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

public class CollectProductAdapter extends BaseListAdapter<CollectProductBean> {

    /**
     * Search term passed to setTextBySearch for each row; it stays null until setSearchContent is
     * first called.
     */
    private String searchContent;

    public CollectProductAdapter(Context context, List<CollectProductBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; recycled rows take the
        // holder back from the tag and skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collect_product, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_product_icon);
            viewHolder.textNumber = (TextView) convertView.findViewById(R.id.text_product_number);
            viewHolder.textRecommend = (TextView) convertView.findViewById(R.id.text_product_recommend);
            viewHolder.textCompany = (TextView) convertView.findViewById(R.id.text_product_company);
            viewHolder.textCity = (TextView) convertView.findViewById(R.id.text_city);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollectProductBean bean = list.get(position);
        ImageUtils.loadImage(context, bean.getPicPath(), viewHolder.imageIcon);
        viewHolder.textNumber.setText(bean.getNumber());
        viewHolder.textRecommend.setText(bean.getRecommendWords());
        viewHolder.textCompany.setText(bean.getSupplierName());
        viewHolder.textCity.setText(bean.getCity());

        // City gets only plain text, while the other three fields also go through the search
        // helper with the same term.
        ViewUtils.setTextBySearch(viewHolder.textNumber, bean.getNumber(), searchContent);
        ViewUtils.setTextBySearch(viewHolder.textRecommend, bean.getRecommendWords(), searchContent);
        ViewUtils.setTextBySearch(viewHolder.textCompany, bean.getSupplierName(), searchContent);
        return convertView;
    }

    public void setSearchContent(String searchContent, List<CollectProductBean> list) {
        this.searchContent = searchContent;
        // Replaces the list reference that getView reads, so the caller's list becomes the
        // adapter's data.
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView imageIcon;
        TextView textNumber;
        TextView textRecommend;
        TextView textCompany;
        TextView textCity;
    }
}
