/*
 * On the first getInstance call, builds one DressCategory whose list comes from
 * RawUtils.getDressCategoryList, and keeps it in a static field. The static getDressCategory
 * returns null until getInstance has run at least once.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.bean.bean_atlases.DressCategory;
import com.hd.ytb.utils.RawUtils;

/**
 * 描    述:全局的服装种类列表管理--保证这个只生成一次,第一次调用生成
 */

public class DressCategoryUtils
{
    private static DressCategoryUtils instance = null;
    private static DressCategory dressCategory;
    private DressCategoryUtils()
    {
        if (dressCategory == null)
        {
            dressCategory = new DressCategory();
            dressCategory.setCategoryList(RawUtils.getDressCategoryList());
        }

    }

    public static DressCategoryUtils getInstance()
    {
        if (instance == null)
        {
            instance = new DressCategoryUtils();
        }
        return instance;
    }
    
    public static DressCategory getDressCategory()
    {
        return dressCategory;
    }
}
