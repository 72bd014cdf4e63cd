/*
 * Shows one customer's purchase lines for a single period. The customer, the store and a trend row
 * come from the launching intent and are posted to the purchase-detail endpoint. The reply fills a
 * list with a header row and a totals footer. initView reads the extras, initLineRecyclerViewData
 * prepares the header and footer views, and getCustomerPurchaseDetail runs on every resume and
 * pull-to-refresh. Each successful reply builds a fresh adapter and attaches the footer prepared
 * earlier, so initValue must have run before the first reply arrives.
 */
package com.hd.ytb.activitys.activity_sale;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.SwipeSideBarActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_sale.CustomerPurchaseDetail;
import com.hd.ytb.bean.bean_sale.CustomerPurchaseTrend;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback.Cancelable;

import java.util.HashMap;
import java.util.Map;

public class BuyInfoActivity extends SwipeSideBarActivity implements View.OnClickListener{

    private ImageView image_title_back, image_title_select, image_title_serch;
    private TextView text_title, txt_name_title;
    private HeaderRecyclerView recyclerview;
    private String customerId, customerName;
    private Cancelable requestCancelable;
    CustomCommonAdapter pieAdapter;

    private View recyclerViewFooter;
    private TextView recyclerViewFooter_sum;
    private TextView recyclerViewFooter_price;
    private TextView recyclerViewFooter_num;
    /**
     * Trend row whose start and end dates bound the detail request; it is required, because
     * getCustomerPurchaseDetail reads its dates without a null check.
     */
    private CustomerPurchaseTrend.ContentBean.ItemsBean itemsBean;
    private TextView recyclerViewFooter_littel;

    /**
     * store and itemsBean travel as Serializable extras and are read back in initView with
     * getSerializableExtra and a cast.
     */
    public static void actionStart(Activity context, String customerId, String customerName, Store store,CustomerPurchaseTrend.ContentBean.ItemsBean itemsBean) {
        Intent intent = new Intent(context, BuyInfoActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerName", customerName);
        intent.putExtra("store", store);
        intent.putExtra("itemsBean", itemsBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_info;
    }

    @Override
    public void refreshing() {
        getCustomerPurchaseDetail();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customerId");
        customerName = intent.getStringExtra("customerName");
        // store is not declared in this class, so it is the base class's field; leaving it null
        // makes the request send an empty StoreId.
        store = (Store) intent.getSerializableExtra("store");
        itemsBean = (CustomerPurchaseTrend.ContentBean.ItemsBean) intent.getSerializableExtra("itemsBean");

        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        txt_name_title = (TextView) findViewById(R.id.txt_name_title);
        recyclerview = (HeaderRecyclerView) findViewById(R.id.recyclerview);
        String title = customerName + "\t" + "的采购详情";
        txt_name_title.setText(title);
        text_title.setText(R.string.receipt_buy_info);

        // Search and select icons are hidden, so only the back icon has any effect in onClick.
        image_title_serch.setVisibility(View.GONE);
        image_title_select.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        initLineRecyclerViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible again, including the first show after
        // initValue.
        getCustomerPurchaseDetail();
    }

    private void initLineRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The header reuses the row layout so its columns line up with the data rows; its labels
        // come from the layout itself.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_info, recyclerview, false);
        recyclerview.setHeaderView(headView);
        // The footer is inflated from the same row layout but is only attached to the list inside
        // the reply parser.
        recyclerViewFooter = LayoutInflater.from(mContext).inflate(R.layout.item_buy_info, recyclerview, false);

        recyclerViewFooter_sum = (TextView) recyclerViewFooter.findViewById(R.id.txt_item_first);
        recyclerViewFooter_price = (TextView) recyclerViewFooter.findViewById(R.id.txt_item_second);
        recyclerViewFooter_num = (TextView) recyclerViewFooter.findViewById(R.id.txt_item_third);
        recyclerViewFooter_littel = (TextView) recyclerViewFooter.findViewById(R.id.txt_item_four);
        int grayColor = ContextCompat.getColor(mContext, R.color.gray);
        recyclerViewFooter_sum.setTextColor(grayColor);
        recyclerViewFooter_price.setTextColor(grayColor);
        recyclerViewFooter_num.setTextColor(grayColor);
        recyclerViewFooter_littel.setTextColor(grayColor);

        recyclerViewFooter_sum.setText(R.string.receipt_total);
        // The price column of the totals row shows dashes instead of a value.
        recyclerViewFooter_price.setText("----");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onStoreSelect(Store store) {

    }

    /**
     * Builds the request from the customer id, the optional store and the period of itemsBean,
     * then posts it; the spinner shown here is hidden in onFinished.
     */
    private void getCustomerPurchaseDetail() {
        showRefresh();
        Map<String, String> map = new HashMap<>();
        map.put("CustomerId", customerId);
        map.put("StoreId", store == null ? "" : store.getStoreId());
        map.put("TimeFrom", itemsBean.getStartDate());
        map.put("TimeTo", itemsBean.getEndDate());
        // The returned Cancelable is kept so onDestroy can stop a reply from reaching views that
        // are already gone.
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetCustomerPurchaseDetailResponseData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            // Runs after either success or error, so the refresh indicator is cleared in both
            // cases.
            @Override
            public void onFinished() {
                hideRefresh();
            }
        }, "api/SalesOrder/GetCustomerPurchaseDetail", map);
    }

