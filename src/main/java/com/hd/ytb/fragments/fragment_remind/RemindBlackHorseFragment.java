/*
 * Sets a vertical RecyclerView over a string list that this class never fills, with an adapter
 * whose convert binds nothing. As written, initValue ends by showing the empty-data view with its
 * message.
 */
package com.hd.ytb.fragments.fragment_remind;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hd.ytb.R;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RemindBlackHorseFragment extends BaseFragment {

    private RecyclerView recyclerview;
    /**
     * Created at declaration, so the null check in initValue never trips and only the size test
     * matters.
     */
    private List<String> list = new ArrayList<>();

    private CommonAdapter<String> adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_remind_black_horse;
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) parentView.findViewById(R.id.recyclerview);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initValue() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Each row inflates item_active, and convert leaves the view as inflated.
        adapter = new CommonAdapter<String>(getActivity(), R.layout.item_active, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

            }
        };
        recyclerview.setAdapter(adapter);
        if (list == null || list.size() == 0) {
            showNullDataView(true, "暂无提醒数据", 0);
        }
    }

}
