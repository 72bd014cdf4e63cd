/*
 * Paged product-list fragment that loads a filtered product search from the server and shows it in
 * a two-column staggered grid. Set enumAtlases through setEnumAtlases before any request, because
 * it picks the sort field for each page. Scrolling to the bottom asks for the next page, while
 * refreshing() and requestWithJson restart at page 1, which replaces the list. The search filter,
 * the page counter and the server's total count are fields shared across calls. A request serial
 * makes sure only the newest response changes the list.
 */
package com.hd.ytb.fragments.fragment_atlases_supplier;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesItemAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases_request.ScreeningOfProducts;
import com.hd.ytb.bean.bean_atlases_request.SearchProductsJson;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.enum_define.Secrecy;
import com.hd.ytb.fragments.fragment_atlases.EnumAtlases;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

public class FragmentAtlasesSupplierStyle extends CustomSwipeSideFragment{

    private RecyclerView recyclerView;
    private CustomScrollView scrollView;

    private AtlasesItemAdapter atlasesAdapter;
    private List<AtlasesItemBean> atlasesItems;

    /**
     * Picks the sort field in requestAtlases; any other value, including null, leaves
     * productsJson's paging as it was.
     */
    private EnumAtlases enumAtlases;
    /**
     * The search filter is reused for every page. It is built once with defaults when null and
     * replaced by requestWithJson.
     */
    private SearchProductsJson productsJson;

    /**
     * Next page to request, starting at 1. It only advances after a response with a non-null item
     * list.
     */
    private int number = 1;
    /**
     * Holds the total count from the latest successful response. The load-more cap compares the
     * list size against it.
     */
    private int maxCount = 100;
    /**
     * Incremented for each request sent. Only the response to the most recent request is applied.
     */
    private int requestSerial = 0;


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
        scrollView.setCallBack(new PullUpListViewCallBack() {
            @Override
            public void scrollBottomState() {
                requestAtlases();
            }
        });
    }

    @Override
    public void initValue() {
        // Two columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        atlasesItems = new ArrayList<>();
        atlasesAdapter = new AtlasesItemAdapter(getActivity(), atlasesItems);
        atlasesAdapter.setShowType(2);
        recyclerView.setAdapter(atlasesAdapter);

        atlasesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                // Reads from the field, which is reassigned on each first-page response, so a
                // click always indexes the list last given to the adapter.
                AtlasesItemBean itemBean = atlasesItems.get(position);
                // The same flag also chooses the endpoint in requestAtlases, so the detail screen
                // matches the list source.
                if(UserUtils.isUnderLine()){
                    AtlasesDetailSupplierActivity.actionStart(getActivity(), itemBean.getId());
                }else {
                    AtlasesDetailActivity.actionStart(getActivity(), itemBean.getId());
                }
            }
        });
    }

    @Override
    public void refreshing() {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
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

    /**
     * A null filter makes the next request build the default one. A non-null filter gets the
     * search text written into it before page 1 is loaded.
     */
    public void requestWithJson(SearchProductsJson productsJson, String searchValue){
        this.productsJson = productsJson;
        if(this.productsJson != null){
            this.productsJson.setSearchValue(searchValue);
        }
        number = 1;
        requestAtlases();
    }

    public void setNumber(int number) {
        this.number = number;
    }

    private void requestAtlases(){
        // While swipeRefreshLayout is null the call is dropped and not retried.
        if(swipeRefreshLayout == null){
            return;
        }

        // Only load-more calls are capped, so page 1 is always allowed. Example: if the server
        // reported 45 and 45 items are loaded, a scroll to the bottom returns without a request.
        if(number > 1 && atlasesItems != null){
            if(atlasesItems.size() >= maxCount){
                Lg.d("maxCount:" + maxCount);
                return;
            }
        }

        // Shows the refresh indicator, which refreshFinish stops in onFinished.
        if(!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.autoRefresh();
        }

        // Default filter: all secrecy values, empty category, style and label lists, and the
        // two-entry time range from DateUtils.selectTimeString(3) as start and end.
        if(productsJson == null){
            productsJson = new SearchProductsJson();
            productsJson.setIsSecrecy(Secrecy.All.getValue());
            List<String> categoryId = new ArrayList<>();
            List<String> styleId = new ArrayList<>();
            List<Integer> labelId = new ArrayList<>();
            productsJson.setCategoryId(categoryId);
            productsJson.setStyleId(styleId);
            productsJson.setLabelId(labelId);

            String[] dates = DateUtils.selectTimeString(3);
            productsJson.setTimeFrom(dates[0]);
            productsJson.setTimeTo(dates[1]);
        }

        // Paging is rebuilt on each request, so it always carries the current page number.
        if(enumAtlases == EnumAtlases.NEW_PRODUCT){
            Paging paging = Paging.getDefaultPaging(number, "createTime");
            productsJson.setPaging(paging);
        }else if(enumAtlases == EnumAtlases.COLLECT){
            Paging paging = Paging.getDefaultPaging(number, "favoriteCount");
            productsJson.setPaging(paging);
        }else if(enumAtlases == EnumAtlases.COMMENT){
            Paging paging = Paging.getDefaultPaging(number, "commentCount");
            productsJson.setPaging(paging);
        }else if(enumAtlases == EnumAtlases.PUBLISH){
            Paging paging = Paging.getDefaultPaging(number, "reprintCount");
            productsJson.setPaging(paging);
        }

        String action = "api/Products/ScreeningOfNewProducts4Customer";
        if(!UserUtils.isUnderLine()){
            action = "api/Products/ScreeningOfProducts";
        }

        // Each request bumps the field. A callback whose captured serial is older ignores its
        // result, but onFinished still runs refreshFinish.
        final int serial = ++requestSerial;
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                if(serial != requestSerial){
                    return;
                }

                BaseRequestBean<ScreeningOfProducts> products = new Gson().fromJson(result, new TypeToken<BaseRequestBean<ScreeningOfProducts>>(){}.getType());
                if(products != null && products.getContent() != null && products.getContent().getProducts() != null){
                    maxCount = products.getContent().getProducts().getCount();
                    List<AtlasesItemBean> tempList = products.getContent().getProducts().getItems();

                    if(tempList != null){
                        // Later pages are appended and the adapter notified. Page 1 replaces the
                        // field with the response list and hands it to updateList.
                        if(number > 1){
                            atlasesItems.addAll(tempList);
                            atlasesAdapter.notifyDataSetChanged();
                        }else {
                            atlasesItems = tempList;
                            atlasesAdapter.updateList(atlasesItems);
                        }
                        // An empty but non-null page still advances the counter.
                        number += 1;
                    }
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                refreshFinish();
            }
        }, action, productsJson);
    }
}
