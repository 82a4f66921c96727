/*
 * Holds token fields from a sign-in response with an optional nested user profile.
 */
package com.valnotor.screentranslate.http.bean;

import java.io.Serializable;
import java.util.List;

public class SignInAccount implements Serializable {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        // A null profile yields a new empty UserInfo on each call that is not stored, so changes
        // made to it are lost.
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static class UserInfo {
        public String openid;
        public String nickname;
        /**
         * An Integer, unlike memberStatus, so an unset value stays null.
         */
        public Integer sex;
        public String province;
        public String city;
        public String country;
        public String headimgurl;
        public List<String> privilege;
        public String unionid;
        public int memberStatus;
        public int errcode;
        public String errmsg;
    }
}
