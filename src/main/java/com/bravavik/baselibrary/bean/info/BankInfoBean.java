/*
 * Reply envelope carrying one bank record, a bank name and a bank code, read only through getters
 * once the reply is parsed.
 */
package com.bravavik.baselibrary.bean.info;

import com.bravavik.baselibrary.base.Base;

public class BankInfoBean extends Base {
    /**
     * Stays null unless the reply fills it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bankName;
        private String bankCode;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }
    }
}
