/*
 * Lists incoming supplier partner applications, each row with a status button. An application
 * shows as added when its status is 1 or when it was passed from this list. Otherwise tapping
 * "通过验证" posts its id, with an empty remark name, to the PassSupplierApplication endpoint. When
 * the reply has state 0, the id goes into passedIds and the list redraws, so the row switches to
 * "已添加" without reloading the data.
 */
package com.hd.ytb.adapter.adapter_offline_partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_partner.PartnerBaseAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierFriendApplicationsBean;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflinePartnerSupplierAddAdapter extends PartnerBaseAdapter {

	private Context mContext;
	private List<GetSupplierFriendApplicationsBean.ContentBean.ApplicationsBean> mData;
	/**
	 * One map is reused for every pass request. requestPassVerification clears it before filling
	 * it.
	 */
	private Map<String, String> reqMap = new HashMap<>();
	/** Ids of applications passed in this adapter, shown as added. */
	private Set<Integer> passedIds = new HashSet<>();

	public OfflinePartnerSupplierAddAdapter(Context context, List<GetSupplierFriendApplicationsBean.ContentBean.ApplicationsBean> data){
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView still index mData directly.
		return mData == null ? 0 : mData.size();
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
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_add_main_item, null);
			viewHolder = new ViewHolder();
			viewHolder.partner_img = (ImageView) convertView.findViewById(R.id.partner_add_main_item_image);
			viewHolder.partner_name = (TextView) convertView.findViewById(R.id.partner_add_main_item_name);
			viewHolder.partner_content = (TextView) convertView.findViewById(R.id.partner_add_main_item_message);
			viewHolder.partner_status = (TextView) convertView.findViewById(R.id.partner_add_main_item_status);
			convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }

		// The application is final so the click listener below captures this row's id.
		final GetSupplierFriendApplicationsBean.ContentBean.ApplicationsBean info = mData.get(position);
		loadImageCircle(mContext, viewHolder.partner_img, info.getHeadIcon());
		// The title joins the supplier name and company name with " - ".
		loadString(viewHolder.partner_name, info.getSupplierName() +" - "+info.getCompanyName());
		loadString(viewHolder.partner_content, info.getValidationMessage());
		// Status 1 or a pass made here counts as added. Every other status gets the pass button.
		if(info.getApplicationStatus() == 1 || passedIds.contains(info.getId())){//已添加
			// No new listener is attached here. setButtonClick turns clicking off on the button
			// instead.
			setButtonClick(viewHolder.partner_status, 1);
		}else{//通过验证
			setButtonClick(viewHolder.partner_status, 2);
			// The listener is set after setButtonClick. setOnClickListener also marks the view
			// clickable again.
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
	 * An id of 1 styles the button as the gray, transparent, non-clickable "已添加". Any other value
	 * gives a clickable green "通过验证" button with white text.
	 */
	private void setButtonClick(TextView textView, int id){
		if(id == 1){
			textView.setText("已添加");
			textView.setClickable(false);
			textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
			textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
		}else{
			textView.setText("通过验证");
			textView.setClickable(true);
			textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.green_title_common));
			textView.setTextColor(mContext.getResources().getColor(R.color.white));
		}
	}

	private void requestPassVerification(final int applicationId){
		// Clearing first ensures the map holds only this request's two keys.
		reqMap.clear();
		reqMap.put("applicationId", String.valueOf(applicationId));
		reqMap.put("remarkName", "");
		// The progress dialog opened here is closed in onFinished.
		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				Response response = GsonUtils.getGson().fromJson(result, Response.class);
				// Only state 0 records the pass. Any other state leaves the button as a pass
				// button.
				if (response.getState() == 0) {
					passedIds.add(applicationId);
					// Redrawing makes getView consult passedIds again, so this row now takes the
					// added branch.
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/PassSupplierApplication", reqMap);
	}

	/**
	 * Holds the row's four child views, cached through setTag so they are looked up only when the
	 * row is inflated.
	 */
	static class ViewHolder {
		ImageView partner_img;
		TextView partner_name,partner_content,partner_status;
	}
}
