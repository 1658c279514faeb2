/*
 * Holds the cash-on-delivery records that lookDaiShouFear returns for a waybill, with time, amount
 * and photos per record.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

public class DaiShouKuanBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createTime;
        /**
         * Kept as text, so parse before adding; "120.5" plus "80" gives 200.5.
         */
        private String money;
        private List<String> imgPath;

        public String getCreateTime() {
            return createTime;
        }

        public String getMoney() {
            return money;
        }

        public List<String> getImgPath() {
            return imgPath;
        }

        /**
         * The only setter here; it replaces the photo list outright.
         */
        public void setImgPath(List<String> imgPath) {
            this.imgPath = imgPath;
        }
    }
}
