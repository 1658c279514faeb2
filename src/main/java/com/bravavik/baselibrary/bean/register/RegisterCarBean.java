/*
 * Mutable vehicle record that travels both ways: a caller fills it through the setters to send it,
 * and RegisterCarResponseBean carries one back as its data. Most fields are Strings, including
 * numeric ones such as weights, tonnage and the type class id, so text passes through exactly as
 * entered and nothing here checks it. Each licence or card number has a matching ...Path field
 * beside it. Only the vehicle licence and the road card also have start and expiry dates, and
 * these are text too.
 */
package com.bravavik.baselibrary.bean.register;

/**
 * The driver's vehicle, as sent by changeCarInfo and returned by lookCarInfo.
 * vehicleColor: 1 blue, 2 yellow; vehicleParam: "length,height,width"; adeline: up to three lines, comma-separated.
 */
public class RegisterCarBean {
    private String token;
    /**
     * type is an int and reads 0 unless set.
     */
    private int type;
    private String vehicleNumber;
    /**
     * Reads 0 when never set, which matches neither of the listed colours.
     */
    private int vehicleColor;
    private String vehicleLicense;
    private String vehicleLicensePath;
    /**
     * Start and expiry dates are Strings, so their format is whatever the caller supplies. No
     * parsing and no check that start comes before expiry happens here.
     */
    private String vehicleLicenseStartTime;
    private String vehicleLicenseExpireTime;
    private String roadCard;
    private String roadCardPath;
    private String roadCardStartTime;
    private String roadCardExpireTime;
    /**
     * dangerCard and roadRunCard have no date fields, unlike vehicleLicense and roadCard.
     */
    private String dangerCard;
    private String dangerCardPath;
    private String roadRunCard;
    private String roadRunCardPath;
    /**
     * The class id is a String here, but CarTypeBean entries give it as an int, so a caller
     * converts it with String.valueOf: 3 becomes "3".
     */
    private String vehicleTypeClassId;
    /**
     * vehicleTypeClassName has a getter but no setter, so it is filled only when a reply is parsed
     * into this object.
     */
    private String vehicleTypeClassName;
    private String vehicleTypeName;
    /**
     * Splitting on commas gives the size: "9.6,3.2,2.4" yields length 9.6, height 3.2 and width
     * 2.4, and fewer parts means a dimension is missing.
     */
    private String vehicleParam;
    /**
     * selfWeight, vehicleAxis and vehicleTonnage are text, so a caller that needs numbers must
     * parse them, and empty or null text passes through unchanged.
     */
    private String selfWeight;
    private String vehicleAxis;
    private String vehicleTonnage;
    private String vehicleOwner;
    /**
     * trailerNumber is independent of vehicleNumber and stays null until set.
     */
    private String trailerNumber;
    /**
     * Splitting on commas yields the lines: "A-B,C-D" gives two. A caller joining lines should
     * keep the count at three or fewer.
     */
    private String adeline;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public int getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(int vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public String getVehicleLicensePath() {
        return vehicleLicensePath;
    }

    public void setVehicleLicensePath(String vehicleLicensePath) {
        this.vehicleLicensePath = vehicleLicensePath;
    }

    public String getVehicleLicenseStartTime() {
        return vehicleLicenseStartTime;
    }

    public void setVehicleLicenseStartTime(String vehicleLicenseStartTime) {
        this.vehicleLicenseStartTime = vehicleLicenseStartTime;
    }

    public String getVehicleLicenseExpireTime() {
        return vehicleLicenseExpireTime;
    }

    public void setVehicleLicenseExpireTime(String vehicleLicenseExpireTime) {
        this.vehicleLicenseExpireTime = vehicleLicenseExpireTime;
    }

    public String getRoadCard() {
        return roadCard;
    }

    public void setRoadCard(String roadCard) {
        this.roadCard = roadCard;
    }

    public String getRoadCardPath() {
        return roadCardPath;
    }

    public void setRoadCardPath(String roadCardPath) {
        this.roadCardPath = roadCardPath;
    }

    public String getRoadCardStartTime() {
        return roadCardStartTime;
    }

    public void setRoadCardStartTime(String roadCardStartTime) {
        this.roadCardStartTime = roadCardStartTime;
    }

    public String getRoadCardExpireTime() {
        return roadCardExpireTime;
    }

    public void setRoadCardExpireTime(String roadCardExpireTime) {
        this.roadCardExpireTime = roadCardExpireTime;
    }

    public String getDangerCard() {
        return dangerCard;
    }

    public void setDangerCard(String dangerCard) {
        this.dangerCard = dangerCard;
    }

    public String getDangerCardPath() {
        return dangerCardPath;
    }

    public void setDangerCardPath(String dangerCardPath) {
        this.dangerCardPath = dangerCardPath;
    }

    public String getRoadRunCard() {
        return roadRunCard;
    }

    public void setRoadRunCard(String roadRunCard) {
        this.roadRunCard = roadRunCard;
    }

    public String getRoadRunCardPath() {
        return roadRunCardPath;
    }

    public void setRoadRunCardPath(String roadRunCardPath) {
        this.roadRunCardPath = roadRunCardPath;
    }

    public String getVehicleTypeClassId() {
        return vehicleTypeClassId;
    }

    public void setVehicleTypeClassId(String vehicleTypeClassId) {
        this.vehicleTypeClassId = vehicleTypeClassId;
    }

    public String getVehicleTypeClassName() {
        return vehicleTypeClassName;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleParam() {
        return vehicleParam;
    }

    public void setVehicleParam(String vehicleParam) {
        this.vehicleParam = vehicleParam;
    }

    public String getSelfWeight() {
        return selfWeight;
    }

    public void setSelfWeight(String selfWeight) {
        this.selfWeight = selfWeight;
    }

    public String getVehicleAxis() {
        return vehicleAxis;
    }

    public void setVehicleAxis(String vehicleAxis) {
        this.vehicleAxis = vehicleAxis;
    }

    public String getVehicleTonnage() {
        return vehicleTonnage;
    }

    public void setVehicleTonnage(String vehicleTonnage) {
        this.vehicleTonnage = vehicleTonnage;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public String getTrailerNumber() {
        return trailerNumber;
    }

    public void setTrailerNumber(String trailerNumber) {
        this.trailerNumber = trailerNumber;
    }

    public String getAdeline() {
        return adeline;
    }

    public void setAdeline(String adeline) {
        this.adeline = adeline;
    }
}
