package com.ixvoza.superclean.service;

import android.service.notification.NotificationListenerService;

/**
 * Keeps the notifications of other apps for the notification manager.
 */
public class NotificationCollectorService extends NotificationListenerService {
}
