/*
 * Shows one staff member's details. The employee id and a quit flag come in through the launching
 * intent, and the record is then fetched from the server. The loaded MyStaff object, held in the
 * staff field, drives every label, the title-bar popup and the click actions. Until the fetch
 * succeeds staff is null, so the labels show dashes and every click handler except the title menu
 * does nothing. A new store choice comes back through onActivityResult, is posted to the server
 * and then triggers a fresh fetch. A broadcast receiver for the take-over confirmation action is
 * registered in onCreate and removed in onDestroy.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.activitys.activity_permission.PermissionConfigActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.BaseSelectBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.ShowQRCodeDialogUtils;
import com.hd.ytb.enum_define.MaritalStatus;
import com.hd.ytb.popupwindow.StaffMenuPopup;
import com.hd.ytb.receivers.ConfirmTakeOverReceiver;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CallUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：员工信息界面
 */
public class StaffMessageActivity extends BaseTitleActivity
{
	private FilletWarnDialog dialog;
	private ConfirmTakeOverReceiver registerReceiver;

	private StaffMenuPopup staffMenuPopup;

	/**
	 * Both extras are read back in initValue. isQuit is never fetched from the server, so it alone
	 * decides whether the screen uses the quit styling.
	 */
	public static void actionStart(Context context,String empId,boolean isQuit){
		Intent intent = new Intent(context,StaffMessageActivity.class);
		intent.putExtra("empId",empId);
		intent.putExtra("isQuit",isQuit);
		context.startActivity(intent);
	}

    private String empId;
	private boolean isQuit;

    @Override
    protected void initTitleView() {
		String title = "员工详情";
		titleBarView.setTitle(title);
		titleBarView.setOnMenuClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_staff_message;
    }

	@Override
	public void initValue() {
		empId = getIntent().getStringExtra("empId");
		// A missing extra defaults to false, which gives the normal layout.
		isQuit = getIntent().getBooleanExtra("isQuit",false);
		// staff is still null here, so this call only writes the dashes; the real values arrive
		// when request succeeds and calls setUserInfo again.
		setUserInfo();
		request();
	}

	/**
	 * Can run more than once. With a null staff it writes dashes and returns before touching the
	 * popup or the quit styling; otherwise it fills every field and applies the quit styling last.
	 */
	private void setUserInfo() {
		if(staff == null){
			textName.setText("----");
			textPhone.setText("----");
			textBirthday.setText("----");
			textMarriage.setText("----");
			textStoreName.setText("----");
			return;
		}
		staffMenuPopup.setMyStaff(staff);
		ImageUtils.loadImageCircle(this,staff.getAvatar(),imageIcon);
		textName.setText(staff.getName());
		textPhone.setText(staff.getMobile());

		//生日
		String birthDay = staff.getBirthDate();
		// An empty birth date leaves the label as it was, which is the dashes from the first call.
		if(MyStringUtils.isNotEmpty(birthDay)){
			textBirthday.setText(DateUtils.getRequestDateByFormat(birthDay,"yyyy年MM月dd日"));
		}

		//婚否
		if(staff.getMarry() == MaritalStatus.Married.getValue()){
			textMarriage.setText("已婚");
		}else{
			textMarriage.setText("未婚");
		}

		//所属门店
		String storeId = staff.getStoreId();
		// A record with no store id is shown as belonging to all stores rather than to a blank
		// name.
		if(MyStringUtils.isEmpty(storeId)){
			textStoreName.setText("全部门店");
		}else{
			textStoreName.setText(staff.getStoreName());
		}
		setViewByIsQuit(isQuit);
	}

