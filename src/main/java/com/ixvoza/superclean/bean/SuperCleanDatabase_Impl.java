package com.ixvoza.superclean.bean;

import java.util.HashMap;
import java.util.HashSet;

public class SuperCleanDatabase_Impl extends SuperCleanDatabase {
  private volatile NotificationDao _notificationDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    // Schema version 1. The first hash passed after this callback equals the one written into
    // room_master_table; schema changes must keep both in step.
    final android.arch.b.b.h _openHelper = new android.arch.b.b.h(configuration, new android.arch.b.b.h.a_2(1) {
      @Override
      public void a(android.arch.b.a.b_2 db) {
        // Removes the notifications table.
        db.c("DROP TABLE IF EXISTS `notifications`");
      }

      @Override
      public void b(android.arch.b.a.b_2 db) {
        // time is the primary key, so two notifications with the same time map to one row.
        db.c("CREATE TABLE IF NOT EXISTS `notifications` (`package_name` TEXT, `title` TEXT, `content` TEXT, `is_checked` INTEGER NOT NULL, `time` INTEGER NOT NULL, `label` TEXT, PRIMARY KEY(`time`))");
        db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ffc8373361b25c32c5148e895203f35f\")");
      }

      @Override
      public void c(android.arch.b.a.b_2 db) {
        // db is stored before a(db) runs and before each registered callback in c is told.
        SuperCleanDatabase_Impl.this.a = db;
        SuperCleanDatabase_Impl.this.a(db);
        if (SuperCleanDatabase_Impl.this.c != null) {
          for (int i = 0, size = SuperCleanDatabase_Impl.this.c.size(); i < size; i++) {
            ((android.arch.b.b.f.b_2) SuperCleanDatabase_Impl.this.c.get(i)).b(db);
          }
        }
      }

      @Override
      protected void d(android.arch.b.a.b_2 db) {
        if (SuperCleanDatabase_Impl.this.c != null) {
          for (int i = 0, size = SuperCleanDatabase_Impl.this.c.size(); i < size; i++) {
            ((android.arch.b.b.f.b_2) SuperCleanDatabase_Impl.this.c.get(i)).a(db);
          }
        }
      }

      @Override
      protected void e(android.arch.b.a.b_2 db) {
        // Must match the CREATE TABLE above: only is_checked and time are not null, and time is
        // primary key position 1.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsNotifications = new HashMap<String, android.arch.b.b.b.a_2.a_3>(6);
        _columnsNotifications.put("package_name", new android.arch.b.b.b.a_2.a_3("package_name", "TEXT", false, 0));
        _columnsNotifications.put("title", new android.arch.b.b.b.a_2.a_3("title", "TEXT", false, 0));
        _columnsNotifications.put("content", new android.arch.b.b.b.a_2.a_3("content", "TEXT", false, 0));
        _columnsNotifications.put("is_checked", new android.arch.b.b.b.a_2.a_3("is_checked", "INTEGER", true, 0));
        _columnsNotifications.put("time", new android.arch.b.b.b.a_2.a_3("time", "INTEGER", true, 1));
        _columnsNotifications.put("label", new android.arch.b.b.b.a_2.a_3("label", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysNotifications = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesNotifications = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoNotifications = new android.arch.b.b.b.a_2("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final android.arch.b.b.b.a_2 _existingNotifications = android.arch.b.b.b.a_2.a(db, "notifications");
        // Any difference from the table on disk throws IllegalStateException listing both the
        // expected and the found layout.
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(com.ixvoza.superclean.bean.NotificationItem).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
      }
    }, "ffc8373361b25c32c5148e895203f35f", "8ddc5172182ecdf9af098d1a94b2e344");
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openHelper)
        .a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  protected android.arch.b.b.d c() {
    return new android.arch.b.b.d(SuperCleanDatabase_Impl.this, "notifications");
  }

  @Override
  public NotificationDao notificationDao() {
    // Creates one NotificationDao_Impl lazily; volatile plus the lock keep concurrent callers from
    // getting different instances.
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
