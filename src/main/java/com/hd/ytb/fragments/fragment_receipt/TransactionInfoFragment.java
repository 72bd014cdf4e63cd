/*
 * Lists the orders of a statement in a non-refreshing list, one row per order with its number,
 * quantity, amounts and date, and opens an order's detail on tap. The owner pushes rows in through
 * setData, which copies them into the same list the adapter is built on in initView.
 */
package com.hd.ytb.fragments.fragment_receipt;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_receipt.OrderInfoActivity;
import com.hd.ytb.bean.bean_receipt.StatementOrderItemsBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.fragments.fragment_base.RecyclerViewNoRefreshFragment;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TransactionInfoFragment extends RecyclerViewNoRefreshFragment {

    /**
     * List owned by the fragment that the adapter reads from; it is filled in place and never
     * replaced, so the adapter keeps seeing its contents.
     */
    private List<StatementOrderItemsBean> orderItemsBeanList = new ArrayList<>();

    public static TransactionInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        TransactionInfoFragment transactionInfoFragment = new TransactionInfoFragment();
        transactionInfoFragment.setArguments(bundle);
        return transactionInfoFragment;
    }

    public void setData(List<StatementOrderItemsBean> orderItemsBeanList) {
        // Copies the caller's items rather than keeping the caller's list; notifying is skipped
        // while recycleview is null, and initAdapter binds this same list later.
        this.orderItemsBeanList.clear();
        this.orderItemsBeanList.addAll(orderItemsBeanList);
        if (recycleview != null) {
            recycleview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        super.initView();
        Lg.e("test fragment", "initView");
        initAdapter();
    }

    private void initAdapter() {
        // The adapter is held only by recycleview, so setData reaches it through getAdapter().
        HightLightCommonAdapter<StatementOrderItemsBean>
                info_adapter = new HightLightCommonAdapter<StatementOrderItemsBean>(
                getActivity(),
                R.layout.item_transaction_info,
                orderItemsBeanList) {

            @Override
            protected void convertView(ViewHolder holder, StatementOrderItemsBean orderItemsBean, int position) {
                holder.setText(R.id.txt_product_num, orderItemsBean.getOrderNo());
                holder.setText(R.id.txt_count, NumberUtils.string3Dot(orderItemsBean.getNum()) + "件");
                holder.setText(R.id.txt_monery, getResources().getString(R.string.rmb_char) +
                        NumberUtils.string3Dot(orderItemsBean.getAmount()));
                holder.setText(R.id.txt_other_monery, getResources().getString(R.string.rmb_char) +
                        NumberUtils.string3Dot(orderItemsBean.getOtherFee()));
                holder.setText(R.id.txt_this_order_monery, getResources().getString(R.string.rmb_char) +
                        NumberUtils.string3Dot(orderItemsBean.getOrderAmount()));
                holder.setText(R.id.txt_date,
                        DateUtils.getYMDSpiltPoint(orderItemsBean.getOrderDate()));

            }
        };
        info_adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object bean, int position) {
                OrderInfoActivity.actionStart(getActivity(), (StatementOrderItemsBean) bean);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object bean, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        recycleview.setAdapter(info_adapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {

    }
}
