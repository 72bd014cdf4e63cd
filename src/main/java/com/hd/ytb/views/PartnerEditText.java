/*
 * A LinearLayout that inflates an icon and an EditText from layout_partner_edit_bar and adds
 * switching between view and edit states. The text field of the class is written only by
 * setEditText and saveEditText, and getEditText returns that saved copy rather than what is
 * currently typed. openEditState enables the field, selects the saved text and toggles the soft
 * keyboard. closedEditState hides the keyboard, restores the saved text and disables the field, so
 * typing is lost unless saveEditText is called before closing.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;

/**自定义编辑输入框*/
public class PartnerEditText extends LinearLayout {
    private Context mContext;

    private View parentView;

    private ImageView e_icon;

    private EditText e_text;

    /**
     * Last saved value; null until setEditText or saveEditText runs.
     */
    private String text;

    private InputMethodManager imm;

    public PartnerEditText(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PartnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PartnerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With this view as root and attach implied, the layout is added to this view and the
        // returned view is this view itself.
        parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_edit_bar, this);

        e_icon = (ImageView) parentView.findViewById(R.id.partner_edit_icon);
        e_text = (EditText) parentView.findViewById(R.id.partner_edit_editText);
    }



    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener){
        e_text.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     *设置输入框最大输入
     * @param maxLength
     */
    public void setEditLength(int maxLength,boolean singleLine){
        // Replaces every filter already on the field, including any set in XML.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        e_text.setFilters(filters);
        e_text.setSingleLine(singleLine);
    }

    /**
     * 设置输入框默认提示内容
     * @param hint
     */
    public void setEditHint(String hint){
        e_text.setHint(hint);
    }


    /**
     * 设置输入框默认内容
     * @param editText
     */
    public void setEditText(String editText){
        this.text = editText;
        e_text.setText(text);
    }

    /**
     * 获取输入文本内容
     * @return
     */
    public String getEditText(){
        return this.text;
    }

    /**
     * 保存输入内容
     * @return
     */
    public  String saveEditText(){
        this.text = e_text.getText().toString();
        return this.text;
    }

    /**
     * 点击编辑
     */
    public void  openEditState(){
        // Acts only while the field is disabled; if the field starts enabled, nothing happens
        // until closedEditState has run once.
        if(!e_text.isEnabled()){
            e_text.setEnabled(true);
            e_text.setFocusable(true);
            e_text.requestFocus();
            // Selects the whole saved copy; for example, saved "abc" selects 0 to 3, which matches
            // the field because closedEditState wrote that same text back.
            String content = getEditText();
            if(!TextUtils.isEmpty(content)){
                e_text.setSelection(0,content.length());
            }
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭编辑模式
     */
    public void closedEditState(){
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(e_text.getWindowToken(), 0);
        }
        // Restores the last saved text and discards edits not stored by saveEditText.
        e_text.setText(text);
        e_text.setEnabled(false);
    }
}
