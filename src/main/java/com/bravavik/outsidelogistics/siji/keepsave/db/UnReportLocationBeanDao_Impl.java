/*
 * Stores and reads location records in the SQLite table unreportlocation for the
 * UnReportLocationBean DAO interface, using Room's runtime helpers. The constructor builds every
 * reusable statement once against the given RoomDatabase. Write methods bind a bean or a key, run
 * the statement inside a database transaction and release any pooled statement. Read methods bind
 * arguments to a pooled RoomSQLiteQuery, map each cursor row to a new bean column by column, and
 * free both cursor and query. Every method shares the one __db and first checks that no suspending
 * transaction is open on the calling thread, and all writes and reads map the same fourteen
 * columns in the same order.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UnReportLocationBeanDao_Impl implements UnReportLocationBeanDao {
  /**
   * The database that every adapter, shared statement and query runs against; it also owns the
   * transactions each method opens and ends.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with OR ABORT conflict handling, used by insertItem and insertItems: a row that
   * breaks a constraint makes the statement fail instead of being skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnReportLocationBean;

  /**
   * Same column binding as the adapter above but with OR IGNORE, used only by insert: a
   * conflicting row is dropped without an exception and the call still commits its transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnReportLocationBean_1;

  /**
   * Deletes the row matched by the bean's id; every other field of the bean is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUnReportLocationBean;

  /**
   * Rewrites all columns of the row whose id equals the bean's id, with OR ABORT conflict
   * handling.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUnReportLocationBean;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands the same compiled statement out
   * through acquire; each caller must release it after use so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes rows whose time equals the one bound argument; used only by deletebyTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletebyTime;

  /**
   * Deletes rows whose requestCode equals the one bound argument; used only by
   * deletebyRequestCode.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletebyRequestCode;

  /**
   * Deletes rows whose failcount equals the one bound argument; used only by deletebyFailcount.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletebyFailcount;

  /**
   * Creates every adapter and shared statement up front; each anonymous subclass only supplies its
   * SQL through createQuery and, for adapters, how a bean fills the placeholders.
   */
  public UnReportLocationBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnReportLocationBean = new EntityInsertionAdapter<UnReportLocationBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list in order, so bind index n must fill the n-th named
        // column. nullif(?, 0) turns an id of 0 into NULL before it reaches the table, while any
        // other id is written as given: a bean with id 0 is stored with id NULL, one with id 12
        // with 12.
        return "INSERT OR ABORT INTO `unreportlocation`(`code`,`msg`,`waybillCode`,`vehicleNumber`,`latitude`,`longitude`,`failcount`,`time`,`requestCode`,`vehicleDrc`,`vehicleAdr`,`vehicleSpd`,`id`,`desc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnReportLocationBean value) {
        // code and msg are read directly as fields, the remaining columns through getters, and the
        // read methods set them back the same way.
        stmt.bindLong(1, value.code);
        if (value.msg == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.msg);
        }
        if (value.getWaybillCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaybillCode());
        }
        if (value.getVehicleNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVehicleNumber());
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindLong(7, value.getFailcount());
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getRequestCode());
        // vehicleDrc and vehicleSpd are bound as doubles here but read back with getFloat in every
        // query, so they come back at float precision.
        stmt.bindDouble(10, value.getVehicleDrc());
        if (value.getVehicleAdr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVehicleAdr());
        }
        stmt.bindDouble(12, value.getVehicleSpd());
        // Goes into the nullif placeholder, where a value of 0 becomes NULL.
        stmt.bindLong(13, value.getId());
        if (value.getDesc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDesc());
        }
      }
    };
    this.__insertionAdapterOfUnReportLocationBean_1 = new EntityInsertionAdapter<UnReportLocationBean>(__db) {
      @Override
      public String createQuery() {
        // Identical to the ABORT query apart from OR IGNORE, so a row that conflicts on a key or
        // constraint is skipped and no exception is raised.
        return "INSERT OR IGNORE INTO `unreportlocation`(`code`,`msg`,`waybillCode`,`vehicleNumber`,`latitude`,`longitude`,`failcount`,`time`,`requestCode`,`vehicleDrc`,`vehicleAdr`,`vehicleSpd`,`id`,`desc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnReportLocationBean value) {
        stmt.bindLong(1, value.code);
        if (value.msg == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.msg);
        }
        if (value.getWaybillCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaybillCode());
        }
        if (value.getVehicleNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVehicleNumber());
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindLong(7, value.getFailcount());
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getRequestCode());
        stmt.bindDouble(10, value.getVehicleDrc());
        if (value.getVehicleAdr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVehicleAdr());
        }
        stmt.bindDouble(12, value.getVehicleSpd());
        stmt.bindLong(13, value.getId());
        if (value.getDesc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDesc());
        }
      }
    };
    this.__deletionAdapterOfUnReportLocationBean = new EntityDeletionOrUpdateAdapter<UnReportLocationBean>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled from getId; when no row has that id the table is left
        // unchanged.
        return "DELETE FROM `unreportlocation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnReportLocationBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUnReportLocationBean = new EntityDeletionOrUpdateAdapter<UnReportLocationBean>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: the first fourteen set every column, id included, and the
        // fifteenth selects the row by id. Because both come from the same getId, the id is
        // rewritten with its own value and cannot be changed through this method. There is no
        // nullif here, so an id of 0 is matched literally.
        return "UPDATE OR ABORT `unreportlocation` SET `code` = ?,`msg` = ?,`waybillCode` = ?,`vehicleNumber` = ?,`latitude` = ?,`longitude` = ?,`failcount` = ?,`time` = ?,`requestCode` = ?,`vehicleDrc` = ?,`vehicleAdr` = ?,`vehicleSpd` = ?,`id` = ?,`desc` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnReportLocationBean value) {
        stmt.bindLong(1, value.code);
        if (value.msg == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.msg);
        }
        if (value.getWaybillCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaybillCode());
        }
        if (value.getVehicleNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVehicleNumber());
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindLong(7, value.getFailcount());
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getRequestCode());
        stmt.bindDouble(10, value.getVehicleDrc());
        if (value.getVehicleAdr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVehicleAdr());
        }
        stmt.bindDouble(12, value.getVehicleSpd());
        stmt.bindLong(13, value.getId());
        if (value.getDesc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDesc());
        }
        // Second binding of the id, for the WHERE clause; without it the placeholder would stay
        // unbound, which SQLite treats as NULL, and no row would match.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM unreportlocation";
        return _query;
      }
    };
    this.__preparedStmtOfDeletebyTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The argument sits on the left of the comparison, which is still a plain equality test
        // against the time column.
        final String _query = "DELETE FROM unreportlocation  WHERE ? = time";
        return _query;
      }
    };
    this.__preparedStmtOfDeletebyRequestCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unreportlocation  WHERE ? = requestCode";
        return _query;
      }
    };
    this.__preparedStmtOfDeletebyFailcount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unreportlocation  WHERE ? = failcount";
        return _query;
      }
    };
  }

  @Override
  public void insert(UnReportLocationBean item) {
    // Room's guard against running this blocking call while a suspending transaction is open on
    // the thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnReportLocationBean_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItem(UnReportLocationBean item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnReportLocationBean.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItems(List<UnReportLocationBean> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnReportLocationBean.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItem(UnReportLocationBean item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnReportLocationBean.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(UnReportLocationBean item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUnReportLocationBean.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deletebyTime(long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletebyTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletebyTime.release(_stmt);
    }
  }

  @Override
  public void deletebyRequestCode(int requestCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletebyRequestCode.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, requestCode);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletebyRequestCode.release(_stmt);
    }
  }

  @Override
  public void deletebyFailcount(int failcount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletebyFailcount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, failcount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletebyFailcount.release(_stmt);
    }
  }

  @Override
  public List<UnReportLocationBean> getAll() {
    final String _sql = "SELECT * FROM unreportlocation";
    // Takes zero arguments; the pooled query must be released in finally once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name before the loop, and getColumnIndexOrThrow fails
      // at once if the result lacks any of these columns.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfWaybillCode = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillCode");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFailcount = CursorUtil.getColumnIndexOrThrow(_cursor, "failcount");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfVehicleDrc = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDrc");
      final int _cursorIndexOfVehicleAdr = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAdr");
      final int _cursorIndexOfVehicleSpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpd");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      // getCount only sets the initial capacity; the loop still adds exactly one bean per row.
      final List<UnReportLocationBean> _result = new ArrayList<UnReportLocationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnReportLocationBean _item;
        _item = new UnReportLocationBean();
        // Each row makes a fresh bean, with code and msg set as fields and the rest through
        // setters, mirroring the insert binding.
        _item.code = _cursor.getInt(_cursorIndexOfCode);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.setWaybillCode(_cursor.getString(_cursorIndexOfWaybillCode));
        _item.setVehicleNumber(_cursor.getString(_cursorIndexOfVehicleNumber));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setFailcount(_cursor.getInt(_cursorIndexOfFailcount));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _item.setRequestCode(_cursor.getInt(_cursorIndexOfRequestCode));
        // Read as float although the insert and update adapters bind this column with bindDouble.
        _item.setVehicleDrc(_cursor.getFloat(_cursorIndexOfVehicleDrc));
        _item.setVehicleAdr(_cursor.getString(_cursorIndexOfVehicleAdr));
        _item.setVehicleSpd(_cursor.getFloat(_cursorIndexOfVehicleSpd));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released; both run in finally, so an exception
      // while mapping still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnReportLocationBean> loadAllByIds(int[] id) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM unreportlocation WHERE id IN (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders; acquire sizes the query's binding
    // slots from it.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at index 1 because SQLite placeholders are one-based.
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfWaybillCode = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillCode");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFailcount = CursorUtil.getColumnIndexOrThrow(_cursor, "failcount");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfVehicleDrc = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDrc");
      final int _cursorIndexOfVehicleAdr = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAdr");
      final int _cursorIndexOfVehicleSpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpd");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      // Rows come back in the order SQLite returns them, not in the order of the given ids, and an
      // id listed twice still yields its row once, because IN only tests membership.
      final List<UnReportLocationBean> _result = new ArrayList<UnReportLocationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnReportLocationBean _item_1;
        _item_1 = new UnReportLocationBean();
        _item_1.code = _cursor.getInt(_cursorIndexOfCode);
        _item_1.msg = _cursor.getString(_cursorIndexOfMsg);
        _item_1.setWaybillCode(_cursor.getString(_cursorIndexOfWaybillCode));
        _item_1.setVehicleNumber(_cursor.getString(_cursorIndexOfVehicleNumber));
        _item_1.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item_1.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item_1.setFailcount(_cursor.getInt(_cursorIndexOfFailcount));
        _item_1.setTime(_cursor.getLong(_cursorIndexOfTime));
        _item_1.setRequestCode(_cursor.getInt(_cursorIndexOfRequestCode));
        _item_1.setVehicleDrc(_cursor.getFloat(_cursorIndexOfVehicleDrc));
        _item_1.setVehicleAdr(_cursor.getString(_cursorIndexOfVehicleAdr));
        _item_1.setVehicleSpd(_cursor.getFloat(_cursorIndexOfVehicleSpd));
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UnReportLocationBean findByTime(long value) {
    final String _sql = "SELECT * FROM unreportlocation WHERE time LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, value);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfWaybillCode = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillCode");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFailcount = CursorUtil.getColumnIndexOrThrow(_cursor, "failcount");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfVehicleDrc = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDrc");
      final int _cursorIndexOfVehicleAdr = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAdr");
      final int _cursorIndexOfVehicleSpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpd");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final UnReportLocationBean _result;
      // Only the first matching row is mapped and any further matches are ignored; an empty cursor
      // makes moveToFirst false and the result null.
      if(_cursor.moveToFirst()) {
        _result = new UnReportLocationBean();
        _result.code = _cursor.getInt(_cursorIndexOfCode);
        _result.msg = _cursor.getString(_cursorIndexOfMsg);
        _result.setWaybillCode(_cursor.getString(_cursorIndexOfWaybillCode));
        _result.setVehicleNumber(_cursor.getString(_cursorIndexOfVehicleNumber));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setFailcount(_cursor.getInt(_cursorIndexOfFailcount));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.setRequestCode(_cursor.getInt(_cursorIndexOfRequestCode));
        _result.setVehicleDrc(_cursor.getFloat(_cursorIndexOfVehicleDrc));
        _result.setVehicleAdr(_cursor.getString(_cursorIndexOfVehicleAdr));
        _result.setVehicleSpd(_cursor.getFloat(_cursorIndexOfVehicleSpd));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnReportLocationBean> findByRequestCode(int code) {
    final String _sql = "SELECT * FROM unreportlocation WHERE requestCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfWaybillCode = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillCode");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFailcount = CursorUtil.getColumnIndexOrThrow(_cursor, "failcount");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfVehicleDrc = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDrc");
      final int _cursorIndexOfVehicleAdr = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAdr");
      final int _cursorIndexOfVehicleSpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpd");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final List<UnReportLocationBean> _result = new ArrayList<UnReportLocationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnReportLocationBean _item;
        _item = new UnReportLocationBean();
        _item.code = _cursor.getInt(_cursorIndexOfCode);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.setWaybillCode(_cursor.getString(_cursorIndexOfWaybillCode));
        _item.setVehicleNumber(_cursor.getString(_cursorIndexOfVehicleNumber));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setFailcount(_cursor.getInt(_cursorIndexOfFailcount));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _item.setRequestCode(_cursor.getInt(_cursorIndexOfRequestCode));
        _item.setVehicleDrc(_cursor.getFloat(_cursorIndexOfVehicleDrc));
        _item.setVehicleAdr(_cursor.getString(_cursorIndexOfVehicleAdr));
        _item.setVehicleSpd(_cursor.getFloat(_cursorIndexOfVehicleSpd));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UnReportLocationBean findByMessage(String msg) {
    final String _sql = "SELECT * FROM unreportlocation WHERE msg LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfWaybillCode = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillCode");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFailcount = CursorUtil.getColumnIndexOrThrow(_cursor, "failcount");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfVehicleDrc = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDrc");
      final int _cursorIndexOfVehicleAdr = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAdr");
      final int _cursorIndexOfVehicleSpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpd");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final UnReportLocationBean _result;
      // Maps only the first matching row, just as findByTime does; other matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new UnReportLocationBean();
        _result.code = _cursor.getInt(_cursorIndexOfCode);
        _result.msg = _cursor.getString(_cursorIndexOfMsg);
        _result.setWaybillCode(_cursor.getString(_cursorIndexOfWaybillCode));
        _result.setVehicleNumber(_cursor.getString(_cursorIndexOfVehicleNumber));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setFailcount(_cursor.getInt(_cursorIndexOfFailcount));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.setRequestCode(_cursor.getInt(_cursorIndexOfRequestCode));
        _result.setVehicleDrc(_cursor.getFloat(_cursorIndexOfVehicleDrc));
        _result.setVehicleAdr(_cursor.getString(_cursorIndexOfVehicleAdr));
        _result.setVehicleSpd(_cursor.getFloat(_cursorIndexOfVehicleSpd));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
      } else {
        _result = null;
      }
      // Null when no row matched, so callers must check before using the bean.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
