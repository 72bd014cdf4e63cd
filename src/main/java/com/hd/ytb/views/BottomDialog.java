/*
 * A dialog anchored to the bottom of the screen, with a ScrollerNumberPicker between a cancel
 * button and a confirm button. The constructor inflates the layout and wires the listeners.
 * setData loads the options and the starting position. The picker's endSelect callback stores the
 * latest id and text in fields. Confirm dismisses the dialog and then passes those fields to the
 * listener. A listener must be registered before either button is clicked, because it is called
 * directly.
 */
package com.hd.ytb.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hd.ytb.R;

import java.util.ArrayList;

/**
 * 底部滚轮dialog
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    //按钮点击接口
    private OnTitleMenuClickListener onTitleMenuClickListener;
    private TextView txt_cancel;
    private TextView txt_title;
    private TextView txt_sure;
    private View dialogView;
    private ScrollerNumberPicker scrollerNumberPicker;
    private ArrayList<String> contentList;
    /**
     * selectid is written by setData and by endSelect. selecttext is written only by endSelect, so
     * it stays null until the picker reports a finished selection.
     */
    private int selectid;
    private String selecttext;

    public BottomDialog(Context context) {
        super(context, R.style.customDialog);

        initView();
        initEvent();
    }

    private void initView() {
        // Inflated with a null parent, so the layout's root layout params are not applied; the
        // window attributes below set the size instead.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_active_date, null, false);
        //取消按钮
        txt_cancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        //标题
        txt_title = (TextView) dialogView.findViewById(R.id.txt_title);
        //确认按钮
        txt_sure = (TextView) dialogView.findViewById(R.id.txt_sure);

        scrollerNumberPicker= (ScrollerNumberPicker) dialogView.findViewById(R.id.snp_date_type);

        setContentView(dialogView);

        Window window = getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        onWindowAttributesChanged(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

    private void initEvent() {
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
        // Only endSelect changes the stored choice. Calls made while scrolling are ignored, so the
        // fields hold wherever the picker last stopped.
        scrollerNumberPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {//选中结束
                BottomDialog.this.selectid=id;
                BottomDialog.this.selecttext=text;
            }
            @Override
            public void selecting(int id, String text) {//滚动过程回调
            }
        });
    }

    /**
     * Resets selectid to defaultPosition but leaves selecttext unchanged. Text from an earlier
     * selection stays until the picker reports a new one.
     */
    public void setData(ArrayList<String> contentList,int defaultPosition){
        this.contentList=contentList;
        selectid=defaultPosition;
        scrollerNumberPicker.setData(contentList);
        scrollerNumberPicker.setDefault(selectid);
    }


    @Override
    public void show() {
        // Adds nothing to Dialog.show(); it just calls super.
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first and then call the listener, so the callback runs after the
        // dialog has closed.
        switch (v.getId()) {
            case R.id.txt_sure:
                dismiss();
                onTitleMenuClickListener.onSure(selectid,selecttext);
                break;
            case R.id.txt_cancel:
                dismiss();
                onTitleMenuClickListener.onCancel();
                break;
        }
    }

    /**
     * 定义点击事件的回调接口
     */
    public interface OnTitleMenuClickListener {
        /**
         * 点击确定时执行的方法
         */
        void onSure(int selectid,String text);

        /**
         * 点击取消时执行的方法
         */
        void onCancel();
    }

    /**
     * 给按钮设置点击事件
     */
    public void setOnTitleMenuClickListener(OnTitleMenuClickListener onTitleMenuClickListener) {
        this.onTitleMenuClickListener = onTitleMenuClickListener;
    }


    /**
     * These getters expose the views so callers can change the title text or the button labels.
     */
    public TextView getTxt_title() {
        return txt_title;
    }

    public TextView getTxt_cancel() {
        return txt_cancel;
    }

    public TextView getTxt_sure() {
        return txt_sure;
    }

}
