/*
 * Lists the company's stores; unlike the Response subclasses it has no content wrapper, so the
 * list sits at the top level.
 */
package com.hd.ytb.bean.bean_manage;

import java.util.List;

/**
 * The stores of the company (ActionManage.GetStore).
 */
public class Stores {

    private List<Store> stores;

    public List<Store> getStores() {
        return stores;
    }

    public static class Store {

        private String id;
        private String name;
        /**
         * Store kind as an int; no constants are defined here.
         */
        private int storeType;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStoreType() {
            return storeType;
        }
    }
}
