/*
 * Shows one customer receipt form for a statement period and lets the user sign it, by fingerprint
 * or sign password, or reject it. initValue fills the header from the list item passed in the
 * intent, builds the fingerprint callback and starts two requests: the form detail and a check of
 * whether a sign password is set. A good detail response triggers a second request for the
 * statement, whose amounts and order and payment lists fill the header and the two tab fragments.
 * Signing goes through receiptClick, which picks fingerprint, password or password reset from the
 * password check result and two try counters, then posts a confirmation whose success finishes the
 * screen with RESULT_OK.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_receipt.StatementReceiptSendActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.bean.bean_receipt.Statement;
import com.hd.ytb.bean.bean_receipt_customer.ConfirmReceiptForm;
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.bean.bean_receipt_customer.SignPassword;
import com.hd.ytb.dialog.ReceiptDialogUtils;
import com.hd.ytb.fragments.fragment_receipt.PayInfoFragment;
import com.hd.ytb.fragments.fragment_receipt.TransactionInfoFragment;
import com.hd.ytb.interfaces.IPwdTextOk;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.FingerUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.KeyBoardUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.SealView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class-level API 23 annotation covers the FingerprintManager types; creating the callback is
 * still guarded by an SDK_INT check in initValue.
 */
@TargetApi(23)
public class StatementReceiptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The item travels as a Serializable extra under "receiptItemsBean", the same key initView
     * reads back; the caller gets RESULT_OK after a sign or reject and RESULT_CANCELED on back.
     */
    public static void actionStartForResult(Activity activity, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, int requestCode) {
        Intent intent = new Intent(activity, StatementReceiptActivity.class);
        intent.putExtra("receiptItemsBean", receiptItemsBean);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Request codes for the child screens; onActivityResult tells their results apart by these
     * values.
     */
    public static final int REQUEST_CODE_REJECT = 0;
    public static final int REQUEST_CODE_SETPWD = 1;//设置密码
    public static final int REQUEST_CODE_RESETPWD = 2;//重置密码
    public static final int REQUEST_CODE_PHONE_PWD = 3;//手机密码
    public static final int REQUEST_CODE_FINGER_PWD = 4;//指纹密码

    private RelativeLayout view_title;
    private ImageView image_title_back;
    private RelativeLayout rlayout_right;
    private TextView text_title;

    /**
     * Names, dates and message are first set from the intent item in initValue and then
     * overwritten by resolveReceiptContent; the four amount fields are filled only by
     * resolveStatementContent.
     */
    private TextView txt_client_name, txt_receipt_state, txt_shop_name,
            txt_msg, txt_start_monery, txt_end_date,
            txt_end_monery, txt_real_sale_monery, txt_real_take_monery, txt_start_date, txt_date;

    /**
     * Null when the extra is missing, in which case initValue sets nothing and starts no request.
     */
    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;

    /**
     * Reject/sign bar, made visible only when the item's status is neither 1 nor 2.
     */
    private LinearLayout llayout_bootom_receipt_menu;

    private TextView txt_reject, txt_receipt;

    private ImageView img_receipt_state;

    private LinearLayout llayout_rejected;
    private TextView txt_recejt_reason;

    /**
     * Stamp drawn with type 0 or 1 for a signed form (by ConfirmType in resolveReceiptContent) and
     * type 2 for a rejected one.
     */
    private SealView sealview_main;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_statement_receipt;
    }

    private TabLayout tabs;
    private ViewPager vp_main;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private PayInfoFragment payInfoFragment;
    private TransactionInfoFragment transactionInfoFragment;
    /**
     * Fragments and titles are filled in the same order, so page 0 is the transaction tab and page
     * 1 the payment tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Parsed statement; statementString keeps the raw JSON it came from.
     */
    private Statement statement;
    private String statementString;

    @Override
    public void initView() {
        // Read before any view is filled, because initValue and every request depend on this item.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title = (TextView) findViewById(R.id.text_product_title);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        txt_receipt_state = (TextView) findViewById(R.id.txt_receipt_state);
        img_receipt_state = (ImageView) findViewById(R.id.img_receipt_state);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);

        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        llayout_rejected = (LinearLayout) findViewById(R.id.llayout_rejected);
        txt_recejt_reason = (TextView) findViewById(R.id.txt_recejt_reason);
        sealview_main = (SealView) findViewById(R.id.sealview_main);

        txt_start_monery = (TextView) findViewById(R.id.txt_start_monery);
        txt_real_take_monery = (TextView) findViewById(R.id.txt_real_take_monery);
        txt_real_sale_monery = (TextView) findViewById(R.id.txt_real_sale_monery);
        txt_end_monery = (TextView) findViewById(R.id.txt_end_monery);

        llayout_bootom_receipt_menu = (LinearLayout) findViewById(R.id.llayout_bootom_receipt_menu);

        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        txt_reject = (TextView) findViewById(R.id.txt_reject);
        txt_receipt = (TextView) findViewById(R.id.txt_receipt);

        // The right-hand title button is hidden here, though initEvent still registers a click
        // listener on it.
        rlayout_right.setVisibility(View.GONE);
        text_title.setText(R.string.statement_receipt);
        view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));

        // Both fragments are created here, before any request, so resolveStatementContent can call
        // setData on them without a null check.
        transactionInfoFragment = TransactionInfoFragment.newInstance();
        fragments.add(transactionInfoFragment);

        payInfoFragment = PayInfoFragment.newInstance();
        fragments.add(payInfoFragment);

        titles.add(getString(R.string.transaction_info));
        titles.add(getString(R.string.pay_info));
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // The adapter receives the lists before it is attached, and the tabs are then linked to
        // the pager.
        vp_main.setAdapter(fragmentViewPagerAdapter);
        tabs.setupWithViewPager(vp_main);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        txt_reject.setOnClickListener(this);
        txt_receipt.setOnClickListener(this);
    }

    /**
     * Three tries each for fingerprint and password; fingerprint failures and wrong passwords
     * count them down, and only a successful set or reset of the password restores both to 3.
     */
    private int fingerCanTryCount = 3;
    private int pwdCanTryCount = 3;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initValue() {
        // A null item skips both the view setup and the two network requests below.
        if (receiptItemsBean != null) {
            txt_client_name.setText(receiptItemsBean.getSupplierCorp());
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            llayout_rejected.setVisibility(View.GONE);
            // Status 1 is shown as signed and 2 as rejected; anything else is pending, and only
            // pending shows the reject/sign bar and hides the stamp.
            if (receiptItemsBean.getStatus() == 1) {
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                // This stamp uses the creation time; resolveReceiptContent later redraws it with
                // the update time and signer.
                sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                llayout_bootom_receipt_menu.setVisibility(View.GONE);
                llayout_rejected.setVisibility(View.GONE);
            } else if (receiptItemsBean.getStatus() == 2) {//已拒收
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));

                llayout_bootom_receipt_menu.setVisibility(View.GONE);
                llayout_rejected.setVisibility(View.VISIBLE);
            } else {
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));

                sealview_main.setVisibility(View.GONE);
                llayout_bootom_receipt_menu.setVisibility(View.VISIBLE);
                llayout_rejected.setVisibility(View.GONE);
            }

            // The callback is built only when FingerUtils reports fingerprint support and the SDK
            // is at least 23; otherwise mSelfCancelled stays null, and receiptClick uses it only
            // under the same support check.
            if (FingerUtils.isFinger(mContext)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    mSelfCancelled = new FingerprintManager.AuthenticationCallback() {
                        // Errors are ignored; the dialog stays until the user cancels or switches
                        // to password.
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            // Each handler checks the listening flag first, so events that arrive
                            // after the dialog was cancelled or replaced by the password dialog
                            // are dropped.
                            if (FingerUtils.isListeningFinger())
                                Tst.showShort(mContext, helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            if (FingerUtils.isListeningFinger()) {
                                Tst.showShort(mContext, getString(R.string.finger_ok));
                                ReceiptDialogUtils.hideCheckFingerDialog();
                                // ConfirmType 2 marks a fingerprint signature on the server
                                // request.
                                receiptThisReceipt(2);
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            if (FingerUtils.isListeningFinger()) {
                                // Starting at 3, the first and second mismatches leave 2 and 1 and
                                // only change the dialog text; the third leaves 0, stops listening
                                // and moves to the password dialog, or to the reset screen if
                                // password tries are also used up.
                                fingerCanTryCount--;
                                Tst.showShort(mContext, getString(R.string.finger_dont_match));
                                if (fingerCanTryCount > 0) {
                                    //输错误的指纹
                                    ReceiptDialogUtils.setCheckFingerDialogText(getString(R.string.finger_error_warn_title));
                                } else {//指纹次数已经用完输入密码或者重置密码
                                    FingerUtils.setIsListeningFinger(false);
                                    if (pwdCanTryCount > 0) {
                                        //隐藏指纹对话框
                                        ReceiptDialogUtils.hideCheckFingerDialog();
                                        //弹出密码对话框
                                        ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                                    } else {
                                        go2ReSetReceiptPwd();
                                    }
                                }
                            }

                        }
                    };
                }
            }
            // Both requests show the progress dialog, and each dismisses it in onFinished; their
            // handles go to separate fields so onDestroy can cancel both.
            getReceiptContent();
            getHasSetSignPassword();
        }

    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through onBackPressed so the caller also gets RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                StatementReceiptSendActivity.actionStartForResult(mContext, "");
                break;
            case R.id.txt_reject://拒收
                // A RESULT_OK from the reject screen comes back through onActivityResult, which
                // then closes this screen with RESULT_OK too.
                RejectActivity.actionStartForResult(mContext, receiptItemsBean, REQUEST_CODE_REJECT);
                break;
            case R.id.txt_receipt://签收
                receiptClick();
                break;
            default:
                break;
        }
    }

    /**
     * With no successful password check (still loading, failed, or cleared after a reset), the
     * user gets the "no password set" dialog. Otherwise fingerprint is tried while its count is
     * above 0, then password while its count is above 0, then reset; for example fingerprint 0 and
     * password 2 opens the password dialog.
     */
    private void receiptClick() {
        if (signPassword != null && signPassword.isIsSucceeded()) {//是否设置了签收密码
            if (FingerUtils.isFinger(mContext)) {//手机支持指纹
                if (fingerCanTryCount > 0) {//指纹剩余机会大于0
                    //show指纹识别对话框
                    ReceiptDialogUtils.showCheckFingerDialog(mContext, checkFingerDialogListener);
                    // Listening starts together with the dialog, and mSelfCancelled receives the
                    // match results.
                    FingerUtils.startListening(mContext, null, mSelfCancelled);
                } else {//指纹机会已用完,弹出输入密码提示框

                    if (pwdCanTryCount > 0) {
                        ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                    } else {
                        go2ReSetReceiptPwd();
                    }
                }
            } else {//手机不支持指纹
                if (pwdCanTryCount > 0) {
                    ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                } else {
                    go2ReSetReceiptPwd();
                }
            }
        } else {
            ReceiptDialogUtils.showNotSetPasswordDialog(mContext, notSetPwdDialogListener);
        }
    }

    /**
     * Shared by the detail, statement and confirm requests, so each new request replaces the
     * handle and only the latest one is cancelled in onDestroy.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    private org.xutils.common.Callback.Cancelable signPasswordCancelable;
    /**
     * Result of the password check; iPwdTextOk compares typed input against the password it
     * carries.
     */
    private SignPassword signPassword;

    private void go2SetReceiptPwd() {
        // true opens the child screen to set a new password, false to reset an existing one; both
        // results restart the password check.
        ResetReceiptPWDActivity.actionStartForResult(mContext, true, REQUEST_CODE_SETPWD);
    }

    private void go2ReSetReceiptPwd() {
        // The input dialog and keyboard are closed because this path is reached while the password
        // dialog may still be open.
        ResetReceiptPWDActivity.actionStartForResult(mContext, false, REQUEST_CODE_RESETPWD);
        ReceiptDialogUtils.hideInputReceiptPwdDialog();
        KeyBoardUtils.hideSoftInput(mContext);
    }

    /**
     * 未设置密码点击确定弹出对话框
     */
    private FilletWarnDialog.OnDialogButtonClickListener notSetPwdDialogListener = new FilletWarnDialog.OnDialogButtonClickListener() {
        @Override
        public void positiveClick() {
            // Confirming the "no password set" dialog opens the set-password screen.
            go2SetReceiptPwd();
        }

        @Override
        public void negativeClick() {
        }
    };

    /**
     * 指纹识别对话框监听(取消和密码输入)
     */
    private FilletWarnDialog.OnDialogButtonClickListener checkFingerDialogListener = new FilletWarnDialog.OnDialogButtonClickListener() {
        @Override
        public void positiveClick() {
            // Switching to password clears the listening flag so late fingerprint callbacks are
            // ignored; it does not use up a fingerprint try.
            FingerUtils.setIsListeningFinger(false);
            if (pwdCanTryCount > 0) {
                ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
            } else {
                go2ReSetReceiptPwd();
            }
        }

        @Override
        public void negativeClick() {
            // Cancel only stops handling fingerprint events; the counters are kept, so the next
            // tap on sign reopens the same dialog.
            FingerUtils.setIsListeningFinger(false);
        }
    };

    private void getHasSetSignPassword() {
        // The request body is empty; the answer depends only on the logged-in account.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        signPasswordCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSignPassword(result);
            }

            @Override
            public void onError(String result) {
                // The progress dialog is dismissed in onFinished, which follows both success and
                // error.
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Mine/CheckHasSetSignPassword", map);
    }

    /**
     * 解析设置密码请求结果
     *
     * @param result
     */
    private void resolveSignPassword(String result) {
        // The parsed object replaces any earlier result; receiptClick treats a null or
        // unsuccessful result as "no password set".
        signPassword = GsonUtils.getGson().fromJson(result, SignPassword.class);
        if (signPassword != null && signPassword.isIsSucceeded()) {//已经设置了密码
            Lg.e_debug("resolveSignPassword", "resolveSignPassword");
        }
    }

    /**
     * Assigned in initValue only when fingerprint is supported; null otherwise.
     */
    FingerprintManager.AuthenticationCallback mSelfCancelled;

    /**
     * 密码确定
     */
    private IPwdTextOk iPwdTextOk = new IPwdTextOk() {
        @Override
        public void onTextSuccess(String pwd) {
            // receiptClick opens this dialog only after a successful password check, so
            // signPassword is set when this runs; a match signs with ConfirmType 1.
            if (pwd.equals(signPassword.getContent().getSignPassword())) {
                receiptThisReceipt(1);
            } else {
                // From 3, a wrong entry leaves 2 and the wrong-password dialog shows 2 tries left;
                // a third wrong entry leaves 0 and goes straight to the reset screen.
                pwdCanTryCount--;
                if (pwdCanTryCount > 0) {
                    ReceiptDialogUtils.showPwdWrongDialog(mContext, pwdCanTryCount, pwdWrongListener);
                } else {
                    go2ReSetReceiptPwd();
                }
            }
        }
    };

    /**
     * 密码错误,弹出是否重置密码对话框
     */
    private FilletWarnDialog.OnDialogButtonClickListener pwdWrongListener = new FilletWarnDialog.OnDialogButtonClickListener() {
        @Override
        public void positiveClick() {
            // Confirming the wrong-password dialog goes to reset without using up further tries.
            go2ReSetReceiptPwd();
        }

        @Override
        public void negativeClick() {
            // Declining clears the typed text so the user can try again in the same input dialog.
            ReceiptDialogUtils.clearInputPwd();
        }
    };

    /**
     * @param type 1密码签收,2指纹签收
     */
    private void receiptThisReceipt(int type) {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // The confirmation sends the item's id and receipt type from the intent item together with
        // how it was signed.
        map.put("Id", receiptItemsBean.getId());
        map.put("ConfirmType", type);
        map.put("ReceiptType", receiptItemsBean.getReceiptType());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceipt(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/ConfirmReceiptForm", map);
    }

    /**
     * 解析签收结果
     *
     * @param result
     */
    private void resolveReceipt(String result) {
        // Only a result code of 0 inside content counts as signed; the caller then gets RESULT_OK
        // and the screen closes, while any other response leaves the screen open with the counters
        // unchanged.
        ConfirmReceiptForm confirmReceiptForm = GsonUtils.getGson().fromJson(result, ConfirmReceiptForm.class);
        if (confirmReceiptForm != null && confirmReceiptForm.getContent() != null
                && confirmReceiptForm.getContent().getResCode() == 0) {
            Tst.showShort(mContext, "签收成功");
            setResult(RESULT_OK);
            finish();
        } else {
            Tst.showShort(mContext, "签收失败");
        }
    }

    private ReceiptFormDetail receiptFormDetail;

    /**
     * 获取签收单详情
     */
    private void getReceiptContent() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // The id is sent as a string, or an empty string when there is no item.
        map.put("Id", receiptItemsBean == null ? "" : receiptItemsBean.getId() + "");
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // Dismissing here and again in onFinished closes the progress dialog on error as
                // well.
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    /**
     * 解析签收单详情
     *
     * @param data
     */
    private void resolveReceiptContent(String data) {
        String receiptFormDetailString = data;
        // Values from the detail replace those set from the intent item, since the detail is read
        // from the server rather than from the list row.
        receiptFormDetail = GsonUtils.getGson().fromJson(receiptFormDetailString, ReceiptFormDetail.class);
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getSupplierCorp());
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());

            txt_start_date.setText(DateUtils.getStringYMDWithLine(receiptFormDetail.getContent().getBeginDate()));
            txt_end_date.setText(DateUtils.getStringYMDWithLine(receiptFormDetail.getContent().getEndDate()));

            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getCreateTime()));


            txt_msg.setText(receiptFormDetail.getContent().getDesc());

            // The reason is always set, but it is visible only when initValue found status 2.
            txt_recejt_reason.setText(receiptFormDetail.getContent().getReason());
            //签收状态设置展示(1表示签收,2表示拒收)
            if (receiptFormDetail.getContent().getStatus() == 1) {
                //签收方式(1表示密码签收,其他表示指纹签收)
                if (receiptFormDetail.getContent().getConfirmType() == 1) {
                    // The signed stamp shows the update time and the signer; a status other than 1
                    // or 2 leaves the stamp as initValue left it.
                    sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()),
                            receiptFormDetail.getContent().getSigner());
                } else {
                    sealview_main.setTypeAndData(1, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()),
                            receiptFormDetail.getContent().getSigner());
                }
            } else if (receiptFormDetail.getContent().getStatus() == 2) {
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()));
            }
            // The statement request runs only after a good detail response, because every
            // parameter it sends comes from this detail; if the detail fails, the amounts and both
            // tabs stay empty.
            getStatementContent();
        } else {
            Lg.e_debug("statement_customer", "请求成功.数据失败");
        }

    }

    /**
     * 获取对账单详情
     */
    private void getStatementContent() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, String> map = new HashMap<>();
        // All six values are sent as the detail returned them, with the dates unformatted, through
        // post with a String map rather than postObject.
        map.put("CustomerId", receiptFormDetail.getContent().getCustomerId());
        map.put("CustomerCorpId", receiptFormDetail.getContent().getCustomerCorpId());
        map.put("supplierId", receiptFormDetail.getContent().getSupplierId());
        map.put("StoreId", receiptFormDetail.getContent().getStoreId());
        map.put("TimeFrom", receiptFormDetail.getContent().getBeginDate());
        map.put("TimeTo", receiptFormDetail.getContent().getEndDate());
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveStatementContent(result);
            }

            @Override
            public void onFinished() {
                // This request has no onError handler, so on failure only the progress dialog is
                // dismissed.
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetStatement", map);


    }

    /**
     * 解析对账单数据
     *
     * @param data
     */
    private void resolveStatementContent(String data) {
        statementString = data;
        statement = GsonUtils.getGson().fromJson(statementString, Statement.class);
        if (statement != null && statement.isIsSucceeded() && statement.getContent() != null) {
            // Each amount is the currency string resource followed by NumberUtils.string3Dot of
            // the statement value.
            String start_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getBeginAmount());
            txt_start_monery.setText(start_monery);
            String real_take_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getPayAmount());
            txt_real_take_monery.setText(real_take_monery);

            String real_sale_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getOrderAmount());
            txt_real_sale_monery.setText(real_sale_monery);
            String end_monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(statement.getContent().getEndAmount());
            txt_end_monery.setText(end_monery);


            // Order items feed the transaction tab and payment items the payment tab, matching the
            // page order set in initView.
            transactionInfoFragment.setData(statement.getContent().getOrderItems());
            payInfoFragment.setData(statement.getContent().getPaymentItems());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The password dialog is closed so it does not outlive the screen, then both pending
        // requests are cancelled.
        ReceiptDialogUtils.hideInputReceiptPwdDialog();
        if (requestCancelable != null && !requestCancelable.isCancelled())
            requestCancelable.cancel();
        if (signPasswordCancelable != null && !signPasswordCancelable.isCancelled())
            signPasswordCancelable.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REJECT:
                if (resultCode == RESULT_OK) {
                    // A completed rejection is passed up so the caller can refresh its list.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_SETPWD:
            case REQUEST_CODE_RESETPWD:
                if (resultCode == RESULT_OK) {
                    // After a new or reset password, both counters go back to 3 and signPassword
                    // is cleared, so receiptClick shows the "no password set" dialog until the new
                    // check returns.
                    fingerCanTryCount = 3;
                    pwdCanTryCount = 3;
                    signPassword = null;
                    getHasSetSignPassword();
                }
                break;
            case REQUEST_CODE_FINGER_PWD:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK for this request code confirms the form with ConfirmType 1.
                    receiptThisReceipt(1);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the caller the form was neither signed nor rejected here.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
