/*
 * Hosts one of two SMS maintenance fragments in flayout_main, chosen by the comeType int from the
 * intent, and forwards the title bar's send button to that fragment's sendSms. initView reads
 * comeType, styles the title bar, then sets the title text and adds or reuses the fragment.
 * sendClick casts currentFragment by the same comeType, so the two switches must stay in step.
 * comeType 0, also the default when the extra is missing, shows SmsMaintainCustomerInfoFragment
 * and 1 shows SmsOneMaintainFragment; any other value shows no fragment and leaves the title text
 * unset.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.fragments.fragment_sms.SmsHolidayWishesFragment;
import com.hd.ytb.fragments.fragment_sms.SmsMaintainCustomerInfoFragment;
import com.hd.ytb.fragments.fragment_sms.SmsNowSendFragment;
import com.hd.ytb.fragments.fragment_sms.SmsOneMaintainFragment;
import com.hd.ytb.manage_utils.UserUtils;

public class MaintainActivity extends BaseActivity implements View.OnClickListener {
    public static final int SEND_STATUS_SAVE_SUCCESS = 0;
    public static final int SEND_STATUS_SEND_SUCCESS = 1;
    public static final int SEND_STATUS_SEND_FAIL = 2;
    /**
     * Intent extra key for the entry type; COMETYPE_MENU1 and COMETYPE_MENU2 equal the literal 0
     * and 1 cases in the switches below.
     */
    public static final String COMETYPE = "comeType";
    public static final int COMETYPE_MENU1 = 0;
    public static final int COMETYPE_MENU2 = 1;
    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_product_title;
    private RelativeLayout rlayout_right;
    private ImageView image_title_icon;
    private TextView text_title_right_txt;
    /**
     * The fragment shown in flayout_main; sendClick casts it to the type that matches comeType.
     */
    private Fragment currentFragment;
    private int comeType;

    /**
     * Callers pass COMETYPE_MENU1 or COMETYPE_MENU2; any other value opens a screen with no
     * fragment.
     */
    public static void actionStart(Activity activity, int comeType) {
        Intent intent = new Intent(activity, MaintainActivity.class);
        intent.putExtra(COMETYPE, comeType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_send;
    }

    @Override
    public void initView() {
        comeType = getIntent().getIntExtra(COMETYPE, 0);
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        initSendTitle();
        // Offline-partner users get their own title color; everyone else gets titlebar_background.
        if (UserUtils.isUnderLine()) {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }
        initTitleAndFragment();
    }

    /**
     * The right title area shows a send icon and label; clicks are caught on the whole
     * rlayout_right, which initEvent wires.
     */
    private void initSendTitle() {
        image_title_icon.setImageResource(R.drawable.icon_white_fly);
        text_title_right_txt.setText(R.string.send);
    }

    private void initTitleAndFragment() {
        switch (comeType) {
            case 0:
                text_product_title.setText(R.string.customer_maintain_info);
                currentFragment = new SmsMaintainCustomerInfoFragment();
                addFragment();
                break;
            case 1:
                text_product_title.setText(R.string.onekey_maintain);
                currentFragment = new SmsOneMaintainFragment();
                addFragment();
                break;
        }

    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the support FragmentManager restores the fragment it
        // held, so it is found here. currentFragment is then pointed at that instance so sendClick
        // reaches the one on screen, and the instance just made in initTitleAndFragment is
        // dropped.
        Fragment existingFragment = fragmentManager.findFragmentById(R.id.flayout_main);
        if (existingFragment != null) {
            currentFragment = existingFragment;
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses add, not replace; a fragment already in flayout_main is reused instead of stacking another.
        fragmentTransaction.add(R.id.flayout_main, currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                sendClick();
                break;
        }
    }

    private void sendClick() {
        // other comeType values do nothing
        switch (comeType) {
            case 0:
                // The cast holds because initTitleAndFragment and addFragment leave
                // currentFragment as the type matching this same comeType.
                SmsMaintainCustomerInfoFragment smsNowSendFragment = (SmsMaintainCustomerInfoFragment) currentFragment;
                smsNowSendFragment.sendSms();
                break;
            case 1:
                SmsOneMaintainFragment smsHolidayWishesFragment = (SmsOneMaintainFragment) currentFragment;
                smsHolidayWishesFragment.sendSms();
                break;
        }
    }
}
