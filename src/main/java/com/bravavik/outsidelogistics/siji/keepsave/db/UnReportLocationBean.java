/*
 * Room entity for one pending location report: waybill, vehicle, position, heading, speed,
 * address, time and retry bookkeeping, with each persisted field a column of unreportlocation.
 * Room builds rows through the no-argument constructor and the setters; the other constructor is
 * for app code and is marked @Ignore so Room passes over it.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One location upload kept in the unreportlocation table until the server has it.
 */
@Entity(tableName = "unreportlocation")
public class UnReportLocationBean {
    /**
     * Being public, code and msg are stored as columns too; the DAO's findByMessage searches msg.
     */
    public int code;
    public String msg;
    private String waybillCode;
    private String vehicleNumber;
    private double latitude;
    private double longitude;
    /**
     * The DAO can delete every row with a given failcount.
     */
    private int failcount;
    private long time;
    /**
     * Several rows may share a requestCode; the DAO finds and deletes them as a group.
     */
    private int requestCode;
    private float vehicleDrc;
    private String vehicleAdr;
    private float vehicleSpd;
    /**
     * Left 0 by both constructors; Room treats 0 as unset and assigns the next id on insert, and
     * setId receives the stored id when rows are read back.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String desc;

    public UnReportLocationBean() {
    }

    /**
     * Heading, address, speed, desc, code and msg are not set here and keep 0 or null until their
     * setters run.
     */
    @Ignore
    public UnReportLocationBean(String waybillCode, String vehicleNumber, double latitude, double longitude,
                                int requestCode, int failcount, long time) {
        this.waybillCode = waybillCode;
        this.vehicleNumber = vehicleNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.requestCode = requestCode;
        this.failcount = failcount;
        this.time = time;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getFailcount() {
        return failcount;
    }

    public void setFailcount(int failcount) {
        this.failcount = failcount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public float getVehicleDrc() {
        return vehicleDrc;
    }

    public void setVehicleDrc(float vehicleDrc) {
        this.vehicleDrc = vehicleDrc;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
