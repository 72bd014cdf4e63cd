/*
 * Sends one free-text SMS at once to customers or groups chosen on another screen. The selection
 * screen returns a RequestAddMessagesBean that replaces messagesBean, and the edit screen returns
 * the text shown in txt_sms_content. sendSms counts recipients with getCustomerSize, checks that
 * text is present, writes content and count into that same bean and posts it. onDestroyView
 * cancels a pending send.
 */
package com.hd.ytb.fragments.fragment_sms;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupAndAtlasesUtils;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesBean;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesGroup;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Tst;

import org.xutils.common.Callback;

public class SmsNowSendFragment extends BaseFragment implements View.OnClickListener {

	private TextView				txt_select_group_or_customer;
	private TextView				txt_select_result;
	private TextView				txt_sms_content;
	private TextView				txt_edit_text;
	/**
	 * Starts empty and is handed to the selection screen. Each successful selection result
	 * replaces it.
	 */
	private RequestAddMessagesBean	messagesBean = new RequestAddMessagesBean();

	public static final int REQUEST_EDIT_SMS = 0;	// 选择 编辑短信
	public static final int REQUEST_SELECT_CUSTOMER = 1;	// 选择 选择客户
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_sms_now_send;
	}
	@Override
	public void initView() {
		txt_select_result = (TextView) parentView.findViewById(R.id.txt_select_result);
		txt_select_group_or_customer = (TextView) parentView.findViewById(R.id.txt_select_group_or_customer);
		txt_sms_content = (TextView) parentView.findViewById(R.id.txt_sms_content);
		txt_edit_text = (TextView) parentView.findViewById(R.id.txt_edit_text);
	}

	@Override
	public void initEvent() {
		txt_select_group_or_customer.setOnClickListener(this);
		txt_edit_text.setOnClickListener(this);
		// Both the edit label and the content view open the same editor.
		txt_sms_content.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_select_group_or_customer:
			go2SelectCustomer();
			break;
		case R.id.txt_edit_text:
			go2EditMsg();
			break;
		case R.id.txt_sms_content:
			go2EditMsg();
			break;
		}
	}

	/**
	 * 选择编辑短信
	 */
	private void go2EditMsg() {
		// The editor starts from the text currently shown.
		SmsCustomerEditActivity.actionStart(this, txt_sms_content.getText().toString(), REQUEST_EDIT_SMS);
	}

	/**
	 * 选择相应的客户
	 */
	private void go2SelectCustomer() {
		// Hands over the current bean along with the request code that onActivityResult checks.
		SelectGroupActivity.actionStartForSelect(this, messagesBean, REQUEST_SELECT_CUSTOMER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_EDIT_SMS:
			if (resultCode == Activity.RESULT_OK) {
				String smsContent = data.getStringExtra("smsContent");
				txt_sms_content.setText(smsContent);
				txt_edit_text.setText(R.string.back_to_edit);
			}
			break;
		case REQUEST_SELECT_CUSTOMER:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The whole bean is replaced by the returned one, not merged with it.
				messagesBean = (RequestAddMessagesBean) data.getSerializableExtra("select_customer_list");

				// The summary text comes from the SelectGroupAndAtlasesUtils singleton, not from
				// the returned bean.
				txt_select_result.setText(SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerText2Sms());
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取客户数量
	 */
	private int getCustomerSize() {
		int customerSize = 0;
		// Customers picked directly take precedence. Only when there are none are group members
		// summed; for example, two groups of 3 and 5 give 8. Null groups and null member lists are
		// skipped.
		if (messagesBean.getCustomers() == null || messagesBean.getCustomers().size() == 0) {
			if (messagesBean.getItems() != null) {
				for (int i = 0; i < messagesBean.getItems().size(); i++) {
					RequestAddMessagesGroup requestGroup = messagesBean.getItems().get(i);
					if (requestGroup != null) {
						if (requestGroup.getCustomers() != null) {
							customerSize = customerSize + requestGroup.getCustomers().size();
						}
					}
				}
			}
		} else {
			customerSize = messagesBean.getCustomers().size();
		}
		return customerSize;
	}

	/**
	 * 读取文本内容，发送短信
	 */
	public void sendSms() {
		// With zero recipients the method returns before any progress dialog or request.
		int customerSize = getCustomerSize();
		if (customerSize <= 0) {
			Tst.showShort(getActivity(), "请至少选择一个客户");
			return;
		}

		// 判断短信内容是否为空
		if (TextUtils.isEmpty(txt_sms_content.getText().toString())) {
			Tst.showShort(getActivity(), "短信内容不许为空");
			return;
		}
		DialogUtil.showProgressDialog(getActivity());

		// 添加短信内容参数
		messagesBean.setContent(txt_sms_content.getText().toString());
		// Content and count are written just before posting, so the bean sent matches what is on
		// screen.
		messagesBean.setMessagesCount(customerSize);

		requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Response response = GsonUtils.getGson().fromJson(result, Response.class);
				if (response != null && response.isIsSucceeded()) {
					Tst.showShort(getActivity(), getString(R.string.send_success));
					// On success the host activity reports RESULT_OK and closes. Any other reply
					// keeps the screen open with a failure toast.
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
		}, "api/Messages/AddInstantlyMessages", messagesBean);
	}

	private Callback.Cancelable requestCancelable;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a send still in flight when the view is destroyed.
		if (null != requestCancelable && !requestCancelable.isCancelled()) {
			requestCancelable.cancel();
		}
	}
}
