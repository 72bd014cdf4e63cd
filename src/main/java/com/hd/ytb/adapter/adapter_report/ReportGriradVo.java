/*
 * A Serializable value object for one product-number line of a report, holding an id, a name, a
 * sales amount as a double and a quantity as an int. ReportGriradAdapter reads the name, the
 * number and the money.
 */
package com.hd.ytb.adapter.adapter_report;

import java.io.Serializable;

/**
 * 报表款号行：货品id、款号、销售额、销售量
 */
public class ReportGriradVo implements Serializable {
    private String id;
    private String name;
    /**
     * Kept as a double, so it is exact only up to binary rounding until formatted.
     */
    private double money;
    private int number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
