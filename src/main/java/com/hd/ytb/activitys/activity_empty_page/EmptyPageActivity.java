/*
 * Shows one full-screen prompt (title, icon and message) chosen by an integer type passed through
 * the intent. For the two "not yet joined" types it also lets the user send an invitation to the
 * given phone number. actionStart packs type, title, phone and message into extras. initView reads
 * them back and binds the views, initEvent wires the invite button, and initValue fills the views
 * through switchPrompt, so initView has to run before the other two. An invitation posts the phone
 * number to a customer or supplier endpoint and closes the page when the server answers with state
 * 0.
 */
package com.hd.ytb.activitys.activity_empty_page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.Map;

/**
 * 空页面
 */
public class EmptyPageActivity extends BaseActivity implements View.OnClickListener {

    //无客户
    public static final int TYPE_NOT_FIND_CUSTOMER = 0;
    //无货主
    public static final int TYPE_NOT_FIND_SUPPLIER = 1;
    //已下架的款式
    public static final int TYPE_STYLE_OFF_SHELL = 2;
    //不存在的款号
    public static final int TYPE_NOT_FIND_STYLE = 3;
    //pad登录成功
    public static final int TYPE_LOGIN_PAD_SUCCESS = 4;
    //pad登录失败
    public static final int TYPE_LOGIN_PAD_FAILED = 5;
    //未开发完成
    public static final int TYPE_NOT_COMPLETE = 99;
    //自定义文字内容
    public static final int TYPE_CUSTOM = 100;

    /**
     * Holds one of the TYPE_ constants, or -1 when the intent carried no type. With -1,
     * switchPrompt matches no case and the views keep what the layout gives them.
     */
    private int type;
    //标题
    private String title;
    //手机号
    private String phone;
    //自定义文字内容
    private String message;

    //标题
    private RelativeLayout title_bar;
    private ImageView title_back;
    private TextView title_text;

    //信息提示
    private ImageView prompt_image;
    private TextView prompt_text;
    private Button prompt_invite;

    //请求参数
    private Map<String, String> reqMap = new HashMap<>();

