package com.hd.ytb.adapter.adapter_manager;

/**
 * One module of the management grid: its name, icon and the red dot with its count.
 */
public class ModuleVo {
    private String name;
    private int icon;
    private boolean showDot;
    private int dotNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setIsShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public int getDotNumber() {
        return dotNumber;
    }

    public void setDotNumber(int dotNumber) {
        this.dotNumber = dotNumber;
    }
}