    private void resolveGetCustomerPurchaseDetailResponseData(String result) {
        Lg.e(result);
        // When parsing yields null or the success flag is false, nothing changes and the previous
        // list stays on screen.
        CustomerPurchaseDetail customerPurchaseDetail = GsonUtils.getGson().fromJson(result, CustomerPurchaseDetail.class);
        if (customerPurchaseDetail != null && customerPurchaseDetail.isIsSucceeded()) {
            // A new adapter is created on each successful reply, bound directly to the reply's
            // sub-item list.
            CustomCommonAdapter<CustomerPurchaseDetail.ContentBean.SubItemsBean> lineAdapter = new CustomCommonAdapter<CustomerPurchaseDetail.ContentBean.SubItemsBean>(mContext, R.layout.item_buy_info, customerPurchaseDetail.getContent().getSubItems()) {
                @Override
                protected void convertView(ViewHolder holder, CustomerPurchaseDetail.ContentBean.SubItemsBean subItemsBean, int position) {
                    holder.setText(R.id.txt_item_first, subItemsBean.getProductNumber());
                    holder.setText(R.id.txt_item_second, subItemsBean.getUnitPrice() + "");
                    holder.setText(R.id.txt_item_third, subItemsBean.getCount() + "");
                    // string3Dot formats the subtotal, while unit price and count are shown as
                    // plain string conversions.
                    holder.setText(R.id.txt_item_four, NumberUtils.string3Dot(
                      subItemsBean.getSubtotal()) + "");
                }
            };
            lineAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                    // A row tap only re-notifies the adapter; it does not navigate anywhere.
                    recyclerview.getAdapter().notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                    return false;
                }
            });

            double price = 0, count_sum = 0, monery_sum = 0;
            int listSize = customerPurchaseDetail.getContent().getSubItems().size();
            for (CustomerPurchaseDetail.ContentBean.SubItemsBean subItemsBean : customerPurchaseDetail.getContent().getSubItems()) {
                price += subItemsBean.getUnitPrice();
                count_sum += subItemsBean.getCount();
                monery_sum += subItemsBean.getSubtotal();
            }
            // The footer count and subtotal come from the reply's content-level totals, each
            // prefixed with the place_string resource, rather than from the loop above.
            String num = getString(R.string.place_string) + customerPurchaseDetail.getContent().getCount();
            recyclerViewFooter_num.setText(num);
            String little1 = getString(R.string.place_string) + NumberUtils.string3Dot(customerPurchaseDetail.getContent().getSubtotal());
            recyclerViewFooter_littel.setText(little1);
            // The adapter is set before the footer is added, because addFootView goes through the
            // header-and-footer wrapper that the list builds around the adapter.
            recyclerview.setAdapter(lineAdapter);
            recyclerview.getHeaderAndFooterWrapper().addFootView(recyclerViewFooter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so its callbacks do not touch this destroyed
        // activity.
        if (requestCancelable != null) {
            requestCancelable.cancel();
        }
    }
}
