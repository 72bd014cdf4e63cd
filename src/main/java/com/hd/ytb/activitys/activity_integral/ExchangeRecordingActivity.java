/*
 * Lists exchange records in a vertical RecyclerView whose ten rows are titles built locally rather
 * than loaded. initValue builds the list, creates an adapter bound to it and attaches a click
 * listener, and a tap on any row opens ExchangeRecordingInfoActivity.
 */
package com.hd.ytb.activitys.activity_integral;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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

public class ExchangeRecordingActivity extends BaseActivity implements View.OnClickListener {


    private ImageView image_title_back;
    private TextView text_product_title;
    private RecyclerView recyclerview;
    /**
     * Filled by initAdapterValue and passed to the adapter by reference, so the rows shown are
     * exactly its contents.
     */
    private List<String> giftTitles = new ArrayList<>();
    private HightLightCommonAdapter exchangeRecordingAdapter;
    private TextView text_title_right_txt;

    public static void actionStart(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, ExchangeRecordingActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_recording;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        text_product_title.setText(R.string.exchange_recording);
        text_title_right_txt.setText(R.string.help);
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
        // The titles are added before the adapter is created so the first layout already has rows;
        // the list is never cleared, so each further call would append ten more.
        initAdapterValue();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        exchangeRecordingAdapter = new HightLightCommonAdapter<String>(mContext, R.layout.item_exchange_recording, giftTitles) {
            @Override
            protected void convertView(ViewHolder holder, String title, int position) {
                holder.setText(R.id.txt_gift_title, title);
            }


        };

        // data and position are ignored, so every row opens the same detail screen; returning
        // false from the long click leaves that event unconsumed.
        exchangeRecordingAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                ExchangeRecordingInfoActivity.actionStart(mContext);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(exchangeRecordingAdapter);
    }

    private void initAdapterValue() {
        for (int i = 1; i < 11; i++) {
            // Multiplication binds before string concatenation, so i = 3 adds "中国移动充值卡30元"; the
            // loop runs i = 1 to 10, giving amounts 10 to 100.
            giftTitles.add("中国移动充值卡" + i * 10 + "元");
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks on text_title_right_txt also arrive here but match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }


}
