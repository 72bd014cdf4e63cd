package com.hd.ytb.utils.alipay;

/**
 * 阿里支付常量
 *
 */
public class ALiPayConstonts {
    // 商户PID
    public static final String PID = "";
    // 商户收款账号
    public static final String TARGET_ID = "";
    //商户(RSA)私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    // APPID
    public static final String APPID = "YOUR_ALIPAY_APPID";
}
