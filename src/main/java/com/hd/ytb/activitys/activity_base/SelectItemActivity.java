/*
 * Shows a titled list of BaseSelectBean items and returns the tapped one to the caller under the
 * NAME extra with RESULT_OK. Callers pass the list in directly, or use the store variant, which
 * first fetches stores from the server, rewrites the local store table, then opens the list with
 * an extra "全部门店" entry at the top. The list and title travel as intent extras and are read back
 * in initView, where the adapter is built before initEvent attaches the click handler.
 */
package com.hd.ytb.activitys.activity_base;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.BaseSelectBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_manage.Stores;
import com.hd.ytb.bean_dao.bean_base_dao.StoreDao;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.request.ActionManage;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选中的实例传过去即可。
 */
public class SelectItemActivity extends BaseTitleActivity {
    /**
     * Extra key under which the selected bean is returned in the result intent.
     */
    public static final String NAME = "SELECT_BEAN";
    private List<BaseSelectBean> selectBeanList;
    private HightLightCommonAdapter<BaseSelectBean> adapter;
    private RecyclerView recyclerView;
    private String title;

    /**
     * 会以这种方式返回   data.putExtra(SelectItemActivity.NAME,  (Serializable) selectBeanList.get(position));
     */
    public static void startActivity(Activity activity, String title, List<BaseSelectBean> selectBeanList, int requestCode) {
        Intent intent = new Intent(activity, SelectItemActivity.class);
        intent.putExtra("title", title);
        // The list must be a Serializable implementation such as ArrayList, otherwise this cast
        // throws ClassCastException.
        intent.putExtra("selectBeanList", (Serializable) selectBeanList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does not open the screen at once: it fetches stores first and opens the list only when the
     * request succeeds.
     */
    public static void startActivityWithStore(Activity activity, int requestCode) {
        requestStore(activity, requestCode);
    }

    private static void startActivityWithStoreWithoutIf(Activity activity, int requestCode) {
        // Reads stores from StoreManageUtils rather than from the server response, so the list
        // depends on what that manager returns at this point; null becomes an empty list.
        List<Store> storeList = StoreManageUtils.getInstance().getStores();
        if (storeList == null)
            storeList = new ArrayList<>();
        List<BaseSelectBean> selectBeanList = new ArrayList<>();
        for (Store store : storeList) {
            BaseSelectBean selectBean = new BaseSelectBean();
            selectBean.setUid(store.getStoreId());
            selectBean.setName(store.getStoreName());
            selectBeanList.add(selectBean);
        }
        //添加一个全部门店可选
        BaseSelectBean addStoreBean = new BaseSelectBean();
        addStoreBean.setName("全部门店");
        selectBeanList.add(0, addStoreBean);

        startActivity(activity, "员工所属门店", selectBeanList, requestCode);
    }

    private static void requestStore(final Activity activity, final int requestCode) {
        DialogUtil.showProgressDialog(activity);
        Map<String,Object> map = new HashMap<>();
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                List<Store> stores = null;
                // Parses the wrapped response; a missing content or store list leaves stores null.
                BaseRequestBean<Stores> catchStores = new Gson().fromJson(result, new TypeToken<BaseRequestBean<Stores>>(){}.getType());
                if(catchStores != null && catchStores.getContent() != null){
                    List<Stores.Store> jsonStores = catchStores.getContent().getStores();
                    if(jsonStores != null){
                        stores = new ArrayList<>();
                        for (int i = 0; i <jsonStores.size() ; i++) {
                            Stores.Store item = jsonStores.get(i);
                            Store store = new Store();
                            store.setStoreName(item.getName());
                            store.setStoreId(item.getId());
                            store.setStoreType(item.getStoreType());
                            Lg.d("门店"+item.getName()+"的类型是："+item.getStoreType());
                            stores.add(store);
                        }
                    }
                }

                StoreDao storeDao = new StoreDao(activity);
                // The local table is cleared and refilled only when a store list was parsed, so a
                // malformed response keeps the old rows; an empty parsed list clears the table.
                if(stores != null){
                    storeDao.deleteTable();
                    for (Store store: stores){
                        storeDao.insertOrUpdate(store);
                    }
                }
                // Runs after every successful response, even when parsing found no stores.
                startActivityWithStoreWithoutIf(activity, requestCode);
            }

            @Override
            public void onError(String result) {
                Lg.d("请求错误："+result);
                // On error only a toast is shown and the list screen is not opened; onFinished
                // still dismisses the progress dialog.
                Tst.showShort(activity,"请求门店数据错误");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, ActionManage.GetStore,map);

    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle(title);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_item;
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        // Unchecked cast of the list passed by startActivity; opening this screen without that
        // extra leaves the adapter with a null list.
        selectBeanList = (List<BaseSelectBean>) getIntent().getSerializableExtra("selectBeanList");
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HightLightCommonAdapter<BaseSelectBean>(mContext, R.layout.item_one_text, selectBeanList) {
            @Override
            protected void convertView(ViewHolder holder, BaseSelectBean bean, int position) {
                holder.setText(R.id.txt_title, bean.getName());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void initEvent() {
        adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                Intent intent = new Intent();
                // Returns the bean at the tapped position from the same list the adapter shows,
                // then closes the screen.
                intent.putExtra(SelectItemActivity.NAME, (Serializable) selectBeanList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
