/*
 * Lets the user pick a one-key maintenance mode, choose an SMS message from a template carousel or
 * edit it in another screen, and send it to the selected active customers. initValue hands the
 * shared smsTempList to the pager adapter, starts the template fetch, and loads customers with
 * their selection map through SmsMaintainCustomerInfoFragment.loadActiveCustomers.
 * holidayTempStatusBean carries the chosen template position, where -1 means no template; the
 * server fetch, the use-this-template button, the reset dialog and the edit result all write it.
 * The ViewSwitcher shows the carousel as child 0 and the chosen text as child 1. sendSms reads
 * that state and the selection map, posts one request, and finishes the host activity on success.
 */
package com.hd.ytb.fragments.fragment_sms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.common.Callback;

public class SmsOneMaintainFragment extends BaseFragment implements View.OnClickListener {

    private TextView txt_user_edit;
    /**
     * Holds MAINTAIN_TYPE_ALL_NO_READ or MAINTAIN_TYPE_ALL_NO_SEND; initValue sets it to the
     * unread mode through allNoReadClick.
     */
    private int maintain_type;
    private LinearLayout llayout_all_not_read, llayout_all_not_send;
    private ImageView img_all_not_read, img_all_not_send;
    private TextView txt_sms_content,txt_select_sms_template;
    private ViewSwitcher view_switch;
    private ViewPager vp_template;
    private CircleIndicator circleindicator;
    private SmsTempAdapter adapter;
    /**
     * Working copy taken from holidayTempStatusBean inside sendSms; -1 means the message is not
     * tied to a template.
     */
    private int selectSmsTempPosition = -1;
    /**
     * Filled asynchronously by loadActiveCustomers; sendSms matches its indexes against
     * selectHashMap.
     */
    private List<GetActiveCustomers.ContentBean.ItemsBean> activeCustomerList = new ArrayList<>();
    private int icon_checked, icon_notchecked;
    /**
     * Maps an index in activeCustomerList to whether that customer is chosen for sending.
     */
    private HashMap<Integer, Boolean> selectHashMap = new HashMap<>();
    /**
     * Rebuilt from scratch on every send, so repeated taps never accumulate duplicate recipients.
     */
    private List<RequestAddMessagesRecord> requestAddMessagesRecordList = new ArrayList<>();
    /**
     * Every festival group returned by the server; only the active-customer group's items are
     * copied into smsTempList.
     */
    private List<SmsTemp> allSmsTempList = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in initValue, so getSmsTemp clears and refills
     * it in place and then notifies the adapter.
     */
    private List<SmsTemp.ContentItemsBean> smsTempList = new ArrayList<>();
    public static final int MAINTAIN_TYPE_ALL_NO_READ = 0;//全部未读
    public static final int MAINTAIN_TYPE_ALL_NO_SEND = 1;//全部未发
    public static final int REQUEST_CUSTOMER = 0;
    public static final int REQUEST_EDIT = 1;
    private TextView txt_all_not_read_count, txt_all_not_send_count;
    /**
     * First holds the customer load, later the send request; onDestroyView cancels whichever is
     * still pending.
     */
    private Callback.Cancelable requestCancelable;
    private Callback.Cancelable smsTempCancelable;
    /**
     * Shared selection state read by sendSms and updateVpUi.
     */
    private HolidayTempStatusBean holidayTempStatusBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_onekey_maintain;
    }

    @Override
    public void initView() {
        // Drawable IDs used to toggle the two mode rows like radio buttons.
        icon_checked = R.drawable.icon_sms_recharge_checked;
        icon_notchecked = R.drawable.icon_sms_recharge_notchecked;
        holidayTempStatusBean = new HolidayTempStatusBean();
        llayout_all_not_read = (LinearLayout) parentView.findViewById(R.id.llayout_all_not_read);
        img_all_not_read = (ImageView) parentView.findViewById(R.id.img_all_not_read);
        txt_all_not_read_count = (TextView) parentView.findViewById(R.id.txt_all_not_read_count);
        llayout_all_not_send = (LinearLayout) parentView.findViewById(R.id.llayout_all_not_send);
        img_all_not_send = (ImageView) parentView.findViewById(R.id.img_all_not_send);
        txt_all_not_send_count = (TextView) parentView.findViewById(R.id.txt_all_not_send_count);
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
        llayout_all_not_read.setOnClickListener(this);
        llayout_all_not_send.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        adapter = new SmsTempAdapter(getActivity(), smsTempList);
        vp_template.setAdapter(adapter);
        circleindicator.setViewPager(vp_template);
        // Both calls return immediately; the template list and customer list fill in later through
        // their callbacks.
        getSmsTemp();
        requestCancelable = SmsMaintainCustomerInfoFragment.loadActiveCustomers(activeCustomerList, selectHashMap);
        // Starts in the all-unread mode with its icon checked.
        allNoReadClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_all_not_read:
                allNoReadClick();
                break;
            case R.id.llayout_all_not_send:
                allNoSendClick();
                break;
            case R.id.txt_select_sms_template:
                selectThisTempClick();
                break;
            case R.id.txt_user_edit:
                userEdit();
                break;
        }
    }

    /*点击了 全部未读*/
    private void allNoReadClick() {
        // Only the mode field and icons change here; no request is sent.
        maintain_type = MAINTAIN_TYPE_ALL_NO_READ;

        img_all_not_read.setImageResource(icon_checked);
        img_all_not_send.setImageResource(icon_notchecked);
    }

    /*点击了 全部未发*/
    private void allNoSendClick() {
        maintain_type = MAINTAIN_TYPE_ALL_NO_SEND;
        img_all_not_read.setImageResource(icon_notchecked);
        img_all_not_send.setImageResource(icon_checked);
    }

    /*使用此模板按钮*/
    private void selectThisTempClick() {
        // The button's text doubles as state: while it reads use-this-template nothing is chosen
        // yet, otherwise a tap means reset and asks for confirmation.
        if (txt_select_sms_template.getText().toString().equals(getString(R.string.use_this_temp))) {
            txt_select_sms_template.setText(R.string.reset_select_temp);
            txt_user_edit.setText(R.string.user_to_edit);
            // With an empty list the view still switches but the content text is left unchanged.
            if (smsTempList.size() > 0) {
                // Takes the page currently visible; for example, with the carousel on its third
                // page the position becomes 2 and that item's content is shown.
                holidayTempStatusBean.setSelectTempPosition(vp_template.getCurrentItem());
                txt_sms_content.setText(smsTempList.get(holidayTempStatusBean.getSelectTempPosition()).getContent());
            }
            // Child 1 shows the chosen text instead of the carousel.
            view_switch.setDisplayedChild(1);
        } else {
            showResetTempWarnDialog();
        }
    }

    /*重置模板警告*/
    private void showResetTempWarnDialog() {
        FilletWarnDialog filletWarnDialog = new FilletWarnDialog(getActivity());
        filletWarnDialog.setTitle(getString(R.string.reset_temp_warn_text));
        filletWarnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Only the positive button resets; the negative callback does nothing beyond the
                // dialog's own handling.
                resetTempUi();
            }

            @Override
            public void negativeClick() {

            }
        });
        filletWarnDialog.show();
    }

    /*点击“确定”重置模板Ui*/
    private void resetTempUi() {
        // Together with the cleared text below, -1 makes sendSms fall back to the first template.
        holidayTempStatusBean.setSelectTempPosition(-1);
        view_switch.setDisplayedChild(0);
        txt_select_sms_template.setText(R.string.use_this_temp);
        txt_user_edit.setText(R.string.user_to_edit);
        txt_sms_content.setText("");
    }

    /*用户编辑*/
    private void userEdit() {
        // Passes the current text as the starting point; the edited text comes back through
        // onActivityResult under REQUEST_EDIT.
        SmsCustomerEditActivity.actionStart(this, txt_sms_content.getText().toString(), REQUEST_EDIT);
    }

    /*点击 发送*/
    public void sendSms() {
        // Collects one record per chosen customer, copying company ID, customer ID and phone
        // number.
        requestAddMessagesRecordList.clear();
        for (int i = 0; i < activeCustomerList.size(); i++) {
            if (selectHashMap.get(i)) {
                GetActiveCustomers.ContentBean.ItemsBean customer = activeCustomerList.get(i);
                RequestAddMessagesRecord requestAddMessagesRecord = new RequestAddMessagesRecord();
                requestAddMessagesRecord.setCompanyId(customer.getCompanyId());
                requestAddMessagesRecord.setCustomerId(customer.getCustomerId());
                requestAddMessagesRecord.setPhoneNumber(customer.getPhoneNumber());
                requestAddMessagesRecordList.add(requestAddMessagesRecord);
            }
        }
        // Stops with a toast when no customer is chosen, before any dialog or request.
        if (requestAddMessagesRecordList.size() <= 0) {
            Tst.showShort(getActivity(), "请至少选择一个客户");
            return;
        }

        String lastSmsContent = txt_sms_content.getText().toString();
        // The template picked with "use this template" (or preset by the server), -1 for none.
        selectSmsTempPosition = holidayTempStatusBean.getSelectTempPosition();
        // No template and no text falls back to the first template; for example, with three
        // templates and an untouched screen, position 0 is used and both its ID and content are
        // sent.
        if (selectSmsTempPosition == -1 && TextUtils.isEmpty(lastSmsContent)) {
            if (smsTempList.size() <= 0) {
                Tst.showShort(getActivity(), "当前没有模板,请自行编辑");
                return;
            }
            selectSmsTempPosition = 0;
            lastSmsContent = smsTempList.get(selectSmsTempPosition).getContent();
        }
        DialogUtil.showProgressDialog(getActivity());
        HashMap<String, Object> hashMap = new HashMap<>();
        // The template ID is added only for a real position; edited text arrives with -1 and sends
        // content alone.
        if (selectSmsTempPosition >= 0) {
            hashMap.put("messageTemplateId", smsTempList.get(selectSmsTempPosition).getId());
        }
        hashMap.put("content", lastSmsContent);
        // sendTime, messageType and SendStatus are fixed values sent with every request;
        // MessagesCount equals the number of records in items.
        hashMap.put("sendTime", 0);
        hashMap.put("MessagesCount", requestAddMessagesRecordList.size());
        hashMap.put("messageType", 3);
        hashMap.put("SendStatus", 1);
        hashMap.put("items", requestAddMessagesRecordList);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                // Runs after success or error, so the progress dialog opened above always closes.
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // A null parse result or a failed flag both end in the failure toast and keep the
                // screen open.
                if (response != null && response.isIsSucceeded()) {
                    Tst.showShort(getActivity(), getString(R.string.send_success));
                    // Reports RESULT_OK to whatever started the host activity, then closes it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    Tst.showShort(getActivity(), getString(R.string.send_fail));
                }
            }

            @Override
            public void onError(String result) {
                // Error handling is left to the base listener; the dialog is closed in onFinished.
                super.onError(result);
            }
        }, "api/Messages/AddActiveMessages", hashMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edited text counts as the chosen message, as on the other SMS screens.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            // Dropping the template position means the send carries no messageTemplateId, and the
            // text comes from the returned smsContent extra.
            holidayTempStatusBean.setSelectTempPosition(-1);
            view_switch.setDisplayedChild(1);
            txt_sms_content.setText(data.getStringExtra("smsContent"));
            txt_select_sms_template.setText(R.string.reset_select_temp);
            // Labels switch to the reset and back-to-edit forms so the next button tap resets
            // rather than re-selects.
            txt_user_edit.setText(R.string.back_to_edit);
        }
    }

    /*获取短信模板*/
    public void getSmsTemp() {
        // Dismissed in onFinished whatever the outcome.
        DialogUtil.showProgressDialog(getActivity());
        // The template request carries no parameters.
        HashMap<String, Object> hashMap = new HashMap<>();
        smsTempCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SmsTempResponse smsTempResponse = GsonUtils.getGson().fromJson(result, SmsTempResponse.class);
                if (smsTempResponse != null && smsTempResponse.isIsSucceeded()) {
                    // Both lists are cleared first so a repeated fetch replaces rather than
                    // appends.
                    allSmsTempList.clear();
                    smsTempList.clear();
                    allSmsTempList.addAll(smsTempResponse.getContent().getFestivalItems());
                    for (int i = 0; i < allSmsTempList.size(); i++) {
                        // The group is matched by its festival name against a localized string,
                        // and only the first matching group is used because of the break.
                        if (allSmsTempList.get(i).getFestival().equals(getString(R.string.active_customers))) {//活跃客户
                            // Records the group's own selected flag separately from the item
                            // selection.
                            holidayTempStatusBean.setChecked(allSmsTempList.get(i).isSelected());
                            smsTempList.addAll(allSmsTempList.get(i).getContentItems());
                            for (int j = 0; j < smsTempList.size(); j++) {
                                // If several items are flagged, the last one wins since the loop
                                // keeps going; with items 1 and 3 flagged the position ends at 3.
                                if (smsTempList.get(j).isSelected()) {
                                    holidayTempStatusBean.setSelectTempPosition(j);
                                    holidayTempStatusBean.setSelectTemp(true);
                                    holidayTempStatusBean.setSelectSmsContent(smsTempList.get(j).getContent());
                                }
                            }
                            // Notifies after the refill so the pager and indicator show the new
                            // pages.
                            vp_template.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    // Runs even when no group matched; the carousel is then shown with no preset.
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

    /*更新vp Ui*/
    private void updateVpUi() {
        // Only the server fetch sets this flag to true, so it reflects a template preset by the
        // server.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only requests that are still pending, so callbacks do not touch a destroyed
        // view.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        if (smsTempCancelable != null && !smsTempCancelable.isCancelled()) {
            smsTempCancelable.cancel();
        }
    }
}
