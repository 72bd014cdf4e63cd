/*
 * Shows one pending employee bind application and lets the user approve or reject it. initValue
 * shows placeholders, then request posts the staff's fromAid and toAid and redraws the screen with
 * the returned bindInfo. Permissions (request code 1000) and a store (request code 1001) are
 * picked in other activities; onActivityResult stores them in empRight and selectStore and sets
 * isSelectStore. Pass and reject both require a store first, otherwise a dialog asks the user to
 * pick one. After confirmation, auditBind posts the decision with the store id and the permission
 * value, and finishes the activity on success.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.activitys.activity_base.SelectItemActivity;
import com.hd.ytb.activitys.activity_permission.PermissionConfigActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.BaseSelectBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_my.AuditBind;
import com.hd.ytb.bean.bean_my.GetApplyBindInfo;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 员工验证详情页面
 */

public class StaffConfirmActivity extends BaseTitleActivity {

    private ImageView imageIcon;
    private TextView textName;
    private TextView textDesc;
    private TextView textTime;
    private TextView textPhone;
    private LinearLayout viewCode;
    private TextView textBirthDay;
    private TextView textMarriage;
    private Button btnPass;
    private Button btnUnPass;
    private LinearLayout viewPermission;
    private LinearLayout viewStaffStore;
    private TextView textStoreName;

    /**
     * Null until GetApplyBindInfo returns content; setBindInfo shows "----" placeholders while it
     * is null.
     */
    private GetApplyBindInfo bindInfo;
    /**
     * Shared by the pass and reject confirmations; its title and listener are reset on every
     * showHintDialog call.
     */
    private FilletWarnDialog dialog;
    private FilletWarnDialog selectStoreDialog;
    private MyStaff myStaff;

    /**
     * Permission value from the request-1000 result, 0 until one arrives. 0 makes the pass prompt
     * warn that no permissions were set, and the value is sent as the audit's right.
     */
    private int empRight;
    /**
     * initValue sets this to a bean with only the name "全部门店"; after that it is only replaced by a
     * non-null bean from the request-1001 result, so it is never null once initValue has run.
     */
    private BaseSelectBean selectStore;

    /**
     * Becomes true only after a store comes back from request 1001, and it gates both pass and
     * reject.
     */
    private boolean isSelectStore = false;

    public static void actionStart(Context context, MyStaff myStaff) {
        Intent intent = new Intent(context, StaffConfirmActivity.class);
        intent.putExtra("staff", myStaff);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("待验证员工");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_staff_confirm;
    }

    @Override
    public void initView() {
        imageIcon = (ImageView) findViewById(R.id.image_user_icon);
        textName = (TextView) findViewById(R.id.text_staff_name);
        textDesc = (TextView) findViewById(R.id.text_desc);
        textTime = (TextView) findViewById(R.id.text_time);
        textPhone = (TextView) findViewById(R.id.text_phone);
        viewCode = (LinearLayout) findViewById(R.id.view_staff_code);
        textBirthDay = (TextView) findViewById(R.id.text_user_birthday);
        textMarriage = (TextView) findViewById(R.id.text_user_marriage);
        btnPass = (Button) findViewById(R.id.btn_pass);
        btnUnPass = (Button) findViewById(R.id.btn_un_pass);
        viewPermission = (LinearLayout) findViewById(R.id.view_permission);
        viewStaffStore = (LinearLayout) findViewById(R.id.view_staff_store);
        textStoreName = (TextView) findViewById(R.id.text_staff_store_name);
    }

    @Override
    public void initEvent() {
        viewCode.setOnClickListener(this);
        btnPass.setOnClickListener(this);
        btnUnPass.setOnClickListener(this);
        viewStaffStore.setOnClickListener(this);
        viewPermission.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        selectStore = new BaseSelectBean();
        selectStore.setName("全部门店");
        // Runs before request, while bindInfo is still null, so the screen starts with
        // placeholders; textStoreName is set only in the non-null branch.
        setBindInfo();
        // If this is null, request and auditBind both do nothing, so the screen stays on
        // placeholders.
        myStaff = (MyStaff) getIntent().getSerializableExtra("staff");
        request();

    }

