/*
 * Binds a recycler list of staff members, showing each one's avatar and name and, depending on
 * that member's pending application, a message with either a confirm or a quit button.
 * getBindTypeByStaff maps apply type and audit status to a show code, and onBindViewHolder uses
 * that code to set visibility. The buttons open StaffConfirmActivity with the whole staff object
 * or StaffMessageActivity with the employee id. auditBind posts an audit request to the server
 * behind a progress dialog and reports the result with a toast or a check dialog.
 */
package com.hd.ytb.adapter.adapter_my;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_my.StaffConfirmActivity;
import com.hd.ytb.activitys.activity_my.StaffMessageActivity;
import com.hd.ytb.adapter.adapter_base.BaseRecycleAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_my.AuditBind;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.BindApplyType;
import com.hd.ytb.enum_define.BindAuditStatus;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.List;

public class NyStaffAdapter extends BaseRecycleAdapter<MyStaff, MyStaffViewHolder> {

    public NyStaffAdapter(Context context, List<MyStaff> list) {
        super(context, list);
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_my_staff;
    }

    @Override
    protected MyStaffViewHolder getViewHolder(View view) {
        MyStaffViewHolder myStaffViewHolder = new MyStaffViewHolder(view);
        return myStaffViewHolder;
    }

    @Override
    public void onBindViewHolder(MyStaffViewHolder holder, int position) {
        // staff is final so the click listeners below capture the member at this position when the
        // row is bound.
        final MyStaff staff = list.get(position);

        ImageUtils.loadImageCircle(context, staff.getAvatar(), holder.imageIcon);
        holder.textName.setText(staff.getName());

        // The code from getBindTypeByStaff chooses the layout. 1 shows the bind message and
        // btnSure only. 2 shows the unbind message and btnQuit only. Any other value hides the
        // message and both buttons.
        int showType = getBindTypeByStaff(staff);
        holder.btnSure.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
        holder.btnQuit.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        switch (showType) {
            case 1:
                holder.textMessage.setText("发起绑定申请");
                holder.textMessage.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.textMessage.setText("发起离职申请");
                holder.textMessage.setVisibility(View.VISIBLE);

                break;
            default:
                holder.textMessage.setVisibility(View.GONE);
                break;
        }

        // Listeners are set on every bind, replacing those of whatever member a recycled holder
        // showed before.
        holder.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffConfirmActivity.actionStart(context, staff);
            }
        });

        holder.btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the employee id and a true flag, unlike the confirm button, which
                // passes the whole object.
                StaffMessageActivity.actionStart(context, staff.getEmpId(), true);
            }
        });
    }

    /**
     * Returns 1 for a bind application and 2 for an unbind application, each only while the audit
     * status is Binding or Normal; every other combination yields 0. Example: apply type Bind with
     * status Normal gives 1, and UnBind with any other status gives 0.
     */
    public int getBindTypeByStaff(MyStaff staff) {
        int showType = 0;
        if (staff.getApplyType() == BindApplyType.Bind.getValue()) {
            if (staff.getAuditStatus() == BindAuditStatus.Binding.getValue() || staff.getAuditStatus() == BindAuditStatus.Normal.getValue()) {
                showType = 1;
            }
        } else if (staff.getApplyType() == BindApplyType.UnBind.getValue()) {
            if (staff.getAuditStatus() == BindAuditStatus.Binding.getValue() || staff.getAuditStatus() == BindAuditStatus.Normal.getValue()) {
                showType = 2;
            }
        }
        return showType;
    }


    /**
     * Does nothing for a null staff member.
     */
    private void auditBind(MyStaff myStaff) {
        if (myStaff != null) {
            AuditBind auditBind = new AuditBind();

            auditBind.setId(myStaff.getId());
            auditBind.setFromAid(myStaff.getAid());
            auditBind.setToAid(myStaff.getToAid());
            auditBind.setApplyType(myStaff.getApplyType());
            // Copies the request identifiers and apply type from the staff member and sends a
            // fixed audit status of 1.
            auditBind.setAuditStatus(1);

            // The progress dialog opened here is closed in onFinished, whether the call succeeds
            // or fails.
            DialogUtil.showProgressDialog(context);
            XAPIServiceUtils.postObject(new XAPIServiceListener() {
                @Override
                public void onSuccess(String result) {
                    Lg.d(result);
                    // Parses the response into the generic wrapper holding an EditRequestBaseBean.
                    BaseRequestBean<EditRequestBaseBean> requestBean = new Gson().
                            fromJson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                            }.getType());
                    if (requestBean.isSucceeded()) {
                        // Checks valid == 1 first, then resCode == -1, and treats anything else as
                        // success.
                        if (requestBean.getContent().getValid() == 1) {
                            Tst.showShort(context, "该员工已撤销申请");
                        } else if (requestBean.getContent().getResCode() == -1) {
                            Tst.showShort(context, "审核失败");
                        } else {
                            // The context must be an Activity, because it is cast to one on the
                            // next line; the screen closes right after the success check is shown.
                            CheckMarDialogUtils.showCheck(context, true);
                            ((Activity) context).finish();
                        }
                    } else {
                        CheckMarDialogUtils.showCheck(context, false);
                    }
                }

                @Override
                public void onError(String result) {
                    CheckMarDialogUtils.showCheck(context, false);
                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            }, "api/My/AuditBind", auditBind);
        }
    }
}
