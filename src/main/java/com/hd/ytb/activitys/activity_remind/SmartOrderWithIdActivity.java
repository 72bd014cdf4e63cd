/*
 * Order-by-product screen. `initView` makes the search box non-focusable so that taps on it open
 * `SmartOrderActivity` instead of the keyboard, and attaches a per-colour adapter over
 * `detailList`. `initValue` requests the product's sale detail. A successful response refills
 * `detailList` and notifies the adapter. Each colour row has an editable count whose focus enables
 * that row's advice-count view, while the screen-level count field and make-order button drive the
 * screen-level one. A pending request is cancelled in `onDestroy`.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_sale.ColorInfoAdapter;
import com.hd.ytb.bean.bean_sale.ColorAndSizeSubItemBean;
import com.hd.ytb.bean.bean_sale.ProductSaleDetail;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.HeaderOrFooterRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description： 按款号下单
 */
public class SmartOrderWithIdActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout view_title;
    private ImageView image_title_back;
    private RelativeLayout view_search;
    private EditText edit_content;
    private ImageView image_icon;
    private TextView text_product_advice_count;
    private TextView text_product_title;
    private TextView text_product_content;
    private TextView txt_remind_cound;
    private HeaderOrFooterRecyclerView recyclerview;
    /**
     * Backing list of the colour adapter, refilled in place for the same reason as on the
     * replenishment screen.
     */
    private List<ColorAndSizeSubItemBean> detailList = new ArrayList<>();
    private Callback.Cancelable requestCancelable;
    /**
     * Holds the most recently parsed response, replaced by each new one.
     */
    private ProductSaleDetail productSaleDetail;
    /**
     * Resolved in `initView`, before any row exists, so these fields refer to views in the
     * activity layout, not to the same-id views inside rows.
     */
    private TextView txt_color;
    private EditText etxt_count;
    private TextView text_product_all_advice_count;
    private TextView txt_make_order;
    private GoogleApiClient client;


    public static void actionStart(Activity mContext){
        Intent intent = new Intent(mContext,SmartOrderWithIdActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smartorder_with_id;
    }

    @Override
    public  void initView() {
        view_title = (RelativeLayout)findViewById(R.id.view_title);
        image_title_back = (ImageView)findViewById(R.id.image_title_back);
        view_search = (RelativeLayout)findViewById(R.id.view_search);
        edit_content = (EditText)findViewById(R.id.edit_content);
        image_icon = (ImageView)findViewById(R.id.image_product_icon);
        text_product_advice_count = (TextView)findViewById(R.id.text_product_advice_count);
        text_product_title = (TextView)findViewById(R.id.text_product_title);
        text_product_content = (TextView)findViewById(R.id.text_product_content);
        txt_remind_cound = (TextView)findViewById(R.id.txt_remind_cound);
        recyclerview = (HeaderOrFooterRecyclerView)findViewById(R.id.recyclerview);
        txt_color = (TextView)findViewById(R.id.txt_color);
        etxt_count = (EditText)findViewById(R.id.etxt_count);
        text_product_all_advice_count = (TextView)findViewById(R.id.text_product_all_advice_count);
        txt_make_order = (TextView)findViewById(R.id.txt_make_order);

        edit_content.setHint("请输入下单的款号或关键字");
        // Non-focusable so a tap does not start typing; `onClick` routes the tap to the search
        // screen instead.
        edit_content.setFocusable(false);

        if(UserUtils.isUnderLine()){
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
            view_search.setBackgroundResource(R.drawable.shape_red_r15_border);
        }

        initRecyclerViewData();
    }

    @Override
    public  void initEvent() {
        image_title_back.setOnClickListener(this);
        view_search.setOnClickListener(this);
        edit_content.setOnClickListener(this);
        txt_make_order.setOnClickListener(this);
        // The screen-level advice-count view is enabled only while the screen-level count field
        // has focus.
        etxt_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                text_product_all_advice_count.setEnabled(hasFocus);
            }
        });
    }

    @Override
    public  void initValue() {
        getGoodsSaleDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the search box container and on its text field both fall through to the same
            // action.
            case R.id.view_search:
            case R.id.edit_content:
                SmartOrderActivity.actionStart(mContext);
                break;
            case R.id.txt_make_order:
                // Flips the enabled state on each tap. The focus listener also sets it, so
                // whichever event happens last decides.
                text_product_all_advice_count.setEnabled(!text_product_all_advice_count.isEnabled());
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    private void initRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        CommonAdapter<ColorAndSizeSubItemBean> colorAdapter = new CommonAdapter<ColorAndSizeSubItemBean>(SmartOrderWithIdActivity.this,R.layout.item_smart_order_color_info,detailList) {
            @Override
            protected void convert(ViewHolder holder, ColorAndSizeSubItemBean colorAndSizeSubItemBean, int position) {
                holder.setText(R.id.txt_color,colorAndSizeSubItemBean.getColor().getColorName());
                // Row-local views with the same names as the activity fields. They shadow those
                // fields inside this method.
                EditText etxt_count = (EditText)holder.getView(R.id.etxt_count);
                final TextView text_product_all_advice_count= (TextView)holder.getView(R.id.text_product_all_advice_count);
                // The count is shown as text; a count of 5 becomes "5".
                etxt_count.setText(colorAndSizeSubItemBean.getCount()+"");

                // Set again on every bind, so a recycled row's listener enables this row's
                // advice-count view and not the previous one's.
                etxt_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        text_product_all_advice_count.setEnabled(hasFocus);
                    }
                });
                RecyclerView recyclerview_size_count = holder.getView(R.id.recyclerview_size_count);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview_size_count.setLayoutManager(linearLayoutManager);
                // A fresh size adapter on each bind, as on the replenishment screen, so recycled
                // rows show the current colour's sizes.
                recyclerview_size_count.setAdapter(new ColorInfoAdapter(SmartOrderWithIdActivity.this,colorAndSizeSubItemBean.getSizes()));
            }
        };
        recyclerview.setAdapter(colorAdapter);
    }

    private void getGoodsSaleDetail() {
        DialogUtil.showProgressDialog(mContext);
        // All values are strings, and the request uses `post` rather than the `postObject` used on
        // the replenishment screen.
        Map<String,String> map = new HashMap();
        map.put("ProductId","38f83e26-6e9a-4ae9-885b-e1af77994126");
        map.put("TimeFrom","2015-08-21 00:00:00");
        map.put("TimeTo","2016-08-19 23:59:59");
        Lg.e("GetGoodsSaleDetail","请求地址:api/SalesOrder/GetProductSaleDetail");
        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetGoodsSaleDetailResponseData(result);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened at the start of this method.
                DialogUtil.dismissDialog();
            }
        }, "api/SalesOrder/GetProductSaleDetail", map);
    }

    private void resolveGetGoodsSaleDetailResponseData(String result) {
        Lg.e(result);
        Lg.e("resolveGetGoodsSaleDetailResponseData", "resolveGetGoodsSaleDetailResponseData");
        productSaleDetail = GsonUtils.getGson().fromJson(result, ProductSaleDetail.class);
        // The list is updated only when the parse gives a non-null object flagged as succeeded
        // with content.
        if (productSaleDetail != null && productSaleDetail.isIsSucceeded() && productSaleDetail.getContent() != null) {
            detailList.clear();
            detailList.addAll(productSaleDetail.getContent().getColorAndSizeSubItem());
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request that exists and is still pending, before the activity is torn
        // down.
        if(requestCancelable!=null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        super.onDestroy();
    }
}
