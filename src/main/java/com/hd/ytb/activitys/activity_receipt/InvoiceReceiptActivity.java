/*
 * Shows one receipt form for a delivery note, first from the list item passed in the intent and
 * then from the server's detail. actionStart puts the item in the intent extra, initView reads it
 * back and binds the views, and initValue fills the header from that item before calling
 * getReceiptContent. A successful detail response overwrites the same views in
 * resolveReceiptContent, which then chains getUnsendDetail to load the order's style numbers into
 * invoiceOrderList, the list the adapter renders. Each request replaces requestCancelable, and
 * onDestroy cancels whichever request it holds at that moment.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_receipt.InvoiceOrderDetail;
import com.hd.ytb.bean.bean_receipt.ReceiptBean;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.HeaderRecyclerView;
import com.hd.ytb.views.SealView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceReceiptActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back; // 标题栏返回图标
    private RelativeLayout rlayout_right;
    private TextView text_title_right_txt;
    private ImageView image_title_icon;
    private TextView text_title;

    /**
     * List item received through the intent; null when the activity is started without the extra,
     * which initValue and getReceiptContent both check for.
     */
    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;
    /**
     * Assigned on every parse, even one that reports failure; getUnsendDetail reads its content,
     * which works because it is only called from inside resolveReceiptContent's success check.
     */
    private ReceiptFormDetail receiptFormDetail;

    private TextView txt_client_name;// 客户名称
    private TextView txt_receipt_state; // 签收状态
    private ImageView img_receipt_state; // 签收状态图片
    private TextView txt_shop_name; // 店铺名称
    private TextView txt_order_number; // 订单号
    private TextView txt_count; // 总单量
    private TextView txt_date; // 时间
    private RelativeLayout rlayout_msg; // 说明的父控件
    private TextView txt_msg; // 说明
    private RelativeLayout rlayout_rejected; // 拒签原因的父控件
    private TextView txt_recejt_reason; // 拒签原因
    private SealView sealview_main; // 印章view
    private HeaderRecyclerView recycleview;

    private CustomCommonAdapter styleNumberAdapter;
    /**
     * Backing list shared with styleNumberAdapter; it is only cleared and refilled in place, never
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<InvoiceOrderDetail.ContentBean.ItemsBean> invoiceOrderList = new ArrayList<>();

    /**
     * Reassigned by each request, so once getUnsendDetail starts it refers to the order-detail
     * request rather than the receipt-detail one.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * Passes the list item as a Serializable extra under the key "receiptItemsBean", the same key
     * initView reads back.
     */
    public static void actionStart(Activity activity, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean) {
        Intent intent = new Intent(activity, InvoiceReceiptActivity.class);
        intent.putExtra("receiptItemsBean", receiptItemsBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_receipt;
    }

    @Override
    public void initView() {
        // Cast back from the extra; stays null when the extra is missing.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");

        image_title_back = (ImageView) findViewById(R.id.image_title_back); // 标题栏返回图标
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);  // 标题栏右边的父控件
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title = (TextView) findViewById(R.id.text_product_title);

        txt_client_name = (TextView) findViewById(R.id.txt_client_name);// 客户名称
        txt_receipt_state = (TextView) findViewById(R.id.txt_receipt_state); // 签收状态
        img_receipt_state = (ImageView) findViewById(R.id.img_receipt_state); // 签收状态
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name); // 店铺名称
        txt_order_number = (TextView) findViewById(R.id.txt_order_number); // 订单号
        txt_count = (TextView) findViewById(R.id.txt_count); // 总单量
        txt_date = (TextView) findViewById(R.id.txt_date); // 时间
        rlayout_msg = (RelativeLayout) findViewById(R.id.rlayout_msg); // 说明的父控件
        txt_msg = (TextView) findViewById(R.id.txt_msg); // 说明
        rlayout_rejected = (RelativeLayout) findViewById(R.id.rlayout_rejected); // 拒签原因的父控件
        txt_recejt_reason = (TextView) findViewById(R.id.txt_recejt_reason); // 拒签原因
        sealview_main = (SealView) findViewById(R.id.sealview_main);   // 印章view
        recycleview = (HeaderRecyclerView) findViewById(R.id.recycleview);
        // Must run after recycleview is found, because it attaches the layout manager, header and
        // adapter to that view.
        initRecyclerViewAndAdapter();

        // 标题栏设置编辑文字
        text_title_right_txt.setText(R.string.edit);
        image_title_icon.setImageResource(R.drawable.icon_write_paint);
        // The edit entry gets its text and icon but is hidden; onClick also has no case for
        // rlayout_right, so a tap on it would do nothing.
        rlayout_right.setVisibility(View.GONE);
        text_title.setText(R.string.invoice_receipt_title);
    }

    private void initRecyclerViewAndAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        // The header reuses the row layout, so its two cells line up with the rows; they are
        // relabelled as column titles and given the header colour.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_order, recycleview, false);
        TextView txt_date_first_head = (TextView) headView.findViewById(R.id.txt_date);
        TextView txt_count_first_head = (TextView) headView.findViewById(R.id.txt_count);

        txt_date_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_count_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_date_first_head.setText(R.string.receipt_style_number);
        txt_count_first_head.setText(R.string.number);
        recycleview.setHeaderView(headView);

        initRecyclerAdapter();
    }

    private void initRecyclerAdapter() {
        // The adapter holds invoiceOrderList by reference, so a later clear and addAll followed by
        // notifyDataSetChanged is enough to refresh the rows.
        styleNumberAdapter = new CustomCommonAdapter<InvoiceOrderDetail.ContentBean.ItemsBean>(mContext, R.layout.item_customer_order, invoiceOrderList) {
            @Override
            protected void convertView(ViewHolder holder, InvoiceOrderDetail.ContentBean.ItemsBean itemsBean, int position) {
                // First column shows the style number, second the quantity passed through
                // NumberUtils.string3Dot.
                holder.setText(R.id.txt_date, itemsBean.getItemNumber());
                holder.setText(R.id.txt_count, NumberUtils.string3Dot(itemsBean.getNumber()));
            }
        };

        styleNumberAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                // A tap only redraws the list; no item state is changed.
                recycleview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                // Reports the long press as not handled.
                return false;
            }
        });
        recycleview.setAdapter(styleNumberAdapter);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Fills the header from the list item at once so the screen shows data while the detail
        // request runs; resolveReceiptContent later overwrites the same views.
        if (receiptItemsBean != null) {
            txt_client_name.setText(receiptItemsBean.getCustomerCorp());
            txt_count.setText(NumberUtils.string3Dot(receiptItemsBean.getNum()));
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            // Hidden by default. resolveReceiptContent sets the reason text and updates this
            // visibility from the server's status.
            rlayout_rejected.setVisibility(View.GONE);

            // Status 1 gets the receipted icon, gray text and seal type 0; status 2 gets the
            // rejected icon, accent text, the reason row and seal type 2; any other value gets the
            // not-receipted look and no seal call.
            if (receiptItemsBean.getStatus() == 1) {
                // 已签收
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            } else if (receiptItemsBean.getStatus() == 2) {
                // 已拒签
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // The reason row becomes visible here, but txt_recejt_reason is only filled once
                // the server detail arrives.
                rlayout_rejected.setVisibility(View.VISIBLE);
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            } else {
                // 未签收
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
            }
        }

        // Runs even when receiptItemsBean is null, in which case only the detail response fills
        // the screen.
        getReceiptContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:  //点击TitleBar左边事件
                onBackPressed();
                break;
        }
    }

    /**
     * 获取发货单签收详情
     */
    private void getReceiptContent() {
        // The progress dialog covers only this request: its onFinished dismisses it, while the
        // follow-up request in getUnsendDetail runs without a dialog.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // A missing list item sends an empty Id instead of dereferencing null.
        map.put("Id", receiptItemsBean == null ? "" : receiptItemsBean.getId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                // Only the base listener's handling runs, so the screen keeps whatever initValue
                // showed.
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    /**
     * 解析发货单签收详情
     *
     * @param data
     */
    private void resolveReceiptContent(String data) {
        // The check below guards every use of the parsed content; nothing on screen changes when
        // it fails.
        receiptFormDetail = GsonUtils.getGson().fromJson(data, ReceiptFormDetail.class);
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getCustomerCorp());
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());
            txt_order_number.setText(receiptFormDetail.getContent().getOrderNo());
            txt_count.setText(NumberUtils.string3Dot(receiptFormDetail.getContent().getNum()));
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getCreateTime()));
            txt_msg.setText(receiptFormDetail.getContent().getDesc());
            // The reason is set for every status but is visible only for a rejected form.
            txt_recejt_reason.setText(receiptFormDetail.getContent().getReason());
            rlayout_rejected.setVisibility(receiptFormDetail.getContent().getStatus() == 2 ? View.VISIBLE : View.GONE);

            // Same three-way split as initValue, but the seal now uses updateTime and the signer,
            // and a receipted form picks seal type 0 when confirmType is 1 and type 1 for any
            // other value.
            if (receiptFormDetail.getContent().getStatus() == 1) {
                // 已签收
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                if (receiptFormDetail.getContent().getConfirmType() == 1) {
                    // 已签收
                    sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()),
                            receiptFormDetail.getContent().getSigner());
                } else {
                    sealview_main.setTypeAndData(1, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()),
                            receiptFormDetail.getContent().getSigner());
                }
            } else if (receiptFormDetail.getContent().getStatus() == 2) {
                // 已拒签
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // The rejected seal gets only the date, without a signer.
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()));
            } else {
                // 未签收
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
            }

            // Chained only on success, so receiptFormDetail.getContent() is known to be non-null
            // when getUnsendDetail reads it.
            getUnsendDetail();
        }
    }

    /**
     * 获取订货单中的款号列表
     */
    private void getUnsendDetail() {
        Map<String, Object> map = new HashMap<>();
        // OrderId and OrderNo come from the server detail, not from the list item; OrderType is
        // sent as an empty string.
        map.put("OrderId", receiptFormDetail.getContent().getOrderId());
        map.put("OrderNo", receiptFormDetail.getContent().getOrderNo());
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

            // No dialog was opened for this request, so there is nothing to dismiss.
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
        // A null, unsuccessful or item-less response leaves invoiceOrderList and the rows on
        // screen unchanged.
        InvoiceOrderDetail invoiceOrderDetail = GsonUtils.getGson().fromJson(data, InvoiceOrderDetail.class);
        if (invoiceOrderDetail != null && invoiceOrderDetail.isIsSucceeded() && invoiceOrderDetail.getContent() != null &&
                invoiceOrderDetail.getContent().getItems() != null) {
            // Clearing before adding keeps the adapter's list instance and stops a repeated load
            // from duplicating rows.
            invoiceOrderList.clear();
            invoiceOrderList.addAll(invoiceOrderDetail.getContent().getItems());
            recycleview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request still in flight so its response is not handled after the screen is
        // gone.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }
}
