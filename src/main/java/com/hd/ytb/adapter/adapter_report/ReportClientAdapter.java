/*
 * Fills report rows for in-store customers with a name, a quantity and an amount, each taken from
 * a ReportClientVo. It uses the same item_report_daily layout and the same holder-in-tag recycling
 * as ReportGriradAdapter. Only the item type differs.
 */
package com.hd.ytb.adapter.adapter_report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.utils.NumberUtils;

import java.util.List;

/**
 * 报表店内客户列表：名称、数量、金额
 */
public class ReportClientAdapter extends BaseListAdapter<ReportClientVo> {

    public ReportClientAdapter(Context context, List<ReportClientVo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_daily, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textName = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.textNumber = (TextView) convertView.findViewById(R.id.text_number);
            viewHolder.textMoney = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReportClientVo vo = list.get(position);
        viewHolder.textName.setText(vo.getName());
        // String.valueOf is required here. Passing the int straight to TextView.setText would
        // select the resource-id overload and look up a string resource instead of printing the
        // number.
        viewHolder.textNumber.setText(String.valueOf(vo.getNumber()));
        // The double amount is turned into text by NumberUtils.string3Dot, and ¥ is put in front
        // of the result.
        viewHolder.textMoney.setText("¥" + NumberUtils.string3Dot(vo.getMoney()));
        return convertView;
    }

    /**
     * Holds the three text views of one recycled row.
     */
    static class ViewHolder {
        TextView textName;
        TextView textNumber;
        TextView textMoney;
    }
}
