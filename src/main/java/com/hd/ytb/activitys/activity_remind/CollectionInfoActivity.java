/*
 * Shows the debt-collection detail for one company passed in through the intent. The top section
 * holds the company name and a colored amount/status line, and below it is a list of dated daily
 * debt amounts. initView finds the views. initValue then reads the company, fills the top section,
 * builds the list header row and adapter, and posts the company's CustomerId to
 * api/DebtCollection/GetDebtCollectionDetail. The parsed items go into dataList, the list shared
 * with the adapter, which is then refreshed; a progress dialog covers the request and onDestroy
 * cancels it if still pending. initValue uses views found in initView, so initView has to run
 * first.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_sale.ColorInfoAdapter;
import com.hd.ytb.bean.bean_remind.CollectionResponse;
import com.hd.ytb.bean.bean_remind.GetDebtCollectionDetail;
import com.hd.ytb.bean.bean_sale.ColorAndSizeSubItemBean;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CallUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.HeaderRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_title;
    private ImageView image_title_add;
    private ImageView image_icon;
    private TextView text_product_head;
    private TextView text_product_content;
    private TextView txt_bottom_warn_msg;
    private HeaderRecyclerView recyclerview;
    private TextView text_count;
    /**
     * Company read from the intent in initValue; its name, amount, flags and CustomerId feed both
     * initCompanyUI and the request, so it must be set before either runs.
     */
    private CollectionResponse.ContentBean companyBean;
    /**
     * Rows of the debt history; this same instance is handed to headerAdapter, so it is changed in
     * place rather than replaced.
     */
    private List<GetDebtCollectionDetail.ContentBean.ItemsBean> dataList = new ArrayList<>();
    /**
     * Handle of the in-flight history request, kept so onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    private CustomCommonAdapter headerAdapter;
    /**
     * Backing list for the color/size adapter built in initRecyclerViewData.
     */
    private List<ColorAndSizeSubItemBean> detailList = new ArrayList<>();

    /**
     * The extra key "companyBean" must match the key initValue reads back with
     * getSerializableExtra, so the bean travels as a Serializable.
     */
    public static void actionStart(Activity activity, CollectionResponse.ContentBean companyBean) {
        Intent intent = new Intent(activity, CollectionInfoActivity.class);
        intent.putExtra("companyBean", companyBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collection_info;
    }

    @Override
    public void initView() {
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_title = (TextView) findViewById(R.id.text_product_title);
        image_title_add = (ImageView) findViewById(R.id.image_title_add);
        image_icon = (ImageView) findViewById(R.id.image_product_icon);
        text_count = (TextView) findViewById(R.id.text_product_msg_count);
        text_product_head = (TextView) findViewById(R.id.text_product_head);
        text_product_content = (TextView) findViewById(R.id.text_product_content);
        txt_bottom_warn_msg = (TextView) findViewById(R.id.txt_bottom_warn_msg);
        recyclerview = (HeaderRecyclerView) findViewById(R.id.recyclerview);
        text_title.setText("催收欠款详情");
        image_title_add.setImageResource(R.drawable.icon_call_phone);
        // Hidden here; initCompanyUI later switches it to INVISIBLE, so in the end it keeps its
        // space without showing.
        text_count.setVisibility(View.GONE);
        // Offline-partner users get a distinct title bar color; others keep the layout's color.
        if (UserUtils.isUnderLine()) {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        }
        // Installs a layout manager and a color/size adapter; initValue later calls
        // initRecyclerViewUi and initRecyclerAdapter, whose layout manager and adapter replace
        // these, so the history list is what ends up on screen.
        initRecyclerViewData();
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_add.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        companyBean = (CollectionResponse.ContentBean) getIntent().getSerializableExtra("companyBean");
        initCompanyUI();
        initRecyclerViewUi();
        initRecyclerAdapter();
        getOwnMoneryHistroy();
    }

    private void initCompanyUI() {
        text_count.setVisibility(View.INVISIBLE);
        text_product_head.setText(companyBean.getCompanyName());
        StringBuilder content = new StringBuilder();
        // The tab marks the end of the amount part, and the span code below splits the text there.
        // For amount 500 the text is 欠款, the rmb_char string, 500, a tab, then the status words.
        content.append("欠款" + mContext.getString(R.string.rmb_char) + companyBean.getAmount() + "\t");
        // Status choice: viewed takes priority; otherwise balanceType 0 gives the over-limit text
        // and any other value gives the no-trades-in-30-days text.
        if (companyBean.isViewFlag()) {
            content.append("已查看");
        } else {
            if (companyBean.getBalanceType() == 0) {
                content.append("已经超标");
            } else {
                content.append("近30天无交易");
            }
        }
        // Index of the tab appended after the amount, used as the boundary between the two color
        // spans.
        int splitCharPosition = content.indexOf("\t");
        SpannableString spannableString = new SpannableString(content);
        // Viewed entries color the amount part gray and the tab plus status green; unviewed ones
        // get no spans, and the whole text takes own_monery_color through setTextColor instead.
        if (companyBean.isViewFlag()) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                    R.color.gray)), 0, splitCharPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                    R.color.smart_btn_green)), splitCharPosition, content.toString().length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text_product_content.setTextColor(ContextCompat.getColor(mContext, R.color.own_monery_color));
        }
        text_product_content.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_add:
                // Dials a fixed number through CallUtils, not one taken from companyBean.
                CallUtils.callByDial(mContext, "13000000000");
                break;
        }
    }

    private void initRecyclerViewUi() {
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        //初始化列表头部
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_order, recyclerview, false);
        TextView txt_date_first_head = (TextView) headView.findViewById(R.id.txt_date);
        TextView txt_count_first_head = (TextView) headView.findViewById(R.id.txt_count);
        txt_date_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.recycler_header_text_color));
        txt_count_first_head.setTextColor(ContextCompat.getColor(mContext, R.color.red_swipe));
        txt_date_first_head.setText(R.string.date);
        txt_count_first_head.setText(R.string.own_monery_title);
        recyclerview.setHeaderView(headView);
    }

    private void initRecyclerAdapter() {
        // Binds each history item: the date goes through DateUtils.getFormatMMPointDD and the
        // daily amount through NumberUtils.string3Dot, shown in own_monery_color. Setting this
        // adapter replaces the color adapter from initRecyclerViewData.
        headerAdapter = new CustomCommonAdapter<GetDebtCollectionDetail.ContentBean.ItemsBean>
                (mContext, R.layout.item_customer_order, dataList) {
            @Override
            protected void convertView(ViewHolder holder, GetDebtCollectionDetail.ContentBean.ItemsBean itemsBean, int position) {
                holder.setText(R.id.txt_date, DateUtils.getFormatMMPointDD(itemsBean.getCreateTime()));
                TextView txt_count = holder.getView(R.id.txt_count);
                txt_count.setText(NumberUtils.string3Dot(itemsBean.getDaliyAmount()));
                txt_count.setTextColor(ContextCompat.getColor(mContext, R.color.own_monery_color));
            }
        };
        recyclerview.setAdapter(headerAdapter);
    }

    private void initRecyclerViewData() {
        //设置布局管理器
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        CommonAdapter<ColorAndSizeSubItemBean> colorAdapter = new CommonAdapter<ColorAndSizeSubItemBean>(this,
                R.layout.item_color_size_info_smart_order, detailList) {
            @Override
            protected void convert(ViewHolder holder, ColorAndSizeSubItemBean colorAndSizeSubItemBean, int position) {
                // Each color row gets its own nested vertical list of sizes backed by a
                // ColorInfoAdapter; a fresh LayoutManager is made on every bind because one
                // LayoutManager cannot be attached to two RecyclerViews.
                holder.setText(R.id.txt_color, colorAndSizeSubItemBean.getColor().getColorName());
                holder.setText(R.id.txt_color_count, colorAndSizeSubItemBean.getCount() + "");
                RecyclerView recyclerview_size_count = holder.getView(R.id.recyclerview_size_count);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview_size_count.setLayoutManager(linearLayoutManager);
                recyclerview_size_count.setAdapter(new ColorInfoAdapter(CollectionInfoActivity.this,
                        colorAndSizeSubItemBean.getSizes()));
            }
        };
        recyclerview.setAdapter(colorAdapter);
    }

    /**
     * 获取欠款历史
     */
    private void getOwnMoneryHistroy() {
        // The dialog is dismissed in the listener's onFinished, so it closes on both the success
        // and the failure path.
        DialogUtil.showProgressDialog(mContext);
        // The company whose history is asked for.
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", companyBean.getCustomerId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveOwnMoneryHistroy(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/DebtCollection/GetDebtCollectionDetail", map);
    }

    /**
     * 解析欠款明细
     */
    private void resolveOwnMoneryHistroy(String result) {
        // A null parse result or isSucceeded false both lead to the network error toast and leave
        // the rows already shown untouched.
        GetDebtCollectionDetail response = GsonUtils.getGson().fromJson(result, GetDebtCollectionDetail.class);
        if (null != response && response.isSucceeded) {
            // Clearing and then adding keeps the adapter's list instance and stops rows from
            // doubling if this runs again; getAdapter() here is headerAdapter, set in initValue
            // before the request started.
            dataList.clear();
            dataList.addAll(response.getContent().getItems());
            recyclerview.getAdapter().notifyDataSetChanged();
        } else {
            Tst.showNetRequestErrorMsg(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request that is still pending, before super.onDestroy, so the network
        // call tied to this screen stops when the screen goes away.
        if ((null != requestCancelable) && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        super.onDestroy();
    }
}
