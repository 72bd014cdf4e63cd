/*
 * Mutable row of the income or expense list with a sort index, name, group id, amount and share.
 * compareTo orders rows by amount.
 */
package com.hd.ytb.bean.bean_income_expenses;

/**
 * A row of the income or expense list. Natural order is amount descending.
 */
public class IncomeExpensesModel implements Comparable<IncomeExpensesModel> {

    /**
     * Stored as set, with no link to the order that compareTo produces.
     */
    private int sortIndex;
    private String name;
    private String groupId;
    private double amount;
    private double percentage; // 占比, a fraction

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
    public int compareTo(IncomeExpensesModel another) {
        // The swapped arguments give descending order, so rows with amounts 10 and 30 sort as 30,
        // then 10. Two rows with equal amounts compare as 0, so in a TreeSet or as TreeMap keys
        // only one of them is kept.
        return Double.compare(another.amount, amount);
    }
}
