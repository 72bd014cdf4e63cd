/*
 * Shows the user's favorite products in a swipe list and keeps it in step with the server.
 * initValue makes sure the shared filter dictionary in AtlasesSelectManagerUtils is loaded,
 * fetching it first if needed, and only then calls request. request sends searchJson with the
 * current search text and page 1, and replaces the shown rows with the response. Text typed in the
 * search box and the filter popup's confirm button both call request again. Swiping a row deletes
 * that favorite on the server, and tapping a row either returns the product id to the calling
 * activity (select mode) or opens the product detail page.
 */
package com.hd.ytb.fragments.fragment_my;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.adapter.adapter_my.CollectProductAdapter;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_atlases_request.SearchProductsJson;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_my.CollectProductBean;
import com.hd.ytb.bean.bean_my.GetFavoriteProducts;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.popupwindow.AtlasesSelectPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**收藏产品*/

public class FragmentCollectProduct extends BaseFragment implements View.OnClickListener {
    /**
     * Intent extra key under which the tapped product's id is handed back to the calling activity
     * in select mode.
     */
    public static final String RESULT_NAME = "result_name";
    private CustomSwipeMenuListView listView;

    private CollectProductAdapter adapter;
    /**
     * Last full result from the server; used as the source when rows are rebuilt or filtered
     * locally.
     */
    private List<CollectProductBean> allList;
    /**
     * Rows the adapter actually renders, so list positions from click and swipe callbacks index
     * into this list, not allList.
     */
    private List<CollectProductBean> list;
    private LinearLayout viewSearch;
    private EditText editSearch;
    private LinearLayout viewSelect;


    /**
     * Filter conditions sent with each product request; created empty on first use and replaced by
     * the popup's selection when it is confirmed.
     */
    private SearchProductsJson searchJson;
    private AtlasesSelectPopup selectPopup;
    /**
     * Read by initView to decide on the swipe menu, so it has to be set before the view is
     * created.
     */
    private boolean isSelect = false;//是否是选择
    /**
     * When true, every search-text change re-queries the server; otherwise search filters allList
     * in memory.
     */
    private boolean isSearchFromWeb = true;//是否网络搜索

    /**
     * Call before initView runs, otherwise the remove menu has already been added.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        Lg.d("isSelect:" + isSelect);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collect_product;
    }

    @Override
    public void initView() {
        Lg.d("initView");
        viewSelect = (LinearLayout) parentView.findViewById(R.id.view_select);
        selectPopup = new AtlasesSelectPopup(getActivity());

        selectPopup.setIsUnderLine(true);
        AtlasesSelectManagerUtils.getInstance().resetLabel();
        listView = (CustomSwipeMenuListView) parentView.findViewById(R.id.list_product);
        list = new ArrayList<>();
        adapter = new CollectProductAdapter(getContext(), list);
        listView.setAdapter(adapter);

        // Picking mode gets no remove menu, so rows cannot be deleted while choosing a product.
        if (!isSelect) {
            listView.setSwipeMenu(new String[]{"移  除"});
        }

        viewSearch = (LinearLayout) parentView.findViewById(R.id.view_search);
        editSearch = (EditText) parentView.findViewById(R.id.edit_search);


    }

    @Override
    public void initEvent() {
        viewSelect.setOnClickListener(this);
        selectPopup.setBtnSureOnClick(this);
        viewSearch.setOnClickListener(this);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                removeCollect(position);
            }

        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up in the displayed list, so a filtered view returns the row the user
                // actually tapped.
                CollectProductBean productBean = list.get(position);

                if (isSelect) {
                    // getContext is cast to Activity; the id goes back under RESULT_NAME with
                    // RESULT_OK and the host activity closes.
                    Activity activity = (Activity) getContext();
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_NAME, productBean.getProductId());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    AtlasesDetailSupplierActivity.actionStart(getContext(), productBean.getProductId());
                }
            }
        });


        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each character change, so with network search on, every keystroke sends
                // a new product request.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectPopup.setBtnSureOnClick(this);
    }


    @Override
    public void initValue() {
        requestDictOrFragment();
    }



    /**
     * The dictionary only counts as loaded when the cached dress style has at least one product
     * category; otherwise it is fetched first and the product request follows from that call.
     */
    public void requestDictOrFragment() {
        DressStyle dressStyle = AtlasesSelectManagerUtils.getInstance().getDressStyle();
        if (dressStyle != null && dressStyle.getProductCategories() != null && dressStyle.getProductCategories().size() != 0) {
            request();
            Lg.d("请求数据");
        } else {
            Lg.d("请求字典");
            requestDic();
        }
    }

