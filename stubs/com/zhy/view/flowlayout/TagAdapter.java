// Stand-in for the flowlayout library (no registry serves it): makes the tag views of a
// TagFlowLayout from a list and keeps which tags are selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    final Set<Integer> mSelectedPositions = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tag views of the layout that shows this adapter. */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.showTags();
        }
    }

    public void setSelectedList(int... positions) {
        mSelectedPositions.clear();
        for (int position : positions) {
            mSelectedPositions.add(position);
        }
        if (mLayout != null) {
            mLayout.showSelection();
        }
    }
}
