/*
 * Lets the user send one SMS to the customers who were active within a chosen day range. initValue
 * binds the template pager and starts two requests: one loads the customers for the default 7 to
 * 15 day range, and one loads the message templates. Picking a range in the bottom dialog sets
 * startDay and endDay and reloads the customers. The marks for each customer are kept in
 * selectHashMap, keyed by list index, and SmsSendListActivity can change them. The button texts
 * and holidayTempStatusBean together record whether a template or typed text is in use. sendSms
 * reads all of this, posts the marked customers, and finishes the host activity on success.
 */
package com.hd.ytb.fragments.fragment_sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.hd.ytb.views.BottomDialog;
import com.hd.ytb.views.FilletWarnDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.common.Callback;

/**
 * 活跃客户
 */

public class SmsActiveCustomersFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the customer-list result from the edit
     * result.
     */
    public static final int REQUEST_CUSTOMER = 0;
    public static final int REQUEST_EDIT = 1;
    /**
     * Positions in the select_date_type array, which changeDateType maps to day ranges: 0 gives 7
     * to 15, 1 gives 16 to 30, 2 gives 31 to 90, and 3 gives 91 with no upper bound.
     */
    public static final int DATE_TYPE0 = 0;
    public static final int DATE_TYPE1 = 1;
    public static final int DATE_TYPE2 = 2;
    public static final int DATE_TYPE3 = 3;
    /**
     * A new dialog is created each time showSelectDialog runs.
     */
    BottomDialog bottomDialog;
    Dialog alertDialog;
    private RelativeLayout rlayout_select_date;
    private TextView txt_select_type;
    private TextView txt_select_result;
    private TextView txt_select_group_or_customer;
    private ViewSwitcher view_switch;
    private ViewPager vp_template;
    private CircleIndicator circleindicator;
    private TextView txt_sms_content;
    private TextView txt_select_sms_template;
    private TextView txt_user_edit;
    /**
     * Assigned only inside sendSms, from holidayTempStatusBean, so until the first send it keeps
     * its initial -1.
     */
    private int selectSmsTempPosition = -1;//当前选择的模板位置,默认-1代表没有使用模板而是自己编辑的短信
    private List<GetActiveCustomers.ContentBean.ItemsBean> activeCustomerList = new ArrayList<>();//活跃客户列表
    /**
     * Each key is an index into activeCustomerList and each value says whether that customer is
     * marked. sendSms and onActivityResult unbox get(i), so every index from 0 to size-1 needs an
     * entry.
     */
    private HashMap<Integer, Boolean> selectHashMap = new HashMap<>();
    /**
     * Day range sent to the customer request. An endDay of -1 means no upper bound, and then
     * EndDays is left out.
     */
    private int startDay = 7;
    private int endDay = 15;
    /**
     * Refilled from the resource array each time the date dialog opens.
     */
    private ArrayList<String> dateTypeList = new ArrayList<>();
    private int selectPosition = DATE_TYPE0;//活跃日期的选择类型
    /**
     * Written by onSure and copied straight into selectPosition by updateSelectTypeUi.
     */
    private int tempSelectPosition = DATE_TYPE0;//临时活跃日期的选择类型
    /**
     * Rebuilt by sendSms with one record per marked customer, and sent as "items".
     */
    private List<RequestAddMessagesRecord> requestAddMessagesRecordList = new ArrayList<>();
    /**
     * Shared template state: the chosen index into smsTempList (-1 for none), whether the server
     * preselected a template, and that template's content. getSmsTemp, selectThisTempClick and
     * resetTempUi write it; sendSms and updateVpUi read it.
     */
    private HolidayTempStatusBean holidayTempStatusBean;
    private SmsTempAdapter adapter;
    /**
     * allSmsTempList keeps every festival group from the server. smsTempList keeps only the items
     * of the active-customers group, and it is the list the adapter holds, so it is changed in
     * place.
     */
    private List<SmsTemp> allSmsTempList = new ArrayList<>();
    private List<SmsTemp.ContentItemsBean> smsTempList = new ArrayList<>();
    /**
     * Holds whichever of the template request or the send request started last.
     */
    private Callback.Cancelable requestCancelable;
    private Callback.Cancelable customersCancelable;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sms_active_customer;
    }

    @Override
    public void initView() {
        // Created before any request starts, so the template callback and the clicks always have a
        // bean to write to.
        holidayTempStatusBean = new HolidayTempStatusBean();

        rlayout_select_date = (RelativeLayout) parentView.findViewById(R.id.rlayout_select_date);
        txt_select_type = (TextView) parentView.findViewById(R.id.txt_select_type);
        txt_select_result = (TextView) parentView.findViewById(R.id.txt_select_result);
        txt_select_group_or_customer = (TextView) parentView.findViewById(R.id.txt_select_group_or_customer);

        view_switch = (ViewSwitcher) parentView.findViewById(R.id.view_switch);
        vp_template = (ViewPager) parentView.findViewById(R.id.vp_template);
        circleindicator = (CircleIndicator) parentView.findViewById(R.id.circleindicator);
        txt_sms_content = (TextView) parentView.findViewById(R.id.txt_sms_content);
        txt_select_sms_template = (TextView) parentView.findViewById(R.id.txt_select_sms_template);
        txt_user_edit = (TextView) parentView.findViewById(R.id.txt_user_edit);

        txt_select_group_or_customer.setText("查看/增减客户");
    }

    @Override
    public void initEvent() {
        rlayout_select_date.setOnClickListener(this);
        txt_select_group_or_customer.setOnClickListener(this);
        txt_select_sms_template.setOnClickListener(this);
        txt_user_edit.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The adapter keeps this same list instance, which is why getSmsTemp clears and refills it
        // rather than replacing it.
        adapter = new SmsTempAdapter(getActivity(), smsTempList);
        vp_template.setAdapter(adapter);
        circleindicator.setViewPager(vp_template);

        // The first load uses the field defaults 7 and 15, which match DATE_TYPE0.
        getActiveCustomers();

        // Both requests run at the same time. Each one calls DialogUtil.showProgressDialog at the
        // start and dismissDialog in onFinished.
        getSmsTemp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_select_date:
                showSelectDialog();
                break;
            case R.id.txt_select_group_or_customer:
                Intent intent = new Intent(getActivity(), SmsSendListActivity.class);
                // Sends the whole list and the mark map. The edited map comes back under
                // REQUEST_CUSTOMER.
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

    //显示确定选择ui
    private void updateSelectTypeUi() {
        // The range must be recomputed before the reload, because getActiveCustomers reads
        // startDay and endDay.
        selectPosition = tempSelectPosition;

        changeDateType();
        getActiveCustomers();
    }

    //点击使用此模板按钮后
    private void selectThisTempClick() {
        //未选择模板时,按钮显示"使用此模板",点击条转到使用模板状态,同时按钮显示"重新选择模板"
        if (txt_select_sms_template.getText().toString().equals(getString(R.string.use_this_temp))) {
            txt_select_sms_template.setText(R.string.reset_select_temp);
            txt_user_edit.setText(R.string.user_to_edit);

            // With no templates loaded, the switcher still flips, but the content and the chosen
            // position are left unchanged.
            if (smsTempList.size() > 0) {
                // The template on the page currently shown becomes the chosen one. For example, on
                // the third page the position is 2 and the content is smsTempList.get(2).
                holidayTempStatusBean.setSelectTempPosition(vp_template.getCurrentItem());
                txt_sms_content.setText(smsTempList.get(holidayTempStatusBean.getSelectTempPosition()).getContent());
            }

            // Child 1 is the state the code shows whenever message content is set, both here and
            // in the edit result.
            view_switch.setDisplayedChild(1);
        } else {//选择模板时,转到重新选择模板状态,同时按钮显示"使用此模板",并有二次确认弹窗提醒取消后会丢弃配置数据
            showResetTempWarnDialog();
        }
    }

    //重置选择此模板弹窗
    private void showResetTempWarnDialog() {
        // Only the positive button resets. The negative button does nothing, so the current
        // template state is kept.
        final FilletWarnDialog filletWarnDialog = new FilletWarnDialog(getActivity());
        filletWarnDialog.setTitle(getString(R.string.reset_temp_warn_text));
        filletWarnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                resetTempUi();
            }

            @Override
            public void negativeClick() {

            }
        });
        filletWarnDialog.show();
    }

    //重置使用模板ui
    private void resetTempUi() {
        // With -1 and empty text, sendSms later falls back to the first template unless the user
        // types something.
        holidayTempStatusBean.setSelectTempPosition(-1);
        view_switch.setDisplayedChild(0);
        txt_select_sms_template.setText(R.string.use_this_temp);
        txt_user_edit.setText(R.string.user_to_edit);
        txt_sms_content.setText("");
    }

    //用户编辑
    private void userEdit() {
        // Passes the current text so the editor starts from it. The edited text returns under
        // REQUEST_EDIT.
        SmsCustomerEditActivity.actionStart(this, txt_sms_content.getText().toString(), REQUEST_EDIT);
    }

    //日期赋值
    private void changeDateType() {
        // A selectPosition outside 0 to 3 leaves the previous range in place.
        switch (selectPosition) {
            case DATE_TYPE0:
                startDay = 7;
                endDay = 15;
                break;
            case DATE_TYPE1:
                startDay = 16;
                endDay = 30;
                break;
            case DATE_TYPE2:
                startDay = 31;
                endDay = 90;
                break;
            case DATE_TYPE3:
                startDay = 91;
                endDay = -1;
                break;
        }

        // For example, DATE_TYPE1 gives "16~30天". DATE_TYPE3 has endDay -1, so its title is
        // replaced below.
        String title = startDay + "~" + endDay + "天";
        if (endDay <= 0) {
            title = "90天以上";
        }

        txt_select_type.setText(title);
    }

    //获取活跃客户列表
    private void getActiveCustomers() {
        DialogUtil.showProgressDialog(getActivity());

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("StartDays", startDay);
        // For DATE_TYPE3 only StartDays 91 is sent.
        if (endDay > 0) {
            hashMap.put("EndDays", endDay);
        }
        // An earlier customer request still running is cancelled, so only the reply for the
        // current range is applied.
        if (customersCancelable != null && !customersCancelable.isCancelled()) {
            customersCancelable.cancel();
        }
        customersCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                GetActiveCustomers getActiveCustomers = GsonUtils.getGson().fromJson(result, GetActiveCustomers.class);
                if (getActiveCustomers != null && getActiveCustomers.isIsSucceeded()) {
                    //清空数据
                    activeCustomerList.clear();
                    selectHashMap.clear();
                    //添加新数据
                    activeCustomerList.addAll(getActiveCustomers.getContent().getItems());

                    // The marked count equals the list size here, because every customer was just
                    // marked.
                    int selectCount = activeCustomerList.size();
                    for (int i = 0; i < selectCount; i++) {
                        selectHashMap.put(i, true);
                    }

                    String title = "共" + activeCustomerList.size() + "人,已标记" + selectCount + "人";
                    txt_select_result.setText(title);
                } else {
                    Lg.e_debug("getActiveCustomers", "getActiveCustomers 获取活跃客户列表失败");
                    // The list and marks are cleared on failure, so customers from the previous
                    // range can't be counted or sent.
                    activeCustomerList.clear();
                    selectHashMap.clear();
                    txt_select_result.setText("共0人,已标记0人");
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // A network error clears the list and marks the same way a failed reply does.
                activeCustomerList.clear();
                selectHashMap.clear();
                txt_select_result.setText("共0人,已标记0人");
            }
        }, "api/Messages/GetActiveCustomers", hashMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CUSTOMER:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned map replaces the old one as a whole rather than being merged
                    // into it.
                    selectHashMap = (HashMap<Integer, Boolean>) data.getSerializableExtra("selectMap");
                    int selectCount = 0;
                    // Counts the true values for keys 0 to size-1. For example, {0:true, 1:false,
                    // 2:true} gives 2.
                    for (int i = 0; i < selectHashMap.size(); i++) {
                        if (selectHashMap.get(i)) {
                            selectCount++;
                        }
                    }

                    // The total still comes from the list, because only the marks can change in
                    // the list screen.
                    String title = "共" + activeCustomerList.size() + "人,已标记" + selectCount + "人";
                    txt_select_result.setText(title);
                }
                break;
            case REQUEST_EDIT:
                // The chosen template position in holidayTempStatusBean is not touched here, so a
                // template picked earlier still sends its id along with the edited text.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    view_switch.setDisplayedChild(1);
                    String smsContent = data.getStringExtra("smsContent");
                    txt_sms_content.setText(smsContent);
                    txt_select_sms_template.setText(R.string.reset_select_temp);
                    txt_user_edit.setText(R.string.back_to_edit);

                }
                break;
        }
    }

    //选择日期菜单
    private void showSelectDialog() {
        bottomDialog = new BottomDialog(getActivity());
        dateTypeList.clear();
        //添加数据
        String[] typeArray = getResources().getStringArray(R.array.select_date_type);
        for (String temp : typeArray) {
            dateTypeList.add(temp);
        }

        bottomDialog.setData(dateTypeList, selectPosition);//显示上一次选择的位置
        bottomDialog.setOnTitleMenuClickListener(new BottomDialog.OnTitleMenuClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure(int position, String text) {
                // The pick is stored first and then applied by updateSelectTypeUi, which reloads
                // the customers.
                tempSelectPosition = position;
                updateSelectTypeUi();

            }
        });
        bottomDialog.show();
    }

    //判断用于发送短信的数据
    private boolean isDataOk() {
        // Reads requestAddMessagesRecordList and selectSmsTempPosition as sendSms last left them.
        boolean isOk = true;
        if (requestAddMessagesRecordList.size() > 0) {
            if (selectSmsTempPosition < 0 && TextUtils.isEmpty(txt_sms_content.getText().toString())) {
                isOk = false;
                Tst.showShort(getActivity(), "请输入短信内容");
            }

        } else {
            isOk = false;
            Tst.showShort(getActivity(), "请选择至少一个客户");
        }

        return isOk;
    }

    //发送短信
    public void sendSms() {
        // Rebuilt on every call from the current marks.
        requestAddMessagesRecordList.clear();
        for (int i = 0; i < activeCustomerList.size(); i++) {
            // Unboxes the mark for each index.
            if (selectHashMap.get(i)) {
                GetActiveCustomers.ContentBean.ItemsBean customer = activeCustomerList.get(i);

                RequestAddMessagesRecord requestAddMessagesRecord = new RequestAddMessagesRecord();
                requestAddMessagesRecord.setCompanyId(customer.getCompanyId());
                requestAddMessagesRecord.setCustomerId(customer.getCustomerId());
                requestAddMessagesRecord.setPhoneNumber(customer.getPhoneNumber());
                // A null or empty phone number is sent as "".
                if (TextUtils.isEmpty(customer.getPhoneNumber())) {
                    requestAddMessagesRecord.setPhoneNumber("");
                }
                requestAddMessagesRecordList.add(requestAddMessagesRecord);
            }
        }

        // When no customer is marked, nothing is posted.
        if (requestAddMessagesRecordList.size() <= 0) {
            Tst.showShort(getActivity(), "请至少选择一个客户");
        } else {
            String lastSmsContent = txt_sms_content.getText().toString();
            // The template picked with "use this template" (or preset by the server), -1 for none.
            selectSmsTempPosition = holidayTempStatusBean.getSelectTempPosition();
            // With no template chosen and no text typed, the first template is used.
            if (selectSmsTempPosition == -1 && TextUtils.isEmpty(lastSmsContent)) {
                if (smsTempList.size() <= 0) {
                    Tst.showShort(getActivity(), "当前没有模板,请自行编辑");
                    return;
                } else {
                    // For example, with three templates and nothing typed, index 0 is used and its
                    // content becomes the message.
                    selectSmsTempPosition = 0;
                    lastSmsContent = smsTempList.get(selectSmsTempPosition).getContent();
                }
            }

            DialogUtil.showProgressDialog(getActivity());
            HashMap<String, Object> hashMap = new HashMap<>();
            // A chosen template (or the fallback above) sends its id along with the text.
            if (selectSmsTempPosition >= 0) {
                // The position indexes smsTempList, the same list the pager and
                // holidayTempStatusBean use.
                hashMap.put("messageTemplateId", smsTempList.get(selectSmsTempPosition).getId());
            }

            hashMap.put("content", lastSmsContent);
            hashMap.put("sendTime", 0);
            // Equals the number of records. For example, 3 marked customers give 3.
            hashMap.put("MessagesCount", requestAddMessagesRecordList.size());
            hashMap.put("messageType", 3);
            hashMap.put("SendStatus", 1);
            hashMap.put("items", requestAddMessagesRecordList);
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
                        // On success the host activity returns RESULT_OK and closes.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        // On a failed reply the screen stays open. A retry rebuilds the records
                        // from the current marks.
                        Tst.showShort(getActivity(), getString(R.string.send_fail));
                    }
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                }
            }, "api/Messages/AddActiveMessages", hashMap);
        }

    }

    //获取模板数据
    public void getSmsTemp() {
        // The template request carries no parameters.
        DialogUtil.showProgressDialog(getActivity());
        HashMap<String, Object> hashMap = new HashMap<>();
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SmsTempResponse response = GsonUtils.getGson().fromJson(result, SmsTempResponse.class);
                if (response != null && response.isIsSucceeded()) {
                    allSmsTempList.clear();
                    smsTempList.clear();
                    allSmsTempList.addAll(response.getContent().getFestivalItems());
                    for (int i = 0; i < allSmsTempList.size(); i++) {
                        // The group is matched by comparing its festival name with the
                        // active_customers string, and the break stops at the first match.
                        if (allSmsTempList.get(i).getFestival().equals(getString(R.string.active_customers))) {
                            // The group's own selected flag is copied into the bean's checked
                            // state.
                            holidayTempStatusBean.setChecked(allSmsTempList.get(i).isSelected());
                            smsTempList.addAll(allSmsTempList.get(i).getContentItems());
                            // The loop doesn't break, so the last selected item wins. For example,
                            // with items 1 and 3 selected the position is 3.
                            for (int j = 0; j < smsTempList.size(); j++) {
                                if (smsTempList.get(j).isSelected()) {
                                    holidayTempStatusBean.setSelectTempPosition(j);
                                    holidayTempStatusBean.setSelectTemp(true);
                                    holidayTempStatusBean.setSelectSmsContent(smsTempList.get(j).getContent());
                                }
                            }

                            // The adapter is notified because smsTempList was changed in place.
                            vp_template.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    // Runs after the search whether or not a matching group was found.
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

    private void updateVpUi() {
        // Within this class, the preselected flag is set to true only by getSmsTemp, when the
        // server marks a template as selected.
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
        // The customer request and the last other stored request are cancelled here.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        if (customersCancelable != null && !customersCancelable.isCancelled()) {
            customersCancelable.cancel();
        }
    }
}
