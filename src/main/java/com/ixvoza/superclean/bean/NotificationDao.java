/*
 * Declares reading, inserting, replacing and deleting stored NotificationItem rows.
 */
package com.ixvoza.superclean.bean;

import java.util.List;

public interface NotificationDao {
    List<NotificationItem> getAll();

    void insert(NotificationItem item);

    void upsertAll(NotificationItem... items);

    void deleteAll(NotificationItem... items);
}
