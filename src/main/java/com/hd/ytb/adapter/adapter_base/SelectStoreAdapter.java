/*
 * Supplies rows for a list widget of stores, each showing the store name, with a check icon on the
 * selected row. setSelectStore finds the selected store by id and stores its index in current,
 * which getView compares with each position. View lookups are kept in the row's tag so recycled
 * rows skip findViewById.
 */
package com.hd.ytb.adapter.adapter_base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

public class SelectStoreAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<Store> stores;
	/**
	 * Starts at -1, so no row shows the check until setSelectStore is called.
	 */
	private int current = -1;
	
	public SelectStoreAdapter(Context context,List<Store> stores){
		this.context = context;
		this.stores = stores;
	}
	
	public void setSelectStore(Store store){
		// A null store, or one with an empty id, selects row 0. Otherwise the first row with an
		// equal store id wins, and if none matches, current and the list are left unchanged.
		if(store == null){
			this.current = 0;
			notifyDataSetChanged();
		}else{
			if(MyStringUtils.isEmpty(store.getStoreId())){
				this.current = 0;
				notifyDataSetChanged();
				return;
			}
			for(int i=0; i<stores.size(); i++){
				Store vo = stores.get(i);
				if(store.getStoreId().equals(vo.getStoreId())){
					this.current = i;
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return stores==null? 0:stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores == null? null:stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sidebar_switch_shop_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageSelectIocn = (ImageView) convertView
					.findViewById(R.id.sidebar_switchShop_listView_img);
			viewHolder.textStoreName = (TextView) convertView
					.findViewById(R.id.sidebar_switchShop_listView_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(current == position){
			viewHolder.imageSelectIocn.setImageResource(R.drawable.select_store_check);
		}else{
			// The transparent colour clears any check image left over from a recycled row.
			viewHolder.imageSelectIocn.setImageResource(R.color.transparent);
		}
		Store store = stores.get(position);
		viewHolder.textStoreName.setText(store.getStoreName());
		return convertView;
	}
	
	static class ViewHolder{
		ImageView imageSelectIocn;
		TextView textStoreName;
	}
	
}
