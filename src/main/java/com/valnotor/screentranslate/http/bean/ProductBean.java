/*
 * Mutable record describing one product, with integer ids, a day count and prices kept as strings;
 * nothing here parses or compares them. The isSelect flag is a plain boolean, false until
 * setSelect is called.
 */
package com.valnotor.screentranslate.http.bean;

import java.io.Serializable;

/**
 * Java serialization is enabled without a declared serialVersionUID, so the runtime derives one
 * from the class shape; adding, removing or retyping a field makes older serialized copies
 * unreadable.
 */
public class ProductBean implements Serializable {

    private int id;
    private int spId;
    private int sid;
    private int appType;
    private int smType;
    private int scId;
    private String pname;
    /**
     * Prices here and in lpPrice and subPrice are strings, so any arithmetic or ordering by value
     * needs parsing first; compared as text, "10" sorts before "9".
     */
    private String pprice;
    private int pday;
    private String iosProductId;
    private int status;
    private String ctime;
    private int sort;
    private String lpPrice;
    private String subPrice;
    private boolean isSelect;

    public int getAppType() {
        return appType;
    }

    public String getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getIosProductId() {
        return iosProductId;
    }

    public String getLpPrice() {
        return lpPrice;
    }

    public int getPday() {
        return pday;
    }

    public String getPname() {
        return pname;
    }

    public String getPprice() {
        return pprice;
    }

    public int getScId() {
        return scId;
    }

    public int getSid() {
        return sid;
    }

    public int getSmType() {
        return smType;
    }

    public int getSort() {
        return sort;
    }

    public int getSpId() {
        return spId;
    }

    public int getStatus() {
        return status;
    }

    public String getSubPrice() {
        return subPrice;
    }

    /**
     * The getter and setter for this boolean follow the isX/setX pattern, so the bean property is
     * named select, not isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIosProductId(String iosProductId) {
        this.iosProductId = iosProductId;
    }

    public void setLpPrice(String lpPrice) {
        this.lpPrice = lpPrice;
    }

    public void setPday(int pday) {
        this.pday = pday;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPprice(String pprice) {
        this.pprice = pprice;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSmType(int smType) {
        this.smType = smType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubPrice(String subPrice) {
        this.subPrice = subPrice;
    }
}
