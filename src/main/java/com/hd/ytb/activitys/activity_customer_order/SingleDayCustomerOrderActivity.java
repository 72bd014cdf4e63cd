/*
 * Lists customers for a single day under a fixed header row in a HeaderRecyclerView. initValue
 * builds the header from the row layout, fills the adapter from a list built in code and installs
 * it; tapping a row shows its text in a short message. Pull-to-refresh ends the refresh indicator
 * after a delay without reloading anything, and store selection changes nothing on this screen.
 */
package com.hd.ytb.activitys.activity_customer_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeSideBarActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SingleDayCustomerOrderActivity extends SwipeSideBarActivity implements View.OnClickListener {
    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;
    private HeaderRecyclerView header_recycleview;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SingleDayCustomerOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_day_customer_order;
    }

    @Override
    public void refreshing() {
        // Ends the refresh indicator 2000 ms after the pull; the list itself is left as it is.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFinish();
            }
        }, 2000);
    }
    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        header_recycleview = (HeaderRecyclerView) findViewById(R.id.header_recycleview);

        // Only the back button is used here, so the select and search icons are hidden and their
        // onClick cases stay empty.
        image_title_select.setVisibility(View.GONE);
        image_title_serch.setVisibility(View.GONE);
        text_title.setText("单日客单");


    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);

    }

    @Override
    public void initValue() {

        initRecyclerViewData();
    }

    private void initRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        header_recycleview.setLayoutManager(linearLayoutManager);
        // The header reuses the row layout so its two labels line up with the row columns; false
        // keeps inflate from attaching it, since setHeaderView places it.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_order, header_recycleview, false);
        TextView txt_date = (TextView) headView.findViewById(R.id.txt_date);
        TextView txt_count = (TextView) headView.findViewById(R.id.txt_count);
        txt_date.setText("客户");
        txt_count.setText("客单金额");
        // Must be set before setAdapter below so the header is in place when rows are bound.
        header_recycleview.setHeaderView(headView);


        // Rows come from this list built in code; repeated names each get their own row.
        List<String> strings = new ArrayList<>();
        strings.add("涵义");
        strings.add("马天宇");
        strings.add("奇衡三");
        strings.add("奇衡三");
        strings.add("奇衡三");
        strings.add("奇衡三");
        strings.add("奇衡三");
        strings.add("奇衡三");

        // Each row uses the same layout as the header.
        CustomCommonAdapter<String> barAdapter = new CustomCommonAdapter<String>(mContext, R.layout.item_customer_order,strings) {
            @Override
            protected void convertView(ViewHolder holder, String s, int position) {
                // Only the date column is filled per row; the count column keeps whatever text the
                // layout defines.
                holder.setText(R.id.txt_date, s);
            }
        };
        barAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The clicked item's toString, here the customer name, is shown in a short debug
                // message.
                Tst.showShort_DEBUG(mContext,"点击内容:"+o.toString());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        header_recycleview.setAdapter(barAdapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                break;
            case R.id.image_title_serch:
                break;
        }
    }

    @Override
    public void onStoreSelect(Store store) {
    }
}
