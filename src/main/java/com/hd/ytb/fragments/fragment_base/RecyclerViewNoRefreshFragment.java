/*
 * Base for fragments that show a plain vertical RecyclerView from a fixed layout, with no
 * pull-to-refresh. Subclasses supply the adapter and the initEvent and initValue hooks.
 */
package com.hd.ytb.fragments.fragment_base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hd.ytb.R;

public abstract class RecyclerViewNoRefreshFragment extends BaseFragment {
    public RecyclerView recycleview;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_no_refresh;
    }


    /**
     * Subclasses that override this should call super first, so recycleview is found and given its
     * layout manager before they use it.
     */
    @Override
    public void initView() {
        recycleview = (RecyclerView) parentView.findViewById(R.id.recycleview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
    }
}
