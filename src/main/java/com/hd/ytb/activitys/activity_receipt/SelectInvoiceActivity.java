/*
 * Shows a paged, tappable list of unsent orders and lets the user filter it by customer, date
 * range and store before opening the send screen for one order. Scroll-to-end loads and the filter
 * popup's confirm button both call getUnsendContent, which posts the paging state (plus filter
 * fields on the query path) to the current loadUrl. resolveReceiptContent then merges the page
 * into unsendOrderList and updates paging and isCanLoadNextPage, the shared state that gates the
 * next load. Tapping an order starts InvoiceReceiptSendActivity for a result, and a RESULT_OK
 * reply finishes this screen too.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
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
import com.hd.ytb.bean.bean_receipt.UnsendOrder;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.dialog.ShowDatePickerDialogUtils;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.views.CustomDatePickerDialog;
import com.hd.ytb.views.LoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择发票-发票主页-列表展示
 */
public class SelectInvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the send screen; onActivityResult finishes this activity only when that
     * request comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_SEND_INVOICE = 0;

    private ImageView image_title_select;
    private ImageView image_title_back;
    private TextView text_title;
    private ImageView image_title_serch;

    /**
     * Only initValue and the confirm button assign this, so once a filter is confirmed every later
     * load, including load-more, uses the query path for the rest of this activity's life.
     */
    private String loadUrl;

    private LoadMoreRecyclerView recycleview;
    /**
     * Sent with every request; resolveReceiptContent reads its number and size to decide whether
     * another page exists and advances the number after a full page.
     */
    private Paging paging;

    /**
     * Gate read by the load-more listener; cleared while a filtered reload is pending and after a
     * short page arrives.
     */
    private boolean isCanLoadNextPage = true;

    private HightLightCommonAdapter receiptAdapter;

    private Cancelable requestCancelable;

    private PopupWindow filterPopupWindow;
    private View filterView;


    private RelativeLayout rlayout_client;
    private TextView txt_client_name;
    private TextView txt_start_date;
    private TextView txt_end_date;
    private ImageView img_clear_date;
    private TagFlowLayout tag_shop;
    private TextView txt_cancel;
    private TextView txt_sure;

    private TagAdapter shopAdapter;

    /**
     * BeginDate and EndDate are rebuilt from the picked date numbers when a query request is
     * built; StoreId holds the tapped store tag's id, which is empty for the leading all-stores
     * tag.
     */
    private String BeginDate;
    private String EndDate;
    private String StoreId;
    private LinearLayout llayout_main;
    /**
     * Customer returned from the customer picker; null means no customer filter and is sent as an
     * empty CustomerId.
     */
    private BatchCustomerInfo batchCustomerInfo = null;

    /**
     * Filled once in initFilterData because the popup is built only once; index 0 is the synthetic
     * all-stores entry, so tag positions map directly onto this list.
     */
    private List<Store> shopList = new ArrayList<>();
    private List<UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean> unsendOrderList = new ArrayList<>();

    /**
     * A zero in any of the three start or end fields means that date is unset, both for the label
     * in updateDateUi and for the request in getUnsendContent.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    private int endYear;
    private int endMonth;
    private int endDay;

    public static void actionStart(Activity activity){
        Intent intent = new Intent(activity,SelectInvoiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_invoice;
    }

    @Override
    public void initView() {
        paging = Paging.getDefaultPaging(1, "orderDate");

        llayout_main = findViewById(R.id.llayout_main);
        image_title_back = findViewById(R.id.image_title_back);
        image_title_select = findViewById(R.id.image_title_select);
        image_title_serch = findViewById(R.id.image_title_serch);
        text_title = findViewById(R.id.text_product_title);

        recycleview = findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext
            , LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);

        text_title.setText(R.string.select_invoice_receipt);
        image_title_serch.setVisibility(View.GONE);

        // The title bar's select button is given the search icon, but its click opens the filter
        // popup.
        image_title_select.setImageResource(R.drawable.title_bar_search);

        initAdapter();

    }

    private void initAdapter() {
        receiptAdapter = new HightLightCommonAdapter<UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean>(mContext
            , R.layout.item_select_invoice
            , unsendOrderList) {

            @Override
            protected void convertView(ViewHolder holder,
                UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean unSendItemsBean, int position) {

                holder.setText(R.id.txt_customer_name,unSendItemsBean.getCustomerCrop());
                holder.setText(R.id.txt_count,"数量:\t"+ NumberUtils.string3Dot(
                    unSendItemsBean.getNum())+"件");
                holder.setText(R.id.txt_date, DateUtils.getStringYMDWithLine(
                    unSendItemsBean.getOrderDate()));

            }

        };
        receiptAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // Refreshes the rows before the send screen starts for the tapped order.
                recycleview.getAdapter().notifyDataSetChanged();

                UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean sendItemsBean =
                    (UnsendOrder.ContentBean.ItemsBean.UnSendItemsBean) data;

                InvoiceReceiptSendActivity.actionStartForResult(mContext,sendItemsBean,REQUEST_CODE_SEND_INVOICE);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        // When more pages are allowed, requests the next one and shows the footer; otherwise hides
        // the footer so an exhausted list stops showing it.
        recycleview.setOnLoadMoreListener(() -> {
            if(isCanLoadNextPage){
                getUnsendContent();
                recycleview.showLoadMoreView();
            }else{
                recycleview.hideLoadMoreView();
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
        loadUrl = "api/ReceiptForm/GetUnsendOrder";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.txt_start_date:
                showSelectDateDialog(true);
                break;
            case R.id.txt_end_date:
                showSelectDateDialog(false);
                break;
            case R.id.txt_sure:                     // 弹窗确定按钮
                // A filtered reload closes the popup, empties the list and restarts at page 1 so
                // the response replaces rather than appends.
                dissFilter();
                loadUrl = "api/ReceiptForm/QueryUnsendOrder";
                unsendOrderList.clear();
                // Blocks load-more while the reload is in flight so scrolling cannot fire a second
                // request for the same page; resolveReceiptContent sets it again from the result.
                isCanLoadNextPage = false;
                recycleview.getAdapter().notifyDataSetChanged();
                paging.setNumber(1);
                getUnsendContent();
                break;

            case R.id.txt_cancel:                   // 取消按钮
                // Resets the filter fields and the popup's controls but leaves the popup open and
                // loadUrl unchanged.
                resetUiAndData();

                break;

            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                showFilter();
                break;

            case R.id.rlayout_client:               //  客户点击事件,选择客户
                PartnerBatchAddCustomerActivity.actionStartForReceipt(mContext,batchCustomerInfo);
                break;

            case R.id.img_clear_date:
                clearDate();

                break;

        }
    }


    // 初始化弹窗
    private void initPopup() {
        filterView = LayoutInflater.from(this).inflate(R.layout.pop_select_invoice_filter, null);

        // Width is 240 density-independent pixels converted through the screen density, and height
        // fills the screen; passing true makes the popup focusable.
        filterPopupWindow = new PopupWindow(filterView,
            (int) (240 * ScreenUtils.getSceenDensity(mContext)),
            ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.color.transparent));
        // Restoring full alpha on every dismiss, including outside taps, undoes the dimming that
        // showFilter applies.
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

        initFilterView();

        initFilterData();

        initFilterEvent();
    }


    // 初始化弹窗的View
    private void initFilterView() {

        rlayout_client = filterView.findViewById(R.id.rlayout_client);
        txt_client_name = filterView.findViewById(R.id.txt_client_name);
        txt_start_date = filterView.findViewById(R.id.txt_start_date);
        txt_end_date = filterView.findViewById(R.id.txt_end_date);
        img_clear_date = filterView.findViewById(R.id.img_clear_date);
        tag_shop = filterView.findViewById(R.id.tag_shop);
        txt_cancel = filterView.findViewById(R.id.txt_cancel);
        txt_sure = filterView.findViewById(R.id.txt_sure);

    }

    // 初始化弹窗的事件
    private void initFilterEvent() {

        tag_shop.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Records the id of the tapped store; the all-stores tag at position 0 yields an
                // empty id.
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

    // 初始化弹窗的数据
    private void initFilterData() {
        // Synthetic first tag whose empty id is meant to mean no store restriction.
        Store store = new Store();
        store.setStoreName("全部");
        store.setStoreId("");
        shopList.add(store);
        List<Store> mStores = StoreManageUtils.getInstance().getStores();
        shopList.addAll(mStores);

        shopAdapter = new TagAdapter<Store>(shopList) {
            @Override
            public View getView(FlowLayout parent, int position, Store recruitmentPosition) {
                TextView tv = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_txt_tag, tag_shop, false);
                tv.setText(recruitmentPosition.getStoreName());
                return tv;
            }

        };
        tag_shop.setAdapter(shopAdapter);
        // Starts with the all-stores tag highlighted, matching the empty StoreId.
        shopAdapter.setSelectedList(0);
    }

    /**
     * 展示筛选弹窗
     */
    public void showFilter() {
        // The popup and its views are built lazily on first use and reused afterwards, so the
        // chosen customer, dates and store stay visible between openings.
        if (filterPopupWindow == null) {
            initPopup();
        }
        // Gravity.END places the panel against the trailing edge of the main layout.
        filterPopupWindow.showAtLocation(llayout_main,
            Gravity.END, 0, 0);
        //设置屏幕透明度
        backgroundAlpha(0.5f);
    }

    /**
     * 取消筛选弹窗
     */
    private void dissFilter() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window's alpha dims or restores the whole activity behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    /**
     * 显示日期选择框
     */
    private void showSelectDateDialog(boolean isStart){

        ShowDatePickerDialogUtils.showSelectDateDialog(mContext, isStart,
            new CustomDatePickerDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick(int year,int month,int day) {
                    // isStart picks which triple the dialog result fills; the label refresh then
                    // shows both dates.
                    if(isStart){
                        startYear = year;
                        startMonth = month;
                        startDay = day;
                    }else{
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

    private void updateDateUi() {
        // If any of year, month or day is zero, the start label falls back to the gray
        // placeholder; only a fully set triple is formatted and shown in black.
        if(startYear == 0 || startMonth == 0 || startDay == 0){
            txt_start_date.setText(R.string.receipt_start_date);
            txt_start_date.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
        }else{
            txt_start_date.setText(DateUtils.getYMDSpiltLine(startYear,startMonth,startDay));
            txt_start_date.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }

        if(endYear == 0 || endMonth == 0 || endDay == 0){
            txt_end_date.setText(R.string.receipt_end_date);
            txt_end_date.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
        }else{
            txt_end_date.setText(DateUtils.getYMDSpiltLine(endYear,endMonth,endDay));
            txt_end_date.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }
    }

    /**
     * Clears the picked numbers and their labels, and blanks BeginDate and EndDate.
     */
    private void clearDate() {
        // Blanking the strings matters because getUnsendContent only overwrites them when a full
        // date triple is set, so an old value would otherwise still be sent.
        BeginDate = "";
        EndDate = "";
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        endYear = 0;
        endMonth = 0;
        endDay = 0;
        updateDateUi();
    }

    // 重置条件
    private void resetUiAndData() {
        batchCustomerInfo = null;
        // Clears the customer, store and date filters together so the next confirm sends an
        // unfiltered query; the tag selection returns to index 0.
        StoreId = "";
        BeginDate = "";
        EndDate = "";

        txt_client_name.setText("");
        shopAdapter.setSelectedList(0);
        shopAdapter.notifyDataChanged();

        clearDate();
    }

    // 查询未发单据
    private void getUnsendContent() {
        DialogUtil.showProgressDialog(mContext);
        final Map<String, Object> map = new HashMap<>();
        // Only the query path receives filter fields; the default path sends just Paging.
        if(loadUrl.equals("api/ReceiptForm/QueryUnsendOrder")){
            map.put("StoreId",StoreId);
            map.put("CustomerId",batchCustomerInfo ==
                null ? "" : batchCustomerInfo.getCompanyId());
            // If no complete start date is picked, the previous BeginDate is sent unchanged, which
            // is null if it was never set or cleared.
            if(startYear != 0 && startMonth != 0 && startDay != 0){
                BeginDate = DateUtils.getRequestParamsDate(startYear,startMonth,startDay,true);
            }
            map.put("TimeFrom",BeginDate);

            if(endYear != 0 && endMonth != 0 && endDay != 0){
                EndDate = DateUtils.getRequestParamsDate(endYear,endMonth,endDay,false);
            }
            map.put("TimeTo",EndDate);
        }

        map.put("Paging", paging);

        // The handle is kept so onDestroy can cancel a request that is still running.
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
                DialogUtil.dismissDialog();
                recycleview.hideLoadMoreView();
            }
        }, loadUrl, map);
    }

    // 解析查询结果
    private void resolveReceiptContent(String data){
        UnsendOrder unsendOrder = GsonUtils.getGson().fromJson(data,
            UnsendOrder.class);
        // Changes nothing when parsing fails, the server reports failure or the items wrapper is
        // missing, so the list and paging stay as they were.
        if (unsendOrder != null && unsendOrder.isIsSucceeded() && unsendOrder.getContent().getItems
            () != null) {
            // Page 1 replaces the list, so a filtered reload or first load does not keep older
            // rows.
            if(paging.getNumber() == 1){
                unsendOrderList.clear();
            }
            unsendOrderList.addAll(unsendOrder.getContent().getItems().getItems());
            recycleview.getAdapter().notifyDataSetChanged();
            recycleview.hideLoadMoreView();

            // Example: with a page size of 20 on page 2, 40 rows mean the page was full, so
            // loading stays enabled and the number becomes 3; 35 rows mean the last page arrived
            // and loading stops.
            if(unsendOrderList.size() < paging.getNumber() * paging.getSize()){
                isCanLoadNextPage = false;
            }else {
                isCanLoadNextPage = true;
                paging.setNumber(paging.getNumber() + 1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the date-picker helper's stored selection so a later screen does not start with
        // this screen's dates.
        ShowDatePickerDialogUtils.clearSelectDate();

        // Cancels any request still running so its callbacks do not touch this destroyed
        // activity's views.
        if(requestCancelable !=null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SEND_INVOICE:
                if(resultCode == RESULT_OK){
                    finish();
                }
                break;
            // Result of the customer picker opened from the client row; on RESULT_OK the
            // customerInfo parcelable becomes the customer filter and its name is shown.
            case 65281:                             // 选择客户返回

                if(resultCode == RESULT_OK){
                    batchCustomerInfo = data.getParcelableExtra("customerInfo");
                    setClientName();
                }

                break;
            default:
                break;
        }

    }

    private void setClientName() {
        // A null customer clears the label; otherwise it shows the company name.
        if(batchCustomerInfo == null){
            txt_client_name.setText("");
        }else{
            txt_client_name.setText(batchCustomerInfo.getCompanyName());
        }
    }

}
