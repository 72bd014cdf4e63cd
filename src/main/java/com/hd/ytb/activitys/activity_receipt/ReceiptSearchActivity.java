/*
 * Filters receipts by customer, type, status, date range and store, pages the matching results
 * into a list, and opens, edits or revokes single entries. A side PopupWindow, built on first
 * show, writes the chosen criteria into plain fields. Confirming it resets paging to page 1 and
 * calls getReceiptContent, which posts those fields to the query endpoint and hands the reply to
 * resolveReceiptContent. That method replaces or extends receiptItemsBeanList and decides whether
 * another page exists, which the load-more listener reads. A long press records longClickPosition,
 * which the later dialog callbacks use to find the row to revoke or edit.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_receipt.ReceiptBean;
import com.hd.ytb.bean.bean_receipt.ResultResponse;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.dialog.ShowDatePickerDialogUtils;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomDatePickerDialog;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.LoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search criteria live in fields rather than being read back from the widgets, so every fetch
 * rebuilds its request from these fields alone, and the popup can close and reopen without losing
 * them.
 */
public class ReceiptSearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llayout_main;
    private RelativeLayout rlayout_client;
    private TextView txt_client_name;
    private TagFlowLayout tag_class_type;
    private TagFlowLayout tag_state_type;
    private TextView txt_start_date;
    private TextView txt_end_date;
    private ImageView img_clear_date;
    private TagFlowLayout tag_shop;
    private TextView txt_cancel;
    private TextView txt_sure;

    private ImageView image_title_back;
    private ImageView image_title_select;
    private TextView text_title;
    private ImageView image_title_serch;
    private LoadMoreRecyclerView recycleview;

    private PopupWindow filterPopupWindow;
    private View filterView;
    private TagAdapter classTypeAdapter;//单据类型
    private TagAdapter stateTypeAdapter;//单据状态
    private TagAdapter shopAdapter;//店铺

    /**
     * Stays true until the filter's confirm button is pressed; while it is true, the load-more
     * listener never fetches a page.
     */
    private boolean isComeJustNow = true;
    private boolean isResumeShouldLoadData = false;//首次onResume不请求数据
    private boolean isCanLoadNextPage = true;//是否可以加载下一页
    private int longClickPosition = -1;//长点击当前对象

    private String StoreId = "";//所属店铺ID
    private BatchCustomerInfo batchCustomerInfo = null;//批量客户
    private String ReceiptType = "";//单据类型	0=发票,1=对账单,2=定制	不填获取所有
    private String Status = "";//单据状态	0=待确认,1=已确认,2=已拒绝	不填获取所有
    private String BeginDate = "";//查询日期范围_开始
    private String EndDate = "";//查询日期范围_结束
    /**
     * Holds the page number of the next request. Page 1 means the result replaces the list, and
     * any higher number means the result is appended. The object is sent whole as the Paging
     * request parameter.
     */
    private Paging paging;//分页

    /**
     * The order of these labels must match the position-to-code mapping in initFilterEvent, or a
     * tap sends the code of a different label.
     */
    private List<String> classTypeList = new ArrayList<>();
    private List<String> stateTypeList = new ArrayList<>();
    /**
     * Position 0 is a synthetic entry with an empty store id, so choosing it sends an empty
     * StoreId.
     */
    private List<Store> shopList = new ArrayList<>();

    /**
     * A year, month or day of 0 marks that end of the range as not chosen; updateDateUi and
     * getReceiptContent both test for it.
     */
    private int startYear;//查询的开始日期年份
    private int startMonth;//查询的开始日期月份
    private int startDay;//查询的开始日期天
    private int min_startYear = 1970;//查询的开始最小日期年份
    private int min_startMonth = 1;//查询的开始最小日期月份
    private int min_startDay = 1;//查询的开始最小日期天
    private int endYear;//查询的结束日期年份
    private int endMonth;//查询的结束日期月份
    private int endDay;//查询的结束日期天

    private HightLightCommonAdapter receiptAdapter;
    /**
     * Backing list shared by the adapter, the paging logic and the dialog callbacks, which index
     * it with longClickPosition.
     */
    private List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList = new ArrayList<>();

    /**
     * Holds only the most recently started request, either a query or a revoke; onDestroy cancels
     * it if it is still pending.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;

    public static void actionStart(Activity mContext) {
        Intent intent = new Intent(mContext, ReceiptSearchActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_receipt_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume, which follows creation, is skipped because initValue opens the filter
        // instead. Every later resume, such as a return from a detail or edit screen, reloads page
        // 1 with the current criteria, even if no search has been confirmed yet.
        if (isResumeShouldLoadData) {
            recycleview.showLoadMoreView();
            paging.setNumber(1);
            getReceiptContent();
        }
        isResumeShouldLoadData = true;
    }

    @Override
    public void initView() {
        // Paging is created here, starting at page 1, because onResume and the fetch methods
        // dereference it.
        paging = Paging.getDefaultPaging(1, "createTime");
        llayout_main = (LinearLayout) findViewById(R.id.llayout_main);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        recycleview = (LoadMoreRecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        text_title.setText(R.string.search);
        image_title_serch.setVisibility(View.GONE);
        image_title_select.setImageResource(R.drawable.icon_filter);
        initAdapter();
    }

    private void initAdapter() {
        // Each row shows customer, count, date and amount, then sets the type icon, the money row
        // and the status label from the numeric type and status codes.
        receiptAdapter = new HightLightCommonAdapter<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>(mContext,
                R.layout.item_receipt, receiptItemsBeanList) {
            @Override
            protected void convertView(ViewHolder holder, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, int position) {
                if (receiptItemsBean != null) {
                    RelativeLayout rlayout_monery = holder.getView(R.id.rlayout_monery);
                    TextView txt_monery_title = holder.getView(R.id.txt_monery_title);
                    TextView txt_receipt_state = holder.getView(R.id.txt_receipt_state);

                    holder.setText(R.id.txt_customer_name, receiptItemsBean.getCustomerCorp());
                    holder.setText(R.id.txt_count, "数量:\t" + receiptItemsBean.getNum() + "件");
                    holder.setText(R.id.txt_date, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                    // The amount is set here for every type; the statement branch below overwrites
                    // it with a sign-dependent value.
                    holder.setText(R.id.txt_monery, ReceiptSearchActivity.this.getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));

                    //类型
                    if (receiptItemsBean.getReceiptType() == 0) {//0=发票,1=对账单,2=定制
                        // Invoices hide the whole money row.
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_invoice);
                        rlayout_monery.setVisibility(View.GONE);
                    } else if (receiptItemsBean.getReceiptType() == 1) {
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_statement);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.VISIBLE);
                        if (receiptItemsBean.getAmount() >= 0) {//非负为结余,负数为欠款
                            txt_monery_title.setText("结余");
                            txt_monery_title.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                            holder.setText(R.id.txt_monery, ReceiptSearchActivity.this.getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                        } else {
                            txt_monery_title.setText("欠款");
                            txt_monery_title.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                            // Example: an amount of 150 shows 结余 and 150 in gray, while -150 shows
                            // 欠款 in the accent color and 150, with the sign dropped by Math.abs.
                            holder.setText(R.id.txt_monery, ReceiptSearchActivity.this.getString(R.string.rmb_char) + NumberUtils.string3Dot(Math.abs(receiptItemsBean.getAmount())));
                        }
                    } else {//定制
                        // Any type code other than 0 or 1 lands here and shows the amount with no
                        // title.
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_custom);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.GONE);
                    }

                    //0=待确认,1=已确认,2=已拒绝
                    if (receiptItemsBean.getStatus() == 0) {
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_not_receipt);
                        txt_receipt_state.setText(R.string.not_receipt);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
                    } else if (receiptItemsBean.getStatus() == 1) {
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_receipted);
                        txt_receipt_state.setText(R.string.receipted);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    } else {
                        // Any status code other than 0 or 1 is shown as rejected.
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_reject);
                        txt_receipt_state.setText(R.string.rejected);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    }
                }
            }
        };
        // A tap refreshes the list, then opens the detail screen for the item's type code; any
        // type other than 0 and 1 goes to the custom-order screen.
        receiptAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
                ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = ((ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) object);
                if (receiptItemsBean.getReceiptType() == 0) {
                    InvoiceReceiptActivity.actionStart(mContext, receiptItemsBean);
                } else if (receiptItemsBean.getReceiptType() == 1) {
                    StatementReceiptActivity.actionStart(mContext, receiptItemsBean);
                } else {
                    CustomizeReceiptActivity.actionStart(mContext, receiptItemsBean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                // The position is saved because the dialogs below finish later, and their
                // callbacks look the item up again by this index.
                longClickPosition = position;
                ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = ((ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) object);
                if (receiptItemsBean.getReceiptType() == 0) {//0=发票,1=对账单,2=定制
                    if (receiptItemsBean.getStatus() != 1) {//1=已确认
                        showRevocationWarnDialog();//弹出撤销警告弹窗
                    }
                } else {//类型为 1=对账单 2=定制
                    if (receiptItemsBean.getStatus() != 1) {//1=已确认
                        showSelectWarnDialog();//弹出修改撤销选择弹窗
                    }
                }
                // The long press is reported as handled even for confirmed items, which get no
                // dialog.
                return true;
            }
        });

        recycleview.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Until a search is confirmed (isComeJustNow), a load-more request does not fetch;
                // it turns paging off and hides the footer. After that it fetches the next page,
                // whose number resolveReceiptContent advanced.
                if (isCanLoadNextPage) {
                    if (!isComeJustNow) {
                        recycleview.showLoadMoreView();
                        getReceiptContent();
                    } else {
                        // Once cleared here, paging stays off until a later response in
                        // resolveReceiptContent sets it again.
                        isCanLoadNextPage = false;
                        recycleview.hideLoadMoreView();
                    }
                } else {
                    recycleview.hideLoadMoreView();
                }
            }
        });

        recycleview.setAdapter(receiptAdapter);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Posting runs showFilter after the current setup pass, when llayout_main is attached to a
        // window, which showAtLocation needs.
        llayout_main.post(new Runnable() {
            @Override
            public void run() {
                showFilter();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_start_date:
                showSelectDateDialog(true);
                break;
            case R.id.txt_end_date:
                showSelectDateDialog(false);
                break;
            case R.id.txt_sure:
                // Confirming closes the popup, unlocks load-more and restarts from page 1, so
                // results for the new criteria replace the old list.
                dissFilter();
                isComeJustNow = false;
                paging.setNumber(1);
                getReceiptContent();
                break;
            case R.id.txt_cancel:
                // Cancel only clears the criteria and their widgets; the popup stays open and no
                // request is sent.
                resetUiAndData();
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                showFilter();
                break;
            case R.id.rlayout_client:
                // Opens the customer picker, passing the current selection, which may be null.
                PartnerBatchAddCustomerActivity.actionStartForReceipt(mContext, batchCustomerInfo);
                break;
            case R.id.img_clear_date:
                clearDate();
                break;
        }
    }

    /*点击弹出撤销警告弹窗*/
    private void showRevocationWarnDialog() {
        // Only the positive button acts: it calls cancelReceipt for the row at longClickPosition.
        FilletWarnDialog filletDialog = new FilletWarnDialog(mContext);
        filletDialog.getTxt_content().setText("撤销后,双方将不再展示该条记录!");
        filletDialog.show();
        filletDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                cancelReceipt();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /*点击弹出修改撤销选择弹窗*/
    private void showSelectWarnDialog() {
        // The cancel button is relabelled 修改 (edit) and the sure button 撤销 (revoke). Revoke does
        // not act directly; it opens the revoke warning, so revoking from here takes two
        // confirmations.
        FilletWarnDialog filletDialog = new FilletWarnDialog(mContext);
        filletDialog.getTxt_content().setText("请选择要执行的操作");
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

    /*点击修改去到相应的编辑界面*/
    private void editActionGo() {
        // Only the select dialog reaches this method, and that dialog is shown only for
        // non-invoice types. So type 1 opens the statement editor and every other type opens the
        // custom-order editor, each given the item's id.
        ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = receiptItemsBeanList.get(longClickPosition);
        if (receiptItemsBean.getReceiptType() == 1) {//0=发票,1=对账单,2=定制
            StatementReceiptSendActivity.actionStartForResult(mContext, true, receiptItemsBean.getId(), "", "", 0);
        } else {
            CustomizeReceiptSendActivity.actionStart(mContext, true, receiptItemsBean.getId(), 0);
        }

    }

    /*撤销单据*/
    private void cancelReceipt() {
        // Posts the Id of the long-pressed row. The progress dialog opened here is closed in
        // onFinished, whichever way the call ends.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptItemsBeanList.get(longClickPosition).getId());
        Lg.e("getReceiptContent", "请求地址:" + "api/ReceiptForm/CancelReceiptForm");
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveCancelReceipt(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // A failed revoke only hides the list footer and leaves the list unchanged.
                recycleview.hideLoadMoreView();
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/CancelReceiptForm", map);
    }

    /**
     * Nothing changes unless the response parses, reports success, and has resCode 0. On success
     * the item is removed locally and the list is then reloaded from page 1.
     */
    private void resolveCancelReceipt(String data) {
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(data, ResultResponse.class);
        if (resultResponse != null && resultResponse.isIsSucceeded()) {
            if (resultResponse.getContent() != null) {
                if (resultResponse.getContent().getResCode() == 0) {//操作结果 0成功
                    Tst.showShort(mContext, "撤销成功");
                    // Relies on longClickPosition still indexing the long-pressed row, the same
                    // index whose id cancelReceipt sent.
                    receiptItemsBeanList.remove(longClickPosition);
                    recycleview.getAdapter().notifyDataSetChanged();
                    recycleview.hideLoadMoreView();
                    paging.setNumber(1);
                    getReceiptContent();
                } else {
                    Tst.showShort(mContext, "撤销失败,请重试");
                }
            }
        }
    }

    /**
     * Clears every criterion field, then returns each widget to its default: empty customer text,
     * the first (all) tag in each row and blank dates. Selecting tag 0 matches the empty codes set
     * just above. No request is sent.
     */
    private void resetUiAndData() {
        StoreId = "";
        batchCustomerInfo = null;
        ReceiptType = "";
        Status = "";
        BeginDate = "";
        EndDate = "";

        setClientName();
        classTypeAdapter.setSelectedList(0);
        stateTypeAdapter.setSelectedList(0);
        shopAdapter.setSelectedList(0);
        // Redraws each tag row so the reset selection shows.
        classTypeAdapter.notifyDataChanged();
        stateTypeAdapter.notifyDataChanged();
        shopAdapter.notifyDataChanged();
        clearDate();
    }

    /*初始化筛选PopupWindow*/
    private void initPopup() {
        filterView = LayoutInflater.from(this).inflate(R.layout.pop_receipt_filter, null);
        // The width is 240 density-independent units converted to pixels, for example 480 px at
        // density 2.0, and the height fills the window.
        filterPopupWindow = new PopupWindow(filterView, (int) (240 * ScreenUtils.getSceenDensity(mContext)),
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that a touch outside the
        // popup dismisses it.
        filterPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // However the popup closes, the dimming applied by showFilter is undone here.
                backgroundAlpha(1);
            }
        });

        // Views must be found first, because the data and event setup both dereference them.
        initFilterView();
        initFilterData();
        initFilterEvent();
    }

    /*初始化Filter View*/
    private void initFilterView() {
        rlayout_client = (RelativeLayout) filterView.findViewById(R.id.rlayout_client);
        txt_client_name = (TextView) filterView.findViewById(R.id.txt_client_name);
        tag_class_type = (TagFlowLayout) filterView.findViewById(R.id.tag_class_type);
        tag_state_type = (TagFlowLayout) filterView.findViewById(R.id.tag_state_type);
        txt_start_date = (TextView) filterView.findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) filterView.findViewById(R.id.txt_end_date);
        img_clear_date = (ImageView) filterView.findViewById(R.id.img_clear_date);
        tag_shop = (TagFlowLayout) filterView.findViewById(R.id.tag_shop);
        txt_cancel = (TextView) filterView.findViewById(R.id.txt_cancel);
        txt_sure = (TextView) filterView.findViewById(R.id.txt_sure);
    }

    private void initFilterEvent() {
        tag_class_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions follow classTypeList (all, customize, invoice, statement) and map to
                // the type codes empty, 2, 0 and 1. Example: tapping the third tag sets
                // ReceiptType to "0".
                if (position == 0) {
                    ReceiptType = "";
                } else if (position == 1) {
                    ReceiptType = "2";
                } else if (position == 2) {
                    ReceiptType = "0";
                } else {
                    ReceiptType = "1";
                }
                return true;
            }
        });
        tag_state_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions follow stateTypeList (all, receipted, not receipted, rejected) and map
                // to the codes empty, 1, 0 and 2.
                if (position == 0) {
                    Status = "";//全部
                } else if (position == 1) {
                    Status = "1";
                } else if (position == 2) {
                    Status = "0";
                } else {
                    Status = "2";
                }
                return true;
            }
        });
        tag_shop.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 is the synthetic all entry, whose empty id clears the store filter.
                StoreId = shopList.get(position).getStoreId();
                return true;
            }
        });

        rlayout_client.setOnClickListener(this);
        txt_start_date.setOnClickListener(this);
        txt_end_date.setOnClickListener(this);
        img_clear_date.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
    }

    /*初始化Filter View需要显示的数据*/
    private void initFilterData() {
        //单据类型
        classTypeList.add(getString(R.string.all));
        // These lists are appended to, not replaced, so this method must run once; showFilter
        // ensures that by building the popup only while it is null.
        classTypeList.add(getString(R.string.customize));
        classTypeList.add(getString(R.string.invoice));
        classTypeList.add(getString(R.string.statement));

        //单据状态
        stateTypeList.add(getString(R.string.all));
        stateTypeList.add(getString(R.string.receipted));
        stateTypeList.add(getString(R.string.not_receipt));
        stateTypeList.add(getString(R.string.rejected));

        //店铺
        Store store = new Store();
        store.setStoreName("全部");
        store.setStoreId("");
        shopList.add(store);
        // The stores from StoreManageUtils follow the all entry, so shopList position n+1 holds
        // store n.
        List<Store> mStores = StoreManageUtils.getInstance().getStores();
        shopList.addAll(mStores);

        classTypeAdapter = new TagAdapter<String>(classTypeList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag,
                        tag_class_type, false);
                tv.setText(s);
                return tv;
            }
        };

        stateTypeAdapter = new TagAdapter<String>(stateTypeList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag,
                        tag_state_type, false);
                tv.setText(s);
                return tv;
            }
        };

        shopAdapter = new TagAdapter<Store>(shopList) {
            @Override
            public View getView(FlowLayout parent, int position, Store store) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag,
                        tag_shop, false);
                tv.setText(store.getStoreName());
                return tv;
            }
        };
        tag_class_type.setAdapter(classTypeAdapter);
        tag_state_type.setAdapter(stateTypeAdapter);
        tag_shop.setAdapter(shopAdapter);

        // Each row starts with its first (all) tag selected, which matches the empty initial
        // criteria.
        classTypeAdapter.setSelectedList(0);
        stateTypeAdapter.setSelectedList(0);
        shopAdapter.setSelectedList(0);
    }

    /* 显示筛选弹出框 */
    public void showFilter() {
        // The popup is built on the first show only and reused afterwards, which keeps the
        // selections between openings.
        if (filterPopupWindow == null) {
            initPopup();
        }
        // Anchored at the end edge of the main layout. The window is dimmed to half opacity until
        // onDismiss restores it.
        filterPopupWindow.showAtLocation(llayout_main, Gravity.END, 0, 0);
        backgroundAlpha(0.5f);
    }

    /*关闭筛选弹出框*/
    private void dissFilter() {
        // Does nothing when the popup was never built or is already hidden.
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }
    }

    /*改变背景透明度*/
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window's alpha dims the activity beneath the popup; 1 restores full
        // opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /*显示日期对话框*/
    private void showSelectDateDialog(final boolean isStart) {
        ShowDatePickerDialogUtils.showSelectDateDialog(mContext, isStart,
                new CustomDatePickerDialog.OnDialogButtonClickListener() {
                    @Override
                    public void positiveClick(int year, int month, int day) {
                        // isStart decides which end of the range is overwritten. Cancelling the
                        // picker keeps the previous choice.
                        if (isStart) {
                            startYear = year;
                            startMonth = month;
                            startDay = day;
                        } else {
                            endYear = year;
                            endMonth = month;
                            endDay = day;
                        }
                        updateDateUi();
                    }

                    @Override
                    public void negativeClick() {

                    }
                });
    }

    /*监听选择日期来刷新UI*/
    private void updateDateUi() {
        // A date shows only when all three parts are non-zero; otherwise the placeholder returns
        // in gray.
        if (startYear != 0 && startMonth != 0 && startDay != 0) {
            txt_start_date.setText(DateUtils.getYMDSpiltLine(startYear, startMonth, startDay));
            txt_start_date.setTextColor(getResources().getColor(R.color.black));
        } else {
            txt_start_date.setText("开始时间");
            txt_start_date.setTextColor(getResources().getColor(R.color.gray));
        }

        if (endYear != 0 && endMonth != 0 && endDay != 0) {
            txt_end_date.setText(DateUtils.getYMDSpiltLine(endYear, endMonth, endDay));
            txt_end_date.setTextColor(getResources().getColor(R.color.black));
        } else {
            txt_end_date.setText("结束时间");
            txt_end_date.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /*清除日期*/
    private void clearDate() {
        // Zeroing every part marks both ends as not chosen, which also makes getReceiptContent
        // send an empty BeginDate and EndDate.
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        endYear = 0;
        endMonth = 0;
        endDay = 0;
        updateDateUi();
    }

    /*单据列表*/
    private void getReceiptContent() {
        // Rebuilds the request from the criterion fields on every call, so the fields count here,
        // not the widgets.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("StoreId", StoreId);
        // Both customer keys carry the same company id, or an empty string when no customer is
        // picked.
        map.put("CustomerId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        map.put("CustomerCorpId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        map.put("ReceiptType", ReceiptType);
        map.put("Status", Status);
        // An end that is not chosen sends an empty string. A chosen end is formatted by DateUtils,
        // whose last argument is true for the start and false for the end.
        if (startYear == 0 || startMonth == 0 || startDay == 0) {
            BeginDate = "";
        } else {
            BeginDate = DateUtils.getRequestParamsDate(startYear, startMonth, startDay, true);
        }
        map.put("BeginDate", BeginDate);
        if (endYear == 0 || endMonth == 0 || endDay == 0) {
            EndDate = "";
        } else {
            EndDate = DateUtils.getRequestParamsDate(endYear, endMonth, endDay, false);
        }
        map.put("EndDate", EndDate);
        // Carries the page number set by the caller, or the one advanced by the previous response.
        map.put("Paging", paging);

        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                // On error the list and the paging state stay unchanged, so a later load-more asks
                // for the same page number again.
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/QueryReceiptForm", map);
    }

    private void resolveReceiptContent(String data) {
        ReceiptBean receiptBean = GsonUtils.getGson().fromJson(data, ReceiptBean.class);
        // Nothing changes unless the reply parses, reports success and has a non-null items
        // wrapper.
        if (receiptBean != null && receiptBean.isIsSucceeded() && (receiptBean.getContent().getItems() != null)) {
            // Page 1 clears the adapter's highlight state and the list before adding; later pages
            // only append.
            if (paging.getNumber() == 1) {
                receiptAdapter.clearHightLight();
                receiptItemsBeanList.clear();
            }
            receiptItemsBeanList.addAll(receiptBean.getContent().getItems().getItems());
            // The empty-result toast checks the whole list after the update, not just this page.
            showNoDataWarnMsg(mContext, receiptItemsBeanList);
            recycleview.getAdapter().notifyDataSetChanged();
            recycleview.hideLoadMoreView();
            // More pages are assumed while the list holds a full multiple of the page size.
            // Example with size 20: page 1 returns 20 items, 20 < 20 is false, so the next request
            // is page 2. Page 2 then returns 5 items, 25 < 40, so paging stops.
            if (receiptItemsBeanList.size() < paging.getNumber() * paging.getSize()) {
                isCanLoadNextPage = false;
            } else {
                isCanLoadNextPage = true;
                paging.setNumber(paging.getNumber() + 1);
            }
        }
    }

    private void showNoDataWarnMsg(Context mContext, List list) {
        // Shows the no-data toast only for a null or empty list.
        if (list == null || list.size() == 0){
            Tst.showNoIPad(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShowDatePickerDialogUtils.clearSelectDate();
        // Cancels the last started request if it is still pending, so its callbacks do not touch
        // the views of this destroyed activity.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 65281:
                // A RESULT_OK reply for this request code carries the customer under customerInfo,
                // which replaces batchCustomerInfo and is used from the next fetch on.
                if (resultCode == RESULT_OK) {
                    batchCustomerInfo = data.getParcelableExtra("customerInfo");
                    setClientName();
                }
                break;
            default:
                break;
        }
    }

    private void setClientName() {
        // A null customer shows empty text, matching the empty customer ids that getReceiptContent
        // sends.
        if (batchCustomerInfo == null) {
            txt_client_name.setText("");
        } else {
            txt_client_name.setText(batchCustomerInfo.getCompanyName());
        }
    }
}
