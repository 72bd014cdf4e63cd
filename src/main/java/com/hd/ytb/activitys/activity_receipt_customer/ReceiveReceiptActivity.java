/*
 * Shows one receipt passed in through the intent, lets the user sign it by fingerprint or password
 * or open the reject screen, and reports the outcome to the caller through the activity result.
 * initView binds the views and builds the style-number list. initValue fills the header from the
 * intent bean, builds the fingerprint callback and starts two requests: the receipt detail, which
 * when it succeeds starts the order-detail request that fills the list, and the check for whether
 * a signing password is set. A tap on the sign button picks fingerprint, password, set-password or
 * reset-password based on signPassword and two retry counters. Both counters are shared by the
 * dialog listeners, the fingerprint callback and onActivityResult.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_receipt.InvoiceOrderDetail;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.bean.bean_receipt_customer.ConfirmReceiptForm;
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.bean.bean_receipt_customer.SignPassword;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.dialog.ReceiptDialogUtils;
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
import com.hd.ytb.views.HeaderRecyclerView;
import com.hd.ytb.views.SealView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：接收签收单
 */
@TargetApi(Build.VERSION_CODES.M)
public class ReceiveReceiptActivity extends BaseActivity implements View.OnClickListener
{

    private RelativeLayout rlayout_titlebar;
    private ImageView image_title_back, image_title_select, image_title_serch;
    private TextView text_title, txt_client_name, txt_receipt_state, txt_shop_name, txt_order_number, txt_count, txt_date, txt_msg, txt_recejt_reason, txt_reject, txt_receipt;
    private SealView sealview_main;
    private LinearLayout llayout_bootom_receipt_menu;
    private HeaderRecyclerView recycleview;
    /**
     * Summary of the receipt taken from the intent; its Id and ReceiptType are sent when
     * confirming, and when it is null initValue fills nothing and starts no request.
     */
    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;
    private ImageView img_receipt_state;
    private RelativeLayout rlayout_rejected;
    /**
     * REJECT, SETPWD and RESETPWD come back from screens this activity starts; FINGER_PWD leads to
     * a password confirmation in onActivityResult.
     */
    public static final int REQUEST_CODE_REJECT = 0, REQUEST_CODE_SETPWD = 1, REQUEST_CODE_RESETPWD = 2, REQUEST_CODE_PHONE_PWD = 3, REQUEST_CODE_FINGER_PWD = 4;
    /**
     * Holds whichever of the detail, order-detail or confirm requests was started last; onDestroy
     * cancels it if it is still pending, together with signPasswordCancelable.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    private org.xutils.common.Callback.Cancelable signPasswordCancelable;
    /**
     * Fingerprint mismatches left; each failed match while listening takes one off, and at zero
     * signing moves to the password path. onActivityResult sets it back to 3 after the password is
     * set or reset.
     */
    private int fingerCanTryCount = 3;
    /**
     * Wrong passwords left: 3, then 2 and 1 after the first two wrong entries, each shown in the
     * wrong-password dialog; the third wrong entry reaches 0 and opens the reset screen.
     * onActivityResult sets it back to 3 after a set or reset.
     */
    private int pwdCanTryCount = 3;
    //------------本页面的dialog--------------


    /**
     * * 当前用户没有设置签收单密码时，提示其设置弹窗
     */
    private FilletWarnDialog.OnDialogButtonClickListener notSetPwdDialogListener = new FilletWarnDialog.OnDialogButtonClickListener()
    {
        // Opens the set-password screen; a RESULT_OK from it resets both counters and reloads
        // signPassword in onActivityResult.
        @Override
        public void positiveClick()
        {
            //去设置签收单密码
            go2SetReceiptPwd();
        }

        // Declining leaves the receipt unsigned; nothing else happens here.
        @Override
        public void negativeClick()
        {

        }
    };

