/*
 * Shows the groups a customer belongs to and lets the user remove the customer from one of them.
 * The customer id is read from the launching Intent in onResume, and the server's group list is
 * fetched on every resume, so the list also reloads after returning from the batch-add screen
 * opened by the title add button. Results are copied into dataList, which is the same list object
 * the adapter was given, and the adapter is refreshed afterwards. A swipe-menu tap or a long press
 * opens a confirmation dialog for that row's group. Confirming posts the removal, and when the
 * reply's state is 0 the group list is fetched again.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerCustomerGroupingAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetCustomerGroupsBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerCustomerDetailsGroupActivity extends BaseActivity implements View.OnClickListener{

    private String customerId;

    private ImageView title_back, title_search, title_add;
    private TextView title_text;

    private CustomSwipeMenuListView mListView;
    private PartnerCustomerGroupingAdapter mAdapter;
    /**
     * Handed to the adapter in initView and only ever cleared and refilled in place, never
     * reassigned, so the adapter keeps reading the current contents after notifyDataSetChanged.
     */
    private List<GetCustomerGroupsBean.ContentBean.GroupsBean> dataList = new ArrayList<>();

    private GetCustomerGroupsBean getCustomerGroupsBean;
    /**
     * Shared by both requests; each one clears it first so parameters from the previous call are
     * not sent again.
     */
    private Map<String, String> reqMap = new HashMap<>();

    /**
     * Stores the id under the key "customerId", the same key onResume reads back.
     */
    public static void actionStart(Activity mContext, String customerId) {
        Intent intent = new Intent(mContext, PartnerCustomerDetailsGroupActivity.class);
        intent.putExtra("customerId", customerId);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_details_group;
    }

    @Override
    public void initView() {
        initTitle();

        mListView = (CustomSwipeMenuListView) findViewById(R.id.partner_customer_detail_group_list);
        mAdapter = new PartnerCustomerGroupingAdapter(mContext, dataList);
        // Only one menu entry is set, so onMenuItemClick ignores its index argument.
        mListView.setSwipeMenu(new String[]{"从中移出"});
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        initListViewEvent();
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_add:
                PartnerBatchAddGroupActivity.actionStart(mContext, customerId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in initView or initValue, so the id is set before each fetch
        // below.
        customerId = getIntent().getStringExtra("customerId");
        requestCustomerGroups();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);

        title_text.setText("客户所在分组");
        title_search.setVisibility(View.GONE);
        title_add.setImageResource(R.drawable.title_add_white);
        title_add.setOnClickListener(this);
    }

    private void initListViewEvent() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is used directly as an index into dataList, which relies on
                // dataList being the list the adapter is currently showing.
                showDeleteDialog(dataList.get(position).getGroupId());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(dataList.get(position).getGroupId());
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });
    }

    private void requestCustomerGroups() {
        reqMap.clear();
        reqMap.put("customerId", customerId);

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);

                // Cleared only once a reply arrives. If the parsed bean or its content or groups
                // is null, the list is left empty instead of keeping the old rows.
                dataList.clear();
                getCustomerGroupsBean = GsonUtils.getGson().fromJson(result, GetCustomerGroupsBean.class);
                if (getCustomerGroupsBean != null && getCustomerGroupsBean.getContent() != null) {
                    List<GetCustomerGroupsBean.ContentBean.GroupsBean> resultList = getCustomerGroupsBean.getContent().getGroups();
                    if (resultList != null) {
                        dataList.addAll(resultList);
                    }
                }
            }

            @Override
            public void onError(String result) {
                // On error dataList is not touched, so the rows from the previous fetch stay in
                // place.
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
                // The adapter is notified here, next to dismissing the dialog, rather than inside
                // onSuccess.
                mAdapter.notifyDataSetChanged();
            }
        }, "api/Customer/GetCustomerGroups", reqMap);
    }

    /**
     * 将客户从分组中移除
     */
    private void requestRemoveGroup(int groupId) {
        reqMap.clear();
        reqMap.put("customerId", customerId);
        // The int group id is sent as its decimal string, for example 12 becomes "12".
        reqMap.put("groupId", String.valueOf(groupId));

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // A state of 0 is taken as success. Any other value shows the failure mark and
                // leaves the list as it is.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    // Refetches the customer's groups so that the removed group drops out of the
                    // list.
                    requestCustomerGroups();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                 CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/RemoveCustomerFromGroup", reqMap);
    }

    /**
     * The group id is final so that the anonymous listener can capture it. A new dialog is built
     * for each request.
     */
    private void showDeleteDialog(final int groupId) {
        FilletWarnDialog dialog = new FilletWarnDialog(this);
        dialog.setTitle(getString(R.string.partner_prompt_delete_customer_group));
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                requestRemoveGroup(groupId);
            }

            @Override
            public void negativeClick() {

            }
        });
        dialog.show();
    }

}
