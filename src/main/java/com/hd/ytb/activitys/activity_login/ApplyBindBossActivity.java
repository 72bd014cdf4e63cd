/*
 * Lets an employee account apply to be bound to a boss chosen on the previous screen, shows
 * whether that application is pending, and closes once it is approved, rejected or withdrawn. The
 * screen is started for a result with the boss passed as a serializable extra, and initValue fills
 * the header and a default message from it. Every onResume asks the server for the current bind
 * record and sets the screen to pending, approved or unbound. A registered notice broadcast drives
 * the same approve and reject paths while the screen is open. On approval, login info is refreshed
 * into SPUtils, identity is set to Employee, the main screen is entered and RESULT_OK is returned.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.BindCorpBean;
import com.hd.ytb.bean.bean_login.GetBindInfoBean;
import com.hd.ytb.bean.bean_login.GetFindBossInputBean;
import com.hd.ytb.bean.bean_login.GetLoginInfoBean;
import com.hd.ytb.bean.bean_login.UnBindCorpBean;
import com.hd.ytb.enum_define.NoticeDetail;
import com.hd.ytb.enum_define.UserIdentity;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.SendBroadcastUtils;
import com.hd.ytb.utils.UserAgentUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyBindBossActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boss chosen by the caller, read from the "bossInfo" extra in initValue; requestBind takes
     * the target account id and corp id from it.
     */
    private GetFindBossInputBean.ContentBean bossInfo;

    private ImageView title_back;
    private TextView title_text;

    private ImageView bossAvatar;
    private TextView bossNC;
    private TextView bossAddress;

    private EditText verification;

    private ImageView editButton;

    private Button btn_apply;
    private Button btn_cancel;

    /**
     * True while an application is pending (set in setBindState, cleared in setUnBindState); while
     * true, taps on the edit icon are ignored.
     */
    private boolean bindingState;

    private BroadcastReceiver bindBossBroadcastReceiver;

    /**
     * Parameters shared by every request method; each method clears it before filling it, so keys
     * from one call never reach the next.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    /**
     * Last bind record returned by requestGetBindInfo.
     */
    private GetBindInfoBean.ContentBean contentBean;

    /**
     * Code under which the caller receives RESULT_OK after approval or RESULT_CANCELED from the
     * title back button.
     */
    public static final int REQUEST_CODE = 0x6893;

    /**
     * The boss object travels as an extra and is read back with getSerializableExtra, so it must
     * be serializable.
     */
    public static void actionStartForResult(Activity context, GetFindBossInputBean.ContentBean bossInfo){
        Intent intent = new Intent(context,ApplyBindBossActivity.class);
        intent.putExtra("bossInfo",bossInfo);
        context.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_apply_bind_boss;
    }

    @Override
    public void initView() {
        initTitle();
        bossAvatar = ((ImageView) findViewById(R.id.bind_boss_avatar));
        bossNC = ((TextView) findViewById(R.id.bind_boss_name));
        bossAddress = ((TextView) findViewById(R.id.bind_boss_address));

        verification = (EditText) findViewById(R.id.bind_boss_info);

        editButton = (ImageView) findViewById(R.id.bind_boss_info_modify);

        bossAvatar = ((ImageView) findViewById(R.id.bind_boss_avatar));

        btn_apply = (Button) findViewById(R.id.bind_boss_button_apply);
        btn_cancel  = (Button) findViewById(R.id.bind_boss_button_cancel);

        // Registered here and unregistered in onDestroy, so notices are handled for the whole life
        // of the screen, including while it is paused.
        initBroadcastReceiver();
    }

    @Override
    public void initEvent() {
        btn_apply.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        editButton.setOnClickListener(this);

        //输入框，点击键盘"完成"后
        verification.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action closes edit mode; returning false leaves the action
                // unconsumed so the system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    EditStateUtils.closeEditState(mContext, verification, editButton);
                }
                return false;
            }
        });
    }

    @Override
    public void initValue() {
        // Precondition: the screen must be started through actionStartForResult so this extra
        // exists before the next lines dereference it.
        bossInfo = (GetFindBossInputBean.ContentBean) getIntent().getSerializableExtra("bossInfo");
        ImageUtils.loadImageCircle(mContext,bossInfo.getBossAvatar(),bossAvatar);
        bossNC.setText(bossInfo.getBossName()+" - "+bossInfo.getCorp());
        bossAddress.setText(bossInfo.getProvince() + " " + bossInfo.getCity());
        verification.setText("我是" + SPUtils.getString("user_name")+"，是您的员工");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind_boss_info_modify:
                // A pending application locks the message, so edit taps do nothing until the state
                // returns to unbound.
                if (!bindingState){
                    EditStateUtils.editClick(mContext, verification, editButton);
                }
                break;
            case R.id.bind_boss_button_apply:
                requestBind();
                break;
            case R.id.bind_boss_button_cancel:
                requestCancelBind();
                break;

            // Explicit RESULT_CANCELED lets the caller tell a backed-out screen from an approved
            // bind.
            case R.id.image_title_back: {
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first start, so the screen re-syncs
        // with the server each time and may finish itself if the bind was approved meanwhile.
        requestGetBindInfo();
    }

    private void initTitle() {
        title_back = ((ImageView) findViewById(R.id.image_title_back));
        title_text = ((TextView) findViewById(R.id.text_product_title));

        title_back.setOnClickListener(this);
        title_text.setText("绑定老板");
    }


    /**
     * Listens for "action_notice" broadcasts from senders holding NOTICE_PERMISSION. MINE_ADOPT
     * runs the same path as auditStatus 1; MINE_REJECT just closes the screen; any other detail is
     * only logged.
     */
    private void initBroadcastReceiver(){
        bindBossBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NoticeDetail bc_detail = (NoticeDetail) intent.getSerializableExtra("bc_detail");
                Lg.d("BC_DETAIL-->"+bc_detail);
                if (NoticeDetail.MINE_ADOPT == bc_detail){
                    Lg.e("绑定老板成功");
                    bindSuccess();
                }else if (NoticeDetail.MINE_REJECT == bc_detail){
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_notice");
        registerReceiver(bindBossBroadcastReceiver, intentFilter, SendBroadcastUtils.NOTICE_PERMISSION, null);
    }

    private void unRegisterBroadcastReceiver(){
        unregisterReceiver(bindBossBroadcastReceiver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadcastReceiver();
    }


    /**
     * Pending look: message closed and locked, apply button greyed, relabelled "已申请绑定" and
     * disabled, cancel button shown. Used after a successful bind request or when the server
     * reports auditStatus 0.
     */
    private void setBindState(){
        bindingState = true;

        EditStateUtils.closeEditState(mContext, verification, editButton);

        btn_apply.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_entry_light_gray_r5));
        btn_apply.setText("已申请绑定");
        btn_apply.setEnabled(false);

        btn_cancel.setVisibility(View.VISIBLE);
    }
    /**
     * Reverse of setBindState for a rejected record: apply button re-enabled and green, cancel
     * hidden. The message's edit state is left as it was.
     */
    private void setUnBindState(){
        bindingState = false;

        btn_apply.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_entry_green_r5));
        btn_apply.setText("申请绑定");
        btn_apply.setEnabled(true);

        btn_cancel.setVisibility(View.GONE);
    }

    /**
     * 绑定老板
     */
    private void requestBind(){
        // Sender fields come from values cached in SPUtils; target fields come from bossInfo, and
        // desc is whatever text the message box holds now.
        reqMap.clear();
        reqMap.put("fromAid",SPUtils.getString("user_accountId"));
        reqMap.put("staffId",SPUtils.getString("user_empId"));
        reqMap.put("fromName",SPUtils.getString("user_name"));
        reqMap.put("fromMobile",SPUtils.getString("user_phoneNumber"));
        reqMap.put("fromBirthDate",SPUtils.getString("user_birthday"));
        reqMap.put("fromMarry",SPUtils.getString("user_marriage"));

        reqMap.put("toAid",bossInfo.getBossAid());
        reqMap.put("corpId",bossInfo.getCorpId());
        reqMap.put("desc",verification.getText().toString());

        reqMap.put("applyType",0);//0员工向老板申请绑定
        reqMap.put("auditStatus",0);//申请绑定状态：0 待审核 1 审核通过 2 审核驳回


        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                BindCorpBean bindCorpBean = GsonUtils.getGson().fromJson(result, BindCorpBean.class);
                // Only resCode 0 switches to the pending look; any other code, or an error, leaves
                // the screen unchanged, while onFinished dismisses the dialog in every case.
                if (bindCorpBean.getContent().getResCode() == 0){
                    setBindState();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.BIND_CORP,reqMap);

    }

    /**
     * 取消绑定老板
     */
    private void requestCancelBind(){
        // Withdraws the application; on resCode 0 the screen closes without setting a result, so
        // the caller sees RESULT_CANCELED.
        reqMap.clear();
        reqMap.put("bindId", 1);
        reqMap.put("fromAid",SPUtils.getString("user_accountId"));

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                UnBindCorpBean unBindCorpBean = GsonUtils.getGson().fromJson(result, UnBindCorpBean.class);
                if (unBindCorpBean.getContent().getResCode() == 0){
                    finish();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.UN_BIND_CORP,reqMap);
    }

    /**
     * 获取员工绑定老板信息
     */
    private void requestGetBindInfo(){
        reqMap.clear();
        reqMap.put("accountId",SPUtils.getString("user_accountId"));

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetBindInfoBean getBindInfoBean = GsonUtils.getGson().fromJson(result, GetBindInfoBean.class);
                contentBean = getBindInfoBean.getContent();
                // Codes match those listed in requestBind: 0 restores the saved message and locks
                // the screen, 1 completes the bind, 2 unlocks it for a new application; any other
                // value changes nothing.
                if (contentBean.getAuditStatus() == 0){
                    verification.setText(contentBean.getDesc());
                    setBindState();
                }else if (contentBean.getAuditStatus() == 1){
                    bindSuccess();
                }else if (contentBean.getAuditStatus() == 2){
                    setUnBindState();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.GET_BIND_INFO,reqMap);
    }

    //绑定老板成功
    private void bindSuccess(){
        // Flag is reset before the login refresh, whose onFinished then closes this screen.
        UserUtils.setUnderLine(false);
        requestGetLoginInfo();
    }

    /**
     * 获取登录信息
     */
    private void requestGetLoginInfo(){
        reqMap.clear();
        reqMap.put("aid",SPUtils.getString("user_accountId"));
        // The type is sent as the string "1", not a number.
        reqMap.put("user_type","1");

        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {

                Lg.e("getLoginInfo-->"+result);

                GetLoginInfoBean getLoginInfoBean = GsonUtils.getGson().fromJson(result, GetLoginInfoBean.class);
                GetLoginInfoBean.ContentBean contentBean = getLoginInfoBean.getContent();

                // A null content leaves every cached value as it was.
                if (contentBean != null){
                    SPUtils.setString("user_accountId", contentBean.getAid());// 本人帐号ID
                    SPUtils.setString("user_orgId", contentBean.getOrgId());// 本人orgId
                    SPUtils.setString("user_company_name", contentBean.getCompanyName());// 公司名称
                    SPUtils.setString("user_store_id", contentBean.getStoreId());//门店ID
                    SPUtils.setString("user_store_name", contentBean.getStoreName());//门店名称
                    SPUtils.setString("identity_status", String.valueOf(contentBean.getIdentityStatus()));//  身份
                    SPUtils.setString("user_empId", contentBean.getEmpId());//工号
                    SPUtils.setString("OrgShortName",contentBean.getOrgShortName());//公司简称
                    SPUtils.setString("pad_user_type", String.valueOf(contentBean.getPaduser_type()));
                    SPUtils.setString("company_category", String.valueOf(contentBean.getCompanyCategory()));
                    SPUtils.setInteger("user_right", contentBean.getRight());
                    SPUtils.setBoolean("has_open_pad",contentBean.isHasOpenPAD());
                }
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
            }

            @Override
            public void onFinished() {
                // onFinished runs after success and error alike, so identity is forced to
                // Employee, the main screen opened and RESULT_OK returned even if the refresh
                // failed; this write also replaces the identity_status just stored from the
                // response.
                SPUtils.setString("identity_status", String.valueOf(UserIdentity.Employee.getValue()));
                UserAgentUtils.intoMainByPermission(mContext);
                setResult(RESULT_OK);
                finish();
            }
        }, LoginRequest.GET_LOGIN_INFO,reqMap);
    }
}
