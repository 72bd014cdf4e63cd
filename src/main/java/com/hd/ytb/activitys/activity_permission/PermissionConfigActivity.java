/*
 * Lets a manager set a staff member's permissions with switches and a sales/purchase choice, and
 * turns them into one summed rights integer. There are two launch paths. With a staff id, current
 * rights are fetched from the server and the result is posted back to it. Without one, a starting
 * rights value comes from the intent and the chosen value is returned to the caller as an activity
 * result. Rows whose permission the one-argument StaffPermissionUtil.hasAuthority check rejects
 * are hidden, and the displayed state is rebuilt from empRight whenever that value changes.
 */
package com.hd.ytb.activitys.activity_permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.activitys.activity_base.SelectItemActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.BaseSelectBean;
import com.hd.ytb.bean.bean_my.StaffPermission;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.SlideSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.hd.ytb.enum_define.PermissionStatus.AddProduct;
import static com.hd.ytb.enum_define.PermissionStatus.AddStaff;
import static com.hd.ytb.enum_define.PermissionStatus.MutilStore;
import static com.hd.ytb.enum_define.PermissionStatus.NoAuthority;
import static com.hd.ytb.enum_define.PermissionStatus.Profits;
import static com.hd.ytb.enum_define.PermissionStatus.Purchase;
import static com.hd.ytb.enum_define.PermissionStatus.Sale;
import static com.hd.ytb.enum_define.PermissionStatus.Sign;
import static com.hd.ytb.enum_define.PermissionStatus.Store;

/**
 * 权限设置
 */

public class PermissionConfigActivity extends BaseTitleActivity implements SlideSwitch.OnSwitchChangedListener {
    /**
     * Extra key under which the summed rights integer is returned when no staff id was given; the
     * caller reads it in its onActivityResult.
     */
    public static final String RESULT_NAME = "permission_value";

    private LinearLayout viewSaleBuy;
    private TextView textSaleBuy;
    private BaseSelectBean selectBuyOrSaleBean;

    private TextView textPermissionMessage;

    /**
     * Seven rows in screen order; index 1 is the sales/purchase row, which has no switch, so row
     * indexes stop lining up with slideSwitch indexes after index 0.
     */
    private int[] view_linear_id = {R.id.view_permission_multiple_store, R.id.view_permission_sale_buy,
    R.id.view_permission_all_store,R.id.view_permission_see_profit,R.id.view_permission_add_product,R.id.view_permission_receipt,
    R.id.view_permission_add_staff};
    /**
     * Divider under each row, paired by index with view_linear_id so hiding a row also hides its
     * divider; both arrays must keep the same length and order.
     */
    private int[] view_bottom_id = {R.id.view_bottom_1,R.id.view_bottom_2,R.id.view_bottom_3,R.id.view_bottom_4,
            R.id.view_bottom_5,R.id.view_bottom_6,R.id.view_bottom_7};
    private LinearLayout[] viewLinear = new LinearLayout[view_linear_id.length];
    private View[] viewBottom = new View[view_linear_id.length];

    /**
     * Six switches; index i is tied to statuses[i] in updateViewByRight and to the fixed index
     * checks in savePermission, so reordering one array means reordering all three uses.
     */
    private int[] switch_id = {R.id.switch_permission_multiple_store,R.id.switch_permission_all_store,R.id.switch_permission_see_profit,
    R.id.switch_permission_add_product,R.id.switch_permission_receipt,R.id.switch_permission_add_staff};
    private PermissionStatus[] statuses = {
            MutilStore,Store,Profits,AddProduct,Sign,AddStaff};
    private SlideSwitch[] slideSwitch = new SlideSwitch[switch_id.length];

    /**
     * Choices offered to SelectItemActivity, filled in initUserView from what the one-argument
     * hasAuthority allows; when nothing is allowed it stays empty and the row that opens it is
     * hidden.
     */
    private List<BaseSelectBean> beanList;
    /**
     * Parallel to name: savePermission maps "21" to Sale, "22" to Purchase and "23" to both, and
     * setStaffBuySaleText uses the same indexes 0, 1 and 2.
     */
    private String[] code = {"21", "22", "23"};
    private String[] name = {"销售", "采购", "销售和采购"};


    private String staffId;//员工id，如果为空表示登录账号
    private int empRight;//员工的权限
    private int staffBuyOrSalePer;//没有选择采购或者销售权限时的默认值

