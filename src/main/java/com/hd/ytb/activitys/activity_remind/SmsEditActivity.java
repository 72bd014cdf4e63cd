/*
 * Shows an SMS text passed in by the caller, lets the user hand it to SmsCustomerEditActivity for
 * editing, and returns the final text to the caller. The text travels under the SMSCONTENT key in
 * every direction: in through actionStart, out to the editor, back from the editor in
 * onActivityResult, and back to the caller as the confirm result. txt_content holds the current
 * text, so whatever it shows when confirm is pressed is what the caller receives.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_sms.SmsCustomerEditActivity;
import com.hd.ytb.manage_utils.UserUtils;

public class SmsEditActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_EDIT_SMS = 0x00;
    public static int SMS_MAX_LENGTH = 70 ;

    public static final String SMSCONTENT = "smsContent" ;
    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_product_title;
    private RelativeLayout rlayout_right;
    private ImageView image_title_icon;
    private TextView text_title_right_txt;
    private TextView txt_content;
    private TextView txt_edit_text;
    private String smsContent ;

    /**
     * Starts this screen for a result. The caller later reads the edited text from the result
     * Intent under SMSCONTENT, and gets RESULT_OK only if confirm was pressed.
     */
    public static void actionStart(Activity from, String smsContent, int requestCode) {
        Intent intent = new Intent(from, SmsEditActivity.class);
        intent.putExtra(SMSCONTENT,smsContent);
        from.startActivityForResult(intent, requestCode);
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_sms_edit;
    }

    @Override public void initView() {
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_edit_text = (TextView) findViewById(R.id.txt_edit_text);

        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText(R.string.confirm);

        text_product_title.setText("催收内容");

        // isUnderLine picks the title bar colour: true uses the offline-partner colour, false the
        // standard title bar colour.
        if ( UserUtils.isUnderLine() ) {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }
    }

    @Override public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        txt_edit_text.setOnClickListener(this);
    }

    /**
     * Needs txt_content already bound by initView. A missing or empty extra becomes "", so the
     * text view never receives null.
     */
    @Override public void initValue() {
        smsContent = getIntent().getStringExtra(SMSCONTENT);
        if ( TextUtils.isEmpty(smsContent) ) {
            smsContent = "";
        }
        txt_content.setText(smsContent);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_edit_text:
                // Sends the text currently shown rather than the original extra, so edits from
                // earlier rounds carry over.
                SmsCustomerEditActivity.actionStart(this,txt_content.getText().toString(), REQUEST_EDIT_SMS);
                break;
            case R.id.image_title_back:
                // A cancelled result tells the caller to keep its own text.
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.rlayout_right:

                Intent data = new Intent();
                // Reads the view rather than smsContent, because onActivityResult updates only the
                // view.
                data.putExtra(SMSCONTENT,txt_content.getText().toString());
                setResult(Activity.RESULT_OK,data);
                finish();
                break;
        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_SMS:
                // Any other result code, such as the editor being cancelled, leaves the shown text
                // unchanged.
                if ( resultCode == Activity.RESULT_OK) {
                    String smsContent = data.getStringExtra(SMSCONTENT);
                    txt_content.setText(smsContent);
                }
                break;

        }
    }


}
