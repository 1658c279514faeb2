/*
 * Plain holder that Gson fills from a notification's extras JSON with the keys test, waybillCode
 * and type.
 */
package com.bravavik.outsidelogistics.siji.push;

public class MessageBean {

    private String test;
    private String waybillCode;
    /**
     * type is a boxed Integer, so it stays null when the key is missing.
     */
    private Integer type;

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }
}
