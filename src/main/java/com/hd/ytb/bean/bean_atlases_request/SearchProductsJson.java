/*
 * Write-only filter form for product queries. It holds an optional time range, a secrecy value,
 * category, style and label id lists, paging, a search string and a supplier id. Only setters
 * exist, so each field keeps its default until set: null for the objects and 0 for isSecrecy.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_base.Paging;

import java.util.List;

/**
 * Filter sent to the product screening and search calls.
 */
public class SearchProductsJson {
    /**
     * Both bounds are plain strings, and no format is checked or enforced in this class.
     */
    private String timeFrom;
    private String timeTo;
    /** Secrecy value: All=0, True=1, False=2. */
    private int isSecrecy;
    /**
     * Each filter list is stored by reference, not copied. Later changes to the caller's list
     * therefore show up in this object.
     */
    private List<String> categoryId;
    private List<String> styleId;
    /**
     * Label ids are Integers, unlike the String category and style ids.
     */
    private List<Integer> labelId;
    private Paging paging;
    private String searchValue;
    private String supplierId;

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    /**
     * No range check is done here, so a value outside 0 to 2 is kept as given.
     */
    public void setIsSecrecy(int isSecrecy) {
        this.isSecrecy = isSecrecy;
    }

    public void setCategoryId(List<String> categoryId) {
        this.categoryId = categoryId;
    }

    public void setStyleId(List<String> styleId) {
        this.styleId = styleId;
    }

    public void setLabelId(List<Integer> labelId) {
        this.labelId = labelId;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }
}
