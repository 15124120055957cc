/*
 * Concrete Room database for SuperCleanDatabase. createOpenHelper sets up a version-1
 * RoomOpenHelper delegate that creates or drops the notifications table, records an identity hash
 * in room_master_table, checks the table's shape after migration and forwards open and create
 * events to registered callbacks. The DAO is created lazily and then shared, and clearAllTables
 * empties the table from a background thread.
 */
package com.ixvoza.superclean.bean;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SuperCleanDatabase_Impl extends SuperCleanDatabase {
  /**
   * volatile so that the unlocked read in notificationDao sees a fully set reference.
   */
  private volatile NotificationDao _notificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version. The two strings at the end are the hashes that the stored value in
    // room_master_table is compared with when the database opens.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // time is the primary key, so two notifications with the same time cannot both be stored;
        // is_checked and time are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`package_name` TEXT, `title` TEXT, `content` TEXT, `is_checked` INTEGER NOT NULL, `time` INTEGER NOT NULL, `label` TEXT, PRIMARY KEY(`time`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same hash as passed to RoomOpenHelper below; INSERT OR REPLACE keeps a single identity
        // row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ffc8373361b25c32c5148e895203f35f\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // db is stored before internalInitInvalidationTracker(db) runs and before each callback in
        // mCallbacks is told.
        SuperCleanDatabase_Impl.this.mDatabase = db;
        SuperCleanDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (SuperCleanDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, size = SuperCleanDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
            SuperCleanDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (SuperCleanDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, size = SuperCleanDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
            SuperCleanDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase db) {
        // Each entry records column name, type, whether it is NOT NULL and its primary-key
        // position; only time has position 1.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(6);
        _columnsNotifications.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNotifications.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsNotifications.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0));
        _columnsNotifications.put("time", new TableInfo.Column("time", "INTEGER", true, 1));
        _columnsNotifications.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(db, "notifications");
        // Any difference between the expected and the actual table, such as a missing column or a
        // changed type, fails the open with IllegalStateException.
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(com.ixvoza.superclean.bean.NotificationItem).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
      }
    }, "ffc8373361b25c32c5148e895203f35f", "8ddc5172182ecdf9af098d1a94b2e344");
    // The helper becomes the SQLite open callback, so create, open and migration events reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told when the notifications table changes.
    return new InvalidationTracker(SuperCleanDatabase_Impl.this, "notifications");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notifications`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failed delete, writing the write-ahead log back into the main
      // database file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // Fast path without locking once the DAO exists; the locked block checks again so only one
    // NotificationDao_Impl is created.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }
}
