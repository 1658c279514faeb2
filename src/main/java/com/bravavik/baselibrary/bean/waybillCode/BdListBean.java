/*
 * Reply envelope listing track points, each a latitude and longitude pair of doubles, kept in the
 * order the reply lists them.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * BeiDou track points of a waybill.
 */
public class BdListBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each coordinate reads 0 when missing, so a missing point cannot be told apart from a
         * real 0,0 point.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
