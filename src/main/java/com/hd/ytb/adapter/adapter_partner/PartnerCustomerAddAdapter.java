package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetFriendApplicationsBean;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter for incoming friend applications. Status 1 or a pass made here shows a disabled "已添加"
 * label; any other status shows a button that posts PassCustomerApplication for that application.
 */
public class PartnerCustomerAddAdapter extends PartnerBaseAdapter {
    private Context mContext;
    private List<GetFriendApplicationsBean.ContentBean.ApplicationsBean> mData;
    /**
     * One map is shared by all requests and cleared before each, so only the current application's
     * fields are sent.
     */
    private Map<String, String> reqMap = new HashMap<>();
    /** Ids of applications passed in this adapter, shown as added. */
    private Set<Integer> passedIds = new HashSet<>();

    public PartnerCustomerAddAdapter(Context context, List<GetFriendApplicationsBean.ContentBean.ApplicationsBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_add_main_item, null);
            viewHolder = new ViewHolder();
            viewHolder.partner_img = (ImageView) convertView.findViewById(R.id.partner_add_main_item_image);
            viewHolder.partner_name = (TextView) convertView.findViewById(R.id.partner_add_main_item_name);
            viewHolder.partner_content = (TextView) convertView.findViewById(R.id.partner_add_main_item_message);
            viewHolder.partner_status = (TextView) convertView.findViewById(R.id.partner_add_main_item_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetFriendApplicationsBean.ContentBean.ApplicationsBean info = mData.get(position);
        loadImageCircle(mContext, viewHolder.partner_img, info.getHeadIcon());
        loadString(viewHolder.partner_name, info.getCustomerName() + " - " + info.getCompanyName());
        loadString(viewHolder.partner_content, info.getValidationMessage());
        // A recycled view keeps the click listener from its last row. It is setClickable(false) in
        // setButtonClick that stops taps on rows with status 1 or passed here.
        if (info.getApplicationStatus() == 1 || passedIds.contains(info.getId())) {
            setButtonClick(viewHolder.partner_status, 1);
        } else {
            setButtonClick(viewHolder.partner_status, 2);
            viewHolder.partner_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPassVerification(info.getId());
                }
            });
        }
        return convertView;
    }

    /**
     * id 1 gives the added, non-clickable look; any other value gives the green clickable button.
     */
    private void setButtonClick(TextView textView, int id) {
        if (id == 1) {
            textView.setText("已添加");
            textView.setClickable(false);
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
            textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else {
            textView.setText("通过验证");
            textView.setClickable(true);
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.green_title_common));
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Sends the application id with an empty remark name and empty group ids. On success the id is
     * recorded and the list rebinds, so that row shows the added look. On error it keeps the button.
     */
    private void requestPassVerification(final int applicationId) {
        reqMap.clear();
        reqMap.put("applicationId", String.valueOf(applicationId));
        reqMap.put("remarkName", "");
        reqMap.put("groupIds", "");
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                passedIds.add(applicationId);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Dismissed in onFinished so the progress dialog closes after both success and
                // error.
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/PassCustomerApplication", reqMap);
    }

    static class ViewHolder {
        ImageView partner_img;
        TextView partner_name;
        TextView partner_content;
        TextView partner_status;
    }
}
