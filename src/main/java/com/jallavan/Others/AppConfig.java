/*
 * Holds a push-notification key string and two distinct integer notification ids.
 */
package com.jallavan.Others;

public class AppConfig {
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
}
