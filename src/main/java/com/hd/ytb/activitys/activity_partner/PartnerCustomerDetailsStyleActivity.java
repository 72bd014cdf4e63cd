/*
 * Lists the confidential styles (products) that a customer is allowed to see, filters them by
 * product number from a search bar, and lets the user withdraw a customer's access to one product.
 * Each onResume fetches the full list into resultList and copies it into dataList, the list the
 * adapter displays, then reapplies the current search text. Typing in the search bar rebuilds
 * dataList from resultList. A swipe-menu tap or a long press records the row's product id in
 * delete_productId and shows the single reusable confirmation dialog. Confirming posts the
 * cancellation and then reloads the list. The title add button opens the batch-add screen, and
 * returning from it triggers the reload in onResume.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerVisualStyleAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetVisualProducts;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.PartnerSearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerCustomerDetailsStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * delete_productId is written by the swipe and long-press handlers just before the dialog is
     * shown, and read when the user confirms. Only the most recently chosen product is kept.
     */
    private String customerId, delete_productId;

    /**
     * The current text of the search bar, reapplied after every reload of the list.
     */
    private String searchText = "";

    private ImageView title_back, title_search, title_add;
    private TextView title_text;
    private PartnerSearchBar partnerSearchBar;

    private CustomSwipeMenuListView mListView;
    private PartnerVisualStyleAdapter mAdapter;
    /**
     * dataList is the filtered view that the adapter shows. resultList is the unfiltered list from
     * the last successful fetch and stays null until that fetch completes.
     */
    private List<GetVisualProducts.ContentBean.ProductsBean> dataList = new ArrayList<>(), resultList;

    /**
     * Built once in initView and reused for every deletion. Its confirm button always acts on
     * whatever delete_productId holds at that moment.
     */
    private FilletWarnDialog delete_dialog;

    private GetVisualProducts getVisualProducts;
    private Map<String, String> reqMap = new HashMap<>();

    public static void actionStart(Activity mContext, String customerId) {
        Intent intent = new Intent(mContext, PartnerCustomerDetailsStyleActivity.class);
        intent.putExtra("customerId", customerId);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_details_style;
    }

    @Override
    public void initView() {
        initTitle();

        mListView = (CustomSwipeMenuListView) findViewById(R.id.partner_customer_detail_sytle_list);
        mAdapter = new PartnerVisualStyleAdapter(mContext, dataList);
        mListView.setSwipeMenu(new String[]{"取消权限"});
        mListView.setAdapter(mAdapter);

        partnerSearchBar = (PartnerSearchBar) findViewById(R.id.partner_search_bar);

        initDeleteDialog();
    }

    @Override
    public void initEvent() {
        initListViewEvent();
        partnerSearchBar.setOnClickListener(this);
        partnerSearchBar.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change in the text. The value is also stored so that a
                // later reload can apply the same filter again.
                searchText = String.valueOf(s);
                filterData(searchText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initValue() {
        partnerSearchBar.setHintText("搜索款式");
        // The request made from onResume posts this id, so it must be set before that request is
        // sent.
        customerId = getIntent().getStringExtra("customerId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_search_bar:
                partnerSearchBar.onClickSearch();
                break;
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_add:
                PartnerBatchAddStyleActivity.actionStartToCustomer(mContext, customerId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume brings in products that were just added on the batch-add
        // screen.
        requestCustomerVisualStyle();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);

        title_text.setText("客户可见保密款式");
        title_search.setVisibility(View.GONE);
        title_add.setImageResource(R.drawable.title_add_white);
        title_add.setOnClickListener(this);
    }

    private void initListViewEvent() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes the filtered dataList, so it picks the product from the row
                // the user actually sees.
                delete_productId = dataList.get(position).getProductId();
                delete_dialog.show();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delete_productId = dataList.get(position).getProductId();
                delete_dialog.show();
                return false;
            }
        });
    }

    private void requestCustomerVisualStyle() {
        reqMap.clear();
        reqMap.put("customerId", customerId);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // Replaces any filtered view with the full list, then reapplies the text left in
                // the search bar.
                dataList.clear();
                getVisualProducts = new Gson().fromJson(result, GetVisualProducts.class);
                // Kept as the unfiltered source that filterData reads from. A new fetch replaces
                // it as a whole.
                resultList = getVisualProducts.getContent().getProducts();
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
                mAdapter.notifyDataSetChanged();
                filterData(searchText);
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetCustomerVisualProducts", reqMap);
    }

    private void requestCancelVisualStyle(String productId) {
        reqMap.clear();
        reqMap.put("customerId", customerId);
        // The product id is sent exactly as the list item supplied it.
        reqMap.put("productId", productId);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // A state of 0 means success: the check mark is shown and the list is fetched
                // again. Any other state shows the failure mark.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    requestCustomerVisualStyle();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
                // A reload is also requested here, apart from the state checked in onSuccess.
                requestCustomerVisualStyle();
            }
        }, "api/Customer/CancelProductVisual2Customer", reqMap);
    }

    /**
     * Does nothing before the first fetch has set resultList. An empty or null query restores
     * every product. Any other query keeps the products whose product number contains it as a
     * case-sensitive substring, and products with an empty number never match. For example, with
     * the numbers "A12", "B3" and "a1", the query "A1" keeps only "A12".
     */
    private void filterData(String str) {
        if (resultList != null) {
            dataList.clear();
            if (TextUtils.isEmpty(str)) {
                dataList.addAll(resultList);
            } else {
                for (GetVisualProducts.ContentBean.ProductsBean temp : resultList) {
                    String name = temp.getProductNumber();
                    if (!TextUtils.isEmpty(name) && name.contains(str)) {
                        dataList.add(temp);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initDeleteDialog() {
        delete_dialog = new FilletWarnDialog(this);
        // The title comes from a string resource. The positive button below starts the
        // cancellation and the negative button does nothing.
        delete_dialog.setTitle(getString(R.string.partner_prompt_delete_customer_style));
        delete_dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // The id is read when the button is clicked, not when the dialog is built, so the
                // same dialog can serve every row.
                requestCancelVisualStyle(delete_productId);
            }

            @Override
            public void negativeClick() {

            }
        });
    }

}
