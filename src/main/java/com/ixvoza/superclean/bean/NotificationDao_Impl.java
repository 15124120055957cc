package com.ixvoza.superclean.bean;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps NotificationItem to the notifications table. Intent and icon are not stored, so items
 * returned by getAll have both set to null.
 */
public class NotificationDao_Impl implements NotificationDao {
  private final android.arch.b.b.f database;

  private final android.arch.b.b.c_2 insertionAdapter;

  private final android.arch.b.b.c_2 upsertionAdapter;

  private final android.arch.b.b.b_2 deletionAdapter;

  public NotificationDao_Impl(android.arch.b.b.f database) {
    this.database = database;
    this.insertionAdapter = new android.arch.b.b.c_2<NotificationItem>(database) {
      @Override
      public String a() {
        // OR ABORT: inserting a time that is already present fails with a constraint error instead
        // of overwriting the row.
        return "INSERT OR ABORT INTO `notifications`(`package_name`,`title`,`content`,`is_checked`,`time`,`label`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, NotificationItem value) {
        // Indices 1 to 6 follow the column list in the SQL; null strings go through the
        // one-argument call.
        if (value.getPackageName() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getPackageName());
        }
        if (value.getTitle() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getContent());
        }
        final int _tmp;
        // Stored as 1 or 0 and read back with any nonzero value meaning checked.
        _tmp = value.isChecked() ? 1 : 0;
        stmt.a(4, _tmp);
        stmt.a(5, value.getTime());
        if (value.getLabel() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getLabel());
        }
      }
    };
    this.upsertionAdapter = new android.arch.b.b.c_2<NotificationItem>(database) {
      @Override
      public String a() {
        // OR REPLACE: an item whose time already exists replaces that whole row.
        return "INSERT OR REPLACE INTO `notifications`(`package_name`,`title`,`content`,`is_checked`,`time`,`label`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, NotificationItem value) {
        if (value.getPackageName() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getPackageName());
        }
        if (value.getTitle() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getContent());
        }
        final int _tmp;
        _tmp = value.isChecked() ? 1 : 0;
        stmt.a(4, _tmp);
        stmt.a(5, value.getTime());
        if (value.getLabel() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getLabel());
        }
      }
    };
    this.deletionAdapter = new android.arch.b.b.b_2<NotificationItem>(database) {
      @Override
      public String a() {
        // Rows match on time alone, so a stored row with the same time is deleted whatever its
        // other fields hold.
        return "DELETE FROM `notifications` WHERE `time` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, NotificationItem value) {
        stmt.a(1, value.getTime());
      }
    };
  }

  @Override
  public List<NotificationItem> getAll() {
    // Returns items newest first.
    final String _sql = "SELECT * from notifications order by time desc";
    final android.arch.b.b.i _statement = android.arch.b.b.i.a(_sql, 0);
    final Cursor _cursor = database.a(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of these
      // columns.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("is_checked");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationItem _item;
        _item = new NotificationItem();
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp != 0;
        _item.setChecked(_tmpChecked);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are released even when reading throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void insert(NotificationItem item) {
    // h() runs only when the adapter call returns normally; g() runs in every case, including
    // after a thrown error. upsertAll and deleteAll follow the same pattern.
    database.f();
    try {
      insertionAdapter.a(item);
      database.h();
    } finally {
      database.g();
    }
  }

  @Override
  public void upsertAll(NotificationItem[] items) {
    database.f();
    try {
      upsertionAdapter.a(items);
      database.h();
    } finally {
      database.g();
    }
  }

  @Override
  public void deleteAll(NotificationItem[] items) {
    database.f();
    try {
      deletionAdapter.a(items);
      database.h();
    } finally {
      database.g();
    }
  }
}
