/*
 * Shows the account's SMS usage history together with the remaining message balance. initValue
 * builds a list adapter over tradeHistoryList, wraps it with a header row, and then posts to
 * "api/Messages/GetTradeHistory". On success the list is refilled in place and the balance line is
 * rebuilt and recoloured by setBalanceTextColor. The recharge link opens SmsRechargeActivity for a
 * result, and any return from it requests the history again.
 */
package com.hd.ytb.activitys.activity_sms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_sms.GetTradeHistory;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消费历史
 */
public class SmsHistroyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the recharge screen; onActivityResult refreshes on it whatever the
     * resultCode is.
     */
    public static final int REQUEST_CODE_RECHARGE = 0;

    private ImageView image_title_back;
    private TextView text_product_title;
    private RecyclerView recyclerview;

    private CustomCommonAdapter newsAdapter;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SmsHistroyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_histroy;
    }

    private RelativeLayout rlayout_titlebar;


    @Override
    public void initView() {
        rlayout_titlebar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        txt_sms = (TextView) findViewById(R.id.txt_sms);
        txt_sms_recharge = (TextView) findViewById(R.id.txt_sms_recharge);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        text_product_title.setText(R.string.account_histroy);
        text_title_right_txt.setVisibility(View.GONE);

        // Recolours the layout's initial balance text. That text must contain both "信" and "条",
        // because setBalanceTextColor places the span between them.
        setBalanceTextColor(txt_sms.getText().toString());



        if (UserUtils.isUnderLine()) {
            rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }

    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        txt_sms_recharge.setOnClickListener(this);
    }



    @Override
    public void initValue() {
        initHistroyAdapter();
        getTradeHistory();
    }

    private void initHistroyAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list object, so onSuccess must clear and add to
        // tradeHistoryList rather than assign a new list, or the rows would stop updating.
        newsAdapter = new CustomCommonAdapter<GetTradeHistory.ContentBean.ItemsBean>(mContext, R.layout.item_sms_histroy, tradeHistoryList) {
            @Override
            protected void convertView(ViewHolder holder, GetTradeHistory.ContentBean.ItemsBean itemsBean, int position) {
                holder.setText(R.id.txt_title, itemsBean.getRecord());
                holder.setText(R.id.txt_date, DateUtils.getStringYMDWithLine(itemsBean.getCreateTime()));
                // Appending "" turns the numeric count into the String that setText takes.
                String count = itemsBean.getCount() + "";
                holder.setText(R.id.txt_sms_count, count);
                holder.setText(R.id.txt_name, itemsBean.getEmployeeName());
            }
        };

        newsAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        // The wrapper adds the header row above the items; the item listener stays on the inner
        // newsAdapter.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(newsAdapter);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_sms_histroy_title, recyclerview, false);
        headerAndFooterWrapper.addHeaderView(headerView);

        // The RecyclerView's adapter is the wrapper, which is why onSuccess notifies via
        // getAdapter() instead of newsAdapter.
        recyclerview.setAdapter(headerAndFooterWrapper);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_sms_recharge:
                SmsRechargeActivity.actionStartForResult(mContext, REQUEST_CODE_RECHARGE);
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads even when recharge was cancelled, so the balance and list always reflect the
            // server after returning.
            case REQUEST_CODE_RECHARGE:
                getTradeHistory();
                break;
        }
    }

    /**
     * Initialised at construction, so it already exists when initHistroyAdapter hands it to the
     * adapter.
     */
    private List<GetTradeHistory.ContentBean.ItemsBean> tradeHistoryList = new ArrayList<>();
    private TextView txt_sms;
    private TextView txt_sms_recharge;
    private TextView text_title_right_txt;

    /**获取消费历史*/
    private void getTradeHistory() {
        // The progress dialog stays up until onFinished dismisses it, which happens after the
        // request completes.
        DialogUtil.showProgressDialog(mContext);
        HashMap<String, Object> hashMap = new HashMap<>();
        // The request body is an empty map; the server chooses which history to return.
        XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                GetTradeHistory getTradeHistory = GsonUtils.getGson().fromJson(result, GetTradeHistory.class);
                // A null parse result or isSucceeded false leaves the current list and balance
                // untouched and only logs.
                if (getTradeHistory != null && getTradeHistory.isIsSucceeded()) {
                    tradeHistoryList.clear();
                    // With no content the list ends up empty after the clear, and the balance
                    // falls back to "可用短信 0 条" below.
                    if (getTradeHistory.getContent() != null) {
                        tradeHistoryList.addAll(getTradeHistory.getContent().getItems());
                    }
                    recyclerview.getAdapter().notifyDataSetChanged();

                    //设置短信条数
                    String title;
                    if (getTradeHistory.getContent() != null) {
                        // A balance of 25 gives "可用短信 25 条", which setBalanceTextColor then
                        // colours.
                        title = "可用短信 "+getTradeHistory.getContent().getBalance()+ " 条";
                    } else {
                        title = "可用短信 0 条";
                    }
                    setBalanceTextColor(title);
                } else {
                    Lg.e_debug("getTradeHistory", "getTradeHistory 获取消耗列表失败");
                }
            }


            @Override
            public void onError(String result) {
                // Errors only go to the base listener; the list and balance keep their previous
                // values.
                super.onError(result);
            }

        }, "api/Messages/GetTradeHistory", hashMap);
    }


    /**
     * 设置或是改变字体的样式
     *
     * @param text
     */
    private void setBalanceTextColor(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The span runs from just after "信" up to, but not including, "条". For "可用短信 25 条", start
        // is 4 and end is 8, so " 25 " is coloured brown. If "条" is absent, end would be -1 and
        // setSpan would reject the range.
        int start = text.indexOf("信") + 1;
        int end = text.indexOf("条");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.brown)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_sms.setText(spannableString);
    }
}
