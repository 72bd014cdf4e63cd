/*
 * Static helpers that build and show the dialogs of a receipt password flow: a prompt when no
 * password is set, a fingerprint check dialog, a six-digit password bottom sheet and a
 * wrong-password warning. The fingerprint dialog, the password sheet and its EditText are kept in
 * static fields, so later calls such as hideCheckFingerDialog, setCheckFingerDialogText,
 * clearInputPwd and hideInputReceiptPwdDialog act on the one most recently shown. Button outcomes
 * go to caller-supplied listeners, and a completed six-character password goes to IPwdTextOk.
 */
package com.hd.ytb.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiveReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ResetReceiptPWDActivity;
import com.hd.ytb.interfaces.IPwdTextOk;
import com.hd.ytb.utils.KeyBoardUtils;
import com.hd.ytb.views.FilletDialog;
import com.hd.ytb.views.FilletWarnDialog;
import com.rey.material.app.BottomSheetDialog;

public class ReceiptDialogUtils {
    /**
     * Current password sheet; set by showInputReceiptPwdDialog and nulled by its own dismiss
     * listener.
     */
    private static BottomSheetDialog inputPwdBottomSheetDialog;
    public static FilletWarnDialog noSetPwdDialog;
    /**
     * Hidden input of the current password sheet, nulled together with inputPwdBottomSheetDialog.
     */
    private static EditText editText;
    /**
     * Last fingerprint dialog shown; it is not nulled on dismissal, so hideCheckFingerDialog
     * checks isShowing before dismissing.
     */
    public static FilletDialog checkFingerDialog;

    /**
     * 显示没设签收密码的对话框
     *
     * @param mContext
     */

    public static void showNotSetPasswordDialog(final Activity mContext, final FilletWarnDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        noSetPwdDialog = new FilletWarnDialog(mContext);
        noSetPwdDialog.getTxt_sure().setText("设置密码");
        noSetPwdDialog.getTxt_sure().setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        noSetPwdDialog.getTxt_content().setText("您还未设置签收密码.");
        noSetPwdDialog.show();
        // The button listener is attached after show; each call replaces noSetPwdDialog with a new
        // dialog.
        noSetPwdDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
    }

