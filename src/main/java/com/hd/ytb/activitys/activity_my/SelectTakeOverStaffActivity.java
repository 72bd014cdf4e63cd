/*
 * Shows the employees who can take over the work of one staff member and lets the adapter act on
 * that choice. actionStart puts the staff member and two stores into the intent. initValue reads
 * them back, hands them and a shared staffList to the adapter, then calls requestStaffList. That
 * method posts the staff id, rebuilds staffList in place from the reply and refreshes the adapter.
 * initValue uses recyclerView, so initView must run before it. A ConfirmTakeOverReceiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.adapter.adapter_my.SelectTakeOverStaffAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_my.GetHandoverEmployeesEmployee;
import com.hd.ytb.bean.bean_my.GetHandoverEmployeesResult;
import com.hd.ytb.bean.bean_my.GetMyStaff;
import com.hd.ytb.bean.bean_my.GetMyStaffResult;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.receivers.ConfirmTakeOverReceiver;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择交接员工页面
 */

public class SelectTakeOverStaffActivity extends BaseTitleActivity {


    /**
     * Assigned in initView; initValue and both request callbacks use it without a null check.
     */
    private RecyclerView recyclerView;

    private SelectTakeOverStaffAdapter adapter;
    /**
     * The adapter holds this same list instance, so callbacks clear and refill it in place and
     * then notify; assigning a new list after initValue would leave the adapter showing the old
     * one.
     */
    private List<MyStaff> staffList;

    /**
     * The employee whose work is being handed over; requestStaffList and its filter call getEmpId
     * on it, so it must be non-null with a non-null id.
     */
    private MyStaff staff;
    /**
     * Neither store is used here beyond being passed to the adapter in initValue.
     */
    private Store storeOne;
    private Store storeTwo;


    /**
     * The extra keys used here must match the ones initValue reads with getSerializableExtra.
     */
    public static void actionStart(Context context, MyStaff staff, Store storeOne, Store storeTwo) {
        Intent starter = new Intent(context, SelectTakeOverStaffActivity.class);
        starter.putExtra("staff", staff);
        starter.putExtra("storeOne", storeOne);
        starter.putExtra("storeTwo", storeTwo);
        context.startActivity(starter);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("选择交接员工");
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

    @Override
    public void initValue() {
        // This cast yields null if the activity was started without the "staff" extra, and
        // requestStaffList would then fail on staff.getEmpId().
        staff = (MyStaff) getIntent().getSerializableExtra("staff");
        storeOne = (Store) getIntent().getSerializableExtra("storeOne");
        storeTwo = (Store) getIntent().getSerializableExtra("storeTwo");

        recyclerView.setLayoutManager(new LinearLayoutManager(SelectTakeOverStaffActivity.this));
        staffList = new ArrayList<>();
        adapter = new SelectTakeOverStaffAdapter(SelectTakeOverStaffActivity.this, staffList);
        // The adapter gets the staff and stores before the list is filled, so rows built later can
        // use them.
        adapter.setStaff(staff);
        adapter.setStore(storeOne, storeTwo);
        recyclerView.setAdapter(adapter);

        //根据员工id获取可交接员工
        requestStaffList();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求员工接口
     */
    private void requestStaffList() {
        // The dialog is dismissed in onFinished, which covers both the success path and the error
        // path.
        DialogUtil.showProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("fromEmployeeId", staff.getEmpId());
        //员工id

        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // The parse result and each nested level are checked for null below before use.
                BaseRequestBean<GetHandoverEmployeesResult> staffResult = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<GetHandoverEmployeesResult>>() {
                });
                // The list is cleared before the checks, so a reply without employees leaves an
                // empty list rather than stale rows.
                staffList.clear();
                if (staffResult != null && staffResult.getContent() != null && staffResult.getContent().getEmployees() != null) {
                    List<GetHandoverEmployeesEmployee> items = staffResult.getContent().getEmployees();
                    if (items != null && items.size() > 0) {
                        for (GetHandoverEmployeesEmployee item : items) {
                            MyStaff myStaff = new MyStaff();
                            myStaff.setEmpId(item.getEmpId());
                            myStaff.setAvatar(item.getAvatar());
                            myStaff.setName(item.getName());
                            //去除当前查看员工
                            if (staff.getEmpId().equals(myStaff.getEmpId())) {
                                Lg.d("隐藏员工列表中的之前选择的员工" + item.getName());
                                continue;
                            }
                            //去除已经离职的员工
                            if (MyStringUtils.isEmpty(item.getEmpId())) {
                                Lg.d("隐藏员工列表中已经离职的员工" + item.getName());
                                continue;
                            }

                            staffList.add(myStaff);
                        }
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {
                Lg.d(result);
                // On error the list keeps its previous contents and only a toast is shown.
                Tst.showShort(SelectTakeOverStaffActivity.this, "获取可交接员工失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/GetHandoverEmployees", map);

    }

    /**
     * 请求测试数据
     */
    private void requestTestStaffList() {
        // Posts a GetMyStaff query for the current user's company, using default paging built from
        // 1 and "createTime". The reply is filtered against the current user, the viewed staff
        // member and entries with an empty aid.
        String CorpId = UserUtils.getInstance().getUser().getCorpId();
        String aid = UserUtils.getInstance().getUser().getEmpId();

        DialogUtil.showProgressDialog(this);

        GetMyStaff param = new GetMyStaff();
        param.setCorpId(CorpId);
        param.setAid(aid);
        Paging paging = Paging.getDefaultPaging(1, "createTime");
        param.setPaging(paging);

        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<GetMyStaffResult> staffResult = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<GetMyStaffResult>>() {
                });
                staffList.clear();
                if (staffResult != null && staffResult.getContent() != null && staffResult.getContent().getStaffs() != null) {
                    List<MyStaff> items = staffResult.getContent().getStaffs().getItems();
                    if (items != null && items.size() > 0) {
                        for (MyStaff item : items) {
                            //去除自己
                            String empId = UserUtils.getInstance().getUser().getEmpId();
                            if (MyStringUtils.isNotEmpty(empId) && empId.equals(item.getEmpId())) {
                                Lg.d("隐藏员工列表中的自己" + item.getName());
                                continue;
                            }

                            //去除当前查看员工
                            if (staff.getEmpId().equals(item.getEmpId())) {
                                Lg.d("隐藏员工列表中的之前选择的员工" + item.getName());
                                continue;
                            }

                            //去除已经离职的员工
                            if (MyStringUtils.isEmpty(item.getAid())) {
                                Lg.d("隐藏员工列表中已经离职的员工" + item.getName());
                                continue;
                            }

                            // Unlike requestStaffList, the parsed item object itself is added,
                            // with all its fields.
                            staffList.add(item);
                        }
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/GetMyStaff", param);

    }

    /**
     * Null means no receiver is currently registered; onCreate and onDestroy use this to pair
     * registration and unregistration.
     */
    private ConfirmTakeOverReceiver registerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registerReceiver == null) {
            registerReceiver = new ConfirmTakeOverReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("confirm_take_over_action");
            // The receiver listens for "confirm_take_over_action" broadcasts for as long as this
            // activity exists.
            registerReceiver(registerReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
            // Clearing the field stops a second pass through this code from unregistering the same
            // receiver again.
            registerReceiver = null;
        }
    }

}
