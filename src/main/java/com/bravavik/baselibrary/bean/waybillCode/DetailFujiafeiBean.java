/*
 * Holds one named extra cost inside YunDanDetail's coreCost list; money is 0.0 when absent.
 */
package com.bravavik.baselibrary.bean.waybillCode;

public class DetailFujiafeiBean {
    private String costName;
    private double money;

    public String getCostName() {
        return costName;
    }

    public double getMoney() {
        return money;
    }
}
