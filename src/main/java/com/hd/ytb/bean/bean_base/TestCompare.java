/*
 * Comparator ordering customer balance items ascending by getBalance, with null items placed
 * before any non-null item.
 */
package com.hd.ytb.bean.bean_base;

import com.hd.ytb.bean.bean_customer_balance.CustomerBalance;

import java.util.Comparator;

public class TestCompare implements Comparator<CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean> {
    @Override
    public int compare(CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean lhs, CustomerBalance.ContentBean.CustomerBalancesBean.ItemsBean rhs) {
        int request = 0;

        // Two nulls compare equal; one null sorts first. Example: balances 5 and 3 give 1, putting
        // the 5 item after the 3 item; equal balances leave request at 0.
        if (lhs == null) {
            if (rhs == null) {
                request = 0;
            } else {
                //此处改变 排序方式
                request = -1;
            }
        } else {
            if (rhs == null) {
                //此处改变 排序方式
                request = 1;
            }else {
                //此处改变 排序方式
                if (lhs.getBalance() > rhs.getBalance() ){
                    request = 1;
                }else if (lhs.getBalance() < rhs.getBalance()){
                    request = -1;
                }

            }
        }
        return request;
    }
}
