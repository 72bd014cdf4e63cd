/*
 * Shows one statement order: the summary figures and the footer totals come from the
 * StatementOrderItemsBean passed in the launching Intent, and the line items are fetched from the
 * server. actionStart stores the bean under the same key that initView reads back. initView binds
 * the views and builds the adapter, the column-title header and the totals footer. initValue then
 * fills the summary, which needs the footer views that initView created, and starts the request.
 * resolveOrderInfo parses the response into orderInfoList, the list the adapter holds, and
 * onDestroy cancels a request that is still pending.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_receipt.StatementOrderDetail;
import com.hd.ytb.bean.bean_receipt.StatementOrderItemsBean;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;

    private TextView txt_count;
    private TextView txt_other_monery;
    private TextView txt_monery;
    private TextView txt_this_order_monery;
    private HeaderRecyclerView recycleview;

    /**
     * Backing list shared with infoAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    private List<StatementOrderDetail.ContentBean.ItemsBean> orderInfoList = new ArrayList<>();
    private CustomCommonAdapter infoAdapter;

    private StatementOrderItemsBean statementOrderItemsBean;
    /**
     * Handle for the single order-detail request, kept so onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;

    private View headerView;
    private TextView txt_item_one_header;
    private TextView txt_item_two_header;
    private TextView txt_item_three_header;
    private TextView txt_item_four_header;


    private View footerView;
    private TextView txt_item_one_footer;
    private TextView txt_item_two_footer;
    private TextView txt_item_three_footer;
    private TextView txt_item_four_footer;

    public static void actionStart(Activity activity, StatementOrderItemsBean statementOrderItemsBean){
        Intent intent = new Intent(activity, OrderInfoActivity.class);
        // The extra key must match the one initView reads, and the bean travels as a Serializable.
        intent.putExtra("statementOrderItemsBean", statementOrderItemsBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView() {
        // Null if the activity is started without the extra; initValue then leaves every summary
        // field blank and makes no request.
        statementOrderItemsBean = (StatementOrderItemsBean) getIntent().getSerializableExtra("statementOrderItemsBean");
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);

        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_other_monery = (TextView) findViewById(R.id.txt_other_monery);
        txt_monery = (TextView) findViewById(R.id.txt_monery);
        txt_this_order_monery = (TextView) findViewById(R.id.txt_this_order_monery);
        recycleview = (HeaderRecyclerView) findViewById(R.id.recyclerview);

        image_title_select.setVisibility(View.GONE);
        image_title_serch.setVisibility(View.GONE);
        text_title.setText(R.string.receipt_order_info);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        initAdapter();
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
    }

    private void initAdapter() {
        // Each row shows the item number, unit price, quantity and subtotal in the four text views
        // of item_order_info.
        infoAdapter = new CustomCommonAdapter<StatementOrderDetail.ContentBean.ItemsBean>(mContext, R.layout.item_order_info, orderInfoList) {

            @Override
            protected void convertView(ViewHolder holder, StatementOrderDetail.ContentBean.ItemsBean itemsBean, int position) {
                holder.setText(R.id.txt_item_one, itemsBean.getItemNumber());
                holder.setText(R.id.txt_item_two, NumberUtils.string3Dot(itemsBean.getPrice()));
                holder.setText(R.id.txt_item_three, NumberUtils.string3Dot(itemsBean.getNumber()));
                holder.setText(R.id.txt_item_four, NumberUtils.string3Dot(itemsBean.getSubTotal()));
            }
        };

        // A tap only refreshes the list, and a long press returns false, leaving it unhandled.
        infoAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        initHeaderAndFooter();
    }


    /**
     * Header and footer inflate the same row layout as the items, so their four columns line up
     * with the data columns; the header holds the column titles and the footer holds the totals
     * row.
     */
    private void initHeaderAndFooter() {
        //标题栏
        headerView = LayoutInflater.from(mContext).inflate(R.layout.item_order_info, null);
        txt_item_one_header = (TextView) headerView.findViewById(R.id.txt_item_one);
        txt_item_two_header = (TextView) headerView.findViewById(R.id.txt_item_two);
        txt_item_three_header = (TextView) headerView.findViewById(R.id.txt_item_three);
        txt_item_four_header = (TextView) headerView.findViewById(R.id.txt_item_four);

        //构建脚布局
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_order_info, null);
        txt_item_one_footer = (TextView) footerView.findViewById(R.id.txt_item_one);
        txt_item_two_footer = (TextView) footerView.findViewById(R.id.txt_item_two);
        txt_item_three_footer = (TextView) footerView.findViewById(R.id.txt_item_three);
        txt_item_four_footer = (TextView) footerView.findViewById(R.id.txt_item_four);


        txt_item_one_header.setText("款号");
        txt_item_two_header.setText("单价");
        txt_item_three_header.setText("数量");
        txt_item_four_header.setText("小计");

        txt_item_one_footer.setText("合计");
        // The price column has no total, so it shows a dash; the quantity and amount cells stay
        // empty until initValue fills them.
        txt_item_two_footer.setText("--");


        //把头布局设置给Recy
        recycleview.setHeaderView(headerView);
        // The header is set before the adapter, and the footer is added afterwards through the
        // wrapper the recycler view exposes.
        recycleview.setAdapter(infoAdapter);
        recycleview.getHeaderAndFooterWrapper().addFootView(footerView);
    }

    @Override
    public void initValue() {
        if (statementOrderItemsBean != null) {
            String count = NumberUtils.string3Dot(statementOrderItemsBean.getNum()) + getString(R.string.receipt_goods_item);
            txt_count.setText(count);
            String monery = getResources().getString(R.string.rmb_char) + NumberUtils.string3Dot(statementOrderItemsBean.getAmount());
            txt_monery.setText(monery);
            String other_monery = getResources().getString(R.string.rmb_char) + NumberUtils.string3Dot(statementOrderItemsBean.getOtherFee());
            txt_other_monery.setText(other_monery);
            String order_monery = getResources().getString(R.string.rmb_char) + NumberUtils.string3Dot(statementOrderItemsBean.getOrderAmount());
            txt_this_order_monery.setText(order_monery);
            // Footer totals come from the bean's own Num and Amount, not from summing the fetched
            // rows, so they show even if the request fails; a bean with num 12 shows the
            // string3Dot form of 12 under the quantity column.
            txt_item_three_footer.setText(NumberUtils.string3Dot(statementOrderItemsBean.getNum()));
            txt_item_four_footer.setText(NumberUtils.string3Dot(statementOrderItemsBean.getAmount()));
            //请求网络获取详细列表
            getOrderInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its callbacks do not update this finished screen.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    /**
     * 获取所有列表
     */
    private void getOrderInfo() {
        // The progress dialog is closed in onFinished, not in onSuccess or onError.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // Order id and order number identify the order; the null checks send empty strings, though
        // initValue only calls this method when a bean is present. OrderType is always sent empty.
        map.put("OrderId", statementOrderItemsBean == null ? "" : statementOrderItemsBean.getOrderId());
        map.put("OrderNo", statementOrderItemsBean == null ? "" : statementOrderItemsBean.getOrderNo());
        map.put("OrderType", "");
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveOrderInfo(result);
            }

            @Override
            public void onError(String result) {
                // Errors go only to the base listener, and the list is left as it was.
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetStatementOrderDetail", map);
    }

    /**
     * 解析所有列表json
     *
     * @param data
     */
    private void resolveOrderInfo(String data) {
        // Rows are replaced only when parsing yields an object flagged as succeeded and carrying
        // content; otherwise the previous rows stay.
        StatementOrderDetail statementOrderDetail = GsonUtils.getGson().fromJson(data, StatementOrderDetail.class);
        if (statementOrderDetail != null && statementOrderDetail.isIsSucceeded() && statementOrderDetail.getContent() != null) {
            orderInfoList.clear();
            orderInfoList.addAll(statementOrderDetail.getContent().getItems());
            // Notifies the adapter the recycler view holds, not infoAdapter directly.
            recycleview.getAdapter().notifyDataSetChanged();
        }
    }
}
