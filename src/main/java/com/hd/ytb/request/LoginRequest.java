/*
 * Access paths of login and sign-up, combined with the API base by the request layer. SIGN_IN
 * differs: it holds a full address on the account server.
 */
package com.hd.ytb.request;

/**
 * 登录与入驻 access paths, relative to the API base.
 */
public class LoginRequest {
    public static final String EXIST_ACCOUNT = "api/Account/ExistAccount";
    public static final String FIND_PASS = "api/Account/FindPass";
    public static final String GET_LOGIN_INFO = "api/Account/GetLoginInfo";
    public static final String IS_REG_BOSS = "api/Account/IsRegBoss";
    public static final String ADD_CORP_INFO = "api/Account/AddCorpInfo";
    /**
     * Posted by FragmentMy.requestUserInfo with aid, access_token and the trusted client
     * credentials. The answer parses as GetUserInfoBean, and state 0 means success.
     */
    public static final String GET_USER_INFO = "api/Account/GetUserInfo";
    public static final String ADD_USER_INFO = "api/Account/AddUserInfo";
    public static final String GET_FIND_BOSS_INPUT = "api/Account/GetFindBossInput";
    public static final String GET_BIND_INFO = "api/Account/GetBindInfo";
    public static final String BIND_CORP = "api/Account/BindCorp";
    public static final String UN_BIND_CORP = "api/Account/UnBindCorp";
    /**
     * 扫码登录iPad
     */
    public static final String LOGIN_PAD = "api/Account/LoginPad";
    /**
     * 新用户注册 {mobile, pass, trusted_client_id, trusted_client_secret}
     */
    public static final String REGISTER = "api/Account/Register";
    /**
     * 账号服务器的密码登录 (form: grant_type, username, password, client_id, client_secret)
     */
    public static final String SIGN_IN = "https://account.service.example/oauth2/token";
}
