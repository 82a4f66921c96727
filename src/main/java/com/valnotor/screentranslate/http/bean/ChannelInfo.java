/*
 * Plain data holder for channel settings, read and written field by field through getters and
 * setters; the Gson annotation shows it is filled from JSON, where each field name must match its
 * key.
 */
package com.valnotor.screentranslate.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelInfo implements Serializable {

    private String ename;
    /**
     * The JSON key is "package", a reserved word in Java, so it is bound to the field id instead;
     * renaming the field keeps the mapping, but changing this annotation value breaks it.
     */
    @SerializedName("package")
    private String id;
    private String sid;
    private String wx_im_account;
    private String qq_im_account;
    /**
     * Kept as an int, so a missing key leaves it at 0.
     */
    private int open_pay;
    private int open_screen_ad;
    private String spId;

    public String getEname() {
        return ename;
    }

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getWx_im_account() {
        return wx_im_account;
    }

    public String getQq_im_account() {
        return qq_im_account;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public int getOpen_screen_ad() {
        return open_screen_ad;
    }

    public String getSpId() {
        return spId;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setWx_im_account(String wx_im_account) {
        this.wx_im_account = wx_im_account;
    }

    public void setQq_im_account(String qq_im_account) {
        this.qq_im_account = qq_im_account;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public void setOpen_screen_ad(int open_screen_ad) {
        this.open_screen_ad = open_screen_ad;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
