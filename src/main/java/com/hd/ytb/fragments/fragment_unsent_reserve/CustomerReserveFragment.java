/*
 * Shows one customer's reserved quantities for a store: a header with the name and the total
 * reserve, and a list with one row per product that can be expanded. setData stores the ids and
 * the name. Each resume or pull-to-refresh posts storeId and customerId to the pre-sale order
 * count endpoint. setSingleDetailData turns the parsed reply into rows by refilling dataList in
 * place for the adapter built in initView. Tapping a row shows or hides that product's nested
 * color-and-size list.
 */
package com.hd.ytb.fragments.fragment_unsent_reserve;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_color_size.ColorsAndSizesAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;
import com.hd.ytb.bean.bean_base.RecycleModel;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_unsent_reserve.SingleCustomerBean;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.views.ExpandRecycleViewCS;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerReserveFragment extends CustomSwipeSideFragment {
    private TextView customer_name;
    private TextView customer_label;
    private TextView customer_number;
    private RecyclerView customer_details;
    private CommonAdapter commonAdapter;
    /**
     * The adapter keeps this exact list, so updates clear and refill it instead of assigning a new
     * list.
     */
    private List<RecycleModel> dataList = new ArrayList<>();
    /**
     * Replaced by each successful response and read only by setSingleDetailData.
     */
    private List<SingleCustomerBean.Item> items = new ArrayList<>();
    private SingleCustomerBean singleCustomerBean;
    /**
     * Cleared before every request, so it carries only the two id entries.
     */
    private Map<String,String> reqMap = new HashMap<>();
    private BaseRequestBean<SingleCustomerBean> baseRequestBean;
    /**
     * These three fields come only from setData. customerName is used for the first header text,
     * and responses do not change it.
     */
    private String storeId;
    private String customerId;
    private String customerName;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_single_details_item_customer;
    }

    @Override
    public void initView() {
        customer_name = (TextView) parentView.findViewById(R.id.single_details_item_style_c);
        customer_label = (TextView) parentView.findViewById(R.id.single_details_item_label_c);
        customer_number = (TextView) parentView.findViewById(R.id.single_details_item_number_c);
        customer_details = (RecyclerView) parentView.findViewById(R.id.single_details_item_recycle_c);
        // Creating the adapter here is what lets initEvent attach its click listener, so initView
        // must come first.
        initRecycleData();
    }

    @Override
    public void initEvent() {
        setRecycleViewItemClick();
    }

    @Override
    public void initValue() {
        // Before the first response, the header shows the name given through setData.
        customer_name.setText(customerName + "的预订明细");
        customer_label.setText("预订总量 : ");
    }

    @Override
    public void refreshing() {
        requestCustomerReserve();
    }

    /**
     * Store changes are ignored, so requests keep using the storeId from setData.
     */
    @Override
    public void onStoreSelect(Store store) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume as well as on a manual refresh.
        requestCustomerReserve();
    }

    private void initRecycleData() { //初始化数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        customer_details.setLayoutManager(linearLayoutManager);
        // Bound to dataList by reference, so notifyDataSetChanged after a refill is enough.
        commonAdapter = new CommonAdapter<RecycleModel>(getActivity(), R.layout.recycleview_item_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, RecycleModel recycleModel, int position) {
                // Column one shows the product number and column three the quantity text. The
                // order text and the middle column stay hidden.
                holder.setVisible(R.id.recycle_item_detail_orderText,false);
                holder.setVisible(R.id.recycle_item_detail_no2,false);
                holder.setTextColor(R.id.recycle_item_detail_no1, 0xFF000000);
                holder.setTextColor(R.id.recycle_item_detail_no3, 0xFF000000);
                holder.setText(R.id.recycle_item_detail_no1,recycleModel.getItem1());
                holder.setText(R.id.recycle_item_detail_no3,recycleModel.getItem2());

                // obj carries the item's color-and-size list, set in setSingleDetailData, so this
                // cast holds for every row built there.
                List<ColorAndSizeSubItem> colorAndSizeSubItemList = (List<ColorAndSizeSubItem>)recycleModel.getObj();
                ColorsAndSizesAdapter colorsAndSizesAdapter = new ColorsAndSizesAdapter(mContext,colorAndSizeSubItemList);
                ExpandRecycleViewCS recyclerViewItem = holder.getView(R.id.recycle_item_detail_recycle);//每个item里面还有一个recycleViewitem
                // A new layout manager and nested adapter are created on every bind, so a reused
                // row never keeps another item's sizes.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                recyclerViewItem.setLayoutManager(linearLayoutManager);
                recyclerViewItem.setAdapter(colorsAndSizesAdapter);
            }
        };
        customer_details.setAdapter(commonAdapter);
    }

    private void setRecycleViewItemClick() { //给item添加展开选项
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                showDetailItemView(holder.itemView); //展开 显示数据信息
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    private void showDetailItemView(View view) {
        RecyclerView recyclerView_item = (RecyclerView) view.findViewById(R.id.recycle_item_detail_recycle);
        ImageView show_status = (ImageView) view.findViewById(R.id.recycle_item_detail_btn);//箭头
        // Visibility is the only expand state. GONE turns into VISIBLE with icon_up, and anything
        // else turns into GONE with icon_down.
        if (recyclerView_item.getVisibility() == View.GONE) {
            recyclerView_item.setVisibility(View.VISIBLE);
            show_status.setImageResource(R.drawable.icon_up);
        } else {
            recyclerView_item.setVisibility(View.GONE);
            show_status.setImageResource(R.drawable.icon_down);
        }
    }

    private void requestCustomerReserve() {  //加载数据
        reqMap.clear();
        reqMap.put("storeId",storeId);
        reqMap.put("customerId",customerId);

        // The refresh indicator runs until onFinished calls refreshFinish.
        swipeRefreshLayout.autoRefresh();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic type, so getContent returns a typed
                // SingleCustomerBean.
                baseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<SingleCustomerBean>>() {
                }.getType());
                singleCustomerBean = baseRequestBean.getContent();
                items = singleCustomerBean.getItems();
                setSingleDetailData();
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                refreshFinish();
            }
        }, "api/PreSaleOrder/GetCustomerPreSaleOrderCount", reqMap);
    }

    private void setSingleDetailData() {  //通过获取后台到数据再设置
        // The header takes the name straight from the response without storing it, so customerName
        // keeps the value from setData.
        customer_name.setText(singleCustomerBean.getCustomerName() + "的预订明细");
        customer_number.setText(String.valueOf(singleCustomerBean.getCountSum()));
        dataList.clear(); //因为数据源是请求数据返回增加,所以需要 清空数据源
        for (int i = 0; i < items.size(); i++) { //根据 集合长度 循环数据源
            SingleCustomerBean.Item item = items.get(i);
            RecycleModel m = new RecycleModel();
            m.setItem1(item.getProductNumber());
            // For example, a count of 5 gives the text "预定量 : 5" beside the product number.
            String count = "预定量 : " + item.getCount();
            m.setItem2(count);
            m.setObj(item.getColorAndSizeSubItem());
            dataList.add(m); //添加到 数据源
        }
        customer_details.getAdapter().notifyDataSetChanged(); //刷新adpater
    }


        /**
         * Only stores the values. The first load happens on resume.
         */
        public void setData(String storeId,String customerId,String customerName) {
        this.storeId= storeId;
        this.customerId = customerId;
        this.customerName = customerName;
    }

}
