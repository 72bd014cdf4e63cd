/*
 * Lets the user pick an SMS template from a pager, or write their own text, and sends it to every
 * marked active customer. initValue binds the adapter to the ViewPager and then starts two
 * requests, one for templates and one for active customers. When the template response preselects
 * a template, holidayTempStatusBean records it and updateVpUi switches the ViewSwitcher between
 * the pager (child 0) and the chosen text (child 1). The "use this template" button, the reset
 * dialog and the edit-screen result all set the same things: the selected position, the displayed
 * child and the button labels. sendSms reads them to build the request, and onDestroyView cancels
 * both pending requests.
 */
package com.hd.ytb.fragments.fragment_sms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
import com.hd.ytb.activitys.activity_sms.SmsSendListActivity;
import com.hd.ytb.adapter.adapter_sms.SmsTempAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_sms.GetActiveCustomers;
import com.hd.ytb.bean.bean_sms.HolidayTempStatusBean;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesRecord;
import com.hd.ytb.bean.bean_sms.SmsTemp;
import com.hd.ytb.bean.bean_sms.SmsTempResponse;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.common.Callback;

public class SmsMaintainCustomerInfoFragment extends BaseFragment implements View.OnClickListener {

	private ViewSwitcher		view_switch;
	private ViewPager			vp_template;
	private CircleIndicator		circleindicator;
	private TextView			txt_select_sms_template;
	private TextView			txt_user_edit;
	private TextView			txt_sms_content;
	/**
	 * Holds the selected template position (-1 for none), whether the server preselected one, and
	 * that template's text. It is created in initView so it exists before any click or response
	 * reaches it.
	 */
	private HolidayTempStatusBean	holidayTempStatusBean;

	private SmsTempAdapter		adapter;
	/**
	 * 控制逻辑的变量
	 */
	private int					selectSmsTempPosition			= -1;				// 记录选择的模板位置

	/**
	 * Filled in place by loadActiveCustomers. Index i in this list pairs with key i in
	 * selectHashMap.
	 */
	private List<GetActiveCustomers.ContentBean.ItemsBean>	activeCustomerList	= new ArrayList<>();

	/**
	 * Maps a customer's list index to whether that customer receives the message.
	 * loadActiveCustomers marks every loaded index true.
	 */
	private HashMap<Integer, Boolean>				selectHashMap				= new HashMap<>();

	/**
	 * Rebuilt from the marked customers on each sendSms call and sent as "items".
	 */
	private List<RequestAddMessagesRecord>		requestAddMessagesRecordList	= new ArrayList<>();

	/**
	 * Every festival group from the template response. Only the group whose name matches the
	 * active_customers string feeds smsTempList.
	 */
	private List<SmsTemp> allSmsTempList = new ArrayList<>();

