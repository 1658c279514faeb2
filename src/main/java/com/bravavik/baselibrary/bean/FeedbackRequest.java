/*
 * Plain mutable request body: each field has a getter and a setter and nothing is checked, so a
 * caller sets the fields a given upload needs and leaves the rest at null or 0.
 */
package com.bravavik.baselibrary.bean;

/**
 * Text fields of the photo uploads (receipt, fee, exception, cash on delivery) of one waybill.
 */
public class FeedbackRequest {
    private String token;
    private String waybillCode;
    private String abnormal;
    private String content;
    /**
     * money stays 0 when it is never set. As a float it holds about seven significant digits.
     */
    private float money;
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
