/*
 * Shows a two-column grid of gift titles built locally, ten in all. initValue fills the list, then
 * creates the adapter bound to it and attaches a click listener, and tapping any cell opens
 * IntegralExchangeInfoActivity.
 */
package com.hd.ytb.activitys.activity_integral;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralIotteryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private TextView text_product_title;
    private RecyclerView recyclerview;
    /**
     * Passed to the adapter by reference; the cells shown are exactly its contents.
     */
    private List<String> giftList = new ArrayList<>();
    private HightLightCommonAdapter hightLightCommonAdapter;
    /**
     * Number of columns in the grid, so the ten titles fill five rows.
     */
    public static final int GRID_SPAN = 2;
    private TextView text_title_right_txt;

    public static void actionStart(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, IntegralIotteryActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_integral_iottery;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        text_product_title.setText(R.string.integral_iottery);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        text_title_right_txt.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        initAdapter();
    }

    private void initAdapter() {
        // Titles are added before the adapter is built; the list is never cleared, so a second
        // call would append ten more.
        initAdapterValue();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, GRID_SPAN);
        recyclerview.setLayoutManager(gridLayoutManager);
        hightLightCommonAdapter = new HightLightCommonAdapter<String>(mContext, R.layout.item_integral_iottery, giftList) {
            @Override
            protected void convertView(ViewHolder holder, String title, int position) {
                holder.setText(R.id.txt_gift_title, title);
            }


        };

        // The tapped item and its position are ignored, so every cell opens the same gift screen;
        // the long click returns false and is not consumed.
        hightLightCommonAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                IntegralExchangeInfoActivity.actionStart(mContext);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(hightLightCommonAdapter);
    }

    private void initAdapterValue() {
        for (int i = 1; i < 11; i++) {
            // i runs from 1 to 10 and i * 10 is computed before concatenation, so i = 5 adds
            // "中国移动充值卡50元".
            giftList.add("中国移动充值卡" + i * 10 + "元");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back image has a case; clicks on text_title_right_txt reach here and are
        // ignored.
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

}
