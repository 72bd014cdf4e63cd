/*
 * Holds one product's row of the unsent or reserve summary: product id and number, a count, an
 * amount, the count's share and a position index; it mirrors CustomerItem with product fields in
 * place of customer ones.
 */
package com.hd.ytb.bean.bean_unsent_reserve;

/**
 * One product of the unsent or reserve summary.
 */
public class StyleItem {

    private int sortIndex;
    private String productId;
    private String productNumber;
    private int count;
    private double amount;
    private double countPercentages; // 占比, a fraction

    public int getSortIndex() {
        return sortIndex;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public double getCountPercentages() {
        return countPercentages;
    }
}
