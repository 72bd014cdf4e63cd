/*
 * Shows the customers for one group and product as a checkable list, lets the user filter it by
 * text, and returns the resulting selection. initValue reads a serializable HashMap from the
 * intent (come type, product id, group id and an optional incoming list), binds the adapter and
 * calls request. request posts to the server, fills allCustomers, seeds each customer's check from
 * its server state and then adjusts the checks by come type. allCustomers holds the check state;
 * selectList is only a display copy that setAdaperByCustomers rebuilds from allCustomers or from a
 * search subset. Row taps flip the display bean and copy the new state back to the matching
 * customer, and confirming returns the checked customers plus those whose check differs from the
 * server state.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_atlases.ExpandSelectAdapter;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases.LookGroupsCustomerResponse;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_atlases_request.GetCheckCustomer4Product;
import com.hd.ytb.bean.bean_atlases_request.GetCustomerById;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.PartnerSearchBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key inside the HashMap passed under HASHMAP_NAME; its value's toString must parse as an int
     * in initValue.
     */
    public static final String COME_TYPE = "comeType";
    public static final String HASHMAP_NAME = "hashmap_name";
    //所有客户都为选中状态
    public static final int COMETYPE_ADD_ALL = 1;
    /**
     * The GROUPID value must parse as an int; a missing PRODUCTID value becomes an empty string.
     */
    public static final String GROUPID = "groupId";
    public static final String PRODUCTID = "productId";
    public static final String SELECTLIST = "selectList";
    //传入列表中的客户为选中状态
    public static final int COMETYPE_ADD_WITH_LIST = 2;
    /**
     * List of ExpandSelectBean that is dereferenced only when the come type is
     * COMETYPE_ADD_WITH_LIST; its uids are matched against customer ids.
     */
    public static final String COME_LIST = "come_list";
    /**
     * Handled like COMETYPE_GROUPID_PRODUCTID in request: the server's selected state is kept as
     * the starting check.
     */
    public static final int COMETYPE_FOR_LOOK = 3;
    //这次选中状态发生改变的人
    public static final String SELECT_CHANGE_LIST = "selectChangeList";
    public static final int COMETYPE_GROUPID_PRODUCTID = 0;
    private ImageView imageBack;//返回键
    private TextView textTitle;//标题

    private CustomSwipeMenuListView listView;
    private ExpandSelectAdapter adapter;
    /**
     * Backing list of the adapter, so adapter positions index it; setAdaperByCustomers clears and
     * refills it in place.
     */
    private List<ExpandSelectBean> selectList = new ArrayList<>();
    /**
     * Full server list; its Customer objects carry the check state that backData reads, and search
     * results hold references to these same objects.
     */
    private List<Customer> allCustomers = new ArrayList<>();
    /**
     * Created on the first search, then cleared and reused on each later one.
     */
    private List<Customer> searchCustomers;

    private LinearLayout viewSure;
    private PartnerSearchBar srearchBar;
    private HashMap<String, Object> hashMap;
    private int comeType;
    private String productId;
    private int groupId;
    /**
     * Handle of the latest post, cancelled in onBackPressed if still running.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    /**
     * Result lists kept as fields; their getters clear and refill them on every call.
     */
    private List<ExpandSelectBean> selectList2Show = new ArrayList<>();
    private List<ExpandSelectBean> selectChangeList = new ArrayList<>();
    private List<ExpandSelectBean> comeSelectList;

    /**
     * Filled with references to the same Customer objects as allCustomers, so it does not hold a
     * separate copy of the check state.
     */
    private List<Customer> netSelectCustomer = new ArrayList<>();

    /**
     * 启动
     *
     * @param context
     * @param hashMap
     * @param requestCode
     */
    public static void actionStart(Fragment context, HashMap<String, Object> hashMap, int requestCode) {
        // The HashMap must contain COME_TYPE and GROUPID; the result goes to the fragment's
        // onActivityResult under requestCode.
        Intent intent = new Intent(context.getContext(), GroupEditActivity.class);
        intent.putExtra(HASHMAP_NAME, hashMap);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_edit;
    }

    @Override
    public void initView() {
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        viewSure = (LinearLayout) findViewById(R.id.view_sure);
        listView = (CustomSwipeMenuListView) findViewById(R.id.list_edit);
        srearchBar = (PartnerSearchBar) findViewById(R.id.search_bar);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        viewSure.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变选中框的状态
                ExpandSelectBean selectBean = selectList.get(position);
                selectBean.setIsCheck(!selectBean.isCheck());

                // The bean is a copy, so the new state is written back to the Customer with the
                // same id; backData reads only allCustomers. The loop stops at the first id match.
                for (Customer customer : allCustomers) {
                    if (customer.getId().equals(selectBean.getUid())) {
                        customer.setIsCheck(selectBean.isCheck());
                        break;
                    }
                }
                // 刷新列表
                adapter.notifyDataSetChanged();
            }
        });

        srearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srearchBar.onClickSearch();
            }
        });
        srearchBar.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString();
                // Empty text clears the adapter's keyword and rebuilds the full list; the beans
                // are rebuilt from the customers, so checks made during the search survive.
                if (MyStringUtils.isEmpty(search)) {
                    adapter.setSearch("");
                    setAdaperByCustomers(allCustomers);
                } else {
                    search(search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 对allCustomers根据search进行搜索，然后刷新界面
     *
     * @param search 搜索关键字
     */
    private void search(String search) {
        // Before any customers have loaded, the displayed list is left as it is.
        if (allCustomers == null || allCustomers.size() == 0) {
            return;
        }

        if (searchCustomers == null) {
            searchCustomers = new ArrayList<>();
        } else {
            searchCustomers.clear();
        }
        // Each field is tested with a case-sensitive String.contains. The else-if chain adds a
        // customer at most once even if several fields match. For example, a search for "zh" adds
        // a customer whose pinyin contains "zh" even when the name does not.
        for (Customer customer : allCustomers) {
            //添加到显示的列表中
            if (MyStringUtils.isNotEmpty(customer.getName()) && customer.getName().contains(search)) {
                searchCustomers.add(customer);
            } else if (MyStringUtils.isNotEmpty(customer.getRemarkName()) && customer.getRemarkName().contains(search)) {
                searchCustomers.add(customer);
            } else if (MyStringUtils.isNotEmpty(customer.getNameJianpin()) && customer.getNameJianpin().contains(search)) {
                searchCustomers.add(customer);
            } else if (MyStringUtils.isNotEmpty(customer.getNamePinyin()) && customer.getNamePinyin().contains(search)) {
                searchCustomers.add(customer);
            }
        }
        // The keyword goes to the adapter before the rebuild; if nothing matches, the list becomes
        // empty.
        adapter.setSearch(search);
        setAdaperByCustomers(searchCustomers);
    }


    @Override
    public void initValue() {
        // Uses textTitle and listView, so the views from initView must already be found.
        hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra(HASHMAP_NAME);
        //从哪里进来
        comeType = Integer.parseInt(hashMap.get(COME_TYPE).toString());

        Object productObject = hashMap.get(PRODUCTID);
        if (productObject != null) {
            productId = productObject.toString();
        } else {
            productId = "";
        }
        groupId = Integer.parseInt(hashMap.get(GROUPID).toString());
        // Unchecked cast; this is null when the caller did not supply the list.
        comeSelectList = (List<ExpandSelectBean>) hashMap.get(COME_LIST);
        textTitle.setText("分组客户");

        // The adapter holds selectList by reference, so later in-place changes plus
        // notifyDataSetChanged update the view.
        adapter = new ExpandSelectAdapter(this, selectList);
        adapter.setIsShowCheckIcon(true);
        adapter.setImageStyle(1);
        adapter.setIsShowRightGray(false);
        listView.setAdapter(adapter);

        request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.view_sure:
                backData();
                break;
        }
    }

    /**
     * 返回数据
     */
    private void backData() {
        Intent intent = new Intent();
        // Both lists are read from allCustomers, so checked customers hidden by a search count too.
        getSelectList2Show();
        getSelectChangeList();
        // The lists are passed as Serializable, which ArrayList satisfies.
        intent.putExtra(SELECTLIST, (Serializable) selectList2Show);
        intent.putExtra(SELECT_CHANGE_LIST, (Serializable) selectChangeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Walks allCustomers rather than selectList, so checked customers hidden by the current search
     * are included.
     */
    public List<ExpandSelectBean> getSelectList2Show() {
        selectList2Show.clear();
        for (Customer customer : allCustomers) {
            if (customer.isCheck()) {
                selectList2Show.add(getExpandSelectBeanFromCustomer(customer));
            }
        }
        return selectList2Show;
    }

    //获取选中状态发生变化的客户
    public List<ExpandSelectBean> getSelectChangeList() {
        //selectedState为服务器返回的是否在本组内的值
        selectChangeList.clear();
        // Keeps a customer when check and server state differ: newly checked customers (check
        // true, server false) and newly unchecked ones (check false, server true). The bean's
        // isCheck tells which. For example, a customer who is in the group on the server and was
        // unchecked here is added with isCheck false.
        for (int i = 0; i < allCustomers.size(); i++) {
            Customer customer = allCustomers.get(i);
            if (customer.isCheck() != customer.isSelectedState()) {
                if (customer.isCheck() && !customer.isSelectedState()) {
                    selectChangeList.add(getExpandSelectBeanFromCustomer(customer));
                }
                if (!customer.isCheck() && customer.isSelectedState()) {
                    selectChangeList.add(getExpandSelectBeanFromCustomer(customer));
                }
            }
        }
        return selectChangeList;
    }

    /**
     * 从customer转为ExpandSelectBean
     *
     * @param customer
     * @return
     */
    private ExpandSelectBean getExpandSelectBeanFromCustomer(Customer customer) {
        // The title is the remark name if it is non-empty, otherwise the name, then "-", then the
        // company if it is non-empty, otherwise the name again. For example, remark "Li", an empty
        // company and name "Wang" give "Li-Wang".
        ExpandSelectBean bean = new ExpandSelectBean();
        bean.setUid(customer.getId());
        bean.setIconUrl(customer.getHeadIcon());
        bean.setIsCheck(customer.isCheck());
        String remarkName = customer.getRemarkName();
        String name = customer.getName();
        String company = customer.getCompanyName();
        StringBuilder sb = new StringBuilder();
        if (MyStringUtils.isNotEmpty(remarkName)) {
            sb.append(remarkName);
        } else {
            sb.append(name);
        }
        sb.append("-");
        if (MyStringUtils.isNotEmpty(company)) {
            sb.append(company);
        } else {
            sb.append(name);
        }
        bean.setTitle(sb.toString());
        return bean;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求更新页面数据
     */
    private void request() {
        // The body carries the product id, possibly an empty string, and the group id.
        GetCustomerById productById = new GetCustomerById();
        productById.setProductId(productId);
        productById.setGroupId(groupId);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                // The TypeToken keeps the generic content type, so getContent returns a
                // GetCheckCustomer4Product.
                BaseRequestBean<GetCheckCustomer4Product> customerBean = gson.fromJson(result, new TypeToken<BaseRequestBean<GetCheckCustomer4Product>>() {
                }.getType());
                // A failed or empty response leaves all lists unchanged; onFinished still runs.
                if (customerBean == null || !customerBean.isSucceeded() || customerBean.getContent() == null) {
                    return;
                }
                //服务器返回数据
                allCustomers.clear();
                netSelectCustomer.clear();
                allCustomers.addAll(customerBean.getContent().getCustomers());
                //记录网络传输的数据
                for (int i = 0; i < allCustomers.size(); i++) {
                    Customer customer = allCustomers.get(i);
                    // Seeding the check from the server state means getSelectChangeList starts
                    // with no differences.
                    customer.setIsCheck(customer.isSelectedState());
                    netSelectCustomer.add(customer);
                }

                if (comeType == COMETYPE_GROUPID_PRODUCTID || comeType == COMETYPE_FOR_LOOK) {
                    //保持服务器返回的选中状态
                } else if (comeType == COMETYPE_ADD_ALL) {
                    //所有的都是选中状态
                    for (Customer customer : allCustomers) {
                        customer.setIsCheck(true);
                    }
                } else if (comeType == COMETYPE_ADD_WITH_LIST) {
                    // Checks every customer whose id appears in the incoming list, and the others
                    // keep their server state. The incoming list adds to the server selection and
                    // never unchecks anyone.
                    for (int i = 0; i < comeSelectList.size(); i++) {
                        isBeanInList(comeSelectList.get(i).getUid(), allCustomers);
                    }
                }
                // Shows the full list with the final check states.
                setAdaperByCustomers(allCustomers);
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, dismissing any progress dialog.
                DialogUtil.dismissDialog();
            }
        }, "api/Products/GetGroupCustomer4Product", productById);
    }

    /**
     * 请求所有用户暂时用不着了
     */
    private void requestAllCustomer() {
        // Loads the grouped customers from a second endpoint and applies the same come-type rules.
        DialogUtil.showProgressDialog(this);
        GetCustomerById productById = new GetCustomerById();
        productById.setGroupId(groupId);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                allCustomers.clear();
                LookGroupsCustomerResponse lookGroupsCustomerResponse = GsonUtils.getGson().fromJson(result, LookGroupsCustomerResponse.class);
                if (lookGroupsCustomerResponse != null && lookGroupsCustomerResponse.isIsSucceeded()) {
                    allCustomers.addAll(lookGroupsCustomerResponse.getContent().getCustomers());
                }
                //检查是否选中
                if (comeType == COMETYPE_GROUPID_PRODUCTID || comeType == COMETYPE_FOR_LOOK) {
                    // request clears and reloads allCustomers from the other endpoint, so its
                    // response replaces the list built here.
                    request();
                } else if (comeType == COMETYPE_ADD_ALL) {
                    //所有的都是选中状态
                    for (Customer customer : allCustomers) {
                        customer.setIsCheck(true);
                    }
                } else if (comeType == COMETYPE_ADD_WITH_LIST) {
                    for (int i = 0; i < comeSelectList.size(); i++) {
                        isBeanInList(comeSelectList.get(i).getUid(), allCustomers);
                    }
                }
                setAdaperByCustomers(allCustomers);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetGroupedCustomers", productById);
    }

    /**
     * 根据当前的customer刷新适配器
     *
     * @param customers
     */
    private void setAdaperByCustomers(List<Customer> customers) {
        // Null or empty input leaves the list empty; otherwise fresh beans are built, each copying
        // its customer's current check.
        selectList.clear();
        if (customers == null || customers.size() <= 0) {
        } else {
            for (Customer customer : customers) {
                selectList.add(getExpandSelectBeanFromCustomer(customer));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before super finishes the activity, and any unfinished
        // request is cancelled first.
        setResult(RESULT_CANCELED);
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        super.onBackPressed();
    }

    /**
     * 链表元素id跟某个元素id相同后，将该元素在链表中的属性变为选中
     *
     * @param id
     * @param customers
     */
    private void isBeanInList(String id, List<Customer> customers) {
        // Checks every customer with a matching id, not only the first; a null list is ignored and
        // nobody is unchecked.
        if (customers != null) {
            for (Customer customer : customers) {
                if (customer.getId().equals(id)) {
                    customer.setIsCheck(true);
                }
            }
        }
    }
}
