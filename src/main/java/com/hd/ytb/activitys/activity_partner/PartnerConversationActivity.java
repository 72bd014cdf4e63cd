/*
 * Shows the recommendations already sent to one customer or one group, and offers buttons to push
 * new products or an atlas to that target. The "type" extra decides whether the "id" extra is a
 * customer id string or a group id decoded into an int. isCustomer picks between the customer and
 * group branches for the push buttons, the title icon and the title action. Every resume refetches
 * the list, renames the title from the server and scrolls to the end. When the customer or group
 * detail screen returns RESULT_OK, this screen closes.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_publish.SelectAtlasesActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerConversationDetailAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.SeeDynamicSendDetailBean;
import com.hd.ytb.enum_define.DynamicSendTypes;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerConversationActivity extends BaseActivity implements View.OnClickListener {

    private Button push_single, push_store;
    private ListView mListView;
    private ImageView title_back;
    private TextView title_text;
    private ImageView title_search;
    private ImageView title_add;

    private PartnerConversationDetailAdapter mAdapter;
    /**
     * Filled from each fetch. The list object is passed to the adapter once, so it is cleared and
     * refilled rather than replaced.
     */
    private List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean> dataList = new ArrayList<>();
    private String name;

    /**
     * The raw id from the intent. The detail request always sends it as is, whether it names a
     * customer or a group.
     */
    private String tagId;
    private DynamicSendTypes type;
    private int groupId;
    private String customerId;

    private Map<String, Object> reqMap = new HashMap<>();

    /**
     * The type goes in as a Serializable extra and is read back with getSerializableExtra in
     * initPassData.
     */
    public static void actionStart(Activity mActivity, DynamicSendTypes type, String tagId, String name) {
        Intent intent = new Intent(mActivity, PartnerConversationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", tagId);
        intent.putExtra("name", name);
        mActivity.startActivityForResult(intent, 0x0011);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_conversation;
    }

    @Override
    public void initView() {
        // Must run before initTitle and before the adapter is built, since both use type, name and
        // customerId, which are set here.
        initPassData();
        initTitle();

        push_single = (Button) findViewById(R.id.partner_conversation_push_single);
        push_store = (Button) findViewById(R.id.partner_conversation_push_store);

        mListView = (ListView) findViewById(R.id.partner_conversation_details);

        // customerId stays null when the target is a group.
        mAdapter = new PartnerConversationDetailAdapter(this, dataList, customerId);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        push_single.setOnClickListener(this);
        push_store.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume shows records sent from SelectAtlasesActivity once the user
        // comes back.
        requestDynamicDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_conversation_push_single:
                if (isCustomer()) {
                    SelectAtlasesActivity.actionStartForCustomer(mContext, customerId, PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                } else {
                    SelectAtlasesActivity.actionStartForGroup(mContext, groupId, PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                }
                break;
            case R.id.partner_conversation_push_store:
                // Without Store permission this button does nothing.
                if (StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                    if (isCustomer()) {
                        SelectAtlasesActivity.actionStartForCustomer(mContext, customerId, PublishAtlasesType.PUBLISH_ATLASES);
                    } else {
                        SelectAtlasesActivity.actionStartForGroup(mContext, groupId, PublishAtlasesType.PUBLISH_ATLASES);
                    }
                }
                break;
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_add:
                if (isCustomer()) {
                    // Customers need a friendship check first, and its result decides which screen
                    // opens.
                    checkIsFriend();
                } else {
                    PartnerGroupDetailActivity.actionStartForConversation(mContext, groupId);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 数据传递
     */
    private void initPassData() {
        // The type extra must be present: isCustomer switches on it, and a switch on a null enum
        // throws NullPointerException.
        type = (DynamicSendTypes) getIntent().getSerializableExtra("type");
        tagId = getIntent().getStringExtra("id");
        if (isCustomer()) {
            customerId = tagId;
        } else {
            if (!TextUtils.isEmpty(tagId)) {
                // Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal, e.g.
                // "12" gives 12 and "010" gives 8. A non-numeric id throws NumberFormatException,
                // and an empty id leaves groupId at 0.
                groupId = Integer.decode(tagId);
            }
        }
        name = getIntent().getStringExtra("name");
    }

    /**
     * 判断当前是否为客户
     *
     * @return 是否为客户
     */
    private boolean isCustomer() {
        // Only these three send types count as customer targets; every other type is treated as a
        // group.
        boolean tag = false;
        switch (type) {
            case RecommendNew2Customer:
            case RecommendAtlas2Customer:
            case BecomeFriends:
                tag = true;
                break;
        }
        return tag;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);
        // Shows the name passed in right away. It is replaced by the server's name once the detail
        // arrives.
        title_text.setText(name);

        title_search.setVisibility(View.GONE);

        if (isCustomer()) {
            title_add.setImageResource(R.drawable.title_customer);
        } else {
            title_add.setImageResource(R.drawable.title_group);
        }
        title_add.setOnClickListener(this);
    }

    /**
     * 获取动态详情
     */
    private void requestDynamicDetail() {
        reqMap.clear();
        reqMap.put("tagId", tagId);

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                dataList.clear();

                SeeDynamicSendDetailBean seeDynamicSendDetailBean = GsonUtils.getGson().fromJson(result, SeeDynamicSendDetailBean.class);
                SeeDynamicSendDetailBean.ContentBean contentBean = seeDynamicSendDetailBean.getContent();

                if (contentBean != null) {
                    // The server's name overrides the one passed in the intent.
                    name = contentBean.getTargName();
                    title_text.setText(name);

                    List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean> resultList = contentBean.getDynamicRecommends();
                    if (resultList != null) {
                        dataList.addAll(resultList);
                    }
                }
                // Notifies even when the content is null, so the cleared list shows empty instead
                // of stale rows.
                mAdapter.notifyDataSetChanged();
                scrollToBottom();
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/SeeDynamicSendDetail", reqMap);
    }

    /**
     * 检查是否为我的好友
     */
    private void checkIsFriend() {
        reqMap.clear();
        // tagId equals customerId here, because this path is only reached for customer targets.
        reqMap.put("customerId", tagId);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);

                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 opens the customer detail screen. Any other state opens the apply
                // screen, with FromPhoneSearch as the source.
                if (response.getState() == 0) {// 是好友
                    PartnerCustomerDetailsActivity.actionStartForConversation(mContext, customerId, name);
                } else {// 不是好友
                    PartnerCustomerApplyActivity.actionStart(mContext, customerId, PartnerSources.FromPhoneSearch);
                }
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/CheckCanViewCustomerDetail", reqMap);
    }

    private void scrollToBottom() {
        // Selects position dataList.size(), the end of the list, so the last records loaded are in
        // view.
        mListView.setSelection(dataList.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the customer or group detail screen closes this one; other results
        // and request codes are ignored.
        if (RESULT_OK == resultCode) {
            if (PartnerCustomerDetailsActivity.REQUEST_CODE == requestCode) {
                Lg.d("删除客户,finish会话");
                finish();
            } else if (PartnerGroupDetailActivity.REQUEST_CODE == requestCode) {
                Lg.d("删除分组,finish会话");
                finish();
            }
        }
    }
}
