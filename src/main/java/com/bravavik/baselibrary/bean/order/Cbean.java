/*
 * Reply envelope listing companies, each an int id with a name, read through getters.
 */
package com.bravavik.baselibrary.bean.order;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * Sender or receiver companies of the driver's waybills.
 */
public class Cbean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * companyId is an int, so a missing id reads as 0.
         */
        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
