/* Stand-in for the OneSignal SDK (a push service, not rebuilt): an opened notification; field names as the SDK has them. */
package com.onesignal;

public class OSNotificationOpenResult {
    /** The notification that was opened. */
    public OSNotification notification;
}
