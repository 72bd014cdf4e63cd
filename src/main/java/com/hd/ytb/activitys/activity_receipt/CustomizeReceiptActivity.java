/*
 * Shows one receipt opened from a list. The list item passed in the intent fills the header at
 * once in initValue, then a detail request to the server overwrites those fields and fills a
 * three-column image grid when its response parses. initView must run before initValue, because it
 * binds the views and reads the bean that initValue uses. The edit button opens
 * CustomizeReceiptSendActivity with the fetched detail, and a RESULT_OK answer to
 * REQUEST_CODE_EDIT closes this screen. onDestroy cancels the detail request if it is still
 * pending.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_receipt_customer.PictureViewerActivity;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.bean.bean_receipt.ReceiptBean;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.SealView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeReceiptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to the edit screen and matched in onActivityResult, where a RESULT_OK
     * result closes this screen.
     */
    public static final int REQUEST_CODE_EDIT = 0;

    private ImageView image_title_back;
    private RelativeLayout rlayout_right;
    private TextView text_title;
    private ImageView image_title_icon;          //右上按钮图片
    private TextView text_title_right_txt;
    private TextView txt_client_name;
    private ImageView img_receipt_state;
    private TextView txt_receipt_state;
    private TextView txt_shop_name;
    private TextView txt_count;
    private TextView txt_monery;
    private TextView txt_date;
    private TextView txt_msg;
    private RelativeLayout rlayout_rejected;
    private TextView txt_recejt_reason;
    private RecyclerView recycleview;
    private CommonAdapter imageAdapter;
    /**
     * Backing list handed to imageAdapter at construction. resolveReceiptContent clears and
     * refills this same instance and then notifies the adapter, so the list must be changed in
     * place and never reassigned.
     */
    private List<ImageBean> imgPathList = new ArrayList<>();
    private SealView sealview_main;
    /**
     * Handle of the detail request, kept so that onDestroy can cancel it while it is still
     * running.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    /**
     * List item read from the intent. It is null if the extra is missing, and both initValue and
     * getReceiptContent check for that.
     */
    private ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean;

    /**
     * Parsed server detail. It stays null until a response arrives and parses, and the edit click
     * passes it on as it is.
     */
    private ReceiptFormDetail receiptFormDetail;

    /**
     * Stores the item under the key "receiptItemsBean", the same key initView reads back with
     * getSerializableExtra.
     */
    public static void actionStart(Activity activity, ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean receiptItemsBean){
        Intent intent = new Intent(activity,CustomizeReceiptActivity.class);
        intent.putExtra("receiptItemsBean",receiptItemsBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customize_receipt;
    }

    @Override
    public void initView() {
        // Yields null when no extra was stored under this key; later code checks for that instead
        // of failing.
        receiptItemsBean = (ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean) getIntent().getSerializableExtra("receiptItemsBean");
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        text_title = (TextView) findViewById(R.id.text_product_title);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        img_receipt_state = (ImageView) findViewById(R.id.img_receipt_state);
        txt_receipt_state = (TextView) findViewById(R.id.txt_receipt_state);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_monery = (TextView) findViewById(R.id.txt_monery);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        rlayout_rejected = (RelativeLayout) findViewById(R.id.rlayout_rejected);
        txt_recejt_reason = (TextView) findViewById(R.id.txt_recejt_reason);
        sealview_main = (SealView) findViewById(R.id.sealview_main);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        // The adapter must be attached here, before initValue sends the request, because
        // resolveReceiptContent calls recycleview.getAdapter().notifyDataSetChanged().
        initRecyclerViewAndAdapter();

        // The edit button starts hidden, and initValue shows it only when the list item's status
        // is not 1.
        rlayout_right.setVisibility(View.GONE);
        image_title_icon.setImageResource(R.drawable.icon_write_paint);
        text_title_right_txt.setText(R.string.edit);

        text_title.setText(R.string.customize_receipt);
    }

    private void initRecyclerViewAndAdapter() {
        // Three image cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recycleview.setLayoutManager(gridLayoutManager);

        initRecyclerAdapter();
    }

    private void initRecyclerAdapter() {
        imageAdapter = new CommonAdapter<ImageBean>(mContext, R.layout.item_square_image, imgPathList) {
            @Override
            protected void convert(ViewHolder holder, ImageBean imageBean, int position) {
                ImageView imageView = holder.getView(R.id.img_order);
                // The entries come from splitting the server's pic string, and each one is given
                // to ImageUtils as a network or local path.
                ImageUtils.loadNetOrLocalImage(mContext, imageBean.getImgUrl(), imageView);
            }
        };
        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                recycleview.getAdapter().notifyDataSetChanged();
                // Passes the whole list and the tapped index so the viewer can open at the image
                // that was tapped.
                PictureViewerActivity.actionStart(mContext, imgPathList, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recycleview.setAdapter(imageAdapter);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        // The listener is set even while the button is hidden; it can only fire after initValue
        // makes the button visible.
        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Without a bean, the header keeps the layout's defaults until the detail response fills
        // it.
        if (receiptItemsBean != null) {
            txt_client_name.setText(receiptItemsBean.getCustomerCorp());
            txt_count.setText(NumberUtils.string3Dot(receiptItemsBean.getNum()));
            String moneryTitle = getString(R.string.rmb_char)+NumberUtils.string3Dot(receiptItemsBean.getAmount());
            txt_monery.setText(moneryTitle);
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            rlayout_rejected.setVisibility(View.GONE);
            // Status 1 gets the receipted icon and text plus seal type 0. Status 2 gets the
            // rejected icon, seal type 2, the edit button and the rejection panel. Any other value
            // gets the not-receipted look with the edit button, and no seal is set.
            if (receiptItemsBean.getStatus() == 1) {
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                // The seal here is dated from createTime; the detail response later redraws it
                // from updateTime.
                sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
            } else if (receiptItemsBean.getStatus() == 2) {
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                rlayout_right.setVisibility(View.VISIBLE);
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptItemsBean.getCreateTime()));
                rlayout_rejected.setVisibility(View.VISIBLE);
            } else {
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                rlayout_right.setVisibility(View.VISIBLE);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
            }
        }

        // Called even when the bean is null; the request then goes out with an empty Id.
        getReceiptContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                // receiptFormDetail is still null if the detail request has not finished or did
                // not parse.
                CustomizeReceiptSendActivity.actionStart(mContext,true,receiptFormDetail,REQUEST_CODE_EDIT);
                break;
            default:
                break;
        }
    }

    private void getReceiptContent() {
        // The dialog opened here is closed in the listener's onFinished.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        // An empty string stands in for the Id when no list item was passed.
        map.put("Id", receiptItemsBean == null ? "" : receiptItemsBean.getId());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                // Errors go only to the base listener, so the screen keeps the values taken from
                // the intent.
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    /**
     * Replaces the values shown from the list item with the server's detail. If parsing yields
     * null, the call did not succeed, or content is null, the values taken from the intent stay on
     * screen. Edit-button visibility is set only in initValue from the list item's status; the
     * rejection panel is updated here from the server's status, shown only for 2.
     */
    private void resolveReceiptContent(String data) {
        // Gson returns null for empty input, which is why the null check below covers it.
        receiptFormDetail = GsonUtils.getGson().fromJson(data, ReceiptFormDetail.class);
        if (receiptFormDetail != null && receiptFormDetail.isIsSucceeded() && receiptFormDetail.getContent() != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getCustomerCorp());
            txt_shop_name.setText(receiptFormDetail.getContent().getStoreName());
            txt_count.setText(NumberUtils.string3Dot(receiptFormDetail.getContent().getNum()));
            String moneryTitle = getString(R.string.rmb_char)+NumberUtils.string3Dot(receiptFormDetail.getContent().getAmount());
            txt_monery.setText(moneryTitle);
            txt_date.setText(DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getCreateTime()));
            txt_msg.setText(receiptFormDetail.getContent().getDesc());
            txt_recejt_reason.setText(receiptFormDetail.getContent().getReason());
            rlayout_rejected.setVisibility(receiptFormDetail.getContent().getStatus() == 2 ? View.VISIBLE : View.GONE);
            if (receiptFormDetail.getContent().getStatus() == 1) {
                img_receipt_state.setImageResource(R.drawable.icon_receipted);
                txt_receipt_state.setText(R.string.receipted);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                // A confirmType of 1 selects seal type 0 and any other value selects type 1; both
                // also pass the updateTime date and the signer.
                if (receiptFormDetail.getContent().getConfirmType() == 1) {
                    sealview_main.setTypeAndData(0, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()),receiptFormDetail.getContent().getSigner());
                }else {
                    sealview_main.setTypeAndData(1,DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()),receiptFormDetail.getContent().getSigner());
                }
            } else if (receiptFormDetail.getContent().getStatus() == 2) {
                img_receipt_state.setImageResource(R.drawable.icon_reject_title);
                txt_receipt_state.setText(R.string.rejected);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // The rejected seal gets only the date, with no signer.
                sealview_main.setTypeAndData(2, DateUtils.getYMDSpiltPoint(receiptFormDetail.getContent().getUpdateTime()));
            } else {
                img_receipt_state.setImageResource(R.drawable.icon_not_receipt);
                txt_receipt_state.setText(R.string.not_receipt);
                txt_receipt_state.setTextColor(ContextCompat.getColor(mContext, R.color.not_receipt_color));
            }
            String pic = receiptFormDetail.getContent().getPic();
            // An empty or null pic leaves the grid as it was, with nothing cleared.
            if (!TextUtils.isEmpty(pic)) {
                // For example, "a.jpg,b.jpg" splits into two entries, which become two grid cells;
                // an empty segment, such as the one after a trailing comma, still becomes an entry
                // with an empty URL.
                String[] imgPathArray = TextUtils.split(pic, ",");
                // Clearing before adding means a repeated response replaces the images instead of
                // appending duplicates.
                imgPathList.clear();
                for (String path : imgPathArray) {
                    ImageBean bean = new ImageBean();
                    Lg.e("test", "path:" + path);
                    bean.setImgUrl(path);
                    imgPathList.add(bean);
                }
                recycleview.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a request that has not already been cancelled.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CODE_EDIT:
                if (resultCode == RESULT_OK){
                    // When the edit screen reports success, this screen closes and returns to the
                    // screen that opened it; any other result keeps it open.
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }
}
