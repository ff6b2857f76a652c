// Stand-in for the OneSignal push SDK (4.x API), not the real library: every call does nothing
// and nothing goes over the network.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setExternalUserId(String externalId) {
    }

    public static void promptForPushNotifications() {
    }
}
