package com.bravavik.baselibrary.base;

import java.io.Serializable;

/**
 * Envelope of every server reply: code 200 is success, anything else an error; msg and desc
 * carry the text shown to the driver.
 */
public class Base implements Serializable {
    private int code;
    private String msg;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
