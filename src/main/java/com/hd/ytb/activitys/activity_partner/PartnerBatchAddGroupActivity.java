/*
 * Lets the user pick groups from a list, in one of two modes chosen by the boolean "type" extra.
 * In pick mode it loads all groups, starts from a selection handed in by the caller, and Confirm
 * returns the selection as the activity result. In customer mode it loads the groups offered for
 * one customer, and Confirm posts that customer id with the chosen group ids, closing only when
 * the server reports state 0. dataList backs the ListView and selectList holds the chosen items
 * and drives the count in the title. Both lists are refilled or changed by click and network
 * callbacks, and reqMap is reused and cleared by every request.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerCustomerAddGroupAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.BatchGroupInfo;
import com.hd.ytb.bean.bean_partner.GetGroups2Add4CustomerBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerBatchAddGroupActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Intent keys shared by the two start methods and initValue; EXTRA_SELECTED_LIST also keys the
     * result Intent built in onClick.
     */
    public static final String EXTRA_CUSTOMER_ID = "customerId";
    public static final String EXTRA_SELECTED_LIST = "selectedList";
    public static final String EXTRA_TYPE = "type";
    /**
     * Passed to startActivityForResult so the caller can match this screen's result in its result
     * callback.
     */
    public static final int REQUEST_CODE = 0xFF03;
    
    private ImageView title_back;
    private TextView title_text;
    private RelativeLayout title_right_click;
    private ImageView title_right_icon;
    private TextView title_right_text;
    
    private ListView mListView;
    private PartnerCustomerAddGroupAdapter mAdapter;
    
    /**
     * true means pick mode (result returned to caller), false means customer mode (selection
     * posted to the server).
     */
    private boolean type;
    private String customerId;
    private List<BatchGroupInfo> dataList = new ArrayList<>();//数据源
    /**
     * The adapter is given this same list instance, so changes here show up in the list after a
     * refresh.
     */
    private ArrayList<BatchGroupInfo> selectList = new ArrayList<>();//已选择列表
    private Map<String, Object> reqMap = new HashMap<>();//请求参数

    /**
     * Rebuilt by loadSelectData right before each add-to-group request and sent as "groupIds".
     */
    private List<Integer> selectData = new ArrayList<>();//上传服务器的集合
    private GetGroups2Add4CustomerBean getGroups2Add4CustomerBean;
    
    /**
     * Customer mode: started without a result, so any outcome is seen only through the server.
     */
    public static void actionStart(Activity activity, String customerId) {
        Intent intent = new Intent(activity, PartnerBatchAddGroupActivity.class);
        intent.putExtra(EXTRA_TYPE, false);
        intent.putExtra(EXTRA_CUSTOMER_ID, customerId);
        activity.startActivity(intent);
    }
    
    /**
     * Pick mode: passing the current selection lets earlier choices come back already selected.
     */
    public static void actionStartForResult(Activity activity, ArrayList<BatchGroupInfo> selectList) {
        Intent intent = new Intent(activity, PartnerBatchAddGroupActivity.class);
        intent.putExtra(EXTRA_TYPE, true);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_LIST, selectList);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_details_group_add;
    }
    
    @Override
    public void initView() {
        initTitle();
        mListView = (ListView) findViewById(R.id.partner_customer_detail_group_add_list);
        mAdapter = new PartnerCustomerAddGroupAdapter(mContext, dataList, selectList);
        mListView.setAdapter(mAdapter);
    }
    
    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles membership. On selection, secrecyCount is first set to the
                // group's customer count, e.g. a group with 5 customers is added with secrecyCount
                // 5.
                BatchGroupInfo info = dataList.get(position);
                if (selectList.contains(info)) {
                    selectList.remove(info);
                } else {
                    info.setSecrecyCount(info.getCustomerCount());
                    selectList.add(info);
                }
                notifyDataChanged();
            }
        });
    }
    
    @Override
    public void initValue() {
        // Only actionStart puts a customer id, so in pick mode this is null and is never sent.
        customerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        type = getIntent().getBooleanExtra(EXTRA_TYPE, false);
        if (type) {
            // Fetched groups are new objects, so contains/remove on selectList only match these
            // passed items through BatchGroupInfo.equals.
            ArrayList<BatchGroupInfo> passList = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_LIST);
            if (passList != null) {
                selectList.addAll(passList);
                // Relies on mAdapter and the title text view from initView already being set.
                notifyDataChanged();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.rlayout_right:
                
                // Pick mode hands the selection back without any server call; customer mode posts
                // it instead.
                if (type) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(EXTRA_SELECTED_LIST, selectList);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    requestAddGroup();
                }
                
                
                break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is reloaded when returning to this screen while
        // selectList is kept.
        if (type) {
            requestGroup();
        } else {
            requestGroupsForCustomer();
        }
    }
    
    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_right_click = (RelativeLayout) findViewById(R.id.rlayout_right);
        title_right_icon = (ImageView) findViewById(R.id.image_title_icon);
        title_right_text = (TextView) findViewById(R.id.text_title_right_txt);
        title_back.setOnClickListener(this);
        title_text.setText("加入分组");
        title_right_click.setOnClickListener(this);
        title_right_icon.setImageResource(R.drawable.icon_check);
        // Starts at zero; notifyDataChanged rewrites it with the current selection size.
        title_right_text.setText("确认(0)");
    
    }
    
    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
        // The Confirm label tracks the selection, e.g. three chosen groups show 确认(3).
        title_right_text.setText("确认(" + selectList.size() + ")");
    }
    
    /**
     * 获取一条客户的分组信息
     */
    private void requestGroupsForCustomer() {
        // reqMap is shared by all three requests, so stale keys must be removed first.
        reqMap.clear();
        reqMap.put("customerId", customerId);
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                
                // The list is cleared only here, so after an error the previous groups stay on
                // screen.
                dataList.clear();
                getGroups2Add4CustomerBean = GsonUtils.getGson().fromJson(result, GetGroups2Add4CustomerBean.class);
                List<BatchGroupInfo> resultList = getGroups2Add4CustomerBean.getContent().getGroups();
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
            }
            
            @Override
            public void onError(String result) {
                
            }
            
            @Override
            public void onFinished() {
                // Runs after either success or error, refreshing the list and closing the fetch
                // dialog in both cases.
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetGroups2Add4Customer", reqMap);
        
    }

    /**
     * 获取所有的分组信息
     */
    private void requestGroup() {
        // Cleared with no keys added, so the request asks for all groups without a customer
        // filter.
        reqMap.clear();
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);

                dataList.clear();
                getGroups2Add4CustomerBean = GsonUtils.getGson().fromJson(result, GetGroups2Add4CustomerBean.class);
                List<BatchGroupInfo> resultList = getGroups2Add4CustomerBean.getContent().getGroups();
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetGroups", reqMap);
    }
    
    /**
     * 客户加入分组, 单个客户加入多个分组
     */
    private void requestAddGroup() {
        reqMap.clear();
        // Converts the current selection to ids before they are put into the request map.
        loadSelectData();
        reqMap.put("customerId", customerId);
        reqMap.put("groupIds", selectData);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 counts as success: a success mark is shown and the screen closes. Any
                // other state shows a failure mark and keeps the screen open so the user can
                // retry.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
                
            }
            
            @Override
            public void onError(String result) {
                // A request error shows the same failure mark and leaves the selection untouched.
                CheckMarDialogUtils.showCheck(mContext, false);
            }
            
            @Override
            public void onFinished() {
                // Closes the progress dialog whether the post succeeded or failed.
                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/AddCustomer2Group", reqMap);
    }
    
    private void loadSelectData() {
        selectData.clear();
        for (BatchGroupInfo g : selectList) {
            // Ids are added in selectList order, one per selected group, so duplicates in
            // selectList would repeat here.
            selectData.add(Integer.valueOf(g.getId()));
        }
    }
}
