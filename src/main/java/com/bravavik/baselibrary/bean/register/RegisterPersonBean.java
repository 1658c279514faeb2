/*
 * Mutable sign-up body that is filled through setters and sent as one object. Nothing here checks
 * formats or required fields, so unset Strings stay null and payType stays 0.
 */
package com.bravavik.baselibrary.bean.register;

/**
 * Sign-up of an individual driver.
 */
public class RegisterPersonBean {
    private String userName;
    private String userPhone;
    /**
     * password is stored exactly as passed in; this class does not transform it.
     */
    private String password;
    private String idCard;
    /**
     * The dates are text, so the caller chooses the format, and no comparison with the current
     * date happens here.
     */
    private String idCardValidityDate;
    private String driverLicense;
    /**
     * driverLicensePath is separate from the licence number, so setting one does not set the
     * other.
     */
    private String driverLicensePath;
    private String driverValidityDate;
    /**
     * payType is a plain int code, and RegisterDriverInfoBean returns it in the same int form.
     */
    private int payType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardValidityDate() {
        return idCardValidityDate;
    }

    public void setIdCardValidityDate(String idCardValidityDate) {
        this.idCardValidityDate = idCardValidityDate;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getDriverLicensePath() {
        return driverLicensePath;
    }

    public void setDriverLicensePath(String driverLicensePath) {
        this.driverLicensePath = driverLicensePath;
    }

    public String getDriverValidityDate() {
        return driverValidityDate;
    }

    public void setDriverValidityDate(String driverValidityDate) {
        this.driverValidityDate = driverValidityDate;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
