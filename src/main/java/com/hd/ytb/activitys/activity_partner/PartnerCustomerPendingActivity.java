/*
 * Shows one pending customer application and lets the user edit the remark name, choose groups,
 * and then pass, ignore or report it. The screen opens through actionStart with a customer id and
 * an application id. onResume fetches the application by its id, and loadPageData fills the views
 * from the parsed content and customer beans. Group choices come back through onActivityResult
 * into selectList, which setSelectImage draws and getGroupIds turns into the id list sent on pass.
 * The pass, ignore and report requests share reqMap and show a progress dialog that onFinished
 * dismisses. They close the screen only when the response state is 0.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.BatchGroupInfo;
import com.hd.ytb.bean.bean_partner.GetCustomerWaitingForValidationBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerCustomerPendingActivity extends BaseActivity implements
        View.OnClickListener {

    private String customerId;
    /**
     * Sent as the key of every request made here. It is -1 when the intent carries no
     * "applicationId" extra, and the requests then send -1 unchanged.
     */
    private int applicationId;
    private ImageView title_back;
    private TextView title_text;
    private ImageView title_search;
    private ImageView title_add;
    private ImageView u_avatar;
    private TextView u_name;
    private TextView u_time;
    private TextView u_info;
    private EditText u_remark;
    private ImageView u_modify_remark;
    private LinearLayout u_modify_group;
    private TextView u_groupNumber;

    private ImageView u_image1;
    private ImageView u_image2;
    private ImageView u_image3;
    private ImageView u_image4;
    private ImageView u_image5;
    private TextView u_imageMore;

    private TextView u_address;
    private TextView u_from;
    private Button btn_pass;
    private Button btn_ignore;
    private Button btn_report;

    /**
     * Puts the two extras under the same keys initView reads back. It uses startActivity, so the
     * caller gets no result from this screen.
     */
    public static void actionStart(Activity activity, String customerId, int applicationId) {
        Intent intent = new Intent(activity, PartnerCustomerPendingActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("applicationId", applicationId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_pending_verification;
    }

    @Override
    public void initView() {
        customerId = getIntent().getStringExtra("customerId");
        applicationId = getIntent().getIntExtra("applicationId", -1);

        initTitle();
        u_avatar = findViewById(R.id.partner_customer_pending_avatar);
        u_name = findViewById(R.id.partner_customer_pending_name);
        u_time = findViewById(R.id.partner_customer_pending_time);
        u_info = findViewById(R.id.partner_customer_pending_info);
        u_remark = findViewById(R.id.partner_customer_pending_remark);
        u_modify_remark = findViewById(R.id.partner_customer_pending_remark_modify);
        u_modify_group = findViewById(R.id.partner_customer_pending_grouping);
        u_groupNumber = findViewById(R.id.partner_customer_pending_group_number);

        u_image1 = findViewById(R.id.partner_customer_pending_group_one);
        u_image2 = findViewById(R.id.partner_customer_pending_group_two);
        u_image3 = findViewById(R.id.partner_customer_pending_group_three);
        u_image4 = findViewById(R.id.partner_customer_pending_group_four);
        u_image5 = findViewById(R.id.partner_customer_pending_group_five);
        u_imageMore = findViewById(R.id.partner_customer_pending_group_more);

        u_address = findViewById(R.id.partner_customer_pending_address);
        u_from = findViewById(R.id.partner_customer_pending_fromIpad);
        btn_pass = findViewById(R.id.partner_customer_pending_pass);
        btn_ignore = findViewById(R.id.partner_customer_pending_ignore);
        btn_report = findViewById(R.id.partner_customer_pending_report);
    }

    @Override
    public void initEvent() {
        u_modify_remark.setOnClickListener(this);
        u_modify_group.setOnClickListener(this);
        btn_pass.setOnClickListener(this);
        btn_ignore.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        // Pressing the keyboard's Done action ends remark editing through EditStateUtils, with the
        // same two views the edit icon passes. Returning false does not consume the action, so the
        // default handling still runs.
        u_remark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    EditStateUtils.closeEditState(mContext, u_remark, u_modify_remark);
                }
                return false;
            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 批量设置分组请求码
        if(requestCode == 65283 && resultCode == Activity.RESULT_OK) {
            // A matching result replaces the current selection rather than merging into it, then
            // redraws the group avatars. The picker's list is read from the "selectedList" extra.
            selectList.clear();
            ArrayList<BatchGroupInfo> resultList = data.getParcelableArrayListExtra("selectedList");
            selectList.addAll(resultList);
            setSelectImage(selectList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_customer_pending_remark_modify :
                EditStateUtils.editClick(mContext, u_remark, u_modify_remark);
                break;
            case R.id.partner_customer_pending_grouping :
                // Choosing groups needs the Store permission. Without it a centered toast is shown
                // and no picker opens. With it, the current selectList is passed to the picker.
                if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                    // 跳转到批量设置分组
                    PartnerBatchAddGroupActivity.actionStartForResult(this, selectList);
                } else{
                    Tst.showCenter(mContext, getString(R.string.permission_no_all_store));
                }
                break;
            case R.id.partner_customer_pending_pass :
                requestPassVerification();
                break;
            case R.id.partner_customer_pending_ignore :
                requestIgnore();
                break;
            case R.id.partner_customer_pending_report :
                requestReport();
                break;
            // The back arrow's click listener is set in initTitle.
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the return from the group picker. The remark is
        // filled with the customer name only while it is empty, so a typed remark survives.
        super.onResume();
        // 刷新待验证客户信息
        requestCustomerPendingInfo();
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        title_back = findViewById(R.id.image_title_back);
        title_text = findViewById(R.id.text_product_title);
        title_search = findViewById(R.id.image_title_search);
        title_add = findViewById(R.id.image_title_add);
        title_back.setOnClickListener(this);

        title_text.setText("待验证客户");
        title_search.setVisibility(View.GONE);
        title_add.setVisibility(View.GONE);
    }

    /**
     * 获取待验证客户信息
     */
    private GetCustomerWaitingForValidationBean baseRequestBean;
    private GetCustomerWaitingForValidationBean.ContentBean contentBean;
    private GetCustomerWaitingForValidationBean.ContentBean.CustomerBean customerBean;
    /**
     * Clears the shared map and puts the application id as a String, while the pass, ignore and
     * report requests put the int. On success the result is parsed with a fresh Gson. When content
     * is null, the bean fields keep their earlier values and the page is not redrawn.
     */
    private void requestCustomerPendingInfo(){
        reqMap.clear();
        reqMap.put("applicationId", String.valueOf(applicationId));
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                baseRequestBean = new Gson().fromJson(result, GetCustomerWaitingForValidationBean.class);
                contentBean = baseRequestBean.getContent();
                if(contentBean != null) {
                    customerBean = contentBean.getCustomer();
                    loadPageData();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetPendingVerificationCustomer", reqMap);
    }

    /**
     * Needs contentBean and customerBean, both set by requestCustomerPendingInfo before it calls
     * this. The name line joins name and company as "name - company". Sources 0 to 4 each pick a
     * label, and any other value leaves u_from as it was.
     */
    private void loadPageData(){
        ImageUtils.loadImageCircleWithDefault(mContext, u_avatar, customerBean.getHeadIcon());
        u_name.setText(customerBean.getName() + " - " + customerBean.getCompanyName());
        u_time.setText(DateUtils.getDateWithDay(contentBean.getApplyTime()));
        u_info.setText(contentBean.getValidationMessage());
        if (u_remark.length() == 0) {
            u_remark.setText(customerBean.getName());
        }
        u_address.setText(customerBean.getAddress());
        switch (contentBean.getSource()) {
            case 0:
                u_from.setText("来自于手机号");
                break;
            case 1:
                u_from.setText("来自于扫一扫");
                break;
            case 2:
                u_from.setText("来自于IPad");
                break;
            case 3:
                u_from.setText("来自于系统推荐");
                break;
            case 4:
                u_from.setText("来自于其他");
                break;
        }
    }

    /**
     * Groups currently chosen for this customer. onActivityResult replaces it, setSelectImage
     * draws it, getGroupIds reads it on pass, and it is handed to the picker.
     */
    private ArrayList<BatchGroupInfo> selectList = new ArrayList<>();
    /**
     * 设置选中分组头像
     */
    private void setSelectImage(List<BatchGroupInfo> list) {
        // Up to five avatars are shown in list order, and the "more" marker appears once a sixth
        // exists. Example: 7 groups load images 1 to 5, make 2 to 5 and the marker visible, and
        // set the count to "7个". 2 groups load images 1 and 2 and leave 3 to 5 and the marker
        // invisible. u_image1 is reloaded here but never hidden.
        if(list != null && !list.isEmpty()) {
            // Slots 2 to 5 and the marker are hidden first, so a list shorter than the previous
            // one leaves no earlier avatar visible.
            u_image2.setVisibility(View.INVISIBLE);
            u_image3.setVisibility(View.INVISIBLE);
            u_image4.setVisibility(View.INVISIBLE);
            u_image5.setVisibility(View.INVISIBLE);
            u_imageMore.setVisibility(View.INVISIBLE);

            for (int i = 0; i < list.size(); i++) {
                if (i < 5) {
                    BatchGroupInfo info = list.get(i);
                    if (i == 0) {
                        ImageUtils.loadImageRound(mContext, u_image1, info.getImage(), R.drawable.icon_group_empty);
                    } else if (i == 1) {
                        ImageUtils.loadImageRound(mContext, u_image2, info.getImage(), R.drawable.icon_group_empty);
                        u_image2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        ImageUtils.loadImageRound(mContext, u_image3, info.getImage(), R.drawable.icon_group_empty);
                        u_image3.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        ImageUtils.loadImageRound(mContext, u_image4, info.getImage(), R.drawable.icon_group_empty);
                        u_image4.setVisibility(View.VISIBLE);
                    } else if (i == 4) {
                        ImageUtils.loadImageRound(mContext, u_image5, info.getImage(), R.drawable.icon_group_empty);
                        u_image5.setVisibility(View.VISIBLE);
                    }
                } else {
                    u_imageMore.setVisibility(View.VISIBLE);
                }
            }
            u_groupNumber.setText(list.size() + "个");
        } else {
            // Empty or null list: the first three slots show the empty-group icon, slots 4, 5 and
            // the marker are hidden, and the count text is cleared.
            u_image1.setImageResource(R.drawable.icon_group_empty);
            u_image2.setImageResource(R.drawable.icon_group_empty);
            u_image3.setImageResource(R.drawable.icon_group_empty);
            u_image2.setVisibility(View.VISIBLE);
            u_image3.setVisibility(View.VISIBLE);
            u_image4.setVisibility(View.INVISIBLE);
            u_image5.setVisibility(View.INVISIBLE);
            u_imageMore.setVisibility(View.INVISIBLE);
            u_groupNumber.setText("");
        }
    }

    /**
     * Shared by all four requests. Each clears it before filling, so keys from an earlier request
     * are never sent with a later one.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    /**
     * 通过验证请求
     */
    private void requestPassVerification(){
        // getGroupIds must run before groupList is put into the map, because the map holds that
        // same list object, which getGroupIds clears and refills.
        getGroupIds();
        reqMap.clear();
        reqMap.put("applicationId", applicationId);
        // The remark is sent as currently typed, including an empty string if the user cleared it.
        reqMap.put("remarkName", u_remark.getText().toString());
        reqMap.put("groupIds", groupList);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 counts as success: a success mark is shown and the screen closes. Any
                // other state, or an error, shows the failure mark and keeps the screen open so
                // the user can try again.
                if(response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/PassCustomerApplication", reqMap);
    }

    /**
     * Ids sent as "groupIds" on pass. Rebuilt from selectList on every pass, and empty when no
     * group is chosen.
     */
    private List<Integer> groupList = new ArrayList<>();
    /**
     * 获取选中分组IDs
     */
    private void getGroupIds() {
        groupList.clear();
        if(selectList!= null && !selectList.isEmpty()) {
            for(BatchGroupInfo info : selectList){
                // Each chosen group's id goes through Integer.valueOf to fill the Integer list, in
                // selectList order.
                groupList.add(Integer.valueOf(info.getId()));
            }
        }
    }

    /**
     * 忽略验证请求
     */
    private void requestIgnore(){
        // Sends only the application id. The response is handled the same way as in
        // requestPassVerification: close on state 0, otherwise show the failure mark.
        reqMap.clear();
        reqMap.put("applicationId", applicationId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                if(response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/IgnoreApplication", reqMap);
    }

    /**
     * 请求举报
     */
    private void requestReport(){
        // Same flow as requestIgnore, sent to the report endpoint with only the application id.
        reqMap.clear();
        reqMap.put("applicationId", applicationId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                if(response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ProsecuteCustomer", reqMap);
    }
}
