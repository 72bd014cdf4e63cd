/*
 * A themed dialog with a message text plus cancel and confirm buttons, inflated from dialog_warn
 * when it is constructed. The constructor inflates the layout, finds the three text views, wires
 * both clicks and then sets the content view, so the getters and setTitle are usable right after
 * construction. Each button first dismisses the dialog and then, if a listener is set, calls
 * negativeClick for cancel or positiveClick for confirm.
 */
package com.hd.ytb.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;

public class FilletWarnDialog extends Dialog{
    private  View dialogView;
    /**
     * Optional; when it is null, both buttons only dismiss the dialog.
     */
    private OnDialogButtonClickListener onDialogButtonClickListener;

    /**
     * Implementers must supply both callbacks, even when only one button matters to them.
     */
    public interface OnDialogButtonClickListener {
        void negativeClick();
        void positiveClick();
    }

    public OnDialogButtonClickListener getOnDialogButtonClickListener() {
        return onDialogButtonClickListener;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.onDialogButtonClickListener = onDialogButtonClickListener;
    }

    private TextView txt_content;

    private TextView txt_cancel;

    private TextView txt_sure;

    public TextView getTxt_content() {
        return txt_content;
    }

    public TextView getTxt_cancel() {
        return txt_cancel;
    }

    public TextView getTxt_sure() {
        return txt_sure;
    }

    public FilletWarnDialog(Context context) {
        // Uses the customDialog style as the default theme.
        this(context, R.style.customDialog);
    }

    public FilletWarnDialog(Context context, int theme) {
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
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_warn,null);
        txt_content = (TextView)dialogView.findViewById(R.id.txt_content);
        txt_cancel = (TextView)dialogView.findViewById(R.id.txt_cancel);
        txt_sure = (TextView)dialogView.findViewById(R.id.txt_sure);
        initEvent();

    }
    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument selects this method, which sets
     * the message body and not the window title.
     */
    public void  setTitle (String message){
        txt_content.setText(message);

    }
    private void initEvent(){
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when
                // negativeClick runs, so the callback may show it again.
                dismiss();
                if(onDialogButtonClickListener != null){
                    onDialogButtonClickListener.negativeClick();
                }
            }
        });
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
                    if(onDialogButtonClickListener != null){
                        onDialogButtonClickListener.positiveClick();
                    }

            }
        });
        // Called last so the content view is set only after every view has been found and wired.
        initRes();
    }
}
