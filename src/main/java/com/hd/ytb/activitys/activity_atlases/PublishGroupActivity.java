/*
 * Lets the user pick customer groups or customers, then publish either a single product (one
 * PublishAtlases) or a set of atlases to them. Picked customers are tracked in the shared
 * SelectCustomerMapManageUtils singleton. initView empties that singleton, and the confirm handler
 * reads its count to decide what happens next. The screen has two panes: the selection pane,
 * filled from AtlasesUtils.getGroupList, and a preview pane (PublishNewProductView) shown before a
 * product is published. Customer picks made in other screens come back through onActivityResult
 * and go into the selection pane, and publish hands the chosen atlas ids to
 * AtlasesUtils.publishProduct.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_publish.PublishAtlases;
import com.hd.ytb.enum_define.RecommendTypes;
import com.hd.ytb.interfaces.OnAtlasesRequestListener;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.utils.AtlasesUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.PublishNewProductView;
import com.hd.ytb.views.SelectAtlasesView;

import java.util.ArrayList;
import java.util.List;

public class PublishGroupActivity extends BaseActivity implements View.OnClickListener {

    private SelectAtlasesView selectAtlasesView;
    private PublishNewProductView newProductView;
    private LinearLayout viewSure;
    private ImageView imageBack;
    private TextView textTitle;
    /**
     * Holds the single product when one was passed in; publish checks it first, so when it is set
     * it takes priority over atlasesList.
     */
    private PublishAtlases atlases;
    /**
     * Holds the batch of atlases when one was passed in; it and atlases may both be null if
     * neither extra was set.
     */
    private List<PublishAtlases> atlasesList;
    /**
     * May be null or empty from the intent; publish then falls back to the title typed in the
     * preview pane.
     */
    private String title;
    /**
     * Starts as the placeholder list from getNullGroupList and is replaced by the fetched groups
     * when the request answers.
     */
    private List<AtlasesSelectBean> groupList;

    /**
     * 为推广新产品打开此界面
     *
     * @param context
     * @param atlases
     */
    private static void actionStartForProduct(Context context, PublishAtlases atlases, String title) {
        // The item goes in under "atlases" and is read back with getParcelableExtra in
        // initValue.
        Intent intent = new Intent(context, PublishGroupActivity.class);
        intent.putExtra("atlases", atlases);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 为发布图谱打开此界面
     *
     * @param context
     * @param atlasesList
     */
    private static void actionStartForAtlases(Context context, List<PublishAtlases> atlasesList, String title) {
        Intent intent = new Intent(context, PublishGroupActivity.class);
        // The cast needs the caller's list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra("atlasesList", (ArrayList<? extends Parcelable>) atlasesList);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_atlases_group;
    }

    @Override
    public void initView() {
        // Clears customer picks left in the shared singleton from before this screen opened;
        // without it, the confirm button would count them.
        SelectCustomerMapManageUtils.getInstance().clearMap();
        selectAtlasesView = (SelectAtlasesView) findViewById(R.id.view_select_atlases);
        newProductView = (PublishNewProductView) findViewById(R.id.view_publish_new_product);
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        viewSure = (LinearLayout) findViewById(R.id.view_sure);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        viewSure.setOnClickListener(this);
        // Back from the preview pane returns to the selection pane and restores its title; the
        // picks in the singleton are kept.
        newProductView.setBtnBackGroupOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newProductView.setVisibility(View.GONE);
                selectAtlasesView.setVisibility(View.VISIBLE);
                textTitle.setText(R.string.publish_select_group);
            }
        });
        // Opens the batch customer picker for a result; its selection comes back through
        // onActivityResult.
        selectAtlasesView.setBtnBackGroupListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartnerBatchAddCustomerActivity.actionStartForResultForPublish(PublishGroupActivity.this);

            }
        });
    }

    @Override
    public void initValue() {
        Intent intent = getIntent();
        // Each starter method sets only one of the two extras; the other reads back as null, and
        // the null checks in onClick and publish choose the mode from that.
        atlases = (PublishAtlases) intent.getParcelableExtra("atlases");
        atlasesList = intent.getParcelableArrayListExtra("atlasesList");
        title = intent.getStringExtra("title");
        // The pane gets the placeholder groups and zero counts before the request starts; the
        // listener below swaps in the fetched groups.
        groupList = AtlasesUtils.getNullGroupList();
        selectAtlasesView.setViewType(SelectAtlasesView.SelectType.SELECT_GROUP,
                SelectAtlasesView.SelectType.SELECT_MULTIPLE, -1);
        selectAtlasesView.setSelectDataList(groupList, null);
        selectAtlasesView.setGroupNum(0, 0);
        textTitle.setText("选择分组/客户");
        // The progress dialog stays up until the request's onFinish dismisses it.
        DialogUtil.showProgressDialog(this);
        AtlasesUtils.getGroupList(new OnAtlasesRequestListener() {
            @Override
            public void onAtlasesList(List<AtlasesSelectBean> atlasesList, List<AtlasesSelectBean> groupItems) {
                groupList = groupItems;
                selectAtlasesView.updateSelectDataList(groupList);
            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.view_sure:
                // A non-empty atlas list with customers picked publishes at once, skipping the
                // preview step.
                if (atlasesList != null && atlasesList.size() > 0
                        && SelectCustomerMapManageUtils.getInstance().getCustomerNum() > 0) {
                    publish();
                    return;
                }
                // With a non-empty atlasesList, reaching this point means no customer is picked,
                // so the toast below fires; the preview path therefore serves the single-product
                // case or a missing list.
                int customerNum = SelectCustomerMapManageUtils.getInstance().getCustomerNum();
                if (customerNum == 0) {
                    Tst.showShort(PublishGroupActivity.this, "请选择需要推广的客户");
                    return;
                }
                // A first confirm with picks shows the preview, and a second confirm while the
                // preview is visible publishes. For example, one product and two customers: click
                // one fills and shows the preview, click two calls publish.
                if (newProductView.getVisibility() == View.GONE) {
                    // These start as empty strings, so with neither extra set, setContent receives
                    // empty values.
                    String image = "";
                    String recommendNumber = "";
                    String recommendLanguage = "";
                    if (atlases != null) {
                        image = atlases.getImage();
                        recommendNumber = atlases.getNumber();
                        recommendLanguage = atlases.getRecommendLanguage();
                    } else if (atlasesList != null && atlasesList.size() > 0) {
                        PublishAtlases atlases = atlasesList.get(0);
                        image = atlases.getImage();
                        recommendNumber = atlases.getNumber();
                        recommendLanguage = atlases.getRecommendLanguage();
                    }
                    newProductView.setContent(title, image, recommendNumber, recommendLanguage,
                            selectAtlasesView.getGroudNumer());
                    newProductView.setVisibility(View.VISIBLE);
                    selectAtlasesView.setVisibility(View.GONE);
                    textTitle.setText(R.string.publish_product_title);
                } else {
                    publish();
                }
                break;
        }
    }

    private void publish() {
        if (MyStringUtils.isEmpty(title)) {
            // Falls back to the title typed in the preview pane when the intent gave none.
            title = newProductView.getTitle();
        }
        // A single product is sent as a one-element list under RecommendNew2Group.
        if (atlases != null) {
            List<AtlasesSelectBean> atlasesBean = new ArrayList<>();
            AtlasesSelectBean bean = new AtlasesSelectBean();
            bean.setAtlasesId(atlases.getId());
            atlasesBean.add(bean);
            AtlasesUtils.publishProduct(PublishGroupActivity.this, RecommendTypes.RecommendNew2Group, title,
                    atlasesBean);
        } else {
            // This local list shadows the atlases field. Each atlas becomes one bean carrying only
            // its id, sent under RecommendAtlas2Group; with no list, an empty bean list is sent.
            List<AtlasesSelectBean> atlases = new ArrayList<>();
            if (atlasesList != null && atlasesList.size() > 0) {
                for (PublishAtlases item : atlasesList) {
                    AtlasesSelectBean bean = new AtlasesSelectBean();
                    bean.setAtlasesId(item.getId());
                    atlases.add(bean);
                }
            }
            AtlasesUtils.publishProduct(PublishGroupActivity.this, RecommendTypes.RecommendAtlas2Group,
                    title, atlases);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and data is then used without a null check; a cancelled
        // picker leaves the selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // customers picked from a group
                case 1001:
                    // The picked customers arrive as a Serializable list under "name" along with
                    // their groupId (default 0), and setCheckGroup marks that group with them.
                    List<Customer> customers = (List<Customer>) data.getSerializableExtra("name");
                    int groupId = data.getIntExtra("groupId", 0);
                    selectAtlasesView.setCheckGroup(groupId, customers);
                    break;
                // customers picked in the batch selection screen
                case 65281:
                    // The batch picker's selected list is handed to setSelectCustomerNum as is.
                    ArrayList<BatchCustomerInfo> customerList = data
                            .getParcelableArrayListExtra("selectedList");
                    selectAtlasesView.setSelectCustomerNum(customerList);
                    break;
                default:
                    break;
            }

        }
        // super runs for every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
