/*
 * Shows the signed-in user's profile and lets them change name, avatar, birthday and marital
 * status, each sent as a separate call to the UpdateMyInfo endpoint. The User comes in through the
 * intent from actionStart and is the single state the screen draws from: updateViewByUser fills
 * the views from it, and a successful update writes the changed field back before redrawing. Name
 * editing turns on through the edit icon and is saved when the field loses focus, which
 * dispatchTouchEvent forces on any touch outside the name row. Avatar changes pass through the
 * camera or gallery, a crop step and an image upload before the profile update.
 */
package com.hd.ytb.activitys.activity_my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.User;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.ShowQRCodeDialogUtils;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.enum_define.MaritalStatus;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UpyunImageUtils;
import com.hd.ytb.views.CustomDatePickerDialog;
import com.hd.ytb.views.TitleBarView;
import com.hd.ytb.views.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonalMessageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout viewSwitchIcon;
    private ImageView imageUserIcon;
    private LinearLayout viewEditName;
    private ImageView imageEditName;
    private EditText editName;
    private TextView textPhone;
    private LinearLayout viewSelectDay;
    private TextView textDay;
    private LinearLayout viewSwitchMarriage;
    private RadioGroup groupMarriage;
    private RadioButton radioBtnMarried;
    private RadioButton radioBtnUnMarried;
    private LinearLayout viewCode;

    private TitleBarView titleBarView;
    private User user;
    private CustomDatePickerDialog datePickerDialog;

    /**
     * Opens the screen for a result; both back paths return RESULT_OK to the caller's requestCode.
     */
    public static void actionStart(Activity context,User user,int requestCode){
        Intent intent = new Intent(context,PersonalMessageActivity.class);
        intent.putExtra("user",user);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_message;
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.view_title_background);
        viewSwitchIcon = (LinearLayout) findViewById(R.id.view_switch_icon);
        imageUserIcon = (ImageView) findViewById(R.id.image_user_icon);
        viewEditName = (LinearLayout) findViewById(R.id.view_edit_name);
        imageEditName = (ImageView) findViewById(R.id.image_edit_name);
        editName = (EditText) findViewById(R.id.edit_name);
        textPhone = (TextView) findViewById(R.id.text_user_phone);
        viewSelectDay = (LinearLayout) findViewById(R.id.view_my_birthday);
        textDay = (TextView) findViewById(R.id.text_user_birthday);
        viewSwitchMarriage = (LinearLayout) findViewById(R.id.view_marriage);
        groupMarriage = (RadioGroup) findViewById(R.id.entry_info_detail_selectMarriage);
        radioBtnMarried = (RadioButton) findViewById(R.id.entry_info_detail_married);
        radioBtnUnMarried = (RadioButton) findViewById(R.id.entry_info_detail_unmarried);
        viewCode = (LinearLayout) findViewById(R.id.view_my_code);
        datePickerDialog = new CustomDatePickerDialog(this);
    }

    @Override
    public void initEvent() {
        titleBarView.setOnBackClickListener(this);
        viewSwitchIcon.setOnClickListener(this);
        imageEditName.setOnClickListener(this);
        viewSelectDay.setOnClickListener(this);
        viewCode.setOnClickListener(this);
        // A confirmed date becomes a zero-padded "yyyy-MM-dd 00:00:00" string, e.g. 2020, 3, 7
        // gives "2020-03-07 00:00:00", using the month exactly as the picker passes it.
        datePickerDialog.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick(int year, int month, int day) {
                StringBuffer sb = new StringBuffer();
                sb.append(year + "-");
                if (month < 10) {
                    sb.append("0" + month + "-");
                } else {
                    sb.append(month + "-");

                }
                if (day < 10) {
                    sb.append("0" + day);
                } else {
                    sb.append(day);

                }
                sb.append(" 00:00:00");
                DialogUtil.showProgressDialog(PersonalMessageActivity.this);
                updateUserInfo(null,sb.toString(),null,null);
            }

            @Override
            public void negativeClick() {
                datePickerDialog.dismiss();
            }
        });
        // The name starts out read-only, with the pencil icon and no focus, so nothing is sent
        // until the user chooses to edit.
        editName.clearFocus();
        ViewUtils.setEditAble(editName, false);
        setEditIconByIsEdit(false);
        // Leaving the field with a non-empty name saves it. An empty name, whether focus is gained
        // or lost, shows a toast and reopens editing with the keyboard, so a blank name is never
        // sent. Gaining focus with text only swaps the icon.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Lg.d("editName hasFocus:" + hasFocus);
                setEditIconByIsEdit(hasFocus);
                if (!hasFocus) {
                    ViewUtils.setEditAble(editName, false);
                }
                String name  = editName.getText().toString();
                if(!hasFocus && MyStringUtils.isNotEmpty(name)) {
                    updateUserInfo(name,null,null,null);
                } else if(MyStringUtils.isEmpty(name)){
                    Tst.showShort(PersonalMessageActivity.this,"姓名不能为空");
                    ViewUtils.setEditAble(editName, true);
                    ViewUtils.showInputMethodManager(editName);
                }
            }
        });
    }

    @Override
    public void initValue() {
        titleBarView.setTitle("个人信息");
        user =  (User)getIntent().getSerializableExtra("user");
        updateViewByUser();
    }

    /**
     * Switches the icon between the confirm and pencil images; each image gets its own dp padding,
     * with 15dp on the left only in the pencil state.
     */
    private void setEditIconByIsEdit(boolean isEdit) {
        Lg.d("是否编辑：" + isEdit);
        if (isEdit) {
            imageEditName.setImageResource(R.drawable.icon_edit_text_sure);
            imageEditName.setPadding(0, DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 2));
        } else {
            imageEditName.setImageResource(R.drawable.icon_edit_text);
            imageEditName.setPadding(DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 5));
        }
    }

    /**
     * Created on first use and reused, so attaching it again after a detach brings back the same
     * instance.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Passing false removes the listener so code can check a radio button without sending a
     * request. Passing true attaches the cached listener, which sends the checked status to the
     * server behind a progress dialog.
     */
    private void setGroupListener(boolean isCheck) {
        if (!isCheck) {
            groupMarriage.setOnCheckedChangeListener(null);
        } else {
            if (onCheckedChangeListener == null) {
                onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(checkedId == R.id.entry_info_detail_married){
                            DialogUtil.showProgressDialog(PersonalMessageActivity.this);
                            updateUserInfo(null,null,MaritalStatus.Married,null);
                        } else if(checkedId == R.id.entry_info_detail_unmarried){
                            DialogUtil.showProgressDialog(PersonalMessageActivity.this);
                            updateUserInfo(null,null,MaritalStatus.UnMarried,null);
                        }
                    }
                };
            }
            groupMarriage.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * With no user, name and phone show "----" and the other rows keep their layout defaults.
     * Users with identityStatus 0 do not see the birthday and marriage rows. Any marriage value
     * other than Married checks the unmarried button. It also runs after each update attempt, so a
     * failed request puts the radio buttons back to the stored value.
     */
    private void updateViewByUser() {
        if(user == null){
            editName.setText("----");
            textPhone.setText("----");
        } else{
            editName.setText(user.getName());
            textPhone.setText(user.getPhone());
            ImageUtils.loadImageCircle(this,user.getUserIcon(),imageUserIcon);

            if(user.getIdentityStatus() == 0){
                viewSelectDay.setVisibility(View.GONE);
                viewSwitchMarriage.setVisibility(View.GONE);
            } else{
                String birthday = user.getBirthday();
                if(MyStringUtils.isNotEmpty(birthday)){
                    // An empty birthday leaves textDay as it was, and the stored value is shown in
                    // the yyyy年MM月dd日 pattern.
                    textDay.setText(DateUtils.getRequestDateByFormat(birthday,"yyyy年MM月dd日"));
                }
                // Detach the listener so setting the initial state does not trigger an update request
                setGroupListener(false);
                if(user.getMarriage() == MaritalStatus.Married.getValue()){
                    radioBtnMarried.setChecked(true);
                } else{
                    radioBtnUnMarried.setChecked(true);
                }
                setGroupListener(true);
            }

        }
    }


    /**
     * Other actions go to the window first and fall back to onTouchEvent, which is the usual
     * Activity order.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Hide the keyboard on touch and end name editing when touching outside the name row
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (imm != null && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Clearing focus here fires the focus listener, so tapping anywhere outside the name
            // row saves the edited name.
            if (!ViewUtils.inRangeOfView(viewEditName, ev)) {
                editName.clearFocus();
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                dispatchTouchEvent = true;
            } else {
                dispatchTouchEvent = onTouchEvent(ev);
            }
        }
        return dispatchTouchEvent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_switch_icon:
                // Avatar, name and birthday edits are only offered when the user has a non-empty
                // id, which updateUserInfo sends as "aid".
                if(!MyStringUtils.isEmpty(user.getId())){
                    TakePhotoDialogUtils.showTakePictureDialog(this);
                }
                break;
            case R.id.image_edit_name:
                if(!MyStringUtils.isEmpty(user.getId())) {
                    // The icon acts as a toggle: while editing, clearing focus makes the focus
                    // listener save; otherwise it unlocks the field and opens the keyboard.
                    if (editName.hasFocus()) {
                        editName.clearFocus();
                    } else {
                        ViewUtils.setEditAble(editName, true);
                        ViewUtils.showInputMethodManager(editName);
                    }
                }
                break;
            case R.id.view_my_code:
                if(user != null){
                    ShowQRCodeDialogUtils.showUserQRCodeDialog(this,user.getPhone(),true);
                }
                break;
            case R.id.view_my_birthday:
                if(!MyStringUtils.isEmpty(user.getId())) {
                    datePickerDialog.show();
                }
                break;
            // Both branches send the status opposite to the stored one, then return instead of
            // break.
            case R.id.entry_info_detail_selectMarriage:
                int status = user.getMarriage();
                if(status == MaritalStatus.Married.getValue()){
                    DialogUtil.showProgressDialog(this);
                    updateUserInfo(null,null,MaritalStatus.UnMarried,null);
                    return;
                } else{
                    DialogUtil.showProgressDialog(this);
                    updateUserInfo(null,null,MaritalStatus.Married,null);
                    return;
                }
            case R.id.image_title_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Request codes are matched against the results of the photo dialog and the crop step. 4096
     * crops the file at TakePhotoDialogUtils.imagePath, 4097 turns the returned URI into a path
     * and crops it, and 6709 uploads ImageUtils.cropTempImagePath. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4096:
                    Lg.d("拍照的照片：" + TakePhotoDialogUtils.imagePath);
                    ImageUtils.takePhotoFromCrop(PersonalMessageActivity.this, TakePhotoDialogUtils.imagePath);
                    break;
                case 4097:
                    String imgPath = ImageUtils.getImageAbsolutePath(PersonalMessageActivity.this, data.getData());
                    Lg.d("选择的照片：" + imgPath);
                    ImageUtils.takePhotoFromCrop(PersonalMessageActivity.this, imgPath);
                    break;
                case 6709:
                    Lg.d("裁剪后的图片：" + ImageUtils.cropTempImagePath);
                    addImage(ImageUtils.cropTempImagePath);
                    break;
            }
        }
    }

    /**
     * The progress dialog opened here stays up after a successful upload; updateUserInfo's
     * onFinished closes it. After a failed upload it is closed here, because the upload's
     * onFinished does nothing.
     */
    private void addImage(String file) {
        DialogUtil.showProgressDialog(this);
        UpyunImageUtils.uploadFile(file, new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("图片上传成功：" + result);
                // The upload response string itself is sent as the new avatar value.
                updateUserInfo(null,null,null,result);
            }

            @Override
            public void onError(String result) {
                Lg.d("图片上传失败：" + result);
                Tst.showShort(PersonalMessageActivity.this,"上传图片失败");
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Each caller sets one argument and leaves the rest null or empty. Only non-empty values go
     * into the request, so the server receives only the changed field together with "aid" and the
     * access token from SPUtils. Success, failure and error all redraw from the User object and
     * show the check dialog with the outcome. onFinished closes the progress dialog in every case.
     */
    private void updateUserInfo(final String name, final String birthDate, final MaritalStatus marry, final String avatar){
        Map<String,Object> map = new HashMap<>();
        map.put("aid",user.getId());
        if(MyStringUtils.isNotEmpty(name)){
            map.put("name",name);
        }
        if(MyStringUtils.isNotEmpty(birthDate)){
            map.put("birthDate",birthDate);
        }
        if(marry != null){
            // The server reads marry as the number 0/1, as FillInDetail sends it.
            map.put("marry",marry.getValue());
        }
        if(MyStringUtils.isNotEmpty(avatar)){
            map.put("avatar",avatar);
        }
        map.put("access_token", SPUtils.getString("token_value"));
        map.put("trusted_client_id","YOUR_CLIENT_ID");
        map.put("trusted_client_secret", "YOUR_CLIENT_SECRET");
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // Only the first non-empty argument, checked in the order avatar, name, birthday,
                // marriage, is written back to user before the redraw.
                if(EditRequestBaseBean.isEditCodeOk(result)){
                    if(MyStringUtils.isNotEmpty(avatar)){
                        user.setUserIcon(avatar);
                    } else if(MyStringUtils.isNotEmpty(name)){
                        user.setName(name);
                    } else if(MyStringUtils.isNotEmpty(birthDate)){
                        user.setBirthday(birthDate);
                    } else if(marry != null){
                        user.setMarriage(marry.getValue());
                    }
                    updateViewByUser();
                    CheckMarDialogUtils.showCheck(PersonalMessageActivity.this,true);
                } else{
                    updateViewByUser();
                    CheckMarDialogUtils.showCheck(PersonalMessageActivity.this,false);
                }
            }

            @Override
            public void onError(String result) {
                updateViewByUser();
                CheckMarDialogUtils.showCheck(PersonalMessageActivity.this,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        },"api/My/UpdateMyInfo",map);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