    /**
     * 指纹验证弹窗的按钮监听
     */
    private FilletWarnDialog.OnDialogButtonClickListener checkFingerDialogListener = new FilletWarnDialog.OnDialogButtonClickListener()
    {
        // The user turned from fingerprint to password. The listening flag is cleared first,
        // because every fingerprint callback checks it, so a later match or mismatch from the
        // sensor is ignored.
        @Override
        public void positiveClick()
        {
            FingerUtils.setIsListeningFinger(false);
            //点击采用密码
            if (pwdCanTryCount > 0)
            {
                ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);

            } else
            {
                //重置密码
                go2ReSetReceiptPwd();
            }
        }

        // Cancelling clears the same flag, so sensor events after the dialog closes neither sign
        // the receipt nor use up a fingerprint try.
        @Override
        public void negativeClick()
        {
            FingerUtils.setIsListeningFinger(false);
        }
    };

    /**
     * Receives the entered password and compares it with the password in the
     * CheckHasSetSignPassword reply. A match confirms with type 1; a mismatch spends one of
     * pwdCanTryCount.
     */
    private IPwdTextOk iPwdTextOk = new IPwdTextOk()
    {
        @Override
        public void onTextSuccess(String pwd)
        {
            //判断密码是否正确
            if (pwd.equals(signPassword.getContent().getSignPassword()))
            {
                //密码正确
                //密码签收
                receiptThisReceipt(1);
            } else
            {
                pwdCanTryCount--;
                if (pwdCanTryCount > 0)
                {
                    // The dialog shows the remaining count, e.g. 2 after the first wrong entry,
                    // and its buttons go to pwdWrongListener.
                    ReceiptDialogUtils.showPwdWrongDialog(mContext, pwdCanTryCount, pwdWrongListener);

                } else
                {
                    //重置密码
                    go2ReSetReceiptPwd();
                }

            }

        }
    };


    /**
     * 密码签收时，输入密码错误的弹窗
     */
    private FilletWarnDialog.OnDialogButtonClickListener pwdWrongListener = new FilletWarnDialog.OnDialogButtonClickListener()
    {
        // Gives the user a choice: the positive button leaves for the reset screen, the negative
        // one clears the input so they can try again while tries remain.
        @Override
        public void positiveClick()
        {
            //重置密码
            go2ReSetReceiptPwd();
        }

        @Override
        public void negativeClick()
        {
            //清空输入框的密码
            ReceiptDialogUtils.clearInputPwd();

        }
    };
    /**
     * Adapter over invoiceOrderList; resolveUnsendDetail refills that same list object in place,
     * so the adapter never needs a new list.
     */
    private CustomCommonAdapter styleNumberAdapter;
    private List<InvoiceOrderDetail.ContentBean.ItemsBean> invoiceOrderList = new ArrayList<>();
    /**
     * Stays null unless initValue finds fingerprint support on API 23 or higher; receiptClick
     * passes it to FingerUtils.startListening.
     */
    FingerprintManager.AuthenticationCallback mSelfCancelled;
    /**
     * Reply of the password check; receiptClick treats it as "password set" only when it is
     * non-null and isIsSucceeded is true, and onActivityResult nulls it before reloading.
     */
    private SignPassword signPassword;
    /**
     * Detail of the receipt set by resolveReceiptContent; getUnsendDetail reads its order id and
     * order number.
     */
    private ReceiptFormDetail receiptFormDetail;

    /**
     * Starts this screen for a result, with the bean as a serializable extra under the key
     * initView reads back. The caller gets RESULT_OK after a sign or reject, and RESULT_CANCELED
     * on back.
     */
    public static void actionStartForResult(Activity context, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, int requestCode)
    {
        Intent intent = new Intent(context, ReceiveReceiptActivity.class);
        intent.putExtra("receiptItemsBean", receiptItemsBean);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_receive_receipt_customer;
    }

    @Override
    public void initView()
    {
        // May be null when the extra is missing; initValue checks for that before using it.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");
        rlayout_titlebar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        txt_receipt_state = (TextView) findViewById(R.id.txt_receipt_state);
        img_receipt_state = (ImageView) findViewById(R.id.img_receipt_state);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_order_number = (TextView) findViewById(R.id.txt_order_number);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        rlayout_rejected = (RelativeLayout) findViewById(R.id.rlayout_rejected);
        txt_recejt_reason = (TextView) findViewById(R.id.txt_recejt_reason);
        sealview_main = (SealView) findViewById(R.id.sealview_main);
        llayout_bootom_receipt_menu = (LinearLayout) findViewById(R.id.llayout_bootom_receipt_menu);
        txt_reject = (TextView) findViewById(R.id.txt_reject);
        txt_receipt = (TextView) findViewById(R.id.txt_receipt);
        recycleview = (HeaderRecyclerView) findViewById(R.id.recycleview);

        // The list is set up before the title bar, and later code only fills invoiceOrderList and
        // notifies.
        initRecyclerViewAndAdapter();
        image_title_select.setVisibility(View.GONE);
        image_title_serch.setVisibility(View.GONE);
        text_title.setText(R.string.receive_receipt_title);
        rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
    }

    /**
     * The header is inflated from the same row layout as the items, so its two columns line up
     * with the rows. Its txt_date and txt_count are recoloured and given the column titles.
     * setHeaderView is called before initRecyclerAdapter sets the adapter.
     */
    private void initRecyclerViewAndAdapter()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_order, recycleview, false);
        TextView txt_date_first_head = (TextView) headView.findViewById(R.id.txt_date);
        TextView txt_count_first_head = (TextView) headView.findViewById(R.id.txt_count);
        txt_date_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_count_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_date_first_head.setText(R.string.receipt_style_number);
        txt_count_first_head.setText(R.string.number);
        recycleview.setHeaderView(headView);
        initRecyclerAdapter();
    }

    private void initRecyclerAdapter()
    {
        // Each row reuses the txt_date and txt_count ids of the row layout, filling them with the
        // item number and the quantity instead of a date and count.
        styleNumberAdapter = new CustomCommonAdapter<InvoiceOrderDetail.ContentBean.ItemsBean>(mContext, R.layout.item_customer_order, invoiceOrderList)
        {

            @Override
            protected void convertView(ViewHolder holder, InvoiceOrderDetail.ContentBean.ItemsBean itemsBean, int position)
            {
                holder.setText(R.id.txt_date, itemsBean.getItemNumber());
                holder.setText(R.id.txt_count, NumberUtils.string3Dot(itemsBean.getNumber()));

            }


        };
        // A tap only redraws the whole list, and a long press returns false so it is not consumed.
        styleNumberAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position)
            {
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position)
            {
                return false;
            }
        });

        recycleview.setAdapter(styleNumberAdapter);
    }

    @Override
    public void initEvent()
    {
        image_title_back.setOnClickListener(this);
        txt_reject.setOnClickListener(this);
        txt_receipt.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Fills the header from the intent bean at once, so the screen shows data before the detail
     * reply replaces it. The status picks the icon, label, colour and seal; the bottom sign/reject
     * menu is shown only for statuses other than 1 and 2.
     */
    @Override
    public void initValue()
    {
        if (receiptItemsBean != null)
        {
            txt_client_name.setText(receiptItemsBean.getSupplierCorp());
            txt_count.setText(NumberUtils.string3Dot(receiptItemsBean.getNum()));
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            rlayout_rejected.setVisibility(View.GONE);
            // Status 1: seal type 0 dated from the creation time; the menu is hidden because the
            // receipt is already signed.
            if (receiptItemsBean.getStatus() == 1)
            {
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                llayout_bootom_receipt_menu.setVisibility(View.GONE);
            } else if (receiptItemsBean.getStatus() == 2)
            {
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                llayout_bootom_receipt_menu.setVisibility(View.GONE);
                rlayout_rejected.setVisibility(View.VISIBLE);
            } else
            {
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
                llayout_bootom_receipt_menu.setVisibility(View.VISIBLE);
            }

            // The callback is built only when FingerUtils reports fingerprint support and the API
            // level has FingerprintManager; otherwise mSelfCancelled stays null.
            if (FingerUtils.isFinger(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {

                mSelfCancelled = new FingerprintManager.AuthenticationCallback()
                {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString)
                    {


                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString)
                    {
                        // Sensor hints are shown only while the fingerprint dialog is listening,
                        // so hints after it closes stay silent.
                        if (FingerUtils.isListeningFinger())
                        {
                            Tst.showShort(mContext, helpString);
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
                    {
                        // A match counts only while listening; it closes the fingerprint dialog
                        // and confirms with type 2.
                        if (FingerUtils.isListeningFinger())
                        {
                            Tst.showShort(mContext, getString(R.string.finger_ok));
                            ReceiptDialogUtils.hideCheckFingerDialog();
                            //指纹签收
                            receiptThisReceipt(2);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed()
                    {
                        // Mismatches after listening stopped are ignored. Otherwise, with 3 tries,
                        // the first two failures (3→2, 2→1) only change the dialog text. The third
                        // (1→0) stops listening, then opens the password dialog if password tries
                        // remain, or the reset screen if they do not.
                        if (!FingerUtils.isListeningFinger())
                        {
                            return;
                        }
                        fingerCanTryCount--;
                        Tst.showShort(mContext, getString(R.string.finger_dont_match));
                        if (fingerCanTryCount > 0)
                        {
                            ReceiptDialogUtils.setCheckFingerDialogText(getString(R.string.finger_error_warn_title));
                        } else
                        {
                            FingerUtils.setIsListeningFinger(false);
                            //到达次数上限，直接做其他处理
                            if (pwdCanTryCount > 0)
                            {
                                //弹出密码弹窗
                                ReceiptDialogUtils.hideCheckFingerDialog();
                                //密码签收
                                ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                            } else
                            {
                                //重置密码
                                go2ReSetReceiptPwd();
                            }

                        }
                    }
                };
            }
            // Both requests run at the same time, and each shows the progress dialog and dismisses
            // it in onFinished.
            getReceiptContent();
            getHasSetSignPassword();
        }
    }


    @Override
    public void onClick(View v)
    {
        // Back, reject and sign are the only clickable views registered in initEvent.
        switch (v.getId())
        {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.txt_reject:
                // The reject screen gets the same bean; its RESULT_OK makes onActivityResult
                // finish this screen with RESULT_OK too.
                RejectActivity.actionStartForResult(mContext, receiptItemsBean, REQUEST_CODE_REJECT);
                break;
            case R.id.txt_receipt:
                receiptClick();
                break;
        }
    }

    /**
     * 签收
     */
    private void receiptClick()
    {
        // With no password set, or the check not yet answered or failed, the user is asked to set
        // one. With a password set, fingerprint is tried first while fingerCanTryCount is above 0.
        // Then the password dialog is used while pwdCanTryCount is above 0, and at 0 the reset
        // screen opens. For example, fingerprint supported, fingerCanTryCount 0 and pwdCanTryCount
        // 2 give the password dialog.
        if (signPassword != null && signPassword.isIsSucceeded())
        {
            //已经设置过签收单密码
            if (FingerUtils.isFinger(mContext))
            {
                //支持指纹验证
                if (fingerCanTryCount > 0)
                {
                    //弹出dialog，进入指纹验证
                    ReceiptDialogUtils.showCheckFingerDialog(mContext, checkFingerDialogListener);
                    // Listening starts after the dialog is shown, and the callback acts only while
                    // FingerUtils reports it is listening.
                    FingerUtils.startListening(mContext, null, mSelfCancelled);
                } else
                {
                    //到达次数上限，直接做其他处理
                    if (pwdCanTryCount > 0)
                    {
                        //弹出密码弹窗
                        //密码签收
                        ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                    } else
                    {
                        //重置密码
                        go2ReSetReceiptPwd();
                    }
                }
            } else
            {
                //不支持指纹验证
                if (pwdCanTryCount > 0)
                {
                    //弹出密码弹窗
                    //密码签收
                    ReceiptDialogUtils.showInputReceiptPwdDialog(mContext, iPwdTextOk);
                } else
                {
                    //重置密码
                    go2ReSetReceiptPwd();
                }
            }
        } else
        {
            //去设置签收密码
            ReceiptDialogUtils.showNotSetPasswordDialog(mContext, notSetPwdDialogListener);
        }
    }

    /**
     * 去设置签收密码
     */
    private void go2SetReceiptPwd()
    {
        // Passes true, where reset passes false, and uses its own request code; onActivityResult
        // treats both results alike.
        ResetReceiptPWDActivity.actionStartForResult(mContext, true, REQUEST_CODE_SETPWD);
    }

    /**
     * 重置签收密码
     */
    private void go2ReSetReceiptPwd()
    {
        // Reset can be reached while the password dialog is open, so it also closes that dialog
        // and hides the keyboard before the reset screen takes over.
        ResetReceiptPWDActivity.actionStartForResult(mContext, false, REQUEST_CODE_RESETPWD);
        ReceiptDialogUtils.hideInputReceiptPwdDialog();
        KeyBoardUtils.hideSoftInput(mContext);
    }

    /**
     * 签收这个签收单
     */
    private void receiptThisReceipt(int confirmType)
    {
        // The progress dialog is dismissed in onFinished, which runs after success and after
        // error.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptItemsBean.getId());//签收单Id
        map.put("ConfirmType", confirmType);//签收类型：1:密码签收，2:指纹签收
        map.put("ReceiptType", receiptItemsBean.getReceiptType());//签收单类型
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                //处理，提交签收类型成功
                resolveReceipt(result);
            }

            @Override
            public void onError(String result)
            {
                super.onError(result);
            }

            @Override
            public void onFinished()
            {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/ConfirmReceiptForm", map);
    }

    private void resolveReceipt(String result)
    {
        // Signing counts as done only when the reply parses, has content, and ResCode is 0. Then
        // the caller gets RESULT_OK and the screen closes. Any other reply leaves the screen open,
        // with the retry counters unchanged.
        ConfirmReceiptForm confirmReceiptForm = GsonUtils.getGson().fromJson(result, ConfirmReceiptForm.class);
        if (confirmReceiptForm != null && confirmReceiptForm.getContent() != null && confirmReceiptForm.getContent().getResCode() == 0)
        {
            Tst.showShort(mContext, "签收成功");
            setResult(RESULT_OK);
            finish();

        } else
        {
            Tst.showShort(mContext, "签收失败");
        }
    }


    /**
     * 查询是否已经设置签收单密码
     */
    private void getHasSetSignPassword()
    {
        // Sends an empty body; the reply goes to resolveSignPassword and decides the receiptClick
        // branch.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        signPasswordCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                //处理，是否设置签收单密码
                resolveSignPassword(result);
            }

            @Override
            public void onError(String result)
            {
                super.onError(result);
            }

            @Override
            public void onFinished()
            {
                DialogUtil.dismissDialog();
            }
        }, "api/Mine/CheckHasSetSignPassword", map);
    }

    private void resolveSignPassword(String result)
    {
        // Overwrites signPassword even with a failed reply, and receiptClick then treats the
        // password as not set.
        signPassword = GsonUtils.getGson().fromJson(result, SignPassword.class);
        if (signPassword != null && signPassword.isIsSucceeded())
        {

            Lg.e_debug("resolveSignPassword", "resolveSignPassword 得到了签收密码");
        }
    }

    /**
     * 根据签收单id 获取签收单内容
     */
    private void getReceiptContent()
    {
        // Sends the Id as a string, or "" when the bean is null, although initValue starts this
        // request only with a non-null bean.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptItemsBean == null ? "" : (receiptItemsBean.getId() + ""));//签收单Id
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result)
            {
                super.onError(result);
            }

            @Override
            public void onFinished()
            {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    private void resolveReceiptContent(String data)
    {
        // On a successful reply the header fields from the intent are replaced with server data.
        // Only then is the order-detail request started, so a failed detail leaves the style list
        // empty.
        receiptFormDetail = GsonUtils.getGson().fromJson(data, ReceiptFormDetail.class);
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null)
        {

            //客商名称
            txt_client_name.setText(receiptFormDetail.getContent().getSupplierCorp());
            //门店名称
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());
            //单据号
            txt_order_number.setText(receiptFormDetail.getContent().getOrderNo());
            //商品种类
            txt_count.setText(NumberUtils.string3Dot(receiptFormDetail.getContent().getNum()));
            //时间
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getCreateTime()));
            //备注
            txt_msg.setText(receiptFormDetail.getContent().getDesc());
            //拒签理由
            txt_recejt_reason.setText(receiptFormDetail.getContent().getReason());
            // The rejection block follows the server status, which may differ from the status in
            // the intent bean.
            rlayout_rejected.setVisibility(receiptFormDetail.getContent().getStatus() == 2 ? View.VISIBLE : View.GONE);
            // Unlike initValue, the seal here uses the update time and the signer. Status 1 picks
            // seal type 0 when ConfirmType is 1 and type 1 otherwise. Status 0 leaves the seal as
            // initValue set it.
            if (receiptFormDetail.getContent().getStatus() == 1)
            {
                //签签单状态，0待签收 1签收成功 2拒绝签收
                if (receiptFormDetail.getContent().getConfirmType() == 1)
                {
                    //密码签收
                    sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()), receiptFormDetail.getContent().getSigner());

                } else
                {
                    //指纹签收
                    sealview_main.setTypeAndData(1, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()), receiptFormDetail.getContent().getSigner());

                }
            } else if (receiptFormDetail.getContent().getStatus() == 2)
            {
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()));
            }
            // Must run after receiptFormDetail is set, because getUnsendDetail reads its order id
            // and number.
            getUnsendDetail();
        }
    }

    /**
     * 根据单据id，获取单据详情
     */
    private void getUnsendDetail()
    {
        // Uses post with a string map rather than postObject, and sends OrderType as an empty
        // string.
        DialogUtil.showProgressDialog(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("OrderId", receiptFormDetail.getContent() == null ? "" : receiptFormDetail.getContent().getOrderId());
        map.put("OrderNo", receiptFormDetail.getContent() == null ? "" : receiptFormDetail.getContent().getOrderNo());
        map.put("OrderType", "");
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener()
        {
            @Override
            public void onSuccess(String result)
            {
                resolveUnsendDetail(result);
            }

            @Override
            public void onError(String result)
            {
                super.onError(result);

            }

            @Override
            public void onFinished()
            {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetOrderDetail", map);
    }

    private void resolveUnsendDetail(String data)
    {

        // The list is cleared and refilled only when the reply has items, so a failed reply keeps
        // the rows already shown.
        InvoiceOrderDetail invoiceOrderDetail = GsonUtils.getGson().fromJson(data, InvoiceOrderDetail.class);
        if (invoiceOrderDetail != null && invoiceOrderDetail.isIsSucceeded() && invoiceOrderDetail.getContent() != null && invoiceOrderDetail.getContent().getItems() != null)
        {

            invoiceOrderList.clear();
            //获取款式号
            invoiceOrderList.addAll(invoiceOrderDetail.getContent().getItems());
            recycleview.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Closes the password dialog and cancels whichever requests are still pending when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ReceiptDialogUtils.hideInputReceiptPwdDialog();
        if (requestCancelable != null && !requestCancelable.isCancelled())
        {
            requestCancelable.cancel();
        }
        if (signPasswordCancelable != null && !signPasswordCancelable.isCancelled())
        {
            signPasswordCancelable.cancel();
        }
    }

    /**
     * Reject OK passes RESULT_OK up and closes. Set or reset OK restores both counters to 3 and
     * nulls signPassword, so receiptClick treats the password as unset until the new check reply
     * arrives. FINGER_PWD OK confirms with type 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CODE_REJECT:
                if (resultCode == RESULT_OK)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_SETPWD:
            case REQUEST_CODE_RESETPWD:
                if (resultCode == RESULT_OK)
                {
                    fingerCanTryCount = 3;
                    pwdCanTryCount = 3;
                    signPassword = null;
                    getHasSetSignPassword();
                }
                break;
            case REQUEST_CODE_FINGER_PWD:
                if (resultCode == RESULT_OK)
                {
                    receiptThisReceipt(1);
                }

                break;
        }
    }

    /**
     * RESULT_CANCELED is set before super, because super.onBackPressed finishes the activity and
     * the result has to be in place first.
     */
    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
