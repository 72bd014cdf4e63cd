package com.hd.ytb.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base for the app's popups. The constructor inflates getViewId() into view and then calls
 * initView, initValue and initEvent, so subclasses set fields there rather than in initializers.
 * An outside touch dismisses the popup, and dismissing undoes backgroundAlpha.
 */
public abstract class BasePopup extends PopupWindow {
    protected Context context;
    protected View view;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(getViewId(), null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        initView();
        initValue();
        initEvent();
    }

    protected abstract int getViewId();

    protected abstract void initView();

    protected abstract void initValue();

    protected abstract void initEvent();

    /**
     * Dims the screen behind the popup: 1 is clear, 0.5 half dark.
     */
    public void backgroundAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
