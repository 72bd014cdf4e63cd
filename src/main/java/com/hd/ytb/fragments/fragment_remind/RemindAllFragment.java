/*
 * Shows a fixed six-row summary of reminder kinds, built in initValue, where only the first row is
 * marked usable and updateList rewrites that row's text and count from replenishment items.
 * Tapping a usable row clears its count and asks the hosting activity to switch tabs, so the host
 * must be a RemindActivity for the cast to work. Pull-to-refresh loads nothing and only ends the
 * spinner.
 */
package com.hd.ytb.fragments.fragment_remind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_remind.RemindActivity;
import com.hd.ytb.adapter.adapter_remind.RemindAllAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_remind.RemindAll;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.fragments.fragment_base.SwipeSideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总提醒
 */
public class RemindAllFragment extends SwipeSideFragment {

    private List<RemindAll> remindAlls;
    private RemindAllAdapter adapter;
    private ListView listAll;
    /**
     * Set to the first row on each updateList call; it is read nowhere else in this class.
     */
    RemindAll all;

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
                // Rows built with the usable flag false ignore the tap; in initValue only the
                // first row gets true.
                RemindAll remindAll = remindAlls.get(position);
                if (remindAll.isOpen2Use()) {
                    remindAll.setCount(0);
                    adapter.notifyDataSetChanged();
                    RemindActivity remindActivity = (RemindActivity) getActivity();
                    // Offset by one, so row 0 opens tab 1 and the row order set in initValue
                    // decides which tab each row opens.
                    remindActivity.switchTab(position + 1);
                }
            }
        });
    }

    @Override
    public void refreshing() {
        refreshFinish();
    }

    @Override
    public void initValue() {
        // Every row starts with a zero count and its placeholder text until updateList changes the
        // first row.
        remindAlls = new ArrayList<>();
        RemindAll vo1 = new RemindAll("补货提醒", "暂无数据", 0, true);
        remindAlls.add(vo1);

        RemindAll vo2 = new RemindAll("库存提醒", "敬请期待", 0, false);
        remindAlls.add(vo2);

        RemindAll vo3 = new RemindAll("爆款提醒", "敬请期待", 0, false);
        remindAlls.add(vo3);

        RemindAll vo4 = new RemindAll("客户催收提醒", "敬请期待", 0, false);
        remindAlls.add(vo4);

        RemindAll vo5 = new RemindAll("黑马客户提醒", "敬请期待", 0, false);
        remindAlls.add(vo5);

        RemindAll vo6 = new RemindAll("客户维护提醒", "敬请期待", 0, false);
        remindAlls.add(vo6);

        adapter = new RemindAllAdapter(getActivity(), remindAlls);
        listAll.setAdapter(adapter);
    }

    /**
     * Needs initValue to have run, since it reads remindAlls and adapter. Cached items show a
     * count only while every item still has its point. For example, three cached items with one
     * already tapped give 0, while the same three from the network give 3.
     */
    public void updateList(List<RemindReplenishment.ContentBean.ItemsBean> remindAll, boolean isFromNet) {
        all = remindAlls.get(0);
        if (remindAll.size() == 0) {
            all.setCount(0);
            all.setContent(this.getResources().getString(R.string.now_no_data));
        } else {
            // Only the first item's product number is shown; with two or more items the extra
            // marker goes before the tab and the suggestion text.
            if (remindAll.size() > 1) {
                all.setContent(remindAll.get(0).getProductNumber() + "等"+"\t"+"建议补货");
            } else {
                all.setContent(remindAll.get(0).getProductNumber() + "\t"+"建议补货");
            }
            if (isFromNet) {
                all.setCount(remindAll.size());
            } else {
                if (isShowRedPoint(remindAll)) {
                    all.setCount(remindAll.size());
                } else {
                    all.setCount(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops at the first item whose point is cleared. An empty list returns true, but updateList
     * handles the empty case before calling this.
     */
    private boolean isShowRedPoint(List<RemindReplenishment.ContentBean.ItemsBean> remindAll) {
        for (RemindReplenishment.ContentBean.ItemsBean itemsBean : remindAll) {
            if (itemsBean.isShowPoint() == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStoreSelect(Store store) {
    }

}
