package com.hd.ytb.interfaces;

import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;

import java.util.List;

/**
 * 描    述:请求完数据后，回调
 */

public interface OnAtlasesRequestListener
{
    /**
     * 查询的数据
     *
     * @param listcreate        需要显示的数据，一般是单件数据
     * @param thisBillATLASesId 某个话单获取批销款所用到的ids,处理下
     */
    void onAtlasesList(List<AtlasesSelectBean> listcreate, List<AtlasesSelectBean> thisBillATLASesId);

    /**
     * 关闭load
     */
    void onFinish();

}
