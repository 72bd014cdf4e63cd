/*
 * Loads a product atlas page by page from the ScreeningOfNewProducts4Customer endpoint and shows
 * it in one of two layouts, chosen in initView from enumAtlases. For NEW_PRODUCT, items are shown
 * in sections grouped by how many days old they are; otherwise they appear in a flat two-column
 * staggered grid. Refresh, requestWithJson and scrolling to the bottom all lead to requestAtlases,
 * which stops once the shown items reach the server-reported count, fills in default filters, sets
 * the paging for the tab and posts the request. The callback drops a response identical to the
 * previous one and replaces or extends the shown data according to the page it answers. It then
 * regroups everything in date mode and toggles the empty-data view. The fields number, maxCount
 * and lastResult carry state between these calls.
 */
package com.hd.ytb.fragments.fragment_atlases_supplier;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesItemAdapter;
import com.hd.ytb.adapter.adapter_atlases_supplier.AtlasesSupplierListAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases_request.ScreeningOfProducts;
import com.hd.ytb.bean.bean_atlases_request.SearchProductsJson;
import com.hd.ytb.bean.bean_atlases_supplier.AtlasesListBean;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.enum_define.Secrecy;
import com.hd.ytb.fragments.fragment_atlases.EnumAtlases;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

public class FragmentAtlasesSupplierList extends CustomSwipeSideFragment {

    private RecyclerView listAtlases;

    /**
     * Next page to request, starting at 1. It is reset by refreshing and requestWithJson, and
     * advanced in the callback past the page just answered.
     */
    private int number = 1;
    /**
     * Server-reported total, 100 before any response. Load-more stops once the shown items reach
     * it.
     */
    private int maxCount = 100;
    /**
     * Date groups for the new-product mode. The adapter holds this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<AtlasesListBean> list;
    private AtlasesSupplierListAdapter adapter;
    /**
     * Items for the grid mode, replaced on page 1 and appended to on later pages.
     */
    private List<AtlasesItemBean> atlasesItems;
    private AtlasesItemAdapter atlasesAdapter;
    private SearchProductsJson productsJson;
    /**
     * Must be set before initView, which picks the layout and adapter from it. Any value other
     * than NEW_PRODUCT, including null, gets the grid.
     */
    private EnumAtlases enumAtlases;
    private CustomScrollView scrollView;

    public void setEnumAtlases(EnumAtlases enumAtlases) {
        this.enumAtlases = enumAtlases;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_atlases_supplier_list;
    }

