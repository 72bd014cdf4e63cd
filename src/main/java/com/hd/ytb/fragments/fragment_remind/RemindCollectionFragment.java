/*
 * Loads debt-collection reminders from the server each time the fragment starts and on every
 * pull-to-refresh, and replaces the list on a successful response. The request's onFinished ends
 * the spinner whatever the outcome. Tapping a row marks it viewed, redraws, then opens its detail
 * screen with that bean. onDestroy cancels the last request if it is still running.
 */
package com.hd.ytb.fragments.fragment_remind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_remind.CollectionInfoActivity;
import com.hd.ytb.adapter.adapter_remind.RemindCollectionAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_remind.CollectionResponse;
import com.hd.ytb.fragments.fragment_base.SwipeSideFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class RemindCollectionFragment extends SwipeSideFragment {

    private List<CollectionResponse.ContentBean> remindAlls;
    private RemindCollectionAdapter adapter;
    private ListView listAll;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_remind_all;
    }

    @Override
    public void initView() {
        listAll = (ListView) parentView.findViewById(R.id.list_remind_all);
    }

    @Override
    public void initEvent() {
        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is flagged before it is passed on, so the list shows it as viewed on
                // return.
                CollectionResponse.ContentBean bean = remindAlls.get(position);
                bean.setViewFlag(true);
                adapter.notifyDataSetChanged();
                CollectionInfoActivity.actionStart(getActivity(), bean);
            }
        });
    }

    @Override
    public void refreshing() {
        getRemind();
    }

    @Override
    public void initValue() {
        remindAlls = new ArrayList<>();
        adapter = new RemindCollectionAdapter(getActivity(), remindAlls);
        listAll.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so it runs on the refresh layout's message queue after onStart. Because it runs
        // on every start, coming back to the screen reloads the list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getRemind();
            }
        });
    }

    /**
     * Only the most recent request is kept here, so onDestroy can cancel at most that one.
     */
    private Callback.Cancelable requestCancelable;

    private void getRemind() {
        requestCancelable = XAPIServiceUtils.get(
                new XAPICanLogServerListener() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        resolveRemindRequest(result);
                    }

                    @Override
                    public void onFinished() {
                        refreshFinish();
                    }
                }, "api/DebtCollection/GetDebtCollection", new HashMap<>());

    }

    /**
     * A null parse or a response with isSucceeded false leaves the current rows as they were and
     * shows the network error message instead.
     */
    private void resolveRemindRequest(String result) {

        CollectionResponse response = GsonUtils.getGson().fromJson(result, CollectionResponse.class);
        if (response != null && response.isSucceeded) {
            // Clearing and refilling the same list object keeps the adapter, which was built on it
            // in initValue, in step.
            remindAlls.clear();
            remindAlls.addAll(response.getContent());
            adapter.notifyDataSetChanged();
        } else {
            Tst.showNetRequestErrorMsg(getActivity());
        }

    }

    @Override
    public void onStoreSelect(Store store) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestCancelable != null && !requestCancelable.isCancelled())
            requestCancelable.cancel();
    }
}