    /**
     * Entry for editing an existing staff member: initValue sees a non-empty staffId, loads rights
     * from the server, and saving posts them back.
     */
    public static void startActivity(Context context,String staffId) {
        Intent intent = new Intent(context, PermissionConfigActivity.class);
        intent.putExtra("staffId",staffId);
        context.startActivity(intent);
    }

    /**
     * Entry used without a staff id: right seeds the switches, and on confirm the summed value
     * comes back under RESULT_NAME with RESULT_OK for requestCode.
     */
    public static void startActivity(Activity activity,int right,int requestCode){
        Intent intent = new Intent(activity,PermissionConfigActivity.class);
        intent.putExtra("right",right);
        activity.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void initTitleView() {
        titleBarView.setTitle("权限设置");
        titleBarView.setOnConfirmClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_permission_config;
    }

    @Override
    public void initView() {
        // Every switch starts on; updateViewByRight then overwrites each one with the value
        // derived from empRight.
        for(int i=0;i<switch_id.length;i++){
            slideSwitch[i] = (SlideSwitch) findViewById(switch_id[i]);
            slideSwitch[i].setOnSwitchChangedListener(this);
            slideSwitch[i].setStatus(true);
        }

        viewSaleBuy = (LinearLayout) findViewById(R.id.view_permission_sale_buy);
        textSaleBuy = (TextView) findViewById(R.id.text_permission_sale_buy);
        textPermissionMessage = (TextView) findViewById(R.id.text_permission_message);

        // Both arrays are filled in one loop because they share indexes; this relies on
        // view_bottom_id having at least as many entries as view_linear_id.
        for(int i = 0;i<view_linear_id.length;i++){
            viewLinear[i] = (LinearLayout) findViewById(view_linear_id[i]);
            viewBottom[i] = findViewById(view_bottom_id[i]);
        }
    }

    @Override
    public void initEvent() {
        viewSaleBuy.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        this.staffId =getIntent().getStringExtra("staffId");
        // Defaults to 0 when the intent has no "right" extra, as with the staff-id entry, until a
        // server reply replaces it.
        this.empRight = getIntent().getIntExtra("right",0);

        // Row visibility and beanList are built before the switches and text are set; a later
        // server reply only calls updateViewByRight, so this step runs once.
        initUserView();
        updateViewByRight();

        // With no staff id no request is made, and the screen keeps whatever the intent's right
        // produced.
        if(MyStringUtils.isNotEmpty(staffId)){
            requestStaffPermission();
        }
    }

    /**
     * 初始化用户权限
     */
    private void initUserView(){

        // Sets the hint shown before any switch is touched; onSwitchChanged later replaces it with
        // a per-switch description.
        if(StaffPermissionUtil.hasAuthority(NoAuthority)){
            textPermissionMessage.setText("请为员工设置权限");
        }else{
            textPermissionMessage.setText("您未开通任何权限");
        }

        // Rows 0 and 2 to 6 are hidden when the one-argument hasAuthority rejects their
        // permission; the switches in those rows are still read by savePermission.
        if(!StaffPermissionUtil.hasAuthority(MutilStore)){
            viewLinear[0].setVisibility(View.GONE);
            viewBottom[0].setVisibility(View.GONE);
        }

        beanList = new ArrayList<BaseSelectBean>();

        // Both allowed gives all three choices, one allowed gives just its entry, and neither
        // hides the row and leaves beanList empty.
        if(StaffPermissionUtil.hasAuthority(Sale)&&StaffPermissionUtil.hasAuthority(Purchase)){
            for(int i=0;i<code.length;i++){
                BaseSelectBean selectBean = new BaseSelectBean();
                selectBean.setCode(code[i]);
                selectBean.setName(name[i]);
                beanList.add(selectBean);
            }
        }else if(StaffPermissionUtil.hasAuthority(Sale)){
            BaseSelectBean selectBean = new BaseSelectBean();
            selectBean.setCode(code[0]);
            selectBean.setName(name[0]);
            beanList.add(selectBean);
        }else if(StaffPermissionUtil.hasAuthority(Purchase)){
            BaseSelectBean selectBean = new BaseSelectBean();
            selectBean.setCode(code[1]);
            selectBean.setName(name[1]);
            beanList.add(selectBean);
        }else{
            viewLinear[1].setVisibility(View.GONE);
            viewBottom[1].setVisibility(View.GONE);
        }

        if(!StaffPermissionUtil.hasAuthority(Store)){
            viewLinear[2].setVisibility(View.GONE);
            viewBottom[2].setVisibility(View.GONE);
        }

        if(!StaffPermissionUtil.hasAuthority(Profits)){
            viewLinear[3].setVisibility(View.GONE);
            viewBottom[3].setVisibility(View.GONE);
        }

        if(!StaffPermissionUtil.hasAuthority(AddProduct)){
            viewLinear[4].setVisibility(View.GONE);
            viewBottom[4].setVisibility(View.GONE);
        }

        if(!StaffPermissionUtil.hasAuthority(Sign)){
            viewLinear[5].setVisibility(View.GONE);
            viewBottom[5].setVisibility(View.GONE);
        }

        if(!StaffPermissionUtil.hasAuthority(AddStaff)){
            viewLinear[6].setVisibility(View.GONE);
            viewBottom[6].setVisibility(View.GONE);
        }

    }

    /**
     * 设置文本
     */
    private void updateViewBySelect() {
        if (selectBuyOrSaleBean != null) {
            textSaleBuy.setText(selectBuyOrSaleBean.getName());
        } else {
            Lg.d("销售和采购为选择");
            textSaleBuy.setText("为选择销售和采购权限");

        }
    }

    /**
     * Re-derives every switch state and the sales/purchase text from empRight; it runs once at
     * start and again after a successful server fetch. For example, if empRight includes Store but
     * not Profits, slideSwitch[1] is set on and slideSwitch[2] off.
     */
    private void updateViewByRight(){
        Lg.d("当前员工的权限："+empRight);
        for(int i = 0;i<switch_id.length;i++){
            slideSwitch[i].setStatus(StaffPermissionUtil.hasAuthority(empRight,statuses[i]));
        }
        // Also sets staffBuyOrSalePer, which savePermission uses when the user never opened the
        // selection list.
        setSaleBuyTextByRight();
    }

    /**
     * 根据权限设置销售或采购文本
     */
    private void setSaleBuyTextByRight(){
        // empRight is checked first. Only when it holds neither Sale nor Purchase does the choice
        // fall back to the one-argument checks, and if those also fail it defaults to both (index
        // 2). For example, an empRight holding only Purchase gives index 1, the text name[1], and
        // a staffBuyOrSalePer equal to Purchase's value.
        if(StaffPermissionUtil.hasAuthority(empRight,Sale)&&StaffPermissionUtil.hasAuthority(empRight,Purchase)){
            setStaffBuySaleText(2);
        }else if(StaffPermissionUtil.hasAuthority(empRight,Sale)){
            setStaffBuySaleText(0);
        }else if(StaffPermissionUtil.hasAuthority(empRight,Purchase)){
            setStaffBuySaleText(1);
        } else if(StaffPermissionUtil.hasAuthority(Sale)&&StaffPermissionUtil.hasAuthority(Purchase)){
            setStaffBuySaleText(2);
        }else if(StaffPermissionUtil.hasAuthority(Sale)){
            setStaffBuySaleText(0);
        }else if(StaffPermissionUtil.hasAuthority(Purchase)){
            setStaffBuySaleText(1);
        }else {
            setStaffBuySaleText(2);
        }

    }

    /**
     * 选择采购或者销售权限名字设置
     * @param  index 对应数组中的某个下标
     */
    private void setStaffBuySaleText(int index){
        /**
         * 由于选择销售或采购项目中没有“无权限”这项，故不提供“无权限”时的权限值
         */
        if(index==0){
            staffBuyOrSalePer = PermissionStatus.Sale.getValue();
        }else if(index==1){
            staffBuyOrSalePer = PermissionStatus.Purchase.getValue();
        }else{
            // Any index other than 0 or 1 stores the sum of Sale and Purchase; the index must
            // still be 0 to 2, because name[index] is read next.
            staffBuyOrSalePer = PermissionStatus.Sale.getValue()+PermissionStatus.Purchase.getValue();
        }
        textSaleBuy.setText(name[index]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_permission_sale_buy:
                // Request code 1000 must match the case in onActivityResult, where the chosen item
                // comes back.
                SelectItemActivity.startActivity(this,"选择销售或采购权限", beanList,1000);
                break;
            case R.id.image_title_confirm:
                savePermission();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 1000:
                   if (data != null) {
                       // A missing intent or a null bean leaves the previous selection and text
                       // unchanged.
                       BaseSelectBean itemBean = (BaseSelectBean) data.getSerializableExtra("SELECT_BEAN");
                       if (itemBean != null) {
                           selectBuyOrSaleBean = itemBean;
                           updateViewBySelect();
                       }
                   }
                    break;
            }
        }
    }

