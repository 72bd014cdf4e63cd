/*
 * Single-method callback interface that passes the implementer a callback name string.
 */
package com.hd.ytb.interfaces;

/**
 *          密码输入验证模块
 *sdk在调用的时候需要写一个类来实现这个接口
 */
public interface IPwdTextOk
{
    public void onTextSuccess(String callBackName);
    
}
