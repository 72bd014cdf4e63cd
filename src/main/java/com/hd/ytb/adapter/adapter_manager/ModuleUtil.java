/*
 * Keeps the single list of modules as ModuleVo objects, built once from parallel icon and name
 * arrays. Every caller shares it through getInstance. setShowDotByPosition is where badge state on
 * that list is changed, and its return value tells the caller whether a redraw is needed.
 */
package com.hd.ytb.adapter.adapter_manager;

import com.hd.ytb.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleUtil {

    /**
     * Paired by index with moduleNames, so both arrays must keep the same length and order.
     */
    private int[] moduleIconIds = {R.drawable.main_module_qs, R.drawable.main_module_hz, R.drawable.main_module_dx, R.drawable.main_module_qd};
    private String[] moduleNames = {"签收", "汇总", "短信","敬请期待"};

    private static ModuleUtil instance;
    /**
     * The list is static and is built only while it is null, so it is created once.
     */
    private static List<ModuleVo> moduleVoList;

    private ModuleUtil() {
        if (moduleVoList == null) {
            moduleVoList = new ArrayList<>();
            for (int i = 0; i < moduleNames.length; i++) {
                ModuleVo moduleVo = new ModuleVo();
                moduleVo.setName(moduleNames[i]);
                moduleVo.setIcon(moduleIconIds[i]);
                moduleVoList.add(moduleVo);
            }
        }
    }

    public static ModuleUtil getInstance() {
        if (instance == null) {
            instance = new ModuleUtil();
        }
        return instance;
    }

    public List<ModuleVo> getModuleVoList() {
        return moduleVoList;
    }

    /**
     * 当moduleList 发生变化时返回true
     *
     * @param position
     * @param isShow
     * @return
     */
    public boolean setShowDotByPosition(int position, boolean isShow, int number) {
        boolean isUpdated = false;
        if (moduleVoList != null && position >= 0 && position < moduleVoList.size()) {
            ModuleVo moduleVo = moduleVoList.get(position);
            // If a badge shows 3 and the call is (true, 5), this returns true. If a badge is
            // hidden and the call is (false, 7), it returns false, yet the number 7 is still
            // stored. An out-of-range position changes nothing and returns false.
            isUpdated = isShow != moduleVo.isShowDot() || (isShow && number != moduleVo.getDotNumber());
            moduleVo.setIsShowDot(isShow);
            moduleVo.setDotNumber(number);
        }
        return isUpdated;
    }
}
