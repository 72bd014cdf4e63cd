/*
 * A themed dialog with a message text and one confirm button, inflated from dialog_notice when it
 * is constructed. The constructor inflates the layout, finds both text views, wires the confirm
 * click and then sets the content view, in that order, so the getters and setTitle work right
 * after construction. Clicking confirm first dismisses the dialog and then calls the listener if
 * one is set.
 */
package com.hd.ytb.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;

public class FilletNoticeDialog extends Dialog{
    private  View dialogView;
    /**
     * Optional and may stay null, in which case confirm only dismisses the dialog.
     */
    private OnDialogButtonClickListener onDialogButtonClickListener;

    /**
     * 确认接口
     */
    public interface OnDialogButtonClickListener {
        void positiveClick();
    }

    public OnDialogButtonClickListener getOnDialogButtonClickListener() {
        return onDialogButtonClickListener;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.onDialogButtonClickListener = onDialogButtonClickListener;
    }

    private TextView txt_content;

    private TextView txt_sure;

    public TextView getTxt_content() {
        return txt_content;
    }

    public TextView getTxt_sure() {
        return txt_sure;
    }

    public FilletNoticeDialog(Context context) {
        // Uses the customDialog style as the default theme.
        this(context, R.style.customDialog);
    }

    public FilletNoticeDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }


    private void setUI(){

    }

    @Override
    public void show() {
        setUI();
        super.show();
    }

    private void initRes(){
        setContentView(dialogView);
    }

    private void initView(){
        // Inflated with a null parent because the dialog window becomes its parent through
        // setContentView in initRes.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notice,null);
        txt_content = (TextView)dialogView.findViewById(R.id.txt_content);
        txt_sure = (TextView)dialogView.findViewById(R.id.txt_sure);
        initEvent();

    }
    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument selects this method, which writes
     * into the message text view rather than the window title.
     */
    public void  setTitle (String message){
        txt_content.setText(message);

    }
    private void initEvent(){
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
                    if(onDialogButtonClickListener != null){
                        onDialogButtonClickListener.positiveClick();
                    }

            }
        });
        // Runs last so the content view is set only after the views have been found and wired.
        initRes();
    }
}
