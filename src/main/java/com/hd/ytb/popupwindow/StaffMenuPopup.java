/*
 * Offers an unbind action for one staff member. Choosing it asks for confirmation in a warning
 * dialog, and on confirmation posts the staff's empId to "api/My/RemoveStaffBind". On success the
 * popup shows a check mark and closes the hosting Activity; on failure it shows a failure mark.
 * setMyStaff must be called before the menu item is clicked.
 */
package com.hd.ytb.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_my.SelectTakeOverStaffActivity;
import com.hd.ytb.adapter.adapter_atlases.PopupSelectStyleAdapter;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.HashMap;
import java.util.Map;

public class StaffMenuPopup extends BasePopup {

    private ListView listView;
    private PopupSelectStyleAdapter styleAdapter;

    private MyStaff myStaff;

    private FilletWarnDialog dialog;

    public StaffMenuPopup(Context context) {
        super(context);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(DensityUtils.dp2px(context,50));

        // The confirmation dialog is built once in the constructor and reused on every click.
        dialog = new FilletWarnDialog(context);
        dialog.setTitle("确定解除该员工吗");
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Only a positive click starts the unbind request; a negative click just lets the
                // dialog close.
                RemoveStaffBind();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * The click handler reads myStaff without a null check, so it must be set before the menu is
     * used.
     */
    public void setMyStaff(MyStaff myStaff){
        this.myStaff = myStaff;
    }

    @Override
    protected int getViewId() {
        return R.layout.layout_style_select_popup;
    }

    @Override
    protected void initView() {
        listView = (ListView)view.findViewById(R.id.list_select_style);

    }

    @Override
    protected void initValue() {
        int[] ids = {R.drawable.unbind_menu_icon};
        String[] menus = {"解除绑定"};
        styleAdapter = new PopupSelectStyleAdapter(context, ids,menus);

        listView.setAdapter(styleAdapter);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A staff member with an empty aid is not bound: a toast is shown and the handler
                // returns without dismissing the popup.
                switch (position){
                    case 0:
                        //解除绑定
                        //未绑定用户,不能解除绑定
                        if(MyStringUtils.isEmpty(myStaff.getAid())){
                            Tst.showShort(context,"该员工未绑定");
                            return;
                        }

                        // The popup is dismissed right after the confirmation dialog is shown, so
                        // only the dialog stays on screen.
                        dialog.show();
                        break;

                }

                dismiss();
            }
        });
    }

    //申请离职
    private void QuitStaff(){
        if(myStaff != null){
            SelectTakeOverStaffActivity.actionStart(context,myStaff,null,null);
        }
    }

    private void RemoveStaffBind(){
        if(myStaff != null){
            // The request body has one key, empId, taken from the staff record.
            Map<String,String> map = new HashMap<String,String>();
            map.put("empId",myStaff.getEmpId());

            // The progress dialog shown here is closed in onFinished, whether the request succeeds
            // or fails.
            DialogUtil.showProgressDialog(context);
            XAPIServiceUtils.post(new XAPIServiceListener() {
                @Override
                public void onSuccess(String response) {
                    Lg.d(response);

                    // On success the context is cast to Activity and finished, so this popup must
                    // be created with an Activity context.
                    if(EditRequestBaseBean.isEditCodeOk(response)){
                        CheckMarDialogUtils.showCheck(context,true);

                        //关闭当前界面
                        ((Activity)context).finish();
                    }else {
                        CheckMarDialogUtils.showCheck(context,false);
                    }
                }

                @Override
                public void onError(String error) {
                    Lg.d(error);
                    // Network errors show the same failure mark as a rejected edit code.
                    CheckMarDialogUtils.showCheck(context,false);
                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            }, "api/My/RemoveStaffBind",map);
        }
    }
}
