/*
 * Keeps a shared in-memory list of stores and a current store behind a lazily created singleton.
 * getStores and getAllWays each replace that list with a fresh StoreDao read, through getAllData
 * and getAllWay respectively. Neither returns null. addStore and deleteStore then edit whichever
 * list was last loaded or set through updateStores.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean_dao.bean_base_dao.StoreDao;
import com.hd.ytb.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述:我的仓库的utils
 */

public class StoreManageUtils {
    private static StoreManageUtils instance = null;
    private List<Store> stores;//所有仓库
    private Store currentStore;//当前仓库

    private StoreManageUtils() {
        if (stores == null) {
            stores = new ArrayList<>();
        }

    }

    public static StoreManageUtils getInstance() {
        if (instance == null) {
            instance = new StoreManageUtils();
        }
        return instance;
    }

    public List<Store> getStores() {
        // A new DAO is built on the application context for each call, and a null result becomes
        // an empty list.
        StoreDao dao = new StoreDao(MyApp.getAppContext());
        stores = dao.getAllData();
        if(stores == null) {
            stores = new ArrayList<>();
        }
        return stores;
    }
    
    
    
    public List<Store> getAllWays() {
        StoreDao dao = new StoreDao(MyApp.getAppContext());
        stores = dao.getAllWay();
        if(stores == null) {
            stores = new ArrayList<>();
        }
        return stores;
    }

    public Store getCurrentStore() {
        return currentStore;
    }

    public void setCurrentStore(Store store) {
        this.currentStore = store;
    }

    public void addStore(Store store) {
        // Null stores are ignored and are never added.
        if (store != null) {
            stores.add(store);
        }

    }

    public void updateStores(List<Store> stores_param) {
        // The given list itself becomes the shared list, with no null check.
        this.stores = stores_param;
    }


    public void deleteStore(String storeUid) {
        if (MyStringUtils.isNotEmpty(storeUid)) {
            // Only the first store with a matching uid is removed. The loop breaks right away, so
            // the index shift caused by the removal is never reached.
            for (int i = 0; i < stores.size(); i++) {
                Store storeTemp = stores.get(i);
                if (storeUid.equals(storeTemp.getUid())) {
                    stores.remove(storeTemp);

                    break;
                }
            }
        }

    }
}
