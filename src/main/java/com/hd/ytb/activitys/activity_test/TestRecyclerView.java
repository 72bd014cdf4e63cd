/*
 * Shows a vertical list of twenty lines with a header view and a load-more footer, and appends
 * twenty more lines each time the list asks for more. The load-more listener adds no data itself.
 * It posts a message to the activity's Handler with a two-second delay, and handleMessage then
 * calls loadMore, which grows the list the adapter holds and asks the view's adapter to refresh.
 * The nested Item and Header classes are item view delegates that split rows by position: the
 * header goes at 0 and plain items go everywhere else.
 */
package com.hd.ytb.activitys.activity_test;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class TestRecyclerView extends BaseActivity {
    private CustomRecyclerView recycleview;
    CommonAdapter commonAdapter;
    List<String> list;
    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity, so
     * loadMore runs on that thread. Every message triggers a load, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadMore();
        }
    };

    /**
     * This counter only numbers the load-more rows and is separate from the 20 initial rows. The
     * first load adds "Hello LoadMore Position:0" to 19, and the second adds 20 to 39.
     */
    private int position = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_recycler_view;
    }

    @Override
    public void initView() {
        recycleview = (CustomRecyclerView) findViewById(R.id.recycleview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("Hello Position:" + i);
        }

        // The adapter holds the same list object that loadMore appends to, so new rows show up
        // without building a new adapter. Inside convert, the position parameter hides the
        // activity's position field.
        commonAdapter = new CommonAdapter<String>(this, R.layout.layout_item_test, list) {

            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.txt_item_title, s);
            }
        };
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_header_sale, recycleview, false);
        recycleview.setHeaderView(headView);
        recycleview.setLoadMoreViewLayout(R.layout.layout_loadmore);
        recycleview.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Tst.showShort_DEBUG(TestRecyclerView.this, "触发了加载更多监听");
                // Each request posts its own message, so two requests inside the two-second window
                // append forty lines.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
        recycleview.setAdapter(commonAdapter);

    }


    private void loadMore() {
        int end = position + 20;
        while (position < end) {
            list.add("Hello LoadMore Position:" + position);
            position++;
        }
        // The refresh goes through whatever adapter the view reports, rather than through
        // commonAdapter directly.
        recycleview.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {

    }


    /**
     * Item matches every position except 0 and binds the string into txt_item_title.
     */
    public static class Item implements ItemViewDelegate<String> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_item_test;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return position != 0;
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.txt_item_title, s);
        }
    }

    /**
     * Header matches position 0 only and uses the same header layout that initView inflates.
     */
    public static class Header implements ItemViewDelegate<String> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_header_sale;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return position == 0;
        }

        /**
         * Header binds nothing, so its row shows the layout exactly as inflated.
         */
        @Override
        public void convert(ViewHolder holder, String s, int position) {

        }
    }
}
