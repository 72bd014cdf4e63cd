package com.hd.ytb.fragments.fragment_base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.SelectStoreAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with pull-to-refresh and a store picker sliding in from the right, as in
 * SideBarActivity. The layout holds a CustomSwipeRefreshLayout with id swipe_container; it is
 * ready before initView runs. A pull calls refreshing(), a picked store onStoreSelect(store).
 */
public abstract class CustomSwipeSideFragment extends BaseFragment {
    protected CustomSwipeRefreshLayout swipeRefreshLayout;
    protected Store store;

    private final List<Store> stores = new ArrayList<>();
    private SelectStoreAdapter storeAdapter;
    private PopupWindow storePopup;

    public abstract void refreshing();

    public abstract void onStoreSelect(Store store);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(getLayoutResId(), container, false);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) parentView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing();
            }
        });
        initStorePopup(inflater);
        refresh();
        initView();
        initEvent();
        initValue();
        initSideView();
        return parentView;
    }

    private void initStorePopup(LayoutInflater inflater) {
        View sidebar = inflater.inflate(R.layout.sidebar_switch_shop, null);
        storePopup = new PopupWindow(sidebar, DensityUtils.dp2px(getActivity(), 240),
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        storePopup.setOutsideTouchable(true);
        storePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        ListView listView = (ListView) sidebar.findViewById(R.id.sidebar_switchShop_listView);
        storeAdapter = new SelectStoreAdapter(getActivity(), stores);
        listView.setAdapter(storeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Store selected = stores.get(position);
                setSelectStore(selected);
                StoreManageUtils.getInstance().setCurrentStore(selected);
                storePopup.dismiss();
                onStoreSelect(selected);
            }
        });
    }

    /**
     * Reloads the picker's stores from the local store table; row 0 is "全部店铺".
     */
    public void refresh() {
        stores.clear();
        Store allStore = new Store();
        allStore.setStoreName("全部店铺");
        stores.add(allStore);
        stores.addAll(StoreManageUtils.getInstance().getStores());
        storeAdapter.notifyDataSetChanged();
    }

    /**
     * Runs once the views are set up; marks the current store in the picker.
     */
    public void initSideView() {
        setSelectStore(store);
    }

    /**
     * Marks the store in the picker; a null store marks "全部店铺" and keeps this.store.
     */
    public void setSelectStore(Store store) {
        if (store != null) {
            this.store = store;
        }
        storeAdapter.setSelectStore(store);
    }

    /**
     * Opens the picker for staff with the multi-store right.
     */
    public void showSideBar_Shop() {
        if (StaffPermissionUtil.hasAuthority(PermissionStatus.MutilStore)) {
            storePopup.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        } else {
            Tst.showCenter(getActivity(), getString(R.string.permission_no_mutil));
        }
    }

    public void refreshFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
