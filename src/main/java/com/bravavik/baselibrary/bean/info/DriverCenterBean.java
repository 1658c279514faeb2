/*
 * Reply envelope for one driver's centre page: identity, vehicle number, avatar address, counts
 * and rates, all read through getters after parsing.
 */
package com.bravavik.baselibrary.bean.info;

import com.bravavik.baselibrary.base.Base;

/**
 * Personal centre figures; the three rates are texts such as "95.5%".
 */
public class DriverCenterBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String userPhone;
        private String vehicleNumber;
        /**
         * carInfoFlag is an int code and reads 0 when the reply omits it.
         */
        private int carInfoFlag;
        private String headImage;
        private int cogoNum;
        /**
         * countfull and count are doubles while cogoNum is an int, so only the first two can carry
         * fractions.
         */
        private double countfull;
        private double count;
        /**
         * The rates keep their percent sign, so a caller that wants a number must strip it first:
         * "95.5%" becomes 95.5.
         */
        private String pickUprate;
        private String unloadRate;
        private String vehicleAverageLoadfactor;

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public int getCarInfoFlag() {
            return carInfoFlag;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getCogoNum() {
            return cogoNum;
        }

        public double getCountfull() {
            return countfull;
        }

        public double getCount() {
            return count;
        }

        public String getPickUprate() {
            return pickUprate;
        }

        public String getUnloadRate() {
            return unloadRate;
        }

        public String getVehicleAverageLoadfactor() {
            return vehicleAverageLoadfactor;
        }
    }
}
