/* Stand-in for the OneSignal SDK (a push service, not rebuilt): a notification's payload; field names as the app reads them. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /** Title. */
    public String d;
    /** Additional data. */
    public JSONObject f;
    /** Group key. */
    public String g;
    /** Thumbnail (large icon) URL. */
    public String h;
    /** Big picture URL. */
    public String i;
}
