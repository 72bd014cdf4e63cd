/*
 * Collects a birth date and marital status to finish a user's registration details. On start it
 * fetches the stored profile to prefill the date text and the radio choice, then the next button
 * posts the date and status; a resCode of 0 caches them in SPUtils and opens FindBossActivity for
 * a result. When that activity returns RESULT_OK this screen returns RESULT_OK too, so its own
 * caller can close as well. setBirthDay keeps the u_year/u_month/u_day fields and the date text in
 * step, and both requests reuse reqMap.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.AddUserInfoBean;
import com.hd.ytb.bean.bean_login.GetUserInfoBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.MaritalStatus;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FillInDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult; FillInIdentityActivity matches on it to close
     * itself once this screen succeeds.
     */
    public static final int REQUEST_CODE = 20497;

    private ImageView title_back;
    private TextView title_text;

    private LinearLayout selectTime;
    private TextView textTime;
    private RadioGroup selectMarriage;
    private Button btn_next;

    /**
     * Last chosen birth date with a 1-based month; all three stay 0 until setBirthDay runs, and
     * timeSelect treats a 0 as "no date yet".
     */
    private int u_year,u_month,u_day;
    //婚姻状况 默认 已婚
    private int marriageInfo = MaritalStatus.Married.getValue();

    /**
     * Shared by requestAddUser and requestGetUserInfo; each clears it first so the keys of one
     * request are not sent with the other.
     */
    private Map<String,Object> reqMap = new HashMap<>();

    public static void actionStartForResult(Activity activity) {
        Intent intent = new Intent(activity, FillInDetailActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_info_detail;
    }

    @Override
    public void initView() {
        initTitle();
        selectTime = (LinearLayout) findViewById(R.id.entry_info_detail_selectTime);
        textTime = (TextView) findViewById(R.id.entry_info_detail_time);
        selectMarriage = (RadioGroup) findViewById(R.id.entry_info_detail_selectMarriage);
        btn_next = (Button) findViewById(R.id.entry_info_detail_next);
    }

    @Override
    public void initEvent() {
        selectTime.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        selectMarriage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known radio ids change the value; any other id leaves the previous
                // status in place.
                if (checkedId == R.id.entry_info_detail_unmarried) {
                    marriageInfo = MaritalStatus.UnMarried.getValue();
                }else if (checkedId == R.id.entry_info_detail_married ){
                    marriageInfo = MaritalStatus.Married.getValue();
                }
            }
        });
    }

    @Override
    public void initValue() {
        // Loading the profile here prefills the form; if the request fails nothing is set and the
        // date text stays empty until the user picks a date.
        requestGetUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_info_detail_selectTime:
                timeSelect();
                break;
            case R.id.entry_info_detail_next:
                // The text is empty until setBirthDay runs, so an empty string means no date was
                // picked or loaded.
                final String date = textTime.getText().toString();
                if (!TextUtils.isEmpty(date)) {
                    // The displayed form, e.g. 1990年5月7日, is converted from the display pattern
                    // into the yyyy-MM-dd HH:mm:ss pattern carried by the birthDate field.
                    requestAddUser(DateUtils.getFormatStringFromAFormat2BFormat(date,"yyyy年MM月dd日","yyyy-MM-dd HH:mm:ss"));
                } else {
                    Tst.showShort(mContext, "请选择出生日期");
                }
                break;
            case R.id.image_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FindBossActivity was started from requestAddUser; passing its success up lets
        // FillInIdentityActivity, which waits on REQUEST_CODE, finish too.
        if (requestCode == FindBossActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_back.setOnClickListener(this);
        title_text.setText("详细信息");
    }

    private void timeSelect() {
        final CustomDatePickerDialog dialog = new CustomDatePickerDialog(mContext);

        //设置默认时间
        if ((u_year != 0) && (u_month != 0) && (u_day != 0)){
            dialog.setDefaultDate(u_year,u_month,u_day);
        }

        //选择时间范围
        dialog.setDefaultDateRange(1,1,1900);
        dialog.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick(int year, int month, int day) {
                // Only the positive button updates the date; cancelling leaves both the fields and
                // the text unchanged.
                setBirthDay(year,month,day);
            }

            @Override
            public void negativeClick() {

            }
        });
        dialog.show();
    }

    /**
     * 设置出生年月
     */
    private void setBirthDay(int year,int month,int day) {
        u_year = year;
        u_month = month;
        u_day = day;

        // The month here is 1-based, so a server date of 1990-05-07 gives the text 1990年5月7日, the
        // same layout the next button parses.
        textTime.setText(year + "年" + month + "月" + day + "日");
    }

    /**
     * 更新用户信息
     * @param date 出生年月，格式yyyy-MM-dd hh:mm:ss
     */
    private void requestAddUser(final String date) {
        reqMap.clear();
        // The account id and token are read from values cached in SPUtils under user_accountId and
        // token.
        reqMap.put("accountId", SPUtils.getString("user_accountId"));
        reqMap.put("birthDate", date);
        reqMap.put("marry", marriageInfo);
        reqMap.put("access_token", SPUtils.getString("token"));
        reqMap.put("trusted_client_id", "YOUR_TRUSTED_CLIENT_ID");
        reqMap.put("trusted_client_secret", "YOUR_TRUSTED_CLIENT_SECRET");

        // The progress dialog shown here is dismissed in onFinished.
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                AddUserInfoBean addUserInfoBean = GsonUtils.getGson().fromJson(result,AddUserInfoBean.class);
                AddUserInfoBean.ContentBean contentBean = addUserInfoBean.getContent();
                // A null content or any resCode other than 0 is treated as failure and shows the
                // failed check dialog.
                if ( contentBean != null && contentBean.getResCode() == 0) {
                    // date is already the converted yyyy-MM-dd HH:mm:ss string, the same form
                    // requestGetUserInfo stores from the server, so user_birthday keeps one
                    // format.
                    SPUtils.setString("user_birthday",date);
                    SPUtils.setString("user_marriage",String.valueOf(marriageInfo));
                    SPUtils.setString("user_avatar", "/defaults/user/01.png");
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // Started for result so the RESULT_OK from FindBossActivity reaches
                    // onActivityResult here.
                    FindBossActivity.actionStartForResult(mContext);
                } else {
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.ADD_USER_INFO, reqMap);
    }

    /**
     * 获取用户信息
     */
    private void requestGetUserInfo() {
        reqMap.clear();
        // This request sends only the account id, under the key aid.
        reqMap.put("aid", SPUtils.getString("user_accountId"));

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetUserInfoBean getUserInfoBean = GsonUtils.getGson().fromJson(result, GetUserInfoBean.class);
                GetUserInfoBean.ContentBean contentBean = getUserInfoBean.getContent();
                if (contentBean != null){
                    SPUtils.setString("user_avatar",contentBean.getAvatar());

                    SPUtils.setString("user_birthday",contentBean.getBirthDate());
                    SPUtils.setString("user_marriage",String.valueOf(contentBean.getMarry()));

                    //获取日期，设置日期
                    Date d = DateUtils.getDateFromFormat(contentBean.getBirthDate(),"yyyy-MM-dd HH:mm:ss");
                    // The server's yyyy-MM-dd HH:mm:ss birth date is parsed into a Calendar so its
                    // fields can be read.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(d);
                    // Calendar.MONTH is 0-based, so adding 1 turns May (4) into 5 to match the
                    // 1-based months setBirthDay stores.
                    setBirthDay(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DAY_OF_MONTH));
                    // Checking a radio fires the listener from initEvent, which also updates
                    // marriageInfo; a value matching neither status leaves the selection and
                    // marriageInfo as they were.
                    if (contentBean.getMarry() == MaritalStatus.UnMarried.getValue()) {
                        selectMarriage.check(R.id.entry_info_detail_unmarried);
                    } else if (contentBean.getMarry() == MaritalStatus.Married.getValue()) {
                        selectMarriage.check(R.id.entry_info_detail_married);
                    }
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.GET_USER_INFO, reqMap);
    }
}
