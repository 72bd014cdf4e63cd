/*
 * Keeps the replenishment items shown under this tab and stores them in SharedPreferences as JSON.
 * The key set depends on the login token and on UserUtils.isUnderLine, with one set for the
 * customer case and one default set. Network and cached data both go through parse methods that
 * clear and refill the single list the adapter was built on, and a network save also records the
 * current time. Tapping an item clears its point, saves the list, passes it to
 * RemindActivity.updateALlFragment, then opens the item's detail. Refresh only ends the spinner.
 */
package com.hd.ytb.fragments.fragment_remind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_remind.RemindActivity;
import com.hd.ytb.activitys.activity_remind.ReplenishmentInfoActivity;
import com.hd.ytb.adapter.adapter_remind.RemindTabAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.fragments.fragment_base.SwipeSideFragment;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class RemindReplenishmentFragment extends SwipeSideFragment {

    /**
     * Created at declaration and never reassigned, so the adapter, the click listener and both
     * parse methods all work on this one list.
     */
    private List<RemindReplenishment.ContentBean.ItemsBean> remindAlls = new ArrayList<>();

    private RemindTabAdapter adapter;
    private ListView listAll;


    public static RemindReplenishmentFragment newInstance() {
        // The saved token is prefixed to each cache key, so cached data is kept per login. Set
        // here, before RemindActivity reads the cache.
        String token = SPUtils.getString("token");
        remindReplenishment = token + "remindReplenishment";
        remindReplenishment_Time = token + "remindReplenishment_Time";
        remindReplenishment_Customer = token + "remindReplenishment_Customer";
        remindReplenishment_Time_Customer = token + "remindReplenishment_Time_Customer";
        return new RemindReplenishmentFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_remind_all;
    }

    @Override
    public void initView() {
        listAll = (ListView) parentView.findViewById(R.id.list_remind_all);
    }

    /**
     * These keys are static so other classes can read them. newInstance sets them for the signed-in
     * token.
     */
    public static String remindReplenishment = "remindReplenishment";
    public static String remindReplenishment_Time = "remindReplenishment_Time";
    public static String remindReplenishment_Customer = "remindReplenishment_Customer";
    public static String remindReplenishment_Time_Customer = "remindReplenishment_Time_Customer";
    public static final int DIVIER_HOUR_TIME = 4;

    @Override
    public void initEvent() {
        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The point is cleared and saved before the summary update, because for data not
                // from the network the summary shows a count only while every item keeps its
                // point. The save passes an empty time and fromNet false, so the stored timestamp
                // stays as the last network load left it.
                remindAlls.get(position).setShowPoint(false);
                adapter.notifyDataSetChanged();
                saveResponse(GsonUtils.getGson().toJson(remindAlls), "", false);
                RemindActivity remindActivity = (RemindActivity) getActivity();
                remindActivity.updateALlFragment(remindAlls);
                ReplenishmentInfoActivity.actionStart(getActivity(), remindAlls.get(position));
            }
        });

    }


    @Override
    public void refreshing() {
        refreshFinish();
    }

    /**
     * Passes the items straight to the adapter's own updateList; the remindAlls field, which click
     * handling reads and saves, is left as it was.
     */
    public void updateList(List<RemindReplenishment.ContentBean.ItemsBean> remindAlls) {
        adapter.updateList(remindAlls);
    }

    @Override
    public void initValue() {
        adapter = new RemindTabAdapter(getActivity(), remindAlls);
        listAll.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private Callback.Cancelable requestCancelable;

    private void getRemind() {
        // The spinner is shown before the request starts, and the listener's onFinished turns it
        // off after success or failure.
        swipeRefreshLayout.setRefreshing(true);
        requestCancelable = XAPIServiceUtils.get(new XAPICanLogServerListener() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        resolveRemindRequest(result, true);
                    }

                    @Override
                    public void onFinished() {
                        refreshFinish();
                    }

                }, "api/Replenish/GetReplenishProduct", new HashMap<>());

    }

    /**
     * Only a succeeded response with non-null content replaces the list; otherwise the current
     * items stay and a debug message is logged. For example, success at time T stores the items
     * JSON under the list key and T as a string under the time key.
     */
    private void resolveRemindRequest(String result, boolean responseFromNet) {
        RemindReplenishment remind_Replenishment = GsonUtils.getGson().fromJson(result, RemindReplenishment.class);
        if (remind_Replenishment != null && remind_Replenishment.isIsSucceeded() && remind_Replenishment.getContent() != null) {
            remindAlls.clear();
            remindAlls.addAll(remind_Replenishment.getContent().getItems());
            // Only the item list is serialised, not the whole response, so the stored text is the
            // plain JSON array that resolveResponseFromSP reads back.
            saveResponse(GsonUtils.getGson().toJson(remind_Replenishment.getContent().getItems()), System.currentTimeMillis() + "", responseFromNet);
            adapter.notifyDataSetChanged();
        } else {
            Lg.e_debug("remind", "请求成功,数据失败");
        }

    }

    private void resolveResponseFromSP(String result) {
        Lg.e("test", "sp result:" + result);
        // The TypeToken gives Gson the generic list type, which a plain class literal cannot
        // express.
        List<RemindReplenishment.ContentBean.ItemsBean> list = GsonUtils.getGson().fromJson(result, new TypeToken<List<RemindReplenishment.ContentBean.ItemsBean>>() {
        }.getType());
        remindAlls.clear();
        remindAlls.addAll(list);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStoreSelect(Store store) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a request still in flight when the view is torn down.
        if (requestCancelable != null && !requestCancelable.isCancelled())
            requestCancelable.cancel();
    }

    /**
     * isUnderLine picks the customer keys or the default keys, and the same test picks both the
     * list key and the time key. millTime is written only when fromNet is true, so saves from a
     * tap leave the stored time alone.
     */
    public void saveResponse(String result, String millTime, boolean fromNet) {
        Lg.e("test", "sp save result:" + result);
        if (UserUtils.isUnderLine()) {
            SPUtils.put(getActivity(), remindReplenishment_Customer, result);
        } else {
            SPUtils.put(getActivity(), remindReplenishment, result);
        }
        if (fromNet) {
            if (UserUtils.isUnderLine()) {
                SPUtils.put(getActivity(), remindReplenishment_Time_Customer, millTime);
            } else {
                SPUtils.put(getActivity(), remindReplenishment_Time, millTime);
            }
        }
    }

}