    @Override
    public void onSwitchChanged(SlideSwitch switchView, int status) {
            // Only the hint text changes here; the switch state is read later by savePermission,
            // not stored. Status 0 selects the first message of each pair.
            switch (switchView.getId()){
                case R.id.switch_permission_multiple_store:
                    if(status==0){
                        textPermissionMessage.setText("员工可以看到所有店铺的经营数据");
                    }else{
                        textPermissionMessage.setText("员工只能看到自己所在店铺的经营数据");
                    }
                    break;
                case R.id.switch_permission_all_store:
                    if(status==0){
                        textPermissionMessage.setText("员工可以看到所有客户数据");
                    }else{
                        textPermissionMessage.setText("员工只能看到自己的客户数据");
                    }
                    break;
                case R.id.switch_permission_see_profit:
                    if(status==0){
                        textPermissionMessage.setText("员工可以看到库存成本等相关数据");
                    }else{
                        textPermissionMessage.setText("员工无法查看库存成本等相关数据");
                    }
                    break;
                case R.id.switch_permission_add_product:
                    if(status==0){
                        textPermissionMessage.setText("员工有新增、编辑、删除货品等权限");
                    }else{
                        textPermissionMessage.setText("员工没有有新增、编辑、删除货品等权限");
                    }
                    break;
                case R.id.switch_permission_receipt:
                    if(status==0){
                        textPermissionMessage.setText("员工有查看签收权限");
                    }else{
                        textPermissionMessage.setText("员工没有查看签收权限");
                    }
                    break;
                case R.id.switch_permission_add_staff:
                    if(status==0){
                        textPermissionMessage.setText("员工有查看员工权限");
                    }else{
                        textPermissionMessage.setText("员工没有查看员工权限");
                    }
                    break;
            }
    }

