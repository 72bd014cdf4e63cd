/*
 * Runs a supplier search against the server and lists the matches in a vertical RecyclerView, and
 * tapping a row opens that supplier's company page by its id. initView creates the list field and
 * gives it to SearchClientAdapter. The network callback clears and refills that same list and
 * notifies the adapter, and a click position indexes straight into it. The search type set
 * beforehand with setSearchType only decides which field the first page is sorted by.
 */
package com.hd.ytb.fragments.fragment_atlases_supplier;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierCompanyActivity;
import com.hd.ytb.adapter.adapter_atlases_supplier.SearchClientAdapter;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesSupplierSearchBean;
import com.hd.ytb.bean.bean_atlases_supplier.SearchSupplierBean;
import com.hd.ytb.bean.bean_atlases_supplier.SearchSuppliersResult;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.enum_define.SearchClientType;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.List;

public class FragmentSupplierSearchClient extends BaseFragment {
    /**
     * Defaults to name search. setSearchType changes it, and it is read only when request builds
     * its paging.
     */
    private SearchClientType searchType = SearchClientType.SEARCH_BY_NAME;

    private RecyclerView recyclerView;

    private SearchClientAdapter adapter;
    /**
     * Rows shown in the list. request clears and refills this instance rather than replacing it,
     * and click positions index into it.
     */
    private List<AtlasesSupplierSearchBean> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_supplier_search_client;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        list = new ArrayList<>();
        adapter = new SearchClientAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                AtlasesSupplierSearchBean bean = list.get(position);
                // The row's id is the only value passed on, so the company page loads everything
                // else itself from that id.
                AtlasesSupplierCompanyActivity.actionStart(getContext(), bean.getId());
            }
        });
    }

    @Override
    public void initValue() {

    }

    public void setSearchType(SearchClientType searchType) {
        this.searchType = searchType;
    }

    /**
     * Sends the search for page 1 and replaces the shown rows on success. It must run only after
     * initView, because the callback writes to list and adapter, which are created there.
     */
    public void request(String searchValue) {

        SearchSupplierBean searchSupplierBean = new SearchSupplierBean();
        searchSupplierBean.setSearchValue(searchValue);

        Paging paging = null;
        // Number search sorts by favoriteCount and any other type by supplierName. For example,
        // SEARCH_BY_NAME gives getDefaultPagingMaxMuber(1, "supplierName").
        if(searchType == SearchClientType.SEARCH_BY_NUMBER) {
            paging = Paging.getDefaultPagingMaxMuber(1, "favoriteCount");
        } else {
            paging = Paging.getDefaultPagingMaxMuber(1, "supplierName");
        }
        searchSupplierBean.setPaging(paging);

        // The progress dialog stays up until onFinished below dismisses it.
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);

                BaseRequestBean<SearchSuppliersResult> bean = GsonUtils.stringToGson(result,
                        new TypeToken<BaseRequestBean<SearchSuppliersResult>>(){}
                );

                // A missing body, content or suppliers block returns early and leaves the previous
                // results on screen.
                if(bean == null || bean.getContent() == null ||bean.getContent().getSuppliers() == null) {
                    return;
                }

                List<AtlasesSupplierSearchBean> searchBeanList = bean.getContent().getSuppliers().getItems();


                // A returned page replaces the results, so a search with no hits shows none.
                if(searchBeanList != null) {
                    list.clear();
                    list.addAll(searchBeanList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String result) {
                // Errors are only logged, so the rows from the last successful search stay
                // visible.
                Lg.d(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        },
                "api/Products/SearchSuppliers",
                searchSupplierBean
        );
    }
}
