/*
 * A title bar that looks up its child views by id once inflation ends, then wires a back button,
 * an optional two-segment switch and optional menu and confirm buttons. The switch keeps the
 * selected segment index in one field. Tapping a segment repaints both segment backgrounds and
 * reports the new index to the OnTitleSwitchListener, but only when the index changes. When
 * UserUtils.isUnderLine() is true, the bar and segments use red drawables instead of black and
 * gray. Setters that touch child views must be called after inflation, because the views are only
 * found in onFinishInflate.
 */
package com.hd.ytb.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.manage_utils.UserUtils;

public class TitleBarView extends RelativeLayout implements View.OnClickListener{
    //当前滑动到的下标
    private int tabPosition = -1;

    private ImageView imageBack;
    private ImageView imageMenu;
    private ImageView imageConfirm;

    private TextView textTitle;
    private LinearLayout viewTitleSwitch;
    private TextView textTitleOne;
    private TextView textTitleTwo;

    private LinearLayout viewConfirm;

    private OnTitleSwitchListener onTitleSwitchListener;

    /**
     * Callback for the switch. It receives 0 for the left segment and 1 for the right, and fires
     * once per change of selection, not once per tap.
     */
    public interface OnTitleSwitchListener{

        void onItemClick(int position);

    }


    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs){
    	super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {

        // Lookups happen here rather than in the constructors because the layout's children exist
        // only after inflation finishes, so all these fields are null before this point.
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);

        viewTitleSwitch = (LinearLayout) findViewById(R.id.view_title_switch);
        textTitleOne = (TextView) findViewById(R.id.text_title_one);
        textTitleTwo = (TextView) findViewById(R.id.text_title_two);
        imageMenu = (ImageView) findViewById(R.id.image_title_menu);
        imageConfirm = (ImageView) findViewById(R.id.image_title_confirm);
        viewConfirm = (LinearLayout) findViewById(R.id.view_title_sure);

        // In isUnderLine mode the whole bar is painted red; otherwise the layout's own background
        // is kept.
        if (UserUtils.isUnderLine()) {
            setBackgroundColor(getResources().getColor(R.color.atlases_supplier_title_red));
        }

        // This runs before any caller can register a switch listener through the public setter, so
        // the initial selection is painted but never reported.
        updateTitleView(0);
        // By default the back button uses this view's own onClick, which finishes the host
        // Activity; setOnBackClickListener replaces that handler.
        imageBack.setOnClickListener(this);
        textTitleOne.setOnClickListener(this);
        textTitleTwo.setOnClickListener(this);
        super.onFinishInflate();
    }

    /**
     * tabPosition starts at -1, so the first call with 0 passes the change check. Example: a tap
     * on the right segment calls updateTitleView(1); since 1 != 0, tabPosition becomes 1, the
     * right segment gets the black or red fill, the left one gets gray, and the listener receives
     * 1. A second tap on the right does nothing.
     */
    private void updateTitleView(int position){

        if (position != tabPosition) {

            this.tabPosition = position;

            // Only positions 0 and 1 change the backgrounds; any other index would be stored and
            // reported with the drawables left as they were.
            if (tabPosition == 0) {

                if (UserUtils.isUnderLine()) {
                    textTitleOne.setBackgroundResource(R.drawable.shape_title_left_red);
                    textTitleTwo.setBackgroundResource(R.drawable.shape_title_right_red_gray);
                } else {
                    textTitleOne.setBackgroundResource(R.drawable.shape_title_left_black);
                    textTitleTwo.setBackgroundResource(R.drawable.shape_title_right_gray);
                }

            } else if (tabPosition == 1) {

                if (UserUtils.isUnderLine()) {
                    textTitleOne.setBackgroundResource(R.drawable.shape_title_left_red_gray);
                    textTitleTwo.setBackgroundResource(R.drawable.shape_title_right_red);
                } else {
                    textTitleOne.setBackgroundResource(R.drawable.shape_title_left_gray);
                    textTitleTwo.setBackgroundResource(R.drawable.shape_title_right_black);
                }

            }


            if (onTitleSwitchListener != null) {
                onTitleSwitchListener.onItemClick(tabPosition);
            }

        }

    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        imageBack.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {

        textTitle.setText(title);

    }

    public void setBackImage(int resId){
        imageBack.setImageResource(resId);
    }

    /**
     * The switch container becomes visible only once this is called; the plain title text is left
     * untouched.
     */
    public void setSwitchTitle(String titleOne, String titleTwo) {

        viewTitleSwitch.setVisibility(VISIBLE);

        textTitleOne.setText(titleOne);
        textTitleTwo.setText(titleTwo);

    }

    public void setOnTitleSwitchListener(OnTitleSwitchListener onTitleSwitchListener) {
        this.onTitleSwitchListener = onTitleSwitchListener;
    }

    /**
     * The menu icon, like the confirm buttons below, is made visible only when a listener is
     * supplied.
     */
    public void setOnMenuClickListener(OnClickListener onClickListener) {

        imageMenu.setVisibility(VISIBLE);
        imageMenu.setOnClickListener(onClickListener);

    }

    public void setOnConfirmClickListener(OnClickListener onClickListener) {
        imageConfirm.setVisibility(VISIBLE);
        imageConfirm.setOnClickListener(onClickListener);
    }

    //提交按钮带文字
    public void setOnConfirmWithTextClickListener(OnClickListener onClickListener) {
        // Text-labelled confirm area, separate from the icon-only confirm button above; each is
        // shown only by its own setter.
        viewConfirm.setVisibility(VISIBLE);
        viewConfirm.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_title_back:
                //返回直接finishActivity，没有动画
                Context context = getContext();
                // The back tap finishes only when the view's context is an Activity; with any
                // other context it does nothing. RESULT_OK is set before finish so that the
                // caller's onActivityResult sees success.
                if (context instanceof Activity) {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }
                break;
            case R.id.text_title_one:
                updateTitleView(0);
                break;
            case R.id.text_title_two:
                updateTitleView(1);
                break;
        }

    }
}
