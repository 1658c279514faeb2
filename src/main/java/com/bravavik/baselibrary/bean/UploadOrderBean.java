/*
 * Reply envelope whose data list holds one entry per order, each with a waybill code and a vehicle
 * number. There are no setters, so the values come only from the parsed reply.
 */
package com.bravavik.baselibrary.bean;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * The driver's orders in transit.
 */
public class UploadOrderBean extends Base {
    /**
     * Nothing in this class sets data, so it stays null unless the reply fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String waybillCode;
        private String vehicleNumber;

        public String getWaybillCode() {
            return waybillCode;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }
    }
}
