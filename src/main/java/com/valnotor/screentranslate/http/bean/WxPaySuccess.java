/*
 * Mutable holder of membership, count and profile fields for one user. Counts and status are boxed
 * Integers, so an absent value stays null instead of 0.
 */
package com.valnotor.screentranslate.http.bean;

import java.io.Serializable;

public class WxPaySuccess implements Serializable {

    private String expireTime;
    /**
     * Unboxing a null Integer from getSubNum, getSurplusNum or getMemberStatus into an int throws
     * NullPointerException, so callers need a null check first.
     */
    private Integer subNum;
    private String nickname;
    private Integer surplusNum;
    private String portrait;
    private String openId;
    private Integer memberStatus;
    /**
     * The uid is a String here, while UserBean keeps its id as an int.
     */
    private String uid;

    public String getExpireTime() {
        return expireTime;
    }

    public Integer getMemberStatus() {
        return memberStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPortrait() {
        return portrait;
    }

    public Integer getSubNum() {
        return subNum;
    }

    public Integer getSurplusNum() {
        return surplusNum;
    }

    public String getUid() {
        return uid;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setMemberStatus(Integer memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSubNum(Integer subNum) {
        this.subNum = subNum;
    }

    public void setSurplusNum(Integer surplusNum) {
        this.surplusNum = surplusNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
