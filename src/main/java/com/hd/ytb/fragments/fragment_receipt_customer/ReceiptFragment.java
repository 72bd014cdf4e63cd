/*
 * Shows a paged list of customer receipts for one payment status and opens a detail screen for the
 * row that is tapped. The TYPE argument chooses unpaid or paid, and initValue turns that into
 * status 0 or 1 for the server. getReceiptContent posts the status and paging, cancelling any
 * request still in flight, and resolveReceiptContent merges the reply into the list the adapter is
 * bound to, then moves the page number forward. Pull-to-refresh, every resume after the first and
 * an OK result from a detail screen all reset to page 1 and reload, while load-more asks for
 * whatever page number the last success left behind.
 */
package com.hd.ytb.fragments.fragment_receipt_customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_receipt_customer.CustomizeReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiveReceiptActivity;
import com.hd.ytb.activitys.activity_receipt_customer.StatementReceiptActivity;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithoutScrollFragment;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.LoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ReceiptFragment extends SwipeRefreshWithoutScrollFragment {
    /**
     * These three request codes are the ones onActivityResult answers by reloading.
     */
    public static final int REQUEST_CODE_RECEIVE = 0;//收款单request_code
    public static final int REQUEST_CODE_STATEMENT = 1;//对账单request_code
    public static final int REQUEST_CODE_CUSTOMIZE = 2;//自定义收款单request_code

    public static final int TYPE_NOT_RECEIPT = 1;//未回款
    public static final int TYPE_RECEIPTED = 2;//已回款

    public static final String TYPE = "type";
    private int current_type;
    /**
     * Always 0 or 1, set in initValue and sent as "Status" with every request.
     */
    private int receiptStatus;
    /**
     * Handle to the request in flight; it is cancelled before a new one starts and when the view
     * is destroyed.
     */
    private Callback.Cancelable requestCancelable;

    private LoadMoreRecyclerView recycleview;
    private HightLightCommonAdapter adapter;
    /**
     * Holds the next page to fetch; resolveReceiptContent advances it, and each full reload sets
     * it back to 1.
     */
    private Paging paging;
    private boolean isCanLoadNextPage = true;
    /**
     * Makes the first onResume do nothing, so only later resumes, such as coming back from another
     * screen, trigger a reload.
     */
    private boolean isFirst = true;
    /**
     * This list is shared with the adapter and changed in place, so notifyDataSetChanged is enough
     * to show new rows.
     */
    private List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList = new ArrayList<>();

    public static ReceiptFragment newInstance(int type) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receipt;
    }

    @Override
    public void onRefreshing() {
        // Page 1 makes resolveReceiptContent clear the list, so a refresh replaces the rows
        // instead of adding to them.
        paging.setNumber(1);
        getReceiptContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            paging.setNumber(1);
            getReceiptContent();
        }

    }

    @Override
    public void initView() {
        super.initView();
        // Paging has to exist before any callback can call onRefreshing, onResume or load-more,
        // since all of them use it.
        paging = Paging.getDefaultPaging(1, "createTime");
        current_type = getArguments().getInt(TYPE, TYPE_NOT_RECEIPT);
        recycleview = (LoadMoreRecyclerView) parentView.findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        initAdapter();

        recycleview.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the page left in paging by the last success; once a short page has
                // arrived the footer is just hidden.
                if (isCanLoadNextPage) {
                    recycleview.showLoadMoreView();
                    getReceiptContent();
                } else {
                    recycleview.hideLoadMoreView();
                }
            }
        });
        recycleview.setAdapter(adapter);
    }

    private void initAdapter() {
        // The adapter keeps a reference to receiptItemsBeanList, which is never replaced, only
        // cleared and refilled.
        adapter = new HightLightCommonAdapter<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>(getActivity(), R.layout.item_receipt, receiptItemsBeanList) {
            @Override
            protected void convertView(ViewHolder holder, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, final int position) {
                if (receiptItemsBean != null) {
                    RelativeLayout rlayout_monery = holder.getView(R.id.rlayout_monery);
                    TextView txt_monery_title = holder.getView(R.id.txt_monery_title);
                    TextView txt_receipt_state = holder.getView(R.id.txt_receipt_state);
                    holder.setText(R.id.txt_customer_name, receiptItemsBean.getSupplierCorp());
                    holder.setText(R.id.txt_count, "数量:\t" + receiptItemsBean.getNum() + "件");
                    holder.setText(R.id.txt_date, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                    // This is the default amount text; the statement branch below writes it again
                    // with its own sign handling.
                    holder.setText(R.id.txt_monery, getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                    //收款单类型(0收款单,1对账单,2自定义)
                    if (receiptItemsBean.getReceiptType() == 0) {//收款
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_invoice_customer);
                        // Type 0 hides the amount row completely.
                        rlayout_monery.setVisibility(View.GONE);
                    } else if (receiptItemsBean.getReceiptType() == 1) {//对账单
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_statement);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.VISIBLE);
                        // A statement's sign picks its title: zero or more is the balance after
                        // collection, shown in gray, while a negative amount means the company
                        // owes the customer, so -150 is shown as 150 under the owed title in the
                        // accent color.
                        if (receiptItemsBean.getAmount() >= 0) { //回款后结果
                            txt_monery_title.setText(R.string.result_after);
                            txt_monery_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                            holder.setText(R.id.txt_monery, getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                        } else {//我公司欠客户
                            txt_monery_title.setText(R.string.own_monery);
                            txt_monery_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                            holder.setText(R.id.txt_monery, getString(R.string.rmb_char) + NumberUtils.string3Dot(Math.abs(receiptItemsBean.getAmount())));
                        }
                    } else {
                        // Any type other than 0 or 1 is drawn as a custom receipt, with the amount
                        // shown but no amount title.
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_custom);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.GONE);
                    }

                    // Any status other than 0 or 1 is drawn as rejected.
                    if (receiptItemsBean.getStatus() == 0) {//未回款
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_not_receipt);
                        txt_receipt_state.setText(R.string.not_receipt);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_receipt_color));
                    } else if (receiptItemsBean.getStatus() == 1) {//已回款
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_receipted);
                        txt_receipt_state.setText(R.string.receipted);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                    } else {//已驳回
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_reject);
                        txt_receipt_state.setText(R.string.rejected);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    }
                }
            }
        };
        adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
                ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) item;
                if (receiptItemsBean.getReceiptType() == 0) {//收款单
                    Intent intent = new Intent(getContext(), ReceiveReceiptActivity.class);
                    intent.putExtra("receiptItemsBean", receiptItemsBean);
                    startActivityForResult(intent, REQUEST_CODE_RECEIVE);
                } else if (receiptItemsBean.getReceiptType() == 1) {//对账单
                    // A statement opens only when the permission check passes; otherwise the check
                    // shows a toast and nothing opens.
                    if (isHaveLookStatementPermission()) {
                        Intent intent = new Intent(getContext(), StatementReceiptActivity.class);
                        intent.putExtra("receiptItemsBean", receiptItemsBean);
                        startActivityForResult(intent, REQUEST_CODE_STATEMENT);
                    }

                } else {//自定义收款单
                    Intent intent = new Intent(getContext(), CustomizeReceiptActivity.class);
                    intent.putExtra("receiptItemsBean", receiptItemsBean);
                    startActivityForResult(intent, REQUEST_CODE_CUSTOMIZE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Returning true consumes long presses without doing anything.
                return true;
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        // Any type other than TYPE_NOT_RECEIPT, including an unknown value, maps to status 1.
        if (current_type == TYPE_NOT_RECEIPT) {
            receiptStatus = 0;
        } else {
            receiptStatus = 1;
        }
    }

    /**
     * 检查对账权限
     */
    private boolean isHaveLookStatementPermission() {
        // Access is refused only when the staff has Sale authority but not Profits authority; the
        // combined Sale and Purchase test adds no case, because it also needs Sale.
        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Profits) && (StaffPermissionUtil.hasAuthority(PermissionStatus.Sale) || (StaffPermissionUtil.hasAuthority(PermissionStatus.Sale) && StaffPermissionUtil.hasAuthority(PermissionStatus.Purchase)))) {
            Tst.showCenter(getActivity(), getString(R.string.permission_no_profit));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending request from delivering results to list views that no longer exist.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    private void getReceiptContent() {
        Map<String, Object> map = new HashMap<>();
        map.put("Status", receiptStatus);
        map.put("Paging", paging);
        // Only one request runs at a time, so a refresh started during load-more replaces the
        // older call instead of racing it.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // Paging is left alone on error, so the next load-more asks for the same page
                // again.
                recycleview.hideLoadMoreView();
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the refresh indicator always stops.
                refreshFinished();
            }
        }, "api/ReceiptForm/QueryClientTabReceiptForm", map);
    }

    private void resolveReceiptContent(String data) {
        ReceiptBean receiptBean = GsonUtils.getGson().fromJson(data, ReceiptBean.class);
        // An unparsable or unsuccessful reply changes nothing, not the list and not the paging.
        if (receiptBean != null && receiptBean.isIsSucceeded()) {
            if (receiptBean.getContent().getItems() != null) {
                // Page 1 means a full reload, so the old rows are dropped before the new ones are
                // added.
                if (paging.getNumber() == 1) {//第一页
                    receiptItemsBeanList.clear();
                }
                receiptItemsBeanList.addAll(receiptBean.getContent().getItems().getItems());
                recycleview.getAdapter().notifyDataSetChanged();
                recycleview.hideLoadMoreView();
                if (receiptItemsBeanList == null || receiptItemsBeanList.size() == 0) {
                    // An empty result after merging shows the empty-data view in place of the
                    // list.
                    showNullDataView(true, R.string.page_prompt_offline_sign, 0);
                } else {
                    showNullDataView(false, R.string.page_prompt_offline_sign, 0);
                }
                // Compares the total row count with pages times size. With size 20 after page 2,
                // 35 rows means the last page was short, so loading stops; 40 rows means it was
                // full, so the page moves on to 3.
                if (receiptItemsBeanList.size() < paging.getNumber() * paging.getSize()) {
                    isCanLoadNextPage = false;
                } else {
                    isCanLoadNextPage = true;
                    paging.setNumber(paging.getNumber() + 1);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_RECEIVE:
            case REQUEST_CODE_STATEMENT:
            case REQUEST_CODE_CUSTOMIZE:
                // A detail screen returning RESULT_OK means a receipt may have changed, so the
                // list reloads from page 1; any other result is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    paging.setNumber(1);
                    getReceiptContent();
                }
                break;
        }
    }
}
