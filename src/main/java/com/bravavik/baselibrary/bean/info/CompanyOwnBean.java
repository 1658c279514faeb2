/*
 * Reply envelope whose data holds a single company name. Nothing sets it here, so data stays null
 * unless the reply fills it.
 */
package com.bravavik.baselibrary.bean.info;

import com.bravavik.baselibrary.base.Base;

public class CompanyOwnBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }
}