    private void requestDic() {
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.get(
                new XAPIServiceListener() {

                    @Override
                    public void onSuccess(String result) {
                        Lg.d("Atlases", result);
                        // Parsed with plain Gson; the shared cache and the popup are updated only
                        // when the response carries non-null content.
                        BaseRequestBean<DressStyle> dressStyleBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<DressStyle>>() {
                        }.getType());
                        if (dressStyleBean != null) {
                            DressStyle dressStyle = dressStyleBean.getContent();
                            if (dressStyle != null) {
                                AtlasesSelectManagerUtils.getInstance().setDressStyle(dressStyle);
                                selectPopup.setDressStyleList(dressStyle);
                            }
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onFinished() {
                        DialogUtil.dismissDialog();
                        // The product request is chained here and not in onSuccess, so it does not
                        // wait for the dictionary content to parse as non-null.
                        request();
                    }
                },
                "api/Products/ScreeningConditions",
                null);
    }

    /**请求产品列表*/
    public void request() {
        if (allList == null) {
            allList = new ArrayList<>();
        }

        if (searchJson == null) {
            searchJson = new SearchProductsJson();
        }

        // Every request asks for page 1 again and the response replaces the rows, so results never
        // accumulate across pages.
        Paging paging = Paging.getDefaultPagingMaxMuber(1, "number");
        searchJson.setPaging(paging);
        // The search text is read from the box at send time, so popup-triggered requests still
        // respect what the user typed.
        searchJson.setSearchValue(editSearch.getText().toString());

        XAPIServiceUtils.postObject(
                new XAPIServiceListener() {

                    @Override
                    public void onSuccess(String result) {
                        Lg.d(result);
                        BaseRequestBean<GetFavoriteProducts> requestBean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<GetFavoriteProducts>>() {
                        });
                        if (requestBean != null && requestBean.getContent() != null) {

                            GetFavoriteProducts getFavoriteProducts = requestBean.getContent();
                            List<CollectProductBean> collectList = getFavoriteProducts.getFavoriteProducts();
                            // A returned list replaces the rows, so a search with no hits shows none.
                            if (collectList != null) {
                                allList = collectList;
                                list.clear();
                                list.addAll(allList);
                                // An empty keyword is passed with the full list, so no search term
                                // is marked in the rows.
                                adapter.setSearchContent("", list);
                            }
                        }

                        // Shows the empty-collection prompt when no rows are left after the
                        // update, and hides it otherwise.
                        if (list == null || list.size() == 0) {
                            showNullDataView(true, R.string.page_prompt_mine_collect, 0);
                        } else {
                            showNullDataView(false, R.string.page_prompt_atlas, 0);
                        }


                    }

                    @Override
                    public void onError(String result) {
                        Lg.d(result);
                        // A failure mark is shown; rows already on screen stay, and the empty
                        // prompt appears only if there were none.
                        CheckMarDialogUtils.showCheck(getContext(), false);
                        if (list == null || list.size() == 0) {
                            showNullDataView(true, R.string.page_prompt_mine_collect, 0);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                },
                "api/Products/GetFavoriteProducts",
                searchJson

        );

    }

    /**文字改变是实时搜索*/
    private void search(String content) {
        if (isSearchFromWeb) {
            request();
        } else if (allList == null || allList.size() == 0) {

        } else {

            // An empty query restores every row from allList instead of matching against the empty
            // string.
            if (MyStringUtils.isEmpty(content)) {
                list.clear();
                list.addAll(allList);
                adapter.setSearchContent("", list);
            } else {
                list.clear();
                String number, Recommend;
                // An item is kept if its number contains the query, otherwise if its recommend
                // words do; the else keeps an item from being added twice. Example: query "A1",
                // number "A12" is kept without checking its recommend words.
                for (CollectProductBean item : allList) {
                    number = item.getNumber();
                    if (MyStringUtils.isNotEmpty(number) && number.contains(content)) {
                        list.add(item);
                    } else {
                        Recommend = item.getRecommendWords();
                        if (MyStringUtils.isNotEmpty(Recommend) && Recommend.contains(content)) {
                            list.add(item);
                        }
                    }

                }
                // The query is passed to the adapter along with the matching rows.
                adapter.setSearchContent(content, list);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_search:
                // The placeholder is swapped for the editable field and the keyboard is opened on
                // it.
                viewSearch.setVisibility(View.GONE);
                editSearch.setVisibility(View.VISIBLE);
                ViewUtils.setEditAble(editSearch, true);
                ViewUtils.showInputMethodManager(editSearch);
                break;
            case R.id.view_select:
                //设置布局在PopupWindow中显示的位置
                selectPopup.showAtLocation(parentView,
                        Gravity.RIGHT, 0, 0);
                // Dims the window behind the popup to half opacity.
                selectPopup.backgroundAlpha(0.5f);
                break;
            case R.id.btn_sure:
                selectPopup.dismiss();
                // The popup's conditions replace searchJson entirely; request then sets page 1 and
                // the current search text on it before sending.
                searchJson = selectPopup.getSelectCondition();

                request();
                break;

            default:
                break;
        }
    }

    /**删除收藏*/
    private void removeCollect(final int position) {
        // The product id is read from the displayed row; the same position is reused in the
        // callback to drop that row.
        CollectProductBean bean = list.get(position);
        String action = "api/Products/DeleteProductFavorite";
        Map<String, String> map = new HashMap<>();

        map.put("productId", bean.getProductId());
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.post(
                new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The row is removed from the displayed list only when the server confirms
                        // the delete; any other reply shows the failure mark.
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
                        // Closes the progress dialog opened above, after either outcome.
                        DialogUtil.dismissDialog();
                    }
                },
                action,
                map);
    }


}
