/*
 * Lets the user tick customers of one group, filter them by text, and return the ticked ones to
 * the caller. actionStart sends the customer list and group id as extras; initValue pre-checks
 * each customer whose id is already held by either selection helper, then builds display rows.
 * allCustomers carries the check state that is returned, while selectList is a rebuilt display
 * copy of either all customers or the current search matches. Row taps write the new state back to
 * the customer with the same id, so checks survive filter changes. Confirming returns the checked
 * customers under NAME together with groupId, or refuses when none is checked.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupAndAtlasesUtils;
import com.hd.ytb.adapter.adapter_atlases.ExpandSelectAdapter;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.PartnerSearchBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组客户编辑界面
 */
public class GroupCustomerEditActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 1001;
    /**
     * Result extra key under which the checked customers are returned.
     */
    public static final String NAME = "name";
    public static void actionStart(Activity activity, int requestCode, List<Customer> customers, int groupId) {
        Intent intent = new Intent(activity, GroupCustomerEditActivity.class);
        // The list must be Serializable at runtime, such as an ArrayList, or this cast throws
        // ClassCastException.
        intent.putExtra("customers", (Serializable) customers);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    private ImageView imageBack;
    //文本
    private TextView textTitle;
    //确定按钮
    private LinearLayout viewSure;

    //列表
    private CustomSwipeMenuListView listView;
    private ExpandSelectAdapter adapter;
    /**
     * Rows currently on screen, rebuilt by setAdaperByCustomers; the adapter holds this same
     * instance, so it is cleared and refilled rather than replaced.
     */
    private List<ExpandSelectBean> selectList;
    /**
     * Holds the check state and is what the confirm button collects from; rows in selectList are
     * only derived from it.
     */
    private List<Customer> allCustomers;
    /**
     * Reused between searches: created on the first search, cleared on later ones.
     */
    private List<Customer> searchCustomers;
    private PartnerSearchBar srearchBar;

    private int groupId;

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
                // position indexes selectList, which matches the rows shown, filtered or not.
                ExpandSelectBean selectBean = selectList.get(position);
                selectBean.setIsCheck(!selectBean.isCheck());
                // Copies the toggle to the customer with the same id so it is kept when the rows
                // are rebuilt; the loop stops at the first match.
                for (Customer customer : allCustomers) {
                    if (customer.getId().equals(selectBean.getUid())) {
                        customer.setIsCheck(selectBean.isCheck());
                        break;
                    }
                }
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
                // An empty query clears the adapter's search text and shows every customer again.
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

    private void search(String search) {
        // With no customers the search does nothing and the current rows stay.
        if (allCustomers != null && allCustomers.size() != 0) {
            if (searchCustomers == null) {
                searchCustomers = new ArrayList<>();
            } else {
                searchCustomers.clear();
            }

            // A customer matches when its name, remark name, jianpin or pinyin contains the query,
            // case-sensitively; the else-if chain adds each customer at most once even if several
            // fields match.
            for (Customer customer : allCustomers) {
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
            adapter.setSearch(search);

            setAdaperByCustomers(searchCustomers);
        }
    }

    @Override
    public void initValue() {
        // Unchecked cast of the extra; stays null when no customers were passed, and the null
        // checks below allow for that.
        allCustomers = (List<Customer>) getIntent().getSerializableExtra("customers");
        // Falls back to 0 when the caller gave no group id.
        groupId = getIntent().getIntExtra("groupId", 0);

        textTitle.setText("分组客户");
        if (allCustomers != null) {
            for (int i = 0; i < allCustomers.size(); i++) {
                Customer item = allCustomers.get(i);
                // A customer starts checked if either selection helper already holds its id;
                // otherwise it is set unchecked, overwriting whatever state came in the extra.
                if (SelectCustomerMapManageUtils.getInstance().isCustomerIn(item.getId())
                        || SelectGroupAndAtlasesUtils.getInstance().isCustomerIn(item.getId())) {
                    item.setIsCheck(true);
                } else {
                    item.setIsCheck(false);
                }
            }
        }
        selectList = new ArrayList<>();
        adapter = new ExpandSelectAdapter(this, selectList);
        adapter.setIsShowCheckIcon(true);
        //设置名字图标类型
        adapter.setImageStyle(1);
        adapter.setIsShowRightGray(false);
        listView.setAdapter(adapter);
        setAdaperByCustomers(allCustomers);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
            case R.id.view_sure:
                List<Customer> checkCustomer = new ArrayList<>();
                // Scans allCustomers rather than the displayed rows, so checked customers hidden
                // by the current filter are still returned.
                for (Customer bean : allCustomers) {
                    if (bean.isCheck()) {
                        checkCustomer.add(bean);
                    }
                }
                // At least one customer must be checked before the result is sent back.
                if (checkCustomer.size() == 0) {
                    Tst.showShort(this, "请至少选择一名客户");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(NAME, (Serializable) checkCustomer);
                intent.putExtra("groupId", groupId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    //根据客户设置适配器
    private void setAdaperByCustomers(List<Customer> customers) {
        // Cleared first so a null or empty input leaves no rows.
        selectList.clear();
        if (customers != null && customers.size() > 0) {
            for (Customer customer : customers) {
                ExpandSelectBean bean = new ExpandSelectBean();
                bean.setUid(customer.getId());
                bean.setIconUrl(customer.getHeadIcon());
                bean.setIsCheck(customer.isCheck());

                String remarkName = customer.getRemarkName();
                String name = customer.getName();
                String company = customer.getCompanyName();
                StringBuffer sb = new StringBuffer();
                // The title is the remark name (or name) and then the company (or name) joined by
                // "-", e.g. remark "Amy", name "Li", no company gives "Amy-Li"; no remark and
                // company "ShopA" gives "Li-ShopA".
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
                selectList.add(bean);
            }
        }
        // Notified even when no rows were added, so a search with no matches empties the list on
        // screen.
        adapter.notifyDataSetChanged();
    }
}
