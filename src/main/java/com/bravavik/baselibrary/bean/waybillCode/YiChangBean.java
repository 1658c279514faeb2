/*
 * Holds the exception reports that lookWayException returns for a waybill, with reason, content,
 * time and photos per report.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * Exception reports of a waybill.
 */
public class YiChangBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String reasonDes;
        /**
         * Spelled conent, and so is its getter; use the name as it stands.
         */
        private String conent;
        /**
         * Text here, while YunDanBean keeps lateTime as a long.
         */
        private String lateTime;
        private List<String> imgPath;

        public String getReasonDes() {
            return reasonDes;
        }

        public String getConent() {
            return conent;
        }

        public String getLateTime() {
            return lateTime;
        }

        public List<String> getImgPath() {
            return imgPath;
        }

        /**
         * Replaces the whole photo list.
         */
        public void setImgPath(List<String> imgPath) {
            this.imgPath = imgPath;
        }
    }
}
