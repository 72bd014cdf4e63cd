package com.hd.ytb.bean.bean_search;

import com.hd.ytb.db.Column;
import com.hd.ytb.db.Entity;

/**
 * A search text kept in the local table TABLE_SEARCH (SearchHistoryDao), per search type.
 */
@Entity(table = "TABLE_SEARCH")
public class SearchHistoryBean {

    @Column(name = "id", pk = true)
    private Long id;
    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private int type;
    // the newest entries are listed first
    @Column(name = "time")
    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
