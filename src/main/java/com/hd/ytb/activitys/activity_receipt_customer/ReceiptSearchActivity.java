/*
 * Searches receipt forms using a slide-in filter panel and shows the results in a paged list. The
 * panel opens once the screen is laid out. Its supplier, type, state, shop and date choices are
 * kept in fields that getReceiptContent turns into a POST to the QueryClientReceiptForm endpoint.
 * resolveReceiptContent parses the reply, replaces or extends receiptItemsBeanList, and advances
 * paging. The load-more listener then uses isCanLoadNextPage and isComeJustNow to decide whether
 * to fetch again. Tapping a row opens a detail screen chosen by receipt type, and an OK result
 * from that screen reloads page one with the same filters.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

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
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.dialog.ShowDatePickerDialogUtils;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.views.CustomDatePickerDialog;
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
 * Acts as its own click listener. onClick dispatches on view id for both the title bar buttons and
 * the filter panel controls, which are registered in initEvent and initFilterEvent.
 */
public class ReceiptSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the three detail screens, one each for receipt type 0, type 1 and any
     * other type. onActivityResult handles all three in the same way.
     */
    public static final int REQUEST_CODE_RECEIVE = 0;
    public static final int REQUEST_CODE_STATEMENT = 1;
    public static final int REQUEST_CODE_CUSTOMIZE = 2;
    /**
     * 关于PopupWindow控件一系列操作需要用到的玩应
     */
    private LinearLayout llayout_main;
    /**
     * Created by initPopup on the first showFilter call and reused after that, so the tag lists
     * and adapters are built only once.
     */
    private PopupWindow filterPopupWindow;

    private View filterView;
    private RelativeLayout rlayout_client;

    private TextView txt_client_name;

    private TextView txt_client_name_title;

    private TagFlowLayout tag_class_type;

    private TagFlowLayout tag_state_type;

    private TagFlowLayout tag_shop;

    private TextView txt_cancel;

    private TextView txt_sure;

    /**
     * TagFlowLayout控件需要用到的玩应
     */
    private List<String> classTypeList = new ArrayList<>();

    private List<String> stateTypeList = new ArrayList<>();

    private List<Store> shopList = new ArrayList<>();

    private TagAdapter classTypeAdapter;

    private TagAdapter stateTypeAdapter;

    private TagAdapter shopAdapter;

    private ImageView img_clear_date;

    private TextView txt_start_date;

    private TextView txt_end_date;

    /**
     * Date parts from the picker dialog. A zero in any part means that end of the range is unset,
     * and both updateDateUi and getReceiptContent test for this.
     */
    private int startYear;

    private int startMonth;

    private int startDay;

    private int endYear;

    private int endMonth;

    private int endDay;

    private RelativeLayout rlayout_titlebar;

    private ImageView image_title_back;

    private ImageView image_title_serch;

    private TextView text_title;

    private ImageView image_title_select;

    private LoadMoreRecyclerView recycleview;

    /**
     * Holds the page number of the next request. It is reset to 1 for each new search or reload
     * and incremented by resolveReceiptContent after each full page.
     */
    private Paging paging;

    /**
     * Set to false when a page comes back short. Later load-more requests then only hide the
     * footer.
     */
    private boolean isCanLoadNextPage = true;

    /**
     * Stays true until the panel's confirm button is first pressed. While it is true, load-more
     * never fetches.
     */
    private boolean isComeJustNow = true;

    /**
     * Rows handed to receiptAdapter. resolveReceiptContent clears them for page 1 and appends to
     * them for later pages, then notifies the adapter.
     */
    private List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList = new ArrayList<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>();

    private HightLightCommonAdapter receiptAdapter;

    /**
     * Supplier picked through PartnerBatchAddCustomerActivity. Null means no supplier filter, and
     * an empty SupplierId is sent.
     */
    private BatchCustomerInfo batchCustomerInfo;

    /**
     * 请求需要用到的参数
     */

    private org.xutils.common.Callback.Cancelable requestCancelable;
    /**
     * Set to 0, 1 or 2 by the type tags. The value -1 means any type.
     */
    private int ReceiptType = -1;

    /**
     * Only ever 0 or 1, set by the two state tags. These match the not-received and received
     * meanings used when rows are drawn.
     */
    private int Status = 0;

    /**
     * Stays null until a shop tag is picked or the filter is reset. The first shop tag carries an
     * empty id.
     */
    private String StoreId;

    /**
     * Request date strings, rebuilt from the date parts in getReceiptContent and blanked by
     * clearDate.
     */
    private String BeginDate = "";

    private String EndDate = "";

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ReceiptSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_receipt_search;
    }

    @Override
    public void initView() {
        paging = Paging.getDefaultPaging(1, "createTime");
        llayout_main = (LinearLayout) findViewById(R.id.llayout_main);
        rlayout_titlebar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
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
        if (UserUtils.isUnderLine()) {
            rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        }
        initAdapter();

    }

    private void initAdapter() {
        // Each row shows supplier, count, date and amount. The receipt type picks the type icon
        // and how the amount block looks, and the status picks the state icon, text and colour.
        receiptAdapter = new HightLightCommonAdapter<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>(mContext, R.layout.item_receipt, receiptItemsBeanList) {
            @Override
            protected void convertView(ViewHolder holder, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean, int position) {
                if (receiptItemsBean != null) {
                    RelativeLayout rlayout_monery = holder.getView(R.id.rlayout_monery);
                    TextView txt_monery_title = holder.getView(R.id.txt_monery_title);
                    TextView txt_receipt_state = holder.getView(R.id.txt_receipt_state);
                    holder.setText(R.id.txt_customer_name, receiptItemsBean.getSupplierCorp());
                    holder.setText(R.id.txt_count, "数量:\t" + receiptItemsBean.getNum() + "件");
                    holder.setText(R.id.txt_date, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                    holder.setText(R.id.txt_monery, ReceiptSearchActivity.this.getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                    // Type 0 hides the amount block. Type 1 labels it by sign. Any other type
                    // keeps the amount set above but hides its title.
                    if (receiptItemsBean.getReceiptType() == 0) {
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_invoice_customer);
                        rlayout_monery.setVisibility(View.GONE);
                    } else if (receiptItemsBean.getReceiptType() == 1) {
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_statement);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.VISIBLE);
                        // For a statement, the sign picks the label. Zero or more is the balance
                        // label in gray. A negative amount gets the debt label in the accent
                        // colour and is shown as its absolute value, so -350 appears as 350 under
                        // the debt label.
                        if (receiptItemsBean.getAmount() >= 0) {
                            txt_monery_title.setText("结余");
                            txt_monery_title.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                            holder.setText(R.id.txt_monery, ReceiptSearchActivity.this.getString(R.string.rmb_char) + NumberUtils.string3Dot(receiptItemsBean.getAmount()));
                        } else {
                            txt_monery_title.setText("欠款");
                            txt_monery_title.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                            holder.setText(R.id.txt_monery, ReceiptSearchActivity.this.getString(R.string.rmb_char) + NumberUtils.string3Dot(Math.abs(receiptItemsBean.getAmount())));
                        }
                    } else {
                        holder.setImageResource(R.id.img_receipt_type, R.drawable.icon_custom);
                        rlayout_monery.setVisibility(View.VISIBLE);
                        txt_monery_title.setVisibility(View.GONE);
                    }
                    // Status 0 and 1 each have their own icon, text and colour. Any other value is
                    // shown as rejected.
                    if (receiptItemsBean.getStatus() == 0) {
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_not_receipt);
                        txt_receipt_state.setText(R.string.not_receipt);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
                    } else if (receiptItemsBean.getStatus() == 1) {
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_receipted);
                        txt_receipt_state.setText(R.string.receipted);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    } else {
                        holder.setImageResource(R.id.img_receipt_type_state, R.drawable.icon_reject);
                        txt_receipt_state.setText(R.string.rejected);
                        txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    }
                }
            }
        };
        receiptAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                ReceiptSearchActivity.this.recycleview.getAdapter().notifyDataSetChanged();
                ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) o;
                // The receipt type picks the detail screen and its request code, so
                // onActivityResult can reload the list when that screen returns OK.
                if (receiptItemsBean.getReceiptType() == 0) {
                    ReceiveReceiptActivity.actionStartForResult(mContext, receiptItemsBean, REQUEST_CODE_RECEIVE);
                } else if (receiptItemsBean.getReceiptType() == 1) {
                    StatementReceiptActivity.actionStartForResult(mContext, receiptItemsBean, REQUEST_CODE_STATEMENT);
                } else {
                    CustomizeReceiptActivity.actionStartForResult(mContext, receiptItemsBean, REQUEST_CODE_CUSTOMIZE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        recycleview.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Until a search is confirmed (isComeJustNow), a load-more request turns paging
                // off and hides the footer instead of fetching. After that it fetches the next
                // page, whose number resolveReceiptContent advanced.
                if (isCanLoadNextPage) {
                    if (!isComeJustNow) {
                        recycleview.showLoadMoreView();
                        getReceiptContent();
                    } else {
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
        // Posted so the panel opens after the layout is attached to the window. Showing a
        // PopupWindow before the window token exists fails.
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
            // Closes the panel, leaves the initial no-fetch state, and starts a fresh search from
            // page one with the chosen filters.
            case R.id.txt_sure:
                dissFilter();
                isComeJustNow = false;
                paging.setNumber(1);
                getReceiptContent();
                break;
            case R.id.txt_cancel:
                // Clears the choices but keeps the panel open and sends no request.
                resetUiAndData();
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                showFilter();
                break;
            case R.id.rlayout_client:
                go2SelectClient();
                break;
            case R.id.img_clear_date:
                clearDate();
                break;
        }
    }

    /**
     * 清空选项
     */
    private void resetUiAndData() {
        // After a reset, as at first, ReceiptType -1 leaves it out of the request (all types).
        StoreId = "";
        batchCustomerInfo = null;
        ReceiptType = -1;
        Status = 0;
        BeginDate = "";
        EndDate = "";
        txt_client_name.setText("");
        // Selecting position 0 in each group matches the reset values: the all-types tag for -1,
        // the first state tag for 0, and the first shop tag, whose id is empty.
        classTypeAdapter.setSelectedList(0);
        stateTypeAdapter.setSelectedList(0);
        shopAdapter.setSelectedList(0);
        classTypeAdapter.notifyDataChanged();
        stateTypeAdapter.notifyDataChanged();
        shopAdapter.notifyDataChanged();
        clearDate();
    }

    private void initPopup() {
        filterView = LayoutInflater.from(this).inflate(R.layout.pop_receipt_filter, null);
        // The panel is 240 density-independent pixels wide, converted with the screen density, and
        // fills the parent's height. The final true makes it focusable.
        filterPopupWindow = new PopupWindow(
                filterView,
                (int) (240 * ScreenUtils.getSceenDensity(mContext)),
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that taps outside the panel can dismiss it.
        filterPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        // Whether the panel is dismissed by confirm or by an outside tap, this restores the full
        // window alpha that showFilter lowered.
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The panel's views must be looked up first, because the data step inflates tags into them
        // and the event step attaches listeners to them.
        initFilterView();
        initFilterData();
        initFilterEvent();
    }

    private void initFilterView() {
        txt_client_name_title = filterView.findViewById(R.id.txt_client_name_title);
        rlayout_client = filterView.findViewById(R.id.rlayout_client);
        txt_client_name = filterView.findViewById(R.id.txt_client_name);
        tag_class_type = filterView.findViewById(R.id.tag_class_type);
        tag_state_type = filterView.findViewById(R.id.tag_state_type);
        txt_start_date = filterView.findViewById(R.id.txt_start_date);
        txt_end_date = filterView.findViewById(R.id.txt_end_date);
        img_clear_date = filterView.findViewById(R.id.img_clear_date);
        tag_shop = filterView.findViewById(R.id.tag_shop);
        txt_cancel = filterView.findViewById(R.id.txt_cancel);
        txt_sure = filterView.findViewById(R.id.txt_sure);
        txt_client_name_title.setText(R.string.supplier);

    }

    private void initFilterEvent() {
        rlayout_client.setOnClickListener(this);
        tag_class_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions follow classTypeList: 1 customize maps to 2, 2 invoice maps to 0, 3
                // statement maps to 1. Position 0 (all) clears the type.
                if (position == 0) {
                    ReceiptType = -1;
                } else {
                    if (position == 1) {
                        ReceiptType = 2;
                    } else if (position == 2) {
                        ReceiptType = 0;
                    } else {
                        ReceiptType = 1;
                    }
                }
                return true;
            }
        });
        tag_state_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 is the not-received tag and maps to 0. The received tag maps to 1.
                if (position == 0) {
                    Status = 0;
                } else {
                    Status = 1;
                }
                return true;
            }
        });
        tag_shop.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes shopList, whose first entry is the all-shops entry with an
                // empty id. Picking it sends an empty StoreId.
                StoreId = shopList.get(position).getStoreId();
                return true;
            }
        });
        txt_start_date.setOnClickListener(this);
        txt_end_date.setOnClickListener(this);
        img_clear_date.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
    }

    private void initFilterData() {
        // Keep this order, because the tag click listeners map positions in these lists to request
        // values.
        classTypeList.add(getString(R.string.all));
        classTypeList.add(getString(R.string.customize));
        classTypeList.add(getString(R.string.invoice));
        classTypeList.add(getString(R.string.statement));
        stateTypeList.add(getString(R.string.not_receipt));
        stateTypeList.add(getString(R.string.receipted));
        // A synthetic all-shops entry is put first, ahead of the stores from StoreManageUtils.
        Store store = new Store();
        store.setStoreName("全部");
        store.setStoreId("");
        shopList.add(store);
        List<Store> mStores = StoreManageUtils.getInstance().getStores();
        shopList.addAll(mStores);

        classTypeAdapter = new TagAdapter<String>(classTypeList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, tag_class_type, false);
                tv.setText((String) s);
                return tv;
            }
        };
        stateTypeAdapter = new TagAdapter<String>(stateTypeList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, tag_state_type, false);
                tv.setText((String) s);
                return tv;
            }
        };

        shopAdapter = new TagAdapter<Store>(shopList) {
            @Override
            public View getView(FlowLayout parent, int position, Store s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, tag_shop, false);
                tv.setText((String) s.getStoreName());
                return tv;
            }
        };
        tag_class_type.setAdapter(classTypeAdapter);
        tag_state_type.setAdapter(stateTypeAdapter);
        tag_shop.setAdapter(shopAdapter);
        // Preselects the first tag in each group, in line with the initial ReceiptType of -1 and
        // Status of 0.
        classTypeAdapter.setSelectedList(0);
        stateTypeAdapter.setSelectedList(0);
        shopAdapter.setSelectedList(0);
    }

    public void showFilter() {
        if (filterPopupWindow == null) {
            initPopup();
        }
        // Shows the panel at the end edge of the main layout and dims the activity to half opacity
        // until the panel is dismissed.
        filterPopupWindow.showAtLocation(llayout_main, Gravity.END, 0, 0);
        backgroundAlpha(0.5f);
    }

    private void dissFilter() {
        // The guard makes it harmless to call this before the panel exists or while it is hidden.
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which is how the background behind the
        // panel is dimmed and later restored.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 弹出开始和结束的日期选择控件
     */
    private void showSelectDateDialog(final boolean isStart) {
        // The helper is told which end of the range is being picked. A positive click stores the
        // three parts for that end and refreshes the labels, while cancel leaves them unchanged.
        ShowDatePickerDialogUtils.showSelectDateDialog(mContext, isStart, new CustomDatePickerDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick(int year, int month, int day) {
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

    /**
     * 更新日期标签的显示
     */
    private void updateDateUi() {
        // Each end shows a gray placeholder while any of its parts is zero. Otherwise it shows the
        // formatted date in black.
        if (startYear == 0 || startMonth == 0 || startDay == 0) {
            txt_start_date.setText("开始时间");
            txt_start_date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else {
            txt_start_date.setText(DateUtils.getYMDSpiltLine(startYear, startMonth, startDay));
            txt_start_date.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        if (endYear == 0 || endMonth == 0 || endDay == 0) {
            txt_end_date.setText("结束时间");
            txt_end_date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else {

            txt_end_date.setText(DateUtils.getYMDSpiltLine(endYear, endMonth, endDay));
            txt_end_date.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    /**
     * 清除选择的日期
     */
    private void clearDate() {
        // Zeroing all six parts makes updateDateUi show the placeholders and makes
        // getReceiptContent skip the rebuild, so the blank strings are sent.
        ShowDatePickerDialogUtils.clearSelectDate();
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


    private void getReceiptContent() {
        // The progress dialog is dismissed in onFinished, whether the request succeeds or fails.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // With no supplier chosen, SupplierId is sent as an empty string.
        map.put("SupplierId", batchCustomerInfo == null ? "" : batchCustomerInfo.getId());
        map.put("StoreId", StoreId);
        if (ReceiptType >= 0) {
            map.put("ReceiptType", ReceiptType);
        }
        // Status is only ever 0 or 1, so this test passes and Status is always sent.
        if (Status >= 0) {
            map.put("Status", Status);
        }
        // BeginDate and EndDate are recomputed only when all three parts are set. Otherwise the
        // stored string is sent, which clearDate blanks. The boolean tells the helper whether this
        // is the start or the end date.
        if (startYear != 0 && startMonth != 0 && startDay != 0) {
            BeginDate = DateUtils.getRequestParamsDate(startYear, startMonth, startDay, true);
        }
        map.put("BeginDate", BeginDate);
        if (endYear != 0 && endMonth != 0 && endDay != 0) {
            EndDate = DateUtils.getRequestParamsDate(endYear, endMonth, endDay, false);
        }
        map.put("EndDate", EndDate);
        // The same paging object goes with the request and is read again in resolveReceiptContent
        // to decide between clearing and appending.
        map.put("Paging", paging);
        // Each call replaces the stored handle, so onDestroy can cancel only the latest request.
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                // On error, the list, paging and load-more flag are left as they were.
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/QueryClientReceiptForm", map);
    }

    private void resolveReceiptContent(String data) {
        // If parsing returns null, the reply is ignored.
        ReceiptBean receiptBean = GsonUtils.getGson().fromJson(data, ReceiptBean.class);
        if (receiptBean != null) {
            // The list changes only for a successful reply that has an items object.
            if (receiptBean.isIsSucceeded() && receiptBean.getContent().getItems() != null) {
                // Page 1 means a new search or a reload, so the old rows are dropped before the
                // new ones are added.
                if (paging.getNumber() == 1) {
                    receiptItemsBeanList.clear();
                }
                receiptItemsBeanList.addAll(receiptBean.getContent().getItems().getItems());
                recycleview.getAdapter().notifyDataSetChanged();
                recycleview.hideLoadMoreView();
                // The list holds every page loaded so far, so a full run means exactly number ×
                // size rows. For example, with size 10 and 10 rows after page 1, 10 is not under
                // 10, so paging moves on to page 2. If page 2 then adds 4 rows, 14 is under 20 and
                // loading stops.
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
    protected void onDestroy() {
        super.onDestroy();
        // Clears the date helper's selection when the screen goes away, the same call clearDate
        // makes.
        ShowDatePickerDialogUtils.clearSelectDate();
        // Stops the latest request if it is still running.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_RECEIVE:
            case REQUEST_CODE_STATEMENT:
            case REQUEST_CODE_CUSTOMIZE:
                // Reloads page 1 with the current filters after a detail screen reports a change.
                if (resultCode == RESULT_OK) {
                    paging.setNumber(1);
                    getReceiptContent();
                }
                break;
            // request code used by PartnerBatchAddCustomerActivity when selecting a customer
            case 65281:
                // The picker returns the chosen supplier under customerInfo, and setClientName
                // shows it in the panel.
                if (resultCode == RESULT_OK) {
                    batchCustomerInfo = data.getParcelableExtra("customerInfo");
                    setClientName();
                }
                break;
        }
    }

    private void go2SelectClient() {
        // Passes the current supplier to the picker. The new choice comes back through
        // onActivityResult.
        PartnerBatchAddCustomerActivity.actionStartForReceipt(mContext, batchCustomerInfo);
    }

    private void setClientName() {
        // A null supplier blanks the label. Otherwise the label shows the company name.
        if (batchCustomerInfo == null) {
            txt_client_name.setText("");
        } else {
            txt_client_name.setText(batchCustomerInfo.getCompanyName());
        }
    }
}