    /**
     * 赋值
     */
    private void setBindInfo() {
        if (bindInfo == null) {
            ImageUtils.loadImageRound(this, "/defaults/user/01.png", imageIcon);
            textName.setText("----");
            textDesc.setText("----");
            textTime.setText("----");
            textPhone.setText("----");
            textBirthDay.setText("----");
            textMarriage.setText("----");
        } else {
            ImageUtils.loadImageRound(this, bindInfo.getAvatar(), imageIcon);
            textName.setText(bindInfo.getName());
            textDesc.setText(bindInfo.getDesc());

            String time = bindInfo.getApplyTime();
            if (MyStringUtils.isNotEmpty(time)) {
                textTime.setText(DateUtils.getDateWithDay(time));
            } else {
                textTime.setText("");
            }

            textPhone.setText(bindInfo.getMobile());

            String birthDay = bindInfo.getBirthDate();
            if (MyStringUtils.isNotEmpty(birthDay)) {
                // The birth date is reformatted to a Chinese year-month-day pattern; an empty
                // value clears the field instead.
                textBirthDay.setText(DateUtils.getRequestDateByFormat(birthDay, "yyyy年MM月dd日"));
            } else {
                textBirthDay.setText("");
            }

            // Only marry == 1 shows married; every other value, including 0, shows unmarried.
            if (bindInfo.getMarry() == 1) {
                textMarriage.setText("已婚");
            } else {
                textMarriage.setText("未婚");
            }

            if (selectStore == null) {
                textStoreName.setText("----");
            } else {
                textStoreName.setText(selectStore.getName());
            }
        }
    }

    private void request() {
        if (myStaff != null) {
            Map<String, String> map = new HashMap<>();
            // The same fromAid and toAid pair is later sent again in auditBind.
            map.put("fromAid", myStaff.getAid());
            map.put("toAid", myStaff.getToAid());

            DialogUtil.showProgressDialog(this);
            XAPIServiceUtils.post(new XAPIServiceListener() {
                @Override
                public void onSuccess(String result) {
                    Lg.d(result);
                    BaseRequestBean<GetApplyBindInfo> bean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<GetApplyBindInfo>>() {
                    });
                    // A reply without content keeps the current bindInfo and display unchanged.
                    if (bean != null && bean.getContent() != null) {
                        bindInfo = bean.getContent();
                        setBindInfo();
                    }
                }

                @Override
                public void onError(String result) {

                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            }, "api/My/GetApplyBindInfo", map);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_staff_code://二维码
                Tst.showShort(this, "二维码功能暂时未开放");
                break;
            case R.id.view_permission:
                // The current empRight is passed in, and the result returns under request code
                // 1000 to onActivityResult.
                PermissionConfigActivity.startActivity(this, empRight, 1000);
                break;
            case R.id.view_staff_store:
                // The chosen store comes back under request code 1001.
                SelectItemActivity.startActivityWithStore(this, 1001);
                break;
            case R.id.btn_pass://通过
                // The audit status sent to the server is 1 for pass and 2 for reject.
                showHintDialog(1);
                break;
            case R.id.btn_un_pass://不通过
                showHintDialog(2);
                break;
        }
    }

