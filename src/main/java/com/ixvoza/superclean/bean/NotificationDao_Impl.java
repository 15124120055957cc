/*
 * Room-backed implementation of NotificationDao over the notifications table, whose primary key is
 * the time column. The constructor builds three statement adapters: a plain insert that aborts on
 * a clashing key, an insert that replaces the row with the same time, and a delete matched on time
 * alone. Each write runs inside its own database transaction, and getAll maps every row back into
 * a NotificationItem, newest first.
 */
package com.ixvoza.superclean.bean;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase database;

  /**
   * Uses INSERT OR ABORT, so a second item with an existing time fails with a constraint error
   * instead of overwriting the row.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Same columns and binding as insertionAdapter; only the conflict rule differs, replacing the
   * row that has the same time.
   */
  private final EntityInsertionAdapter upsertionAdapter;

  /**
   * Matches on time only, so the stored row with that time is removed whatever its other fields
   * hold.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  public NotificationDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<NotificationItem>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `notifications`(`package_name`,`title`,`content`,`is_checked`,`time`,`label`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Placeholders 1 to 6 follow the column list in createQuery, so reordering either side
        // mixes up columns. Null text fields bind SQL NULL rather than an empty string.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        final int _tmp;
        // Stored as 1 or 0; getAll turns any nonzero value back into true.
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Bound directly: the value is a primitive and the column is NOT NULL.
        stmt.bindLong(5, value.getTime());
        if (value.getLabel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabel());
        }
      }
    };
    this.upsertionAdapter = new EntityInsertionAdapter<NotificationItem>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifications`(`package_name`,`title`,`content`,`is_checked`,`time`,`label`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        final int _tmp;
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getTime());
        if (value.getLabel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabel());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NotificationItem>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        stmt.bindLong(1, value.getTime());
      }
    };
  }

  @Override
  public List<NotificationItem> getAll() {
    // Zero bind arguments are requested because the query has no placeholders.
    final String _sql = "SELECT * from notifications order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Indexes are resolved once by name before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("is_checked");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationItem _item;
        // Built with the package-private no-arg constructor and filled with setters. intent and
        // icon are not stored, so they stay null on loaded items.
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
      // Both run even if mapping throws, closing the cursor and returning the query object to its
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(NotificationItem item) {
    // setTransactionSuccessful() runs only when the adapter call returns normally;
    // endTransaction() runs in every case, including after a thrown error. upsertAll and
    // deleteAll follow the same pattern.
    database.beginTransaction();
    try {
      insertionAdapter.insert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsertAll(NotificationItem[] items) {
    database.beginTransaction();
    try {
      // If one write in the batch throws, the transaction is never marked successful, so none of
      // the batch is kept.
      upsertionAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll(NotificationItem[] items) {
    database.beginTransaction();
    try {
      // Deletes each given item by its time inside the one transaction.
      deletionAdapter.handleMultiple(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
