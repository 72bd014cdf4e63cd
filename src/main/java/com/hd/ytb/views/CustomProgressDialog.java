package com.hd.ytb.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.hd.ytb.R;

/**
 * Small waiting dialog: a spinning wheel over the text "加载中...", centred on the screen.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.dialog_custom_progress);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
