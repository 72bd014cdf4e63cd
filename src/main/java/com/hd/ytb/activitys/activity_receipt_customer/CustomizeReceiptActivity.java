/*
 * Shows one buyer-side receipt form passed in by the caller, fills it first from that bean and
 * then from a server detail request, and lets the buyer reject or confirm it. Confirming needs the
 * server to report that a sign password is set; the buyer then verifies by fingerprint when
 * FingerUtils.isFinger is true and attempts remain, otherwise by typing the password, with three
 * attempts each before being sent to reset the password. A successful confirm or reject sets
 * RESULT_OK and finishes so the caller can react. The attempt counters, the fetched SignPassword
 * and two cancelable requests are state shared across the dialog callbacks and lifecycle methods.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.bean.bean_receipt_customer.ConfirmReceiptForm;
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.bean.bean_receipt_customer.SignPassword;
import com.hd.ytb.dialog.ReceiptDialogUtils;
import com.hd.ytb.interfaces.IPwdTextOk;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.FingerUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.KeyBoardUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.SealView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能描述 买家签收定制链接
 */
public class CustomizeReceiptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 签收
     */
    private TextView txt_receipt;
    /**
     * Item read from the intent in initView; null if the extra is missing, in which case initValue
     * skips all filling and both requests.
     */
    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;
    /**
     * Fingerprint attempts left, decremented in onAuthenticationFailed; at zero receiptClick stops
     * offering fingerprint and goes to the password dialog or reset. Restored to 3 only after a
     * set or reset password result.
     */
    private int fingerCanTryCount = 3;
    /**
     * Typed-password attempts left, decremented on each mismatch in iPwdTextOk. Example: 3, a
     * wrong entry leaves 2 and shows the wrong-password dialog with 2, and the third wrong entry
     * reaches 0 and sends the user to reset.
     */
    private int pwdCanTryCount = 3;
    /**
     * Parsed check-password response; null until it arrives, and set back to null after a new
     * password is set so receiptClick shows the not-set dialog until the refetch completes.
     */
    private SignPassword signPassword;

    /**
     * Request codes matched in onActivityResult to decide how each returning screen affects this
     * one.
     */
    public static final int REQUEST_CODE_REJECT = 0;//拒收
    public static final int REQUEST_CODE_SETPWD = 1;//去设置密码
    public static final int REQUEST_CODE_RESETPWD = 2;//去重新设置密码
    public static final int REQUEST_CODE_PHONE_PWD = 3;
    public static final int REQUEST_CODE_FINGER_PWD = 4;//指纹密码

    private TextView txt_reject;
    private ImageView img_receipt_state;
    private TextView txt_receipt_state;
    private TextView txt_client_name;
    private TextView txt_shop_name;
    private TextView txt_count;
    private TextView txt_monery;
    private TextView txt_date;
    private SealView sealview_main;
    private TextView txt_msg;
    private LinearLayout llayout_bootom_receipt_menu;
    private ImageView image_title_back;
    private TextView text_title;
    private RelativeLayout rlayout_right;
    private RelativeLayout view_title;
    private RelativeLayout rlayout_rejected;
    private TextView txt_recejt_reason;
    private CommonAdapter imageAdapter;
    private RecyclerView recycleview;
    /**
     * Backing list of imageAdapter; the adapter holds this same instance, so resolveReceiptContent
     * changes it in place and notifies instead of replacing it.
     */
    private ArrayList<ImageBean> imgPathList = new ArrayList<>();
    /**
     * Assigned by both getHasSetSignPassword and receiptThisReceipt, so it refers to whichever of
     * those started last; onDestroy cancels that one if unfinished.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    /**
     * Handle of the detail request, cancelled in onDestroy if it is still running.
     */
    private org.xutils.common.Callback.Cancelable contentCancelable;

    /**
     * The bean travels as a Serializable extra under the key that initView reads back, so the key
     * must match in both places.
     */
    public static void actionStartForResult(Activity activity, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, int requestCode) {
        Intent intent = new Intent(activity, CustomizeReceiptActivity.class);
        intent.putExtra("receiptItemsBean", receiptItemsBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customize_receipt_customer;
    }


    @Override
    public void initView() {
        // Cast of the Serializable extra; yields null when started without it.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title = (TextView) findViewById(R.id.text_product_title);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        txt_receipt_state = (TextView) findViewById(R.id.txt_receipt_state);
        img_receipt_state = (ImageView) findViewById(R.id.img_receipt_state);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_monery = (TextView) findViewById(R.id.txt_monery);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        rlayout_rejected = (RelativeLayout) findViewById(R.id.rlayout_rejected);
        txt_recejt_reason = (TextView) findViewById(R.id.txt_recejt_reason);
        sealview_main = (SealView) findViewById(R.id.sealview_main);
        llayout_bootom_receipt_menu = (LinearLayout) findViewById(R.id.llayout_bootom_receipt_menu);
        txt_reject = (TextView) findViewById(R.id.txt_reject);
        txt_receipt = (TextView) findViewById(R.id.txt_receipt);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        // The adapter is attached before any data arrives; resolveReceiptContent fills it later.
        initRecyclerViewAndAdapter();

        rlayout_right.setVisibility(View.GONE);
        text_title.setText(R.string.customize_receipt);
        view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
    }

    private void initRecyclerViewAndAdapter() {
        // Three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recycleview.setLayoutManager(gridLayoutManager);
        initRecyclerAdapter();
    }

    private void initRecyclerAdapter() {
        // Each cell loads the bean's URL, which ImageUtils treats as either a network or a local
        // path, into the square image view.
        imageAdapter = new CommonAdapter<ImageBean>(mContext, R.layout.item_square_image, imgPathList) {
            @Override
            protected void convert(ViewHolder holder, ImageBean imageBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_order);
                ImageUtils.loadNetOrLocalImage(mContext, imageBean.getImgUrl(), imageView);
            }
        };
        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Refreshes the grid, then opens the viewer with the whole list and the tapped
                // position so it can page through all images.
                recycleview.getAdapter().notifyDataSetChanged();
                PictureViewerActivity.actionStart(CustomizeReceiptActivity.this, imgPathList, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recycleview.setAdapter(imageAdapter);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        txt_reject.setOnClickListener(this);
        txt_receipt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initValue() {
        if (receiptItemsBean != null){
            txt_client_name.setText(receiptItemsBean.getSupplierCorp());
            txt_count.setText(NumberUtils.string3Dot(receiptItemsBean.getNum()));
            // These values from the list item are a first display; resolveReceiptContent
            // overwrites them when the detail response succeeds.
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));

            // Hidden first so that only status 2 shows the reject-reason row.
            rlayout_rejected.setVisibility(View.GONE);
            // Status 1 shows the receipted icon and text and hides the reject/confirm bar, since a
            // finished form cannot be acted on again.
            if (receiptItemsBean.getStatus() == 1) {
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                // Seal type 0 with the creation date; the detail response later redraws it with
                // update time and signer.
                sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                llayout_bootom_receipt_menu.setVisibility(View.GONE);
            } else if (receiptItemsBean.getStatus() == 2) {
                // Status 2 shows the rejected state, seal type 2 and the reason row, and also
                // hides the action bar.
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                llayout_bootom_receipt_menu.setVisibility(View.GONE);
                rlayout_rejected.setVisibility(View.VISIBLE);
            } else {
                // Any other status is treated as pending, so the reject and confirm buttons are
                // shown.
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
                llayout_bootom_receipt_menu.setVisibility(View.VISIBLE);
            }

            // The fingerprint callback is built only when FingerUtils.isFinger is true and the API
            // level is 23 or higher, which FingerprintManager needs; receiptClick passes it under
            // the same isFinger check.
            if (FingerUtils.isFinger(mContext)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    mSelfCancelled = new FingerprintManager.AuthenticationCallback() {

                        // Errors are ignored here; the dialog's own buttons let the user switch to
                        // the password or cancel.
                        @Override
                        public void onAuthenticationError(int errMsgId,
                                                          CharSequence errString) {

                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId,
                                                         CharSequence helpString) {
                            // Every callback checks isListeningFinger so events arriving after the
                            // user cancelled or switched to the password are dropped.
                            if (FingerUtils.isListeningFinger()) {
                                Tst.showShort(mContext, helpString);
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(
                                FingerprintManager.AuthenticationResult result) {
                            if (FingerUtils.isListeningFinger()) {
                                Tst.showShort(mContext, getString(R.string.finger_ok));
                                ReceiptDialogUtils.hideCheckFingerDialog();
                                // Fingerprint success confirms with type 2, while every password
                                // path confirms with type 1.
                                receiptThisReceipt(2);
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            if (FingerUtils.isListeningFinger()) {
                                // Example from 3: the first failure leaves 2 and shows a warning
                                // in the dialog, the second leaves 1, the third reaches 0, stops
                                // listening and opens the password dialog, or reset if password
                                // attempts are also used up.
                                fingerCanTryCount--;
                                Tst.showShort(mContext, getString(R.string.finger_dont_match));
                                if (fingerCanTryCount > 0) {
                                    ReceiptDialogUtils.setCheckFingerDialogText(getString(R.string.finger_error_warn_title));
                                } else {
                                    FingerUtils.setIsListeningFinger(false);
                                    if (pwdCanTryCount > 0) {
                                        ReceiptDialogUtils.hideCheckFingerDialog();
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

            // Both requests start together; receiptClick depends on the result of the second, and
            // until it arrives the not-set dialog is shown instead of verification.
            getReceiptContent();
            getHasSetSignPassword();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reject:
                // RejectActivity's RESULT_OK comes back through onActivityResult, which then
                // closes this screen.
                RejectActivity.actionStartForResult(mContext, receiptItemsBean, REQUEST_CODE_REJECT);
                break;
            case R.id.txt_receipt:
                receiptClick();
                break;
            case R.id.image_title_back:
                // Goes through onBackPressed so RESULT_CANCELED is set before finishing.
                onBackPressed();

                break;
            default:
                break;
        }
    }

    /**
     * 签收操作
     */
    private void receiptClick() {

        // A missing or unsuccessful check response is handled the same as no password set,
        // offering to go set one.
        if (signPassword != null && signPassword.isIsSucceeded()) {
            if (FingerUtils.isFinger(mContext)) {
                // Fingerprint first while attempts remain; the dialog is shown before listening
                // starts, and the success callback hides it.
                if (fingerCanTryCount > 0) {
                    ReceiptDialogUtils.showCheckFingerDialog(mContext, checkFingerDialogListener);
                    FingerUtils.startListening(mContext, null, mSelfCancelled);
                } else {
                    if (pwdCanTryCount > 0) {
                        ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                    } else {
                        go2ReSetReceiptPwd();
                    }
                }
            } else {
                // Without fingerprint support only the typed password is offered, with the same
                // reset fallback at zero attempts.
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

    private FilletWarnDialog.OnDialogButtonClickListener notSetPwdDialogListener = new FilletWarnDialog.OnDialogButtonClickListener() {
        @Override
        public void positiveClick() {
            // The positive button leads to the set-password screen; the negative one does nothing
            // further here.
            go2SetReceiptPwd();
        }

        @Override
        public void negativeClick() {

        }
    };

    /**
     * 去设置签收密码
     */
    private void go2SetReceiptPwd() {
        // The boolean passed here is true and the reset path passes false; each uses its own
        // request code, but onActivityResult handles both the same way.
        ResetReceiptPWDActivity.actionStartForResult(mContext, true, REQUEST_CODE_SETPWD);
    }

    /**
     * 去重新设置签收密码
     */
    private void go2ReSetReceiptPwd() {
        ResetReceiptPWDActivity.actionStartForResult(mContext, false, REQUEST_CODE_RESETPWD);
        // Closes the password dialog and keyboard so they are not left over this screen when the
        // reset screen returns.
        ReceiptDialogUtils.hideInputReceiptPwdDialog();
        KeyBoardUtils.hideSoftInput(mContext);
    }

    /**
     * 获取用户是否设置了签收密码
     */
    private void getHasSetSignPassword() {
        DialogUtil.showProgressDialog(mContext);// 添加进度条
        // The check request sends an empty body.
        Map<String, Object> map = new HashMap<>();
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only success responses are parsed; on error signPassword keeps its previous
                // value, which is null on first load.
                resolveSignPassword(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Mine/CheckHasSetSignPassword", map);
    }

    /**
     * 解析用户是否设置了签收密码
     *
     * @param result
     */
    private void resolveSignPassword(String result) {
        // A null or unsuccessful parse is not handled here beyond skipping the log; receiptClick
        // treats it as no password set.
        signPassword = GsonUtils.getGson().fromJson(result, SignPassword.class);
        if (signPassword != null && signPassword.isIsSucceeded()) {
            Lg.e_debug("resolveSignPassword", "签收密码请求成功");
        }
    }

    /**
     * 获取签收内容
     */
    private void getReceiptContent() {
        DialogUtil.showProgressDialog(mContext);// 添加进度条
        Map<String, Object> map = new HashMap<>();
        // Id is sent as a string, or an empty string without a bean, though initValue only calls
        // this when the bean is present.
        map.put("Id", receiptItemsBean == null ? "" : receiptItemsBean.getId() + "");
        contentCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    /**
     * 解析对应签收单内容
     *
     * @param data
     */
    private void resolveReceiptContent(String data) {
        ReceiptFormDetail receiptFormDetail = GsonUtils.getGson().fromJson(data, ReceiptFormDetail.class);
        // All three conditions must hold; otherwise nothing changes and the values from initValue
        // remain on screen.
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getSupplierCorp());
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());
            txt_count.setText(NumberUtils.string3Dot(receiptFormDetail.getContent().getNum()));
            // Amount gets the currency character from resources and the same string3Dot formatting
            // as the count.
            String monery = getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptFormDetail.getContent().getAmount());
            txt_monery.setText(monery);
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getCreateTime()));
            txt_msg.setText(receiptFormDetail.getContent().getDesc());
            txt_recejt_reason.setText(receiptFormDetail.getContent().getReason());
            // Reason row follows the server status here, overriding what initValue chose from the
            // list item.
            rlayout_rejected.setVisibility(receiptFormDetail.getContent().getStatus() == 2 ? View.VISIBLE : View.GONE);
            if (receiptFormDetail.getContent().getStatus() == 1) {
                // Confirm type 1, sent by password confirmation, draws seal type 0; any other
                // type, such as the 2 sent after fingerprint, draws seal type 1. Both carry update
                // time and signer.
                if (receiptFormDetail.getContent().getConfirmType() == 1) {
                    sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()), receiptFormDetail.getContent().getSigner());
                } else {
                    sealview_main.setTypeAndData(1, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()), receiptFormDetail.getContent().getSigner());
                }
            } else if (receiptFormDetail.getContent().getStatus() == 2) {
                // Status 2 draws the reject seal with the update time only; other statuses leave
                // the seal untouched.
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()));
            }
            String pic = receiptFormDetail.getContent().getPic();
            if (!TextUtils.isEmpty(pic)) {
                // The field holds comma-separated paths, so "a.jpg,b.jpg" yields two beans in that
                // order; an empty value leaves the current list as it was.
                String[] imgPathArray = TextUtils.split(pic, ",");
                // Cleared before refilling so a repeated response does not duplicate images.
                imgPathList.clear();
                for (String path : imgPathArray) {
                    ImageBean bean = new ImageBean();
                    Lg.e_debug("test", "path:" + path);
                    bean.setImgUrl(path);
                    imgPathList.add(bean);
                }
                // The RecyclerView's adapter is imageAdapter, which holds imgPathList, so this
                // shows the new entries.
                recycleview.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 验证异常弹框监听事件
     */
    private FilletWarnDialog.OnDialogButtonClickListener checkFingerDialogListener = new FilletWarnDialog.OnDialogButtonClickListener() {
        @Override
        public void positiveClick() {
            // Either button stops accepting fingerprint events; the positive one then moves to the
            // password dialog, or to reset when password attempts are used up.
            FingerUtils.setIsListeningFinger(false);
            if (pwdCanTryCount > 0) {
                ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
            } else {
                go2ReSetReceiptPwd();
            }
        }

        @Override
        public void negativeClick() {
            FingerUtils.setIsListeningFinger(false);
        }
    };


    /**
     * 签收密码验证监听
     */
    private IPwdTextOk iPwdTextOk = new IPwdTextOk() {
        @Override
        public void onTextSuccess(String txt) {
            // Compares the typed text with the password carried in the check response; this dialog
            // is only reached from receiptClick's branch where signPassword was non-null and
            // successful.
            if (txt.equals(signPassword.getContent().getSignPassword())) {
                receiptThisReceipt(1);
            } else {
                // Keyboard is hidden before the next dialog so it does not cover it.
                pwdCanTryCount--;
                KeyBoardUtils.hideSoftInput(mContext);
                if (pwdCanTryCount > 0) {
                    // Shows how many attempts remain and offers reset through pwdWrongListener.
                    ReceiptDialogUtils.showPwdWrongDialog(mContext, pwdCanTryCount, pwdWrongListener);
                } else {
                    go2ReSetReceiptPwd();
                }
            }
        }


    };

    /**
     * 密码验证错误重置密码监听
     */
    private FilletWarnDialog.OnDialogButtonClickListener pwdWrongListener = new FilletWarnDialog.OnDialogButtonClickListener() {
        @Override
        public void positiveClick() {
            // Positive choice gives up on typing and goes to reset, even with attempts left.
            go2ReSetReceiptPwd();
        }

        @Override
        public void negativeClick() {
            // Negative clears the typed text so the user can try again in the same password
            // dialog.
            ReceiptDialogUtils.clearInputPwd();
        }
    };

    /**
     * 指纹认证验证
     */
    @SuppressLint("NewApi")
    FingerprintManager.AuthenticationCallback mSelfCancelled;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Password dialog is closed so it does not outlive this activity.
        ReceiptDialogUtils.hideInputReceiptPwdDialog();
        // Unfinished requests are cancelled so their callbacks do not update this destroyed
        // screen.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        if (contentCancelable != null && !contentCancelable.isCancelled()) {
            contentCancelable.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REJECT:
                // A completed reject passes RESULT_OK up and closes; any other result keeps this
                // screen open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_SETPWD:
            case REQUEST_CODE_RESETPWD:
                if (resultCode == RESULT_OK) {
                    // After a new password both counters start over at 3, and signPassword is
                    // cleared before refetching so receiptClick shows the not-set dialog until the
                    // fresh response arrives.
                    fingerCanTryCount = 3;
                    pwdCanTryCount = 3;
                    signPassword = null;
                    getHasSetSignPassword();
                }
                break;
            case REQUEST_CODE_FINGER_PWD:
                if (resultCode == RESULT_OK) {
                    // This path confirms with type 1, the same as a correct typed password.
                    receiptThisReceipt(1);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 签收这张定制订单
     *
     * @param confirmType
     */
    private void receiptThisReceipt(int confirmType) {
        DialogUtil.showProgressDialog(mContext);// 添加进度条
        Map<String, Object> map = new HashMap<>();
        // Id is sent as the raw value, unlike the string in getReceiptContent, along with the
        // confirm type (1 for password, 2 for fingerprint) and the bean's receipt type.
        map.put("Id", receiptItemsBean.getId());
        map.put("ConfirmType", confirmType);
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
     * 解析签收返回结果
     */
    private void resolveReceipt(String result) {
        ConfirmReceiptForm confirmReceiptForm = GsonUtils.getGson().fromJson(result, ConfirmReceiptForm.class);
        // Success needs parsed content with result code 0; anything else, including a null parse,
        // shows a failure toast and keeps the screen open for another try.
        if (confirmReceiptForm != null && confirmReceiptForm.getContent() != null && confirmReceiptForm.getContent().getResCode() == 0) {
            Tst.showShort(mContext, "签收成功");
            setResult(RESULT_OK);
            finish();
        } else {
            Tst.showShort(mContext, "签收失败");
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before super finishes the activity, so the caller sees no change.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
