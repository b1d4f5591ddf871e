/* Stand-in for the OneSignal SDK (a push service, not rebuilt): a notification; field names as the app reads them. */
package com.onesignal;

public class OSNotification {
    /** The payload. */
    public OSNotificationPayload a;
}
