/*
 * Reply envelope for a paged list of grab orders. The fields have only getters, so every value
 * comes from parsing the reply. Each entry carries its route cities, shipper, several timestamps
 * as longs, price figures as doubles and its goods as GoodsVo items.
 */
package com.bravavik.baselibrary.bean.grabbingandbidding;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.bean.waybillCode.GoodsVo;
import java.util.List;

/**
 * One page of grab orders; currTotal is the count over all pages.
 */
public class GrabbingBean extends Base {
    /**
     * Comparing the number of items loaded so far with currTotal shows whether another page
     * exists: with 20 loaded and currTotal 45, more remain.
     */
    private int currTotal;
    private List<DataBean> data;

    public int getCurrTotal() {
        return currTotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String grabOrderCode;
        /**
         * state is a plain int code and reads 0 when the reply omits it.
         */
        private int state;
        private String pickupCity;
        private String unloadCity;
        private String shipperName;
        /**
         * The times are longs and read 0 when the reply leaves them out.
         */
        private long allocationTime;
        private long appTime;
        private long releaseTime;
        private long grabbingTime;
        private String remarks;
        /**
         * freight and dealPrice are doubles that read 0 when omitted, so 0 cannot be told apart
         * from a missing price.
         */
        private double freight;
        private String freightFormula;
        private double dealPrice;
        private String driverId;
        /**
         * goods stays null when the reply has no goods array.
         */
        private List<GoodsVo> goods;

        public String getGrabOrderCode() {
            return grabOrderCode;
        }

        public int getState() {
            return state;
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

        public long getAllocationTime() {
            return allocationTime;
        }

        public long getAppTime() {
            return appTime;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public long getGrabbingTime() {
            return grabbingTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public double getFreight() {
            return freight;
        }

        public String getFreightFormula() {
            return freightFormula;
        }

        public double getDealPrice() {
            return dealPrice;
        }

        public String getDriverId() {
            return driverId;
        }

        public List<GoodsVo> getGoods() {
            return goods;
        }
    }
}
