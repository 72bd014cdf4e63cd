/*
 * Shows the details of one exchangeable gift, with a ViewSwitcher at the bottom swapping between
 * two panels. The exchange text moves the switcher forward and the get-integral text moves it
 * back, each also showing a short toast.
 */
package com.hd.ytb.activitys.activity_integral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.utils.Tst;

public class IntegralExchangeInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private TextView text_product_title;

    private TextView txt_gift_title, txt_need_integral, txt_gift_exchange_content, txt_exchange, txt_integral_title, txt_integral_get;
    private ImageView img_spinner;
    private TextView text_title_right_txt;
    /**
     * A ViewSwitcher holds two children, so showNext and showPrevious always toggle between them.
     */
    private ViewSwitcher vswitch_bottom;

    public static void actionStart(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, IntegralExchangeInfoActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_integral_exchange_info;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);

        img_spinner = (ImageView) findViewById(R.id.img_spinner);
        txt_gift_title = (TextView) findViewById(R.id.txt_gift_title);
        txt_need_integral = (TextView) findViewById(R.id.txt_need_integral);
        txt_gift_exchange_content = (TextView) findViewById(R.id.txt_gift_exchange_content);
        vswitch_bottom = (ViewSwitcher) findViewById(R.id.vswitch_bottom);
        txt_exchange = (TextView) findViewById(R.id.txt_exchange);
        txt_integral_title = (TextView) findViewById(R.id.txt_integral_title);
        txt_integral_get = (TextView) findViewById(R.id.txt_integral_get);
        // Only the page title is set; the right-hand text view gets no text here.
        text_product_title.setText(R.string.integral_exchange_info);

    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        text_title_right_txt.setOnClickListener(this);

        txt_exchange.setOnClickListener(this);
        txt_integral_title.setOnClickListener(this);
        txt_integral_get.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        // txt_integral_title and text_title_right_txt are registered for clicks but match no case,
        // so tapping them does nothing.
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.txt_exchange:
                Tst.showShort(mContext, "TTTT");
                // showNext wraps around, so from the second panel it returns to the first.
                vswitch_bottom.showNext();
                break;
            case R.id.txt_integral_get:
                Tst.showShort(mContext, "获取积分");
                // showPrevious also wraps, so from the first panel it moves to the second.
                vswitch_bottom.showPrevious();
                break;
        }
    }

}
