package com.hd.ytb.interfaces;

import com.hd.ytb.bean.bean_atlases_supplier.SupplierBean;

/**
 * 描    述:请求完数据后，回调
 */

public interface SupplierRequestListener
{
    /**
     * 查询的数据返回
     */
    void onRequestFinish(SupplierBean supplierBean);


}
