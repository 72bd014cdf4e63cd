/*
 * On the first getInstance call, builds one DressStyle filled through setStyleList from
 * RawUtils.getDressStyleList, and stores it statically. The static getDressStyle returns null
 * until getInstance has run at least once, so getInstance must come first.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.utils.RawUtils;

/**
 * 描    述:全局的(点销:发布款式,批销:创建相册)服装风格列表管理--保证这个只生成一次，第一次调用生成
 */

public class DressStyleUtils
{
    private static DressStyleUtils instance = null;
    private static DressStyle dressStyle;
    private DressStyleUtils()
    {
        if (dressStyle == null)
        {
            dressStyle = new DressStyle();
            dressStyle.setStyleList(RawUtils.getDressStyleList());
        }

    }

    public static DressStyleUtils getInstance()
    {
        if (instance == null)
        {
            instance = new DressStyleUtils();
        }
        return instance;
    }

    public static DressStyle getDressStyle()
    {
        return dressStyle;
    }
}
