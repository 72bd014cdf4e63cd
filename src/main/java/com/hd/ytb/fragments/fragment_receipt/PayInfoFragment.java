/*
 * Shows a statement's payment items as rows in a recycler view built on a no-refresh base
 * fragment. initView sets up an adapter bound to the fragment's own list, and setData replaces
 * that list's contents in place and notifies the adapter, so both keep sharing one list object.
 * Each row shows the payment name, the amount with a currency sign, the account name and the
 * formatted pay date.
 */
package com.hd.ytb.fragments.fragment_receipt;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_receipt.StatementPaymentItemsBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.fragments.fragment_base.RecyclerViewNoRefreshFragment;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.NumberUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：支付信息view
 */
public class PayInfoFragment extends RecyclerViewNoRefreshFragment {

    /**
     * Shared with the adapter and never reassigned; setData mutates it so the adapter sees the new
     * rows.
     */
    private List<StatementPaymentItemsBean> paymentItemsBeanList = new ArrayList<>();


    /**
     * The arguments bundle is empty; no values are read from it.
     */
    public static PayInfoFragment newInstance() {
        Bundle args = new Bundle();
        PayInfoFragment fragment = new PayInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the adapter set by initView first. The previous rows are cleared before copying, so an
     * empty list empties the view and repeated calls do not accumulate rows.
     */
    public void setData(List<StatementPaymentItemsBean> payInfos) {
        this.paymentItemsBeanList.clear();
        this.paymentItemsBeanList.addAll(payInfos);
        recycleview.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void initValue() {

    }


    @Override
    public void initView() {
        super.initView();
        // initAdapter uses recycleview, so it runs after the base initView.
        initAdapter();
    }

    private void initAdapter() {
        HightLightCommonAdapter<StatementPaymentItemsBean> info_adapter = new HightLightCommonAdapter<StatementPaymentItemsBean>(getActivity(), R.layout.item_pay_info, paymentItemsBeanList) {
            @Override
            protected void convertView(ViewHolder holder, StatementPaymentItemsBean paymentItemsBean, int position) {
                holder.setText(R.id.txt_pay_type_title, paymentItemsBean.getPayName());
                // The amount is formatted by NumberUtils.string3Dot and prefixed with the rmb_char
                // string resource.
                holder.setText(R.id.txt_monery, getResources().getString(R.string.rmb_char) + NumberUtils.string3Dot(paymentItemsBean.getAmount()));
                holder.setText(R.id.txt_pay_type, paymentItemsBean.getAccountName());
                holder.setText(R.id.txt_date, DateUtils.getYMDSpiltPoint(paymentItemsBean.getPayDate()));
            }
        };
        // Row clicks do nothing, and long clicks return false, so they are not consumed.
        info_adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recycleview.setAdapter(info_adapter);

    }
}
