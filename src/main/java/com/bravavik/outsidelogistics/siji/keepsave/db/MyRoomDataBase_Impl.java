/*
 * Implements MyRoomDataBase for Room, which Room.databaseBuilder loads by its _Impl name.
 * createOpenHelper wires a callback that creates, drops, opens and validates the one
 * unreportlocation table at version 2; the invalidation tracker watches that table; clearAllTables
 * empties it; and the DAO is made lazily, once per database.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyRoomDataBase_Impl extends MyRoomDataBase {
  // Volatile so the double-checked creation in UnReportLocationBeanDao publishes a fully built
  // DAO.
  private volatile UnReportLocationBeanDao _unReportLocationBeanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 2 must match the @Database version, or Room treats the file as
    // needing migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the autoincrement primary key; numeric columns are NOT NULL while text columns may
        // be null. This must match the column map in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unreportlocation` (`code` INTEGER NOT NULL, `msg` TEXT, `waybillCode` TEXT, `vehicleNumber` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `failcount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `vehicleDrc` REAL NOT NULL, `vehicleAdr` TEXT, `vehicleSpd` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `desc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema's identity hash, which the open helper compares with the hash
        // passed below on later opens to tell whether the schema changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1484f2b07e7b1795252765279fb3c6af')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when falling back to destructive migration: the table is dropped, then
        // createAllTables makes it again.
        _db.execSQL("DROP TABLE IF EXISTS `unreportlocation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the tracker set up before any user callback runs, so
        // callbacks can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: each column's name, type, NOT NULL flag and primary-key position, where
        // only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsUnreportlocation = new HashMap<String, TableInfo.Column>(14);
        _columnsUnreportlocation.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
        _columnsUnreportlocation.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsUnreportlocation.put("waybillCode", new TableInfo.Column("waybillCode", "TEXT", false, 0));
        _columnsUnreportlocation.put("vehicleNumber", new TableInfo.Column("vehicleNumber", "TEXT", false, 0));
        _columnsUnreportlocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsUnreportlocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsUnreportlocation.put("failcount", new TableInfo.Column("failcount", "INTEGER", true, 0));
        _columnsUnreportlocation.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsUnreportlocation.put("requestCode", new TableInfo.Column("requestCode", "INTEGER", true, 0));
        _columnsUnreportlocation.put("vehicleDrc", new TableInfo.Column("vehicleDrc", "REAL", true, 0));
        _columnsUnreportlocation.put("vehicleAdr", new TableInfo.Column("vehicleAdr", "TEXT", false, 0));
        _columnsUnreportlocation.put("vehicleSpd", new TableInfo.Column("vehicleSpd", "REAL", true, 0));
        _columnsUnreportlocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUnreportlocation.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnreportlocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnreportlocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnreportlocation = new TableInfo("unreportlocation", _columnsUnreportlocation, _foreignKeysUnreportlocation, _indicesUnreportlocation);
        final TableInfo _existingUnreportlocation = TableInfo.read(_db, "unreportlocation");
        // Any difference between the expected table and the one read from disk after a migration
        // aborts the open with both descriptions in the message.
        if (! _infoUnreportlocation.equals(_existingUnreportlocation)) {
          throw new IllegalStateException("Migration didn't properly handle unreportlocation(com.bravavik.outsidelogistics.siji.keepsave.db.UnReportLocationBean).\n"
                  + " Expected:\n" + _infoUnreportlocation + "\n"
                  + " Found:\n" + _existingUnreportlocation);
        }
      }
    }, "1484f2b07e7b1795252765279fb3c6af", "f29ace2ec69caef1bcdbffd385abfc2a");
    // The helper opens the file under the configured name, "location", with the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only unreportlocation is watched; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "unreportlocation");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Rows are deleted in a transaction; afterwards a full WAL checkpoint runs, and VACUUM only
    // when no outer transaction is still open, since SQLite cannot vacuum inside one.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `unreportlocation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UnReportLocationBeanDao UnReportLocationBeanDao() {
    // Fast path without locking once the DAO exists; the second check under the lock keeps two
    // threads from creating two.
    if (_unReportLocationBeanDao != null) {
      return _unReportLocationBeanDao;
    } else {
      synchronized(this) {
        if(_unReportLocationBeanDao == null) {
          _unReportLocationBeanDao = new UnReportLocationBeanDao_Impl(this);
        }
        return _unReportLocationBeanDao;
      }
    }
  }
}
