/*
 * Shows one tab of reconciliation receipts in a paged, pull-to-refresh list and lets the user
 * open, edit or revoke an entry. The tab index passed to newInstance becomes a status filter in
 * initValue. getReceiptContent posts that filter together with the shared paging object, and
 * resolveReceiptContent then replaces or extends receiptItemsBeanList and decides whether another
 * page exists. Pull-to-refresh, later resumes and a successful revocation reset paging to page 1
 * before reloading, while load-more requests the page number already advanced by the previous
 * response. A long press records the row index, and the edit and revoke paths later read that row
 * back from the list.
 */
package com.hd.ytb.fragments.fragment_receipt;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_receipt.CustomizeReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.CustomizeReceiptSendActivity;
import com.hd.ytb.activitys.activity_receipt.InvoiceReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.StatementReceiptActivity;
import com.hd.ytb.activitys.activity_receipt.StatementReceiptSendActivity;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_receipt.ReceiptBean;
import com.hd.ytb.bean.bean_receipt.ResultResponse;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.fragments.fragment_base.SwipeRefreshWithoutScrollFragment;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;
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
     * Argument key under which newInstance stores the tab index; initView reads it back with
     * TYPE_ALL as the default.
     */
    public static final String TYPE = "type";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NOT_RECEIPT = 1;
    /**
     * TYPE_REJECT has no branch of its own in initValue; it falls to the final else there and maps
     * to status "2".
     */
    public static final int TYPE_REJECT = 2;
    public static final int TYPE_RECEIPTED = 3;

    /**
     * Tab index from the arguments, set in initView and read in initValue to choose receiptStatus.
     */
    private int current_type;
    /**
     * Shared page cursor sent with every listing request; its number is the next page to fetch,
     * reset to 1 for a full reload and advanced only after a full page arrives.
     */
    private Paging paging;
    /**
     * Set by resolveReceiptContent; it becomes false once a response leaves the list shorter than
     * number times size, and load-more then only hides its footer instead of requesting.
     */
    private boolean isCanLoadNextPage = true;
    /**
     * Lets onResume skip the first resume, so only later returns to this fragment trigger a
     * reload.
     */
    private boolean isFirst = true;
    /**
     * Status filter posted under "Status": empty for the all tab, otherwise "0", "1" or "2".
     */
    private String receiptStatus = "";
    private LoadMoreRecyclerView recycleview;
    private HightLightCommonAdapter<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> adapter;
    private List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList
            = new ArrayList<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>();
    /**
     * Index of the last long-pressed row, -1 until the first long press; editActionGo and
     * cancelReceipt read the row at this index from receiptItemsBeanList.
     */
    private int longClickPosition = -1;
    /**
     * Handle of the latest network request; listing and revocation requests both overwrite it, so
     * onDestroyView cancels only whichever was started last.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * Builds the fragment with the tab index stored under TYPE; position is read as one of the
     * TYPE_ constants.
     */
    public static ReceiptFragment newInstance(int position) {
        ReceiptFragment receiptFragment = new ReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, position);
        receiptFragment.setArguments(bundle);
        return receiptFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receipt;
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh restarts at page 1, so resolveReceiptContent clears the list before
        // adding the response.
        paging.setNumber(1);
        getReceiptContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; each later one, such as coming back from a detail or edit
        // screen opened here, reloads page 1 and so replaces the whole list.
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
        // Paging must exist before any refresh, resume or load-more, since each of them reads or
        // resets its number.
        paging = Paging.getDefaultPaging(1, "createTime");
        current_type = getArguments().getInt(TYPE, TYPE_ALL);
        recycleview = (LoadMoreRecyclerView) parentView.findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        initAdapter();
        recycleview.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more fetches paging's current number, which resolveReceiptContent already
                // advanced after the previous full page; once no page is left the footer is only
                // hidden.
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
        adapter = new HightLightCommonAdapter<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>(
                getActivity(),
                R.layout.item_receipt,
                receiptItemsBeanList) {
            @Override
            protected void convertView(ViewHolder holder, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean,
                                       int position) {
                // Binds one row: customer, quantity, date and amount first, then the type icon and
                // amount area, then the status icon and colored status text.
                if (receiptItemsBean != null) {
                    RelativeLayout rlayout_monery = (RelativeLayout) holder.getView(R.id.rlayout_monery);
                    TextView txt_monery_title = (TextView) holder.getView(R.id.txt_monery_title);
                    TextView txt_receipt_state = (TextView) holder.getView(R.id.txt_receipt_state);
                    holder.setText(R.id.txt_customer_name, receiptItemsBean.getCustomerCorp());
                    holder.setText(R.id.txt_count, "数量:\t" + receiptItemsBean.getNum() + "件");
                    holder.setText(R.id.txt_date, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                    holder.setText(R.id.txt_monery,
                            getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                    // Type 0 hides the amount area, so the amount set above is not shown for these
                    // rows.
                    if (receiptItemsBean.getReceiptType() == 0) { // 发票对账
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_invoice);
                        rlayout_monery.setVisibility(View.GONE);
                    } else if (receiptItemsBean.getReceiptType() == 1) { // 对账单对账
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_statement);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.VISIBLE);
                        // Type 1 rows show the sign as a label instead of a minus: zero or more
                        // gets the gray balance label, a negative amount the accent debt label
                        // with its absolute value, so -250 is shown as 250 under the debt label.
                        if (receiptItemsBean.getAmount() >= 0) {
                            txt_monery_title.setText("结余");
                            txt_monery_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                            holder.setText(R.id.txt_monery,
                                    getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                        } else {
                            txt_monery_title.setText("欠款");
                            txt_monery_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                            holder.setText(R.id.txt_monery,
                                    getString(R.string.rmb_char) + NumberUtils.string3Dot(Math.abs(receiptItemsBean.getAmount())));
                        }
                    } else {
                        // 自定义对账
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_custom);
                        // Every other type shows the amount with no title above it.
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.GONE);
                    }

                    // Status 0 is shown as not confirmed, 1 as confirmed, and any other value as
                    // rejected.
                    if (receiptItemsBean.getStatus() == 0) { // 未确认
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_not_receipt);
                        txt_receipt_state.setText(R.string.not_receipt);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_receipt_color));
                    } else if (receiptItemsBean.getStatus() == 1) { // 已确认
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_receipted);
                        txt_receipt_state.setText(R.string.receipted);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                    } else {
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_reject);
                        txt_receipt_state.setText(R.string.rejected);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    }
                }
            }
        };
        adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object bean, int position) {
                // Redraws every row, then opens the detail screen chosen by the receipt type: 0,
                // 1, or any other value.
                recycleview.getAdapter().notifyDataSetChanged();
                ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) bean;
                if (receiptItemsBean.getReceiptType() == 0) {   // 发票对账
                    InvoiceReceiptActivity.actionStart(getActivity(), receiptItemsBean);
                } else if (receiptItemsBean.getReceiptType() == 1) {   // 对账单对账
                    StatementReceiptActivity.actionStart(getActivity(), receiptItemsBean);
                } else {       // 自定义对账
                    CustomizeReceiptActivity.actionStart(getActivity(), receiptItemsBean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object bean, int position) {
                // The index is stored for editActionGo and cancelReceipt, which run later from
                // dialog callbacks and read the row back from the list.
                longClickPosition = position;
                ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) bean;
                // Confirmed rows (status 1) get no dialog; type 0 rows can only be revoked, other
                // types get the edit-or-revoke choice. Returning true consumes the long press in
                // every case.
                if (receiptItemsBean.getReceiptType() == 0) { // 发票对账
                    if (receiptItemsBean.getStatus() != 1) {
                        showRevocationWarnDialog();
                    }
                } else {
                    if (receiptItemsBean.getStatus() != 1) {
                        showSelectWarnDialog();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        if (current_type == TYPE_ALL) {
            receiptStatus = "";
        } else if (current_type == TYPE_NOT_RECEIPT) {
            receiptStatus = "0";
        } else if (current_type == TYPE_RECEIPTED) {
            receiptStatus = "1";
        } else {
            receiptStatus = "2";
        }
    }

    /**
     * 供选择操作的提示框
     */
    private void showSelectWarnDialog() {
        FilletWarnDialog filletDialog = new FilletWarnDialog(getActivity());
        filletDialog.getTxt_content().setText("请选择要执行的操作");
        // The cancel button carries the edit action and the confirm button the revoke action;
        // revoking still passes through a second confirmation dialog.
        filletDialog.getTxt_cancel().setText("修改");
        filletDialog.getTxt_sure().setText("撤销");
        filletDialog.show();
        filletDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                showRevocationWarnDialog();
            }

            @Override
            public void negativeClick() {
                editActionGo();
            }
        });
    }

    /**
     * 执行修改操作
     */
    private void editActionGo() {
        // Reached only through showSelectWarnDialog, which type 0 rows never open, so only type 1
        // and the remaining types arrive here. Type 1 opens the statement send screen with true,
        // the id, two empty strings and 0; the rest open the custom send screen with true, the id
        // and 0.
        ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = receiptItemsBeanList.get(longClickPosition);
        if (receiptItemsBean.getReceiptType() == 1) {    // 对账单对账
            StatementReceiptSendActivity.actionStartForResult(
                    getActivity(),
                    true,
                    receiptItemsBean.getId(),
                    "",
                    "",
                    0);
        } else {   // 自定义对账
            CustomizeReceiptSendActivity.actionStart(getActivity(), true, receiptItemsBean.getId(), 0);
        }
    }

    /**
     * 撤销确认提示框
     */
    private void showRevocationWarnDialog() {
        FilletWarnDialog filletDialog = new FilletWarnDialog(getActivity());
        filletDialog.getTxt_content().setText("撤销后,双方将不再展示该条记录!");
        filletDialog.show();
        filletDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Only the confirm button sends the revocation; the other button just closes the
                // dialog.
                cancelReceipt();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    private void getReceiptContent() {

        // Posts the status filter and the current paging object; the reply is parsed only on
        // success.
        Map<String, Object> map = new HashMap<>();
        map.put("Status", receiptStatus);
        map.put("Paging", paging);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so the load-more footer and the refresh
                // indicator are cleared either way.
                recycleview.hideLoadMoreView();
                refreshFinished();
            }
        }, "api/ReceiptForm/QueryTabReceiptForm", map);

    }

    private void resolveReceiptContent(String data) {

        recycleview.hideLoadMoreView();
        ReceiptBean receiptBean = GsonUtils.getGson().fromJson(data, ReceiptBean.class);
        // A null, failed or item-less response leaves the list and the page number unchanged, so
        // the next load-more asks for the same page again.
        if (null == receiptBean || !receiptBean.isIsSucceeded() || receiptBean.getContent().getItems() == null) {
            return;
        }
        // Page 1 replaces the list; any later page is appended to it.
        if (paging.getNumber() == 1) {
            receiptItemsBeanList.clear();
        }
        receiptItemsBeanList.addAll(receiptBean.getContent().getItems().getItems());
        recycleview.getAdapter().notifyDataSetChanged();
        if (receiptItemsBeanList == null || receiptItemsBeanList.size() == 0) {
            showNullDataView(true, R.string.page_prompt_manage_sign, 0);
        } else {
            showNullDataView(false, R.string.page_prompt_manage_sign, 0);
        }
        // Compares the accumulated count with what full pages would hold. With size 10: page 1
        // returning 10 rows gives 10, not below 10, so number becomes 2; page 2 returning 4 gives
        // 14, below 20, so loading stops and number stays 2.
        if (receiptItemsBeanList.size() < paging.getNumber() * paging.getSize()) {
            isCanLoadNextPage = false;
        } else {
            isCanLoadNextPage = true;
            paging.setNumber(paging.getNumber() + 1);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the last started request unless it is already cancelled.
        if (requestCancelable != null) {
            if (!requestCancelable.isCancelled()) {
                requestCancelable.cancel();
            }
        }
    }

    private void cancelReceipt() {
        // Shows a progress dialog, which onFinished dismisses whatever the outcome, and posts the
        // id of the long-pressed row.
        DialogUtil.showProgressDialog(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptItemsBeanList.get(longClickPosition).getId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                super.onSuccess(result);
                                                                resolveCancelReceipt(result);
                                                            }

                                                            @Override
                                                            public void onError(String result) {
                                                                recycleview.hideLoadMoreView();
                                                                super.onError(result);
                                                            }

                                                            @Override
                                                            public void onFinished() {
                                                                DialogUtil.dismissDialog();
                                                            }
                                                        }, "api/ReceiptForm/CancelReceiptForm"
                , map);

    }

    private void resolveCancelReceipt(String data) {

        ResultResponse resultResponse = GsonUtils.getGson().fromJson(data, ResultResponse.class);
        if (resultResponse != null && resultResponse.isIsSucceeded() && resultResponse.getContent() != null) {
            // resCode 0 means the revocation succeeded; any other code shows a retry toast, and a
            // null or failed response shows nothing.
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(getActivity(), "撤销成功");
                recycleview.hideLoadMoreView();
                // The row is removed locally. The list is reloaded from page 1 only when further
                // pages remain on the server.
                receiptItemsBeanList.remove(longClickPosition);
                recycleview.getAdapter().notifyDataSetChanged();
                // The empty-data prompt follows the locally shortened list.
                showNullDataView(receiptItemsBeanList.isEmpty(), R.string.page_prompt_manage_sign, 0);
                if (isCanLoadNextPage) {
                    paging.setNumber(1);
                    getReceiptContent();
                }
            } else {
                Tst.showShort(getActivity(), "撤销失败,请重试");
            }
        }
    }

}
