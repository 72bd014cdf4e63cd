/*
 * Drives a two-step screen for recommending either an atlas or new products. One panel picks
 * products (SelectAtlasesView) and the other picks customer groups (SelectGroupView), and only one
 * of them is visible at a time. initValue reads the intent extras, sets up the product picker by
 * type and staff permission, shows the starting panel, then loads atlases and groups
 * asynchronously behind a progress dialog. updateView copies the hidden panel's selection into the
 * panel being shown, so the confirm button can check products and recipients before publish sends
 * the chosen products.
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
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.SelectAtlasesView;
import com.hd.ytb.views.SelectGroupView;
import com.hd.ytb.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐图册的首页面
 */

public class PublishAtlasesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageBack;
    private LinearLayout viewSelectAtlases;
    private SelectAtlasesView selectAtlasesView;
    private SelectGroupView selectGroupView;
    private TextView textTitle;
    private LinearLayout viewSure;
    private LinearLayout viewHint;
    private ImageView imageDeleteHint;
    private TextView textPublishHint;
    private EditText editDressTitle;
    private ImageView imageEditAble;


    /**
     * Starts as the placeholder list from AtlasesUtils.getNullAtlasesList and is replaced when the
     * network response arrives; selectGroupDataList follows the same pattern for groups.
     */
    private List<AtlasesSelectBean> selectAtlasesDataList;
    private List<AtlasesSelectBean> selectGroupDataList;

    /**
     * Read from the intent: PUBLISH_ATLASES means an atlas recommendation, and any other value,
     * including null, takes the new-product branches.
     */
    private PublishAtlasesType atlasesType;
    /**
     * Starting panel read from the intent; it is used only for the first updateView call in
     * initValue.
     */
    private SelectAtlasesView.SelectType selectType;

    /**
     * 直接进入选择分组页面
     */
    private static void actionStartWithGroup(Context context,PublishAtlasesType atlasesType){
        // The extra keys must match the ones read in initValue; actionStartWithAtlases differs
        // only in the selectType it passes.
        Intent intent = new Intent(context , PublishAtlasesActivity.class);
        intent.putExtra("atlasesType",atlasesType);
        intent.putExtra("selectType", SelectAtlasesView.SelectType.SELECT_GROUP);
        context.startActivity(intent);
    }


    /**
     * 直接进入选择图册页面
     */
    private static void actionStartWithAtlases(Context context,PublishAtlasesType atlasesType){
        Intent intent = new Intent(context , PublishAtlasesActivity.class);
        intent.putExtra("atlasesType",atlasesType);
        intent.putExtra("selectType", SelectAtlasesView.SelectType.SELECT_ATLASES);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_atlases;
    }

    @Override
    public void initView() {
        // The shared customer-selection map is cleared before anything else because the confirm
        // handler reads its customer count when the group panel is shown.
        SelectCustomerMapManageUtils.getInstance().clearMap();

        viewSelectAtlases = (LinearLayout) findViewById(R.id.view_select_linear);
        selectAtlasesView = (SelectAtlasesView) findViewById(R.id.view_select_atlases);
        selectGroupView = (SelectGroupView) findViewById(R.id.view_select_group);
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

        selectGroupView.setBtnBackGroupListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the batch customer picker; whatever it returns comes back through
                // onActivityResult.
                PartnerBatchAddCustomerActivity.actionStartForResultForPublish(PublishAtlasesActivity.this);
            }
        });

        selectGroupView.setBtnBackAtlasesListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(SelectAtlasesView.SelectType.SELECT_ATLASES);
            }
        });

        selectAtlasesView.setBtnBackGroupListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(SelectAtlasesView.SelectType.SELECT_GROUP);
            }
        });
    }

    @Override
    public void initValue() {
        /**
         * 获取意图中的参数
         */
        Intent intent = getIntent();
        // getSerializableExtra returns null for a missing extra, so a missing selectType makes
        // updateView fall into its group-panel branch.
        atlasesType = (PublishAtlasesType) intent.getSerializableExtra("atlasesType");
        selectType = (SelectAtlasesView.SelectType) intent.getSerializableExtra("selectType");

        /**
         * 初始化控件中的数据
         */
        selectAtlasesDataList = AtlasesUtils.getNullAtlasesList();
        selectGroupDataList = AtlasesUtils.getNullGroupList();

        /**
         * 判断页面进入的类型
         */
        if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
            /**
             * 推荐图册
             */
            selectAtlasesView.setViewType(SelectAtlasesView.SelectType.SELECT_ATLASES , SelectAtlasesView.SelectType.SELECT_MULTIPLE , 3);
            selectAtlasesView.setSelectDataList(selectAtlasesDataList,null);
            textTitle.setText(R.string.publish_atlases_title);
        }else {
            /**
             * 推荐新品
             */
            int num = -1;
            // This local shadows the field, so updateView below still receives the panel type that
            // came from the intent.
            SelectAtlasesView.SelectType selectType = SelectAtlasesView.SelectType.SELECT_MULTIPLE;
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                num = 1;
                selectType = SelectAtlasesView.SelectType.SELECT_SINGLE;
            }
            selectAtlasesView.setViewType(SelectAtlasesView.SelectType.SELECT_ATLASES , selectType , num);
            selectAtlasesView.setSelectDataList(selectAtlasesDataList,null);
            textTitle.setText(R.string.publish_product_title);
            textPublishHint.setText(R.string.publish_product_hint);
            editDressTitle.setText(R.string.publish_product_language);
        }
        selectGroupView.setSelectDataList(selectGroupDataList,null);

        updateView(selectType);

        // The dialog is closed in onFinish rather than onAtlasesList, so dismissal does not depend
        // on data being delivered.
        DialogUtil.showProgressDialog(this);
        /**
         * 获取网络请求的数据
         */
        AtlasesUtils.getAtlasesAndGroup(new OnAtlasesRequestListener() {
            @Override
            public void onAtlasesList(List<AtlasesSelectBean> atlases, List<AtlasesSelectBean> group) {
                selectAtlasesDataList = atlases;
                selectAtlasesView.updateSelectDataList(selectAtlasesDataList);
                selectGroupDataList = group;
                selectGroupView.updateSelectDataList(selectGroupDataList);
            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * 更新view的显示
     */
    private void updateView(SelectAtlasesView.SelectType selectType){
        if (selectType == SelectAtlasesView.SelectType.SELECT_ATLASES){
            //获取分组预览保存的信息
            int memberNum = selectGroupView.getGroupNum();
            int customerNum = selectGroupView.getMemberNum();
            //设置选择的分组和人员
            selectAtlasesView.setGroupNum(memberNum , customerNum);


            selectGroupView.setVisibility(View.GONE);
            viewSelectAtlases.setVisibility(View.VISIBLE);

            if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
                textTitle.setText(R.string.publish_atlases_title);
            }else {
                textTitle.setText(R.string.publish_product_title);
            }
        }else {
            //获取产品预览保存的信息
            List<AtlasesSelectBean> alreadyChoose = selectAtlasesView.getAlreadyChoose();
            //设置选择的图册产品信息
            selectGroupView.setAlreadyChooseList(alreadyChoose);

            viewSelectAtlases.setVisibility(View.GONE);
            selectGroupView.setVisibility(View.VISIBLE);

            // The group-panel title is the same for both recommendation types.
            textTitle.setText(R.string.publish_select_group);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.view_sure:
                // What confirm does depends on which panel is visible: the product panel checks
                // products first, and the group panel checks customers first.
                if (viewSelectAtlases.getVisibility() == View.VISIBLE){
                    //编辑图册
                    if (checkAtlases()){
                        //检查图册（产品）数据
                        int groupNum = selectGroupView.getGroupNum();
                        int memberNum = selectGroupView.getMemberNum();
                        // Valid products but no recipients sends the user to the group panel
                        // instead of publishing; for example, 3 products with 0 groups and 0
                        // members opens the group panel, while 1 group publishes.
                        if (groupNum == 0 && memberNum == 0){
                            updateView(SelectAtlasesView.SelectType.SELECT_GROUP);
                        } else {
                            publish();
                        }
                    }
                }else if (selectGroupView.getVisibility() == View.VISIBLE){
                    //编辑分组信息
                    int customer_num = SelectCustomerMapManageUtils.getInstance().getCustomerNum();
                    if (customer_num == 0){
                        Tst.showShort(this,"请选择需要推广的客户");
                        return;
                    }

                    List<AtlasesSelectBean> alreadyChoose = selectAtlasesView.getAlreadyChoose();
                    // With no products chosen it switches to the product panel. In atlas mode, 2
                    // products show the three-product toast and stay put, and 3 publish;
                    // new-product mode publishes with any non-empty selection.
                    if (alreadyChoose == null || alreadyChoose.size() == 0){
                        updateView(SelectAtlasesView.SelectType.SELECT_ATLASES);
                    }else {
                        if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
                            if (alreadyChoose.size() < 3){
                                Tst.showShort(this,"您需要选择三款产品才能推荐图册");
                            }else {
                                publish();
                            }
                        }else {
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

    /**
     * The title is sent exactly as typed, which for new products starts from the preset text set
     * in initValue; the only difference between the two branches is the recommend type.
     */
    private void publish(){
        String dressTitle = editDressTitle.getText().toString();

        if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES){
            AtlasesUtils.publishProduct(this,
                    RecommendTypes.RecommendAtlas2Group,
                    dressTitle,
                    selectAtlasesView.getAlreadyChoose());
        }else {
            AtlasesUtils.publishProduct(this,
                    RecommendTypes.RecommendNew2Group,
                    dressTitle,
                    selectAtlasesView.getAlreadyChoose());
        }
    }

    //检查图册（产品）数据
    private boolean checkAtlases(){
        boolean result = false;

        List<AtlasesSelectBean> alreadyChoose = selectAtlasesView.getAlreadyChoose();
        if (alreadyChoose == null || alreadyChoose.size() == 0){
            Tst.showShort(this,"请选择需要推广的产品");
        }else if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES && alreadyChoose.size() < 3){
            Tst.showShort(this,"您需要选择三款产品才能推荐图册");
        }else{
            result = true;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        // Only successful results are handled, and the superclass is called either way after the
        // switch.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:
                    // The group id defaults to 0 when the extra is absent; the id and the customer
                    // list are passed to the group view together.
                    List<Customer> customerArr = (List<Customer>) data.getSerializableExtra("name");
                    int id = data.getIntExtra("groupId" , 0);
                    //设置选中的分组
                    selectGroupView.setCheckGroup(id , customerArr);
                    break;
                case 65281:
                    // The batch picker's list comes back under "selectedList" and is handed to the
                    // group view to update its selected-customer state.
                    ArrayList<BatchCustomerInfo> mCustomerList = data.getParcelableArrayListExtra("selectedList");
                    selectGroupView.setSelectCustomerNum(mCustomerList);
                    break;
            }
        }
        super.onActivityResult(requestCode , resultCode , data);
    }
}
