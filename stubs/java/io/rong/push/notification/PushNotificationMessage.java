package io.rong.push.notification;

/**
 * Stand-in for RongCloud's PushNotificationMessage: one pushed notification.
 */
public class PushNotificationMessage {
}
