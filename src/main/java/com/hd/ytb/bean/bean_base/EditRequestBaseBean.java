/*
 * Result payload with state, resCode and valid integers, plus two static checks that parse a JSON
 * string with Gson into a BaseRequestBean wrapping this type and judge success from the wrapper's
 * state and the payload's resCode.
 */
package com.hd.ytb.bean.bean_base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class EditRequestBaseBean {
    private int state;
    private int resCode;
    private int valid;
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * True when the wrapper's state is 0; resCode is ignored here. Unparseable JSON throws out of
     * Gson, since nothing catches it.
     */
    public static boolean isEditOk(String result){
        BaseRequestBean< EditRequestBaseBean> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean< EditRequestBaseBean>>() {
        }.getType());
        if(itemBeanBaseRequestBean.getState() == 0){
            return true;
        }else {
            return false;
        }
    }
    public static boolean isEditCodeOk(String result){
        BaseRequestBean< EditRequestBaseBean> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean< EditRequestBaseBean>>() {
        }.getType());
        if(itemBeanBaseRequestBean.getState() == 0){
            // A missing payload counts as success; otherwise resCode must also be 0. Example:
            // wrapper state 0 with payload resCode 3 returns false.
            if(itemBeanBaseRequestBean.getContent() == null   || itemBeanBaseRequestBean.getContent().getResCode() == 0){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }
}
