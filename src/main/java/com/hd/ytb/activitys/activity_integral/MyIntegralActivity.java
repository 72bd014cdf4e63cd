/*
 * Shows the user's points screen: a header, a link to the exchange records, a button to
 * IntegralIotteryActivity, and a vertical list of points records. initAdapterValue fills the list
 * with ten generated strings, and HightLightCommonAdapter binds them, with convertView writing
 * each string into the row's title view. onClick handles taps by view id.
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

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView image_title_back, img_right;
    private TextView text_product_title, text_title_right_txt, txt_exchange_recording, txt_go_2_exchange;
    private RecyclerView recyclerview;
    private HightLightCommonAdapter hightLightCommonAdapter;
    /**
     * Row data for the adapter; initAdapterValue appends to it.
     */
    private List<String> recordingList = new ArrayList<>();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, MyIntegralActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView()
    {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);

        txt_exchange_recording = (TextView) findViewById(R.id.txt_exchange_recording);
        img_right = (ImageView) findViewById(R.id.img_right);
        txt_go_2_exchange = (TextView) findViewById(R.id.txt_go_2_exchange);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        text_product_title.setText(R.string.my_integral);
    }

    @Override
    public void initEvent()
    {
        image_title_back.setOnClickListener(this);
        text_title_right_txt.setOnClickListener(this);

        txt_exchange_recording.setOnClickListener(this);
        img_right.setOnClickListener(this);
        txt_go_2_exchange.setOnClickListener(this);
    }

    @Override
    public void initValue()
    {
        initAdapter();
    }

    /**
     * Fills recordingList before the adapter is built over it and sets a vertical, non-reversed
     * LinearLayoutManager. It then attaches the adapter.
     */
    private void initAdapter(){
        initAdapterValue();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(linearLayoutManager);

        hightLightCommonAdapter = new HightLightCommonAdapter<String>(mContext,R.layout.item_integral_recording,recordingList) {
            @Override
            protected void convertView(ViewHolder holder, String s, int position) {
                // Each row shows one record string, for example 登录赠送积分3 at position 3.
                holder.setText(R.id.txt_integral_title,s);
            }
        };

        hightLightCommonAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {

            }

            // Returning false leaves long presses unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(hightLightCommonAdapter);

    }

    /**
     * Appends ten entries, 登录赠送积分0 to 登录赠送积分9, without clearing the list, so each further call
     * adds ten more.
     */
    private void initAdapterValue(){
        for(int i=0;i<10;i++){
            recordingList.add("登录赠送积分"+i);
        }
    }
    @Override
    public void onClick(View v)
    {
        // The right image and the exchange-record text both open ExchangeRecordingActivity. The
        // go-to-exchange text opens IntegralIotteryActivity, and the back image calls
        // onBackPressed. Other ids, including the right title text, do nothing.
        switch (v.getId())
        {
            case R.id.img_right:
            case R.id.txt_exchange_recording:
                ExchangeRecordingActivity.actionStart(mContext);
                break;
            case R.id.txt_go_2_exchange:
                IntegralIotteryActivity.actionStart(mContext);
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }
}
