/*
 * Carries one page of the waybill list that lookDriverFreightList returns: a total count beside
 * the page's rows, each row holding codes, status, cities, parties, timestamps and its goods
 * lines. Everything is read only through getters.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * One page of the driver's waybills; currTotal is the count over all pages.
 * status: 1 to pick up, 2 in transit, 3 received, 4 exception, 5 refused.
 */
public class YunDanBean extends Base {
    /**
     * With pageSize 10 and currTotal 23, pages 1 to 3 are needed and the third holds 3 rows; the
     * size of this page alone is data.size().
     */
    private int currTotal;
    /**
     * Null when the response has no data list, so check it before calling size().
     */
    private List<DataBean> data;

    public int getCurrTotal() {
        return currTotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String waybillCode;
        private String waybillCodeDisplay;
        /**
         * A string here, though YunDanDetail keeps status as an int; compare with
         * "3".equals(status) rather than ==.
         */
        private String status;
        private String pickupCity;
        private String unloadCity;
        private String shippingName;
        private String receiverName;
        /**
         * Each of these times stays 0 when the server leaves it out, so test for 0 before
         * formatting one.
         */
        private long allocationTime;
        private long appTime;
        private long releaseTime;
        private long shipermentTime;
        private long recTime;
        private long lateTime;
        private long antiTime;
        /**
         * Null when the row has no goods; each entry pairs a name with a count.
         */
        private List<GoodListBean> goodList;

        public String getWaybillCode() {
            return waybillCode;
        }

        public String getWaybillCodeDisplay() {
            return waybillCodeDisplay;
        }

        public String getStatus() {
            return status;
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

        public String getReceiverName() {
            return receiverName;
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

        public long getShipermentTime() {
            return shipermentTime;
        }

        public long getRecTime() {
            return recTime;
        }

        public long getLateTime() {
            return lateTime;
        }

        public long getAntiTime() {
            return antiTime;
        }

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public static class GoodListBean {
            private String goodsName;
            private int goodsCount;

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsCount() {
                return goodsCount;
            }
        }
    }
}
