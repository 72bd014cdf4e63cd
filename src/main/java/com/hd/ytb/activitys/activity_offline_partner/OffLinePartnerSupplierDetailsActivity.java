/*
 * Shows one supplier's details and lets the user edit its remark name and description or delete
 * it. The supplier id and name arrive in the launching Intent. Each time the screen resumes it
 * posts that id to the detail endpoint, caches the returned content in contentBean and fills the
 * views. The remark and description edits each post the edited field together with the other
 * field's cached value, then write the saved value back into contentBean. Deleting is reached from
 * a drop-down popup under the title detail icon and then a confirm dialog, and ends the activity
 * with RESULT_OK on success.
 */
package com.hd.ytb.activitys.activity_offline_partner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierFriendDetailBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CallUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述	      ${供应商详情}
 */
public class OffLinePartnerSupplierDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code passed to startActivityForResult by actionStartForConversation; the caller
	 * compares against it to recognise the RESULT_OK set after a successful delete.
	 */
	public static int REQUEST_CODE = 0x3501;

	//上一个页面传递过来的供应商账号Id
	private String supplierId;
	/**
	 * Screen density used to turn the popup's dp sizes and offsets into pixels; set at the start
	 * of initView, before initPopupMenu reads it.
	 */
	private float density;

	//对外营业名称
	private String supplierName;
	private GetSupplierFriendDetailBean getSupplierFriendDetailBean;
	/**
	 * Content of the last successful detail fetch. It stays null until then, and the modify
	 * requests only copy or update the other field when it is non-null.
	 */
	private GetSupplierFriendDetailBean.ContentBean contentBean;

	//title
	private ImageView title_back;
	private TextView title_text;
	private ImageView title_detail;

	//头部信息
	private ImageView img_avatar;
	private TextView text_name;
	private TextView text_company;
	private EditText text_remark;
	private ImageView btn_remark;
	private TextView text_phone;
	private ImageView btn_call;
	private TextView text_address;
	private EditText text_desc;
	private ImageView btn_desc;

	//删除控制
	private LinearLayout deleteClick;
	private PopupWindow popupDelete;

	/**
	 * Shared parameter map for every request in this screen; each request method clears and
	 * refills it, so it only ever holds the parameters of the most recent call.
	 */
	private Map<String, String> reqMap = new HashMap<>();

	public static void actionStart(Context context, String supplierId, String supplierName) {
		Intent intent = new Intent(context, OffLinePartnerSupplierDetailsActivity.class);
		intent.putExtra("supplierId", supplierId);
		intent.putExtra("supplierName", supplierName);
		context.startActivity(intent);
	}

	/**
	 * Same launch as actionStart, but with startActivityForResult so the caller receives RESULT_OK
	 * after the supplier is deleted here; actionStart delivers no result.
	 */
	public static void actionStartForConversation(Activity activity, String supplierId, String supplierName) {
		Intent intent = new Intent(activity, OffLinePartnerSupplierDetailsActivity.class);
		intent.putExtra("supplierId", supplierId);
		intent.putExtra("supplierName", supplierName);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.offline_partner_supplier_details;
	}

	@Override
	public void initView() {
		density = MyApp.getScreenDensity();
		// Must run before initPageAttribute, which shows supplierName in text_name as a
		// placeholder until the fetched name replaces it.
		initPassData();
		initTitle();
		initPageAttribute();
		initPopupMenu();
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initValue() {
		ImageUtils.loadImageCircle(mContext, R.drawable.image6, img_avatar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume rather than once, so the page reloads whenever the user
		// returns to it.
		requestSupplierDetail();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 描述 ${点击事件}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.partner_customer_details_remark_modify:
				//供应商备注
				EditStateUtils.editClick(mContext, text_remark, btn_remark, new EditStateUtils.OnEditStateCloseListener() {
					@Override
					public void onEditStateClosed(String content) {
						requestModifyRemarkName(content);
					}
				});
				break;
			case R.id.partner_customer_details_call:
				//拨号
				CallUtils.callByDial(mContext, text_phone);
				break;
			case R.id.partner_customer_details_describe_modify:
				//供应商描述
				EditStateUtils.editClick(mContext, text_desc, btn_desc, new EditStateUtils.OnEditStateCloseListener() {
					@Override
					public void onEditStateClosed(String content) {
						requestModifyDescribe(content);
					}
				});
				break;
			case R.id.partner_select_popup:
				//弹出删除提示框
				showDeleteDialog();
				// The confirm dialog is opened first and the popup menu is then closed, so only
				// the dialog stays on screen.
				popupDelete.dismiss();
				break;
			case R.id.image_title_back:
				finish();
				break;
			case R.id.image_title_detail:
				//popupMenu
				popupDelete.showAsDropDown(title_detail, (int) (-90f * density),
						(int) (10f * density));
				break;
		}
	}

	private void initPassData() {
		supplierId = getIntent().getStringExtra("supplierId");
		supplierName = getIntent().getStringExtra("supplierName");
	}

	/**
	 * 描述 ${头部控件初始化}
	 */
	private void initTitle() {
		title_back = (ImageView) findViewById(R.id.image_title_back);
		title_text = (TextView) findViewById(R.id.text_product_title);
		title_detail = (ImageView) findViewById(R.id.image_title_detail);

		title_back.setOnClickListener(this);
		title_detail.setOnClickListener(this);

		title_text.setText("供应商详情");
	}

	/**
	 * 描述 ${popupMenu的初始化}
	 */
	private void initPopupMenu() {
		View popupDeleteView = LayoutInflater.from(this)
				.inflate(R.layout.offline_partner_select_popup, null);
		// Popup is 120 by 45 dp, for example 240 by 90 px at density 2.0; the trailing true makes
		// it focusable.
		popupDelete = new PopupWindow(popupDeleteView, (int) (120 * density),
				(int) (45 * density), true);
		popupDelete.setFocusable(true);
		popupDelete.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable, which lets taps outside
		// the popup dismiss it.
		popupDelete.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		deleteClick = (LinearLayout) popupDeleteView.findViewById(R.id.partner_select_popup);
		deleteClick.setOnClickListener(this);
	}

	/**
	 * 描述 ${初始化页面的内容}
	 */
	private void initPageAttribute() {
		img_avatar = (ImageView) findViewById(R.id.partner_customer_details_avatar);
		text_name = (TextView) findViewById(R.id.partner_customer_details_name);
		text_company = (TextView) findViewById(R.id.partner_customer_details_company);
		text_remark = (EditText) findViewById(R.id.partner_customer_details_remark);
		btn_remark = (ImageView) findViewById(R.id.partner_customer_details_remark_modify);
		text_phone = (TextView) findViewById(R.id.partner_customer_details_phone);
		btn_call = (ImageView) findViewById(R.id.partner_customer_details_call);
		text_address = (TextView) findViewById(R.id.partner_customer_details_address);
		text_desc = (EditText) findViewById(R.id.partner_customer_details_describe);
		btn_desc = (ImageView) findViewById(R.id.partner_customer_details_describe_modify);
		text_name.setText(supplierName);

		btn_call.setOnClickListener(this);
		btn_remark.setOnClickListener(this);
		btn_desc.setOnClickListener(this);

		// The same save paths as the edit buttons, triggered by the keyboard's done action on the
		// remark and description fields.
		EditStateUtils.setEditActionDoneListener(mContext, text_remark,
				new EditStateUtils.OnEditStateCloseListener() {

					@Override
					public void onEditStateClosed(String content) {
						requestModifyRemarkName(content);
					}
				});


		EditStateUtils.setEditActionDoneListener(mContext, text_desc,
				new EditStateUtils.OnEditStateCloseListener() {

					@Override
					public void onEditStateClosed(String content) {
						requestModifyDescribe(content);
					}
				});
	}

	/**
	 * 描述 ${显示删除提示框}
	 */
	private void showDeleteDialog() {
		FilletWarnDialog filletWarnDialog = new FilletWarnDialog(OffLinePartnerSupplierDetailsActivity.this);
		// The dialog title is chosen by whether the current staff member has Store authority;
		// either way, confirming runs the same delete request.
		if (StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
			filletWarnDialog.setTitle(getString(R.string.delete_supplier));
		} else {
			filletWarnDialog.setTitle(getString(R.string.partner_prompt_delete_supplier));
		}
		filletWarnDialog.setOnDialogButtonClickListener(new FilletWarnDialog
				.OnDialogButtonClickListener() {
			@Override
			public void negativeClick() {
			}

			@Override
			public void positiveClick() {
				requestDeleteSupplier();
			}
		});
		filletWarnDialog.show();
	}

	/*[-----------------------------------地址请求区开始----------------------------------]*/

	/**
	 * 描述 ${获取供应商详情}
	 */
	private void requestSupplierDetail() {
		reqMap.clear();
		reqMap.put("supplierId", supplierId);
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String msg) {
				getSupplierFriendDetailBean = new Gson().fromJson(msg, GetSupplierFriendDetailBean
						.class);
				contentBean = getSupplierFriendDetailBean.getContent();
				// When the response has no content, the views keep whatever they already show,
				// such as the name passed in the Intent.
				if (contentBean != null) {
					loadData();
				}
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onFinished() {
				// Runs after success or error, so the fetch dialog is always closed.
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/GetSupplierFriendDetail", reqMap);
	}

	/**
	 * 描述 ${显示数据}
	 */
	private void loadData() {
		ImageUtils.loadImageCircleWithDefault(mContext, img_avatar, contentBean.getHeadIcon());
		text_name.setText(contentBean.getName());
		text_company.setText(contentBean.getCompanyName());
		text_remark.setText(contentBean.getRemarkName());
		text_phone.setText(contentBean.getPhoneNumber());
		text_address.setText(contentBean.getAddreess());
		text_desc.setText(contentBean.getRemark());
	}

	/**
	 * 描述 ${修改供应商备注}
	 */
	private void requestModifyRemarkName(final String remarkName) {
		reqMap.clear();
		reqMap.put("supplierId", supplierId);
		reqMap.put("remarkName", remarkName);
		if (contentBean != null) {
			// The remark is sent along with the new remark name, taken from the cached content;
			// before the first successful fetch only supplierId and remarkName are sent.
			reqMap.put("remark", contentBean.getRemark());
		}
		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String msg) {
				Response response = GsonUtils.getGson().fromJson(msg, Response.class);
				// A state of 0 counts as success; any other state or a transport error shows the
				// failure mark and leaves the field open for editing.
				if (0 == response.getState()) {
					CheckMarDialogUtils.showCheck(mContext, true);
					// Kept so that saving the description next sends this name, not the old one.
					if (contentBean != null) {
						contentBean.setRemarkName(remarkName);
					}
					EditStateUtils.closeEditState(mContext, text_remark, btn_remark);
				} else {
					CheckMarDialogUtils.showCheck(mContext, false);
					EditStateUtils.openEditState(mContext, text_remark, btn_remark);
				}
			}

			@Override
			public void onError(String msg) {
				CheckMarDialogUtils.showCheck(mContext, false);
				EditStateUtils.openEditState(mContext, text_remark, btn_remark);
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/ModifySupplierFriendRemarkName", reqMap);
	}


	/**
	 * 描述 ${修改供应商描述}
	 */
	private void requestModifyDescribe(final String remark) {
		reqMap.clear();
		reqMap.put("supplierId", supplierId);
		if (contentBean != null) {
			// Mirrors requestModifyRemarkName: the cached remark name is sent so that it is
			// submitted unchanged alongside the new description.
			reqMap.put("remarkName", contentBean.getRemarkName());
		}
		reqMap.put("remark", remark);
		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String msg) {
				Lg.e(msg);
				Response response = GsonUtils.getGson().fromJson(msg, Response.class);
				if (0 == response.getState()) {
					// Kept so that saving the remark name next sends this description.
					if (contentBean != null) {
						contentBean.setRemark(remark);
					}
					EditStateUtils.closeEditState(mContext, text_desc, btn_desc);
					CheckMarDialogUtils.showCheck(mContext, true);
				} else {
					CheckMarDialogUtils.showCheck(mContext, false);
					EditStateUtils.openEditState(mContext, text_desc, btn_desc);
				}
			}

			@Override
			public void onError(String msg) {
				CheckMarDialogUtils.showCheck(mContext, false);
				EditStateUtils.openEditState(mContext, text_desc, btn_desc);
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/ModifySupplierFriendRemark", reqMap);
	}

	/**
	 * 描述 ${删除供应商}
	 */
	private void requestDeleteSupplier() {
		reqMap.clear();
		reqMap.put("supplierId", supplierId);
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String msg) {
				Response response = GsonUtils.getGson().fromJson(msg, Response.class);
				if (0 == response.getState()) {
					CheckMarDialogUtils.showCheck(mContext, true);
					// Sets RESULT_OK before finishing so a caller that used
					// actionStartForConversation learns the supplier is gone.
					setResult(RESULT_OK);
					finish();
				} else {
					CheckMarDialogUtils.showCheck(mContext, false);
				}
			}

			@Override
			public void onError(String msg) {
				CheckMarDialogUtils.showCheck(mContext, false);
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/DeleteSupplierFriend", reqMap);
	}

	/*[-----------------------------------地址请求区结束----------------------------------]*/
}
