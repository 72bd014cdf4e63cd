package com.hd.ytb.bean.bean_base;

import com.hd.ytb.db.Column;
import com.hd.ytb.db.Entity;

import java.io.Serializable;

/**
 * A store of the company, kept in the local table TABLE_STORE (StoreDao). A null id marks a row
 * that is not saved yet.
 */
@Entity(table = "TABLE_STORE")
public class Store implements Serializable {

    @Column(name = "id", pk = true)
    private Long id;
    @Column(name = "storeId")
    private String storeId;
    @Column(name = "storeName")
    private String storeName;
    // 0 for the stores that StoreDao.getAllData lists
    @Column(name = "storeType")
    private int storeType;
    @Column(name = "uid")
    private String uid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getUid() {
        return uid;
    }
}
