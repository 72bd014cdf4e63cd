/*
 * Shows a list of AtlasesListBean groups, each row a date heading above a nested two-column
 * staggered grid of that group's atlas items. Every bind builds a fresh AtlasesItemAdapter for the
 * group's items. Its item clicks are wired to open AtlasesDetailSupplierActivity with the clicked
 * item's id.
 */
package com.hd.ytb.adapter.adapter_atlases_supplier;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesItemAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesListBean;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesSupplierViewHolder;
import com.hd.ytb.interfaces.OnItemClickListener;

import java.util.List;

public class AtlasesSupplierListAdapter extends RecyclerView.Adapter<AtlasesSupplierViewHolder> {

	private Context context;
	private List<AtlasesListBean> list;

	public AtlasesSupplierListAdapter(Context context, List<AtlasesListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public AtlasesSupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_atlases_supplier_list, parent, false);
		AtlasesSupplierViewHolder viewHolder = new AtlasesSupplierViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(AtlasesSupplierViewHolder holder, int position) {
		AtlasesListBean listBean = list.get(position);
		String date = listBean.getDate();
		
		holder.getTextTime().setText(date);
		// A new layout manager and animator are set on every bind, so a recycled row gets a fresh
		// layout for its new group instead of keeping the previous one.
		holder.getRecycle_atlases().setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
		holder.getRecycle_atlases().setItemAnimator(new DefaultItemAnimator());

		final List<AtlasesItemBean> itemBeans = listBean.getAtlasesItems();
		AtlasesItemAdapter atlasesAdapter = new AtlasesItemAdapter(context,
				itemBeans);
		// Passes show type 1 to the nested adapter before it is attached.
		atlasesAdapter.setShowType(1);
		holder.getRecycle_atlases().setAdapter(atlasesAdapter);

		atlasesAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onitemClick(View view, int position) {
				AtlasesDetailSupplierActivity.actionStart(context,
						itemBeans.get(position).getId());
			}
		});
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

}
