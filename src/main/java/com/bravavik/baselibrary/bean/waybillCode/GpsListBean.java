package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * GPS track of a waybill; step (seconds) is the largest gap between two points of one line.
 */
public class GpsListBean extends Base {
    private int step;
    private List<DataBean> data;

    public int getStep() {
        return step;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double gpsLatitude;
        private double gpsLongitude;
        private long gpsTime;

        public double getGpsLatitude() {
            return gpsLatitude;
        }

        public double getGpsLongitude() {
            return gpsLongitude;
        }

        public long getGpsTime() {
            return gpsTime;
        }
    }
}
