package com.hd.ytb.bean.bean_remind;

/**
 * One row of the reminder summary: a kind of reminder, its latest line and its unread count.
 */
public class RemindAll {
    private String title;
    private String content;
    private int count;
    /** False for the kinds that are not available yet. */
    private boolean open2Use;

    public RemindAll(String title, String content, int count, boolean open2Use) {
        this.title = title;
        this.content = content;
        this.count = count;
        this.open2Use = open2Use;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isOpen2Use() {
        return open2Use;
    }
}
