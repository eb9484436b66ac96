package com.photoapp.doubleexplosure.gcm_notification;

/**
 * Notification helper that Share_activity creates; it has no behaviour that any screen calls.
 */
public class NotificationHelper {
}
