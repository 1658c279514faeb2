/*
 * Mutable query body: the caller sets a token, an optional time window, origin and destination
 * province and city, a page number and two int filters. Nothing here validates or defaults the
 * values. Unset Strings stay null and unset ints stay 0.
 */
package com.bravavik.baselibrary.bean.grabbingandbidding;

/**
 * Filters of one page of the grab pool / my grabs.
 */
public class GrabbingRequestBean {
    private String token;
    /**
     * timeFlag, startTime and endTime are all Strings, so their format is whatever the caller
     * writes into them.
     */
    private String timeFlag;
    private String startTime;
    private String endTime;
    /**
     * Province and city are independent fields, so setting a city does not set its province.
     */
    private String originatingProvince;
    private String originatingCity;
    private String destinationProvince;
    private String destinationCity;
    /**
     * startPage is 0 when never set. The field keeps its last value, so reusing one object for the
     * next page means setting it again.
     */
    private int startPage;
    /**
     * status and state are separate ints, and both are 0 unless set, since an int cannot be null.
     */
    private int status;
    private int state;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOriginatingProvince() {
        return originatingProvince;
    }

    public void setOriginatingProvince(String originatingProvince) {
        this.originatingProvince = originatingProvince;
    }

    public String getOriginatingCity() {
        return originatingCity;
    }

    public void setOriginatingCity(String originatingCity) {
        this.originatingCity = originatingCity;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public void setDestinationProvince(String destinationProvince) {
        this.destinationProvince = destinationProvince;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
