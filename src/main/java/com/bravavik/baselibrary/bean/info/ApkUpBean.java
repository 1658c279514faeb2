package com.bravavik.baselibrary.bean.info;

import com.bravavik.baselibrary.base.Base;

/**
 * The newest build: apkUrl is empty when there is none newer.
 */
public class ApkUpBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String apkUrl;
        private String apkName;

        public String getApkUrl() {
            return apkUrl;
        }

        public String getApkName() {
            return apkName;
        }
    }
}
