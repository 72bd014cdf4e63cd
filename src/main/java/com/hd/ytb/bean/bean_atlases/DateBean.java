/*
 * Mutable holder for three ints, year, mouth and day, which the constructor sets together. Each
 * one can also be changed alone. Nothing checks the range, so values such as day 0 or day 40 are
 * accepted.
 */
package com.hd.ytb.bean.bean_atlases;

public class DateBean {
    private int year;
    private int mouth;
    private int day;

    public DateBean(int year, int mouth, int day) {
        this.year = year;
        this.mouth = mouth;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMouth() {
        return mouth;
    }

    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
