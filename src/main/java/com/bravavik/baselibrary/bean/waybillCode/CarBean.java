/*
 * Holds the vehicle returned by queryVehicleByCarNumber, read only through getters.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;

/**
 * Vehicle of a waybill, for truck navigation; vehicleParam is "length,width,height".
 */
public class CarBean extends Base {
    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Splitting "4.2,2.0,2.5" on commas gives length 4.2, width 2.0 and height 2.5, each still
         * a string to parse.
         */
        private String vehicleParam;
        /**
         * Stays 0 when the server leaves it out.
         */
        private int vehicleSort;
        private String vehicleTonnage;
        private String selfWeight;
        private String vehicleAxis;

        public String getVehicleParam() {
            return vehicleParam;
        }

        public int getVehicleSort() {
            return vehicleSort;
        }

        public String getVehicleTonnage() {
            return vehicleTonnage;
        }

        public String getSelfWeight() {
            return selfWeight;
        }

        public String getVehicleAxis() {
            return vehicleAxis;
        }
    }
}
