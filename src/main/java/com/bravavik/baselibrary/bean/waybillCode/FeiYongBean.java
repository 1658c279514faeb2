/*
 * Holds the extra fees of a waybill as lookWayPay returns them, with kind, amount, time and photos
 * per entry.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

public class FeiYongBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        /**
         * Kept as text, so parse before adding; "35" plus "12.5" gives 47.5.
         */
        private String money;
        private String createTime;
        private List<String> imgPath;

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<String> getImgPath() {
            return imgPath;
        }

        /**
         * The only setter here; it replaces the photo list outright, and that list may be null
         * after reading.
         */
        public void setImgPath(List<String> imgPath) {
            this.imgPath = imgPath;
        }
    }
}
