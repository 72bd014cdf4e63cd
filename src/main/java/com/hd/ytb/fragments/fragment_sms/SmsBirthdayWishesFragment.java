/*
 * Lets the user pick a birthday SMS template or type their own text, choose recipient groups and
 * customers, and post the result as a birthday-message request. initValue loads the templates and
 * the groups at the same time, and a successful group response then starts the customer load. The
 * pager shows the content items of the festival whose name matches R.string.birthday, and
 * holidayTempStatusBean holds the chosen template position and content. messagesBean collects
 * groups (items), direct customers, template id, content and festival id, and sendSms posts it.
 * The edit and recipient-selection activities report back through onActivityResult, which updates
 * the displayed text or replaces messagesBean.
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
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupAndAtlasesUtils;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
import com.hd.ytb.adapter.adapter_sms.SmsTempAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_sms.HolidayTempStatusBean;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesBean;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesGroup;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesRecord;
import com.hd.ytb.bean.bean_sms.SelectSmsCustomerResponse;
import com.hd.ytb.bean.bean_sms.SmsCustomer;
import com.hd.ytb.bean.bean_sms.SmsCustomerResponse;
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

/**
 * Pages through birthday templates and builds the request body; the text of
 * txt_select_sms_template doubles as the state that decides whether a click picks a template or
 * asks to reset one.
 */
