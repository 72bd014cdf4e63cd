/*
 * Shows the dynamic reception records as a swipe-menu list that reloads from
 * api/Supplier/GetDynamicReceptionRecords on pull-to-refresh, on resume and whenever the fragment
 * is shown again. The list field is created in initValue and handed to the adapter, so each reply
 * changes that same list and then notifies the adapter instead of replacing it. Tapping a row
 * posts a view record for its sender and opens the conversation screen. Swiping a row posts a
 * removal, and so does long-pressing after a confirm dialog; on success the whole list is
 * reloaded. Every request clears and refills the one shared reqMap before posting.
 */
package com.hd.ytb.fragments.fragment_offline_partner;

import android.view.View;
import android.widget.AdapterView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerConversationActivity;
import com.hd.ytb.adapter.adapter_offline_partner.OffLinePartnerDynamicAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetDynamicReceptionRecordsBean;
import com.hd.ytb.customclass.SwpipeListViewOnScrollListener;
import com.hd.ytb.dialog.CheckMarDialogUtils;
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

public class OffLinePartnerDynamicFragment extends VerticalSwipeRefreshWithoutScrollFragment {

    private CustomSwipeMenuListView mListView;
    /**
     * Reused by every request, and each one clears it first, so a sender id from an earlier
     * removal or view is not sent with the records request, which sends no parameters.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private OffLinePartnerDynamicAdapter mAdapter;
    /**
     * Shared with the adapter and, through getDataList, with the parent's search screen; it is
     * cleared and refilled in place and never reassigned after initValue.
     */
    private ArrayList<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> dataList;

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_main_dynamic;
    }

    @Override
    public void initView() {
        super.initView();
        mListView = (CustomSwipeMenuListView) parentView.findViewById(R.id.partner_dynamic_list);
    }

    @Override
    public void onRefreshing() {
        requestGetDynamicReceptionRecords();
    }

    @Override
    public void initEvent() {
        initListViewEvent();
    }

    @Override
    public void initValue() {
        // Must run after initView because it uses mListView; the adapter keeps this exact list,
        // which is why later reloads only clear it and addAll into it.
        dataList = new ArrayList<>();
        mAdapter = new OffLinePartnerDynamicAdapter(getActivity(), dataList);
        // The menu has a single action, so the menu index handed to the click listener below is
        // not checked.
        mListView.setSwipeMenu(new String[]{"移除"});
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onHiddenChanged this reloads the records on every return to the screen and
        // every time the parent shows this tab again.
        requestGetDynamicReceptionRecords();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestGetDynamicReceptionRecords();
        }
    }

    private void initListViewEvent() {
        mListView.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The list has no header rows, so the position indexes dataList directly; for
                // example, swiping the third row removes the sender of dataList.get(2).
                GetDynamicReceptionRecordsBean.ContentBean.RecordsBean info = dataList.get(position);
                requestRemoveDynamic(info.getSendId());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GetDynamicReceptionRecordsBean.ContentBean.RecordsBean info = dataList.get(position);
                // Posted without waiting for its reply, just before the conversation screen opens.
                requestViewRecord(info.getSendId());
                OffLinePartnerConversationActivity.actionStart(getActivity(), info.getSendId(), info.getSendName());
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so the item click does not also fire and
                // open the conversation.
                return true;
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so callers see later reloads.
     */
    public ArrayList<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> getDataList() {
        return dataList;
    }

    /**
     * The record is looked up by position when the dialog opens, not when the user confirms.
     */
    private void showDeleteDialog(final int position) {
        final GetDynamicReceptionRecordsBean.ContentBean.RecordsBean info = dataList.get(position);
        FilletWarnDialog deleteDialog = new FilletWarnDialog(getActivity());
        deleteDialog.setTitle("是否删除此动态?");
        deleteDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                requestRemoveDynamic(info.getSendId());
            }

            @Override
            public void negativeClick() {

            }
        });
        deleteDialog.show();
    }

    /**
     * 获取动态回复记录
     */
    public void requestGetDynamicReceptionRecords() {
        reqMap.clear();
        showRefreshing();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // The list is emptied only once a reply arrives, so the old rows stay visible
                // while refreshing, and onError leaves them untouched.
                dataList.clear();
                GetDynamicReceptionRecordsBean getDynamicReceptionRecordsBean = GsonUtils.getGson().fromJson(result, GetDynamicReceptionRecordsBean.class);
                GetDynamicReceptionRecordsBean.ContentBean contentBean = getDynamicReceptionRecordsBean.getContent();
                // When content is null the list stays empty and the empty-data view is left as it
                // was; the adapter is still notified below, so the cleared rows disappear.
                if (contentBean != null) {
                    List<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> resultList = contentBean.getRecords();
                    if (resultList != null && !resultList.isEmpty()) {
                        dataList.addAll(resultList);
                        showNullDataView(false, R.string.page_prompt_offline_partner, 0);
                    } else {
                        showNullDataView(true, R.string.page_prompt_offline_partner, 0);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                // Stops the refresh indicator that showRefreshing started, once the request has
                // finished.
                refreshFinished();
            }
        }, "api/Supplier/GetDynamicReceptionRecords", reqMap);
    }

    /**
     * 移除动态
     * @param id
     */
    private void requestRemoveDynamic(String id) {
        reqMap.clear();
        // Only the sender id of the chosen record is sent to the server.
        reqMap.put("senderId", id);
        DialogUtil.showProgressDialog(getActivity());
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 counts as success: a check mark is shown and the list is reloaded from
                // the server instead of the row being removed locally.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(getActivity(), true);
                    requestGetDynamicReceptionRecords();
                } else {
                    CheckMarDialogUtils.showCheck(getActivity(), false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(getActivity(), false);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened before the post, whichever callback ran.
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/RemoveDynamicSendReports", reqMap);
    }

    /**
     * 请求查看记录
     * @param id
     */
    private void requestViewRecord(String id) {
        reqMap.clear();
        reqMap.put("senderId", id);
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
                DialogUtil.dismissDialog();
            }
        }, "api/Supplier/ViewSupplierDynamicRecords", reqMap);
    }
}
