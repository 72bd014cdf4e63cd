/*
 * Lists unmatched customers that can be matched to one source customer, and sends a match request
 * when a row's match button is tapped. To decide whether a row shows a section letter, getView
 * uses getSectionForPosition and getPositionForSection together, and both pass each item's pinyin
 * through judgeChar. A tap calls requestMatch, which fills the shared reqMap and shows a progress
 * dialog before posting. On success the hosting Activity is closed, on error a short toast
 * appears, and the dialog is dismissed in onFinished.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetIpadUnmatchedCustomersBean;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortMatchIpadCustomerAdapter extends PartnerBaseAdapter implements SectionIndexer {
    /**
     * Sent as sourceCustomerId in every match request this adapter makes; the tapped row supplies
     * the destination.
     */
    private String sourceCustomerId;

    private List<GetIpadUnmatchedCustomersBean.ContentBean.CustomersBean> list;

    private Context mContext;
    /**
     * One map is reused by every request; requestMatch clears it first so an earlier tap's ids are
     * never sent again.
     */
    private Map<String,String> reqMap = new HashMap<>();

    /**
     * The context must be an Activity, because requestMatch casts it on success. The list is held
     * by reference, so edits made by the caller show up here.
     */
    public SortMatchIpadCustomerAdapter(Context context, String sourceCustomerId, List<GetIpadUnmatchedCustomersBean.ContentBean.CustomersBean> list) {
        this.mContext = context;
        this.sourceCustomerId = sourceCustomerId;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetIpadUnmatchedCustomersBean.ContentBean.CustomersBean info = list.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_add_import_item, null);
            viewHolder.vhLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.vhAvatar = (ImageView) convertView.findViewById(R.id.partner_customer_ipad_item_image);
            viewHolder.vhTitle = (TextView) convertView.findViewById(R.id.partner_customer_ipad_item_name);
            viewHolder.vhMatch = (TextView) convertView.findViewById(R.id.partner_customer_ipad_item_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A letter header is shown only on the first row of its section. If rows 1 and 2 share a
        // section value, the scan for that section returns 1, so row 2 hides its header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.vhLetter.setVisibility(View.VISIBLE);
            viewHolder.vhLetter.setText(judgeCharToString(info.getNamePinyin()));
        } else {
            viewHolder.vhLetter.setVisibility(View.GONE);
        }

        // Avatar and title are set on every bind so that a recycled row never keeps an earlier
        // customer's values.
        loadImageCircle(mContext, viewHolder.vhAvatar, null);
        combineNameAndCompany(viewHolder.vhTitle, info.getName(), null, info.getPhoneNumber());

        // A new listener is attached on each bind and captures this row's info, so a recycled view
        // always matches the customer it now shows.
        viewHolder.vhMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMatch(info.getCustomerId());
            }
        });
        return convertView;
    }

    final static class ViewHolder {
        TextView vhLetter;
        ImageView vhAvatar;
        TextView vhTitle;
        TextView vhMatch;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses the same judgeChar call as getPositionForSection, so the two methods always agree
        // on which section a row belongs to.
        return judgeChar(list.get(position).getNamePinyin());
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan where the first match wins; it returns -1 when no item falls in the section.
        // getView calls it for every row, so binding cost grows with list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getNamePinyin();
            int firstChar = judgeChar(sortStr);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied, so an indexer that relies on them gets null.
        return null;
    }

    /**
     * The map must hold both ids before the post starts. The dialog is opened here and closed only
     * by the listener's onFinished.
     */
    private void requestMatch(String destinationCustomerId) {
        reqMap.clear();
        reqMap.put("sourceCustomerId", sourceCustomerId);
        reqMap.put("destinationCustomerId", destinationCustomerId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // Finishing the Activity leaves the matching screen once the server accepts the
                // match.
                Activity activity = ((Activity)mContext);
                activity.finish();
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                Tst.showShort(mContext, "匹配失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/MatchIpadCustomer", reqMap);
    }
}