	@Override
	public void initView() {
		// The popup is created here because setUserInfo hands it the staff record once one is
		// loaded.
		staffMenuPopup = new StaffMenuPopup(this);
		imageIcon = (ImageView)findViewById(R.id.image_user_icon);
		textName = (TextView)findViewById(R.id.text_staff_name);
		viewStaffPhone = (LinearLayout)findViewById(R.id.view_staff_phone);
		textPhoneTitle = (TextView)findViewById(R.id.text_staff_phone_title);
		textPhone = (TextView)findViewById(R.id.text_staff_phone);
		textCodeTitle = (TextView)findViewById(R.id.text_code_title);
		viewCode = (LinearLayout)findViewById(R.id.view_staff_code);
		textBirthday = (TextView)findViewById(R.id.text_user_birthday);
		textMarriage = (TextView)findViewById(R.id.text_user_marriage);
		viewStaffMessage = (LinearLayout)findViewById(R.id.view_staff_message);

		viewQuitHint = (LinearLayout)findViewById(R.id.view_quit_hint);
		btnAgreeQuit = (Button)findViewById(R.id.btn_agree_quit);

		viewPermission = (LinearLayout)findViewById(R.id.view_permission);
		viewStaffStore = (LinearLayout)findViewById(R.id.view_staff_store);
		textStoreName = (TextView)findViewById(R.id.text_staff_store_name);
	}

    private ImageView imageIcon;
    private TextView textName;
    private LinearLayout viewStaffPhone;
    private TextView textPhone;
	private TextView textPhoneTitle;
	private TextView textCodeTitle;
	private LinearLayout viewCode;
    private TextView textBirthday;
    private TextView textMarriage;

	private LinearLayout viewStaffMessage;
	private LinearLayout viewQuitHint;
	private Button btnAgreeQuit;
	private LinearLayout viewPermission;
	private LinearLayout viewStaffStore;
	private TextView textStoreName;

	@Override
	public void initEvent() {
		viewStaffPhone.setOnClickListener(this);
		viewCode.setOnClickListener(this);
		viewPermission.setOnClickListener(this);
		viewStaffStore.setOnClickListener(this);
	    btnAgreeQuit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each staff action checks staff first, so a tap before the fetch finishes is ignored.
		switch (v.getId()) {
			case R.id.view_staff_code:
				if(staff != null){
					ShowQRCodeDialogUtils.showUserQRCodeDialog(this,staff.getMobile(),true);
				}
				break;
			case R.id.view_permission:
				if(staff != null){
					PermissionConfigActivity.startActivity(this,staff.getEmpId());
				}
				break;
			case R.id.view_staff_store:
				if(staff != null){
					Store store = new Store();
					store.setStoreId(staff.getStoreId());
					store.setStoreName(staff.getStoreName());
					// The current store is wrapped in a Store for the picker. The 1001 branch of
					// onActivityResult reads a SELECT_BEAN extra as the chosen store.
					SelectStaffStoreActivity.actionStart(this,staff,store);
				}
				break;
			case R.id.view_staff_phone:
				if(staff != null){
					String phone = staff.getMobile();
					// An empty mobile number shows a short toast instead of opening the dialer.
					if(MyStringUtils.isNotEmpty(phone)){
						CallUtils.callByDial(this,phone);
					}else{
						Tst.showShort(this,"空电话号码");
					}
				}
				break;
			case R.id.btn_agree_quit:
				if(staff != null){
					showQuitHintDialog();
				}
				break;
			case R.id.image_title_menu:
				// The menu icon reaches this switch because initTitleView registered this activity
				// as the title bar's menu listener.
				staffMenuPopup.showAsDropDown(v);
				break;
			default:
				break;
		}
	}

	private MyStaff staff;

