/*
 * Hosts one of four SMS-sending screens in a single container, chosen by an int extra that
 * actionStart puts on the intent. initView reads that extra, colours the title bar by
 * UserUtils.isUnderLine, then initTitleAndFragment sets the title text and attaches the matching
 * fragment. The holiday and birthday variants swap the right button to a check icon with confirm
 * text. A tap on the right button reaches sendClick, which casts currentFragment by comeType and
 * calls its sendSms, so comeType and currentFragment must always agree.
 */
package com.hd.ytb.activitys.activity_sms;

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
import com.hd.ytb.fragments.fragment_sms.SmsActiveCustomersFragment;
import com.hd.ytb.fragments.fragment_sms.SmsBirthdayWishesFragment;
import com.hd.ytb.fragments.fragment_sms.SmsHolidayWishesFragment;
import com.hd.ytb.fragments.fragment_sms.SmsNowSendFragment;
import com.hd.ytb.manage_utils.UserUtils;

public class SmsSendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for the comeType extra; each one selects a title and fragment in initTitleAndFragment
     * and the matching cast in sendClick.
     */
    public static final int COMETYPE_MENU1 = 0;

    public static final int COMETYPE_MENU2 = 1;

    public static final int COMETYPE_MENU3 = 2;

    public static final int COMETYPE_MENU4 = 3;

    public static final String COMETYPE = "comeType";

    public static final int SEND_TYPE_NOW = 0;

    public static final int SEND_TYPE_TIME = 1;

    public static final int SEND_STATUS_SAVE_SUCCESS = 0;

    public static final int SEND_STATUS_SEND_SUCCESS = 1;

    public static final int SEND_STATUS_SEND_FAIL = 2;

    /**
     * Fragment shown in flayout_main; sendClick casts it by comeType, so it must be the class that
     * comeType selects.
     */
    private Fragment currentFragment;

    private RelativeLayout view_title;

    private RelativeLayout rlayout_right;

    private ImageView image_title_icon;

    private ImageView image_title_back;

    private TextView text_product_title;

    private TextView text_title_right_txt;

    /**
     * Screen variant taken from the launch intent; a value outside the four constants leaves the
     * container empty and makes the right button do nothing.
     */
    private int comeType;

    /**
     * For example actionStart(activity, COMETYPE_MENU3) opens the birthday-wishes variant.
     */
    public static void actionStart(Activity activity, int comeType) {
        Intent intent = new Intent(activity, SmsSendActivity.class);
        intent.putExtra(COMETYPE, comeType);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_send;
    }

    @Override
    public void initView() {
        // A missing extra falls back to COMETYPE_MENU1, the send-now variant.
        comeType = getIntent().getIntExtra(COMETYPE, COMETYPE_MENU1);
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);

        // Send icon and text are set first as the default, so that initTitleAndFragment can later
        // override them for the holiday and birthday variants; reversing the order would lose the
        // confirm state.
        initSendTitle();
        if (UserUtils.isUnderLine()) {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }
        initTitleAndFragment();
    }

    private void initSendTitle() {
        image_title_icon.setImageResource(R.drawable.icon_white_fly);
        text_title_right_txt.setText(R.string.send);
    }

    private void initCheckTitle() {
        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText(R.string.confirm);
    }

    private void initTitleAndFragment() {
        switch (comeType) {
            case COMETYPE_MENU1:
                text_product_title.setText(R.string.send_now);
                currentFragment = new SmsNowSendFragment();
                addFragment();
                break;
            case COMETYPE_MENU2:
                text_product_title.setText(R.string.holiday_wishes);
                currentFragment = new SmsHolidayWishesFragment();
                addFragment();
                // Replaces the send icon and text from initSendTitle with check and confirm.
                initCheckTitle();
                break;
            case COMETYPE_MENU3:
                text_product_title.setText(R.string.birthday_wishes);
                currentFragment = new SmsBirthdayWishesFragment();
                addFragment();
                initCheckTitle();
                break;
            case COMETYPE_MENU4:
                text_product_title.setText(R.string.active_customers);
                currentFragment = new SmsActiveCustomersFragment();
                addFragment();
                break;
            default:
                break;
        }
    }

    /**
     * If the fragment manager already holds a fragment in flayout_main, as after the activity is
     * recreated, that instance is reused and the freshly built one is dropped. This keeps a single
     * fragment in the container and lets sendClick reach the instance on screen.
     */
    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentById(R.id.flayout_main);
        if (existingFragment != null) {
            currentFragment = existingFragment;
            return;
        }
        // commit schedules the add rather than running it at once, so the fragment is attached
        // after this method returns.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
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

    /**
     * Each cast must match the class created for the same comeType in initTitleAndFragment; for
     * example comeType 2 expects SmsBirthdayWishesFragment. The fragment itself carries out the
     * sending.
     */
    private void sendClick() {
        switch (comeType) {
            case COMETYPE_MENU1:
                SmsNowSendFragment smsNowSendFragment = (SmsNowSendFragment) currentFragment;
                smsNowSendFragment.sendSms();
                break;
            case COMETYPE_MENU2:
                SmsHolidayWishesFragment smsHolidayWishesFragment = (SmsHolidayWishesFragment) currentFragment;
                smsHolidayWishesFragment.sendSms();
                break;
            case COMETYPE_MENU3:
                SmsBirthdayWishesFragment smsBirthdayWishesFragment = (SmsBirthdayWishesFragment) currentFragment;
                smsBirthdayWishesFragment.sendSms();
                break;
            case COMETYPE_MENU4:
                SmsActiveCustomersFragment fragment = (SmsActiveCustomersFragment) currentFragment;
                fragment.sendSms();
                break;
        }
    }
}
