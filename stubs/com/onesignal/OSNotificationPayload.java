/* Stand-in for the OneSignal SDK (a push service, not rebuilt): a notification's payload; field names as the SDK has them. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public JSONObject additionalData;
    public String smallIcon;
    public String largeIcon;
    public String bigPicture;
}
