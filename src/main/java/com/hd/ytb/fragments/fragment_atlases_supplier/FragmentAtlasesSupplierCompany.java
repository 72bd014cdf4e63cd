/*
 * Shows one supplier's products as a two-column staggered grid, loaded page by page from the
 * GetSupplierProductsBySupplierId4Customer endpoint, and passes the supplier's name, logo,
 * favorite count and favorite state from responses to a SupplierRequestListener. Pull-to-refresh,
 * requestWithJson and reaching the bottom of the scroll view all lead to requestAtlases. That
 * method builds default filters if none were given, sets sort-by paging for the current tab and
 * posts the request. The page counter number, the server total maxCount and the loading flag are
 * shared between those calls and the response callback, which replaces the grid on page 1 and
 * appends on later pages. Tapping an item opens its detail screen.
 */
package com.hd.ytb.fragments.fragment_atlases_supplier;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesItemAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases_request.ScreeningOfProducts;
import com.hd.ytb.bean.bean_atlases_request.SearchProductsJson;
import com.hd.ytb.bean.bean_atlases_supplier.SupplierBean;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.enum_define.Secrecy;
import com.hd.ytb.fragments.fragment_atlases.EnumAtlases;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.interfaces.PullUpScrollViewCallBack;
import com.hd.ytb.interfaces.SupplierRequestListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

public class FragmentAtlasesSupplierCompany extends CustomSwipeSideFragment {

    /**
     * Items shown in the grid. A page-1 response replaces the whole list and later pages append to
     * it, and the click listener reads it by position, so it must stay the list the adapter
     * displays.
     */
    private List<AtlasesItemBean> atlasesItems;

    private SearchProductsJson productsJson;

    /**
     * Next page to request, starting at 1. It is reset to 1 by refreshing and requestWithJson, and
     * advanced only after a response that carries an item list.
     */
    private int number = 1;

    private RecyclerView recyclerView;

    private AtlasesItemAdapter atlasesAdapter;

    private EnumAtlases enumAtlases;

    private CustomScrollView scrollView;

    private SupplierRequestListener listener;

    /**
     * Set just before a request is posted and cleared in onFinished, so scroll-to-bottom events do
     * not start a second load while one is in flight.
     */
    private boolean loading;

    public void setEnumAtlases(EnumAtlases enumAtlases) {
        this.enumAtlases = enumAtlases;
    }

