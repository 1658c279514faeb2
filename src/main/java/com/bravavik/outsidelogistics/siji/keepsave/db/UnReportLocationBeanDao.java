/*
 * Room DAO for the pending-location table: adds rows, removes all of them or those with an exact
 * time, requestCode or failcount, and reads rows all at once, by id list, by time, by requestCode
 * or by msg pattern.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Access to the unreportlocation table, on top of BaseDao's insert, update and delete.
 */
@Dao
public interface UnReportLocationBeanDao extends BaseDao<UnReportLocationBean> {

    /**
     * IGNORE skips an insert whose id already exists instead of failing; a bean with id 0 gets a
     * fresh id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(UnReportLocationBean item);

    @Query("DELETE FROM unreportlocation")
    void deleteAll();

    @Query("DELETE FROM unreportlocation  WHERE :time = time")
    void deletebyTime(long time);

    @Query("DELETE FROM unreportlocation  WHERE :requestCode = requestCode")
    void deletebyRequestCode(int requestCode);

    @Query("DELETE FROM unreportlocation  WHERE :failcount = failcount")
    void deletebyFailcount(int failcount);

    @Query("SELECT * FROM unreportlocation")
    List<UnReportLocationBean> getAll();

    @Query("SELECT * FROM unreportlocation WHERE id IN (:id)")
    List<UnReportLocationBean> loadAllByIds(int[] id);

    /**
     * A query returning a single bean gives the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM unreportlocation WHERE time LIKE :value")
    UnReportLocationBean findByTime(long value);

    @Query("SELECT * FROM unreportlocation WHERE requestCode = :code")
    List<UnReportLocationBean> findByRequestCode(int code);

    /**
     * msg is a LIKE pattern, so % and _ in the argument act as wildcards.
     */
    @Query("SELECT * FROM unreportlocation WHERE msg LIKE :msg")
    UnReportLocationBean findByMessage(String msg);
}
