/*
 * Shows a maintenance reminder list of four sample collection beans built locally, with no network
 * load; refresh only ends the spinner. Tapping any row opens MaintainActivity with 0 and marks
 * that row viewed, while the image button opens it with 1. Both the rows and the image are wired
 * in initEvent, so it must run after initView has found them.
 */
package com.hd.ytb.fragments.fragment_remind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_remind.MaintainActivity;
import com.hd.ytb.adapter.adapter_remind.RemindCollectionAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_remind.CollectionResponse;
import com.hd.ytb.bean.bean_remind.RemindAll;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.fragments.fragment_base.SwipeSideFragment;

import java.util.ArrayList;
import java.util.List;

public class RemindMaintainFragment extends SwipeSideFragment implements View.OnClickListener {

    private List<CollectionResponse.ContentBean> remindAlls;
    private RemindCollectionAdapter adapter;
    private ListView listAll;
    RemindAll all;
    private ImageView img_maintain;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_maintain;
    }

    @Override
    public void initView() {
        listAll = (ListView) parentView.findViewById(R.id.list_remind_all);
        img_maintain = (ImageView) parentView.findViewById(R.id.img_maintain);
    }

    @Override
    public void initEvent() {
        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same screen opens with argument 0 whatever row is tapped; the position only
                // picks which bean gets flagged as viewed.
                MaintainActivity.actionStart(getActivity(), 0);
                remindAlls.get(position).setViewFlag(true);
                adapter.notifyDataSetChanged();
            }
        });
        img_maintain.setOnClickListener(this);
    }

    @Override
    public void refreshing() {
        refreshFinish();
    }

    @Override
    public void initValue() {
        remindAlls = new ArrayList<>();
        // Builds four unviewed sample rows with company names suffixed 0 to 3, amount 22.00 and
        // balance type 0.
        for (int i = 0 ; i < 4 ; i++){
            CollectionResponse.ContentBean bean = new CollectionResponse.ContentBean();
            bean.setViewFlag(false);
            bean.setAmount(22.00);
            bean.setBalanceType(0);
            bean.setCompanyName("示范商行" + i);
            remindAlls.add(bean);
        }
        adapter = new RemindCollectionAdapter(getActivity(), remindAlls);
        listAll.setAdapter(adapter);

    }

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

    /**
     * Only the img_maintain id is handled; clicks from any other view fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_maintain:
                MaintainActivity.actionStart(getActivity(), 1);
                break;
        }
    }
}
