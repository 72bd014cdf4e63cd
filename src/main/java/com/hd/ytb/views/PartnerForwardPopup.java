/*
 * A focusable popup holding one forward button, sized 80 by 50 dp using the screen density from
 * MyApp at construction, and shown as a drop-down under an anchor view. Clicks on the button go to
 * whatever listener setOnClickListener supplies.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hd.ytb.R;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.utils.DensityUtils;

/**
 * 转发控件
 */
public class PartnerForwardPopup extends PopupWindow {
    private Context context;
    private View parentView;

    private float density = MyApp.getScreenDensity();

    private Button btn_forward;

    public PartnerForwardPopup(Context context) {
        this.context = context;
        parentView = LayoutInflater.from(context).inflate(R.layout.layout_partner_tool_forward, null);
        this.setContentView(parentView);

        // Converts dp to pixels; with density 2.0 this gives 160 by 100 pixels, and the cast drops
        // any fraction.
        this.setWidth((int) (80 * density));
        this.setHeight((int) (50 * density));

        this.setFocusable(true);
        this.setFocusable(true);
        // Focus, outside touch and the background set below together let a touch outside the popup
        // dismiss it.
        this.setOutsideTouchable(true);

        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        btn_forward = (Button) parentView.findViewById(R.id.partner_tool_forward_button);
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        btn_forward.setOnClickListener(onClickListener);
    }

    public void showForwardMenu(View view) {
        // Zero offsets place the popup directly below the anchor, aligned to its left edge.
        this.showAsDropDown(view, 0, 0);
    }

    public void showForwardMenu(View view, int x, int y) {
        // The offsets are taken in dp and converted to pixels before positioning.
        this.showAsDropDown(view, DensityUtils.dp2px(context, x), DensityUtils.dp2px(context, y));
    }
}
