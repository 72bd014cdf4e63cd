/*
 * Page request: a page size, a page number and a list of sort rules, each a property name with a
 * direction. The two static factories build a one-rule ascending request differing only in size,
 * and toString renders the whole object as JSON through the Gson from GsonUtils.
 */
package com.hd.ytb.bean.bean_base;

import com.hd.ytb.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class Paging {
    private int size;
    private int number;
    private List<SortsBean> sorts;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<SortsBean> getSorts() {
        return sorts;
    }

    public void setSorts(List<SortsBean> sorts) {
        this.sorts = sorts;
    }

    @Override
    public String toString() {
        return GsonUtils.getGson().toJson(this);
    }

    /**
     * Example: getDefaultPaging(3, "name") gives size 20, number 3 and one sort on name with
     * isDescending false; pageNum is stored unchanged, with no check on its range.
     */
    public static Paging getDefaultPaging(int pageNum, String propertyName) {
        Paging paging = new Paging();
        paging.setSize(20);
        paging.setNumber(pageNum);
        List<SortsBean> sorts = new ArrayList<>();
        SortsBean sort = new SortsBean();
        sort.setIsDescending(false);
        sort.setPropertyName(propertyName);
        sorts.add(sort);
        paging.setSorts(sorts);
        return paging;
    }
    /**
     * Same as getDefaultPaging but with size 200; each call builds a new sorts list, so adding
     * rules to one Paging does not affect others.
     */
    public static Paging getDefaultPagingMaxMuber(int pageNum, String propertyName) {
        Paging paging = new Paging();
        paging.setSize(200);
        paging.setNumber(pageNum);
        List<SortsBean> sorts = new ArrayList<>();
        SortsBean sort = new SortsBean();
        sort.setIsDescending(false);
        sort.setPropertyName(propertyName);
        sorts.add(sort);
        paging.setSorts(sorts);
        return paging;
    }

    public static class SortsBean {
        private boolean isDescending;// true 从大到小  false 从小到大
        private String propertyName;

        public boolean isIsDescending() {
            return isDescending;
        }

        public void setIsDescending(boolean isDescending) {
            this.isDescending = isDescending;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }
    }
}