	private void showQuitHintDialog() {
		// The dialog is built only once, so its title keeps the name from the first tap even if a
		// later fetch replaces staff.
		if(dialog == null){
			dialog = new FilletWarnDialog(this);
			dialog.setTitle("您的员工"+staff.getName()+"提出离职申请，是否同意？");
			dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
				@Override
				public void positiveClick() {
					// Agreeing hands the quitting staff to the take-over picker with both other
					// arguments null. Declining only closes the dialog.
					SelectTakeOverStaffActivity.actionStart(StaffMessageActivity.this,staff,null,null);
				}

				@Override
				public void negativeClick() {

				}
			});
		}
		dialog.show();
	}

	/**
	 * 请求员工信息
	 */
	private void request(){
		DialogUtil.showProgressDialog(this);
		Map<String,String> map = new HashMap<>();
		map.put("empId",empId);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.d(result);
				BaseRequestBean<MyStaff> staffResult = GsonUtils.stringToGson(result,
						new TypeToken<BaseRequestBean<MyStaff>>(){});
				// Null content keeps the previous staff and views unchanged. onError does nothing,
				// and onFinished closes the progress dialog after success or failure alike.
				if(staffResult.getContent() != null){
					staff = staffResult.getContent();
					setUserInfo();
				}
			}

			@Override
			public void onError(String result) {
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/My/GetStaffInfo",map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK and request codes other than 1001 are ignored. A missing
		// intent or extra is only logged.
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case 1001://选择门店界面返回
					if(data != null){
						BaseSelectBean selectBean = (BaseSelectBean)data.getSerializableExtra("SELECT_BEAN");
						if(selectBean != null){
							Lg.d("选择的门店id："+selectBean.getUid()+";"+selectBean.getName());
							setStaffStore(selectBean);
						}else{
							Lg.d("selectBean is null");
						}
					}else{
						Lg.d("Intent is null");
					}
					break;
				default:
					break;
			}
		}
	}

	private void setStaffStore(final BaseSelectBean selectBean){
		if(staff != null){
			DialogUtil.showProgressDialog(this);
			Map<String,String> map = new HashMap<>();
			map.put("empId",staff.getEmpId());
			String storeId = selectBean.getUid();
			// A choice without a uid is sent as an empty storeId, so the parameter is always
			// present.
			if(storeId == null){
				storeId = "";
			}
			map.put("storeId",storeId);
			XAPIServiceUtils.post(new XAPIServiceListener() {
				@Override
				public void onSuccess(String result) {
					Lg.d(result);
					// On success the label changes and the staff record is loaded again, so the
					// store picker is opened with the new store id and name.
					if(EditRequestBaseBean.isEditCodeOk(result)){
						CheckMarDialogUtils.showCheck(StaffMessageActivity.this, true);
						textStoreName.setText(selectBean.getName());
						request();
					}else{
						// On a failed edit code, the label and staff stay as they were and only
						// the failure mark is shown.
						CheckMarDialogUtils.showCheck(StaffMessageActivity.this, false);
					}
				}

				@Override
				public void onError(String result) {
					Lg.d(result);
				}

				@Override
				public void onFinished() {
					DialogUtil.dismissDialog();
				}
			}, "api/My/UpdateStaffStore",map);
		}
	}

	/**
	 * 根据是否离职来设置界面颜色和可视化
	 */
	private void setViewByIsQuit(boolean isQuit) {
		// Quit mode greys the name, phone and code labels and hides the message block. The other
		// branch restores black text and gives the phone its own colour.
		if(isQuit){
			textName.setTextColor(getResources().getColor(R.color.light_gray));
			textPhoneTitle.setTextColor(getResources().getColor(R.color.light_gray));
			textPhone.setTextColor(getResources().getColor(R.color.light_gray));
			textCodeTitle.setTextColor(getResources().getColor(R.color.light_gray));
			viewStaffMessage.setVisibility(View.GONE);
			// A staff member who asked to leave: the hint with the button to agree.
			viewQuitHint.setVisibility(View.VISIBLE);
		}else{
			textName.setTextColor(getResources().getColor(R.color.black));
			textPhoneTitle.setTextColor(getResources().getColor(R.color.black));
			textPhone.setTextColor(getResources().getColor(R.color.my_phone_color));
			textCodeTitle.setTextColor(getResources().getColor(R.color.black));
			viewStaffMessage.setVisibility(View.VISIBLE);
			viewQuitHint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check and the reset in onDestroy pair each registration with one unregistration
		// for this activity instance.
		if(registerReceiver == null){
			registerReceiver = new ConfirmTakeOverReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("confirm_take_over_action");
			registerReceiver(registerReceiver,intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(registerReceiver != null){
			unregisterReceiver(registerReceiver);
			registerReceiver = null;
		}
	}
}
