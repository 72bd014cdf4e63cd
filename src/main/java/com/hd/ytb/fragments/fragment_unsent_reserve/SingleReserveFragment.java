/*
 * Shows how many units of one product are reserved in one store, broken down by color and size. A
 * host must call setData with the store id, product id and product number before the fragment
 * loads its data. Until data arrives, initValue shows the passed product number next to the
 * "reserved total" caption. Each onResume and each pull-to-refresh posts the two ids to the
 * pre-sale order count endpoint. A successful reply refills the row list behind the RecyclerView
 * and overwrites the header's product number and total, while a failure only shows a toast and
 * leaves the earlier figures on screen.
 */
package com.hd.ytb.fragments.fragment_unsent_reserve;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.adapter.adapter_color_size.ColorsAndSizesAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_unsent_reserve.SingleDetailBean;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleReserveFragment extends CustomSwipeSideFragment {

    /**
     * Header views of the shared detail layout: style_name shows the product number, style_label
     * the caption and style_number the total count.
     */
    private TextView style_name;
    private TextView style_label;
    private TextView style_number;

    private RecyclerView style_details;

    private String storeId;
    private String productId;
    private String productNumber;
    private SingleDetailBean singleDetailBean;
    private BaseRequestBean<SingleDetailBean> baseRequestBean;
    /**
     * The single list the adapter is built over; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps drawing the current rows.
     */
    private List<ColorAndSizeSubItem> colorAndSizeSubItemList = new ArrayList<>();
    /**
     * Reused for every request and cleared first, so each post carries exactly the storeId and
     * productId keys.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private ColorsAndSizesAdapter colorsAndSizesAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_single_details_item_style;
    }

    @Override
    public void initView() {
        this.style_name = (TextView) this.parentView.findViewById(R.id.single_details_item_style_s);
        this.style_label = (TextView) this.parentView.findViewById(R.id.single_details_item_label_s);
        this.style_number = (TextView) this.parentView.findViewById(R.id.single_details_item_number_s);
        this.style_details = (RecyclerView) this.parentView.findViewById(R.id.single_details_item_recycle_s);
        // Called only after the lookups above, because it needs style_details to be non-null.
        initRecycleData();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        style_label.setText("预订总量 : ");
        style_name.setText(productNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this screen shows fresh counts.
        requestSingleReserve();

    }

    @Override
    public void refreshing() {
        requestSingleReserve();
    }

    @Override
    public void onStoreSelect(Store store) {

    }

    private void initRecycleData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        style_details.setLayoutManager(linearLayoutManager);
        colorsAndSizesAdapter = new ColorsAndSizesAdapter(getActivity(), colorAndSizeSubItemList);
        style_details.setAdapter(colorsAndSizesAdapter);
    }

    private void requestSingleReserve() {
        reqMap.clear();
        reqMap.put("storeId", storeId);
        reqMap.put("productId", productId);
        // Starts the refresh indicator for this request; onFinished hands back to refreshFinish to
        // end it.
        swipeRefreshLayout.autoRefresh();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // content as a SingleDetailBean instead of a plain map.
                baseRequestBean = gson.fromJson(s, new TypeToken<BaseRequestBean<SingleDetailBean>>() {
                }.getType());
                singleDetailBean = baseRequestBean.getContent();
                setSingleDetailData();
            }

            @Override
            public void onError(String s) {
                Tst.showShort(getActivity(), "数据获取失败");
            }

            @Override
            public void onFinished() {
                refreshFinish();
            }
        }, "api/PreSaleOrder/GetProductPreSaleOrderCount", reqMap);
    }

    private void setSingleDetailData() {
        colorAndSizeSubItemList.clear();
        // Copies the server rows into the adapter's own list; assigning a new list here would
        // leave the adapter showing the old one.
        colorAndSizeSubItemList.addAll(singleDetailBean.getColorAndSizeSubItem());
        colorsAndSizesAdapter.notifyDataSetChanged();
        style_name.setText(singleDetailBean.getProductNumber());
        // String.valueOf is needed because TextView.setText(int) treats its argument as a string
        // resource id; a count of 12 is shown as "12".
        style_number.setText(String.valueOf(singleDetailBean.getCount()));

    }

    /**
     * Must run before the first request, or storeId and productId are posted as null values.
     */
    public void setData(String storeId, String productId, String productNumber) {
        this.storeId = storeId;
        this.productId = productId;
        this.productNumber = productNumber;
    }

}
