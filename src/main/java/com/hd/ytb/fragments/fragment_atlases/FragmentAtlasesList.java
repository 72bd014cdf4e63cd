/*
 * Shows one ranking of atlas products as a two-column staggered grid and loads it page by page
 * from api/Products/ScreeningOfProducts. Three triggers all call requestAtlases. Reaching the
 * bottom of the scroll view asks for the next page, while pull-to-refresh and requestWithJson
 * restart at page 1. The fields number, isRequesting, filterPending, maxCount and lastResult are
 * shared by these triggers and the asynchronous callbacks, which keep at most one request in
 * flight and queue a page-1 reload when the filter changes mid-request. Tapping an item opens its
 * detail screen.
 */
package com.hd.ytb.fragments.fragment_atlases;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesItemAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases_request.ScreeningOfProducts;
import com.hd.ytb.bean.bean_atlases_request.SearchProductsJson;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 　   <pre>
 * 　　【Class】
 * 　   图册内部fragment
 * 　　【Main Function】
 * 　   请求指定目录下所有数据
 * 　　【Others】
 * 　　【Error Code/More】
 * 　   1.实现滑动到最底部请求下一页数据
 * 　   2.实现下拉刷新重新请求第一页数据
 * 　   </pre>
 */
public class FragmentAtlasesList extends CustomSwipeSideFragment {

