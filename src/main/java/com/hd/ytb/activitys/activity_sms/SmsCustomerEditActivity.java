/*
 * Lets the user edit an SMS text that a caller passes in, and returns the edited text as an
 * activity result. A caller starts it through one of the actionStart overloads, which use
 * startActivityForResult and put the text under SMSCONTENT. initValue loads that text into the
 * editor, and a TextWatcher keeps a "length/SMS_MAX_LENGTH" counter current while the user types.
 * The confirm area returns RESULT_OK with the edited text under the same SMSCONTENT key, while the
 * back icon returns RESULT_CANCELED.
 */
package com.hd.ytb.activitys.activity_sms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.manage_utils.UserUtils;

/**
 * 修改自定义文案
 */

public class SmsCustomerEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private TextView text_title_right_txt;
    private TextView text_product_title;
    private EditText etxt_user_edit;
    private TextView txt_sms_number;
    private ImageView image_title_icon;
    private RelativeLayout rlayout_right;
    private RelativeLayout view_title;
    private String smsContent;
    public static final String SMSCONTENT = "smsContent";
    /**
     * Used only as the denominator of the counter text; nothing in this class caps the input at
     * this length.
     */
    public static int SMS_MAX_LENGTH = 70;



    /**
     * The Activity overload delivers the result to that activity's onActivityResult.
     */
    public static void actionStart(Activity context, String key, int requestCode) {
        Intent intent = new Intent(context, SmsCustomerEditActivity.class);
        intent.putExtra(SMSCONTENT, key);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The Fragment overload calls the fragment's own startActivityForResult, so the result comes
     * back to the fragment's onActivityResult rather than its host activity.
     */
    public static void actionStart(Fragment context, String key, int requestCode) {
        Intent intent = new Intent(context.getContext(), SmsCustomerEditActivity.class);
        intent.putExtra(SMSCONTENT, key);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_customer_edit;
    }

    @Override
    public void initView() {
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        etxt_user_edit = (EditText) findViewById(R.id.etxt_user_edit);
        txt_sms_number = (TextView) findViewById(R.id.txt_sms_number);

        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText(R.string.confirm);
        text_product_title.setText(R.string.edit_sms);
        if (UserUtils.isUnderLine()) {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }

    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);

        etxt_user_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars of the whole text after every edit; for example, 12 typed
                // characters show "12/70".
                String showNumber = s.length() + "/" + SMS_MAX_LENGTH;
                txt_sms_number.setText(showNumber);
            }
        });
    }

    @Override
    public void initValue() {
        smsContent = getIntent().getStringExtra(SMSCONTENT);
        // A missing or empty extra becomes "" so that the length used by setSelection below is
        // never taken on null.
        if (TextUtils.isEmpty(smsContent)) {
            smsContent = "";
        }
        etxt_user_edit.setText(smsContent);
        // Places the cursor after the last character so the user continues typing at the end.
        etxt_user_edit.setSelection(smsContent.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                // The system back key skips this branch, and the caller then sees the default
                // RESULT_CANCELED with no data.
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.rlayout_right:
                Intent intent = new Intent();
                // Returns the text exactly as typed, including an empty string or one longer than
                // SMS_MAX_LENGTH.
                intent.putExtra(SMSCONTENT, etxt_user_edit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
