/*
 * Lists staff members who can take over; tapping one opens ConfirmTakeOverActivity with the staff
 * member from setStaff, the tapped member and two stores. The staff member and the stores come
 * from setStaff and setStore and are read when the row is tapped, not when it is bound.
 */
package com.hd.ytb.adapter.adapter_my;

import android.content.Context;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_my.ConfirmTakeOverActivity;
import com.hd.ytb.adapter.adapter_base.BaseRecycleAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

public class SelectTakeOverStaffAdapter extends BaseRecycleAdapter<MyStaff, SelectTakeOverStaffViewHolder> {

    /**
     * Staff member passed first to ConfirmTakeOverActivity; it is null until setStaff is called.
     */
    private MyStaff staffOne;
    private Store storeOne;
    private Store storeTwo;

    public SelectTakeOverStaffAdapter(Context context, List<MyStaff> list) {
        super(context, list);
    }

    public void setStaff(MyStaff staff) {
        this.staffOne = staff;
    }

    /**
     * Both stores are passed through unchanged to ConfirmTakeOverActivity, in this order.
     */
    public void setStore(Store storeOne, Store storeTwo) {
        this.storeOne = storeOne;
        this.storeTwo = storeTwo;
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_select_take_staff;
    }

    @Override
    protected SelectTakeOverStaffViewHolder getViewHolder(View view) {
        SelectTakeOverStaffViewHolder viewHolder = new SelectTakeOverStaffViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectTakeOverStaffViewHolder holder, int position) {
        final MyStaff staff = list.get(position);

        ImageUtils.loadImageCircle(context, staff.getAvatar(), holder.imageIcon);
        holder.textName.setText(staff.getName());

        // Rebinding replaces the listener, so a recycled row opens the staff member of its current
        // position.
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                ConfirmTakeOverActivity.actionStart(context, staffOne, staff, storeOne, storeTwo);
            }
        });

    }

}