    private void showSelectStoreDialog() {
        // Built once; its positive button opens the same store picker as tapping the store row.
        if (selectStoreDialog == null) {
            selectStoreDialog = new FilletWarnDialog(this);
            selectStoreDialog.setTitle("未给该员工设置门店，是否选择门店");
            selectStoreDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick() {
                    SelectItemActivity.startActivityWithStore(StaffConfirmActivity.this, 1001);
                }

                @Override
                public void negativeClick() {

                }
            });
        }
        selectStoreDialog.show();
    }

    private void showHintDialog(final int auditStatus) {
        // The dialog is created on the first call even when the store prompt is shown instead.
        if (dialog == null) {
            dialog = new FilletWarnDialog(this);
        }
        // Until a store has been selected, both pass and reject only show the store prompt and
        // never reach auditBind.
        if (!isSelectStore) {
            showSelectStoreDialog();
        } else {
            StringBuilder sb = new StringBuilder();
            if (auditStatus == 1) {
                // With auditStatus 1 and empRight 0, the prompt warns that no permissions are set;
                // with a nonzero right it asks for plain confirmation. Status 2 asks to confirm
                // the rejection.
                if (empRight == 0) {
                    sb.append("未给该员工设置任何权限，是否继续？");
                } else {
                    sb.append("门店和权限已经设置，确定？");
                }
            } else {
                sb.append("确定拒绝该员工申请？");
            }

            dialog.setTitle(sb.toString());
            // A new listener is installed on each call so the positive button submits the
            // auditStatus of this latest tap.
            dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick() {
                    auditBind(auditStatus);
                }

                @Override
                public void negativeClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * 审核绑定申请
     */
    private void auditBind(int auditStatus) {
        if (myStaff != null) {
            AuditBind auditBind = new AuditBind();
            auditBind.setId(myStaff.getId());
            auditBind.setFromAid(myStaff.getAid());
            auditBind.setToAid(myStaff.getToAid());

            auditBind.setApplyType(myStaff.getApplyType());
            auditBind.setAuditStatus(auditStatus);
            if (selectStore == null) {
                auditBind.setStoreId("");
            } else {
                // The selected store's uid is sent as storeId.
                auditBind.setStoreId(selectStore.getUid());
            }
            auditBind.setRight(empRight);

            DialogUtil.showProgressDialog(this);

            XAPIServiceUtils.postObject(new XAPIServiceListener() {
                @Override
                public void onSuccess(String result) {
                    Lg.d(result);
                    Gson gson = new Gson();
                    BaseRequestBean<EditRequestBaseBean> requestBean = gson.fromJson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                    }.getType());
                    // A missing reply, a failed reply or missing content all show the failure
                    // check dialog and keep the page open.
                    if (requestBean == null || !requestBean.isSucceeded() || requestBean.getContent() == null) {
                        CheckMarDialogUtils.showCheck(StaffConfirmActivity.this, false);
                        return;
                    }
                    // valid == 1 is checked before resCode, so a withdrawn application shows its
                    // toast even if resCode is -1.
                    if (requestBean.getContent().getValid() == 1) {
                        Tst.showShort(StaffConfirmActivity.this, "该员工已撤销申请");
                        return;
                    }

                    if (requestBean.getContent().getResCode() == -1) {
                        Tst.showShort(StaffConfirmActivity.this, "审核失败");
                        return;
                    }
                    // Only when neither early return fires does the success check show and the
                    // page close.
                    CheckMarDialogUtils.showCheck(StaffConfirmActivity.this, true);
                    finish();

                }

                @Override
                public void onError(String result) {
                    // A request error shows the same failure dialog as a failed reply.
                    CheckMarDialogUtils.showCheck(StaffConfirmActivity.this, false);
                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            }, "api/My/AuditBind", auditBind);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so empRight and selectStore keep their earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        // A missing extra yields 0, the same as setting no permissions.
                        int right = data.getIntExtra("permission_value", 0);
                        Lg.d("权限设置结果：" + right);
                        empRight = right;
                    }
                    break;
                case 1001:
                    if (data != null) {
                        BaseSelectBean item = (BaseSelectBean) data.getSerializableExtra("SELECT_BEAN");
                        if (item == null) {
                            Lg.d("selectBean is null");
                            // A null bean returns early without setting isSelectStore, so pass and
                            // reject remain blocked.
                            return;
                        }
                        Lg.d("选择的门店id：" + item.getUid() + ";" + item.getName());
                        selectStore = item;
                        textStoreName.setText(item.getName());
                        // Setting this flag is what allows showHintDialog to show the confirmation
                        // instead of the store prompt.
                        isSelectStore = true;
                    } else {
                        Lg.d("Intent is null");
                    }
                    break;
            }
        }
    }
}
