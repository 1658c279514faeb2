/*
 * Holds the single waybill that queryOrderFreight returns: codes, status, carrier and driver, both
 * parties with addresses and coordinates, times, money figures, and nested lists of goods lines,
 * extra costs and evaluations. Nothing in this class has a setter, so the object reads as the
 * server sent it.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * Detail of one waybill. Addresses read "address#latitude,longitude" or carry the coordinates apart;
 * payer 0 is the sender; isPing "1" means evaluated.
 */
public class YunDanDetail extends Base {
    /**
     * Null when the response has no data object, so check it before any getter below.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String waybillCodeDisplay;
        private String orderCodeDisplay;
        /**
         * An int here, unlike the string status of YunDanBean, so the two can't be compared
         * without converting one.
         */
        private int status;
        private String companyName;
        private String vehicleNumber;
        private String userName;
        private String headImage;
        private String pickupCity;
        private String unloadCity;
        private String shippingName;
        private String consignor;
        /**
         * When the address carries its coordinates, splitting "Depot 5#31.23,121.47" on "#" and
         * then "," gives latitude 31.23 and longitude 121.47.
         */
        private String shipperAddr;
        /**
         * Coordinates arrive as strings; Double.parseDouble throws NumberFormatException on an
         * empty string and NullPointerException on null, so check before parsing.
         */
        private String shipperLatitude;
        private String shipperLongitude;
        private String receiverName;
        private String signName;
        private String receiverAddr;
        /**
         * Spelled reciver, in the field and its getters alike.
         */
        private String reciverLatitude;
        private String reciverLongitude;
        /**
         * Times are strings here, not longs as in YunDanBean.
         */
        private String shipermentTime;
        private String recTime;
        /**
         * Four separate doubles, 0.0 when absent; nothing here ties one to another.
         */
        private double freight;
        private double totalFreight;
        private double intransCostMoney;
        private double money;
        /**
         * A missing value also reads as 0, which looks like the sender.
         */
        private int payer;
        private String reasonDes;
        private int flag;
        private int flag1;
        private String temp1;
        /**
         * Null when absent; canEdit is the one GoodsVo field with a setter.
         */
        private List<GoodsVo> goodList;
        /**
         * Each entry names a cost and its amount; summing costs of 50.0 and 20.5 gives 70.5.
         */
        private List<DetailFujiafeiBean> coreCost;
        private List<EvaluateBean> evaluationList;
        /**
         * A string, so test with "1".equals(isPing), which also handles null.
         */
        private String isPing;

        public String getWaybillCodeDisplay() {
            return waybillCodeDisplay;
        }

        public String getOrderCodeDisplay() {
            return orderCodeDisplay;
        }

        public int getStatus() {
            return status;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getPickupCity() {
            return pickupCity;
        }

        public String getUnloadCity() {
            return unloadCity;
        }

        public String getShippingName() {
            return shippingName;
        }

        public String getConsignor() {
            return consignor;
        }

        public String getShipperAddr() {
            return shipperAddr;
        }

        public String getShipperLatitude() {
            return shipperLatitude;
        }

        public String getShipperLongitude() {
            return shipperLongitude;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getSignName() {
            return signName;
        }

        public String getReceiverAddr() {
            return receiverAddr;
        }

        public String getReciverLatitude() {
            return reciverLatitude;
        }

        public String getReciverLongitude() {
            return reciverLongitude;
        }

        public String getShipermentTime() {
            return shipermentTime;
        }

        public String getRecTime() {
            return recTime;
        }

        public double getFreight() {
            return freight;
        }

        public double getTotalFreight() {
            return totalFreight;
        }

        public double getIntransCostMoney() {
            return intransCostMoney;
        }

        public double getMoney() {
            return money;
        }

        public int getPayer() {
            return payer;
        }

        public String getReasonDes() {
            return reasonDes;
        }

        public int getFlag() {
            return flag;
        }

        public int getFlag1() {
            return flag1;
        }

        public String getTemp1() {
            return temp1;
        }

        public List<GoodsVo> getGoodList() {
            return goodList;
        }

        public List<DetailFujiafeiBean> getCoreCost() {
            return coreCost;
        }

        public List<EvaluateBean> getEvaluationList() {
            return evaluationList;
        }

        public String getIsPing() {
            return isPing;
        }
    }
}
