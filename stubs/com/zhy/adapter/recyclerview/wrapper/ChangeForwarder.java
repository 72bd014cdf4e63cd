// Stand-in for the base-rvadapter library (no registry serves it): passes any change of a wrapped
// adapter on to its wrapper as a full refresh.
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;

class ChangeForwarder extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter wrapper;

    ChangeForwarder(RecyclerView.Adapter wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
