/*
 * Shows one customer's purchase totals for a store: a header with the customer's name and the
 * grand total, and a list with one row per product that can be expanded. setData supplies the
 * store id, customer id and name. Each resume or pull-to-refresh posts the two ids to the
 * purchase-count endpoint, parses the reply with Gson and rebuilds dataList, which the adapter
 * reads by reference. Tapping a row shows or hides its nested color-and-size list. The history
 * button opens CustomerBuyInfoActivity with the customer and the store last passed to
 * onStoreSelect.
 */
package com.hd.ytb.fragments.fragment_unsent_reserve;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_sale.CustomerBuyInfoActivity;
import com.hd.ytb.adapter.adapter_color_size.ColorsAndSizesAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;
import com.hd.ytb.bean.bean_base.RecycleModel;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_unsent_reserve.SingleCustomerBean;
import com.hd.ytb.customclass.SwipeScrollViewOnTouchListener;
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

public class CustomerPurchaseFragment extends CustomSwipeSideFragment implements View.OnClickListener {
    private TextView customer_name,customer_label,customer_number;
    private RecyclerView customer_details;
    private Button viewHistory;
    private CommonAdapter commonAdapter;
    /**
     * commonAdapter is built on this exact list in initRecycleData and the field is never
     * reassigned. Updates clear and refill it, so the adapter always sees the current rows.
     */
    private List<RecycleModel> dataList = new ArrayList<>();
    /**
     * Replaced by the list from each successful response. setSingleDetailData reads it to build
     * dataList.
     */
    private List<SingleCustomerBean.Item> items = new ArrayList<>();
    private SingleCustomerBean singleCustomerBean;
    /**
     * Reused for every request and cleared first, so it only ever holds the storeId and customerId
     * entries.
     */
    private Map<String,String> reqMap = new HashMap<>();
    private BaseRequestBean<SingleCustomerBean> baseRequestBean;
    /**
     * storeId and customerId are set only by setData and are sent as they are on every request, so
     * setData has to be called before the fragment resumes.
     */
    private String storeId;
    private String customerId;
    /**
     * Starts as the name passed to setData. Each successful response overwrites it, so after a
     * load the header and the history screen use the server's name.
     */
    private String customerName;
    private ScrollView mScrollView;


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_single_details_item_customer;
    }

    @Override
    public void initView() {
        customer_name = (TextView) parentView.findViewById(R.id.single_details_item_style_c);
        customer_label = (TextView) parentView.findViewById(R.id.single_details_item_label_c);
        customer_number = (TextView) parentView.findViewById(R.id.single_details_item_number_c);
        viewHistory = (Button) parentView.findViewById(R.id.single_details_item_viewHistory_c);
        customer_details = (RecyclerView) parentView.findViewById(R.id.single_details_item_recycle_c);
        mScrollView = (ScrollView)parentView.findViewById(R.id.single_details_item_scrollView_c);
        // The adapter is created here because initEvent attaches its click listener to it, so
        // initView must run before initEvent.
        initRecycleData();
    }

    @Override
    public void initEvent() {
        // Of the three fragments that share this layout, only this one shows and wires the history
        // button.
        viewHistory.setVisibility(View.VISIBLE);
        viewHistory.setOnClickListener(this);
        setRecycleViewItemClick();
    }

    @Override
    public void initValue() {
        customer_label.setText("今日采购总量 : ");
        // Until data arrives the header uses the name from setData; if setData was never called,
        // Java string concatenation prints "null" before the suffix.
        customer_name.setText(customerName + "的采购明细");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the totals are fetched again when the user comes back from
        // the history screen.
        requestCustomerReserve();
    }

    @Override
    public void refreshing() {
        requestCustomerReserve();
    }

    /**
     * Loads keep using the storeId given to setData; the store goes on to the history screen.
     */
    @Override
    public void onStoreSelect(Store store) {
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_details_item_viewHistory_c) {
            // After a successful load, customerName holds the name returned by the server rather
            // than the one given to setData.
            CustomerBuyInfoActivity.actionStart(getActivity(),customerId,customerName,store); //带参数跳转 查看历史 订货明细
        }
    }

    private void initRecycleData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        customer_details.setLayoutManager(linearLayoutManager);
        // The adapter is bound to dataList by reference, so clearing and refilling the list and
        // then calling notifyDataSetChanged is enough to update the screen.
        commonAdapter = new CommonAdapter<RecycleModel>(getActivity(), R.layout.recycleview_item_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, RecycleModel recycleModel, int position) {
                // Hiding the order text and the middle column leaves column one for the product
                // number and column three for the quantity text.
                holder.setVisible(R.id.recycle_item_detail_orderText,false);
                holder.setVisible(R.id.recycle_item_detail_no2,false);

                // Opaque black is set again on every bind, so a reused row view shows the same
                // color whatever it displayed before.
                holder.setTextColor(R.id.recycle_item_detail_no1, 0xFF000000);
                holder.setTextColor(R.id.recycle_item_detail_no3, 0xFF000000);
                holder.setText(R.id.recycle_item_detail_no1,recycleModel.getItem1());
                holder.setText(R.id.recycle_item_detail_no3,recycleModel.getItem2());

                // setSingleDetailData puts the item's color-and-size list in obj, and this
                // unchecked cast relies on that.
                List<ColorAndSizeSubItem> colorAndSizeSubItemList = (List<ColorAndSizeSubItem>)recycleModel.getObj();
                // A new nested adapter and layout manager are created on every bind, so the inner
                // list always matches the item now bound to the row.
                ColorsAndSizesAdapter colorsAndSizesAdapter = new ColorsAndSizesAdapter(mContext,colorAndSizeSubItemList);

                ExpandRecycleViewCS recyclerViewItem = holder.getView(R.id.recycle_item_detail_recycle);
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
                // The row's own itemView is passed in, so the toggle finds the nested list and the
                // arrow inside that row only.
                showDetailItemView(holder.itemView);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    private void showDetailItemView(View view) {
        RecyclerView recyclerView_item = (RecyclerView) view.findViewById(R.id.recycle_item_detail_recycle);
        ImageView show_status = (ImageView) view.findViewById(R.id.recycle_item_detail_btn);
        // The expand state is the visibility itself. GONE becomes VISIBLE with icon_up, and any
        // other state becomes GONE with icon_down, so two taps return a row to where it started.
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

        // Starts the refresh indicator; onFinished stops it through refreshFinish.
        swipeRefreshLayout.autoRefresh();
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // SingleCustomerBean as the content instead of a plain map.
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
        }, "api/PreSaleOrder/GetCustomerPurchaseCount", reqMap);
    }

    private void setSingleDetailData() {  //通过获取后台到数据再设置
        // The name is stored as well as shown, so the history button passes the server's name.
        customerName = singleCustomerBean.getCustomerName();
        customer_name.setText(customerName + "的采购明细");
        customer_number.setText(String.valueOf(singleCustomerBean.getCountSum()));
        dataList.clear();
        // One row per item, in response order. For example, an item with count 12 becomes the text
        // "采购量 : 12" beside its product number. An empty items list leaves the table empty.
        for (int i = 0; i < items.size(); i++) {
            SingleCustomerBean.Item item = items.get(i);
            RecycleModel m = new RecycleModel();
            m.setItem1(item.getProductNumber());

            String count = "采购量 : " + item.getCount();
            m.setItem2(count);
            m.setObj(item.getColorAndSizeSubItem());
            dataList.add(m);
        }
        // getAdapter returns commonAdapter, so every row is rebound after the rebuild.
        customer_details.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on mScrollView having been found in initView and on the inherited
        // swipeRefreshLayout. A new listener is attached on each start.
        mScrollView.setOnTouchListener(new SwipeScrollViewOnTouchListener(swipeRefreshLayout));
    }

    /**
     * Only stores the values. Nothing is loaded until onResume or a refresh.
     */
    public void setData(String storeId,String customerId,String customerName) {
        this.storeId = storeId;
        this.customerId = customerId;
        this.customerName = customerName;
    }
}
