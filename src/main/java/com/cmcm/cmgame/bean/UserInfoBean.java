/*
 * Guest account of uid and token. Gson serialises it to the JSON that UserInfoStore reports and
 * that the JS bridge returns.
 */
package com.cmcm.cmgame.bean;

public class UserInfoBean {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
