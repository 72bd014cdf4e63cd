/*
 * Screen for starting a new customer statement (对账单) for a store, editing the remark of an
 * existing one, or only viewing statement figures. The launch helpers pack a
 * StatementReceiptComeBean whose comeType (0 new, 1 edit by form id, 2 edit from carried JSON, 3
 * view only) sets isEdit and hides controls in initView. In new mode, choosing a customer
 * (returned from another activity) and a store (from a popup tag list) triggers GetStatementDate,
 * which fixes the earliest start date and then calls GetStatement. GetStatement loads the amounts
 * and the order and payment lists into two ViewPager tabs. Picking an end date reloads the
 * statement, and the title-bar right button posts AddReceiptForm, or UpdateReceiptForm in edit
 * mode.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.bean.bean_receipt.ResultResponse;
import com.hd.ytb.bean.bean_receipt.Statement;
import com.hd.ytb.bean.bean_receipt.StatementDate;
import com.hd.ytb.bean.bean_receipt.StatementReceiptComeBean;
import com.hd.ytb.dialog.ShowDatePickerDialogUtils;
import com.hd.ytb.fragments.fragment_receipt.PayInfoFragment;
import com.hd.ytb.fragments.fragment_receipt.TransactionInfoFragment;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomDatePickerDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对账单签收发送
 */