    /**
     * title is shown only for TYPE_NOT_COMPLETE and TYPE_CUSTOM. phone is used only by the
     * customer and supplier types, both in the message and in the invite request. message is shown
     * only for TYPE_CUSTOM.
     */
    public static void actionStart(Context mContext, int mType, String mTitle, String phone, String mMessage) {
        Intent intent = new Intent(mContext, EmptyPageActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("title", mTitle);
        intent.putExtra("phone", phone);
        intent.putExtra("message", mMessage);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_empty_prompt;
    }

    @Override
    public void initView() {
        // The -1 default equals none of the TYPE_ constants, so a missing extra selects no prompt.
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        message = getIntent().getStringExtra("message");

        // initTitle must run before switchPrompt because switchPrompt writes into title_text.
        initTitle();
        prompt_image = (ImageView) findViewById(R.id.empty_prompt_image);
        prompt_text = (TextView) findViewById(R.id.empty_prompt_text);
        prompt_invite = (Button) findViewById(R.id.empty_prompt_invite);
    }

    @Override
    public void initEvent() {
        // The listener is set for every type; onClick decides whether a click actually sends
        // anything.
        prompt_invite.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        switchPrompt();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //邀请
            case R.id.empty_prompt_invite:
                // For any type other than customer or supplier, an invite click does nothing.
                if (type == TYPE_NOT_FIND_CUSTOMER) {
                    requestInviteCustomer(phone);
                } else if (type == TYPE_NOT_FIND_SUPPLIER) {
                    requestInviteSupplier(phone);
                }
                break;
            //返回
            case R.id.image_title_back:
                // Reports RESULT_CANCELED to a caller that started this page for a result. The
                // invite success path calls finish without setting any result.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * 标题栏持控
     */
    private void initTitle() {
        title_bar = (RelativeLayout) findViewById(R.id.view_title_background);
        // The same offline/online split also picks the icons in switchPrompt.
        if (UserUtils.isUnderLine()) {
            title_bar.setBackgroundDrawable(getResources().getDrawable(R.color.color_offline_partner_title_background));
        } else {
            title_bar.setBackgroundDrawable(getResources().getDrawable(R.color.titlebar_background));
        }
        //返回
        title_back = (ImageView) findViewById(R.id.image_title_back);
        //标题
        title_text = (TextView) findViewById(R.id.text_product_title);
        //返回监听
        title_back.setOnClickListener(this);
    }

    /**
     * 根据type转换不同的提示界面
     */
    private void switchPrompt() {
        // Each case sets title, icon and message. Only the two not-joined cases set the invite
        // button to VISIBLE; for every other type its visibility is whatever the layout declares.
        switch (type) {
            //找不到该账户
            case TYPE_NOT_FIND_CUSTOMER:
                title_text.setText(R.string.prompt_title_find_customer);
                if (UserUtils.isUnderLine()) {
                    prompt_image.setImageResource(R.drawable.icon_prompt_offline_not_joined);
                } else {
                    prompt_image.setImageResource(R.drawable.icon_prompt_not_joined);
                }
                // The phone number is concatenated into the sentence, so a null phone would appear
                // as the text "null".
                prompt_text.setText("该用户" + phone + "还未加入衣通宝");
                prompt_invite.setVisibility(View.VISIBLE);
                break;
            //找不到该账户
            case TYPE_NOT_FIND_SUPPLIER:
                title_text.setText(R.string.prompt_title_find_supplier);
                if (UserUtils.isUnderLine()) {
                    prompt_image.setImageResource(R.drawable.icon_prompt_offline_not_joined);
                } else {
                    prompt_image.setImageResource(R.drawable.icon_prompt_not_joined);
                }
                prompt_text.setText("该用户" + phone + "还未加入衣通宝");
                prompt_invite.setVisibility(View.VISIBLE);
                break;
            //已下架的款式
            case TYPE_STYLE_OFF_SHELL:
                title_text.setText(R.string.prompt_title_recommend);
                if (UserUtils.isUnderLine()) {
                    prompt_image.setImageResource(R.drawable.icon_prompt_offline_not_existent);
                } else {
                    prompt_image.setImageResource(R.drawable.icon_prompt_not_existent);
                }
                prompt_text.setText(R.string.prompt_text_withdrawn);
                break;
            //不存在的款号
            case TYPE_NOT_FIND_STYLE:
                title_text.setText(R.string.prompt_title_recommend);
                if (UserUtils.isUnderLine()) {
                    prompt_image.setImageResource(R.drawable.icon_prompt_offline_not_existent);
                } else {
                    prompt_image.setImageResource(R.drawable.icon_prompt_not_existent);
                }
                prompt_text.setText(R.string.prompt_text_not_existent);
                break;
            // The pad-login results use fixed icons whatever the offline flag. They recolour the
            // message (green resource for success, pink for failure) and enlarge it to 16sp.
            case TYPE_LOGIN_PAD_SUCCESS:
                title_text.setText(R.string.qr_scan_login);
                prompt_image.setImageResource(R.drawable.icon_scan_login_success);
                prompt_text.setTextColor(getResources().getColor(R.color.partner_button_green));
                prompt_text.setTextSize(16);
                prompt_text.setText(getString(R.string.qr_scan_login_pad_success
                ));
                break;
            case TYPE_LOGIN_PAD_FAILED:
                title_text.setText(R.string.qr_scan_login);
                prompt_image.setImageResource(R.drawable.icon_scan_login_failed);
                prompt_text.setTextColor(getResources().getColor(R.color.partner_color_pink));
                prompt_text.setTextSize(16);
                prompt_text.setText(R.string.qr_scan_login_pad_failed);
                break;
            //未开发完成
            case TYPE_NOT_COMPLETE:
                // The title here comes from the caller's intent rather than from a string
                // resource.
                title_text.setText(title);
                if (UserUtils.isUnderLine()) {
                    prompt_image.setImageResource(R.drawable.icon_prompt_offline_not_completed);
                } else {
                    prompt_image.setImageResource(R.drawable.icon_prompt_not_completed);
                }
                prompt_text.setText(R.string.prompt_text_not_completed);
                break;
            //自定义文字显示
            case TYPE_CUSTOM:
                title_text.setText(title);
                if (UserUtils.isUnderLine()) {
                    prompt_image.setImageResource(R.drawable.icon_prompt_offline_not_completed);
                } else {
                    prompt_image.setImageResource(R.drawable.icon_prompt_not_completed);
                }
                // The message is the caller's own text from the intent, so a null message leaves
                // the prompt text empty.
                prompt_text.setText(message);
                break;
        }
    }

    /**
     * 邀请客户
     *
     * @param phoneNumber 手机号
     */
    private void requestInviteCustomer(String phoneNumber) {
        // reqMap is a field shared by both invite requests, so it is cleared before the phone
        // number goes in.
        reqMap.clear();
        reqMap.put("phoneNumber", phoneNumber);
        // The progress dialog opened here is dismissed in the listener's onFinished.
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                // State 0 counts as success: a success mark is shown and the page closes. Any
                // other state shows a failure mark and leaves the page open.
                if(response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                }else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                // A request error shows the same failure mark as a non-zero state.
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/InviteCustomer", reqMap);
    }

    /**
     * 邀请货主
     *
     * @param phoneNumber 手机号
     */
    private void requestInviteSupplier(String phoneNumber) {
        // Mirrors requestInviteCustomer step for step; only the endpoint path differs.
        reqMap.clear();
        reqMap.put("phoneNumber", phoneNumber);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                if(response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                }else {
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
        }, "api/Supplier/InviteSupplier", reqMap);
    }
}
