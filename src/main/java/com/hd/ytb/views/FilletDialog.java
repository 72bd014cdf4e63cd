package com.hd.ytb.views;

import android.app.Dialog;
import android.content.Context;

import com.hd.ytb.R;

/**
 * Untitled floating dialog on a transparent window, so the content view's own rounded background
 * is its frame.
 */
public class FilletDialog extends Dialog {

    public FilletDialog(Context context) {
        super(context, R.style.customDialog);
    }
}
