/*
 * Builds a notice tab with two summaries, one for pending receipt or statement forms and one for
 * replenishment suggestions, and sends taps to the matching screens. initValue starts two
 * independent requests. Their JSON replies are parsed into ReceiptBean and RemindReplenishment and
 * written straight into the title, content and red-point TextViews that initView binds. The shown
 * receipt list is also serialized to SharedPreferences under a key that carries the login token,
 * so a red point cleared by a tap stays cleared when the server later returns an equal list. Both
 * requests are held as Cancelables and cancelled in onDestroyView.
 */
package com.hd.ytb.fragments.fragment_remind_customer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptActivity;
import com.hd.ytb.activitys.activity_stock.StockAnalyseActivity;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_receipt_customer.ReceiptBean;
import com.hd.ytb.bean.bean_remind.RemindReplenishment;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Acts as its own View.OnClickListener, so every row registered in initEvent is handled by the
 * single onClick switch.
 */
public class CustomerNoticeFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_product_title;
    private RelativeLayout rlayout_right;

    private LinearLayout llayout_receipt;
    private LinearLayout llayout_receipt_all;
    private RelativeLayout rlayout_receive;
    private TextView txt_receive_receipt_title;      //收货单提醒标题
    private TextView txt_receive_receipt_content;    //收货单提示
    private TextView txt_receive_receipt_red_point;  //收货单红点

    private LinearLayout llayout_sale;
    private TextView txt_sale_title;
    private TextView txt_sale_content;
    private TextView txt_sale_red_point;


    private LinearLayout llayout_smart_order;
    private LinearLayout llayout_stock;

    /**
     * Handles for the two in-flight requests, kept only so onDestroyView can cancel them.
     */
    private Callback.Cancelable requestCancelable;
    private Callback.Cancelable remindCancelable;
    /**
     * Receipt items currently backing the receipt row. Only element 0 is displayed, but the whole
     * list is persisted, so its red-point flags survive until the next comparison.
     */
    private List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList = new ArrayList<>();
    /**
     * Preferences key for the persisted receipt list. initView appends the stored token so each
     * login keeps its own saved list, which means initView must run before anything reads or
     * writes this key.
     */
    private String CUSTOMER_NOTICE_FRAGMENT_SP = "customer_notice_fragment_sp";


    public static CustomerNoticeFragment newInstance() {
        return new CustomerNoticeFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_notice;
    }


    @Override
    public void initView() {
        view_title            = (RelativeLayout) parentView.findViewById(R.id.view_title);
        image_title_back      = (ImageView) parentView.findViewById(R.id.image_title_back);
        text_product_title    = (TextView) parentView.findViewById(R.id.text_product_title);
        rlayout_right         = (RelativeLayout) parentView.findViewById(R.id.rlayout_right);

        llayout_receipt       = (LinearLayout) parentView.findViewById(R.id.llayout_receipt);
        llayout_receipt_all   = (LinearLayout) parentView.findViewById(R.id.llayout_receipt_all);
        rlayout_receive       = (RelativeLayout) parentView.findViewById(R.id.rlayout_receive);
        txt_receive_receipt_title     = (TextView) parentView.findViewById(R.id.txt_receive_receipt_title);
        txt_receive_receipt_content   = (TextView) parentView.findViewById(R.id.txt_receive_receipt_content);
        txt_receive_receipt_red_point = (TextView) parentView.findViewById(R.id.txt_receive_receipt_red_point);

        llayout_sale          = (LinearLayout) parentView.findViewById(R.id.llayout_sale);
        txt_sale_title        = (TextView) parentView.findViewById(R.id.txt_sale_title);
        txt_sale_content      = (TextView) parentView.findViewById(R.id.txt_sale_content);
        txt_sale_red_point    = (TextView) parentView.findViewById(R.id.txt_sale_red_point);

        llayout_smart_order   = (LinearLayout) parentView.findViewById(R.id.llayout_smart_order);
        llayout_stock         = (LinearLayout) parentView.findViewById(R.id.llayout_stock);



        text_product_title.setText(R.string.notice);
        image_title_back.setVisibility(View.GONE);
        rlayout_right.setVisibility(View.GONE);
        view_title.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.color_offline_partner_title_background));

        // The token is appended once per view creation; the base string is a field initializer, so
        // each new fragment instance starts again from the unsuffixed value.
        String token  = SPUtils.getString("token");
        CUSTOMER_NOTICE_FRAGMENT_SP = CUSTOMER_NOTICE_FRAGMENT_SP  + token;
    }


    @Override
    public void initEvent() {
        llayout_receipt.setOnClickListener(this);
        rlayout_receive.setOnClickListener(this);
        llayout_sale.setOnClickListener(this);
        llayout_smart_order.setOnClickListener(this);
        llayout_stock.setOnClickListener(this);
    }


    @Override
    public void initValue() {
        // The two requests do not depend on each other. Each fills only its own row, so they may
        // complete in either order.
        getReceiptContent();
        getRemind();
    }


    /**
     * Returns whether the staff member holds Sign authority. On false it also shows a centered
     * toast, so callers only need to branch on the result.
     */
    private boolean isHaveSignPermission(){
        if(!StaffPermissionUtil.hasAuthority(PermissionStatus.Sign)) {
            Tst.showCenter(getActivity(),getString(R.string.permission_no_sign));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llayout_receipt:
                // The outer receipt row and the inner receive area lead to the same screen. The
                // red point is cleared only after the permission check passes, so a denied tap
                // leaves the notice unread.
                if (isHaveSignPermission()) {
                    ReceiptActivity.actionStart(getActivity());
                    receiveReceiptClick();
                }
                break;
            case R.id.rlayout_receive:
                if (isHaveSignPermission()) {
                    ReceiptActivity.actionStart(getActivity());
                    receiveReceiptClick();
                }
                break;
            case R.id.llayout_sale:
                // The sale and smart-order rows both open EmptyPageActivity and differ only in the
                // title text passed.
                EmptyPageActivity.actionStart(getActivity(),99,"补货提醒",null,null);
                break;
            case R.id.llayout_smart_order:
                EmptyPageActivity.actionStart(getActivity(),99,"智能下单",null,null);
                break;
            case R.id.llayout_stock:
                // The warning toast is shown, and then the stock screen is started regardless.
                showNoIpadWarnMsg(getActivity());
                Intent intentStock = new Intent(getActivity(), StockAnalyseActivity.class);
                startActivity(intentStock);
                break;
            default:
                break;
        }
    }


    private void showNoIpadWarnMsg(Context context) {
        Tst.showNoIPad(context);
    }


    /**
     * 点击销售提醒
     */
    private void saleClick() {
        txt_sale_title.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
        txt_sale_content.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
        txt_sale_red_point.setVisibility(View.GONE);
    }

    /**
     * 点击收货单提醒
     */
    private void receiveReceiptClick() {
        txt_receive_receipt_title.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
        txt_receive_receipt_content.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
        txt_receive_receipt_red_point.setVisibility(View.GONE);

        // Guards the empty case. Only the first item's flag is cleared because it is the only item
        // the row displays.
        if (receiptItemsBeanList.size() > 0){
            receiptItemsBeanList.get(0).setShowRedPoint(false);
        }
        // Persisting here lets the next resolveReceiptContent pick up the cleared flag when the
        // server list compares equal to the saved one.
        upDateReceiptSpContent();
    }


    /**
     * 获取补货列表
     */
    private void getRemind() {
        // The progress dialog shown here is dismissed in onFinished, which the listener receives
        // after the request ends, whether it succeeded or failed.
        DialogUtil.showProgressDialog(getActivity());
        remindCancelable = XAPIServiceUtils.get(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveRemindRequest(result, true);
            }


            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Replenish/GetReplenishProduct", new HashMap<String, String>());
    }


    /**
     * 解析补货请求
     */
    private void resolveRemindRequest(String result, boolean responseFromNet) {
        Lg.e("test sp", "notice:"+result);
        // A response that parses to null, reports failure or has no content only logs, and the
        // sale views keep whatever they showed before.
        RemindReplenishment remind_Replenishment = GsonUtils.getGson().fromJson(result, RemindReplenishment.class);
        if (remind_Replenishment!= null && remind_Replenishment.isIsSucceeded() && remind_Replenishment.getContent()!= null) {
            // A null or empty item list greys out the row, shows the no-data text and hides the
            // badge.
            if (remind_Replenishment.getContent().getItems() == null || remind_Replenishment.getContent().getItems().size() == 0) {
                txt_sale_title.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
                txt_sale_content.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
                txt_sale_content.setText(R.string.now_no_data);
                txt_sale_red_point.setVisibility(View.GONE);
            } else  {
                txt_sale_title.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_sale_content.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_sale_red_point.setVisibility(View.VISIBLE);
                // The badge shows the item count, and the content names only the first product.
                // For example, three items with first product number A01 give badge "3" and
                // content "A01等\t建议补货", while a single item gives "A01\t建议补货" without 等.
                int size = remind_Replenishment.getContent().getItems().size();
                String redPoint = "" + size;
                txt_sale_red_point.setText(redPoint);
                if (size == 1){
                    String saleContent = remind_Replenishment.getContent().getItems().get(0).getProductNumber() + "\t建议补货";
                    txt_sale_content.setText(saleContent);
                } else {
                    String saleContent = remind_Replenishment.getContent().getItems().get(0).getProductNumber() + "等\t建议补货";
                    txt_sale_content.setText(saleContent);
                }
            }
        } else {
            Lg.e_debug("remind", "请求成功,数据失败");
        }
    }


    //**********************************************************************收货单逻辑****************************************************************************/
    /**
     * 获取收货单的内容
     */
    private void getReceiptContent() {
        // The request body is a map with Status 0 and a Paging built by Paging.getDefaultPaging
        // from 1 and createTime, posted as an object.
        Paging paging = Paging.getDefaultPaging(1, "createTime");
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("Status",0);
        map.put("Paging",paging);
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

            // Left empty because this request shows no progress dialog that would need dismissing.
            @Override
            public void onFinished() {

            }
        },"api/ReceiptForm/QueryClientTabReceiptForm",map);
    }


    /**
     * Compares the two lists in order using ReceiptItemsBean.equals. Different sizes give false,
     * two empty lists give true, and the first unequal pair stops the loop with false. For
     * example, saved [A,B] against fresh [A,B] gives true, while fresh [B,A] gives false at index
     * 0. A true result makes resolveReceiptContent keep the saved copy.
     */
    private boolean isTwoListIsSame(List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList1, List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> receiptItemsBeanList2) {
        boolean isSuccess = true;
        if (receiptItemsBeanList1 == null && receiptItemsBeanList2 == null) {
            isSuccess = true;
        } else if (receiptItemsBeanList1 == null || receiptItemsBeanList2 == null) {
            isSuccess = true;
        } else if (receiptItemsBeanList1.size() == 0 && receiptItemsBeanList2.size() == 0) {
            isSuccess = true;
        } else if (receiptItemsBeanList1.size() == receiptItemsBeanList2.size()) {
            for (int i = 0; i < receiptItemsBeanList1.size() ; i++) {
                if (receiptItemsBeanList1.get(i).equals(receiptItemsBeanList2.get(i))) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                    break;
                }
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }



    /**
     * 解析收货单
     */
    private void resolveReceiptContent(String data) {
        Lg.e("test sp", "receipt:"+data);
        // A null or unsuccessful response returns here and leaves the receipt views untouched.
        ReceiptBean receiptBean = GsonUtils.getGson().fromJson(data, ReceiptBean.class);
        if (receiptBean == null || !receiptBean.isIsSucceeded()) return;
        // The content's items object wraps the actual list, hence the double getItems on the lines
        // below.
        if (receiptBean.getContent().getItems() != null) {
            //从SP中获取到数据
            String spContent = SPUtils.getString(CUSTOMER_NOTICE_FRAGMENT_SP);
            //反序列化
            List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean> spList = GsonUtils.getGson().fromJson(spContent, new TypeToken<List<ReceiptBean.ContentBean.ItemsBean.ReceiptItemsBean>>() {
            }.getType());
            //SP中没有数据时使用空列表
            if (spList == null) {
                spList = new ArrayList<>();
            }
            // Cleared before refilling so the list always mirrors exactly one source, either the
            // saved copy or the fresh response.
            receiptItemsBeanList.clear();
            //如果两个集合的内容相等,那么采用保存在SP内的数据,否则采用请求到的数据
            if (isTwoListIsSame(spList,receiptBean.getContent().getItems().getItems())) {
                receiptItemsBeanList.addAll(spList);
            } else {
                receiptItemsBeanList.addAll(receiptBean.getContent().getItems().getItems());
            }
            // Written back in both cases, so a changed server list replaces the saved one before
            // anything is displayed.
            upDateReceiptSpContent();

            // With zero or one item, the content block is given full-width, wrap-content,
            // vertically centered layout params. Two or more items skip this layout change and use
            // only the display steps below.
            if (receiptItemsBeanList.size() == 0 || receiptItemsBeanList.size() == 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                llayout_receipt_all.setLayoutParams(lp);
                llayout_receipt_all.setGravity(Gravity.CENTER_VERTICAL);
                // Empty list: the title and badge are hidden, and the content shows the grey
                // no-data text.
                if (receiptItemsBeanList.size() == 0) {
                    txt_receive_receipt_title.setVisibility(View.GONE);
                    txt_receive_receipt_red_point.setVisibility(View.GONE);
                    txt_receive_receipt_content.setText(R.string.now_no_data);
                    txt_receive_receipt_content.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray));
                } else {
                    if (receiptItemsBeanList.get(0).isShowRedPoint()) {
                        txt_receive_receipt_red_point.setVisibility(View.VISIBLE);
                    } else {
                        txt_receive_receipt_red_point.setVisibility(View.GONE);
                    }
                    //0是收货单,1是对账单
                    if (receiptItemsBeanList.get(0).getReceiptType() == 0) {
                        txt_receive_receipt_title.setText(getString(R.string.receive_receipt));
                    } else if (receiptItemsBeanList.get(0).getReceiptType() == 1){
                        txt_receive_receipt_title.setText(R.string.statement);
                    } else {
                        txt_receive_receipt_title.setText(R.string.customize);
                    }
                    // The content reads 来自, then a tab, then the first item's supplier corp, for
                    // whichever item sits at index 0.
                    String receiptContent = "来自" + "\t" + receiptItemsBeanList.get(0).getSupplierCorp();
                    txt_receive_receipt_content.setText(receiptContent);
                }
            } else {
                // Two or more items are displayed the same way as one: only the first item's flag,
                // type and supplier are shown.
                if (receiptItemsBeanList.get(0).isShowRedPoint()){
                    txt_receive_receipt_red_point.setVisibility(View.VISIBLE);
                } else {
                    txt_receive_receipt_red_point.setVisibility(View.GONE);
                }
                //0是收货单,1是对账单
                if (receiptItemsBeanList.get(0).getReceiptType() == 0){
                    txt_receive_receipt_title.setText(getString(R.string.receive_receipt));
                } else if(receiptItemsBeanList.get(0).getReceiptType() == 1){
                    txt_receive_receipt_title.setText(R.string.statement);
                } else {
                    txt_receive_receipt_title.setText(R.string.customize);
                }
                String receiptContent = "来自" + "\t" + receiptItemsBeanList.get(0).getSupplierCorp();
                txt_receive_receipt_content.setText(receiptContent);
            }
        }
    }




    /**
     * 将数据保存到SP中
     */
    private void upDateReceiptSpContent(){
        // The whole list is serialized as a JSON array, the same shape the TypeToken in
        // resolveReceiptContent reads back.
        String saveSpContent = GsonUtils.getGson().toJson(receiptItemsBeanList);
        SPUtils.put(getActivity(),CUSTOMER_NOTICE_FRAGMENT_SP, saveSpContent);
        // the SP key contains the login token, so it is kept out of the log
        Lg.e("test","保存的sp数据:"+saveSpContent);
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending requests held in requestCancelable and remindCancelable unless already cancelled.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
        if (remindCancelable != null && !remindCancelable.isCancelled()) {
            remindCancelable.cancel();
        }
    }
}
