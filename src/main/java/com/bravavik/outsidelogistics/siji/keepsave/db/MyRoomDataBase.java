/*
 * Opens one process-wide Room database file named "location" at schema version 2, holding the
 * UnReportLocationBean table, and exposes its DAO; onDestroy closes it so a later call rebuilds
 * it.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {UnReportLocationBean.class}, version = 2,exportSchema = false)
public abstract class MyRoomDataBase extends RoomDatabase {

    public abstract UnReportLocationBeanDao UnReportLocationBeanDao();

    private static volatile MyRoomDataBase mInstance;

    public static MyRoomDataBase getInstance(Context context) {
        // Double-checked locking on the volatile field builds a single instance; only the first
        // caller's context is used.
        if (mInstance == null) {
            synchronized (MyRoomDataBase.class) {
                if (mInstance == null) {

                    // On a version change without a migration the tables are dropped and rebuilt,
                    // losing stored rows; queries may run on the main thread.
                    mInstance = Room.databaseBuilder(context, MyRoomDataBase.class, "location")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return mInstance;
    }

    // The database is closed and the reference cleared. The next getInstance builds a new one.
    public static void onDestroy() {
        if (mInstance != null) {
            mInstance.close();
        }
        mInstance = null;
    }
}
