/*
 * Shows the customer contacts as a sorted list with a letter side bar, under a header row that
 * holds an add entry, a group entry and a badge for pending customer applications. On resume, when
 * the fragment becomes visible again and on pull to refresh, requestCustomer fetches the
 * application count and the contact list. The contact response replaces the contents of dataList,
 * which the adapter built in initSortList also holds, so the list redraws after
 * notifyDataSetChanged. seeFlag, set from the count response, decides whether a tap on add also
 * reports the applications as viewed. initEvent needs the views and adapter that initView sets up.
 */
package com.hd.ytb.fragments.fragment_partner;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerAddActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerContactsSortAdapter;
import com.hd.ytb.bean.bean_partner.GetCustomerApplicationCount;
import com.hd.ytb.bean.bean_partner.GetCustomerContactsBean;
import com.hd.ytb.customclass.SwpipeListViewOnScrollListener;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithoutScrollFragment;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.SideBar;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerCustomerFragment extends SwipeRefreshWithoutScrollFragment implements
        View.OnClickListener {

    /**
     * Holds the last parsed contacts response and is replaced on each successful load.
     */
    private GetCustomerContactsBean getCustomerContactsBean;

    private GetCustomerContactsBean.ContentBean contentBean;

    /**
     * Passed to the adapter in initSortList and never reassigned; every load clears it and refills
     * it in place.
     */
    private ArrayList<GetCustomerContactsBean.ContentBean.CustomersBean> dataList = new ArrayList<>();

    /**
     * Every request in this class clears this map first, and none adds an entry, so each post is
     * sent with an empty map.
     */
    private Map<String, String> reqMap = new HashMap<>();

    private ListView listContent;

    private PartnerContactsSortAdapter adapter;

    private TextView dialog;

    private SideBar sideBar;

    private LinearLayout add_customer;
    private LinearLayout group_customer;
    private TextView remind_new;
    /**
     * Comes from the last application-count response and stays false until one arrives, so a tap
     * on add before that also sends the viewed request.
     */
    private boolean seeFlag;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer;
    }

    @Override
    public void initView() {
        super.initView();

        listContent = (ListView) parentView.findViewById(R.id.list_content);

        sideBar = (SideBar) parentView.findViewById(R.id.list_sidebar);

        dialog = (TextView) parentView.findViewById(R.id.dialog);

        View headView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_partner_customer2head, null);
        // The header is added before initSortList sets the adapter, because older ListView
        // versions reject addHeaderView after setAdapter. The header also shifts every adapter row
        // down by one list position.
        listContent.addHeaderView(headView);

        // initSortList needs listContent, sideBar and dialog, so it runs after they are found.
        initSortList();

        // These views live in the inflated header, so they are looked up on headView rather than
        // parentView.
        add_customer = (LinearLayout) headView.findViewById(R.id.partner_customer_add);
        group_customer = (LinearLayout) headView.findViewById(R.id.partner_customer_group);
        remind_new = (TextView) headView.findViewById(R.id.partner_customer_remind_new);


    }

    @Override
    public void onRefreshing() {
        requestCustomer();
    }

    @Override
    public void initEvent() {
        listContent.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the header view takes position 0; a tap on it opens no customer
                if (position < 1) {
                    return;
                }
                // Subtracting the header gives the adapter index; for example, a tap on list
                // position 3 opens adapter item 2, the third customer.
                GetCustomerContactsBean.ContentBean.CustomersBean c = (GetCustomerContactsBean.ContentBean.CustomersBean) adapter.getItem(position - 1);
                PartnerCustomerDetailsActivity.actionStart(getActivity(), c.getId(), c.getName());
            }
        });

        add_customer.setOnClickListener(this);
        group_customer.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_customer_add:
                // The viewed request is sent only while the server still reports the applications
                // as unseen. The badge is hidden locally in either case.
                if(!seeFlag) {
                    requestHideRemind();
                }
                hideRemind();
                PartnerCustomerAddActivity.actionStart(getActivity());
                break;
            case R.id.partner_customer_group:
                // Grouping needs the Store permission; without it a centered toast is shown and no
                // screen opens.
                if (StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                    PartnerGroupActivity.actionStart(getActivity());
                } else {
                    Tst.showCenter(getActivity(), getString(R.string.permission_no_all_store));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add, group or details screen shows
        // current data.
        requestCustomer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show and hide gets no onResume, so becoming visible triggers the
        // reload here instead.
        if(!hidden){
            requestCustomer();
        }
    }

    /**
     * Both requests start at once; each one shows the refresh indicator and ends it in its own
     * onFinished.
     */
    public void requestCustomer() {
        requestRemindCount();
        requestContacts();
    }

    /**
     * Binds the side bar to the sorted contact list.
     */
    public void initSortList() {
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // jump to the first entry of the touched letter
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact starts with the touched letter, so the list stays where it
                // is. The header row comes before the adapter's rows.
                if (position != -1) {
                    // For example, if the letter's first contact is adapter row 5, the list
                    // selects row 6, after the one header.
                    listContent.setSelection(position + listContent.getHeaderViewsCount());
                }

            }
        });


        // Built over the shared dataList after the header has been added to the list.
        adapter = new PartnerContactsSortAdapter(getActivity(), dataList);

        listContent.setAdapter(adapter);
    }

    /**
     * Loads the customer contacts.
     */
    private void requestContacts() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.e(result);
                        dataList.clear();
                        getCustomerContactsBean = new Gson().fromJson(result, GetCustomerContactsBean.class);
                        contentBean = getCustomerContactsBean.getContent();

                        List<GetCustomerContactsBean.ContentBean.CustomersBean> resultList = contentBean.getCustomers();
                        // dataList was already cleared, so a null or empty result leaves the list
                        // blank and shows the empty-data prompt.
                        if (resultList == null || resultList.isEmpty()) {
                            showNullDataView(true, R.string.page_prompt_partner_customer, 0);
                        } else {
                            // Sorting in place uses the natural ordering of CustomersBean, which
                            // fixes the row order and where each letter's first entry falls.
                            Collections.sort(resultList);
                            dataList.addAll(resultList);
                            showNullDataView(false, R.string.page_prompt_partner_customer, 0);
                        }

                        // Runs in both branches, so the list is redrawn even when the result is
                        // empty.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onFinished() {
                        refreshFinished();
                    }
                }, "api/Customer/GetCustomerContacts", reqMap);

    }

    /**
     * Loads the customer friends.
     */
    private void requestFriend() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.e(result);
                        dataList.clear();
                        getCustomerContactsBean = new Gson().fromJson(result, GetCustomerContactsBean.class);
                        contentBean = getCustomerContactsBean.getContent();

                        List<GetCustomerContactsBean.ContentBean.CustomersBean> resultList = contentBean.getCustomers();
                        // Unlike requestContacts, this method never shows the empty-data prompt,
                        // and an empty result just leaves the list blank.
                        if (resultList != null) {
                            Collections.sort(resultList);
                            dataList.addAll(resultList);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onFinished() {
                        refreshFinished();
                    }
                }, "api/Customer/GetCustomerFriends", reqMap);

    }

    /**
     * Loads the number of pending customer applications and updates the reminder badge.
     */
    private void requestRemindCount() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.e(result);
                        GetCustomerApplicationCount getCustomerApplicationCount = GsonUtils.getGson().fromJson(result, GetCustomerApplicationCount.class);
                        int remindNumber = getCustomerApplicationCount.getContent().getApplicationCount();
                        seeFlag = getCustomerApplicationCount.getContent().isSeeFlag();
                        // If seeFlag is true, the badge is hidden whatever the count. Otherwise a
                        // count below 1 hides it; for example, a count of 5 with seeFlag false
                        // sets the text from getRemindCount(5) and shows the badge.
                        if(seeFlag){
                            hideRemind();
                        }else{
                            if(remindNumber<1){
                                hideRemind();
                            }else{
                                remind_new.setText(MyStringUtils.getRemindCount(remindNumber));
                                showRemind();
                            }
                        }

                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onFinished() {
                        refreshFinished();
                    }
                }, "api/Customer/GetCustomerApplicationCount", reqMap);

    }

    /**
     * Marks the customer applications as viewed.
     */
    private void requestHideRemind() {
        // The request only marks the applications as viewed: it shows no refresh indicator and
        // only logs the result.
        reqMap.clear();
        XAPIServiceUtils.post(
                new XAPIServiceListener() {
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
                }, "api/Customer/ViewCustomerApplication", reqMap);
    }
    private void showRemind(){
        remind_new.setVisibility(View.VISIBLE);
    }

    private void hideRemind(){
        // Uses INVISIBLE rather than GONE, so the badge keeps its space in the header layout.
        if(remind_new.getVisibility()==View.VISIBLE){
            remind_new.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the field itself, so a caller's changes alter the rows the adapter shows.
     */
    public ArrayList<GetCustomerContactsBean.ContentBean.CustomersBean> getDataList() {
        return dataList;
    }

}
