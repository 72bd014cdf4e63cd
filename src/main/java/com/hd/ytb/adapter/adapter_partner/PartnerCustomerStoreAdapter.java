/*
 * Lists stores for multi-selection, marking a row as selected when selectedList contains that
 * store's id. Selection is matched by id through selectedList.contains, not by Store object. The
 * adapter never changes selectedList; the caller edits it and calls notifyDataSetChanged to
 * refresh.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_manage.Stores;

import java.util.List;

public class PartnerCustomerStoreAdapter extends PartnerBaseAdapter {
    private List<Stores.Store> mData;
    private List<String> selectedList;
    private Context context;
    public PartnerCustomerStoreAdapter(Context context,List<Stores.Store> mData,List<String> selectedList){
        this.context=context;
        this.mData=mData;
        this.selectedList=selectedList;
    }
    @Override
    public int getCount(){
        // mData must be non-null; there is no null check here or in getView.
        return mData.size();
    }
    @Override
    public Object getItem(int position){
        return mData.get(position);
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.layout_partner_customer_store_item,null);
            viewHolder=new ViewHolder();
            viewHolder.selectedImage=(ImageView)convertView.findViewById(R.id.partner_customer_store_item_select);
            viewHolder.name=(TextView)convertView.findViewById(R.id.partner_customer_store_item_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        Stores.Store info=mData.get(position);
        loadString(viewHolder.name,info.getName());
        // Both branches set the image, so a recycled row does not keep the previous row's mark.
        if(selectedList.contains(info.getId())){
            viewHolder.selectedImage.setImageResource(R.drawable.icon_selected);
        }else{
            viewHolder.selectedImage.setImageResource(R.drawable.icon_unselected);
        }
        return convertView;
    }
    static class ViewHolder{
        ImageView selectedImage;
        TextView name;
    }
}
