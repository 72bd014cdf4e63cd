/*
 * Lets the user send a receipt form for an order that has not been sent yet. actionStartForResult
 * passes the unsent-order item and a request code; initValue loads the order detail, and
 * resolveUnsendDetail stores it in invoiceOrderDetail, fills invoiceOrderList for the adapter and
 * sets the header texts. Tapping the right title area sends the form through sendInvoiceReceipt,
 * built from that stored detail plus the typed note, and resolveSendInvoiceReceipt finishes with
 * RESULT_OK when the server's result code is 0. Going back returns RESULT_CANCELED.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_receipt.InvoiceOrderDetail;
import com.hd.ytb.bean.bean_receipt.ResultResponse;
import com.hd.ytb.bean.bean_receipt.UnsendOrder;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceReceiptSendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back; // 标题栏返回图标
    private RelativeLayout rlayout_right;
    private TextView text_title; // 标题栏中间文字

    /**
     * getUnsendDetail and sendInvoiceReceipt read its order id without a null check, so the
     * activity expects to be started through actionStartForResult with this extra.
     */
    private UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean unSendItemsBean;
    /**
     * Null until the first order-detail response arrives; it supplies the store, customer, total
     * and order number that sendInvoiceReceipt posts.
     */
    private InvoiceOrderDetail invoiceOrderDetail;

    private TextView txt_client_name;// 客户名称
    private TextView txt_shop_name; // 店铺名称
    private TextView txt_order_number; // 订单号
    private TextView txt_count; // 共多少单
    private EditText etxt_msg; // 说明
    private HeaderRecyclerView recycleview;

    private CustomCommonAdapter styleNumberAdapter;
    /**
     * Shared with styleNumberAdapter and refilled in place by resolveUnsendDetail.
     */
    private List<InvoiceOrderDetail.ContentBean.ItemsBean> invoiceOrderList = new ArrayList<>();

    private Callback.Cancelable requestCancelable;

    /**
     * The caller's onActivityResult receives this requestCode with RESULT_OK after a successful
     * send, or RESULT_CANCELED when the user goes back.
     */
    public static void actionStartForResult(Activity activity, UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean unSendItemsBean, int requestCode) {
        Intent intent = new Intent(activity, InvoiceReceiptSendActivity.class);
        intent.putExtra("unSendItemsBean", unSendItemsBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_receipt_send;
    }

    @Override
    public void initView() {
        // Null when the extra is missing.
        unSendItemsBean = (UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean) getIntent().getSerializableExtra("unSendItemsBean");

        image_title_back = (ImageView) findViewById(R.id.image_title_back); // 标题栏返回图标
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);  // 标题栏右边的父控件
        text_title = (TextView) findViewById(R.id.text_product_title);

        txt_client_name = (TextView) findViewById(R.id.txt_client_name);// 客户名称
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name); // 店铺名称
        txt_order_number = (TextView) findViewById(R.id.txt_order_number); // 订单号
        txt_count = (TextView) findViewById(R.id.txt_count); // 共多少单
        etxt_msg = (EditText) findViewById(R.id.etxt_msg); // 说明
        recycleview = (HeaderRecyclerView) findViewById(R.id.recycleview);
        initRecyclerViewAndAdapter();

        // 标题栏设置标题文字
        text_title.setText("发货单签收");
    }

    private void initRecyclerViewAndAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        // The header reuses the row layout so its two cells align with the rows below.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_order, recycleview, false);
        TextView txt_date_first_head = (TextView) headView.findViewById(R.id.txt_date);
        TextView txt_count_first_head = (TextView) headView.findViewById(R.id.txt_count);

        txt_date_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_count_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_date_first_head.setText(getString(R.string.receipt_style_number));
        txt_count_first_head.setText(getString(R.string.number));
        recycleview.setHeaderView(headView);

        initRecyclerAdapter();
    }

    private void initRecyclerAdapter() {
        styleNumberAdapter = new CustomCommonAdapter<InvoiceOrderDetail.ContentBean.ItemsBean>(mContext, R.layout.item_customer_order, invoiceOrderList) {
            @Override
            protected void convertView(ViewHolder holder, InvoiceOrderDetail.ContentBean.ItemsBean itemsBean, int position) {
                // Rows get the header text colour as well, so header and rows share one colour on
                // this screen.
                TextView txt_date = (TextView) holder.getView(R.id.txt_date);
                TextView txt_count = (TextView) holder.getView(R.id.txt_count);
                txt_date.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
                txt_count.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
                txt_date.setText(itemsBean.getItemNumber());
                txt_count.setText(NumberUtils.string3Dot(itemsBean.getNumber()));
            }
        };

        styleNumberAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                // A tap only redraws the list.
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                return false;
            }
        });
        recycleview.setAdapter(styleNumberAdapter);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        // rlayout_right acts as the send button; onClick routes it through the check on the loaded
        // detail.
        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Only the order detail is loaded here; the texts keep the layout's defaults until the
        // response arrives.
        getUnsendDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:  //点击TitleBar左边事件
                onBackPressed();
                break;
            case R.id.rlayout_right:
                // Sending needs the order detail. Before it arrives, or after a load that failed or
                // returned nothing, a tap only shows a toast.
                if (invoiceOrderDetail != null && invoiceOrderDetail.isIsSucceeded() && invoiceOrderDetail.getContent() != null) {
                    sendInvoiceReceipt();
                } else {
                    Tst.showShort(mContext, "数据获取失败,无法发起发货单");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the caller receives an explicit cancel rather than no
        // result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * 获取订货单中的款号列表
     */
    private void getUnsendDetail() {
        Map<String, Object> map = new HashMap<>();
        // OrderId and OrderNo come from the intent item; OrderType is sent as an empty string.
        map.put("OrderId", unSendItemsBean.getOrderId());
        map.put("OrderNo", unSendItemsBean.getOrderNo());
        map.put("OrderType", "");
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveUnsendDetail(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
            }
        }, "api/ReceiptForm/GetOrderDetail", map);
    }

    /**
     * 解析获取款号列表
     *
     * @param data
     */
    private void resolveUnsendDetail(String data) {
        // Stored whatever the outcome. onClick checks the success flag and that the object and its
        // content exist.
        invoiceOrderDetail = GsonUtils.getGson().fromJson(data, InvoiceOrderDetail.class);
        // Rows and texts are filled only when items are present too, while onClick checks only the
        // detail and its content before allowing a send.
        if (invoiceOrderDetail != null && invoiceOrderDetail.isIsSucceeded() && invoiceOrderDetail.getContent() != null &&
                invoiceOrderDetail.getContent().getItems() != null) {
            invoiceOrderList.clear();
            invoiceOrderList.addAll(invoiceOrderDetail.getContent().getItems());
            recycleview.getAdapter().notifyDataSetChanged();

            txt_client_name.setText(invoiceOrderDetail.getContent().getCustomerCorp());
            txt_shop_name.setText(invoiceOrderDetail.getContent().getStoreName());
            txt_order_number.setText(invoiceOrderDetail.getContent().getOrderNo());
            // The count shows the detail's total, the same value sendInvoiceReceipt posts as Num.
            txt_count.setText(NumberUtils.string3Dot(invoiceOrderDetail.getContent().getTotal()));
        }
    }

    /**
     * 发起发货单
     */
    private void sendInvoiceReceipt() {
        // Dismissed in onFinished when the request ends.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("SupplierCorp", "");
        map.put("StoreId", invoiceOrderDetail.getContent().getStoreId());
        map.put("CustomerId", invoiceOrderDetail.getContent().getCustomerId());
        map.put("StoreName", invoiceOrderDetail.getContent().getStoreName());
        map.put("CustomerCorpId", invoiceOrderDetail.getContent().getCustomerCorpId());
        map.put("CustomerCorp", invoiceOrderDetail.getContent().getCustomerCorp());
        // ReceiptType is fixed at 0, while SupplierCorp, Amount, Status, Pic and both dates go out
        // as empty strings.
        map.put("ReceiptType", 0);
        map.put("Num", invoiceOrderDetail.getContent().getTotal());
        map.put("Amount", "");
        map.put("Status", "");
        // OrderId comes from the intent item, while OrderNo comes from the loaded detail.
        map.put("OrderId", unSendItemsBean.getOrderId());
        map.put("OrderNo", invoiceOrderDetail.getContent().getOrderNo());
        // The note typed by the user; an empty field sends an empty string.
        map.put("Desc", etxt_msg.getText().toString());
        map.put("Pic", "");
        map.put("BeginDate", "");
        map.put("EndDate", "");
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSendInvoiceReceipt(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/AddReceiptForm", map);
    }

    /**
     * 解析发起发货单
     *
     * @param data
     */
    private void resolveSendInvoiceReceipt(String data) {
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(data, ResultResponse.class);
        // A null, unsuccessful or content-less response shows no message and leaves the screen
        // open.
        if (resultResponse != null && resultResponse.isIsSucceeded() && resultResponse.getContent() != null) {
            // Result code 0 means the form was sent: the caller gets RESULT_OK and the screen
            // closes; any other code shows a retry toast and keeps the form open for another tap.
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(mContext, "发货单发送成功");
                setResult(RESULT_OK);
                finish();
            } else {
                Tst.showShort(mContext, "发货单发送失败,请重试");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest request, the send once one has started, so its response is not
        // handled after the screen is gone.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }
}
