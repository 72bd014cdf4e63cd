/*
 * Holds one row's SMS template selection state: whether a template is chosen, its position,
 * whether the user edited the text, a checked flag and the chosen content, all changed only
 * through the setters and resetSelectPositionStatus.
 */
package com.hd.ytb.bean.bean_sms;

public class HolidayTempStatusBean {
    private boolean isSelectTemp = false;
    /**
     * Starts at -1 while nothing has been chosen.
     */
    private int selectTempPosition = -1;
    private boolean isUserEdit = false;
    private boolean isChecked;
    private String selectSmsContent;

    public boolean isSelectTemp() {
        return isSelectTemp;
    }

    public void setSelectTemp(boolean selectTemp) {
        isSelectTemp = selectTemp;
    }

    /**
     * Returns to position 0 rather than the initial -1, empties the content and clears both the
     * selection and edit flags, leaving isChecked as it was.
     */
    public void resetSelectPositionStatus(){
        selectTempPosition = 0;
        selectSmsContent = "";
        isSelectTemp = false;
        isUserEdit = false;
    }

    public boolean isUserEdit() {
        return isUserEdit;
    }

    public void setUserEdit(boolean userEdit) {
        isUserEdit = userEdit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getSelectTempPosition() {
        return selectTempPosition;
    }

    public void setSelectTempPosition(int selectTempPosition) {
        this.selectTempPosition = selectTempPosition;
    }

    public String getSelectSmsContent() {
        return selectSmsContent;
    }

    public void setSelectSmsContent(String selectSmsContent) {
        this.selectSmsContent = selectSmsContent;
    }
}
