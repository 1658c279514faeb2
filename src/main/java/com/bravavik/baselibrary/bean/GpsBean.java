package com.bravavik.baselibrary.bean;

import java.util.List;

/**
 * Batch of stored GPS points of one waybill, sent by saveBatchGpsAddress. Each point carries the
 * same fields as a single saveGpsAddress call.
 */
public class GpsBean {
    private String token;
    private String waybillCode;
    private List<Parameter> gpsData;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    public void setGpsData(List<Parameter> gpsData) {
        this.gpsData = gpsData;
    }

    public static class Parameter {
        private String certificateNo;
        private long gpsTime;
        private double latitude;
        private double longitude;
        private String address;
        private float speed;
        private float direction;

        /**
         * certificateNo is the vehicle number; gpsTime is in milliseconds.
         */
        public Parameter(String certificateNo, long gpsTime, double latitude, double longitude,
                         String address, float speed, float direction) {
            this.certificateNo = certificateNo;
            this.gpsTime = gpsTime;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.speed = speed;
            this.direction = direction;
        }
    }
}
