/*
 * Lists groups for multi-selection, marking a row as selected when selectedList contains its
 * BatchGroupInfo. The adapter only reads both lists. To refresh the marks, the caller edits
 * selectedList and then calls notifyDataSetChanged. Neither list may be null, because getCount and
 * getView use them without checks.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.BatchGroupInfo;

import java.util.List;

public class PartnerCustomerAddGroupAdapter extends PartnerBaseAdapter{
    private List<BatchGroupInfo> selectedList;
    private List<BatchGroupInfo> mData;
    private Context context;
    public PartnerCustomerAddGroupAdapter(Context context,List<BatchGroupInfo> mData,List<BatchGroupInfo> selectedList){
        this.context=context;
        this.mData=mData;
        this.selectedList=selectedList;
    }
    @Override
    public int getCount(){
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
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_partner_customer_details_group_add_item,null);
            viewHolder=new ViewHolder();
            viewHolder.selectedImage=(ImageView)convertView.findViewById(R.id.partner_customer_detail_group_add_item_select);
            viewHolder.avatar=(ImageView)convertView.findViewById(R.id.partner_customer_detail_group_add_item_image);
            viewHolder.name=(TextView)convertView.findViewById(R.id.partner_customer_detail_group_add_item_name);
            viewHolder.number=(TextView)convertView.findViewById(R.id.partner_customer_detail_group_add_item_number);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        BatchGroupInfo info=mData.get(position);
        // The count line appends 人 to the member count, e.g. a count of 12 shows "12人".
        loadImageRound(context,viewHolder.avatar,info.getImage(),R.drawable.icon_group_empty);
        loadString(viewHolder.name,info.getName());
        loadString(viewHolder.number, info.getCustomerCount()+"人");
        // contains relies on BatchGroupInfo.equals, so a selected entry matches only if it is the
        // same object or equal under that class's equals. Both branches set the image, so a reused
        // row never keeps the mark of an earlier row.
        if(selectedList.contains(info)) {
            viewHolder.selectedImage.setImageResource(R.drawable.icon_selected);
        }else{
            viewHolder.selectedImage.setImageResource(R.drawable.icon_unselected);
        }
        return convertView;
    }
    static class ViewHolder{
        ImageView selectedImage;
        ImageView avatar;
        TextView name;
        TextView number;
    }
}
