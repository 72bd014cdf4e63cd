/*
 * Runs a search screen that finds styles or customers as the user types, by asking the server with
 * the typed text and listing the reply. actionStart puts the caller's type, click listener and
 * preloaded lists into static fields, which the new instance then reads, because the Intent
 * carries no extras. The type held in status decides which action is called, how the reply is
 * parsed, which preloaded list backs the local filter and which listener method gets a tapped row.
 * Replies that arrive after the type or the text has changed are dropped, so only the latest
 * search shows.
 */
package com.hd.ytb.activitys.activity_search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_search.SearchAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.bean.bean_search.SearchCustomers;
import com.hd.ytb.bean.bean_search.SearchProducts;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.interfaces.OnSearchClickListener;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.ActionManage;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全能搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Preloaded list for the current type, reset by updateSearchText; it feeds the adapter at
     * creation and the local search method.
     */
    private List<SearchBean> contents;

    // 标题栏、搜索栏
    private RelativeLayout viewSearchTitle, viewSearch;
    private TextView textCancel;
    private EditText editContent;
    private ImageView imageDelete;

    // 搜索结果列表
    private ListView listSearchContent;
    private SearchAdapter searchAdapter;

    // 弹窗内容
    private PopupWindow popupSelect;
    private TextView textPopup;

    // 搜索类型：款号、客户
    private STATUS status = STATUS.STYLE;
    private TextView textSelect;

    /**
     * Statics set by actionStart before the activity starts; statusType STYLE or CLIENT locks the
     * type, and any other value lets the user switch types.
     */
    private static STATUS statusType;
    private static OnSearchClickListener onSearchClickListener;// 全能搜索点击监听
    private static List<SearchBean> customerList;
    private static List<SearchBean> styleList;

    /**
     * Each argument is stored before the activity is launched, so a later call overwrites what an
     * earlier search screen was given.
     */
    public static void actionStart(Activity context, STATUS _status, OnSearchClickListener _onSearchClickListener, List<SearchBean> _customerList, List<SearchBean> _styleList) {
        statusType = _status;
        onSearchClickListener = _onSearchClickListener;
        customerList = _customerList;
        styleList = _styleList;
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        Tst.showNoIPad(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        viewSearchTitle = (RelativeLayout) findViewById(R.id.view_search_title);
        viewSearch = (RelativeLayout) findViewById(R.id.view_search);
        textCancel = (TextView) findViewById(R.id.text_cancel);
        editContent = (EditText) findViewById(R.id.edit_content);
        imageDelete = (ImageView) findViewById(R.id.image_search_delete);
        textSelect = (TextView) findViewById(R.id.text_condition);
        listSearchContent = (ListView) findViewById(R.id.list_search_content);

        // Users for whom UserUtils.isUnderLine is true get a red title bar and a red-bordered
        // search box instead of the layout's default look.
        if (UserUtils.isUnderLine()) {
            viewSearchTitle.setBackgroundColor(getResources().getColor(R.color.atlases_supplier_title_red));
            viewSearch.setBackgroundResource(R.drawable.shape_red_r15_border);
        }

        // The popup is built here because updateSearchText writes to textPopup.
        initPopup();
    }

    @Override
    public void initEvent() {
        textCancel.setOnClickListener(this);
        imageDelete.setOnClickListener(this);

        // A fixed type makes the type label unclickable, so the popup can never open; only an
        // unlocked type gets the click handler.
        if (statusType == STATUS.STYLE) {
            status = STATUS.STYLE;
            textSelect.setClickable(false);
        } else if (statusType == STATUS.CLIENT) {
            status = STATUS.CLIENT;
            textSelect.setClickable(false);
        } else {
            textSelect.setOnClickListener(this);
        }
        // 搜索栏监听
        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Every non-empty edit sends its own request, one per keystroke. Clearing the box
                // only swaps the icon back; the list is reset by the delete button through
                // updateSearchText.
                if (MyStringUtils.isNotEmpty(content)) {// 搜索框有内容
                    imageDelete.setImageResource(R.drawable.icon_search_delete);
                    // 搜索服务器
                    searchByWeb(content);
                } else {// 搜索框内容为空
                    imageDelete.setImageResource(R.drawable.friend_search_icon);
                }
            }
        });

        listSearchContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reached if the activity is shown without a listener, for instance when
                // actionStart was given null.
                if (null == onSearchClickListener) {
                    Tst.showShort(SearchActivity.this, "请设置点击监听器");
                    return;
                }

                // The row is handed to the listener method that matches the type in effect now,
                // which is also the type whose reply filled the list.
                if (status == STATUS.CLIENT) {
                    onSearchClickListener.OnClientItemClick(SearchActivity.this, (SearchBean) searchAdapter.getItem(position));
                } else if (status == STATUS.STYLE) {
                    onSearchClickListener.OnStyleItemClick(SearchActivity.this, (SearchBean) searchAdapter.getItem(position));
                }
            }
        });

    }

    /**
     * 模糊查询
     *
     * @param content 前台输入的搜索条件
     */
    public List<SearchBean> search(String content) {
        // Case-sensitive substring match on the name over the preloaded list. For example, "A1"
        // keeps "A12" and "BA1" but not "a12". An empty content keeps every item.
        List<SearchBean> newContents = new ArrayList<SearchBean>();
        for (SearchBean item : contents) {
            if (item.getName().contains(content)) {
                newContents.add(item);
            }
        }
        return newContents;
    }

    /**
     * 搜索服务器
     *
     * @param content 搜索内容
     */
    private void searchByWeb(String content) {
        // With no current store, an empty storeId is sent rather than leaving the key out.
        String storeId = "";
        Store store = StoreManageUtils.getInstance().getCurrentStore();
        if (store != null)
            storeId = store.getStoreId();
        Map<String, String> map = new HashMap<>();
        map.put("searchValue", content);
        map.put("storeId", storeId);
        String action = ActionManage.SearchProducts;
        if (status == STATUS.CLIENT) {
            action = ActionManage.SearchCustomers;
        }
        // The type is captured when the request is sent, so the reply can be matched against the
        // type still selected when it arrives.
        final STATUS requestStatus = status;
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // A reply sent under another type, or for text no longer in the box, is dropped.
                if (requestStatus != status || !content.equals(editContent.getText().toString()))
                    return;
                // Stays null if the reply has no content, which leads to the empty-list branch
                // below.
                List<SearchBean> newContents = null;
                // The reply is parsed by the type the request was sent with.
                if (requestStatus == STATUS.CLIENT) {
                    BaseRequestBean<SearchCustomers> customersBaseRequestBean = GsonUtils.stringToGson(result,
                            new TypeToken<BaseRequestBean<SearchCustomers>>() {
                            });
                    // A reply that reports failure empties the list rather than keeping older
                    // results.
                    if (!customersBaseRequestBean.isSucceeded()) {
                        searchAdapter.update(null, "");
                        return;
                    }
                    if (customersBaseRequestBean.getContent() != null) {
                        newContents = customersBaseRequestBean.getContent().getCustomers();
                    }
                } else {
                    BaseRequestBean<SearchProducts> productsBaseRequestBean = GsonUtils.stringToGson(result,
                            new TypeToken<BaseRequestBean<SearchProducts>>() {
                            });
                    if (!productsBaseRequestBean.isSucceeded()) {
                        searchAdapter.update(null, "");
                        return;
                    }
                    if (productsBaseRequestBean.getContent() != null) {
                        newContents = productsBaseRequestBean.getContent().getProducts();
                    }

                }
                // Both a null list and an empty list clear the adapter with an empty keyword; only
                // real results carry the typed text along.
                if (newContents != null && newContents.size() > 0)
                    searchAdapter.update(newContents, content);
                else
                    searchAdapter.update(null, "");

            }

            @Override
            public void onError(String result) {
                // Errors are only logged, and whatever list is showing stays.
                Lg.d("搜索错误：" + result);
            }

            @Override
            public void onFinished() {

            }
        }, action, map);
    }

    /**
     * The adapter is created over contents before updateSearchText runs, because updateSearchText
     * calls searchAdapter.update. So this must follow initView, which sets up textPopup.
     */
    @Override
    public void initValue() {

        // 更新适配器
        searchAdapter = new SearchAdapter(this, contents);
        listSearchContent.setAdapter(searchAdapter);

        // 更新搜索界面内容
        updateSearchText();
    }

    private void initPopup() {

        View view = LayoutInflater.from(this).inflate(R.layout.view_select_search_type, null);
        // The focusable popup with outside touch and a transparent background drawable closes when
        // the user taps outside it.
        popupSelect = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupSelect.setFocusable(true);
        popupSelect.setOutsideTouchable(true);
        popupSelect.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        textPopup = (TextView) view.findViewById(R.id.text_select_item);
        textPopup.setOnClickListener(this);
    }

    /**
     * 更新搜索界面提示文字
     */
    private void updateSearchText() {
        // The label shows the current type and the popup item offers the other one, so tapping the
        // popup flips between them. Switching types also clears the shown results.
        if (status == STATUS.STYLE) {
            textSelect.setText("搜款号");
            textPopup.setText("搜客户");
            if (styleList == null)
                contents = new ArrayList<>();
            else
                contents = styleList;
            searchAdapter.update(new ArrayList<SearchBean>(), "");
        } else if (status == STATUS.CLIENT) {
            textPopup.setText("搜款号");
            textSelect.setText("搜客户");
            if (customerList == null)
                contents = new ArrayList<>();
            else
                contents = customerList;
            searchAdapter.update(new ArrayList<SearchBean>(), "");
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button and the back key both go through finishActivity.
        switch (v.getId()) {
            case R.id.text_cancel:
                finishActivity();
                break;
            case R.id.text_condition:
                if (!popupSelect.isShowing()) {
                    // The popup drops down under the type label, 15 pixels lower, and a second tap
                    // closes it.
                    popupSelect.showAsDropDown(v, 0, 15);
                } else {
                    popupSelect.dismiss();
                }
                break;
            case R.id.image_search_delete:
                // setText("") fires afterTextChanged with empty text, which only resets the icon.
                // updateSearchText then clears the list and reloads the preloaded list.
                editContent.setText("");
                updateSearchText();
                break;
            case R.id.text_select_item:
                // This is reached only when the type is unlocked. It flips between the two types
                // and resets the view; any reply still in flight for the old type is then dropped
                // by the check in searchByWeb.
                if (status == STATUS.CLIENT) {
                    status = STATUS.STYLE;
                } else if (status == STATUS.STYLE) {
                    status = STATUS.CLIENT;
                }
                popupSelect.dismiss();
                updateSearchText();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * 关闭当前Activity
     */
    private void finishActivity() {
        // The static listener is cleared before finishing, so the listener does not outlive the
        // screen and the next actionStart must supply one again.
        onSearchClickListener = null;
        finish();
    }
}