	/**
	 * 请求绑定 请求码
	 */
	public static final int REQUEST_CUSTOMER = 0;
	/**
	 * Request code for the text editor screen, checked in onActivityResult.
	 */
	public static final int REQUEST_EDIT = 1;
	/** 短信模板 */
	private List<SmsTemp.ContentItemsBean> smsTempList			= new ArrayList<>();

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_maintain_customer_info;
	}

	@Override
	public void initView() {
		holidayTempStatusBean = new HolidayTempStatusBean();
		view_switch = (ViewSwitcher) parentView.findViewById(R.id.view_switch);
		vp_template = (ViewPager) parentView.findViewById(R.id.vp_template);
		circleindicator = (CircleIndicator) parentView.findViewById(R.id.circleindicator);
		txt_sms_content = (TextView) parentView.findViewById(R.id.txt_sms_content);
		txt_select_sms_template = (TextView) parentView.findViewById(R.id.txt_select_sms_template);
		txt_user_edit = (TextView) parentView.findViewById(R.id.txt_user_edit);
	}

	@Override
	public void initEvent() {
		txt_select_sms_template.setOnClickListener(this);
		txt_user_edit.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The adapter shares smsTempList, so getSmsTemp refills that same list and calls
		// notifyDataSetChanged instead of creating a new adapter.
		adapter = new SmsTempAdapter(getActivity(), smsTempList);
		vp_template.setAdapter(adapter);
		// The indicator is attached after the adapter is set, so it reads the pager's page count.
		circleindicator.setViewPager(vp_template);
		getSmsTemp();
		requestCancelable = loadActiveCustomers(activeCustomerList, selectHashMap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_select_group_or_customer:
			Intent intent = new Intent(getActivity(), SmsSendListActivity.class);
			intent.putExtra("customerList", (Serializable) activeCustomerList);
			intent.putExtra("selectMap", selectHashMap);
			startActivityForResult(intent, REQUEST_CUSTOMER);
			break;
		case R.id.txt_select_sms_template:
			selectThisTempClick();
			break;
		case R.id.txt_user_edit:
			userEdit();
			break;
		}
	}

	/**
	 * 选择该模板的操作
	 */
	private void selectThisTempClick() {
		// The button label doubles as state. "Use this template" means the pager is showing; any
		// other label means a choice is active, and a press asks before resetting it.
		if (txt_select_sms_template.getText().toString().equals(getString(R.string.use_this_temp))) {
			txt_select_sms_template.setText(R.string.reset_select_temp);
			txt_user_edit.setText(R.string.user_to_edit);

			if (smsTempList.size() > 0) {
				// The position comes from the page currently in view. For example, if the user
				// swiped to the third page, position 2 is stored and that template's text is
				// copied into txt_sms_content.
				holidayTempStatusBean.setSelectTempPosition(vp_template.getCurrentItem());
				txt_sms_content.setText(smsTempList.get(holidayTempStatusBean.getSelectTempPosition()).getContent());
			}
			view_switch.setDisplayedChild(1);
		} else {
			showResetTempWarnDialog();
		}
	}

	/**
	 * 显示重新选择模板的提示框
	 */
	private void showResetTempWarnDialog() {
		FilletWarnDialog filletWarnDialog = new FilletWarnDialog(getActivity());
		filletWarnDialog.setTitle(getString(R.string.reset_temp_warn_text));
		filletWarnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
			@Override
			public void positiveClick() {
				// Only the positive button resets; the negative button leaves the current choice
				// in place.
				resetTempUi();
			}

			@Override
			public void negativeClick() {

			}
		});
		filletWarnDialog.show();
	}

	private void resetTempUi() {
		// With position -1 and the text cleared, a later sendSms falls back to the first template.
		holidayTempStatusBean.setSelectTempPosition(-1);
		view_switch.setDisplayedChild(0);
		txt_select_sms_template.setText(R.string.use_this_temp);
		txt_user_edit.setText(R.string.user_to_edit);
		txt_sms_content.setText("");
	}

	private void userEdit() {
		// Passes the current text so the editor starts from it. The edited text returns through
		// onActivityResult with REQUEST_EDIT.
		SmsCustomerEditActivity.actionStart(this, txt_sms_content.getText().toString(), REQUEST_EDIT);
	}

	/**
	 * 发送短信
	 */
	public void sendSms() {
		requestAddMessagesRecordList.clear();
		// 如果没有选择列表，直接return
		for (int i = 0; i < activeCustomerList.size(); i++) {
			// Adds one record per marked index, copying that customer's company, customer id and
			// phone number.
			if (selectHashMap.get(i)) {
				GetActiveCustomers.ContentBean.ItemsBean customer = activeCustomerList.get(i);
				RequestAddMessagesRecord messagesRecord = new RequestAddMessagesRecord();
				messagesRecord.setCompanyId(customer.getCompanyId());
				messagesRecord.setCustomerId(customer.getCustomerId());
				messagesRecord.setPhoneNumber(customer.getPhoneNumber());
				requestAddMessagesRecordList.add(messagesRecord);
			}
		}
		// Stops before showing any progress dialog when no customer is marked.
		if (requestAddMessagesRecordList.size() <= 0) {
			Tst.showShort(getActivity(), "请至少选择一个客户");
			return;
		}
		// 如果所选模板位置为-1并且txt_sms_content没有改变过，默认第一个
		String smsContent = txt_sms_content.getText().toString();
		// The template picked with "use this template" (or preset by the server), -1 for none.
		selectSmsTempPosition = holidayTempStatusBean.getSelectTempPosition();
		// Falls back when nothing is chosen and no text is shown. In that case position 0 is used
		// and its content becomes the message. If no templates are loaded, the user is told to
		// write their own and nothing is sent.
		if (selectSmsTempPosition == -1 && TextUtils.isEmpty(smsContent)) {
			selectSmsTempPosition = 0;
			if (smsTempList.size() <= 0) {
				Tst.showShort(getActivity(), "当前没有模板,请自行编辑");
				return;
			}
			smsContent = smsTempList.get(selectSmsTempPosition).getContent();
		}
		DialogUtil.showProgressDialog(getActivity());
		// 添加参数
		HashMap<String, Object> paramsMap = new HashMap<>();
		// The template id is sent only for a real position. Edited text, which leaves the position
		// at -1, goes out as content alone.
		if (selectSmsTempPosition >= 0) {
			paramsMap.put("messageTemplateId", smsTempList.get(selectSmsTempPosition).getId());
		}
		paramsMap.put("content", smsContent);			// 短信内容
		paramsMap.put("sendTime", 0);			// 发送时间
		// The count always equals the number of records in "items".
		paramsMap.put("MessagesCount", requestAddMessagesRecordList.size());			// 发送数量
		paramsMap.put("messageType", 3);
		paramsMap.put("SendStatus", 1);			// 发送状态
		paramsMap.put("items", requestAddMessagesRecordList);			// 发送列表

		requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Response response = GsonUtils.getGson().fromJson(result, Response.class);
				// On success the host activity reports RESULT_OK to its caller and closes. Any
				// other reply leaves the screen open with a failure toast.
				if (response != null && response.isIsSucceeded()) {
					Tst.showShort(getActivity(), getString(R.string.send_success));
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				} else {
					Tst.showShort(getActivity(), getString(R.string.send_fail));
				}
			}

			@Override
			public void onError(String result) {
				super.onError(result);
			}
		}, "api/Messages/AddActiveMessages", paramsMap);
	}

	/**
	 * Fills the list with the active customers the send goes to, every one of them marked in the
	 * map; both upkeep screens load them so.
	 */
	static Callback.Cancelable loadActiveCustomers(final List<GetActiveCustomers.ContentBean.ItemsBean> customers,
			final HashMap<Integer, Boolean> marks) {
		// The lists are changed only on a successful reply. They are cleared first, so repeated
		// calls do not duplicate entries. A failed or unparsable reply leaves them as they were.
		return XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				GetActiveCustomers getActiveCustomers = GsonUtils.getGson().fromJson(result, GetActiveCustomers.class);
				if (getActiveCustomers != null && getActiveCustomers.isIsSucceeded()) {
					customers.clear();
					marks.clear();
					customers.addAll(getActiveCustomers.getContent().getItems());
					for (int i = 0; i < customers.size(); i++) {
						marks.put(i, true);
					}
				}
			}

			// No progress dialog is shown for this request, so there is nothing to dismiss.
			@Override
			public void onFinished() {
			}
		}, "api/Messages/GetActiveCustomers", new HashMap<String, Object>());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Edited text counts as the chosen message, as on the other SMS screens.
		if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
			// Resetting the position makes sendSms send the edited text without a template id.
			holidayTempStatusBean.setSelectTempPosition(-1);
			view_switch.setDisplayedChild(1);
			txt_sms_content.setText(data.getStringExtra("smsContent"));
			txt_select_sms_template.setText(R.string.reset_select_temp);
			txt_user_edit.setText(R.string.back_to_edit);
		}
	}

	/**
	 * 获取短信模板
	 */
	public void getSmsTemp() {
		// The dialog is dismissed in onFinished, whether the request succeeds or fails.
		DialogUtil.showProgressDialog(getActivity());
		HashMap<String, Object> hashMap = new HashMap<>();
		smsTempCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				SmsTempResponse response = GsonUtils.getGson().fromJson(result, SmsTempResponse.class);
				if (null != response && response.isIsSucceeded()) {
					allSmsTempList.clear();
					smsTempList.clear();

					allSmsTempList.addAll(response.getContent().getFestivalItems());

					for (int i = 0; i < allSmsTempList.size(); i++) {
						// Only the first group matching the active-customers name is used; the
						// break skips any later group.
						if (allSmsTempList.get(i).getFestival().equals(getString(R.string.active_customers))) {
							holidayTempStatusBean.setChecked(allSmsTempList.get(i).isSelected());

							smsTempList.addAll(allSmsTempList.get(i).getContentItems());
							for (int j = 0; j < smsTempList.size(); j++) {
								// If several templates are flagged as selected, the last one wins,
								// because this loop does not stop at the first.
								if (smsTempList.get(j).isSelected()) {
									holidayTempStatusBean.setSelectTempPosition(j);
									holidayTempStatusBean.setSelectTemp(true);
									holidayTempStatusBean.setSelectSmsContent(smsTempList.get(j).getContent());
								}
							}
							// Refreshes the pager after smsTempList was refilled in place.
							vp_template.getAdapter().notifyDataSetChanged();
							break;
						}
					}
					// 更新Vp的ui
					updateVpUi();
				} else {
					Lg.e_debug("getTopUpType", "获取短信模板失败");
				}
			}

			@Override
			public void onError(String result) {
				super.onError(result);
			}
		}, "api/Messages/GetMessageTemplate", hashMap);
	}

	/**
	 * 更新Vp的ui
	 */
	private void updateVpUi() {
		// A server-preselected template opens straight on its text with the reset and back-to-edit
		// labels; otherwise the pager is shown for choosing.
		if (holidayTempStatusBean.isSelectTemp()) {
			txt_select_sms_template.setText(R.string.reset_select_temp);
			txt_user_edit.setText(R.string.back_to_edit);
			txt_sms_content.setText(holidayTempStatusBean.getSelectSmsContent());
			view_switch.setDisplayedChild(1);
		} else {
			view_switch.setDisplayedChild(0);
			txt_select_sms_template.setText(R.string.use_this_temp);
			txt_user_edit.setText(R.string.user_to_edit);
		}
	}

	private Callback.Cancelable requestCancelable;
	private Callback.Cancelable smsTempCancelable;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending requests are cancelled when the view goes away, so their callbacks do not run
		// against destroyed views.
		if (null != requestCancelable && !requestCancelable.isCancelled()) {
			requestCancelable.cancel();
		}
		if (null != smsTempCancelable && !smsTempCancelable.isCancelled()) {
			smsTempCancelable.cancel();
		}
	}
}
