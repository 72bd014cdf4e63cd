/*
 * Shows sixteen text tags in a four-column grid that the user can reorder by dragging. The
 * activity passes itself to the adapter as the drag-start listener. When the adapter reports that
 * a drag has started, the activity hands that view holder to the ItemTouchHelper held by the
 * DragRecyclerView.
 */
package com.hd.ytb.activitys.activity_test;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.customclass.DragRecyclerListAdapter;
import com.hd.ytb.customclass.drag_helper.OnStartDragListener;
import com.hd.ytb.views.DragRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestDragActivity extends BaseActivity implements OnStartDragListener {

    private DragRecyclerView recyclerview;
    private List<String> titles = new ArrayList<>();
    private DragRecyclerListAdapter dragRecyclerListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_drag;
    }

    @Override
    public void initView() {
        recyclerview = (DragRecyclerView) findViewById(R.id.recyclerview);
        // Four columns with the sixteen items added below give four full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerview.setLayoutManager(gridLayoutManager);
        for (int i = 0; i < 16; i++) {
            titles.add("P:" + i);
        }
        dragRecyclerListAdapter = new DragRecyclerListAdapter<String>(mContext, R.layout.item_txt_tag, titles, this) {
            @Override
            public void convertView(DragItemViewHolder holder, int position) {
                // The cast assumes the root view of item_txt_tag is a TextView. The text is read
                // from titles, which is the same list object that was given to the adapter.
                TextView textView = (TextView) holder.getItemView();
                textView.setText(titles.get(position));
            }
        };
        recyclerview.setAdapter(dragRecyclerListAdapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
    }


    /**
     * This is reached through the listener passed to the adapter, and recyclerview must already be
     * set by initView.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        //调用DargRecylerView-->ItemTouchHelper的startDrag方法，把viewHolder传进去
        recyclerview.getmItemTouchHelper().startDrag(viewHolder);
    }

}
