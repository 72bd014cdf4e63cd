package com.hd.ytb.bean.bean_search;

/**
 * One product or customer of the universal search; number is shown before name when present.
 */
public class SearchBean {

    private String id;
    private String name;
    private String number;

    public SearchBean() {
    }

    public SearchBean(String id, String name) {
        this.id = id;
        this.name = name;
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

    public String getNumber() {
        return number;
    }
}
