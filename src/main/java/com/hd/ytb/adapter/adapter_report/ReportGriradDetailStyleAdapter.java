/*
 * Lays out the sizes of one colour two per row, each with its name and count, for the nested list
 * inside the per-colour report rows. Row p covers list indexes 2p and 2p+1. The row count is half
 * the number of sizes, rounded up, and the second cell is blanked when the list ends on an odd
 * item. updateList replaces the sizes and redraws.
 */
package com.hd.ytb.adapter.adapter_report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_report.ProductReport.Size;

import java.util.List;

/**
 * 按品统计单个货号一个颜色 货号
 */
public class ReportGriradDetailStyleAdapter extends BaseAdapter {
	private Context context;
	private List<Size> dressStyleVos;

	public ReportGriradDetailStyleAdapter(Context context, List<Size> dressStyleVos) {
		super();
		this.context = context;
		this.dressStyleVos = dressStyleVos;
	}

	@Override
	public int getCount() {
		// Math.round of size/2.0 gives the number of pairs rounded up. For example, 5 sizes give
		// 2.5, which rounds to 3 rows; 4 give 2; a null or empty list gives 0.
		return dressStyleVos == null ? 0 : (int) Math.round((dressStyleVos.size() / 2.0));
	}

	@Override
	public Object getItem(int position) {
		// Returns the first size of the pair shown in this row.
		return dressStyleVos == null ? null : dressStyleVos.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_girrad_dress_style, null);
			viewHolder = new ViewHolder();
			viewHolder.textStyleFirst = (TextView) convertView.findViewById(R.id.text_style_first);
			viewHolder.textNumFirst = (TextView) convertView.findViewById(R.id.text_number_first);
			viewHolder.textStyleSecond = (TextView) convertView.findViewById(R.id.text_style_second);
			viewHolder.textNumSecond = (TextView) convertView.findViewById(R.id.text_number_second);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The first cell always exists because the row count never exceeds the number of pairs.
		// For example, row 2 of 5 sizes reads index 4.
		Size styleFirst = dressStyleVos.get(position * 2);
		viewHolder.textStyleFirst.setText(styleFirst.getName());
		viewHolder.textNumFirst.setText(String.valueOf(styleFirst.getCount()));
		if (position * 2 + 1 < dressStyleVos.size()) {// 这里中间会一直为true
			// 下一个
			Size styleSecond = dressStyleVos.get(position * 2 + 1);
			viewHolder.textStyleSecond.setText(styleSecond.getName());
			viewHolder.textNumSecond.setText(String.valueOf(styleSecond.getCount()));
		} else {
			viewHolder.textStyleSecond.setText("");
			viewHolder.textNumSecond.setText("");
		}

		return convertView;
	}

	/**
	 * 刷新重置数据源
	 * 
	 * @param dressStyleVos
	 */
	public void updateList(List<Size> dressStyleVos) {
		this.dressStyleVos = dressStyleVos;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView textStyleFirst;
		TextView textNumFirst;
		TextView textStyleSecond;
		TextView textNumSecond;
	}
}
