/*
 * Shows the supplier contacts as a sorted list with a letter sidebar for jumping, under a header
 * row that holds an add button and a new-application badge. requestSupplier runs on
 * pull-to-refresh, on resume and whenever the fragment is shown again, and posts the contacts
 * request and then the application-count request. The contacts reply is sorted and copied into the
 * list that the adapter holds. The count reply sets seeFlag and the badge. Tapping the add button
 * posts that the applications were viewed when seeFlag is false, hides the badge and opens the add
 * screen.
 */
package com.hd.ytb.fragments.fragment_offline_partner;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierAddActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierDetailsActivity;
import com.hd.ytb.adapter.adapter_offline_partner.OffLinePartnerContactsSortAdapter;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierApplicationCountBean;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierContactsBean;
import com.hd.ytb.customclass.SwpipeListViewOnScrollListener;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithoutScrollFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.SideBar;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffLinePartnerSupplierFragment extends SwipeRefreshWithoutScrollFragment implements View.OnClickListener {

    private ListView listContent;
    private SideBar sideBar;
    private TextView dialog;
    private OffLinePartnerContactsSortAdapter mAdapter;
    private Map<String, String> reqMap = new HashMap<>();
    private LinearLayout add_customer;
    private TextView remind_new;

    /**
     * Shared with the adapter from initSortList onward and, through getDataList, with the parent's
     * search screen; it is refilled in place and never reassigned. It has no entry for the header,
     * so a list position is one ahead of its index here.
     */
    private ArrayList<GetSupplierContactsBean.ContentBean.SuppliersBean> dataList = new ArrayList<>();
    private GetSupplierContactsBean getSupplierContactsBean;
    private GetSupplierContactsBean.ContentBean contentBean_company;
    /**
     * Set from each count reply; false means there are applications not yet viewed, which the add
     * button then reports to the server.
     */
    private boolean seeFlag;// true 已查阅

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_main_supplier;
    }

    @Override
    public void initView() {
        super.initView();
        listContent = (ListView) parentView.findViewById(R.id.list_content);
        sideBar = (SideBar) parentView.findViewById(R.id.list_sidebar);
        dialog = (TextView) parentView.findViewById(R.id.dialog);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.offline_partner_main_supplier2head, null);
        // Added before initSortList sets the adapter; on older Android versions a ListView accepts
        // header views only before its adapter is set.
        listContent.addHeaderView(headView);
        initSortList();
        // The add button and the badge live in the header view, so they are looked up there and
        // not in parentView.
        add_customer = (LinearLayout) headView.findViewById(R.id.partner_customer_add);
        remind_new = (TextView) headView.findViewById(R.id.partner_customer_remind_new);
    }

    @Override
    public void onRefreshing() {
        requestSupplier();
    }

    @Override
    public void initEvent() {
        listContent.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                // For example, tapping list position 3 opens the contact at dataList index 2.
                GetSupplierContactsBean.ContentBean.SuppliersBean c = dataList.get(position - 1);
                OffLinePartnerSupplierDetailsActivity.actionStart(getActivity(), c.getId(), c.getName());
            }
        });
        add_customer.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.partner_customer_add:
                // Reports the viewing only when the last count reply said the applications were
                // unseen; the badge is hidden locally either way.
                if(!seeFlag) {
                    requestHideRemind();
                }
                hideRemind();
                OffLinePartnerSupplierAddActivity.actionStart(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onHiddenChanged, the contacts and the count reload whenever this tab
        // becomes visible again.
        requestSupplier();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestSupplier();
        }
    }


    public void initSortList() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched sidebar label is looked up.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no contact starts with that letter, so the list is not moved. The
                // header row comes before the adapter's rows.
                if (position != -1) {
                    listContent.setSelection(position + listContent.getHeaderViewsCount());
                }
            }
        });

        // The adapter takes dataList itself, so reloads that clear it and addAll into it show up
        // after notifyDataSetChanged.
        mAdapter = new OffLinePartnerContactsSortAdapter(getActivity(), dataList);
        listContent.setAdapter(mAdapter);
    }

    public void requestSupplier() {
        // Two separate posts, each of which calls showRefreshing and then refreshFinished in its
        // own callbacks.
        requestContacts();
        requestRemindCount();
    }

    /**
     * 获取供应联系人
     */
    private void requestContacts() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // Emptied only when a reply arrives; on error the previous contacts stay on
                // screen.
                dataList.clear();
                getSupplierContactsBean = new Gson().fromJson(result, GetSupplierContactsBean.class);
                contentBean_company = getSupplierContactsBean.getContent();
                List<GetSupplierContactsBean.ContentBean.SuppliersBean> resultList = contentBean_company.getSuppliers();
                if (resultList != null && !resultList.isEmpty()) {
                    // Sorted in place by the bean's natural ordering before copying, so the
                    // adapter receives the contacts in that order.
                    Collections.sort(resultList);
                    dataList.addAll(resultList);
                    showNullDataView(false, R.string.page_prompt_offline_partner, 0);
                } else {
                    showNullDataView(true, R.string.page_prompt_offline_partner, 0);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/Supplier/GetSupplierContacts", reqMap);
    }

    /**
     * 获取供应商好友
     */
    private void requestFriends() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // Unlike requestContacts, this does not toggle the empty-data view and notifies
                // the adapter only when a list came back.
                dataList.clear();
                getSupplierContactsBean = new Gson().fromJson(result, GetSupplierContactsBean.class);
                contentBean_company = getSupplierContactsBean.getContent();
                List<GetSupplierContactsBean.ContentBean.SuppliersBean> resultList = contentBean_company.getSuppliers();
                if (resultList != null) {
                    Collections.sort(resultList);
                    dataList.addAll(resultList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/Supplier/GetSupplierFriends", reqMap);
    }

    /**
     * 供应商新联系人Count
     */
    private void requestRemindCount() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetSupplierApplicationCountBean getSupplierApplicationCountBean = GsonUtils.getGson().fromJson(result, GetSupplierApplicationCountBean.class);
                int remindNumber = getSupplierApplicationCountBean.getContent().getApplicationCount();
                seeFlag = getSupplierApplicationCountBean.getContent().isSeeFlag();
                // The badge shows only for unseen applications with a positive count; for example,
                // seeFlag false with a count of 3 shows the text from
                // MyStringUtils.getRemindCount(3), while seeFlag true, or a count of 0, hides it.
                if(!seeFlag && remindNumber > 0) {
                    remind_new.setText(MyStringUtils.getRemindCount(remindNumber));
                    showRemind();
                } else {
                    hideRemind();
                }
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        }, "api/Supplier/GetSupplierApplicationCount", reqMap);
    }

    /**
     * 查看供应商申请
     */
    private void requestHideRemind() {
        // Sends no parameters; the reply is only logged, and the badge is not reloaded here.
        reqMap.clear();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
            }
        }, "api/Supplier/ViewSupplierApplication", reqMap);
    }

    private void showRemind() {
        remind_new.setVisibility(View.VISIBLE);
    }

    private void hideRemind() {
        // INVISIBLE keeps the badge's place in the header row, so the row does not reflow.
        if (remind_new.getVisibility() == View.VISIBLE) {
            remind_new.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the live list rather than a copy, so the search screen sees the same data the
     * adapter shows.
     */
    public ArrayList<GetSupplierContactsBean.ContentBean.SuppliersBean> getDataList() {
        return dataList;
    }
}