public class SmsBirthdayWishesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes passed to the edit and selection activities; onActivityResult switches on them
     * to tell the two results apart.
     */
    public static final int REQUEST_EDIT_SMS = 0;
    public static final int REQUEST_SELECT_CUSTOMER = 1;

    //发送的短信数据对象
    private RequestAddMessagesBean messagesBean;

    /**
     * txt_select_result shows the group and customer totals; txt_select_sms_template and
     * txt_user_edit change their labels as the user moves between picking a template and editing
     * text.
     */
    private TextView txt_select_result, //选择结果
            txt_select_group_or_customer,//选择分组或者客户
            txt_select_sms_template, //使用此模板
            txt_user_edit;//此处编辑
    private TextView txt_sms_content;//短信内容
    private ViewSwitcher view_switch;//切换查看模板和编辑短信
    private ViewPager vp_template;
    private CircleIndicator circleindicator;

    private SmsTempAdapter adapter;
    /**
     * Raw customers from the last GetCustomerContacts response; only the ones flagged selected are
     * copied into messagesBean.
     */
    private List<SmsCustomer> smsCustomers;
    /**
     * Every festival returned by GetMessageTemplate; only the birthday one feeds the pager.
     */
    private List<SmsTemp> allSmsTempList;
    /**
     * Content items of the birthday festival. The adapter is built on this same instance, so
     * getSmsTemp clears and refills it in place rather than replacing it.
     */
    private List<SmsTemp.ContentItemsBean> smsTempList;
    private List<RequestAddMessagesRecord> requestAddMessagesRecordList;
    private HolidayTempStatusBean holidayTempStatusBean; //暂时用来存放当前模板占位选择的属性
    /**
     * Every request except the template load stores its handle here, overwriting the previous one.
     * onDestroyView therefore cancels only the latest of these, plus the template load.
     */
    private Callback.Cancelable requestCancelable;
    /**
     * Kept apart from requestCancelable so that later requests cannot overwrite the template
     * load's handle.
     */
    private Callback.Cancelable tempRequestCancelable;
    /**
     * -1 means no template chosen; sendSms uses this value to decide whether to attach a template
     * id.
     */
    private int selectSmsTempPosition = -1;  //当前选择的短信的角标
    /**
     * Stays null until a template response contains a birthday festival; sendSms then reads the
     * festival id from it.
     */
    private SmsTemp birthdaySmsTemp;
    /**
     * groupCount counts every returned group, selected or not; selectGroupCount counts only the
     * selected ones and is what the summary text shows.
     */
    private int groupCount=0;
    int selectGroupCount = 0;

    /**
     * The lists and the request bean are created here so they exist before initView and initValue
     * run and before any callback fills them.
     */
    public SmsBirthdayWishesFragment() {
        allSmsTempList = new ArrayList<>();
        smsTempList = new ArrayList<>();
        requestAddMessagesRecordList = new ArrayList<>();
        messagesBean = new RequestAddMessagesBean();
        smsCustomers = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sms_birthday_wishes;
    }

    @Override
    public void initView() {
        holidayTempStatusBean = new HolidayTempStatusBean();
        txt_select_result = (TextView) parentView.findViewById(R.id.txt_select_result);
        txt_select_group_or_customer = (TextView) parentView.findViewById(R.id.txt_select_group_or_customer);
        view_switch = (ViewSwitcher) parentView.findViewById(R.id.view_switch);
        vp_template = (ViewPager) parentView.findViewById(R.id.vp_template);
        circleindicator = (CircleIndicator) parentView.findViewById(R.id.circleindicator);
        txt_sms_content = (TextView) parentView.findViewById(R.id.txt_sms_content);
        txt_select_sms_template = (TextView) parentView.findViewById(R.id.txt_select_sms_template);
        txt_user_edit = (TextView) parentView.findViewById(R.id.txt_user_edit);
    }

    @Override
    public void initEvent() {
        txt_select_group_or_customer.setOnClickListener(this);
        txt_select_sms_template.setOnClickListener(this);
        txt_user_edit.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The indicator is bound after the adapter is set, so it can read the page count from the
        // pager.
        adapter = new SmsTempAdapter(getActivity(), smsTempList);
        vp_template.setAdapter(adapter);
        circleindicator.setViewPager(vp_template);
        // The two loads run in parallel; getSmsGroup's callback starts the third load,
        // getSmsSelectCustomer.
        getSmsTemp();
        getSmsGroup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_group_or_customer:
                go2SelectCustomer();
                break;
            case R.id.txt_select_sms_template:
                selectThisTempClick();
                break;
            case R.id.txt_user_edit://用户编辑
                userEdit();
                break;
        }
    }

    //获取短信模板
    public void getSmsTemp() {
        DialogUtil.showProgressDialog(getActivity());
        HashMap<String, Object> hashMap = new HashMap<>();
        // The handle goes into its own field, which onDestroyView cancels separately.
        tempRequestCancelable = XAPIServiceUtils
                .postObject(new XAPICanLogServerListener() {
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
                                        // Both lists were cleared just above, so a repeat load
                                        // replaces the data rather than appending to it.
                                        allSmsTempList.addAll(response.getContent().getFestivalItems());
                                        for (int i = 0; i < allSmsTempList.size(); i++) {
                                            // Festivals are matched by the localized birthday
                                            // string, and the break keeps only the first match.
                                            // With no match, smsTempList stays empty and
                                            // birthdaySmsTemp keeps its earlier value.
                                            if (allSmsTempList.get(i).getFestival().equals(getString(R.string.birthday))) {
                                                birthdaySmsTemp = allSmsTempList.get(i);
                                                holidayTempStatusBean.setChecked(birthdaySmsTemp.isSelected());
                                                smsTempList.addAll(birthdaySmsTemp.getContentItems());
                                                // Scans every item, so if several are flagged
                                                // selected the last one wins. For example, items 0
                                                // and 2 both selected leaves the position at 2.
                                                for (int j = 0; j < smsTempList.size(); j++) {
                                                    if (smsTempList.get(j).isSelected()) {
                                                        holidayTempStatusBean.setSelectTempPosition(j);
                                                        holidayTempStatusBean.setSelectTemp(true);
                                                        holidayTempStatusBean.setSelectSmsContent(smsTempList.get(j).getContent());
                                                    }
                                                }
                                                vp_template.getAdapter().notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                        // Runs even when no birthday festival was found, so the
                                        // view still reflects whatever holidayTempStatusBean
                                        // holds.
                                        updateVpUi();
                                    } else {
                                        Lg.e_debug("getTopUpType", "获取短信模板失败");
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    super.onError(result);
                                }
                            }, "api/Messages/GetMessageTemplate", hashMap
                );
    }

    /**
     * 更新vp相关视图
     */
    private void updateVpUi() {
        // Child 1 of the switcher shows the chosen or edited text, and child 0 shows the template
        // pager.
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

    //应用发送短信
    public void sendSms() {
        // Works out the text and template to send. With no template chosen and empty text, it
        // falls back to template 0. For example, with three templates and nothing chosen, it sends
        // template 0's content with its id.
        requestAddMessagesRecordList.clear();
        String lastSmsContent = txt_sms_content.getText().toString();
        selectSmsTempPosition = holidayTempStatusBean.getSelectTempPosition();
        // The fallback applies only when both are unset. Text edited through the edit screen with
        // no template chosen keeps the position at -1, so no template id is attached.
        if (selectSmsTempPosition == -1 && TextUtils.isEmpty(lastSmsContent)) {
            selectSmsTempPosition = 0;
            if (smsTempList.size() <= 0) {
                Tst.showShort(getActivity(), "当前没有模板,请自行编辑");
                // Returns before the progress dialog is shown, so no dialog is left open.
                return;
            } else {
                lastSmsContent = smsTempList.get(selectSmsTempPosition).getContent();
            }

        }
        DialogUtil.showProgressDialog(getActivity());

        //短信模板可以为null
        if(selectSmsTempPosition>=0){
            messagesBean.setMessageTemplateId(smsTempList.get(selectSmsTempPosition).getId());
        }
        messagesBean.setContent(lastSmsContent);
        // birthdaySmsTemp is assigned only in getSmsTemp, and only when a festival named by
        // R.string.birthday came back. The festival id is set only when that load found one.
        if (birthdaySmsTemp != null) {
            messagesBean.setFestivalId(birthdaySmsTemp.getFestivalId());
        }
        // The count comes from getCustomerSize, so it follows the same rule: direct customers if
        // any, otherwise the sum over groups.
        messagesBean.setMessagesCount(getCustomerSize());
        requestCancelable = XAPIServiceUtils.postObject(
                new XAPICanLogServerListener() {

                    @Override
                    public void onFinished() {
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Response response = GsonUtils.getGson().fromJson(result, Response.class);
                        if (response == null || !response.isIsSucceeded()) {
                            Tst.showShort(getActivity(), getString(R.string.save_fail));
                        } else {
                            Tst.showShort(getActivity(), getString(R.string.save_success));
                            // RESULT_OK tells the host activity's caller that the messages were
                            // saved before the host closes.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        super.onError(result);
                    }
                },
                "api/Messages/AddBirthdayMessages", messagesBean);
    }

    /**
     * Comparing the button text with R.string.use_this_temp decides the mode. In pick mode, the
     * pager's current page becomes the selection and the switcher shows its text. Otherwise, the
     * user is asked to confirm a reset.
     */
    private void selectThisTempClick() {
        if (txt_select_sms_template.getText().toString().equals(getString(R.string.use_this_temp))) {
            txt_select_sms_template.setText(R.string.reset_select_temp);
            txt_user_edit.setText(R.string.user_to_edit);
            // With an empty template list, only the labels and the switcher change, and the stored
            // position is left as it was.
            if (smsTempList.size() > 0) {
                holidayTempStatusBean.setSelectTempPosition(vp_template.getCurrentItem());
                txt_sms_content.setText(smsTempList.get(holidayTempStatusBean.getSelectTempPosition()).getContent());
            }
            view_switch.setDisplayedChild(1);
        } else {
            showResetTempWarnDialog();
        }
    }

    /**
     * Setting the position back to -1 and clearing the text puts sendSms back on its template-0
     * fallback.
     */
    private void resetTempUi() {
        holidayTempStatusBean.setSelectTempPosition(-1);
        view_switch.setDisplayedChild(0);
        txt_select_sms_template.setText(R.string.use_this_temp);
        txt_user_edit.setText(R.string.user_to_edit);
        txt_sms_content.setText("");
    }

    /**
     * 显示重置模板提醒对话框
     */
    private void showResetTempWarnDialog() {
        // Only the positive button resets; the negative button leaves the current selection and
        // text untouched.
        FilletWarnDialog filletWarnDialog = new FilletWarnDialog(getActivity());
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

    private void userEdit() {
        // Passes the displayed text, possibly empty, as the starting point; the edited text comes
        // back under REQUEST_EDIT_SMS.
        SmsCustomerEditActivity.actionStart(this, txt_sms_content.getText().toString(), REQUEST_EDIT_SMS);
    }

    private void go2SelectCustomer() {
        // Hands over the current messagesBean so the selection screen can start from the existing
        // picks; the returned bean replaces it entirely.
        SelectGroupActivity.actionStartForSelect(this,messagesBean, REQUEST_SELECT_CUSTOMER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_SMS:
                if (resultCode == Activity.RESULT_OK) {
                    // The edited text is shown as the message, but holidayTempStatusBean is not
                    // touched, so any template chosen earlier is still attached by sendSms.
                    view_switch.setDisplayedChild(1);
                    String smsContent = data.getStringExtra("smsContent");
                    txt_sms_content.setText(smsContent);
                    txt_select_sms_template.setText(R.string.reset_select_temp);
                    txt_user_edit.setText(R.string.back_to_edit);
                }
                break;
            case REQUEST_SELECT_CUSTOMER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Replaces the whole bean, including anything already set on it. sendSms sets
                    // the template id, content, festival id and count again on whichever bean is
                    // current.
                    messagesBean = (RequestAddMessagesBean) data.getSerializableExtra("select_customer_list");
                    Lg.d("选择群组返回："+ GsonUtils.gsonToString(messagesBean));
                    // The summary comes from the selection utility's state, not from
                    // getCustomerSize.
                    txt_select_result.setText(SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerText2Sms());
                }
                break;
        }
    }

    //获取短信分组
    public void getSmsGroup() {
        DialogUtil.showProgressDialog(getActivity());
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sends messageType 2 as the only parameter; getSmsSelectCustomer sends the same value.
        hashMap.put("messageType", 2);
        requestCancelable = XAPIServiceUtils
                .postObject(new XAPICanLogServerListener() {
                                @Override
                                public void onFinished() {
                                    DialogUtil.dismissDialog();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    SmsCustomerResponse response = GsonUtils.getGson().fromJson(result, SmsCustomerResponse.class);
                                    if (response != null && response.isIsSucceeded()) {
                                        // A null content skips all changes to messagesBean, but
                                        // getSmsSelectCustomer is still called below.
                                        if(response.getContent()!=null){
                                            List<RequestAddMessagesGroup> groupList=new ArrayList<>();
                                            groupCount = response.getContent().getGroups().size();
                                            selectGroupCount=0;
                                            // Only groups flagged selected become items, each with
                                            // only its selected customers. For example, three
                                            // groups, two selected with 4 and 0 selected
                                            // customers, gives two items, selectGroupCount 2 and a
                                            // customer total of 4.
                                            for (int i = 0; i < groupCount; i++) {
                                                RequestAddMessagesGroup requestAddMessagesGroup=new RequestAddMessagesGroup();
                                                SmsCustomerResponse.ContentBean.GroupsBean bean = response.getContent().getGroups().get(i);
                                                if(bean.isSelected()){
                                                    selectGroupCount++;
                                                    requestAddMessagesGroup.setGroupId(bean.getId());
                                                    List<SmsCustomer> customerList = bean.getCustomers();
                                                    List<RequestAddMessagesRecord> groupCustomerList=new ArrayList<>();
                                                    for (int j = 0; j < customerList.size(); j++) {
                                                        SmsCustomer smsCustomer = customerList.get(j);
                                                        if(smsCustomer.isSelected()){
                                                            groupCustomerList.add(SmsCustomer.getRequestAddMessagesRecordFromCustomer(smsCustomer));
                                                        }
                                                    }
                                                    requestAddMessagesGroup.setCustomers(groupCustomerList);
                                                    groupList.add(requestAddMessagesGroup);
                                                }
                                            }
                                            messagesBean.setItems(groupList);
                                            updateTextFromNet();
                                        }
                                    } else {
                                        Lg.e_debug("getTopUpType", "获取分组客户失败");
                                        Tst.showShort(getActivity(), "获取分组信息失败");
                                    }
                                    // Runs after any successful callback, whatever the response
                                    // says, but not from onError. Its handle then overwrites this
                                    // request's handle in requestCancelable.
                                    getSmsSelectCustomer();
                                }

                                @Override
                                public void onError(String result) {
                                    super.onError(result);
                                }
                            }, "api/Messages/GetCustomers", hashMap
                );
    }

    private void updateTextFromNet() {
        int customerSize = getCustomerSize();
        // Uses selectGroupCount from the group response, so the group number reflects only
        // selected groups.
        txt_select_result.setText("已经选择" + selectGroupCount+ "个分组,共" + customerSize + "个客户");
    }

    private void updateText() {
        int customerSize = getCustomerSize();
        // Same summary, but the group number is the size of messagesBean's items.
        txt_select_result.setText("已经选择" + messagesBean.getItems().size() + "个分组,共" + customerSize + "个客户");
    }

    /**
     * Direct customers take priority. If that list is non-empty its size is returned, and groups
     * are ignored. Otherwise the customers of every group item are summed. For example, groups
     * with 3 and 2 customers and no direct customers give 5. Customers in more than one group are
     * counted once per group.
     */
    private int getCustomerSize() {
        int customerSize = 0;
        if (messagesBean.getCustomers() == null || messagesBean.getCustomers().size() == 0) {
            for (int i = 0; i < messagesBean.getItems().size(); i++) {
                customerSize += messagesBean.getItems().get(i).getCustomers().size();
            }
        }else {
            customerSize=messagesBean.getCustomers().size();
        }
        return customerSize;
    }

    //获取客户
    public void getSmsSelectCustomer() {
        DialogUtil.showProgressDialog(getActivity());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("messageType", 2);
        requestCancelable = XAPIServiceUtils
                .postObject(new XAPICanLogServerListener() {
                                @Override
                                public void onFinished() {
                                    DialogUtil.dismissDialog();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    SelectSmsCustomerResponse response = GsonUtils.getGson().fromJson(result, SelectSmsCustomerResponse.class);
                                    if (response != null && response.isIsSucceeded()) {
                                        smsCustomers.clear();
                                        // A null content leaves smsCustomers empty, so the bean
                                        // gets an empty customer list and getCustomerSize falls
                                        // back to the group totals.
                                        if(response.getContent()!=null){
                                            smsCustomers.addAll(response.getContent().getCustomers());
                                        }
                                        List<RequestAddMessagesRecord> customerList=new ArrayList<>();
                                        for (int j = 0; j < smsCustomers.size(); j++) {
                                            SmsCustomer smsCustomer = smsCustomers.get(j);
                                            if(smsCustomer.isSelected()){
                                                customerList.add(SmsCustomer.getRequestAddMessagesRecordFromCustomer(smsCustomer));
                                            }
                                        }
                                        // Only customers flagged selected are turned into records;
                                        // this list is what makes getCustomerSize ignore the
                                        // groups.
                                        messagesBean.setCustomers(customerList);
                                        updateTextFromNet();
                                    } else {
                                        Lg.e_debug("getTopUpType", "获取客户失败");
                                        Tst.showShort(getActivity(), "获取客户信息失败");
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    super.onError(result);
                                }
                            }, "api/Messages/GetCustomerContacts", hashMap
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the last started request and the template load so their callbacks do not touch
        // views after they are gone.
        if(requestCancelable!=null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        if(tempRequestCancelable!=null && !tempRequestCancelable.isCancelled()){
            tempRequestCancelable.cancel();
        }
    }
}
