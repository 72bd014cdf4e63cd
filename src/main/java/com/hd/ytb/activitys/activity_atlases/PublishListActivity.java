/*
 * Shows the partners who reprinted one product, identified by the productId extra. The list is
 * fetched from api/Products/GetProductReprints on every onResume and every pull-to-refresh. Each
 * successful fetch rebuilds selectList and hands it to the ExpandSelectAdapter. The refresh
 * spinner inherited from CustomSwipeSideBarActivity is started by request and stopped in the
 * request's onFinished callback. The confirm button is hidden, and only the back arrow reacts to
 * taps.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.adapter.adapter_atlases.ExpandSelectAdapter;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases_request.AtlasesFavorites;
import com.hd.ytb.bean.bean_atlases_request.AtlasesFriend;
import com.hd.ytb.bean.bean_atlases_request.AtlasesItem;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_atlases_request.GetProductReprints;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class PublishListActivity extends CustomSwipeSideBarActivity implements View.OnClickListener {

    private ImageView imageBack;
    private TextView textTitle;
    private LinearLayout viewSure;
    private ExpandListView listView;
    private ExpandSelectAdapter adapter;
    /**
     * This is the same list instance given to the adapter in initValue; request clears and refills
     * it on each successful fetch.
     */
    private List<ExpandSelectBean> selectList;
    private String productId;

    public static void actionStart(Context context, String productId) {
        Intent intent = new Intent(context, PublishListActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so new reprints appear without a
        // manual refresh.
        request();
    }

    @Override
    public void refreshing() {
        // Pull-to-refresh runs the same request; the spinner is already showing, so request skips
        // autoRefresh.
        request();
    }

    @Override
    public void onStoreSelect(Store store) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_list;
    }

    @Override
    public void initView() {
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        viewSure = (LinearLayout) findViewById(R.id.view_sure);
        listView = (ExpandListView) findViewById(R.id.listView);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        textTitle.setText("转载本款的伙伴");
        viewSure.setVisibility(View.GONE);

        // Read once here; every later request sends this id.
        productId = getIntent().getStringExtra("productId");
        selectList = new ArrayList<>();
        adapter = new ExpandSelectAdapter(this, selectList);
        adapter.setIsShowCheckIcon(false);
        adapter.setImageStyle(1);
        adapter.setIsShowRightGray(true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    private void request() {
        // Avoids restarting the spinner when the call came from a pull-to-refresh that already
        // shows it.
        if (!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.autoRefresh();
        }
        GetProductById getProductById = new GetProductById();
        getProductById.setProductId(productId);
        // The paging is built by the shared helper from 1 and the createTime field.
        getProductById.setPaging(Paging.getDefaultPagingMaxMuber(1, "createTime"));
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                BaseRequestBean<GetProductReprints> requestBean = new Gson().fromJson(result,
                        new TypeToken<BaseRequestBean<GetProductReprints>>() {
                        }.getType());
                // The list is cleared only on success, so a failed request leaves the previous
                // rows on screen. A success whose body lacks content, reprints or items ends as an
                // empty list.
                selectList.clear();
                if (requestBean != null) {
                    GetProductReprints productReprints = requestBean
                            .getContent();
                    if (productReprints != null) {
                        AtlasesFavorites reprints = productReprints.getReprints();
                        if (reprints != null) {
                            List<AtlasesItem> items = reprints
                                    .getItems();
                            if (items != null) {
                                for (AtlasesItem item : items) {
                                    AtlasesFriend friend = item.getFriends();
                                    // Items without a friend are skipped, so the row count can
                                    // fall below the item count. For example, three items with one
                                    // missing friend give two rows.
                                    if (friend != null) {
                                        ExpandSelectBean selectBean = new ExpandSelectBean();
                                        // The item id becomes the row uid as a string, and the
                                        // number field carries the creation date formatted by
                                        // DateUtils.
                                        selectBean.setUid("" + item.getId());
                                        selectBean.setIconUrl(friend.getPaths());
                                        selectBean.setTitle(friend.getName());
                                        selectBean.setNumber(DateUtils.getDateWithDay(item
                                                .getCreateTime()));
                                        selectList.add(selectBean);
                                    }

                                }
                            }
                        }
                    }
                }
                adapter.updateList(selectList);
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                // Stops the spinner started at the top of request.
                refreshFinish();
            }
        }, "api/Products/GetProductReprints", getProductById);
    }
}
