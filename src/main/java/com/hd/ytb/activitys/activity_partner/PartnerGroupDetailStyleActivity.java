/*
 * Shows the products that one group is allowed to see, with the group id coming from the "groupId"
 * intent extra. It lets the user search these products by product number and withdraw a group's
 * visibility of a product. Each onResume posts the group id to the grouped-visual-products
 * endpoint. The reply is kept in resultList and copied into dataList, which backs the adapter, and
 * the search bar filters that list locally. A swipe-menu tap or a long press opens a confirm
 * dialog whose positive button posts the cancellation and reloads the list on success.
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
import com.hd.ytb.bean.bean_partner.GetVisualProducts;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.PartnerSearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组可见款式列表
 */
public class PartnerGroupDetailStyleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back,title_search,title_add;
    private TextView title_text;
    private CustomSwipeMenuListView mListView;
    private PartnerVisualStyleAdapter mAdapter;
    private PartnerSearchBar partnerSearchBar;

    private int groupId;
    /**
     * Always cleared and refilled in place for the adapter built with it. The positions passed by
     * the list listeners index into it, so when a filter is active they refer to the filtered
     * rows.
     */
    private List<GetVisualProducts.ContentBean.ProductsBean> dataList = new ArrayList<>();
    /**
     * The last unfiltered product list from the server. It stays null until a fetch succeeds, and
     * filterData does nothing until then.
     */
    private List<GetVisualProducts.ContentBean.ProductsBean> resultList;
    /**
     * Reused by both requests; each clears it before putting its own keys.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    private GetVisualProducts getVisualProducts;
    public static void actionStart(Activity activity, int groupId) {
        Intent intent = new Intent(activity, PartnerGroupDetailStyleActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_group_detail_style;
    }

    @Override
    public void initView() {
        initTitle();

        mListView = (CustomSwipeMenuListView) findViewById(R.id.partner_group_detail_style_list);
        mAdapter = new PartnerVisualStyleAdapter(mContext, dataList);
        // The swipe menu has one entry, so the handler ignores the menu index.
        mListView.setSwipeMenu(new String[]{"取消查看"});
        mListView.setAdapter(mAdapter);

        partnerSearchBar = (PartnerSearchBar) findViewById(R.id.partner_search_bar);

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
                filterData(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initValue() {
        groupId = getIntent().getIntExtra("groupId", -1);

        // This relies on partnerSearchBar having already been assigned in initView.
        partnerSearchBar.setHintText("搜索款式");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.partner_search_bar:
                partnerSearchBar.onClickSearch();
                break;
            case R.id.image_title_back:
                finish();
                break;
            case R.id.image_title_add:
                // Opens batch-add in its group mode for this group; the onResume refetch then
                // picks up whatever was added.
                PartnerBatchAddStyleActivity.actionStartToGroup(mContext, groupId);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume keeps the list current after returning from batch-add or from
        // any other screen.
        requestGroupDetailStyle();
    }

    private void initTitle(){
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);

        title_text.setText("分组可见保密款式");

        title_search.setVisibility(View.GONE);

        title_add.setImageResource(R.drawable.title_add_white);
        title_add.setOnClickListener(this);
    }

    private void initListViewEvent(){
        // 侧滑删除
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Uses the product id of the row at this position in the possibly filtered
                // dataList.
                showDeleteDialog(dataList.get(position).getProductId());
            }
        });
        // 列表单击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 暂无列表点击事件
            }
        });
        // 列表长按事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(dataList.get(position).getProductId());
                // Returning false leaves the long press unconsumed, so the item click listener may
                // also receive the release; that handler is empty here.
                return false;
            }
        });
    }

    /**
     * 获取此分组下面的款式列表
     */
    private void requestGroupDetailStyle() {
        reqMap.clear();
        // The group id is put as an int here.
        reqMap.put("groupId", groupId);
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Lg.e(result);
                                            // The list is emptied before parsing, so a null
                                            // product list in the reply leaves the screen empty
                                            // rather than stale.
                                            dataList.clear();
                                            getVisualProducts = new Gson().fromJson(result, GetVisualProducts.class);
                                            // Replacing resultList does not reapply any keyword
                                            // still in the search bar, so after a reload the
                                            // unfiltered list is shown.
                                            resultList = getVisualProducts.getContent().getProducts();
                                            if (resultList != null){
                                                dataList.addAll(resultList);
                                            }
                                        }

                                        @Override
                                        public void onError(String result) {

                                        }

                                        @Override
                                        public void onFinished() {
                                            // The adapter is notified here rather than in
                                            // onSuccess, together with dismissing the fetch
                                            // dialog.
                                            mAdapter.notifyDataSetChanged();
                                            DialogUtil.dismissDialog();
                                        }
                                    }, "api/Customer/ShowGroupedVisualProducts"
                , reqMap);
    }

    /**
     * 取消分组可见款式
     * @param productId 要取消的款式id
     */
    private void requestCancelVisual(String productId) {
        reqMap.clear();
        reqMap.put("groupId", groupId);
        reqMap.put("productId", productId);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Any successful reply counts as success: the body is
                                            // not parsed for a state, unlike the customer removal.
                                            // The check mark is shown and the whole list is
                                            // refetched.
                                            CheckMarDialogUtils.showCheck(mContext, true);
                                            requestGroupDetailStyle();
                                        }

                                        @Override
                                        public void onError(String result) {
                                            CheckMarDialogUtils.showCheck(mContext, false);
                                        }

                                        @Override
                                        public void onFinished() {
                                            DialogUtil.dismissDialog();
                                        }
                                    }, "api/Customer/CancelGroupedVisualProduct"
                ,reqMap);
    }

    /**
     * Filters by product number only. An empty keyword restores the full list, and otherwise each
     * product whose number contains the keyword is kept. The match is case-sensitive, so "A1"
     * matches "A102" but not "a102".
     */
    private void filterData(String keyword) {
        // 需要进行过滤的 集合
        if (resultList != null) {
            dataList.clear();
            if (TextUtils.isEmpty(keyword)) {
                dataList.addAll(resultList);
            } else {
                for (GetVisualProducts.ContentBean.ProductsBean temp : resultList) {
                    String name = temp.getProductNumber();
                    if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                        dataList.add(temp);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The product id is captured for the positive button, which posts the cancellation. Cancelling
     * the dialog sends nothing.
     */
    private void showDeleteDialog(final String productId){
        FilletWarnDialog dialog = new FilletWarnDialog(this);
        dialog.setTitle(getString(R.string.partner_prompt_delete_group_style));
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                requestCancelVisual(productId);
            }

            @Override
            public void negativeClick() {

            }
        });
        dialog.show();
    }
}
