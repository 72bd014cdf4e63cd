/*
 * Hosts a group fragment and a customer fragment for one product, switched by two tab labels.
 * initValue creates both with the come type and adds them through setTabSelect, leaving the group
 * tab visible. It then posts requestById for both fragments. In COMETYPE_EDIT mode the back arrow
 * collects the change lists from both fragments and returns them with RESULT_OK. The add button
 * opens a batch-add screen for groups or customers, depending on the tab, passing the current
 * selection; the results come back through onActivityResult to the matching fragment.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddGroupActivity;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases.GroupCustomerChange;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_partner.BatchGroupInfo;
import com.hd.ytb.fragments.fragment_atlases.ExpandCustomerFragment;
import com.hd.ytb.fragments.fragment_atlases.ExpandGroupFragment;
import com.hd.ytb.utils.Lg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The default when the intent has no come type; it hides the add button.
     */
    public static final int COMETYPE_LOOK = 0;
    /**
     * The only mode in which the back arrow returns RESULT_OK with change lists.
     */
    public static final int COMETYPE_EDIT = 1;
    /**
     * Set by the list-based actionStart.
     */
    public static final int COMETYPE_EDIT_WITH_LIST = 2;
    public static final String GROUP_SELECT_LIST = "group_select_list";
    public static final String CUSTOMER_SELECT_LIST = "customer_select_list";
    public static final String GROUP_CUSTOMER_SELECT_LIST = "group_customer_select_list";
    private FragmentManager fragmentManager;
    private ImageView imageBack;
    private TextView textGroup;
    private TextView textCustomer;

    private ExpandGroupFragment groupFragment;
    private ExpandCustomerFragment customerFragment;
    /**
     * Indexed by tab: 0 is the group fragment and 1 the customer fragment. initValue replaces the
     * array.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * -1 means no tab is shown yet, so the first setTabSelect hides nothing.
     */
    private int tabPosition = -1;

    private int comeType;
    private String productId;
    private ImageView imageAdd;

    public static void actionStart(Context context, String productId, int comeType) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("comeType", comeType);
        context.startActivity(intent);
    }

    public static void actionStart(Activity context, String productId, int comeType, int requestCode) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("comeType", comeType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * No productId extra is put, so initView reads null for it.
     */
    public static void actionStart(Activity context, List<ExpandSelectBean> group_select_list, List<ExpandSelectBean> customer_select_list, int requestCode) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra(GROUP_SELECT_LIST, (Serializable) group_select_list);
        intent.putExtra(CUSTOMER_SELECT_LIST, (Serializable) customer_select_list);
        intent.putExtra("comeType", COMETYPE_EDIT_WITH_LIST);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_expand;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Read in initView so that initValue can pass it to the fragments.
        productId = intent.getStringExtra("productId");
        comeType = intent.getIntExtra("comeType", COMETYPE_LOOK);
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textGroup = (TextView) findViewById(R.id.text_group);
        textCustomer = (TextView) findViewById(R.id.text_customer);
        imageAdd = (ImageView) findViewById(R.id.image_title_add);

        if (comeType == COMETYPE_LOOK) {
            imageAdd.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        textGroup.setOnClickListener(this);
        textCustomer.setOnClickListener(this);
        imageAdd.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        fragmentManager = getSupportFragmentManager();
        customerFragment = ExpandCustomerFragment.newInstance(comeType);
        groupFragment = ExpandGroupFragment.newInstance(comeType);
        fragments = new Fragment[]{groupFragment, customerFragment};
        // Selecting 1 first adds the customer fragment, then selecting 0 hides it and adds the
        // group fragment, so both are attached, the group tab shows, and its label is highlighted.
        setTabSelect(1);
        setTabSelect(0);
        // Posted to the UI queue, so the requests run after initValue returns.
        imageBack.post(new Runnable() {
            @Override
            public void run() {
                groupFragment.requestById(productId);
                customerFragment.requestById(productId);
            }
        });
    }

    private void setTabSelect(int position) {
        // Reselecting the current tab does nothing.
        if (tabPosition != position) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Hides the old fragment and adds the new one only on its first showing, otherwise
            // shows it again. Each fragment is added once and keeps its state.
            if (tabPosition != -1) {
                fragmentTransaction.hide(fragments[tabPosition]);
            }
            if (fragments[position].isAdded()) {
                fragmentTransaction.show(fragments[position]);
            } else {
                fragmentTransaction.add(R.id.frame_expand, fragments[position]);
            }
            fragmentTransaction.commit();
            tabPosition = position;
            if (tabPosition == 0) {
                textGroup.setBackgroundResource(R.drawable.shape_title_left_black);
                textCustomer.setBackgroundResource(R.drawable.shape_title_right_gray);
            } else if (tabPosition == 1) {
                textGroup.setBackgroundResource(R.drawable.shape_title_left_gray);
                textCustomer.setBackgroundResource(R.drawable.shape_title_right_black);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                // In other modes the activity finishes without setting a result here.
                if (comeType == COMETYPE_EDIT) {
                    Intent intent = new Intent();
                    List<GroupCustomerChange> groupCustomerChangeList = groupFragment.getChangeSelectList();
                    intent.putExtra(GROUP_SELECT_LIST, (Serializable) groupCustomerChangeList);
                    List<ExpandSelectBean> customerList = customerFragment.getSelectChangeList();
                    intent.putExtra(CUSTOMER_SELECT_LIST, (Serializable) customerList);
                    Lg.e("GROUP_SELECT_LIST size:" + groupCustomerChangeList.size());
                    Lg.e("CUSTOMER_SELECT_LIST size:" + customerList.size());
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.image_title_add:
                // Tab 0 opens the group batch-add screen; any other tab opens the customer one.
                if (tabPosition == 0) {
                    //跳转到添加组
                    PartnerBatchAddGroupActivity.actionStartForResult(mContext, getSelectGroupList());
                } else {
                    //跳转到添加客户
                    PartnerBatchAddCustomerActivity.actionStartForResultForAtlases(mContext,getSelectShowCustomerList());
                }
                break;
            case R.id.text_group:
                setTabSelect(0);
                break;
            case R.id.text_customer:
                setTabSelect(1);
                break;
        }
    }

    /**
     * Converts the group fragment's selected beans. The uid is parsed as an int: an empty uid only
     * logs and leaves the id unset, and a non-numeric one throws NumberFormatException.
     */
    private ArrayList<BatchGroupInfo> getSelectGroupList() {
        ArrayList<BatchGroupInfo> batchGroupInfos = new ArrayList<>();
        List<ExpandSelectBean> selectGroupList = groupFragment.getSelectList();
        if (selectGroupList != null) {
            for (int i = 0; i < selectGroupList.size(); i++) {
                ExpandSelectBean expandSelectBean = selectGroupList.get(i);
                BatchGroupInfo batchGroupInfo = new BatchGroupInfo();
                batchGroupInfo.setName(expandSelectBean.getTitle());
                batchGroupInfo.setCustomerCount(expandSelectBean.getCustomerCount());
                batchGroupInfo.setSecrecyCount(expandSelectBean.getSecrecyCount());
                batchGroupInfo.setImage(expandSelectBean.getIconUrl());
                if (!TextUtils.isEmpty(expandSelectBean.getUid())) {
                    batchGroupInfo.setId(Integer.parseInt(expandSelectBean.getUid()));
                } else {
                    Lg.e_debug("group activity", "group id 空");
                }
                batchGroupInfos.add(batchGroupInfo);
            }
        }
        return batchGroupInfos;
    }

    /**
     * Converts each selected customer with Customer.getBatchCustomerInfoFromCustomer; a null
     * selection gives an empty list.
     */
    private ArrayList<BatchCustomerInfo> getSelectShowCustomerList() {
        ArrayList<BatchCustomerInfo> batchCustomerInfos = new ArrayList<>();
        List<Customer> selectGroupList = customerFragment.getSelectCustomerList();
        if (selectGroupList != null) {
            for (int i = 0; i < selectGroupList.size(); i++) {
                Customer customer = selectGroupList.get(i);
                batchCustomerInfos.add(Customer.getBatchCustomerInfoFromCustomer(customer));
            }
        }
        return batchCustomerInfos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results with these two request codes to the customer or group fragment; other
        // codes are not forwarded, and super is still called afterwards.
        switch (requestCode) {
            case 65281:
                Lg.e("test", "选择了客户回来");
                customerFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 65283:
                groupFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The system back key always returns cancelled, even in COMETYPE_EDIT mode, unlike the
        // back arrow.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
