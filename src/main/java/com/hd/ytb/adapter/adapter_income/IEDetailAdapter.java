/*
 * Feeds a ListView with payment records, one row each, showing the pay date, the payment type name
 * and the amount. getView reuses recycled rows through a ViewHolder stored as the view tag. It
 * reads the record at the position from the caller's list, and formats the date and amount through
 * DateUtils and NumberUtils before setting the texts.
 */
package com.hd.ytb.adapter.adapter_income;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_income_expenses.EmpPaymentSummaryDetailBean.PaymentGroupItem;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.NumberUtils;

import java.util.List;

public class IEDetailAdapter extends BaseAdapter{

	private Context context;
	private List<PaymentGroupItem> data;
	
	public IEDetailAdapter(Context context,List<PaymentGroupItem> data) {
		super();
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The text views are looked up only when a row is first inflated; a recycled row already
		// carries its holder as the view tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_income_expenses_details2item,null);
			holder.time = (TextView) convertView.findViewById(R.id.ie_detail_item1);
			holder.type = (TextView) convertView.findViewById(R.id.ie_detail_item2);
			holder.amount = (TextView) convertView.findViewById(R.id.ie_detail_item3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentGroupItem paymentGroupItem = data.get(position);
		// DateUtils converts the pay date from the pattern "yyyy-MM-dd hh:mm:ss" to "yyyy.MM.dd",
		// so the row shows the day without the time.
		String formatTime = DateUtils.getFormatStringFromAFormat2BFormat(paymentGroupItem.getPayDate(),"yyyy-MM-dd hh:mm:ss","yyyy.MM.dd");
		holder.time.setText(formatTime);
		holder.type.setText(paymentGroupItem.getPaymentTypeName());
		holder.amount.setText(NumberUtils.string3Dot(paymentGroupItem.getAmount()));
		return convertView;
	}
	
	/**
	 * Caches the three text views of a row, so getView skips findViewById for recycled rows.
	 */
	static class ViewHolder{
		TextView time;
		TextView type;
		TextView amount;
	}

}
