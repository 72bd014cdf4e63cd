/*
 * Shows the customers allowed to view one product, loaded from the server and kept in two parallel
 * forms: Customer records in allCustomers and display beans in selectList, which the adapter
 * draws. requestById fetches that list and also stores it as beans in selectNetList, the baseline
 * for later comparison. Typing in the search bar rebuilds selectList from the matching subset of
 * allCustomers, and clearing the text rebuilds it from all of them. In edit mode rows can be
 * removed by swipe menu or long press, and a picker result arriving in onActivityResult replaces
 * the whole selection. getSelectChangeList then compares allCustomers with the baseline by uid to
 * report what was added and removed.
 */
package com.hd.ytb.fragments.fragment_atlases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_atlases.ExpandSelectAdapter;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_atlases_request.GetCheckCustomer4Product;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_atlases_request.SetProductSecrecyAuthority4Customer;
import com.hd.ytb.bean.bean_atlases_request.SetProductSecrecyAuthorityState;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.PartnerSearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @类的用途: 图集群发页面
 */
public class ExpandCustomerFragment extends CustomSwipeSideFragment {

    private CustomSwipeMenuListView listCustomer;
    private PartnerSearchBar srearchBar;//搜索栏
    private ExpandSelectAdapter adapter;
    /**
     * The adapter is given this exact list object in initValue, so every update clears and refills
     * it in place and then notifies the adapter.
     */
    private List<ExpandSelectBean> selectList;//显示在屏幕上的
    /**
     * Full current customer set: reassigned to the server's list in requestById, rebuilt from the
     * picker result, and trimmed by edit-mode deletions; searching only reads it.
     */
    private List<Customer> allCustomers = new ArrayList<>();//返回的时候的
    /**
     * Scratch list for search hits, cleared and refilled on each non-empty search before being
     * turned into rows.
     */
    private List<Customer> searchCustomers = new ArrayList<>();//搜索展示的
    /**
     * Remembered by requestById so that a pull-to-refresh can repeat the same query.
     */
    private String productId;

    //查看模式和编辑模式
    public final static int COMETYPE_LOOK = 0;
    /**
     * Only this mode installs the swipe menu and the long-press deletion in initView and
     * initEvent.
     */
    public final static int COMETYPE_EDIT = 1;

    /**
     * Read from the fragment arguments in initView; a missing value falls back to look mode (0).
     */
    private int comeType;//界面的类型

    /**
     * One reused buffer returned by getSelectChangeList, so a caller holding it will see its
     * contents replaced by the next call.
     */
    private List<ExpandSelectBean> selectChangeList;


    /***   展示状态的和网络请求的集合   ***/
    private List<ExpandSelectBean> selectNetList;

    /**
     * comeType goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment; initView reads it back.
     */
    public static ExpandCustomerFragment newInstance(int comeType) {
        Bundle args = new Bundle();
        args.putInt("comeType", comeType);
        ExpandCustomerFragment fragment = new ExpandCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_expand_customer;
    }

