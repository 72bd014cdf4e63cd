/*
 * Shows the conversation entries with one supplier, whose id and name arrive as intent extras.
 * Each onResume posts the supplier id as senderId, refills the shared dataList that the adapter
 * reads, and scrolls to the end. The title's detail icon first asks the server whether the
 * supplier details may be viewed. It then opens either the details screen or the partner
 * application screen. One reqMap is reused by both requests and cleared before each one.
 */
package com.hd.ytb.activitys.activity_offline_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_offline_partner.OffLinePartnerConversationDetailAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetDynamicReceptionDetailsBean;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffLinePartnerConversationActivity extends BaseActivity implements View.OnClickListener{
	private ImageView  title_back;
	private TextView  title_text;
	private ImageView   title_detail;
	private ListView mListView;
	/**
	 * Shared with the adapter, so it is refilled in place and never reassigned.
	 */
	private List<GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean> dataList = new ArrayList<>();
	private OffLinePartnerConversationDetailAdapter mAdapter;
	private String supplierId;
	private String supplierName;
	private Map<String,String> reqMap = new HashMap<>();
	private static final String EXTRA_SUPPLIER_ID = "supplierId";
	private static final String EXTRA_SUPPLIER_NAME = "supplierName";

	public static void  actionStart(Activity activity,String supplierId,String supplierName){
		Intent intent = new Intent(activity,OffLinePartnerConversationActivity.class);
		intent.putExtra(EXTRA_SUPPLIER_ID,supplierId);
		intent.putExtra(EXTRA_SUPPLIER_NAME,supplierName);
		activity.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.offline_partner_conversation;
	}

	@Override
	public void initValue() {
	}

	@Override
	public void initView() {
		// The extras must be read before the title and adapter are built, because the title shows
		// supplierName and the adapter takes supplierId.
		initPassData();
		initTitle();
		mListView = (ListView)findViewById(R.id.partner_conversation_details);
		mAdapter = new OffLinePartnerConversationDetailAdapter(this,dataList,supplierId);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initEvent() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from any screen opened from
		// here.
		requestDynamicDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.image_title_back:
				finish();
				break;
			case R.id.image_title_detail:
				//客商详情
				requestSeeSupplierDetail();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK == resultCode){
			// When the supplier details screen finishes with RESULT_OK under its request code,
			// this conversation closes too.
			if(requestCode == OffLinePartnerSupplierDetailsActivity.REQUEST_CODE){
				finish();
			}
		}
	}


	private void  initPassData(){
		supplierId = getIntent().getStringExtra(EXTRA_SUPPLIER_ID);
		supplierName = getIntent().getStringExtra(EXTRA_SUPPLIER_NAME);
	}

	private void  initTitle(){
		title_back = (ImageView)findViewById(R.id.image_title_back);
		title_text = (TextView)findViewById(R.id.text_product_title);
		title_detail = (ImageView)findViewById(R.id.image_title_detail);
		title_back.setOnClickListener(this);
		title_text.setText(supplierName);
		title_detail.setOnClickListener(this);
	}


	private  void   requestSeeSupplierDetail(){
		reqMap.clear();
		reqMap.put("supplierId",supplierId);
		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				Response response = GsonUtils.getGson().fromJson(result,Response.class);
				// State 0 opens the details screen, and state 1 opens the application screen
				// marked as coming from phone search. Any other state does nothing.
				if(response.getState()==0){
					OffLinePartnerSupplierDetailsActivity.actionStartForConversation(mContext,supplierId,supplierName);
				}else if(response.getState() ==1){
					OffLinePartnerSupplierApplyActivity.actionStart(mContext,supplierId, PartnerSources.FromPhoneSearch);
				}
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/CheckCanViewSupplierDetail",reqMap);
	}


	/**
	 * 获取对话详情列表
	 */
	private  void  requestDynamicDetail(){
		reqMap.clear();
		reqMap.put("senderId",supplierId);
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				// Clearing first makes each load replace the rows. If the content or its list is
				// null, the screen ends up empty rather than keeping old rows.
				dataList.clear();
				GetDynamicReceptionDetailsBean getDynamicReceptionDetailsBean = GsonUtils.getGson().fromJson(result,GetDynamicReceptionDetailsBean.class);
				GetDynamicReceptionDetailsBean.ContentBean contentBean = getDynamicReceptionDetailsBean.getContent();
				if(contentBean!=null){
					List<GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean>resultList = contentBean.getDynamicRecommends();
					if(resultList!=null){
						dataList.addAll(resultList);
					}
				}
				mAdapter.notifyDataSetChanged();
				scrollToBottom();
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/GetDynamicReceptionDetails",reqMap);

	}

	private void scrollToBottom() {
		// Passes the item count, one past the last index (5 for five rows), to move the list to
		// its end so the last entries are in view.
		mListView.setSelection(dataList.size());
	}

}
