/*
 * Mutable holder of one position fix: coordinates as doubles, a text address, and speed and
 * direction as floats, written through the setters and read through the getters.
 */
package com.bravavik.baselibrary.bean;

/**
 * The driver's latest position (App.locationBean), reported by UpdateLocation.
 */
public class CommonLocationBean {
    /**
     * Primitive fields default to 0, so a position that was never set reads as latitude 0 and
     * longitude 0 rather than as absent.
     */
    private double gpsLatitude;
    private double gpsLongitude;
    /**
     * vehicleAdr is the only field that can be null.
     */
    private String vehicleAdr;
    private float vehicleSpd;
    private float vehicleDrc;

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(double gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getVehicleAdr() {
        return vehicleAdr;
    }

    public void setVehicleAdr(String vehicleAdr) {
        this.vehicleAdr = vehicleAdr;
    }

    public float getVehicleSpd() {
        return vehicleSpd;
    }

    public void setVehicleSpd(float vehicleSpd) {
        this.vehicleSpd = vehicleSpd;
    }

    public float getVehicleDrc() {
        return vehicleDrc;
    }

    public void setVehicleDrc(float vehicleDrc) {
        this.vehicleDrc = vehicleDrc;
    }
}