    /**
     * 保存权限配置
     */
    private void savePermission(){
        // Starts from 0 and adds each granted PermissionStatus value once, so the result is the
        // sum of the chosen permissions. For example, switch 0 on, item "23" chosen and all other
        // switches off gives MutilStore + Sale + Purchase.
        int right = 0;
        if(slideSwitch[0].isStatus()){
            right +=  MutilStore.getValue();
        }
        // An explicit choice from SelectItemActivity wins; otherwise staffBuyOrSalePer, set by
        // setSaleBuyTextByRight, supplies the default. A code other than the three known ones adds
        // nothing.
        if(selectBuyOrSaleBean!=null){
            if("21".equals(selectBuyOrSaleBean.getCode())){
                right+=  PermissionStatus.Sale.getValue();
            }else if("22".equals(selectBuyOrSaleBean.getCode())){
                right+=  PermissionStatus.Purchase.getValue();
            }else if("23".equals(selectBuyOrSaleBean.getCode())){
                right+=  PermissionStatus.Sale.getValue();
                right+=  PermissionStatus.Purchase.getValue();
            }
        }else{
            right += staffBuyOrSalePer;
        }
        // Indexes 1 to 5 follow the statuses order: Store, Profits, AddProduct, Sign, AddStaff.
        if(slideSwitch[1].isStatus()){
            right+=  Store.getValue();
        }
        if(slideSwitch[2].isStatus()){
            right+=  Profits.getValue();
        }
        if(slideSwitch[3].isStatus()){
            right+=  AddProduct.getValue();
        }
        if(slideSwitch[4].isStatus()){
            right+=  PermissionStatus.Sign.getValue();
        }
        if(slideSwitch[5].isStatus()){
            right+=  PermissionStatus.AddStaff.getValue();
        }
        // The log lines below only print each permission's check against the final sum; they do
        // not change it.
        Lg.d("该用户最终权限："+right);
        Lg.d(PermissionStatus.NoAuthority.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.NoAuthority));
        Lg.d(PermissionStatus.MutilStore.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.MutilStore));
        Lg.d(PermissionStatus.Sale.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.Sale));
        Lg.d(PermissionStatus.Purchase.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.Purchase));
        Lg.d(PermissionStatus.Store.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.Store));
        Lg.d(PermissionStatus.Profits.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.Profits));
        Lg.d(PermissionStatus.AddProduct.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.AddProduct));
        Lg.d(PermissionStatus.Sign.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.Sign));
        Lg.d(PermissionStatus.AddStaff.getName()+":"+StaffPermissionUtil.hasAuthority(right,PermissionStatus.AddStaff));
        saveStaffPermission(right);
    }


    /**
     * 从服务器请求当前员工的权限
     */
    private void requestStaffPermission(){
        // The guard also covers a retry from showBadRequestDialog, which calls this method again.
        if(!MyStringUtils.isEmpty(staffId)){
            Map<String, String> map = new HashMap<>();
            map.put("employeeId",staffId);
            // The progress dialog opened here is dismissed in onFinished.
            DialogUtil.showProgressDialog(this);
            XAPIServiceUtils.post(new XAPIServiceListener() {
                @Override
                public void onSuccess(String result) {
                    Lg.d(result);
                    BaseRequestBean<StaffPermission> staffPer = GsonUtils.stringToGson(result,
                            new TypeToken<BaseRequestBean<StaffPermission>>() {
                            });
                    // An unparsable reply or empty content keeps the current empRight and leaves
                    // the screen unchanged.
                    if(staffPer!=null&&staffPer.getContent()!=null){
                        empRight = staffPer.getContent().getRight();
                        updateViewByRight();
                    }
                }

                @Override
                public void onError(String result) {
                    // A failed fetch offers a retry or closes the screen, so the user never edits
                    // rights that were never loaded.
                    showBadRequestDialog();
                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            },

                    "api/Mine/GetAuthorityByEmployeeId",map);
        }
    }


    /**
     * 跟随服务器保存权限设置
     * @param right
     */
    private void saveStaffPermission(int right){
        // Without a staff id nothing is sent; the value goes back to the caller through
        // RESULT_NAME and the screen closes.
        if(MyStringUtils.isEmpty(staffId)){
            Intent intent = new Intent();
            intent.putExtra(RESULT_NAME,right);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            // The employee id and summed rights are posted together as one object body.
            StaffPermission staffPer = new StaffPermission();
            staffPer.setEmployeeId(staffId);
            staffPer.setRight(right);
            DialogUtil.showProgressDialog(PermissionConfigActivity.this);
            XAPIServiceUtils.postObject(new XAPIServiceListener() {
                                            @Override
                                            public void onSuccess(String result) {
                                                Lg.d(result);
                                                BaseRequestBean<String> requestBean = GsonUtils.stringToGson(result,
                                                        new TypeToken<BaseRequestBean<String>>() {
                                                        });
                                                // The screen closes only when the reply parses and
                                                // reports success; otherwise a failure mark is shown
                                                // and the screen stays open so the user can save
                                                // again.
                                                if(requestBean!=null&&requestBean.isSucceeded()){
                                                    CheckMarDialogUtils.showCheck(PermissionConfigActivity.this,true);
                                                    finish();
                                                }else{
                                                    CheckMarDialogUtils.showCheck(PermissionConfigActivity.this,false);
                                                }
                                            }

                                            @Override
                                            public void onError(String result) {
                                                // A transport error shows the same failure mark as
                                                // an unsuccessful reply, and the screen stays open.
                                                CheckMarDialogUtils.showCheck(PermissionConfigActivity.this,false);
                                            }

                                            @Override
                                            public void onFinished() {
                                                DialogUtil.dismissDialog();
                                            }
                                        },
                    "api/Mine/SetAuthorityByEmployeeId", staffPer);
        }
    }

    /**
     * 显示请求出错的对话框
     */
    private void showBadRequestDialog() {
        FilletWarnDialog warnDialog = new FilletWarnDialog(this);
        warnDialog.setTitle("请求员工权限失败，是否重新请求");
        warnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Runs the same fetch again with the same staffId and shows a new progress dialog.
                requestStaffPermission();
            }

            @Override
            public void negativeClick() {
                // Declining closes the screen without loading or saving rights.
                finish();
            }
        });

        warnDialog.show();
    }
}