    @Override
    public void initView() {
        scrollView = (CustomScrollView) parentView.findViewById(R.id.scrollView);
        listAtlases = (RecyclerView) parentView.findViewById(R.id.list_atlases);
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            listAtlases.setLayoutManager(mLayoutManager);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both modes use zero side margins; the grid mode also adds a 20dp top margin.
            int marin = DensityUtils.dp2px(getContext(), 0);
            params.setMargins(marin, 0, marin, 0);
            listAtlases.setLayoutParams(params);

            list = new ArrayList<>();
            adapter = new AtlasesSupplierListAdapter(getContext(), list);
            listAtlases.setAdapter(adapter);
        } else {
            listAtlases.setLayoutManager(
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            listAtlases.setItemAnimator(new DefaultItemAnimator());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marin = DensityUtils.dp2px(getContext(), 0);
            int marginTop = DensityUtils.dp2px(getContext(), 20f);
            params.setMargins(marin, marginTop, marin, marin);
            listAtlases.setLayoutParams(params);

            atlasesItems = new ArrayList<>();
            atlasesAdapter = new AtlasesItemAdapter(getActivity(), atlasesItems);
            atlasesAdapter.setShowType(1);
            listAtlases.setAdapter(atlasesAdapter);
            atlasesAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onitemClick(View view, int position) {
                    // The field is read at click time, so the position indexes whichever list the
                    // last page-1 response swapped in.
                    AtlasesItemBean itemBean = atlasesItems.get(position);
                    AtlasesDetailSupplierActivity.actionStart(getActivity(), itemBean.getId());
                }
            });
        }
    }

    /**
     * Replaces the filters and restarts from page 1. A null argument makes requestAtlases build
     * default filters.
     */
    public void requestWithJson(SearchProductsJson productsJson) {
        this.productsJson = productsJson;
        number = 1;
        requestAtlases();
    }

    @Override
    public void initEvent() {
        scrollView.setCallBack(new PullUpListViewCallBack() {
            @Override
            public void scrollBottomState() {
                // There is no in-flight guard here, so each bottom event can post a request.
                // Identical repeated responses are then skipped by the lastResult check.
                requestAtlases();
            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back to the screen keeps the loaded pages, so the next load-more appends.
    }

    @Override
    public void refreshing() {
        // Pull-to-refresh restarts from page 1. The maxCount checks apply only to later pages, so
        // page 1 is always requested.
        number = 1;
        requestAtlases();
    }

    /**
     * Raw text of the last processed response, compared with each new one to skip duplicates.
     */
    private String lastResult;

    @Override
    public void onStoreSelect(Store store) {

    }

    private void requestAtlases() {
        if (swipeRefreshLayout == null)
            return;
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) {
            // In grouped mode the shown count is the sum over all date groups. Example: groups of
            // 3, 5 and 2 items give 10, so with a server count of 10 no further page is requested.
            if (number > 1 && list != null) {
                int dataCount = 0;
                for (AtlasesListBean listBean : list) {
                    dataCount += listBean.getAtlasesItems().size();
                }
                if (dataCount >= maxCount) {
                    Lg.d("maxCount:" + maxCount);
                    return;
                }
            }
        } else {
            if (number > 1 && atlasesItems != null && atlasesItems.size() >= maxCount) {
                Lg.d("maxCount:" + maxCount);
                return;
            }
        }
        // Load-more shows the refresh indicator too; refreshFinish in onFinished hides it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.autoRefresh();
        }
        // Default filters: all secrecy values, empty category, style and label lists, and the time
        // range from DateUtils.selectTimeString(3).
        if (productsJson == null) {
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
        // Every tab posts to this same action. Only the paging sort field differs: createTime,
        // favoriteCount, commentCount or reprintCount.
        String action = "api/Products/ScreeningOfNewProducts4Customer";
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) {
            Paging paging = Paging.getDefaultPaging(number, "createTime");
            productsJson.setPaging(paging);
            action = "api/Products/ScreeningOfNewProducts4Customer";
        } else if (enumAtlases == EnumAtlases.COLLECT) {
            Paging paging = Paging.getDefaultPaging(number, "favoriteCount");
            productsJson.setPaging(paging);
            action = "api/Products/ScreeningOfNewProducts4Customer";
        } else if (enumAtlases == EnumAtlases.COMMENT) {
            Paging paging = Paging.getDefaultPaging(number, "commentCount");
            productsJson.setPaging(paging);
            action = "api/Products/ScreeningOfNewProducts4Customer";
        } else if (enumAtlases == EnumAtlases.PUBLISH) {
            Paging paging = Paging.getDefaultPaging(number, "reprintCount");
            productsJson.setPaging(paging);
            action = "api/Products/ScreeningOfNewProducts4Customer";
        }
        // Snapshot of the requested page, so the callback acts on the page it answers rather than
        // on the current value of number.
        final int page = number;
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                // Skip a response identical to the previous one: what it holds is shown already,
                // so only the page to ask for next moves on, to the one after the page this
                // response answers (a reload of page 1 that changed nothing would otherwise keep
                // load-more asking for page 1, and two loads of page 1 in flight would skip page 2).
                if (MyStringUtils.isNotEmpty(lastResult) && lastResult.equals(result)) {
                    number = page + 1;
                    return;
                }
                // The result is stored only after the duplicate check. A skipped duplicate leaves
                // the lists and the empty-data view untouched.
                lastResult = result;
                Gson gson = new Gson();
                BaseRequestBean<ScreeningOfProducts> products = gson.fromJson(result,
                        new TypeToken<BaseRequestBean<ScreeningOfProducts>>() {
                        }.getType()
                );
                if (products != null && products.getContent() != null && products.getContent().getProducts() != null) {
                    // Each response that carries a product block overwrites maxCount with the
                    // server count.
                    maxCount = products.getContent().getProducts().getCount();
                    List<AtlasesItemBean> tempList = products.getContent().getProducts().getItems();
                    if (tempList != null) {
                        if (enumAtlases != EnumAtlases.NEW_PRODUCT) {
                            // Later pages append in place and notify the adapter. Page 1 swaps in
                            // the response list through updateList.
                            if (page > 1) {
                                atlasesItems.addAll(tempList);
                                atlasesAdapter.notifyDataSetChanged();
                            } else {
                                atlasesItems = tempList;
                                atlasesAdapter.updateList(atlasesItems);
                            }
                            number = page + 1;
                        } else {
                            // Labels for the five date groups, in display order.
                            String[] date = new String[]{"今  天", "昨  天", "7  天", "30  天", "更  早"};
                            if (page > 1) {
                                // A later page is grouped again together with the items shown.
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    // Walking the groups from last to first and inserting each at
                                    // index 0 keeps the shown order. Example: groups [a1] and [b1,
                                    // b2] with new page [n1] give [b1, b2, n1], then [a1, b1, b2,
                                    // n1].
                                    tempList.addAll(0, list.get(i).getAtlasesItems());
                                }
                            }
                            {
                                // Every page rebuilds all date groups from scratch.
                                list.clear();

                                // One bucket per label. Empty buckets are left out of the list
                                // further down.
                                AtlasesListBean listBean0 = new AtlasesListBean();
                                List<AtlasesItemBean> list0 = new ArrayList<>();
                                listBean0.setAtlasesItems(list0);
                                listBean0.setDate(date[0]);

                                AtlasesListBean listBean1 = new AtlasesListBean();
                                List<AtlasesItemBean> list1 = new ArrayList<>();
                                listBean1.setAtlasesItems(list1);
                                listBean1.setDate(date[1]);

                                AtlasesListBean listBean2 = new AtlasesListBean();
                                List<AtlasesItemBean> list2 = new ArrayList<>();
                                listBean2.setAtlasesItems(list2);
                                listBean2.setDate(date[2]);

                                AtlasesListBean listBean3 = new AtlasesListBean();
                                List<AtlasesItemBean> list3 = new ArrayList<>();
                                listBean3.setAtlasesItems(list3);
                                listBean3.setDate(date[3]);

                                AtlasesListBean listBean4 = new AtlasesListBean();
                                List<AtlasesItemBean> list4 = new ArrayList<>();
                                listBean4.setAtlasesItems(list4);
                                listBean4.setDate(date[4]);

                                // Day differences map as follows: 0 to date[0], 1 to date[1], 2 to
                                // 7 to date[2], 8 to 30 to date[3], and anything else, including
                                // negative values, to date[4]. Example: items 0, 3, 3 and 45 days
                                // old give three groups of 1, 2 and 1 items.
                                for (int i = 0; i < tempList.size(); i++) {
                                    AtlasesItemBean itemBean = tempList.get(i);
                                    int timeDiffs4Day = itemBean.getTimeDiffs4Day();
                                    if (timeDiffs4Day == 0) {
                                        list0.add(itemBean);
                                    } else if (timeDiffs4Day == 1) {
                                        list1.add(itemBean);
                                    } else if (timeDiffs4Day > 1 && timeDiffs4Day <= 7) {
                                        list2.add(itemBean);
                                    } else if (timeDiffs4Day > 7 && timeDiffs4Day <= 30) {
                                        list3.add(itemBean);
                                    } else {
                                        list4.add(itemBean);
                                    }
                                }
                                // Only non-empty groups are added, always in the fixed label
                                // order, so there are between 0 and 5 sections.
                                if (listBean0.getAtlasesItems().size() > 0)
                                    list.add(listBean0);
                                if (listBean1.getAtlasesItems().size() > 0)
                                    list.add(listBean1);
                                if (listBean2.getAtlasesItems().size() > 0)
                                    list.add(listBean2);
                                if (listBean3.getAtlasesItems().size() > 0)
                                    list.add(listBean3);
                                if (listBean4.getAtlasesItems().size() > 0)
                                    list.add(listBean4);
                            }
                            number = page + 1;
                            // The list was refilled in place, so a plain notify refreshes the
                            // adapter that holds it.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs for every non-duplicate response, even one without a product block. It
                // shows the empty view with the offline prompt when the current mode has nothing
                // to show.
                if (enumAtlases != EnumAtlases.NEW_PRODUCT) {
                    if (atlasesItems == null || atlasesItems.size() == 0)
                        showNullDataView(true, R.string.page_prompt_offline_see, 0);
                    else
                        showNullDataView(false, R.string.page_prompt_atlas, 0);
                } else {
                    if (list == null || list.size() == 0)
                        showNullDataView(true, R.string.page_prompt_offline_see, 0);
                    else
                        showNullDataView(false, R.string.page_prompt_atlas, 0);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Ends the refresh indicator started in requestAtlases.
                refreshFinish();
            }
        }, action, productsJson);
    }

}
