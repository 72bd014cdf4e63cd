/*
 * Binds customer report detail entries to the rows of a ListView, one entry per row, showing its
 * number, unit price, count and formatted subtotal. Rows are reused through a ViewHolder stored as
 * the view tag. updateList swaps the backing list and redraws.
 */
package com.hd.ytb.adapter.adapter_report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_report.CustomerReport.Detail;
import com.hd.ytb.utils.NumberUtils;

import java.util.List;

/**
 * 报表单个客户详情
 */
public class ReportClientDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Detail> clients;

	public ReportClientDetailAdapter(Context context, List<Detail> clients) {
		super();
		this.context = context;
		this.clients = clients;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return clients == null ? 0 : clients.size();
	}

	@Override
	public Object getItem(int position) {
		return clients == null ? null : clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The child views are looked up only when a new row is inflated; recycled rows get them
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_client_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.textStyle = (TextView) convertView.findViewById(R.id.text_style);
			viewHolder.textPrice = (TextView) convertView.findViewById(R.id.text_price);
			viewHolder.textNumber = (TextView) convertView.findViewById(R.id.text_number);
			viewHolder.textSum = (TextView) convertView.findViewById(R.id.text_sum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four texts are set on every bind, so a recycled row never keeps the previous entry's
		// values.
		Detail detialVo = clients.get(position);
		viewHolder.textStyle.setText(detialVo.getNumber());
		viewHolder.textPrice.setText(String.valueOf(detialVo.getUnitPrice()));
		viewHolder.textNumber.setText(String.valueOf(detialVo.getCount()));
		viewHolder.textSum.setText(NumberUtils.string3Dot(detialVo.getSubtotal()));

		return convertView;
	}

	/**
	 * 刷新重置数据源
	 * 
	 * @param clients
	 */
	public void updateList(List<Detail> clients) {
		// The given list is stored as is and the ListView is told to rebind every visible row.
		this.clients = clients;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView textStyle;
		TextView textPrice;
		TextView textNumber;
		TextView textSum;
	}
}
