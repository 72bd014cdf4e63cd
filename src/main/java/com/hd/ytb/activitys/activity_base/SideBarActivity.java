/*
 * Supplies a right-side store picker to subclass activities: onCreate builds a store list headed
 * by an "all stores" entry, wraps it in a popup holding a ListView, and marks the current
 * selection in the adapter. Tapping a row updates the protected store field, calls the subclass's
 * onStoreSelect, records the store as current in StoreManageUtils and closes the popup. Staff
 * without multi-store authority are pinned to their own store and, unless the caller skips the
 * check, get a toast instead of the popup. The adapter holds the same list object that
 * initStoreData and updateAllStoreData refill in place.
 */
package com.hd.ytb.activitys.activity_base;

import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.List;

public abstract class SideBarActivity extends BaseActivity {

    private PopupWindow popupWindow_shop;
    private SelectStoreAdapter adapter_shop;

    private ListView list_shop;
    private View sidebar_shop;

    private View parentView;// parentView是装载整个Activity的根元素;
    private float density;
    /**
     * Currently selected store; it may be the synthetic all-stores entry, whose only field set
     * here is its name.
     */
    protected Store store;

    /**
     * Shared with adapter_shop; index 0 is the all-stores entry after either refill method runs.
     */
    private List<Store> stores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so any code the base onCreate runs already sees the store
        // passed in the intent; null if the extra is absent.
        store = ((Store) getIntent().getSerializableExtra("store"));
        super.onCreate(savedInstanceState);
        // Order matters: density must exist before initPopup sizes the popup, stores before the
        // adapter is built, and the adapter before initSideView and selectDefalutStore call
        // setSelectStore.
        setParentView();
        getSceenDensity();
        initStoreData();
        initPopup();
        initSideView();
        selectDefalutStore();
    }

    private void initStoreData() {
        List<Store> mStores = StoreManageUtils.getInstance().getStores();
        if (stores == null) {
            stores = new ArrayList<>();
        }
        // Clearing and refilling the same list instance keeps the adapter's reference to it valid.
        stores.clear();
        Store allStore = new Store();
        allStore.setStoreName("全部店铺");
        // The all-stores entry sits at position 0, so popup row 0 maps to it.
        stores.add(0, allStore);
        stores.addAll(mStores);

    }


    /**
     * 选择当前员工默认所在店铺
     */
    private void selectDefalutStore() {
        // Only staff lacking multi-store authority are forced to their own store; if their storeId
        // matches no entry, the store from the intent is kept.
        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.MutilStore)) {
            String storeId = UserUtils.getInstance().getUser().getStoreId();
            Store staffStore = getStoreById(storeId);
            if (staffStore != null) {
                store = staffStore;
                setSelectStore(staffStore);
            }
        }
    }

    private Store getStoreById(String storeId) {
        if (MyStringUtils.isEmpty(storeId) || stores == null || stores.size() == 0) {
            return null;
        }
        // Returns the first store whose id equals storeId, or null when none does.
        for (Store store : stores) {
            if (storeId.equals(store.getStoreId())) {
                Lg.d("员工所属门店：" + store.getStoreName());
                return store;
            }
        }
        return null;
    }

    /**
     * Same refill as initStoreData but sourced from getAllWays, then notifies the adapter; it can
     * only be called after onCreate, since adapter_shop is created in initPopup.
     */
    public void updateAllStoreData() {
        List<Store> mStores = StoreManageUtils.getInstance().getAllWays();
        if (stores == null) {
            stores = new ArrayList<>();
        }
        stores.clear();
        Store allStore = new Store();
        allStore.setStoreName("全部店铺");
        stores.add(0, allStore);
        stores.addAll(mStores);
        adapter_shop.notifyDataSetChanged();
    }

    private void initPopup() {
        // 商店侧滑:
        sidebar_shop = LayoutInflater.from(this).inflate(R.layout.sidebar_switch_shop, null);
        // Width is 240 dp converted to pixels, e.g. 480 px at density 2.0; height fills the
        // parent, and the final true makes the popup focusable.
        popupWindow_shop = new PopupWindow(sidebar_shop, (int) (240 * density),
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow_shop.setFocusable(true);
        popupWindow_shop.setOutsideTouchable(true);
        // A background drawable is set so touches outside the popup can dismiss it.
        popupWindow_shop.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));

        list_shop = (ListView) sidebar_shop.findViewById(R.id.sidebar_switchShop_listView);
        adapter_shop = new SelectStoreAdapter(this, stores);
        list_shop.setAdapter(adapter_shop);

        //门店点击事件
        list_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes straight into stores, so row 0 selects the all-stores entry.
                store = stores.get(position);
                onStoreSelect(store);
                adapter_shop.setSelectStore(store);
                popupWindow_shop.dismiss();
                StoreManageUtils.getInstance().setCurrentStore(store);
            }
        });

        // 关闭popupWindow隐藏的事件
        popupWindow_shop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewMoveIN(0);
            }
        });
    }


    public abstract void onStoreSelect(Store store);


    public void initSideView() {
        setSelectStore(store);
    }

    private void setParentView() {
        // 获取当前Activity的根元素;
        parentView = getWindow().getDecorView();
    }

    private void viewMoveOut(float x) {
    }

    private void viewMoveIN(float x) {
    }

    private void getSceenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
    }

    public void showSideBar_Shop(boolean... isJudge) {
        // && binds tighter than ||: passing false shows the popup regardless of authority, while
        // passing true or nothing requires MutilStore authority and otherwise shows a toast.
        if (isJudge != null && isJudge.length != 0 && !isJudge[0] || StaffPermissionUtil.hasAuthority(PermissionStatus.MutilStore)) {
            popupWindow_shop.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
            viewMoveOut(-240 * density);
        } else {
            Tst.showCenter(this, getString(R.string.permission_no_mutil));
        }
    }

    /**
     * A null store clears the adapter's highlight but leaves this.store unchanged.
     */
    public void setSelectStore(Store store) {
        if (store != null) {
            this.store = store;
            adapter_shop.setSelectStore(store);
        } else {
            adapter_shop.setSelectStore(null);
        }
    }
}
