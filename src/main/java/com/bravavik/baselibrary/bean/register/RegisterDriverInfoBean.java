/*
 * Reply envelope with one driver's registration details: name, phone, identity card and driving
 * licence with their validity dates, pay type and bank details, all read-only after parsing. Its
 * fields are those of RegisterPersonBean without the password, plus bank name and bank code.
 */
package com.bravavik.baselibrary.bean.register;

import com.bravavik.baselibrary.base.Base;

public class RegisterDriverInfoBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String userPhone;
        private String idCard;
        /**
         * Validity dates are Strings and keep whatever format the reply uses.
         */
        private String idCardValidityDate;
        private String driverLicense;
        private String driverLicensePath;
        private String driverValidityDate;
        /**
         * payType is an int code and reads 0 when absent.
         */
        private int payType;
        private String bankName;
        private String bankCode;

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getIdCardValidityDate() {
            return idCardValidityDate;
        }

        public String getDriverLicense() {
            return driverLicense;
        }

        public String getDriverLicensePath() {
            return driverLicensePath;
        }

        public String getDriverValidityDate() {
            return driverValidityDate;
        }

        public int getPayType() {
            return payType;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }
    }
}
