/*
 * Lets the user pick holidays and one SMS text per holiday, choose recipients, and save the batch
 * on the server as festival messages. initValue fetches the template list and the customer groups,
 * and the group reply then starts the direct-customer fetch; both replies fill messagesBean and
 * the recipient summary. A four-column grid of festival names toggles a checked flag per holiday.
 * A non-scrolling list below shows, for each holiday, a pager of template texts with buttons to
 * adopt one or open an editor. All per-row state lives in checkStatusHashMap, keyed by row index
 * in holidaySmsTempList, and both adapters and sendSms read it from there.
 */
package com.hd.ytb.fragments.fragment_sms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.hd.ytb.bean.bean_sms.RequestAddMessageHoliday;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.common.Callback;

/**
 * Fragment that ties the two lists, the recipient picker and the save request together; it handles
 * taps on the recipient selector through the View.OnClickListener it implements.
 */
public class SmsHolidayWishesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows the recipient summary, written either from the fetched groups and customers or from
     * the selector's result text.
     */
    private TextView                     txt_select_result;
    /**
     * Tapping it opens SelectGroupActivity with the current messagesBean.
     */
    private TextView                     txt_select_group_or_customer;
    /**
     * Grid of festival names; each cell toggles whether that holiday is included.
     */
    private RecyclerView                 tag_recyclerview;
    /**
     * One card per holiday, holding its template pager and two action buttons.
     */
    private RecyclerView                 recyclerview;
    /**
     * Festival names, index-aligned with holidaySmsTempList and with the keys of
     * checkStatusHashMap.
     */
    private List<String>                 tagList               = new ArrayList<>();
    public static final int              GRID_SPAN             = 4;
    /**
     * Row whose select button was last tapped; the reset dialog's positive button reads it later,
     * so the dialog acts on that row.
     */
    private int                          clickPosition         = 0;
    /**
     * Request code for the text editor; its result updates the row stored in start2EditPosition.
     */
    public static final int              REQUEST_EDIT_SMS      = 0;
    /**
     * Request code for the recipient selector; its result replaces messagesBean.
     */
    public static final int              REQUEST_SELECT_CUSTOMER  = 1;
    /**
     * Per-row state (checked, chosen template page, chosen or edited text, edit flag) keyed by
     * index in holidaySmsTempList. Both adapters call get(position) without a null check, so an
     * entry must exist for every shown row; getSmsTemp puts them in the same loop that fills the
     * lists.
     */
    private HashMap<Integer, HolidayTempStatusBean> checkStatusHashMap = new HashMap<>();
    /**
     * Holds the most recently started request. Each post overwrites it; every started request is
     * also kept in requestCancelables so that onDestroyView can cancel them all.
     */
    private Callback.Cancelable           requestCancelable;
    private List<Callback.Cancelable> requestCancelables = new ArrayList<>();

    private int start2EditPosition = -1;//所选点的是哪个模版，在回调成功后回退用得到

    /**
     * Every festival item from the last template reply, before filtering.
     */
    private List<SmsTemp>                smsTempList        = new ArrayList<>();
    /**
     * Only items with template type 0; this is the list both adapters and sendSms index by row.
     */
    private List<SmsTemp>                holidaySmsTempList = new ArrayList<>();
    private List<RequestAddMessagesRecord> requestAddMessagesRecordList = new ArrayList<>();
    /**
     * Per-holiday request entries, rebuilt on each sendSms call.
     */
    private List<RequestAddMessageHoliday> requestAddMessageHolidays = new ArrayList<>();
    /**
     * Customers from the direct-customer reply; only the selected ones go into messagesBean.
     */
    private List<SmsCustomer>              smsCustomers = new ArrayList<>();
    /**
     * Number of groups in the last group reply, whether selected or not.
     */
    private int                            groupCount   = 0;

    /**
     * Request body holding the chosen groups (items) and direct customers, plus the festivals and
     * message count added at send time. The recipient selector's result replaces it outright.
     */
    private RequestAddMessagesBean messagesBean    = new RequestAddMessagesBean();
    /**
     * Groups the server marked selected in the last group reply; used in the summary text.
     */
    private int                    selectGroupCount = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sms_holiday_wishes;
    }

    @Override
    public void initView() {
        // parentView is inherited from BaseFragment; the views are looked up there before the
        // adapters are attached.
        txt_select_result = (TextView) parentView.findViewById(R.id.txt_select_result);
        txt_select_group_or_customer = (TextView) parentView.findViewById(R.id
                .txt_select_group_or_customer);
        tag_recyclerview = (RecyclerView) parentView.findViewById(R.id.tag_recyclerview);
        recyclerview = (RecyclerView) parentView.findViewById(R.id.recyclerview);

        // Adapters are set now with the still-empty lists; getSmsTemp later fills the same list
        // objects and notifies, so those lists must be cleared and refilled, never replaced.
        initTagRecyclerView();
        initHolidayRecyclerView();
    }

    @Override
    public void initEvent() {
        txt_select_group_or_customer.setOnClickListener(this);
    }

    private void initTagRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), GRID_SPAN);
        tag_recyclerview.setLayoutManager(gridLayoutManager);
        CommonAdapter<String> tagCommonAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_txt_holiday_tag, tagList) {
            @Override
            protected void convert(final ViewHolder holder, String s, int position) {
                // The item layout's root view is itself the TextView, so the convert view is cast
                // directly.
                TextView textView = (TextView) holder.getConvertView();
                textView.setText(s);
                // The background marks whether this holiday is checked.
                if (checkStatusHashMap.get(position).isChecked()) {
                    textView.setBackgroundResource(R.drawable.icon_sms_holiday_title_bg_check);
                } else {
                    textView.setBackgroundResource(R.drawable.icon_sms_holiday_title_bg_nocheck);
                }
            }
        };
        tagCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Flips the checked flag, then refreshes both lists, because each holiday's card
                // enables or greys out its buttons from the same flag.
                checkStatusHashMap.get(position).setChecked(!checkStatusHashMap.get(position).isChecked());
                tag_recyclerview.getAdapter().notifyDataSetChanged();
                recyclerview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        tag_recyclerview.setAdapter(tagCommonAdapter);
    }

    private void initHolidayRecyclerView() {
        CommonAdapter<SmsTemp> tempCommonAdapter = new CommonAdapter<SmsTemp>(getActivity(), R.layout.item_holiday_sms_temp, holidaySmsTempList) {
            @Override
            protected void convert(ViewHolder holder, final SmsTemp smsTemp, final int position) {

                final TextView txt_select_sms_template_title = holder.getView(R.id.txt_select_sms_template_title);
                final ViewSwitcher view_switch = holder.getView(R.id.view_switch);
                final ViewPager vp_template = holder.getView(R.id.vp_template);
                final CircleIndicator circleindicator = holder.getView(R.id.circleindicator);
                final TextView txt_sms_content = holder.getView(R.id.txt_sms_content);
                final TextView txt_select_sms_template = holder.getView(R.id.txt_select_sms_template);
                final TextView txt_user_edit = holder.getView(R.id.txt_user_edit);

                txt_select_sms_template_title.setText("选择 " + smsTemp.getFestival() + " 短信模板");
                // A fresh pager adapter is built on every bind from this holiday's template texts.
                SmsTempAdapter adapter = new SmsTempAdapter(getActivity(), smsTemp.getContentItems());
                HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(position);
                // Checked rows get active colors and enabled buttons; unchecked rows are greyed
                // out, disabled, and always show the pager (child 0).
                if (holidayTempStatusBean.isChecked()) {
                    txt_select_sms_template_title.setTextColor(Color.BLACK);
                    txt_select_sms_template.setEnabled(true);
                    txt_select_sms_template.setBackgroundResource(R.drawable.shape_yellow_r5);
                    txt_select_sms_template.setTextColor(Color.WHITE);
                    txt_user_edit.setEnabled(true);
                    txt_user_edit.setBackgroundResource(R.drawable.shape_green_r5);
                    txt_user_edit.setTextColor(Color.WHITE);
                    adapter.setEnable(true);
                    // Child 1 of the switcher shows the adopted text and child 0 shows the
                    // template pager.
                    if(checkStatusHashMap.get(position).isSelectTemp()){
                        view_switch.setDisplayedChild(1);
                        txt_select_sms_template.setText(R.string.reset_select_temp);
                        txt_user_edit.setText(R.string.back_to_edit);
                        txt_sms_content.setText(checkStatusHashMap.get(position).getSelectSmsContent());
                    }else{
                        view_switch.setDisplayedChild(0);
                        txt_select_sms_template.setText(R.string.use_this_temp);
                        txt_user_edit.setText(R.string.user_to_edit);
                        vp_template.setCurrentItem(checkStatusHashMap.get(position).getSelectTempPosition());
                    }
                    // This block sets the switcher and both button texts again, so isUserEdit
                    // decides what the row finally shows. getSmsTemp and the select button set
                    // isUserEdit together with isSelectTemp, and onActivityResult sets it after an
                    // edit.
                    if (holidayTempStatusBean.isUserEdit()) {
                        view_switch.setDisplayedChild(1);
                        txt_select_sms_template.setText(R.string.reset_select_temp);
                        txt_sms_content.setText(checkStatusHashMap.get(position).getSelectSmsContent());
                        txt_user_edit.setText(R.string.back_to_edit);
                    } else {
                        txt_user_edit.setText(R.string.user_to_edit);
                        txt_select_sms_template.setText(R.string.use_this_temp);
                        view_switch.setDisplayedChild(0);
                    }

                } else {
                    view_switch.setDisplayedChild(0);
                    txt_select_sms_template_title.setTextColor(Color.GRAY);
                    txt_select_sms_template.setEnabled(false);
                    txt_select_sms_template.setBackgroundResource(R.drawable.shape_bg_r5);
                    txt_select_sms_template.setTextColor(Color.GRAY);
                    txt_user_edit.setEnabled(false);
                    txt_user_edit.setBackgroundResource(R.drawable.shape_bg_r5);
                    txt_user_edit.setTextColor(Color.GRAY);
                    adapter.setEnable(false);
                }

                // The pager adapter is attached after the enable state is set on it, and the
                // indicator is bound to this pager on every bind.
                vp_template.setAdapter(adapter);
                circleindicator.setViewPager(vp_template);

                txt_select_sms_template.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPosition = position;
                        // The button's current text serves as the row's mode: use_this_temp means
                        // no text is adopted yet, and any other text asks before resetting.
                        if (txt_select_sms_template.getText().toString().equals(getString(R.string.use_this_temp))) {
                            txt_select_sms_template.setText(R.string.reset_select_temp);
                            txt_user_edit.setText(R.string.user_to_edit);
                            HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(position);
                            // Stores the page now visible in the pager as the chosen template. For
                            // example, page 2 gives selectTempPosition 2 and the text of content
                            // item 2. The row is marked both selected and edited, so later rebinds
                            // keep showing that text.
                            holidayTempStatusBean.setSelectTempPosition(vp_template.getCurrentItem());
                            holidayTempStatusBean.setSelectTemp(true);
                            holidayTempStatusBean.setUserEdit(true);
                            holidayTempStatusBean.setSelectSmsContent(smsTemp.getContentItems().get(holidayTempStatusBean.getSelectTempPosition()).getContent());
                            // The row's views are updated directly here rather than by notifying
                            // the adapter.
                            txt_sms_content.setText(smsTemp.getContentItems().get(vp_template.getCurrentItem()).getContent());
                            view_switch.setDisplayedChild(1);
                        } else {
                            showResetTempWarnDialog();
                        }

                    }
                });
                txt_user_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPosition = position;
                        // start2EditPosition lets onActivityResult know which row the returned
                        // text belongs to.
                        start2EditPosition = position;
                        HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(position);
                        // The editor starts with the row's current text and reports back under
                        // REQUEST_EDIT_SMS.
                        SmsCustomerEditActivity.actionStart(SmsHolidayWishesFragment.this, holidayTempStatusBean.getSelectSmsContent(), REQUEST_EDIT_SMS);

                    }
                });


            }
        };
        // Vertical scrolling is turned off for this list, so it never scrolls its rows by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(tempCommonAdapter);
    }

    private void clickResetTemp(int position){
        // Resets the row through resetSelectPositionStatus and then redraws every card from the
        // updated state.
        HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(position);
        holidayTempStatusBean.resetSelectPositionStatus();
        recyclerview.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initValue() {
        // Starts the template request and the group request together; the direct-customer request
        // starts only from the group request's success callback.
        getSmsTemp();
        getSmsGroup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_group_or_customer:
                go2SelectCustomer();
                break;
            default:
                break;
        }
    }

    private void go2SelectCustomer() {
        // Passes the current messagesBean to the selector; the result arrives in onActivityResult
        // under REQUEST_SELECT_CUSTOMER.
        SelectGroupActivity.actionStartForSelect(this, messagesBean, REQUEST_SELECT_CUSTOMER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_SMS:
                if (resultCode == Activity.RESULT_OK) {
                    String smsContent = data.getStringExtra("smsContent");
                    // Writes the edited text into the row recorded in start2EditPosition, marks
                    // the row as user-edited, and redraws only that row.
                    HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(start2EditPosition);
                    holidayTempStatusBean.setSelectSmsContent(smsContent);
                    holidayTempStatusBean.setUserEdit(true);
                    recyclerview.getAdapter().notifyItemChanged(start2EditPosition);
                }
                break;
            case REQUEST_SELECT_CUSTOMER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The returned bean replaces messagesBean entirely, including the groups and
                    // customers loaded at start. The summary text then comes from
                    // SelectGroupAndAtlasesUtils rather than from the counts kept here.
                    messagesBean = (RequestAddMessagesBean) data.getSerializableExtra("select_customer_list");
                    Lg.d("选择群组返回："+GsonUtils.gsonToString(messagesBean));
                    txt_select_result.setText(SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerText2Sms());
                }
                break;
        }
    }

    public void getSmsTemp() {
        DialogUtil.showProgressDialog(getActivity());
        // The template request sends no parameters.
        final HashMap<String, Object> hashMap = new HashMap<>();
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SmsTempResponse response = GsonUtils.getGson().fromJson(result, SmsTempResponse.class);
                // Only a parsed reply with isIsSucceeded true changes the lists; otherwise a debug
                // log is written and the rows keep their old data.
                if (response != null && response.isIsSucceeded()) {
                    // The three lists are cleared and refilled in place, because the adapters hold
                    // these same list objects.
                    smsTempList.clear();
                    tagList.clear();
                    holidaySmsTempList.clear();
                    smsTempList.addAll(response.getContent().getFestivalItems());

                    for (int i = 0; i < smsTempList.size(); i++) {
                        SmsTemp tempSmsTemp = smsTempList.get(i);
                        // Only template type 0 is kept as a holiday. For example, types [0, 1, 0]
                        // keep items 0 and 2, which become rows 0 and 1.
                        if (tempSmsTemp.getTemplateTypes() == 0) {
                            holidaySmsTempList.add(tempSmsTemp);
                        }
                    }
                    for (int i = 0; i < holidaySmsTempList.size(); i++) {
                        SmsTemp tempSmsTemp = holidaySmsTempList.get(i);
                        tagList.add(tempSmsTemp.getFestival());
                        HolidayTempStatusBean holidayTempStatusBean = new HolidayTempStatusBean();
                        // The checked state starts from the server's selected flag for the
                        // festival.
                        holidayTempStatusBean.setChecked(tempSmsTemp.isSelected());
                        // The first content item the server marks selected becomes the chosen
                        // template: its index and text are stored, the selected and edited flags
                        // are set, and the loop stops. If no item is selected, the bean keeps its
                        // defaults.
                        for(int j = 0;j < tempSmsTemp.getContentItems().size();j++){
                            SmsTemp.ContentItemsBean temp = tempSmsTemp.getContentItems().get(j);
                            if(temp.isSelected()){
                                holidayTempStatusBean.setSelectTemp(true);
                                holidayTempStatusBean.setSelectTempPosition(j);
                                holidayTempStatusBean.setSelectSmsContent(temp.getContent());
                                holidayTempStatusBean.setSelectTemp(true);
                                holidayTempStatusBean.setUserEdit(true);
                                break;
                            }
                        }

                        // Key i is the row index in holidaySmsTempList, not in smsTempList.
                        checkStatusHashMap.put(i, holidayTempStatusBean);
                    }
                    // Both adapters are refreshed only after the map holds an entry for every row.
                    tag_recyclerview.getAdapter().notifyDataSetChanged();
                    recyclerview.getAdapter().notifyDataSetChanged();
                } else {
                    Lg.e_debug("getTopUpType", "获取短信模板失败");
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }
        }, "api/Messages/GetMessageTemplate", hashMap);
        requestCancelables.add(requestCancelable);
    }

    /**
     * Builds one festival entry per checked holiday and posts them with the recipients in
     * messagesBean; with no holiday checked it only shows a toast and sends nothing.
     */
    public void sendSms() {
        int selectHolidayCount = 0;
        requestAddMessagesRecordList.clear();
        requestAddMessageHolidays.clear();
        for (int i=0;i<holidaySmsTempList.size();i++){
            HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(i);
            if (holidayTempStatusBean.isChecked()) {
                selectHolidayCount++;
            }
        }
        if(selectHolidayCount <= 0){
            Tst.showShort(getActivity(),"请至少选择一个节日");
        }else{
            for (int i = 0; i < holidaySmsTempList.size(); i++) {
                HolidayTempStatusBean holidayTempStatusBean = checkStatusHashMap.get(i);
                if (holidayTempStatusBean.isChecked()) {
                    RequestAddMessageHoliday requestAddMessageHoliday = new RequestAddMessageHoliday();
                    requestAddMessageHoliday.setFestivalId(holidaySmsTempList.get(i).getFestivalId());
                    SmsTemp smsTemp = holidaySmsTempList.get(i);
                    int tempPosition = checkStatusHashMap.get(i).getSelectTempPosition();
                    // A negative template position means no template page was chosen, so no
                    // template id is sent for that holiday.
                    if (tempPosition >= 0) {
                        requestAddMessageHoliday.setMessageTemplateId(smsTemp.getContentItems().get(tempPosition).getId());
                    }
                    requestAddMessageHoliday.setContent(checkStatusHashMap.get(i).getSelectSmsContent());
                    // Without any adopted or edited text, the holiday's first template text is
                    // sent.
                    if(TextUtils.isEmpty(requestAddMessageHoliday.getContent())){
                        requestAddMessageHoliday.setContent(smsTemp.getContentItems().get(0).getContent());
                    }
                    requestAddMessageHolidays.add(requestAddMessageHoliday);
                }
            }

            DialogUtil.showProgressDialog(getActivity());
            // The total message count is recipients times holidays; for example, 5 customers and 2
            // holidays give 10.
            messagesBean.setMessagesCount(getCustomerSize() * selectHolidayCount);
            messagesBean.setFestivals(requestAddMessageHolidays);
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
                        // On success the host activity returns RESULT_OK and closes; on a failed
                        // reply only a toast is shown and the screen stays open.
                        Tst.showShort(getActivity(), getString(R.string.save_success));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        Tst.showShort(getActivity(), getString(R.string.save_fail));
                    }
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                }
            }, "api/Messages/AddFestivalMessages", messagesBean);
            requestCancelables.add(requestCancelable);

        }

    }

    /**
     * Summary after the fetches: groups are counted from selectGroupCount, customers from
     * getCustomerSize.
     */
    private void updateTextFromNet() {
        //更新选择的人数
        int customerSize = getCustomerSize();
        txt_select_result.setText("已经选择" + selectGroupCount + "个分组,共" + customerSize + "个客户");
    }

    /**
     * Same summary, but the group count comes from messagesBean's items.
     */
    private void updateText() {
        //更新选择的人数
        int customerSize = getCustomerSize();
        txt_select_result.setText("已经选择" + messagesBean.getItems().size() + "个分组,共" + customerSize + "个客户");
    }

    /**
     * Direct customers take precedence: if messagesBean has any, their count is returned (2 direct
     * customers give 2 even when groups exist). Otherwise the customers of all groups are summed,
     * so groups of 3 and 4 give 7. The group branch needs getItems() to be non-null.
     */
    private int getCustomerSize(){
        int customerSize = 0;
        if (messagesBean.getCustomers() != null && messagesBean.getCustomers().size() != 0) {
            //用户直接选的
            customerSize = messagesBean.getCustomers().size();
        } else {
            //选的是分组
            for (int i = 0; i < messagesBean.getItems().size(); i++) {
                customerSize = customerSize + messagesBean.getItems().get(i).getCustomers().size();
            }
        }
        return customerSize;
    }

    /**
     * 获取客户分组和分组客户
     */
    public void getSmsGroup() {
        DialogUtil.showProgressDialog(getActivity());
        final HashMap<String, Object> hashMap = new HashMap<>();
        // messageType 1 is sent with the group request.
        hashMap.put("messageType", 1);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SmsCustomerResponse response = GsonUtils.getGson().fromJson(result, SmsCustomerResponse.class);
                if (response != null && response.isIsSucceeded()) {
                    if (response.getContent() != null) {

                        List<RequestAddMessagesGroup> groupList = new ArrayList<>();
                        // Only groups the server marks selected go into the request, each with
                        // just its selected customers. For example, a selected group of 5 with 2
                        // selected customers adds one group of 2 records.
                        selectGroupCount = 0;
                        groupCount = response.getContent().getGroups().size();

                        for (int i = 0; i < groupCount; i++) {
                            RequestAddMessagesGroup requestAddMessagesGroup = new RequestAddMessagesGroup();
                            SmsCustomerResponse.ContentBean.GroupsBean groupsBean =
                                    response.getContent().getGroups().get(i);
                            if (groupsBean.isSelected()) {
                                //选择的群组
                                selectGroupCount++;
                                requestAddMessagesGroup.setGroupId(groupsBean.getId());
                                List<SmsCustomer> customerList = groupsBean.getCustomers();
                                List<RequestAddMessagesRecord> groupCustomerList = new ArrayList<>();
                                for (int j = 0; j < customerList.size(); j++) {
                                    if (customerList.get(j).isSelected()) {
                                        //选择用户
                                        groupCustomerList.add(SmsCustomer
                                                .getRequestAddMessagesRecordFromCustomer(customerList.get(j)));
                                    }
                                }
                                requestAddMessagesGroup.setCustomers(groupCustomerList);
                                groupList.add(requestAddMessagesGroup);
                            }
                        }
                        // Replaces messagesBean's groups; its direct customers are set later by
                        // getSmsSelectCustomer.
                        messagesBean.setItems(groupList);
                        updateTextFromNet();
                    }
                } else {
                    Lg.e_debug("getTopUpType", "获取分组客户失败");
                    Tst.showShort(getActivity(), "获取分组信息失败");

                }
                // Runs after both the succeeded and failed branches of a reply that reaches
                // onSuccess, so the customer fetch follows it; onError does not start it.
                getSmsSelectCustomer();
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }
        }, "api/Messages/GetCustomers", hashMap);
        requestCancelables.add(requestCancelable);
    }

    /**
     * 获取单个客户
     */
    public void getSmsSelectCustomer() {
        DialogUtil.showProgressDialog(getActivity());
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("messageType", 1);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SelectSmsCustomerResponse response = GsonUtils.getGson().fromJson(result,
                        SelectSmsCustomerResponse.class);
                if (response != null && response.isIsSucceeded()) {
                    // Cleared before refilling so repeated replies don't pile up. A reply without
                    // content leaves the list empty, and messagesBean then gets an empty customer
                    // list.
                    smsCustomers.clear();
                    if (response.getContent() != null) {
                        smsCustomers.addAll(response.getContent().getCustomers());
                    }
                    List<RequestAddMessagesRecord> customerList = new ArrayList<>();
                    for (int i = 0; i < smsCustomers.size(); i++) {
                        SmsCustomer smsCustomer = smsCustomers.get(i);
                        if (smsCustomer.isSelected()) {
                            customerList.add(SmsCustomer.getRequestAddMessagesRecordFromCustomer(smsCustomer));
                        }
                    }
                    // Sets the direct customers. Since getCustomerSize prefers them when any are
                    // present, the summary now counts these instead of group members.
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
        }, "api/Messages/GetCustomerContacts", hashMap);
        requestCancelables.add(requestCancelable);

    }

    private void showResetTempWarnDialog(){
        // Asks before discarding the adopted text; only the positive button acts, and it resets
        // the row stored in clickPosition.
        FilletWarnDialog filletWarnDialog = new FilletWarnDialog(getActivity());
        filletWarnDialog.setTitle(getString(R.string.reset_temp_warn_text));
        filletWarnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                clickResetTemp(clickPosition);
            }

            @Override
            public void negativeClick() {

            }
        });
        filletWarnDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request started by this fragment.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        for (Callback.Cancelable cancelable : requestCancelables) {
            if (cancelable != null && !cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
        // The list is emptied after cancelling, so it only holds requests started after this
        // point.
        requestCancelables.clear();
    }
}
