/*
 * Stand-in for the OneSignal SDK (a push service, not rebuilt). It keeps the opened-handler that
 * the builder is given, so a test can deliver an opened notification; consent calls only record.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static NotificationOpenedHandler notificationOpenedHandler;
    private static boolean requiresConsent;
    private static boolean consentGiven;

    public static void setRequiresUserPrivacyConsent(boolean required) {
        requiresConsent = required;
    }

    public static boolean userProvidedPrivacyConsent() {
        return consentGiven;
    }

    public static void provideUserConsent(boolean consent) {
        consentGiven = consent;
    }

    public static void setLocationShared(boolean shared) {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            notificationOpenedHandler = openedHandler;
        }
    }
}
