/*
 * Reply envelope for one grab order's details, holding a single data object rather than a list.
 * There are only getters, so the fields are filled from the reply. Compared with a GrabbingBean
 * entry, it adds both parties' names, addresses and coordinates, and a grabbing price beside
 * freight and deal price. It lists its goods under goodList instead of goods.
 */
package com.bravavik.baselibrary.bean.grabbingandbidding;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.bean.waybillCode.GoodsVo;
import java.util.List;

public class GrabbingDetailBean extends Base {
    /**
     * Stays null unless the reply fills it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;
        private String orderCodeDisplay;
        private String pickupCity;
        private String unloadCity;
        private String shipperName;
        private String shipperAddr;
        /**
         * The shipper coordinates arrive as Strings, unlike the doubles in BdListBean and
         * CommonLocationBean. A caller that needs numbers must parse them, for example
         * Double.parseDouble("30.5"), and must handle null or empty text.
         */
        private String shipperLatitude;
        private String shipperLongitude;
        private String receiverName;
        private String receiverAddr;
        /**
         * These fields are spelt reciver, not receiver, and their getters follow that spelling;
         * renaming the fields here also changes the getter names that callers use.
         */
        private String reciverLatitude;
        private String reciverLongitude;
        private long allocationTime;
        private long appTime;
        private double freight;
        private String freightFormula;
        /**
         * grabbingPrice, freight and dealPrice are three separate doubles, and each reads 0 when
         * it is absent.
         */
        private double grabbingPrice;
        private double dealPrice;
        private String remarks;
        /**
         * Named goodList, not goods as in GrabbingBean's entries; it is null when the reply has no
         * such list.
         */
        private List<GoodsVo> goodList;

        public int getState() {
            return state;
        }

        public String getOrderCodeDisplay() {
            return orderCodeDisplay;
        }

        public String getPickupCity() {
            return pickupCity;
        }

        public String getUnloadCity() {
            return unloadCity;
        }

        public String getShipperName() {
            return shipperName;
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

        public String getReceiverAddr() {
            return receiverAddr;
        }

        public String getReciverLatitude() {
            return reciverLatitude;
        }

        public String getReciverLongitude() {
            return reciverLongitude;
        }

        public long getAllocationTime() {
            return allocationTime;
        }

        public long getAppTime() {
            return appTime;
        }

        public double getFreight() {
            return freight;
        }

        public String getFreightFormula() {
            return freightFormula;
        }

        public double getGrabbingPrice() {
            return grabbingPrice;
        }

        public double getDealPrice() {
            return dealPrice;
        }

        public String getRemarks() {
            return remarks;
        }

        public List<GoodsVo> getGoodList() {
            return goodList;
        }
    }
}
