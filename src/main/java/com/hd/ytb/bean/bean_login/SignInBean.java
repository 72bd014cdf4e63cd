package com.hd.ytb.bean.bean_login;

/**
 * The account server's answer to a password sign-in: the access token, its type, when it was
 * issued ("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", as SplashActivity reads token_active), the account id
 * and the user's name.
 */
public class SignInBean {
    private String access_token;
    private String token_type;
    private String issued;
    private String aid;
    private String user_name;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getIssued() {
        return issued;
    }

    public String getAid() {
        return aid;
    }

    public String getUser_name() {
        return user_name;
    }
}
