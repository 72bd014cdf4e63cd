/*
 * Lists stores for a staff member and marks the one that matches selectStore. Tapping any other
 * store opens SelectTakeOverStaffActivity with the staff member, the current store and the tapped
 * one. A row matches when both store ids are empty or when both are equal and non-empty.
 */
package com.hd.ytb.adapter.adapter_my;

import android.content.Context;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_my.SelectTakeOverStaffActivity;
import com.hd.ytb.adapter.adapter_base.BaseRecycleAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

public class SelectStoreAdapter extends BaseRecycleAdapter<Store, SelectStoreViewHolder> {

    /**
     * Store currently selected; while it is null no row is marked and every row is clickable. The
     * setters don't refresh the list, so rows already bound change only when they are rebound.
     */
    private Store selectStore;
    private MyStaff staff;

    public SelectStoreAdapter(Context context, List<Store> list) {
        super(context, list);
    }

    public void setSelectStore(Store selectStore) {
        this.selectStore = selectStore;
    }


    public void setStaff(MyStaff staff) {
        this.staff = staff;
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_select_store;
    }

    @Override
    protected SelectStoreViewHolder getViewHolder(View view) {
        SelectStoreViewHolder viewHolder = new SelectStoreViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectStoreViewHolder holder, int position) {

        final Store store = list.get(position);

        holder.textStoreName.setText(store.getStoreName());

        // A recycled row drops the click listener of the row it showed before.
        holder.setOnItemClickListener(null);
        if (selectStore != null) {
            String selectStoreId = selectStore.getStoreId();
            // Example: a selected store with an empty id matches a row whose id is also empty.
            if (MyStringUtils.isEmpty(selectStoreId) && MyStringUtils.isEmpty(store.getStoreId())) {
                holder.imageSelect.setImageResource(R.drawable.icon_selected);
                // Matched rows return here, so this pass assigns the takeover click listener only to
                // unselected rows.
                return;
            }

            if (MyStringUtils.isNotEmpty(selectStoreId) && selectStoreId.equals(store.getStoreId())) {
                holder.imageSelect.setImageResource(R.drawable.icon_selected);
                return;
            }
        }

        holder.imageSelect.setImageResource(R.drawable.icon_unselected);
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                // Reads the store by the position the listener receives, not the store captured at
                // bind time.
                Store store = list.get(position);
                SelectTakeOverStaffActivity.actionStart(context, staff, selectStore, store);
            }
        });
    }

}
