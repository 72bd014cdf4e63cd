/*
 * Holds one shared DressStyle filter object behind a lazily created singleton and can reset the
 * checked flags inside it. Callers first hand over the object with setDressStyle. resetLabel then
 * walks its four lists in turn: style items, product categories, product styles and product
 * labels. In each list it checks the entry at index 0 and unchecks every other entry. Until
 * setDressStyle is called, the held object is null and resetLabel changes nothing.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.bean.bean_atlases.DressLabelItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases.DressTagItemBean;

import java.util.List;

/**
 * 描    述：相册筛选条件管理
 */
public class AtlasesSelectManagerUtils {
    private static AtlasesSelectManagerUtils instance = null;
    private DressStyle dressStyle;//相册款式


    private AtlasesSelectManagerUtils() {
    }

    /**
     * The first call creates the instance; every later call returns that same instance.
     */
    public static AtlasesSelectManagerUtils getInstance() {
        if (instance == null) {
            instance = new AtlasesSelectManagerUtils();
        }
        return instance;
    }

    //================================================================================
    //---------------------------getter()   setter()-----------------------
    //================================================================================
    public DressStyle getDressStyle() {
        return dressStyle;
    }

    /**
     * Only the reference is kept, so resetLabel later changes the flags on the caller's own
     * object.
     */
    public void setDressStyle(DressStyle dressStyle) {
        this.dressStyle = dressStyle;
    }

    //================================================================================
    //---------------------------实体类对象的操作-----------------------
    //================================================================================
    public void resetLabel() {
        // With no DressStyle set, nothing happens. Each of the four lists is skipped on its own
        // when null, and an empty list leaves no entry checked.
        if (dressStyle != null) {
            List<DressStyleItemBean> listStyle = dressStyle.getStyleList();
            if (listStyle != null) {
                // Example: a three-item list ends with flags true, false, false, whatever they
                // were before, so the first entry becomes the default choice.
                for (int i = 0; i < listStyle.size(); i++) {
                    DressStyleItemBean dressStyleItem = listStyle.get(i);
                    //默认选中第一个
                    if (i == 0) {
                        dressStyleItem.setIsCheck(true);
                    } else {
                        dressStyleItem.setIsCheck(false);
                    }
                }
            }

            // Categories, product styles and labels follow the same first-checked rule as the
            // style list above.
            List<DressTagItemBean> listCategory = dressStyle.getProductCategories();
            if (listCategory != null) {
                for (int i = 0; i < listCategory.size(); i++) {
                    DressTagItemBean dressCategoryItem = listCategory.get(i);
                    if (i == 0) {
                        dressCategoryItem.setIsCheck(true);
                    } else {
                        dressCategoryItem.setIsCheck(false);
                    }

                }
            }
            List<DressTagItemBean> listTag = dressStyle.getProductStyles();
            if (listTag != null) {
                for (int i = 0; i < listTag.size(); i++) {
                    DressTagItemBean dressTagItem = listTag.get(i);
                    if (i == 0) {
                        dressTagItem.setIsCheck(true);
                    } else {
                        dressTagItem.setIsCheck(false);
                    }

                }
            }
            List<DressLabelItemBean> listTop = dressStyle.getProductLabels();
            if (listTop != null) {
                for (int i = 0; i < listTop.size(); i++) {
                    DressLabelItemBean dressTopItem = listTop.get(i);
                    if (i == 0) {
                        dressTopItem.setIsCheck(true);
                    } else {
                        dressTopItem.setIsCheck(false);
                    }

                }
            }

        }

    }
}
