/*
 * Holds the receipt entries that lookReceipt returns for a waybill, each a receipt time with its
 * photo list.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

public class HuiDanBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String receiptTime;
        private List<String> pickImg;

        public String getReceiptTime() {
            return receiptTime;
        }

        public List<String> getPickImg() {
            return pickImg;
        }

        /**
         * The only setter; it swaps the whole photo list rather than adding to it.
         */
        public void setPickImg(List<String> pickImg) {
            this.pickImg = pickImg;
        }
    }
}
