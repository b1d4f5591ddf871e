/* Stand-in for the OneSignal SDK (a push service, not rebuilt): a notification; field names as the SDK has them. */
package com.onesignal;

public class OSNotification {
    /** The payload. */
    public OSNotificationPayload payload;
}