    /**
     * Delegates to the scroll view looked up in initView, so it must be called after initView has
     * run.
     */
    public void setScrollViewCallback(PullUpScrollViewCallBack callback) {
        scrollView.setTopCallBack(callback);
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
                // Only load-more checks this flag; refreshing and requestWithJson call
                // requestAtlases directly.
                if (!loading)
                    requestAtlases();
            }
        });
    }

    @Override
    public void initValue() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        atlasesItems = new ArrayList<>();
        atlasesAdapter = new AtlasesItemAdapter(getActivity(), atlasesItems);
        recyclerView.setAdapter(atlasesAdapter);
        atlasesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                // The field is read at click time, so after a page-1 replacement the position
                // indexes the new list.
                AtlasesItemBean itemBean = atlasesItems.get(position);
                AtlasesDetailSupplierActivity.actionStart(getActivity(), itemBean.getId());
            }
        });
    }

    @Override
    public void refreshing() {
        // Pull-to-refresh restarts from page 1. The maxCount check in requestAtlases skips page 1,
        // so a refresh always reaches the server.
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

    //供应商选择
    public void requestWithJson(SearchProductsJson productsJson, String supplierId) {
        // With a null argument no supplier id is set, and requestAtlases builds its default filter
        // set instead.
        this.productsJson = productsJson;
        if(this.productsJson != null)
            this.productsJson.setSupplierId(supplierId);
        number = 1;
        requestAtlases();
    }

    public void setCompanyRequestListener(SupplierRequestListener listener) {
        this.listener = listener;
    }

    //************************************************************************独立出来的搜索请求
    private int maxCount = 100;

    private void requestAtlases() {
        if (swipeRefreshLayout == null)
            return;
        // Example: the server reports a count of 40 and pages 1 and 2 have brought 40 items, so
        // number is 3 and this call returns without posting.
        if (number > 1 && atlasesItems != null && atlasesItems.size() >= maxCount) {
            Lg.d("maxCount:" + maxCount);
            return;
        }
        if (!swipeRefreshLayout.isRefreshing()) {
            // Load-more shows the refresh indicator too; refreshFinish in onFinished hides it
            // again.
            swipeRefreshLayout.autoRefresh();
        }
        if (productsJson == null) {
            // Default filters: all secrecy values, empty category, style and label lists, and the
            // time range from DateUtils.selectTimeString(3).
            productsJson = new SearchProductsJson();
            productsJson.setIsSecrecy(Secrecy.All.getValue());
            List<String> categoryId = new ArrayList<>();
            List<String> styleId = new ArrayList<>();
            List<Integer> labelId = new ArrayList<>();
            productsJson.setCategoryId(categoryId);
            productsJson.setStyleId(styleId);
            productsJson.setLabelId(labelId);
            String time[] = DateUtils.selectTimeString(3);
            productsJson.setTimeFrom(time[0]);
            productsJson.setTimeTo(time[1]);
        }
        String action = "api/Products/GetSupplierProductsBySupplierId4Customer";
        // The tab picks the sort field for the page. With any other enumAtlases value the paging
        // stays as it was last set.
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) {
            Paging paging = Paging.getDefaultPaging(number, "createTime");
            productsJson.setPaging(paging);
        } else if (enumAtlases == EnumAtlases.COLLECT) {
            Paging paging = Paging.getDefaultPaging(number, "favoriteCount");
            productsJson.setPaging(paging);
        } else if (enumAtlases == EnumAtlases.COMMENT) {
            Paging paging = Paging.getDefaultPaging(number, "commentCount");
            productsJson.setPaging(paging);
        } else if (enumAtlases == EnumAtlases.PUBLISH) {
            Paging paging = Paging.getDefaultPaging(number, "reprintCount");
            productsJson.setPaging(paging);
        }
        loading = true;
        // Snapshot of the requested page, so the callback decides between replace and append by
        // the page it answers, even if number changes meanwhile.
        final int page = number;
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                Gson gson = new Gson();
                BaseRequestBean<ScreeningOfProducts> products = gson.fromJson(result,
                        new TypeToken<BaseRequestBean<ScreeningOfProducts>>() {
                        }.getType()
                );
                if (products != null && products.getContent() != null && products.getContent().getProducts() != null) {
                    // Each response that carries a product block overwrites maxCount with the
                    // server count.
                    maxCount = products.getContent().getProducts().getCount();
                    ScreeningOfProducts content = products.getContent();
                    SupplierBean supplierBean = new SupplierBean();
                    // The supplier header is copied from the response into a new SupplierBean and
                    // handed to the listener when MyStringUtils reports the bean's logo path
                    // empty.
                    if (MyStringUtils.isEmpty(supplierBean.getLogoPath())) {
                        int count = content.getFavoriteCount();
                        supplierBean.setSupplierName(content.getSupplierName());
                        supplierBean.setFavoriteCount(count);
                        supplierBean.setLogoPath(content.getLogoPath());
                        supplierBean.setIsFavorite(content.isFavorite());
                        if (listener != null)
                            listener.onRequestFinish(supplierBean);
                    }
                    List<AtlasesItemBean> tempList = content.getProducts().getItems();
                    if (tempList != null) {
                        // Later pages append in place and notify the adapter. Page 1 swaps in the
                        // response list through updateList, which drops what was shown.
                        if (page > 1) {
                            atlasesItems.addAll(tempList);
                            atlasesAdapter.notifyDataSetChanged();
                        } else {
                            atlasesItems = tempList;
                            atlasesAdapter.updateList(atlasesItems);
                        }
                        // Advances past the page this response answers, not past the current value
                        // of number.
                        number = page + 1;
                    }
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Clears the load guard and ends the refresh indicator started in requestAtlases.
                loading = false;
                refreshFinish();
            }
        }, action, productsJson);
    }
}
