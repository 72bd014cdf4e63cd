/*
 * Shows a small drop-down with one text item for switching the search type. Callers set its text
 * and click listener, and showPopup toggles it under an anchor view.
 */
package com.hd.ytb.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.manage_utils.UserUtils;

public class SearchSelectPopup extends BasePopup {

    private TextView textView;

    public SearchSelectPopup(Context context) {
        super(context);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getViewId() {
        return R.layout.view_select_search_type;
    }

    @Override
    protected void initView() {
        textView = (TextView)view.findViewById(R.id.text_select_item);

        // Offline users get a distinct background colour on the item.
        if (UserUtils.isUnderLine()) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.offline_search_switch_color));
        }
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

    public void setTextOnClickListener(View.OnClickListener listener){
        textView.setOnClickListener(listener);
    }

    public void setTextContent(String name){
        textView.setText(name);
    }

    /**
     * A second call while the popup is showing hides it, so one button can open and close it. When
     * opened, it drops 15 pixels below the anchor.
     */
    public void showPopup(View anchorView) {
        if (!isShowing()) {
            showAsDropDown(anchorView, 0, 15);
        } else {
            dismiss();
        }
    }
}
