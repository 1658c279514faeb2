/*
 * Carries what queryFreightCompany returns for the map: one coordinate pair on data and, nested
 * below it, pickup and unload cities with both full addresses.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;

/**
 * Sender and receiver of a waybill.
 */
public class ShouFaCompanyBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Plain doubles, so a missing value reads as 0.0, which is also a real point on the map
         * and can't be told apart from absence.
         */
        private double latitude1;
        private double longitude1;
        /**
         * Null when absent even if data is present, so check it before reading cities or
         * addresses.
         */
        private CwwlOrderFreightBean cwwlOrderFreight;

        public double getLatitude1() {
            return latitude1;
        }

        public double getLongitude1() {
            return longitude1;
        }

        public CwwlOrderFreightBean getCwwlOrderFreight() {
            return cwwlOrderFreight;
        }

        public static class CwwlOrderFreightBean {
            private String pickupCity;
            private String shipperAddr;
            private String unloadCity;
            private String receiverAddr;

            public String getPickupCity() {
                return pickupCity;
            }

            public String getShipperAddr() {
                return shipperAddr;
            }

            public String getUnloadCity() {
                return unloadCity;
            }

            public String getReceiverAddr() {
                return receiverAddr;
            }
        }
    }
}
