/*
 * Shows the user's favorite suppliers in a swipe list, loaded from the server once when the
 * fragment's values are initialised. Swiping a row deletes that favorite on the server and removes
 * it from the list once the server confirms. Tapping a row opens that supplier's company page by
 * id. All listeners are attached in initView, and initEvent and onClick do no work.
 */
package com.hd.ytb.fragments.fragment_my;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierCompanyActivity;
import com.hd.ytb.adapter.adapter_my.CollectStoreAdapter;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesSupplierSearchBean;
import com.hd.ytb.bean.bean_atlases_supplier.SearchSupplierBean;
import com.hd.ytb.bean.bean_atlases_supplier.SearchSuppliersResult;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCollectStore extends BaseFragment implements View.OnClickListener {
    private CustomSwipeMenuListView listView;

    private CollectStoreAdapter adapter;
    /**
     * Rows the adapter renders; request fills it and deleteFavorite removes from it, so callback
     * positions index into it.
     */
    private List<AtlasesSupplierSearchBean> list;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collect_store;
    }

    @Override
    public void initView() {
        listView = (CustomSwipeMenuListView) parentView.findViewById(R.id.list_store);
        list = new ArrayList<>();
        adapter = new CollectStoreAdapter(getContext(), list);
        listView.setAdapter(adapter);
        // The remove menu is always present here, unlike the product fragment's select mode.
        listView.setSwipeMenu( new String[]{"移  除"});

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                deleteFavorite(position);
            }

        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The supplier id from the tapped row is what the company page is opened with.
                AtlasesSupplierSearchBean storeBean = list.get(position);
                AtlasesSupplierCompanyActivity.actionStart(getContext(), storeBean.getId());
            }
        });

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        request();
    }


    /**请求收藏店铺列表*/
    public void request() {

        // A fresh request body with page 1 and "supplierName" passed to the paging is built on
        // every call, so no filters carry over between calls.
        SearchSupplierBean searchSupplierBean = new SearchSupplierBean();
        Paging paging = Paging.getDefaultPagingMaxMuber(1, "supplierName");
        searchSupplierBean.setPaging(paging);
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.postObject(
                new XAPIServiceListener() {

                    @Override
                    public void onSuccess(String result) {
                        Lg.d(result);
                        BaseRequestBean<SearchSuppliersResult> bean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<SearchSuppliersResult>>() {
                        });
                        // Each level of the response, from content to suppliers, is checked for
                        // null before its items are read.
                        if (bean != null && bean.getContent() != null && bean.getContent().getSuppliers() != null) {

                            List<AtlasesSupplierSearchBean> searchBeanList = bean.getContent().getSuppliers().getItems();
                            // Rows are replaced only by a non-empty item list; an empty reply
                            // leaves the current rows in place. Example: 3 rows shown and a reply
                            // with 0 items keeps the 3 rows, so the empty prompt stays hidden.
                            if (searchBeanList != null && searchBeanList.size() > 0) {
                                list.clear();
                                list.addAll(searchBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Shows the empty-collection prompt only when nothing is displayed after
                        // the update.
                        if (list == null || list.size() == 0) {
                            showNullDataView(true, R.string.page_prompt_mine_collect, 0);
                        } else {
                            showNullDataView(false, R.string.page_prompt_atlas, 0);
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onFinished() {
                        // Closes the progress dialog that request opened.
                        DialogUtil.dismissDialog();
                    }
                },
                "api/Products/SearchSuppliers",
                searchSupplierBean
        );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    /**
     * 删除供应商收藏
     */
    private void deleteFavorite(final int position) {
        // The supplier's id from the swiped row is sent as "supplierId".
        AtlasesSupplierSearchBean storeBean = list.get(position);
        String action = "api/Products/DeleteSupplierFavorite";
        Map<String, String> map = new HashMap<>();

        map.put("supplierId", storeBean.getId());
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.post(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.d(result);
                        // The row at the swiped position is removed locally only when the server
                        // reports the delete succeeded; otherwise a failure mark is shown.
                        if (EditRequestBaseBean.isEditOk(result)) {
                            CheckMarDialogUtils.showCheck(getContext(), true);
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            CheckMarDialogUtils.showCheck(getContext(), false);
                        }

                    }

                    @Override
                    public void onError(String result) {
                        Lg.d(result);
                        CheckMarDialogUtils.showCheck(getContext(), false);
                    }

                    @Override
                    public void onFinished() {
                        // Closes the progress dialog opened before the delete call.
                        DialogUtil.dismissDialog();

                    }
                },
                action,
                map
        );
    }

}
