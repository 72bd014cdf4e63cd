/*
 * Extends AlertDialog with three protected constructors that each pass their arguments to the
 * matching AlertDialog constructor and then call initLayout, whose body is empty.
 */
package com.hd.ytb.customclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends AlertDialog {

	protected CustomDialog(Context context) {
		super(context);
		initLayout();
	}

	protected CustomDialog(Context context, int theme) {
		super(context, theme);
		initLayout();
	}

	protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initLayout();
	}
	
	private void initLayout(){
	}

}
