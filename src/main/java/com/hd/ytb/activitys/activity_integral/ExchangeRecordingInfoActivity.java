/*
 * Shows the detail of one exchange record. The title bar is labelled and the gift date made
 * visible, while the other gift and record views are only looked up. Tapping the copy text puts a
 * fixed code string onto the system clipboard and confirms it with a short toast.
 */
package com.hd.ytb.activitys.activity_integral;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.utils.Tst;

public class ExchangeRecordingInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private TextView text_product_title;
    private View v_dashed;


    /*礼品状态 礼品名称 积分数量，兑换日期*/
    private TextView txt_gift_status, txt_gift_title, txt_integral, txt_gift_date;
    private ImageView img_right, img_gift_icon;
    private TextView txt_copy, txt_recording_code, txt_end_date, txt_recording_info, txt_recording_home;
    private TextView text_title_right_txt;

    public static void actionStart(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, ExchangeRecordingInfoActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_recording_info;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        text_product_title.setText(R.string.recording_info);
        text_title_right_txt.setText(R.string.help);
        v_dashed = findViewById(R.id.v_dashed);
        // Forces software rendering for this view, which is commonly needed for dash path effects
        // to be drawn at all.
        v_dashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        img_gift_icon = (ImageView) findViewById(R.id.img_gift_icon);
        txt_gift_title = (TextView) findViewById(R.id.txt_gift_title);
        txt_integral = (TextView) findViewById(R.id.txt_integral);
        txt_gift_status = (TextView) findViewById(R.id.txt_gift_status);
        txt_gift_date = (TextView) findViewById(R.id.txt_gift_date);
        img_right = (ImageView) findViewById(R.id.img_right);
        txt_copy = (TextView) findViewById(R.id.txt_copy);
        txt_recording_code = (TextView) findViewById(R.id.txt_recording_code);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_recording_info = (TextView) findViewById(R.id.txt_recording_info);
        txt_recording_home = (TextView) findViewById(R.id.txt_recording_home);
        // The date row is switched to visible here regardless of its layout default.
        txt_gift_date.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        text_title_right_txt.setOnClickListener(this);
        txt_copy.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        // Only the copy text and the back image are handled; clicks on text_title_right_txt fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.txt_copy:
                copy2Clipboard("HHJKJHKJ455558");
                // The toast is shown after the copy, so it only appears once setText has returned.
                Tst.showShort(mContext, getString(R.string.code_copyed_2_clipboard));
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    //复制字符到系统剪切板
    private void copy2Clipboard(String str) {
        // This is the android.content ClipboardManager; its setText replaces whatever the
        // clipboard held with plain text.
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clip.setText(str); // 复制
    }

}
