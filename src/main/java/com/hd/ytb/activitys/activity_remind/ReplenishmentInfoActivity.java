/*
 * Shows the details of one replenishment reminder. `actionStart` puts the reminder item into the
 * intent, and `initView` reads it back and attaches a per-colour adapter over the empty
 * `detailList`. `initValue` uses that item to fill the picture, name and remark, then posts its
 * ProductId to the replenish-detail endpoint. The response sets the suggested count text and
 * refills `detailList` in place, so the adapter built earlier only needs a notify. Any request
 * still pending is cancelled in `onDestroy`.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_sale.ColorInfoAdapter;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.bean.bean_remind.ReplenishmentInfo;
import com.hd.ytb.bean.bean_sale.ColorAndSizeSubItemBean;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Tst;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description： 补货提醒详情
 */


public class ReplenishmentInfoActivity extends BaseActivity implements View.OnClickListener{
    private  RelativeLayout view_title;
    private  ImageView image_title_back;
    private TextView text_product_title;
    private RelativeLayout  rlayout_right;
    private TextView text_count;
    /**
     * Read from the launch intent in `initView`. It must be non-null, because `initValue` and
     * `getGoodsSaleDetail` call its getters directly.
     */
    private RemindReplenishment.ContentBean.ItemsBean itemsBean;
    /**
     * Handle of the request started in `getGoodsSaleDetail`, kept so `onDestroy` can cancel it.
     */
    private Callback.Cancelable requestCancelable;
    private ImageView image_icon;
    private RecyclerView recyclerview;
    /**
     * Backing list of the colour adapter. It is cleared and refilled, never reassigned, because
     * the adapter holds this same reference.
     */
    private List<ColorAndSizeSubItemBean> detailList = new ArrayList<>();
    private TextView text_product_head;
    private TextView text_product_content;
    private TextView txt_remind_cound;
    private TextView txt_smart_order_go;

    /**
     * The item must be Serializable, since `initView` reads it back with `getSerializableExtra`
     * under the same "itemsBean" key.
     */
    public static void actionStart(Activity mContext, RemindReplenishment.ContentBean.ItemsBean itemsBean){
        Intent intent = new Intent(mContext,ReplenishmentInfoActivity.class);
        intent.putExtra("itemsBean", itemsBean);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replenishment_info;
    }

    @Override
    public  void initView() {
        itemsBean = (RemindReplenishment.ContentBean.ItemsBean) getIntent().getSerializableExtra("itemsBean");
        view_title = (RelativeLayout)findViewById(R.id.view_title);
        image_title_back = (ImageView)findViewById(R.id.image_title_back);
        text_product_title = (TextView)findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout)findViewById(R.id.rlayout_right);
        image_icon = (ImageView)findViewById(R.id.image_product_icon);
        text_count = (TextView)findViewById(R.id.text_product_msg_count);
        text_product_head = (TextView)findViewById(R.id.text_product_head);
        text_product_content = (TextView)findViewById(R.id.text_product_content);
        txt_remind_cound = (TextView)findViewById(R.id.txt_remind_cound);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        txt_smart_order_go = (TextView)findViewById(R.id.txt_smart_order_go);

        text_product_title.setText("补货提醒详情");
        rlayout_right.setVisibility(View.GONE);
        text_count.setVisibility(View.GONE);

        // When `UserUtils.isUnderLine()` is true, the title bar uses the offline-partner colour
        // resource instead of the layout's default.
        if(UserUtils.isUnderLine()){
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        }

        // The adapter is attached while `detailList` is still empty, so the response handler only
        // has to notify it.
        initRecyclerViewData();
    }

    @Override
    public  void initEvent() {
        image_title_back.setOnClickListener(this);
        txt_smart_order_go.setOnClickListener(this);
    }

    @Override
    public  void initValue() {
        ImageUtils.loadImage(mContext, itemsBean.getProductPicture(), image_icon);
        text_product_head.setText(itemsBean.getProductName());
        text_product_content.setText(itemsBean.getRemark());
        getGoodsSaleDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_smart_order_go:
                Tst.showShort(mContext, "智能下单敬请期待");
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    private void initRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Each row shows one colour with its total count, and nests its own list of sizes.
        CommonAdapter<ColorAndSizeSubItemBean> colorAdapter = new CommonAdapter<ColorAndSizeSubItemBean>(ReplenishmentInfoActivity.this,R.layout.item_color_size_info_smart_order,detailList) {
            @Override
            protected void convert(ViewHolder holder, ColorAndSizeSubItemBean colorAndSizeSubItemBean, int position) {
                holder.setText(R.id.txt_color,colorAndSizeSubItemBean.getColor().getColorName());
                holder.setText(R.id.txt_color_count,colorAndSizeSubItemBean.getCount()+"");
                RecyclerView recyclerview_size_count = holder.getView(R.id.recyclerview_size_count);
                // A new layout manager and `ColorInfoAdapter` are made on every bind, so a
                // recycled row shows the sizes of the colour now bound to it.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview_size_count.setLayoutManager(linearLayoutManager);
                recyclerview_size_count.setAdapter(new ColorInfoAdapter(ReplenishmentInfoActivity.this,colorAndSizeSubItemBean.getSizes()));
            }
        };
        recyclerview.setAdapter(colorAdapter);
    }

    private void getGoodsSaleDetail() {
        // The dialog is closed in `onFinished`, not in `onSuccess`.
        DialogUtil.showProgressDialog(mContext);
        Map<String,Object> map = new HashMap();
        // The only request parameter is the product id of the item passed in.
        map.put("ProductId",itemsBean.getProductId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveRemindInfo(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Replenish/GetReplenishDetail", map);
    }

    /**
     * The UI changes only when the parsed object is non-null, flagged as succeeded and has
     * content. Otherwise the count text and list stay as they were.
     */
    private void resolveRemindInfo(String result) {
        ReplenishmentInfo replenishmentInfo = GsonUtils.getGson().fromJson(result, ReplenishmentInfo.class);
        if (replenishmentInfo != null && replenishmentInfo.isIsSucceeded() && replenishmentInfo.getContent() != null) {
            // The label, a tab, then the count. A count of 12 gives the label followed by "\t12".
            String cound = "建议补货量\t"+replenishmentInfo.getContent().getCount();
            txt_remind_cound.setText(cound);
            detailList.clear();
            detailList.addAll(replenishmentInfo.getContent().getColorAndSizeSubItem());
            // `getAdapter()` returns the adapter set in `initRecyclerViewData`, which is built
            // over this same `detailList`.
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request that exists and is not already cancelled; `requestCancelable`
        // stays null if no request was started.
        if(requestCancelable!=null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        super.onDestroy();
    }
}