    public static void showCheckFingerDialog(final Activity activity, final FilletWarnDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_fingerprint, null);
        TextView tv_wran_content = (TextView) dialogView.findViewById(R.id.txt_content);
        TextView txt_cancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView) dialogView.findViewById(R.id.txt_sure);
        checkFingerDialog = new FilletDialog(activity);
        checkFingerDialog.setContentView(dialogView);

        // Both buttons dismiss the dialog before notifying the listener, so it is already closed
        // when the callback runs.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFingerDialog.dismiss();
                onDialogButtonClickListener.negativeClick();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFingerDialog.dismiss();
                onDialogButtonClickListener.positiveClick();
            }
        });
        checkFingerDialog.show();
    }

    /**
     * 隐藏checkFingerDialog
     */
    public static void hideCheckFingerDialog() {
        if (checkFingerDialog != null && checkFingerDialog.isShowing()) {
            checkFingerDialog.dismiss();
        }
    }

    /**
     * set checkFingerDialog text
     * @param text
     */
    public static void setCheckFingerDialogText(String text) {
        if (checkFingerDialog != null) {
            // The content view is looked up through the dialog window at call time, and a missing
            // dialog or view is ignored.
            TextView txtContent = (TextView) checkFingerDialog.getWindow().findViewById(R.id.txt_content);
            if (txtContent != null) {
                txtContent.setText(text);
            }
        }
    }


    /**
     * 显示输入密码的弹出框 mContext
     */
    public static void showInputReceiptPwdDialog(final Activity mContext, final IPwdTextOk iPwdTextOk) {
        // Each call builds a fresh sheet and overwrites both statics, so only the newest sheet is
        // reachable from the other helpers.
        inputPwdBottomSheetDialog = new BottomSheetDialog(mContext);
        View inputPwdDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd_receipt, null);
        ImageView img_cancel = (ImageView) inputPwdDialogView.findViewById(R.id.img_cancel);
        final EditText pwdEditText = (EditText) inputPwdDialogView.findViewById(R.id.etxt_hiden_pwd);
        editText = pwdEditText;
        final ImageView img_point1 = (ImageView) inputPwdDialogView.findViewById(R.id.img_point1);
        final ImageView img_point2 = (ImageView) inputPwdDialogView.findViewById(R.id.img_point2);
        final ImageView img_point3 = (ImageView) inputPwdDialogView.findViewById(R.id.img_point3);
        final ImageView img_point4 = (ImageView) inputPwdDialogView.findViewById(R.id.img_point4);
        final ImageView img_point5 = (ImageView) inputPwdDialogView.findViewById(R.id.img_point5);
        final ImageView img_point6 = (ImageView) inputPwdDialogView.findViewById(R.id.img_point6);
        TextView txt_forget_pwd = (TextView) inputPwdDialogView.findViewById(R.id.txt_forget_pwd);


        inputPwdBottomSheetDialog.setContentView(inputPwdDialogView);
        inputPwdBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only clears the statics if the dismissed sheet is still the current one; a sheet
                // shown later has already replaced them and must keep its references.
                if (inputPwdBottomSheetDialog == dialog) {
                    inputPwdBottomSheetDialog = null;
                    editText = null;
                }
            }
        });


        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPwdBottomSheetDialog.dismiss();
            }
        });

        /**
         * 跳转到忘记密码页面
         */
        txt_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPwdBottomSheetDialog.dismiss();

                // The sheet is closed before the reset page is started for a result under
                // ReceiveReceiptActivity's request code.
                ResetReceiptPWDActivity.actionStartForResult(mContext, false, ReceiveReceiptActivity.REQUEST_CODE_RESETPWD);

            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {

                    int len = s.length();
                    // All six dots are hidden first, then the fall-through switch shows the first
                    // len of them: length 3 enters at case 3 and shows dots 3, 2 and 1. A length
                    // above 6 hits default and shows none.
                    img_point1.setVisibility(View.INVISIBLE);
                    img_point2.setVisibility(View.INVISIBLE);
                    img_point3.setVisibility(View.INVISIBLE);
                    img_point4.setVisibility(View.INVISIBLE);
                    img_point5.setVisibility(View.INVISIBLE);
                    img_point6.setVisibility(View.INVISIBLE);
                    switch (len) {
                        case 6:
                            img_point6.setVisibility(View.VISIBLE);
                        case 5:
                            img_point5.setVisibility(View.VISIBLE);
                        case 4:
                            img_point4.setVisibility(View.VISIBLE);
                        case 3:
                            img_point3.setVisibility(View.VISIBLE);
                        case 2:
                            img_point2.setVisibility(View.VISIBLE);
                        case 1:
                            img_point1.setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    // At exactly six characters the keyboard is hidden on a later UI pass and the
                    // text is handed to iPwdTextOk if one was given; editing back to six calls it
                    // again.
                    if (6 == s.length()) {
                        pwdEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyBoardUtils.hideSoftInput(mContext);
                            }
                        });
                        if (iPwdTextOk != null) {
                            iPwdTextOk.onTextSuccess(s.toString());
                        }
                    }
                }
            }
        });

        inputPwdBottomSheetDialog.show();
        pwdEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showSoftInput(mContext, pwdEditText);
            }
        }, 300);

    }

    /**
     * 清空输入密码框
     */
    public static void clearInputPwd() {
        // Does nothing once the sheet has been dismissed, since its dismiss listener nulls both
        // fields.
        if (inputPwdBottomSheetDialog != null && editText != null) {
            // The EditText is copied to a local so the posted Runnable still has it if a dismissal
            // nulls the static field first; clearing the text also fires afterTextChanged with
            // length 0, hiding every dot.
            final EditText input = editText;
            input.getText().clear();
            input.post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.showSoftInput(input.getContext(), input);
                }
            });
        }
    }

    /**
     * 隐藏输入签收密码对话框
     */
    public static void hideInputReceiptPwdDialog() {
        // Dismissing fires the sheet's dismiss listener, which clears the static references.
        if (inputPwdBottomSheetDialog != null && inputPwdBottomSheetDialog.isShowing()) {
            inputPwdBottomSheetDialog.dismiss();
        }
    }

    /**
     * 签收密码错误对话框
     */
    public static void showPwdWrongDialog(Activity mContext, int chanceLeaveCount, FilletWarnDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        // Hides the keyboard first; this dialog is held only in a local, so none of the hide
        // helpers can close it.
        KeyBoardUtils.hideSoftInput(mContext);
        final FilletWarnDialog filletWarnDialog = new FilletWarnDialog(mContext);
        // The remaining tries count is inserted into the message as given, cancel is relabelled to
        // re-enter and confirm to forgot password.
        filletWarnDialog.getTxt_content().setText("签收密码不正确,你还可输入" + chanceLeaveCount + "次");
        filletWarnDialog.getTxt_cancel().setText("重新输入");
        filletWarnDialog.getTxt_cancel().setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        filletWarnDialog.getTxt_sure().setText("忘记密码");
        filletWarnDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        filletWarnDialog.show();
    }
}
