/*
 * Each constant holds the number that getValue returns for the request; the codes rise from 0 in
 * declaration order and match the numbering in the Javadoc below.
 */
package com.hd.ytb.enum_define;

/**
 * @requestBody Operation 0=新用户手机号注册; 1=重置登录密码; 2=设置用户扫一扫密码; 3=重置用户扫一扫密码; 4=发送邀请客户的验证码; 5=发送邀请供货商为我的供货商的验证码
 */
public enum  VerificationCodeOperation {
    MobileRegister(0),
    RetrievePassword(1),
    SetSignPassword(2),
    RetrieveSignPassword(3),
    InviteCustomer(4),
    InviteSupplier(5);

    private int value;
    private VerificationCodeOperation(int _value){
        value=_value;
    }
    public int getValue(){
        return value;
    }
}
