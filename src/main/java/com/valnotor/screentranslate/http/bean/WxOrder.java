/*
 * Holds a WeChat Pay order's fields as the backend returns them in ApiResponse data. Each field
 * can be read through a getter, and none can be set from code, since the class has no setters or
 * constructor.
 */
package com.valnotor.screentranslate.http.bean;

/**
 * A WeChat Pay order made by the backend: what the pay request sent to WeChat needs.
 */
public class WxOrder {
    private String outTradeNo;
    private String appId;
    private String nonceStr;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    private String packageValue;
    private String prepayId;
    private String timeStamp;
    private String partnerId;
    private String sign;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getSign() {
        return sign;
    }
}