    @Override
    public void initView() {
        comeType = getArguments().getInt("comeType", 0);
        listCustomer = (CustomSwipeMenuListView) parentView.findViewById(R.id.list_group);
        // Edit mode gets a one-item swipe menu, so menu index 0 is always that item and leads to
        // the same confirmation as a long press.
        if (comeType == COMETYPE_EDIT) {
            String itemTitle[] = {"取消查看"};
            listCustomer.setSwipeMenu(itemTitle);
            listCustomer.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            //删除客户
                            deleteCustomer(position);
                            break;
                    }
                }
            });
        }
        srearchBar = (PartnerSearchBar) parentView.findViewById(R.id.search_bar);
    }

    @Override
    public void initEvent() {
        if (comeType == COMETYPE_EDIT) {
            // Returning true consumes the long press so no ordinary click follows it.
            listCustomer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    deleteCustomer(position);
                    return true;
                }
            });
        }
        srearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srearchBar.onClickSearch();
            }
        });

        // Filtering runs on every text change, not only when the search is submitted.
        srearchBar.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString();
                // Empty text clears the adapter's search term and redraws every customer.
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
     * 根据字段在数据中搜索用户
     *
     * @param search 查询字段
     */
    private void search(String search) {
        // With nothing loaded yet the search does nothing and the list stays as it is.
        if (allCustomers == null || allCustomers.size() == 0) {
            //还没有数据，不用再筛选
            return;
        }
        //开始搜索
        if (searchCustomers == null) {
            searchCustomers = new ArrayList<>();
        } else {
            searchCustomers.clear();
        }
        // Matches are case-sensitive substrings tried on name, remark name, getNameJianpin and
        // getNamePinyin in that order; the continue after each hit adds a customer at most once,
        // even if several fields contain the term.
        for (Customer customer : allCustomers) {
            if (MyStringUtils.isNotEmpty(customer.getName()) && customer.getName().contains(search)) {
                searchCustomers.add(customer);
                continue;
            }
            if (MyStringUtils.isNotEmpty(customer.getRemarkName()) && customer.getRemarkName().contains(search)) {
                searchCustomers.add(customer);
                continue;
            }
            if (MyStringUtils.isNotEmpty(customer.getNameJianpin()) && customer.getNameJianpin().contains(search)) {
                searchCustomers.add(customer);
                continue;
            }
            if (MyStringUtils.isNotEmpty(customer.getNamePinyin()) && customer.getNamePinyin().contains(search)) {
                searchCustomers.add(customer);
            }
        }
        // The adapter is given the term before the rows are rebuilt from the hits.
        adapter.setSearch(search);
        setAdaperByCustomers(searchCustomers);
    }


    @Override
    public void initValue() {
        // These lists and the adapter must exist before requestById, a search or a picker result
        // touches them.
        selectList = new ArrayList<>();
        selectNetList = new ArrayList<>();
        selectChangeList = new ArrayList<>();
        adapter = new ExpandSelectAdapter(getActivity(), selectList);
        adapter.setIsShowCheckIcon(false);
        adapter.setImageStyle(1);
        adapter.setIsShowRightGray(false);
        listCustomer.setAdapter(adapter);
    }


    @Override
    public void refreshing() {
        // Repeats the last query; if no product id has been set yet, requestById just ends the
        // refresh.
        requestById(productId);
    }

    @Override
    public void onStoreSelect(Store store) {

    }

    /**
     * @param productId 根据商品id查询自定义的客户查询的结果
     */
    public void requestById(final String productId) {
        // An empty id ends the refresh indicator at once, sends no request and keeps the previous
        // productId.
        if (MyStringUtils.isEmpty(productId)) {
            refreshFinish();
            return;
        }
        this.productId = productId;
        // The spinner is started only when it is not already running, so a refresh started by
        // pulling is not restarted.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.autoRefresh();
        }
        GetProductById productById = new GetProductById();
        productById.setProductId(productId);
        XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The TypeToken keeps the generic content type, so Gson can build
                // GetCheckCustomer4Product inside the wrapper.
                BaseRequestBean<GetCheckCustomer4Product> customerBean = new Gson().fromJson(result
                        , new TypeToken<BaseRequestBean<GetCheckCustomer4Product>>() {
                        }.getType());
                // On a failed or unparsable response nothing changes; the baseline is cleared only
                // once the server reports success.
                if (customerBean != null && customerBean.isSucceeded()) {
                    //展示查询的结果
                    selectNetList.clear();
                    if (customerBean.getContent() != null) {
                        List<Customer> customers = customerBean.getContent().getCustomers();
                        // allCustomers now points at the response list itself, while selectNetList
                        // holds separate beans built from it, so later edits to allCustomers leave
                        // the baseline unchanged.
                        allCustomers = customers;
                        for(Customer customer:allCustomers){
                            ExpandSelectBean bean = getBeanFromCustomer(customer);
                            selectNetList.add(bean);
                        }
                        setAdaperByCustomers(allCustomers);
                    }
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the refresh indicator always stops.
                refreshFinish();
            }
        }, "api/Products/GetCustomer4Product", productById);//传递的是productid

    }

    /**
     * 取消用户查看某商品的权限
     */
    private void deleteCustomer(final int index) {
        // Nothing is deleted until the user confirms; index is the row position captured when the
        // dialog opened.
        final FilletWarnDialog warnDialog = new FilletWarnDialog(getContext());
        warnDialog.setTitle("确认取消该用户的权限？");
        warnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                //确定取消
                //从服务器中删除，并且删除数组中对应的下标
                if (comeType == COMETYPE_LOOK) {
                    //删除已经保存的客户
                    ExpandSelectBean item = selectList.get(index);
                    // Look mode asks the server to delete this customer's permission for the
                    // product; a row with no uid is skipped silently and no request is sent.
                    SetProductSecrecyAuthority4Customer bean = new SetProductSecrecyAuthority4Customer();
                    String uid = item.getUid();
                    if (MyStringUtils.isEmpty(uid)) {
                        return;
                    }
                    bean.setCustomerId(uid);
                    bean.setProductId(productId);
                    bean.setState(SetProductSecrecyAuthorityState.Delete);
                    DialogUtil.showProgressDialog(getContext());
                    XAPIServiceUtils.postObject(new XAPIServiceListener() {
                        @Override
                        public void onSuccess(String result) {
                            BaseRequestBean<EditRequestBaseBean> itemBeanBaseRequestBean = new Gson().fromJson(result,
                                    new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                                    }.getType());
                            // A missing content object and a nonzero state are both reported as
                            // failure; only state 0 removes the row.
                            EditRequestBaseBean editBean = itemBeanBaseRequestBean.getContent();
                            if (editBean == null) {
                                //删除失败
                                Tst.showShort(getContext(), "删除客户失败");
                            } else {
                                if (editBean.getState() == 0) {
                                    //成功了
                                    selectList.remove(index);
                                    // Only the displayed row is removed here; allCustomers and the
                                    // baseline keep the customer.
                                    adapter.notifyDataSetChanged();
                                    Tst.showShort(getContext(), "删除客户成功");
                                } else {
                                    //失败
                                    Tst.showShort(getContext(), "删除客户失败");
                                }
                            }
                        }

                        @Override
                        public void onError(String result) {
                            Lg.d("result:" + result);
                            Tst.showShort(getContext(), "删除客户失败");
                        }

                        @Override
                        public void onFinished() {
                            // The progress dialog shown before the request is closed after success
                            // and error alike.
                            DialogUtil.dismissDialog();
                        }
                    }, "api/Products/SetProductSecrecyAuthority4Customer", bean);
                } else {
                    //删除新加的用户
                    // By id: during a search, index counts only the rows shown.
                    String uid = selectList.remove(index).getUid();
                    // Walking backwards keeps indexes valid while removing, and every entry with
                    // that id goes: for [A, B, A] and uid A, i=2 removes, i=1 keeps, i=0 removes,
                    // leaving [B].
                    for (int i = allCustomers.size() - 1; i >= 0; i--) {
                        if (uid.equals(allCustomers.get(i).getId())) {
                            allCustomers.remove(i);
                        }
                    }
                    // Redraws after both lists are updated, so the removed customer is gone from
                    // the view and from the later diff.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void negativeClick() {

            }
        });
        warnDialog.show();
    }


    /**
     * 根据客户信息重设集合
     */
    private void setAdaperByCustomers(List<Customer> customers) {
        // Clears first, so a null or empty input leaves an empty list on screen.
        selectList.clear();
        if (customers != null && customers.size() > 0) {
            for (Customer customer : customers) {
                ExpandSelectBean bean = getBeanFromCustomer(customer);
                selectList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The title is "remark-company", with the real name filling in for either part when it is
     * empty: remark empty, name N, company C gives "N-C"; with no company it gives "N-N".
     */
    private ExpandSelectBean getBeanFromCustomer(Customer customer) {
        ExpandSelectBean bean = new ExpandSelectBean();
        bean.setUid(customer.getId());
        bean.setIconUrl(customer.getHeadIcon());
        String remarkName = customer.getRemarkName();
        String name = customer.getName();
        String company = customer.getCompanyName();
        // StringBuffer.append writes a null name as the text "null".
        StringBuffer sb = new StringBuffer();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this one request code is handled here; every code still reaches the superclass call
        // below.
        switch (requestCode) {
            case 65281:
                // A cancelled picker leaves both lists unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    //接收数据
                    List<BatchCustomerInfo> selectedList = data.getParcelableArrayListExtra("selectedList");
                    Lg.e("返回的数据:" + GsonUtils.gsonToString(selectedList));
                    if (selectedList != null) {
                        // The picker result replaces the selection instead of merging with it,
                        // while selectNetList keeps the server baseline for getSelectChangeList to
                        // compare against.
                        selectList.clear();
                        allCustomers.clear();
                        //对传进来的数组进行更新
                        for (BatchCustomerInfo batchCustomerInfo : selectedList) {
                            ExpandSelectBean bean = new ExpandSelectBean();
                            bean.setUid(batchCustomerInfo.getId());
                            bean.setIconUrl(batchCustomerInfo.getHeadIcon());

                            //备注名(无则真实名)-公司名(无则真实名)
                            String remarkName = batchCustomerInfo.getRemarkName();
                            // Builds the same "remark-company" title as getBeanFromCustomer, with
                            // the same fallbacks, but from BatchCustomerInfo fields.
                            String name = batchCustomerInfo.getName();
                            String company = batchCustomerInfo.getCompanyName();
                            StringBuffer sb = new StringBuffer();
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
                            // Each picked entry is also kept as a Customer, so searching and the
                            // change diff work on the new selection.
                            Customer customer = new Customer(batchCustomerInfo);
                            allCustomers.add(customer);
                        }
                        Lg.e("最后的数据:" + GsonUtils.gsonToString(selectList));
                        adapter.notifyDataSetChanged();
                    } else {
                        Lg.e_debug("customer fragment", "得到的数组为空或者长度为0");
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取已经选择的客户
     */
    public List<ExpandSelectBean> getSelectList() {
        // Returns the live row list, which holds only the matching rows while a search is active.
        return selectList;
    }


    /**
     * 获取已经选择的客户
     */
    public List<Customer> getSelectCustomerList() {
        // Returns the live full list, not a copy, unaffected by any search filter.
        return allCustomers;
    }


    //获取列表中的增加和删除数据
    public List<ExpandSelectBean> getSelectChangeList() {
        // Diffs the full current list (not only the rows a search shows) against the server
        // baseline by uid: with baseline {A,B} and current {B,C}, this returns C flagged true
        // (added) and then A flagged false (removed).
        selectChangeList.clear();
        // Fresh beans are built from allCustomers, so the added flags set below do not touch the
        // rows on screen.
        List<ExpandSelectBean> currentList = new ArrayList<>();
        if (allCustomers != null) {
            for (Customer customer : allCustomers) {
                currentList.add(getBeanFromCustomer(customer));
            }
        }
        for (int i = 0; i < currentList.size(); i++) {
            ExpandSelectBean expandSelectBean = currentList.get(i);
            if (!isCustomerInList(expandSelectBean, selectNetList)) {
                // The flag is set on the bean itself; a removed item's flag stays on the bean
                // held in selectNetList after this call.
                expandSelectBean.setIsCheck(true);
                selectChangeList.add(expandSelectBean);
            }
        }

        // Second pass: baseline entries whose uid is no longer present are reported as removed.
        for (int i = 0; i < selectNetList.size(); i++) {
            ExpandSelectBean expandSelectBean = selectNetList.get(i);
            if (!isCustomerInList(expandSelectBean, currentList)) {
                expandSelectBean.setIsCheck(false);
                selectChangeList.add(expandSelectBean);
            }
        }


        return selectChangeList;
    }


    /**
     * 判断客户是否存在于集合list中
     */
    public static boolean isCustomerInList(ExpandSelectBean customer, List<ExpandSelectBean> list) {
        // A null customer or an empty or null list gives false; every uid is compared with equals,
        // so the customer's uid must not be null.
        if (list == null || list.size() == 0 || customer == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (customer.getUid().equals(list.get(i).getUid())) {
                return true;
            }
        }
        return false;
    }

}
