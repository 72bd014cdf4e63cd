package com.hd.ytb.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hd.ytb.R;

/**
 * Brief result popup after an action: an animated check mark (CustomCheckMark) with "操作成功",
 * or a cross with "操作失败". It is a toast, so it stays on screen when the caller closes its
 * screen right after showing it.
 */
public class CheckMarDialogUtils {

    public static void showCheck(Context context, boolean success) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        View view = LayoutInflater.from(appContext).inflate(R.layout.toast_check_mark, null);
        view.findViewById(R.id.check_mark_success).setVisibility(success ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.txt_check_mark_fail).setVisibility(success ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.txt_check_mark_message)).setText(success ? "操作成功" : "操作失败");
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
