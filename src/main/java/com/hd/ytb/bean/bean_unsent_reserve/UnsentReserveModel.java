package com.hd.ytb.bean.bean_unsent_reserve;

/**
 * A row of the unsent or reserve list, for a product or a customer. Natural order is count
 * descending.
 */
public class UnsentReserveModel implements Comparable<UnsentReserveModel> {

    private int sortIndex;
    private String id; // productId or customerId
    private String name; // productNumber or customerName
    private int count;
    private double amount;
    private double percentage; // 占比, a fraction

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    @Override
    public int compareTo(UnsentReserveModel another) {
        return Integer.compare(another.count, count);
    }
}
