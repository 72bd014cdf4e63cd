/*
 * Loads one DressTag from RawUtils.getDressTagList on the first getInstance call and keeps it in a
 * static field. The static getDressTag returns null before that first call.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.bean.bean_atlases.DressTag;
import com.hd.ytb.utils.RawUtils;

/**
 * 描    述:全局的服装标签列表管理--保证这个只生成一次,第一次调用生成
 */

public class DressTagUtils
{
    private static DressTagUtils instance = null;
    private static DressTag dressTag;

    private DressTagUtils()
    {
        if (dressTag == null)
        {

            dressTag = RawUtils.getDressTagList();
        }

    }

    public static DressTagUtils getInstance()
    {
        if (instance == null)
        {
            instance = new DressTagUtils();
        }
        return instance;
    }

    public static DressTag getDressTag()
    {
        return dressTag;
    }
}
