/*
 * Lists rows from BaseTestAdapter in a swipe-menu list view and answers the menu buttons with
 * toasts. initView attaches the menu click listener, and initValue creates the adapter and sets it
 * on the same list view. The data is never changed, so a row stays in the list even after its
 * delete button is pressed.
 */
package com.hd.ytb.activitys.activity_test;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_test.BaseTestAdapter;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomSwipeMenuListView;

public class TestSwipeListView extends BaseActivity {


    private CustomSwipeMenuListView listView;
    private BaseTestAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_swipe_listview_test;
    }

    @Override
    public void initView() {
        listView = (CustomSwipeMenuListView) findViewById(R.id.listView);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the button pressed in the swiped row's menu: 0 shows a click message
                // and 1 shows a delete message, both with the row position. Any other index is
                // ignored.
                switch (index) {
                    case 0:
                        Tst.showShort(TestSwipeListView.this, "点击第" + position + "个");
                        break;
                    case 1:
                        Tst.showShort(TestSwipeListView.this, "删除第" + position + "个");
                        break;
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {

        adapter = new BaseTestAdapter(this);
        listView.setAdapter(adapter);
    }
}