public class StatementReceiptSendActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Customer picked through PartnerBatchAddCustomerActivity, or built from the extras in
     * view-only mode. It stays null until then, and the end-date, send and request steps refuse to
     * go on while it is null.
     */
    private BatchCustomerInfo batchCustomerInfo;
    /**
     * True only for comeType 1 and 2. It decides whether onStart loads an existing form or only
     * refreshes the store label, and whether request ids come from receiptFormDetail or from
     * batchCustomerInfo and selectStore.
     */
    private boolean isEdit;
    /**
     * Parsed by resolveReceiptContent. In edit mode, getStatementContent and sendEditReceiptDetail
     * read its content directly, so both expect it to be parsed with non-null content first.
     */
    private ReceiptFormDetail receiptFormDetail;
    /**
     * In edit mode, a non-empty value makes onStart fetch the form from the server; an empty value
     * means comeType 2, where the form JSON is carried in instead.
     */
    private String receiptId;
    private String receiptFormDetailString;
    /**
     * Keeps the server remark from being written into etxt_msg more than once. onStart runs again
     * each time the screen returns to the foreground and reloads the form, which would otherwise
     * overwrite what the user typed.
     */
    private boolean isMsgLoaded;

    /**
     * Launch parameters, read from the intent in initView. Many branches test its comeType, so
     * initView must run before any of them.
     */
    private StatementReceiptComeBean statementReceiptComeBean;

    private LinearLayout llayout_main;
    private ImageView image_title_back;
    private RelativeLayout rlayout_right;//右边
    private TextView text_title;//标题

    private RelativeLayout rlayout_select_client;//选择客户布局
    private RelativeLayout rlayout_select_store;//选择门店布局
    private ImageView img_select_client;//选择客户图片，右侧箭头
    private TextView txt_client_name;//客户名称
    private TextView txt_shop_name;//门店名称

    private TextView txt_start_date;//开始时间
    private TextView txt_end_date;//结束时间
    private RelativeLayout rlayout_msg;//备注布局
    private View vline_msg;
    private TextView txt_send_warn;//对账文字信息
    private EditText etxt_msg;//备注输入框

    private TextView txt_start_monery;//上期应还金额
    private TextView txt_real_take_monery;//本期实收金额
    private TextView txt_real_sale_monery;//本期销售金额
    private TextView txt_end_monery;//本期应还金额

    private TabLayout tabs;
    private ViewPager vp_main;

    private PopupWindow filterPopupWindow;//筛选弹出框
    private View filterView;//筛选视图
    private TagFlowLayout tag_shop;
    private TextView txt_cancel;
    private TextView txt_sure;

    private TransactionInfoFragment transactionInfoFragment;
    private PayInfoFragment payInfoFragment;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;//ViewPager适配器

    private List<Store> shopList = new ArrayList<>();//门店列表
    private TagAdapter shopAdapter;

    private Store selectStore;//选中门店
    /**
     * -1 means no tag has been tapped since the popup was last reset. The confirm button refuses
     * to close the popup while it is -1. A tap only records the position here, and selectStore
     * changes only on confirm.
     */
    private int tempSelectPosition = -1;//临时选中门店

    /**
     * Start date as separate parts, with a 1-based month because values filled from parsed dates
     * add 1 to Calendar.MONTH. A 0 in any part means no start date is chosen; updateDateUi then
     * shows the placeholder and onClick refuses the end-date picker.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * End date parts, with the same 1-based month and the same zero-means-unset rule.
     * rlayout_right_click refuses to send while any part is 0.
     */
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * Earliest allowed start date, taken from the GetStatementDate response and passed to the date
     * picker as its minimum. It stays all zeros until that response arrives, and in view-only mode
     * that request never runs.
     */
    private int min_startYear;
    private int min_startMonth;
    private int min_startDay;

    /**
     * Last statement parsed from GetStatement or from carried JSON. rlayout_right_click checks its
     * order and payment lists before allowing a send, and sendAddReceipt reads its total and end
     * amount.
     */
    private Statement statement;
    private String statementString;
    /**
     * Result of GetStatementDate. A new statement can be sent only when its content has Enable
     * equal to 1.
     */
    private StatementDate statementDate;

    /**
     * Handle of the most recent request. Each request method replaces it, so onDestroy can cancel
     * only the latest one.
     */
    private Cancelable requestCancelable;

    /**
     * Date strings sent as TimeFrom and TimeTo request parameters. updateDateUi builds them from
     * the date parts, and edit mode copies them verbatim from the form's BeginDate and EndDate.
     * Both stay empty until one of those runs.
     */
    private String TimeFrom = "";
    private String TimeTo = "";

    /**
     * 对账单签收
     */
    public static void actionStartForResult(Activity activity, StatementReceiptComeBean statementReceiptComeBean, int requestCode) {
        // Stored as a Serializable extra. initView reads it back under the same key, so the two
        // key strings must match.
        Intent intent = new Intent(activity, StatementReceiptSendActivity.class);
        intent.putExtra("statementReceiptComeBean", statementReceiptComeBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 对账单签收
     */
    public static void actionStartForResult(Activity activity, String id) {
        // comeType 0 falls into initView's final else branch, so the screen opens as a new
        // statement with isEdit false, using request code 9999.
        StatementReceiptComeBean statementReceiptComeBean = new StatementReceiptComeBean();
        statementReceiptComeBean.setComeType(0);
        actionStartForResult(activity, statementReceiptComeBean, 9999);
    }

    /**
     * 仅查看对账单
     */
    public static void actionStartForLook(Activity activity, String customerName, String customerId, String CustomerCorpId) {
        // comeType 3 copies the customer fields into the bean, so initView can build the customer
        // directly and never opens the picker.
        StatementReceiptComeBean statementReceiptComeBean = new StatementReceiptComeBean();
        statementReceiptComeBean.setComeType(3);
        statementReceiptComeBean.setCustomerName(customerName);
        statementReceiptComeBean.setCustomerId(customerId);
        statementReceiptComeBean.setCustomerCropId(CustomerCorpId);
        actionStartForResult(activity, statementReceiptComeBean, 9999);
    }

    /**
     * comeType 1 carries only the form id. onStart then fetches the full form detail from
     * GetReceiptFormDetail.
     */
    public static void actionStartForResult(Activity activity, boolean isEdit, String id,
                                            String receiptFormDetailString, String statementString, int requestCode) {
        StatementReceiptComeBean statementReceiptComeBean = new StatementReceiptComeBean();
        statementReceiptComeBean.setComeType(1);
        statementReceiptComeBean.setReceiptId(id);
        actionStartForResult(activity, statementReceiptComeBean, requestCode);
    }

    /**
     * comeType 2 carries the form and statement JSON. onStart parses both without fetching the
     * form again, although parsing the form still starts a fresh GetStatement request.
     */
    public static void actionStartForResult(Activity activity, boolean isEdit, String receiptFormDetailString,
                                            String statementString, int requestCode) {
        StatementReceiptComeBean statementReceiptComeBean = new StatementReceiptComeBean();
        statementReceiptComeBean.setComeType(2);
        statementReceiptComeBean.setReceiptFormDetailString(receiptFormDetailString);
        statementReceiptComeBean.setStatementString(statementString);
        actionStartForResult(activity, statementReceiptComeBean, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_statement_receipt_send;
    }

    @Override
    public void initView() {
        // The bean is dereferenced below without a null check, so the activity must be started
        // through one of the helpers above.
        statementReceiptComeBean = (StatementReceiptComeBean) getIntent().getSerializableExtra("statementReceiptComeBean");

        llayout_main = (LinearLayout) findViewById(R.id.llayout_main);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title = (TextView) findViewById(R.id.text_product_title);

        rlayout_select_client = (RelativeLayout) findViewById(R.id.rlayout_select_client);
        rlayout_select_store = (RelativeLayout) findViewById(R.id.rlayout_select_store);
        img_select_client = (ImageView) findViewById(R.id.img_select_client);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);

        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        rlayout_msg = (RelativeLayout) findViewById(R.id.rlayout_msg);
        vline_msg = findViewById(R.id.vline_msg);
        txt_send_warn = (TextView) findViewById(R.id.txt_send_warn);
        etxt_msg = (EditText) findViewById(R.id.etxt_msg);

        txt_start_monery = (TextView) findViewById(R.id.txt_start_monery);
        txt_real_take_monery = (TextView) findViewById(R.id.txt_real_take_monery);
        txt_real_sale_monery = (TextView) findViewById(R.id.txt_real_sale_monery);
        txt_end_monery = (TextView) findViewById(R.id.txt_end_monery);

        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (ViewPager) findViewById(R.id.vp_main);

        text_title.setText("对账单签收");

        // 交易信息
        transactionInfoFragment = TransactionInfoFragment.newInstance();
        // The transactions tab is page 0 and the payments tab is page 1. The adapter pairs
        // fragments and titles by position, so the two lists must be filled in the same order.
        fragments.add(transactionInfoFragment);

        // 回款信息
        payInfoFragment = PayInfoFragment.newInstance();
        fragments.add(payInfoFragment);

        titles.add(getString(R.string.transaction_info));
        titles.add(getString(R.string.pay_info));

        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // Runs after setAdapter so the tabs are created from the adapter's pages and titles.
        tabs.setupWithViewPager(vp_main);

        if (statementReceiptComeBean.getComeType() == 1) {
            isEdit = true;
            receiptId = statementReceiptComeBean.getReceiptId();
        } else if (statementReceiptComeBean.getComeType() == 2) {
            isEdit = true;
            receiptFormDetailString = statementReceiptComeBean.getReceiptFormDetailString();
            statementString = statementReceiptComeBean.getStatementString();
        } else if (statementReceiptComeBean.getComeType() == 3) {//仅查看
            isEdit = false;
            rlayout_right.setVisibility(View.GONE);
            img_select_client.setVisibility(View.GONE);
            rlayout_msg.setVisibility(View.GONE);
            vline_msg.setVisibility(View.GONE);
            txt_send_warn.setVisibility(View.GONE);

            // Builds the customer from the launch extras. The company id is used later as both
            // CustomerId and CustomerCorpId in requests.
            batchCustomerInfo = new BatchCustomerInfo();
            batchCustomerInfo.setId(statementReceiptComeBean.getCustomerId());
            batchCustomerInfo.setName(statementReceiptComeBean.getCustomerName());
            batchCustomerInfo.setCompanyId(statementReceiptComeBean.getCustomerCropId());
            // No store is chosen yet at this point, so afterSelectClientAndStore stops at the
            // store check. It shows a prompt only if the user has PAD opened; the date reset waits
            // for the store pick.
            setClientName();
            afterSelectClientAndStore();
        } else {
            // comeType 0 and any unrecognised value are both handled as a new statement.
            isEdit = false;
        }
    }

    @Override
    public void initEvent() {
        // The popup's confirm and cancel buttons are not registered here. They are wired in
        // initFilterEvent when the popup is first built.
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        rlayout_select_client.setOnClickListener(this);
        rlayout_select_store.setOnClickListener(this);

        txt_start_date.setOnClickListener(this);
        txt_end_date.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // post puts the load on the main thread's message queue, so it runs after this lifecycle
        // call returns. Because onStart repeats on every return to the foreground, the form reload
        // repeats too.
        rlayout_right.post(new Runnable() {
            @Override
            public void run() {
                if (isEdit) {
                    if (TextUtils.isEmpty(receiptId)) {
                        // Order matters here. resolveReceiptContent starts an asynchronous
                        // GetStatement, then resolveStatementContent shows the carried statement
                        // at once. The fresh server response replaces it when it arrives.
                        resolveReceiptContent(receiptFormDetailString);
                        resolveStatementContent(statementString);
                    } else {
                        getReceiptContent();
                    }
                } else {
                    // New and view-only modes only refresh the store label, which stays empty
                    // until a store is confirmed.
                    setStoreName();
                }
            }
        });
    }

    private void setStoreName() {
        if (selectStore == null) {
            txt_shop_name.setText("");
        } else {
            txt_shop_name.setText(selectStore.getStoreName());
        }
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the popup's confirm and cancel buttons, which initFilterEvent
        // registers with this listener.
        switch (v.getId()) {
            case R.id.txt_start_date:

                // The start date can be picked only in view-only mode. New mode takes it from
                // GetStatementDate, and edit mode takes it from the form.
                if (statementReceiptComeBean.getComeType() == 3)
                    showSelectDateDialog(true);
                break;
            case R.id.txt_end_date:
                // In view-only mode the start date is zeroed after the store pick, so the user
                // must pick a start date before the end-date check passes.
                if (!isEdit) {
                    if (batchCustomerInfo == null) {
                        Tst.showShort(mContext, "请选择客户");
                        break;
                    } else {
                        if (selectStore == null) {
                            Tst.showShort(mContext, "请选择店铺");
                            break;
                        }
                        if (startDay == 0 || startMonth == 0 || startYear == 0) {
                            Tst.showShort(mContext, "请确认对账开始时间");
                            break;
                        }
                    }
                    showSelectDateDialog(false);
                }

                break;

            // The picked customer returns in onActivityResult, which handles request code 65281 as
            // the customer pick.
            case R.id.rlayout_select_client:
                //仅查看时，禁止重新选择客户
                if (statementReceiptComeBean.getComeType() != 3 && !isEdit)
                    PartnerBatchAddCustomerActivity.actionStartForReceipt(mContext, batchCustomerInfo);
                break;
            case R.id.rlayout_select_store:
                //草稿、发起，不得再做店铺的选择
                if (!isEdit)
                    showFilter();
                break;
            case R.id.txt_sure://确定
                // Closes the popup only when a tag was tapped. The index is checked against
                // shopList before use, and afterSelectClientAndStore then loads dates or resets
                // the start date.
                if (tempSelectPosition != -1) {
                    dissFilter();
                    if (tempSelectPosition < shopList.size()) {
                        selectStore = shopList.get(tempSelectPosition);
                        txt_shop_name.setText(selectStore.getStoreName());
                        afterSelectClientAndStore();
                    }

                } else {
                    Tst.showShort(mContext, "请选择门店");
                }
                break;

            case R.id.txt_cancel://取消
                // Clears the tapped position and the tag highlight without dismissing the popup;
                // an outside touch dismisses it.
                resetPopUi();
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                rlayout_right_click();
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode only the remark is updated. In new mode the checks run in order: customer,
     * store, end date, a signable previous statement, then non-empty data. When the store is
     * missing and isHasOpenPAD is false, the click ends with no message.
     */
    private void rlayout_right_click() {

        if (isEdit) {//草稿或发起
            sendEditReceiptDetail();
        } else {
            if (batchCustomerInfo == null) {
                Tst.showShort(mContext, "请选择客户");
            } else if (selectStore == null) {
                if (UserUtils.getInstance().getUser().isHasOpenPAD()) {
                    Tst.showShort(mContext, "请选择门店");
                }
            } else if (endYear == 0 || endMonth == 0 || endDay == 0) {
                Tst.showShort(mContext, "请选择结束时间");
            } else {
                // statementDate is set by resolveStatementBeginDate. A missing begin-date content or
                // an Enable value other than 1 blocks sending with the "previous statement not signed" message.
                if (statementDate != null && statementDate.getContent() != null && statementDate.getContent().getEnable() == 1) {
                    // A missing content object or a null list blocks sending just like an empty
                    // result.
                    if (statement == null || statement.getContent() == null || statement.getContent().getOrderItems() == null || statement.getContent().getPaymentItems() == null) {
                        Tst.showShort(mContext, "所选日期内没有交易数据,无法发起对账单");
                    } else if (statement.getContent().getOrderItems().size() <= 0 && statement.getContent().getPaymentItems().size() <= 0) {
                        Tst.showShort(mContext, "所选日期内没有交易数据,无法发起对账单");
                    } else {
                        sendAddReceipt();
                    }
                } else {
                    Tst.showShort(mContext, "该客户上一笔对账单还未签收");
                }
            }
        }

    }

    /**
     * 初始化筛选弹出框
     */
    private void initPopup() {
        // Width is 240 dp converted by screen density, so density 3 gives 720 px, at full height.
        // Focusable and outside-touchable with a background drawable set lets a tap outside
        // dismiss it, and the dismiss listener restores the dimmed window.
        filterView = LayoutInflater.from(this).inflate(R.layout.pop_statement_send_filter, null);
        filterPopupWindow = new PopupWindow(filterView, (int) (240 * ScreenUtils.getSceenDensity(mContext)), ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置弹窗消失时的背景透明度
                backgroundAlpha(1f);
            }
        });

        // The views must be found first, because the data and event setup both use tag_shop and
        // the buttons.
        initFilterView();
        initFilterData();
        initFilterEvent();

    }

    /**
     * 初始化筛选视图
     */
    private void initFilterView() {
        tag_shop = (TagFlowLayout) filterView.findViewById(R.id.tag_shop);
        txt_cancel = (TextView) filterView.findViewById(R.id.txt_cancel);
        txt_sure = (TextView) filterView.findViewById(R.id.txt_sure);
    }

    /**
     * Calling setSelectedList with no positions empties the adapter's selection. notifyDataChanged
     * then redraws the tags without highlights.
     */
    private void resetPopUi() {
        tempSelectPosition = -1;
        shopAdapter.setSelectedList();
        shopAdapter.notifyDataChanged();
    }

    /**
     * 初始化筛选监听
     */
    private void initFilterEvent() {
        tag_shop.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                tempSelectPosition = position;
                return true;
            }
        });
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
    }

    /**
     * 初始化筛选数据
     */
    private void initFilterData() {
        // The store list is copied once, when the popup is first built. Later shows reuse this
        // copy.
        List<Store> mStores = StoreManageUtils.getInstance().getStores();
        shopList.addAll(mStores);
        shopAdapter = new TagAdapter<Store>(shopList) {
            @Override
            public View getView(FlowLayout parent, int position, Store store) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, tag_shop, false);
                tv.setText(store.getStoreName());
                return tv;
            }
        };
        tag_shop.setAdapter(shopAdapter);
    }

    /**
     * 显示筛选弹出框
     */
    public void showFilter() {
        // The popup is built lazily on the first show and reused afterwards, so shopList, the
        // adapter and tempSelectPosition carry over between shows.
        if (filterPopupWindow == null)
            initPopup();

        // Anchored to the end edge of the main layout while the rest of the window is dimmed to
        // half opacity.
        filterPopupWindow.showAtLocation(llayout_main, Gravity.END, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * 隐藏筛选弹出框
     */
    private void dissFilter() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This is the alpha of the whole activity window: 0.5 dims it behind the popup and 1
        // restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 显示选择日期dialog
     *
     * @param isStart 是否是开始日期
     */
    private void showSelectDateDialog(final boolean isStart) {
        // The minimum date is set before either picker opens. Its parts come from the last
        // GetStatementDate response, or stay zeros if none arrived.
        ShowDatePickerDialogUtils.setMinDate(min_startYear, min_startMonth, min_startDay);
        // View-only mode uses the picker without the upper bound. New and edit modes use the
        // variant capped at yesterday.
        if (statementReceiptComeBean.getComeType() == 3) {
            ShowDatePickerDialogUtils.showSelectDateDialog(mContext, isStart, new CustomDatePickerDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick(int year, int month, int day) {
                    //通过日历显示日期
                    if (isStart) {
                        startYear = year;
                        startMonth = month;
                        startDay = day;
                    } else {
                        endYear = year;
                        endMonth = month;
                        endDay = day;
                    }
                    // Only an end-date pick reloads the statement, because GetStatement needs
                    // TimeTo. A start pick only updates the labels and TimeFrom.
                    updateDateUi();
                    if (!isStart)
                        getStatementContent();//更新金额数据
                }

                //取消
                @Override
                public void negativeClick() {
                }
            });
        } else {//选择结束日期，最大时间为昨天
            ShowDatePickerDialogUtils.showSelectDateDialog2Yesterday(mContext, isStart, new CustomDatePickerDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick(int year, int month, int day) {
                    //通过日历显示日期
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
                    if (!isStart)
                        getStatementContent();//更新金额数据
                }

                //取消
                @Override
                public void negativeClick() {
                }
            });
        }

    }

    /**
     * 选择了客户、店铺     进行的其他操作
     */
    private void afterSelectClientAndStore() {
        // Called after a customer pick, after a store confirm, and from initView in view-only
        // mode. It acts only once both customer and store are set, so whichever pick comes second
        // does the work.
        if (batchCustomerInfo == null) {
            Tst.showShort(mContext, "请选择客户");
        } else if (selectStore == null) {
            if (UserUtils.getInstance().getUser().isHasOpenPAD()) {
                Tst.showShort(mContext, "请选择店铺");
            }
        } else if (statementReceiptComeBean.getComeType() == 3) {
            // Zeroing marks the start date as unchosen, so the user must pick one before onClick
            // allows an end-date pick. This path never calls GetStatementDate.
            startYear = 0;
            startMonth = 0;
            startDay = 0;
        } else {
            getStatementBeginDate();//获取对账起始时间
        }
    }

    /**
     * 更新日期
     */
    private void updateDateUi() {
        // A zero in any part shows the gray placeholder and leaves TimeFrom as it was. Otherwise
        // the label shows the formatted date and TimeFrom is rebuilt, with the boolean telling
        // DateUtils whether the value is a period start or end.
        if (startYear == 0 || startMonth == 0 || startDay == 0) {
            txt_start_date.setText("开始时间");
            txt_start_date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else {
            txt_start_date.setText(DateUtils.getYMDSpiltPoint(startYear, startMonth, startDay));
            txt_start_date.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            TimeFrom = DateUtils.getRequestParamsDate(startYear, startMonth, startDay, true);
        }

        if (endYear == 0 || endMonth == 0 || endDay == 0) {
            txt_end_date.setText("结束时间");
            txt_end_date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else {
            txt_end_date.setText(DateUtils.getYMDSpiltPoint(endYear, endMonth, endDay));
            txt_end_date.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            TimeTo = DateUtils.getRequestParamsDate(endYear, endMonth, endDay, false);
        }
    }

    /**
     * 获取对账单详情（草稿 、  发起）
     */
    private void getReceiptContent() {
        // The progress dialog is dismissed in onError and in onFinished. On success,
        // resolveReceiptContent goes on to request the statement.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptId);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    /**
     * Keeps the raw JSON as well as the parsed form. Nothing is filled unless the response reports
     * success and has content. The form's store is rebuilt as a Store object, so later requests
     * and the send checks see a chosen store.
     */
    private void resolveReceiptContent(String data) {
        receiptFormDetailString = data;
        receiptFormDetail = GsonUtils.getGson().fromJson(receiptFormDetailString, ReceiptFormDetail.class);
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getCustomerCorp());
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());
            selectStore = new Store();
            selectStore.setStoreName(receiptFormDetail.getContent().getStoreName());
            selectStore.setStoreId(receiptFormDetail.getContent().getStoreId());

            txt_start_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getBeginDate()));
            txt_end_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getEndDate()));
            TimeFrom = receiptFormDetail.getContent().getBeginDate();
            TimeTo = receiptFormDetail.getContent().getEndDate();
            Date startDate = DateUtils.getDateFromFormat(receiptFormDetail.getContent().getBeginDate(), "yyyy-MM-dd hh:mm:ss");
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            startYear = startCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so 1 is added to match the 1-based parts used elsewhere.
            // A January date gives 0 + 1 = 1.
            startMonth = startCalendar.get(Calendar.MONTH) + 1;
            startDay = startCalendar.get(Calendar.DAY_OF_MONTH);

            Date endDate = DateUtils.getDateFromFormat(receiptFormDetail.getContent().getEndDate(), "yyyy-MM-dd hh:mm:ss");
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            endYear = endCalendar.get(Calendar.YEAR);
            endMonth = endCalendar.get(Calendar.MONTH) + 1;
            endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

            String msg = receiptFormDetail.getContent().getDesc();
            // The remark is written only on the first successful load, and the cursor goes to its
            // end. A null remark puts the cursor at position 0.
            if (!isMsgLoaded) {
                isMsgLoaded = true;
                etxt_msg.setText(msg);
                etxt_msg.setSelection(msg == null ? 0 : msg.length());
            }
            // The statement for the form's own period is reloaded using the TimeFrom and TimeTo
            // copied above.
            getStatementContent();
        } else {
            DialogUtil.dismissDialog();
        }
    }

    /**
     * 获取对账开始时间
     */
    private void getStatementBeginDate() {
        // In new mode both CustomerId and CustomerCorpId carry the customer's company id. The
        // store is dereferenced directly, which is safe only because afterSelectClientAndStore
        // calls this after checking selectStore.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();

        if (isEdit) {
            map.put("CustomerId", receiptFormDetail == null ? "" : receiptFormDetail.getContent().getCustomerId());
            map.put("CustomerCorpId", receiptFormDetail == null ? "" : receiptFormDetail.getContent().getCustomerCorpId());
        } else {
            map.put("CustomerId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
            map.put("CustomerCorpId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        }
        map.put("StoreId", selectStore.getStoreId());

        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveStatementBeginDate(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetStatementDate", map);
    }

    /**
     * Only a non-null content is required here; the success flag is not read. The begin date
     * becomes both the picker minimum and the current start, and the statement is then loaded.
     * TimeTo is still empty at this point if no end date has been picked.
     */
    private void resolveStatementBeginDate(String result) {
        statementDate = GsonUtils.getGson().fromJson(result, StatementDate.class);
        if (statementDate != null && statementDate.getContent() != null) {
            //设置日历的最小时间
            Calendar calendar = Calendar.getInstance();
            Date minDate = DateUtils.getDateFromFormat(statementDate.getContent().getBeginDate(), "yyyy-MM-dd hh:mm:ss");
            calendar.setTime(minDate);

            min_startYear = calendar.get(Calendar.YEAR);
            min_startMonth = calendar.get(Calendar.MONTH) + 1;
            min_startDay = calendar.get(Calendar.DAY_OF_MONTH);

            startYear = min_startYear;
            startMonth = min_startMonth;
            startDay = min_startDay;

            updateDateUi();
            getStatementContent();
        }
    }

    /**
     * 获取对账单主体内容（订单     信息）
     */
    private void getStatementContent() {
        // In edit mode the ids come from receiptFormDetail, which must be parsed first. In new and
        // view-only modes they come from batchCustomerInfo and selectStore, which the callers
        // check beforehand. The dialog is dismissed only in onFinished.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        if (isEdit) {
            map.put("CustomerId", receiptFormDetail.getContent().getCustomerId());
            map.put("CustomerCorpId", receiptFormDetail.getContent().getCustomerCorpId());
            map.put("StoreId", receiptFormDetail.getContent().getStoreId());
        } else {
            map.put("CustomerId", batchCustomerInfo.getCompanyId());
            map.put("CustomerCorpId", batchCustomerInfo.getCompanyId());
            map.put("StoreId", selectStore.getStoreId());
        }
        map.put("TimeFrom", TimeFrom);
        map.put("TimeTo", TimeTo);

        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveStatementContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetStatement", map);
    }

    /**
     * Each amount is shown with the currency sign string prefixed and formatted by
     * NumberUtils.string3Dot. The order items go to the first tab and the payment items to the
     * second. Both fragments were created in initView, so this must not run before it.
     */
    private void resolveStatementContent(String data) {
        statementString = data;
        statement = GsonUtils.getGson().fromJson(statementString, Statement.class);
        if (statement != null && statement.isIsSucceeded() && statement.getContent() != null) {
            String start_monery = getString(R.string.rmb_char) +
                    NumberUtils.string3Dot(statement.getContent().getBeginAmount());
            txt_start_monery.setText(start_monery);
            String real_take_monery = getString(R.string.rmb_char) +
                    NumberUtils.string3Dot(statement.getContent().getPayAmount());
            txt_real_take_monery.setText(real_take_monery);
            String sale_monery = getString(R.string.rmb_char) +
                    NumberUtils.string3Dot(statement.getContent().getOrderAmount());
            txt_real_sale_monery.setText(sale_monery);
            String end_monery = getString(R.string.rmb_char) +
                    NumberUtils.string3Dot(statement.getContent().getEndAmount());
            txt_end_monery.setText(end_monery);

            transactionInfoFragment.setData(statement.getContent().getOrderItems());
            payInfoFragment.setData(statement.getContent().getPaymentItems());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShowDatePickerDialogUtils is used through static calls such as setMinDate, so its state
        // outlives this activity and is cleared here.
        ShowDatePickerDialogUtils.clearSelectDate();
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    /**
     * 发起对账单
     */
    private void sendAddReceipt() {
        // Field values are all strings and are sent with post, not postObject. Num and Amount come
        // from the statement's total and end amount; rlayout_right_click has already checked that
        // its content is present. SupplierCorp, Status, OrderNo and Pic are sent empty.
        DialogUtil.showProgressDialog(mContext);
        Map<String, String> map = new HashMap<>();
        //供应商信息
        map.put("SupplierCorp", "");
        //店铺信息
        map.put("StoreId", selectStore == null ? "" : selectStore.getStoreId());
        map.put("StoreName", selectStore == null ? "" : selectStore.getStoreName());
        //客户信息
        map.put("CustomerId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        map.put("CustomerCorpId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        map.put("CustomerCorp", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyName());
        //对账单信息
        map.put("ReceiptType", "1");//单据类型
        map.put("Num", statement != null ? statement.getContent().getTotal() + "" : "");//本期数量
        map.put("Amount", statement != null ? statement.getContent().getEndAmount() + "" : "");//本期应还金额
        map.put("Status", "");//状态
        map.put("OrderNo", "");//订单号
        map.put("Desc", etxt_msg.getText().toString());//备注信息

        //附件信息
        map.put("Pic", "");
        //其他信息
        map.put("BeginDate", TimeFrom);//开始日期
        // If TimeTo is still empty, the end date is built from the start date parts with the end
        // flag. Normally rlayout_right_click has already required an end date, so updateDateUi has
        // set TimeTo.
        if (TextUtils.isEmpty(TimeTo)) {
            TimeTo = DateUtils.getRequestParamsDate(startYear, startMonth, startDay, false);
            map.put("EndDate", TimeTo);//结束日期
        } else {
            map.put("EndDate", TimeTo);
        }

        requestCancelable = XAPIServiceUtils.post(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSendAddReceipt(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/AddReceiptForm", map);

    }

    /**
     * ResCode 0 finishes the screen without setResult, so a caller receives the default canceled
     * code. A response that is not succeeded, or has no content, shows no message.
     */
    private void resolveSendAddReceipt(String data) {
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(data, ResultResponse.class);
        if (resultResponse != null && resultResponse.isIsSucceeded() && resultResponse.getContent() != null) {
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(mContext, "发送成功");
                finish();
            } else {
                Tst.showShort(mContext, "发送失败,请重试");
            }
        }
    }

    /**
     *  编辑对账单
     */
    private void sendEditReceiptDetail() {
        // Only the id, type, remark and empty picture field are sent, so the dates, store and
        // customer of an existing form stay as the server has them.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptFormDetail.getContent().getId());
        map.put("ReceiptType", "1");//单据类型
        map.put("Desc", etxt_msg.getText().toString());//备注信息
        map.put("Pic", "");//附件信息

        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSendEditData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/UpdateReceiptForm", map);
    }

    /**
     * Unlike the add path, success returns RESULT_OK to the caller before finishing.
     */
    private void resolveSendEditData(String data) {
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(data, ResultResponse.class);
        if (resultResponse != null && resultResponse.isIsSucceeded() && resultResponse.getContent() != null) {
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(mContext, "发送成功");
                setResult(Activity.RESULT_OK);
                finish();//返回
            } else {
                Tst.showShort(mContext, "发送失败,请重试");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 65281 is the customer pick. A canceled pick keeps the previous
            // customer, and a successful pick refreshes the label and may start the date and
            // statement loads.
            case 65281://选择客户
                if (resultCode == Activity.RESULT_OK) {
                    batchCustomerInfo = data.getParcelableExtra("customerInfo");
                    setClientName();
                    afterSelectClientAndStore();
                }
                break;

            default:
                break;
        }
    }

    /**
     * View-only mode shows the person name from the launch extras. Other modes show the company
     * name of the picked customer.
     */
    private void setClientName() {
        if (batchCustomerInfo == null) {
            txt_client_name.setText("");
        } else if (statementReceiptComeBean.getComeType() == 3) {
            txt_client_name.setText(batchCustomerInfo.getName());
        } else {
            txt_client_name.setText(batchCustomerInfo.getCompanyName());
        }
    }

}
