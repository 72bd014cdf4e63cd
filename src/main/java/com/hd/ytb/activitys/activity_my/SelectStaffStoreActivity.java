/*
 * Lists the stores that can be picked as a staff member's store, with the staff member and the
 * current store passed to the adapter. On start it asks the server for stores, converts each entry
 * to a Store, and replaces the local StoreDao table with the result. The list is then read back
 * through StoreManageUtils, not taken from the response, and shown under a leading "全部" entry.
 * While the activity exists it also registers a ConfirmTakeOverReceiver for
 * "confirm_take_over_action" broadcasts.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.adapter.adapter_my.SelectStoreAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_manage.Stores;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.bean_dao.bean_base_dao.StoreDao;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.receivers.ConfirmTakeOverReceiver;
import com.hd.ytb.request.ActionManage;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStaffStoreActivity extends BaseTitleActivity {

    private RecyclerView recyclerView;
    private List<Store> storeList;
    private SelectStoreAdapter adapter;
    private Store selectStore;
    private MyStaff staff;

    /**
     * Starts the screen without asking for a result; both extras are read back in initValue.
     */
    public static void actionStart(Context context, MyStaff staff, Store selectStore){
        Intent intent = new Intent(context, SelectStaffStoreActivity.class);
        intent.putExtra("selectStore",selectStore);
        intent.putExtra("staff",staff);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("员工所属门店");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_take_over_staff;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
    }

    @Override
    public void initEvent() {

    }

    /**
     * The adapter wraps storeList directly, so requestStore only has to fill that list and notify.
     */
    @Override
    public void initValue() {
        selectStore = (Store) getIntent().getSerializableExtra("selectStore");
        staff = (MyStaff) getIntent().getSerializableExtra("staff");
        storeList = new ArrayList<>();
        adapter = new SelectStoreAdapter(this,storeList);
        adapter.setSelectStore(selectStore);
        adapter.setStaff(staff);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        requestStore();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The request has no parameters. Each server store is copied into a Store with its name, id
     * and type only.
     */
    private void requestStore() {
        DialogUtil.showProgressDialog(this);
        Map<String, Object> map = new HashMap<>();
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                List<Store> stores = null;
                BaseRequestBean<Stores> catchStores = new Gson().fromJson(result, new TypeToken<BaseRequestBean<Stores>>() {
                }.getType());
                if (catchStores != null && catchStores.getContent() != null) {
                    List<Stores.Store> tempSstores = catchStores.getContent().getStores();
                    if (tempSstores != null) {
                        stores = new ArrayList<>();
                        for (int i = 0; i < tempSstores.size(); i++) {
                            Stores.Store share = tempSstores.get(i);
                            Store store = new Store();
                            store.setStoreName(share.getName());
                            store.setStoreId(share.getId());
                            store.setStoreType(share.getStoreType());
                            Lg.d("门店"+share.getName()+"的类型是："+share.getStoreType());
                            stores.add(store);
                        }
                    }
                }

                // Replace the locally cached stores with the fetched ones
                if (stores != null) {
                    StoreDao storeDao = new StoreDao(SelectStaffStoreActivity.this);
                    storeDao.deleteTable();
                    for (Store share : stores) {
                        storeDao.insertOrUpdate(share);
                    }
                }
                // Reading from StoreManageUtils means cached stores are still shown when the fetch
                // returned nothing new. The result is appended, not swapped in, and requestStore
                // runs only once, from initValue.
                List<Store> list = StoreManageUtils.getInstance().getStores();
                if (list != null) {
                    storeList.addAll(list);
                    // This placeholder has a name but no id and always sits at index 0, ahead of
                    // the real stores.
                    Store allStores = new Store();
                    allStores.setStoreName("全部");
                    storeList.add(0, allStores);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String result) {
                // On error the list stays empty and only a toast is shown; onFinished still closes
                // the progress dialog.
                Lg.d("请求错误："+result);
                Tst.showShort(SelectStaffStoreActivity.this, "请求门店数据错误");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, ActionManage.GetStore, map);
    }

    private ConfirmTakeOverReceiver registerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means a single receiver instance is registered per activity.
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
        // Clearing the field after unregistering keeps a second onDestroy call from unregistering
        // again.
        if(registerReceiver != null) {
            unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }
}
