/*
 * Lists dynamic send records in a swipe-menu list. A record can be removed from its swipe menu or
 * through a long-press confirmation dialog, and tapping a record marks it viewed and opens the
 * conversation screen for its tag. Records reload on resume, when the fragment becomes visible and
 * on pull to refresh; each load clears dataList and refills it in place for the adapter built in
 * initValue over that same list. A successful removal triggers a reload rather than deleting the
 * row locally. All requests share reqMap, clearing it first and then adding tagId where one is
 * needed.
 */
package com.hd.ytb.fragments.fragment_partner;

import android.view.View;
import android.widget.AdapterView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_partner.PartnerConversationActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerDynamicAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetDynamicSendRecordsBean;
import com.hd.ytb.customclass.SwpipeListViewOnScrollListener;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.DynamicSendTypes;
import com.hd.ytb.fragments.fragment_base.VerticalSwipeRefreshWithoutScrollFragment;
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

public class PartnerDynamicFragment extends VerticalSwipeRefreshWithoutScrollFragment {

    private ArrayList<GetDynamicSendRecordsBean.ContentBean.RecordsBean> dataList = new ArrayList<>();
    /**
     * Values are typed Object because the requests here go through postObject.
     */
    private Map<String, Object> reqMap = new HashMap<>();

    private CustomSwipeMenuListView mListView;

    private PartnerDynamicAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_dynamic;
    }

    @Override
    public void initView() {
        super.initView();

        mListView = (CustomSwipeMenuListView) parentView.findViewById(R.id.partner_dynamic_list);
    }

    @Override
    public void onRefreshing() {
        requestGetDynamicSendRecords();
    }

    @Override
    public void initEvent() {
        initListViewEvent();
    }

    @Override
    public void initValue() {
        // mListView must already be found in initView, so this runs after it.
        mAdapter = new PartnerDynamicAdapter(getActivity(), dataList);
        // Only one swipe-menu entry is set, so onMenuItemClick ignores index and treats any menu
        // click as a remove.
        mListView.setSwipeMenu(new String[]{"\u79fb\u9664"});
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestGetDynamicSendRecords();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            requestGetDynamicSendRecords();
        }
    }

    /**
     * Sets up the list's scroll, swipe menu, click and long click handling.
     */
    private void initListViewEvent() {
        mListView.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // No header view is added here, so position indexes dataList directly.
                GetDynamicSendRecordsBean.ContentBean.RecordsBean target = dataList.get(position);
                requestRemoveDynamic(target.getTagId());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetDynamicSendRecordsBean.ContentBean.RecordsBean info = dataList.get(position);

                // The viewed request is not awaited; the conversation screen opens at once.
                requestViewRecord(info.getTagId());

                PartnerConversationActivity.actionStart(getActivity(), DynamicSendTypes.typeOf(info.getType()), info.getTagId(), info.getTagName());
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so it does not also fire the item click.
                return true;
            }
        });
    }

    /**
     * The record is read from dataList when the dialog opens, not when it is confirmed.
     */
    private void showDeleteDialog(final int position) {
        final GetDynamicSendRecordsBean.ContentBean.RecordsBean target = dataList.get(position);
        FilletWarnDialog deleteDialog = new FilletWarnDialog(getActivity());
        deleteDialog.setTitle("\u662f\u5426\u5220\u9664\u6b64\u52a8\u6001?");
        deleteDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Removal goes by the record's tag id, captured when the dialog opened.
                requestRemoveDynamic(target.getTagId());
            }

            @Override
            public void negativeClick() {

            }
        });
        deleteDialog.show();
    }

    public ArrayList<GetDynamicSendRecordsBean.ContentBean.RecordsBean> getDataList() {
        return dataList;
    }

    /**
     * Loads the dynamic send records.
     */
    public void requestGetDynamicSendRecords() {
        reqMap.clear();
        showRefreshing();

        XAPIServiceUtils.postObject(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.e(result);
                        dataList.clear();
                        GetDynamicSendRecordsBean getDynamicSendRecordsBean = GsonUtils.getGson().fromJson(result, GetDynamicSendRecordsBean.class);
                        GetDynamicSendRecordsBean.ContentBean contentBean = getDynamicSendRecordsBean.getContent();
                        // If content is null, dataList stays empty, no empty-data prompt is shown,
                        // and the adapter is still notified.
                        if (contentBean != null) {

                            List<GetDynamicSendRecordsBean.ContentBean.RecordsBean> resultList = contentBean.getRecords();
                            if (resultList == null || resultList.isEmpty()) {
                                showNullDataView(true, R.string.page_prompt_partner_dynamic, 0);
                            } else {
                                dataList.addAll(resultList);
                                showNullDataView(false, R.string.page_prompt_partner_dynamic, 0);
                            }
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
                }, "api/Customer/GetDynamicSendRecords", reqMap);
    }

    /**
     * Removes the dynamic records of the given tag.
     *
     * @param id tag id
     */
    private void requestRemoveDynamic(String id) {
        reqMap.clear();
        reqMap.put("tagId", id);

        DialogUtil.showProgressDialog(getActivity());

        XAPIServiceUtils.postObject(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.e(result);
                        Response response = GsonUtils.getGson().fromJson(result, Response.class);
                        // A state of 0 counts as success: the success mark is shown and the
                        // records reload. Any other state shows the failure mark and keeps the
                        // list as it is.
                        if (response.getState() == 0) {
                            CheckMarDialogUtils.showCheck(getActivity(), true);
                            requestGetDynamicSendRecords();
                        } else {
                            CheckMarDialogUtils.showCheck(getActivity(), false);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // A request error shows the same failure mark as a non-zero state.
                        CheckMarDialogUtils.showCheck(getActivity(), false);
                    }

                    @Override
                    public void onFinished() {
                        // Closes the progress dialog opened before the post.
                        DialogUtil.dismissDialog();
                    }
                }, "api/Customer/RemoveDynamicSendReports", reqMap);
    }

    /**
     * Marks the dynamic records of the given tag as viewed.
     *
     * @param id tag id
     */
    private void requestViewRecord(String id) {
        // Only tagId is sent. The request does not touch the list or any indicator, and its result
        // is only logged.
        reqMap.clear();
        reqMap.put("tagId", id);

        XAPIServiceUtils.postObject(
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
                }, "api/Customer/ViewCustomerDynamicRecords", reqMap);
    }
}
