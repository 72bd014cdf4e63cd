/*
 * Holds the account id, access token, and trusted client id and secret for one user as plain
 * String fields. Accessor names keep the underscores of the field names, as in getAccess_token.
 * Any mapping by bean property name therefore sees access_token, not accessToken.
 */
package com.hd.ytb.bean.bean_my;

public class GetUserInfo {

    private String aid;
    private String access_token;
    private String trusted_client_id;
    private String trusted_client_secret;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTrusted_client_id() {
        return trusted_client_id;
    }

    public void setTrusted_client_id(String trusted_client_id) {
        this.trusted_client_id = trusted_client_id;
    }

    public String getTrusted_client_secret() {
        return trusted_client_secret;
    }

    public void setTrusted_client_secret(String trusted_client_secret) {
        this.trusted_client_secret = trusted_client_secret;
    }
}
