/*
 * Runs the same publish flow as PublishAtlasesActivity, but the recipients are fixed by the launch
 * intent as either a group id or a single customer id, so only the product picker is shown.
 * initValue sets up the picker by type and permission, then loads atlases and all groups; the
 * group list is kept only to look up the members of groupId. On confirm the chosen products are
 * checked, and publish fills the shared customer-selection map with the target recipients before
 * calling AtlasesUtils.publishProduct.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.enum_define.RecommendTypes;
import com.hd.ytb.interfaces.OnAtlasesRequestListener;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.AtlasesUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.SelectAtlasesView;
import com.hd.ytb.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishAtlasesWithIdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageBack;
    private SelectAtlasesView selectAtlasesView;
    private TextView textTitle;
    private LinearLayout viewSure;
    private LinearLayout viewHint;
    private ImageView imageDeleteHint;
    private TextView textPublishHint;
    private EditText editDressTitle;
    private ImageView imageEditAble;

    private List<AtlasesSelectBean> selectDataList;
    /**
     * Stays null until the network response arrives; a group-targeted publish made before then
     * inserts no customers.
     */
    private List<AtlasesSelectBean> allGroupList;

    private PublishAtlasesType atlasesType;
    /**
     * 0, the getIntExtra default, means no group target.
     */
    private int groupId;
    /**
     * Null when the screen was launched for a group, because only one of the two target extras is
     * put.
     */
    private String customerId;

    /**
     * 根据分组id推荐图册
     */
    private static void actionStartForGroup(Context context , int groupId , PublishAtlasesType atlasesType){
        // Only groupId is put here, so customerId reads back as null and the group branches of
        // publish are used.
        Intent intent = new Intent(context , PublishAtlasesWithIdActivity.class);
        intent.putExtra("atlasesType" , atlasesType);
        intent.putExtra("groupId" , groupId);
        context.startActivity(intent);
    }

    private static void actionStartForCustomer(Context context , String customerId , PublishAtlasesType atlasesType){
        Intent intent = new Intent(context , PublishAtlasesWithIdActivity.class);
        intent.putExtra("atlasesType" , atlasesType);
        intent.putExtra("customerId" , customerId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_atlases_with_id;
    }

    @Override
    public void initView() {
        // Cleared here because publish inserts the recipients into this shared map before sending.
        SelectCustomerMapManageUtils.getInstance().clearMap();

        selectAtlasesView = (SelectAtlasesView) findViewById(R.id.view_select_atlases);
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        viewSure = (LinearLayout) findViewById(R.id.view_sure);
        viewHint = (LinearLayout) findViewById(R.id.view_hint);
        imageDeleteHint = (ImageView) findViewById(R.id.image_delete_hint);
        textPublishHint = (TextView) findViewById(R.id.text_publish_hint);
        editDressTitle = (EditText) findViewById(R.id.edit_dress_title);
        imageEditAble = (ImageView) findViewById(R.id.image_edit_able);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        viewSure.setOnClickListener(this);
        imageDeleteHint.setOnClickListener(this);
        imageEditAble.setOnClickListener(this);

        selectAtlasesView.setBtnBackGroupListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the batch customer picker; its result is handled in onActivityResult and
                // applied to the product view.
                PartnerBatchAddCustomerActivity.actionStartForResultForPublish(PublishAtlasesWithIdActivity.this);
            }
        });
    }

    @Override
    public void initValue() {
        /**
         * 获取传递的参数
         */
        Intent intent = getIntent();
        atlasesType = (PublishAtlasesType) intent.getSerializableExtra("atlasesType");
        groupId = intent.getIntExtra("groupId",0);
        customerId = intent.getStringExtra("customerId");

        /**
         * 初始化控件中的数据
         */
        selectDataList = AtlasesUtils.getNullAtlasesList();

        /**
         * 判断页面进入的类型
         */
        if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
            /**
             * 推荐图册
             */
            selectAtlasesView.setViewType(SelectAtlasesView.SelectType.SELECT_ATLASES , SelectAtlasesView.SelectType.SELECT_MULTIPLE , 3);
            selectAtlasesView.setSelectDataList(selectDataList,null);
            textTitle.setText(R.string.publish_atlases_title);
        }else {
            /**
             * 推荐新品
             */
            int num = -1;
            SelectAtlasesView.SelectType selectType = SelectAtlasesView.SelectType.SELECT_MULTIPLE;
            // Staff without Store authority are limited to single selection with a count of 1;
            // others get multiple selection with -1.
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                num = 1;
                selectType = SelectAtlasesView.SelectType.SELECT_SINGLE;
            }
            selectAtlasesView.setViewType(SelectAtlasesView.SelectType.SELECT_ATLASES , selectType , num);
            selectAtlasesView.setSelectDataList(selectDataList,null);
            textTitle.setText(R.string.publish_product_title);
            textPublishHint.setText(R.string.publish_product_hint);
            editDressTitle.setText(R.string.publish_product_language);
        }

        DialogUtil.showProgressDialog(this);
        /**
         * 获取网络请求的数据
         */
        AtlasesUtils.getAtlasesAndGroup(new OnAtlasesRequestListener() {
            @Override
            public void onAtlasesList(List<AtlasesSelectBean> atlases, List<AtlasesSelectBean> group) {
                selectDataList = atlases;
                selectAtlasesView.updateSelectDataList(selectDataList);

                // Groups are not displayed here; they are kept so publish can find the members of
                // groupId.
                allGroupList = group;
            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.view_sure:
                Lg.d("groupId:"+groupId);
                Lg.d("customerId:"+customerId);
                List<AtlasesSelectBean> alreadyChoose = selectAtlasesView.getAlreadyChoose();
                // Products are checked first: none selected, or fewer than 3 in atlas mode, shows
                // a toast and stops.
                if (alreadyChoose == null || alreadyChoose.size() == 0){
                    Tst.showShort(this,"请选择需要推广的产品");
                }else if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES && alreadyChoose.size() < 3){
                    Tst.showShort(this,"您需要选择三款产品才能推荐图册");
                }else{
                    if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
                        // Both type branches apply the same target test: with groupId 0 and an
                        // empty customerId, nothing is published and no message is shown.
                        if (groupId != 0 || MyStringUtils.isNotEmpty(customerId)){
                            publish();
                        }
                    }else {
                        if (groupId != 0 || MyStringUtils.isNotEmpty(customerId)){
                            publish();
                        }
                    }
                }
                break;
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_delete_hint:
                viewHint.setVisibility(View.GONE);
                break;
            case R.id.image_edit_able:
                ViewUtils.setEditAble(editDressTitle , true);
                break;
        }
    }

    private void publish(){
        String dressTitle = editDressTitle.getText().toString();

        RecommendTypes type;
        // A non-empty customerId takes priority over groupId, so if both were somehow set, the
        // customer branch wins.
        if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
            if (MyStringUtils.isNotEmpty(customerId)){
                type = RecommendTypes.RecommendAtlas2Customer;

                // The map is cleared first so that only this one customer, stored with group id 0,
                // is the recipient.
                SelectCustomerMapManageUtils.getInstance().clearMap();
                Customer customer = new Customer();
                customer.setId(customerId);
                SelectCustomerMapManageUtils.getInstance().insertCustomer(customer,0);
            }else {
                type = RecommendTypes.RecommendAtlas2Group;

                /**
                 * 插入已选择的客户id
                 */
                if (allGroupList != null && allGroupList.size() > 0){
                    for (AtlasesSelectBean groupBean : allGroupList) {
                        if (groupBean.getId() == groupId){
                            List<Customer> customers = groupBean.getCustomers();
                            if (customers != null && customers.size() > 0){
                                for (Customer customer : customers) {
                                    SelectCustomerMapManageUtils.getInstance().insertCustomer(customer,groupId);
                                }
                            }
                        }
                    }
                }
            }
        }else {
            // This mirrors the atlas branch above, using the New2Customer and New2Group recommend
            // types.
            if (MyStringUtils.isNotEmpty(customerId)){
                type = RecommendTypes.RecommendNew2Customer;

                SelectCustomerMapManageUtils.getInstance().clearMap();
                Customer customer = new Customer();
                customer.setId(customerId);
                SelectCustomerMapManageUtils.getInstance().insertCustomer(customer,0);
            }else {
                type = RecommendTypes.RecommendNew2Group;

                /**
                 * 插入已选择的客户id
                 */
                if (allGroupList != null && allGroupList.size() > 0){
                    for (AtlasesSelectBean groupBean : allGroupList) {
                        if (groupBean.getId() == groupId){
                            List<Customer> customers = groupBean.getCustomers();
                            if (customers != null && customers.size() > 0){
                                for (Customer customer : customers) {
                                    SelectCustomerMapManageUtils.getInstance().insertCustomer(customer,groupId);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Recipients are not passed as arguments; only the type, the title and the chosen products
        // are passed.
        AtlasesUtils.publishProduct(this,type,dressTitle,selectAtlasesView.getAlreadyChoose());
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        // Only successful results are handled, and the superclass is called afterwards in every
        // case.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:
                    // The group id defaults to 0 when absent; the id and the customer list are
                    // passed to the product view together.
                    List<Customer> customerArr = (List<Customer>) data.getSerializableExtra("name");
                    int id = data.getIntExtra("groupId" , 0);
                    //设置选中的分组
                    selectAtlasesView.setCheckGroup(id , customerArr);
                    break;
                case 65281:
                    // The batch picker's list, returned under "selectedList", is passed to the
                    // product view to update its selected-customer state.
                    ArrayList<BatchCustomerInfo> mCustomerList = data.getParcelableArrayListExtra("selectedList");
                    selectAtlasesView.setSelectCustomerNum(mCustomerList);
                    break;
            }
        }
        super.onActivityResult(requestCode , resultCode , data);
    }
}
