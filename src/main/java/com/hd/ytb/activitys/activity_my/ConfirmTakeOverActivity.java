/*
 * Confirms handing one staff member's work to another: staffOne gives up the work and staffTwo
 * receives it, as the hint text and request fields show. initValue reads the four Serializable
 * extras set by actionStart and fills in the avatars, names and warning text. The confirm button
 * then calls either SetHandoverWorks or UpdateStaffStore, depending on storeTwo. Both requests
 * handle the outcome the same way: an OK result shows the success mark, broadcasts
 * confirm_take_over_action and closes the screen, while anything else shows the failure mark and
 * keeps the screen open.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.receivers.BroadcastCode;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfirmTakeOverActivity extends BaseTitleActivity{
    private ImageView imageStaffOneIcon;
    private ImageView imageStaffTwoIcon;
    private TextView textStaffOneName;
    private TextView textStaffTwoName;
    private TextView textConfirmHint;
    private TextView textConfirmDeleteHint;
    private Button btnConfirm;

    /**
     * Either store may be null; staffOne and staffTwo are dereferenced in initValue without
     * checks, so callers must supply both.
     */
    private Store storeOne;
    private Store storeTwo;
    private MyStaff staffOne;
    private MyStaff staffTwo;

    /**
     * The staff and store objects travel as Serializable extras, which is how initValue reads them
     * back.
     */
    public static void actionStart(Context context,MyStaff staffOne,MyStaff staffTwo,Store storeOne,Store storeTwo){
        Intent intent = new Intent(context,ConfirmTakeOverActivity.class);
        intent.putExtra("staffOne",staffOne);
        intent.putExtra("staffTwo",staffTwo);
        intent.putExtra("storeOne",storeOne);
        intent.putExtra("storeTwo",storeTwo);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("确认交接");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_confirm_take_over;
    }

    @Override
    public void initView() {
        imageStaffOneIcon = (ImageView) findViewById(R.id.image_staff_one_icon);
        imageStaffTwoIcon = (ImageView) findViewById(R.id.image_staff_two_icon);
        textStaffOneName = (TextView) findViewById(R.id.text_staff_one_name);
        textStaffTwoName = (TextView) findViewById(R.id.text_staff_two_name);
        textConfirmHint = (TextView) findViewById(R.id.text_confirm_hint);
        textConfirmDeleteHint = (TextView) findViewById(R.id.text_confirm_delete_hint);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        storeOne = (Store) getIntent().getSerializableExtra("storeOne");
        storeTwo = (Store) getIntent().getSerializableExtra("storeTwo");
        staffOne = (MyStaff) getIntent().getSerializableExtra("staffOne");
        staffTwo = (MyStaff) getIntent().getSerializableExtra("staffTwo");
        ImageUtils.loadImageCircle(this, staffOne.getAvatar(),imageStaffOneIcon);
        ImageUtils.loadImageCircle(this, staffTwo.getAvatar(),imageStaffTwoIcon);
        textStaffOneName.setText(staffOne.getName());
        textStaffTwoName.setText(staffTwo.getName());
        // Example: staffOne "A" and staffTwo "B" give "B将继承A的全部工作资料，"; the delete or revoke hint
        // below completes the sentence.
        StringBuilder sbHint = new StringBuilder();
        sbHint.append(staffTwo.getName()).append("将继承").append(staffOne.getName()).append("的全部工作资料，");
        textConfirmHint.setText(sbHint.toString());

        // No source or no target store means a full handover: the warning is about wiping company
        // data from staffOne's phone, shown in red with a red button.
        if (storeOne == null || storeTwo == null) {
            StringBuilder sbDeleteHint = new StringBuilder();
            sbDeleteHint.append(staffOne.getName()).append("手机内的公司数据将被删除。");
            textConfirmDeleteHint.setText(sbDeleteHint.toString());
            textConfirmDeleteHint.setTextColor(getResources().getColor(R.color.color_title_offline));
            btnConfirm.setBackgroundResource(R.drawable.shape_red_r5);
        } else {
            String storeName = storeOne.getStoreName();
            // An empty store name on storeOne is shown as 全部门店, so the text reads as revoking
            // rights to all stores.
            if (MyStringUtils.isEmpty(storeName)) {
                storeName = "全部门店";
            }
            StringBuilder sbDeleteHint = new StringBuilder();
            sbDeleteHint.append("且收回").append(staffOne.getName()).append("对").append(storeName).append("的所有权限。");
            textConfirmDeleteHint.setText(sbDeleteHint.toString());
            textConfirmDeleteHint.setTextColor(getResources().getColor(R.color.light_gray));
            btnConfirm.setBackgroundResource(R.drawable.shape_green_r5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm : {
                // The endpoint depends on storeTwo; the hint and colours above show the full
                // handover warning whenever storeTwo is missing.
                if (storeTwo == null) {
                    requestTakeOver();
                } else {
                    requestUpdateStore();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * 交接工作
     */
    private void requestTakeOver() {
        DialogUtil.showProgressDialog(this);
        Map<String,String> map = new HashMap<>();
        map.put("fromEmployeeId",staffOne.getEmpId());
        map.put("toEmployeeId",staffTwo.getEmpId());
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (EditRequestBaseBean.isEditOk(result)) {
                    CheckMarDialogUtils.showCheck(ConfirmTakeOverActivity.this,true);
                    // The broadcast is sent before finish() so that receivers registered for this
                    // exact action string are told of the change while this context is still
                    // alive.
                    BroadcastCode.sendBroadcast(ConfirmTakeOverActivity.this,"confirm_take_over_action");
                    ConfirmTakeOverActivity.this.finish();
                }else {
                    CheckMarDialogUtils.showCheck(ConfirmTakeOverActivity.this,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(ConfirmTakeOverActivity.this,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/SetHandoverWorks",map);
    }

    /**
     * 交换门店
     */
    private void requestUpdateStore() {
        DialogUtil.showProgressDialog(this);
        Map<String,String> map = new HashMap<>();
        map.put("empId",staffOne.getEmpId());
        map.put("storeId",storeTwo.getStoreId());
        map.put("toEmployeeId",staffTwo.getEmpId());
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (EditRequestBaseBean.isEditOk(result)) {
                    CheckMarDialogUtils.showCheck(ConfirmTakeOverActivity.this,true);
                    BroadcastCode.sendBroadcast(ConfirmTakeOverActivity.this,"confirm_take_over_action");
                    ConfirmTakeOverActivity.this.finish();
                }else {
                    CheckMarDialogUtils.showCheck(ConfirmTakeOverActivity.this,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(ConfirmTakeOverActivity.this,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/UpdateStaffStore",map);
    }
}
