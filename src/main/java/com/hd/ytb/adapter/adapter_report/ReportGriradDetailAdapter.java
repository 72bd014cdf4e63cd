/*
 * Shows one row per colour of a product report entry, with the colour name and its total count,
 * and a nested ExpandListView below that lists the colour's sizes. Each bind builds a fresh
 * ReportGriradDetailStyleAdapter for that row's size list, so the nested list follows the outer
 * row's reuse. updateList swaps the colour list and redraws.
 */
package com.hd.ytb.adapter.adapter_report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_report.ProductReport.Detail;
import com.hd.ytb.bean.bean_report.ProductReport.Size;
import com.hd.ytb.views.ExpandListView;

import java.util.List;

/**
 * 按品统计单个货号
 */
public class ReportGriradDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Detail> dressVos;

	public ReportGriradDetailAdapter(Context context, List<Detail> dressVos) {
		super();
		this.context = context;
		this.dressVos = dressVos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return dressVos == null ? 0 : dressVos.size();
	}

	@Override
	public Object getItem(int position) {
		return dressVos == null ? null : dressVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder, including the nested list view, is built only for a newly inflated row and
		// read from the tag otherwise.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_grirad_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.textName = (TextView) convertView.findViewById(R.id.text_style_name);
			viewHolder.textNumber = (TextView) convertView.findViewById(R.id.text_style_number);
			viewHolder.list = (ExpandListView) convertView.findViewById(R.id.list_report_girard_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Detail detailVo = dressVos.get(position);
		// The colour is read without a null check, so each Detail is expected to carry one.
		viewHolder.textName.setText(detailVo.getColor().getColorName());
		List<Size> styleVos = detailVo.getSizes();
		viewHolder.textNumber.setText(String.valueOf(detailVo.getCount()));

		// A new nested adapter on each bind replaces the sizes left in a recycled row by its
		// previous colour.
		ReportGriradDetailStyleAdapter styleAdapter = new ReportGriradDetailStyleAdapter(context, styleVos);
		viewHolder.list.setAdapter(styleAdapter);

		return convertView;
	}

	/**
	 * 刷新重置数据源
	 * 
	 * @param dressVos
	 */
	public void updateList(List<Detail> dressVos) {
		this.dressVos = dressVos;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView textName;
		TextView textNumber;
		ExpandListView list;
	}
}