    /**
     * Filter body sent with every request. It is set by requestWithJson or built on first use with
     * a default time range, and its paging is overwritten before each call.
     */
    private SearchProductsJson productsJson;
    /**
     * Must be set before the first request: requestAtlases picks the sort field from it and sets
     * no paging when it matches none of the four modes.
     */
    private EnumAtlases enumAtlases;
    private RecyclerView recyclerView;
    private AtlasesItemAdapter atlasesAdapter;
    private List<AtlasesItemBean> atlasesItems;
    private CustomScrollView scrollView;
    /**
     * Advances to page+1 only after a response with a non-null item list or one identical to the
     * last, so any other outcome leaves the same page to be asked again.
     */
    private int number = 1; // 请求的页号
    private boolean isRequesting = false; // 是否正在请求
    /**
     * Set when requestWithJson arrives during a request; onFinished then clears it and reloads
     * page 1 with the new filter.
     */
    private boolean filterPending = false; // 请求期间更换了筛选条件
    /**
     * Load-more stops once the list holds this many items. For example, with a count of 45 and 45
     * items loaded, a request for page 4 returns before anything is sent.
     */
    private int maxCount = 100; // 当前请求最大数量(在后台返回前，保持最大就可以了)
    private String lastResult;  // 上次请求的返回内容
    /**
     * Request code passed to the detail screen and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_DELETE = 0;

    public void setEnumAtlases(EnumAtlases enumAtlases) {
        this.enumAtlases = enumAtlases;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_atlases_list;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycle_atlases);
        scrollView = (CustomScrollView) parentView.findViewById(R.id.scrollView);
    }

    @Override
    public void initEvent() {
        // The guards in requestAtlases drop this call while a request runs or once every item is
        // loaded.
        scrollView.setCallBack(new PullUpListViewCallBack() {
            @Override
            public void scrollBottomState() {
                requestAtlases();
            }
        });
    }

    @Override
    public void initValue() {
        // 初始化RecycleView
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        atlasesItems = new ArrayList<>();
        atlasesAdapter = new AtlasesItemAdapter(getActivity(), atlasesItems);
        recyclerView.setAdapter(atlasesAdapter);
        atlasesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                // position indexes atlasesItems, the list last handed to the adapter and extended
                // in place by later pages, so grid positions and list indexes match.
                AtlasesItemBean itemBean = atlasesItems.get(position);
                AtlasesDetailActivity.actionStartOnResult(FragmentAtlasesList.this, itemBean.getId(), REQUEST_CODE_DELETE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the detail screen is only logged; the loaded list stays as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DELETE : // 从详情界面返回
                    Lg.d("从删除界面返回");
                    break;
            }
        }
    }

    @Override
    public void refreshing() {
        // Page 1 makes the response replace the list instead of appending. While a request is
        // running, this call is dropped by the isRequesting guard.
        number = 1;
        requestAtlases();
    }

    @Override
    public void onStoreSelect(Store store) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back to the screen keeps the loaded pages, so the next load-more appends.
    }

    public void requestWithJson(SearchProductsJson productsJson){
        this.productsJson = productsJson;
        number = 1;
        // Reset to page 1 first. If a request is already running, requestAtlases returns at once,
        // and filterPending makes onFinished repeat the page-1 load with this filter.
        filterPending = isRequesting;
        requestAtlases();
    }

    /**
     * 请求图册列表
     */
    private void requestAtlases() {
        // Stops when the base fragment's refresh layout is not available yet or a request is in
        // flight, so no two pages are ever fetched at once.
        if (swipeRefreshLayout == null || isRequesting) {
            return;
        } else if (number > 1 && atlasesItems != null && atlasesItems.size() >= maxCount) { // 已加载到最大数量
            Lg.d("maxCount:" + maxCount);
            return;
        } else {
            isRequesting = true;
            // Pull-down already shows the indicator; for load-more and filter reloads it is
            // started here.
            if (!swipeRefreshLayout.isRefreshing()) // 不是下拉刷新，设置刷新状态(下拉刷新时，不需要设置)
                swipeRefreshLayout.autoRefresh();
        }
        // Without a filter from the parent, a default one with the range from
        // DateUtils.selectTimeString(4) is created once and reused for later pages.
        if (productsJson == null) {
            productsJson = new SearchProductsJson();
            String[] dates = DateUtils.selectTimeString(4);
            productsJson.setTimeFrom(dates[0]);
            productsJson.setTimeTo(dates[1]);
        }

        if (enumAtlases == EnumAtlases.NEW_PRODUCT) { // 新品
            Paging paging = Paging.getDefaultPaging(number, "createTime");
            productsJson.setPaging(paging);
        } else if (enumAtlases == EnumAtlases.COLLECT) { // 收藏
            Paging paging = Paging.getDefaultPaging(number, "favoriteCount");
            productsJson.setPaging(paging);
        } else if (enumAtlases == EnumAtlases.COMMENT) { // 评论
            Paging paging = Paging.getDefaultPaging(number, "commentCount");
            productsJson.setPaging(paging);
        } else if (enumAtlases == EnumAtlases.PUBLISH) { // 转载
            Paging paging = Paging.getDefaultPaging(number, "reprintCount");
            productsJson.setPaging(paging);
        }

        // Captured so the callback knows which page it answers even if refreshing or
        // requestWithJson resets number to 1 while this call runs.
        final int page = number;
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                // A response identical to the previous one is not parsed again and the empty view
                // is not updated. The page to ask for next becomes the one after the page it
                // answers, so a reload of page 1 that changed nothing does not keep load-more on page 1.
                if (MyStringUtils.isNotEmpty(lastResult) && lastResult.equals(result)) { // 如果结果一样字符串一样,就不再解析
                    Lg.d("前后两次请求的内容一样");
                    number = page + 1;
                } else {
                    lastResult = result;

                    // 解析结果
                    BaseRequestBean<ScreeningOfProducts> products = new Gson().fromJson(result, new TypeToken<BaseRequestBean<ScreeningOfProducts>>() {
                    }.getType());
                    if (products != null && products.getContent() != null && products.getContent().getProducts() != null) {
                        maxCount = products.getContent().getProducts().getCount();
                        List<AtlasesItemBean> tempList = products.getContent().getProducts().getItems();
                        if (tempList != null) {
                            // Page 1 replaces the list with the parsed one, and later pages append
                            // to that same list object until the next page-1 load.
                            if (page > 1) { // 请求下一页「加载更多」
                                atlasesItems.addAll(tempList);
                                atlasesAdapter.notifyDataSetChanged();
                            } else { // 刷新第一页「新请求」
                                atlasesItems = tempList;
                                atlasesAdapter.updateList(atlasesItems);
                            }
                            number = page + 1;
                        }
                    }
                    // The empty-state prompt follows the list after each new response, including
                    // one that carried no products.
                    if (atlasesItems == null || atlasesItems.size() == 0) {
                        showNullDataView(true, R.string.page_prompt_atlas, 0);
                    } else {
                        showNullDataView(false, R.string.page_prompt_atlas, 0);
                    }
                }

            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                refreshFinish();
                // The guard must be released before the queued filter reload, or requestAtlases
                // would drop it as a concurrent request.
                isRequesting = false;
                if (filterPending) {
                    filterPending = false;
                    number = 1;
                    requestAtlases();
                }
            }
        }, "api/Products/ScreeningOfProducts", productsJson);
    }
}
