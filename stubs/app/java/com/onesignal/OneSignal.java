// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal), not served by the registry: only what Login and Register call.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import java.util.UUID;

public class OneSignal {
    private static final String PREFS_NAME = "onesignal_stand_in";
    private static final String KEY_USER_ID = "user_id";
    private static Context appContext;
    private static String userId;

    /**
     * Called from the Application's onCreate. The user id is made on the first start after install
     * and kept in SharedPreferences, so later starts return the same id.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String storedId = preferences.getString(KEY_USER_ID, null);
        if (storedId == null) {
            storedId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_USER_ID, storedId).apply();
        }
        userId = storedId;
    }

    /**
     * Never null. Before init the device is not subscribed yet: the user id is null and
     * notifications count as disabled, as with the real SDK before registration.
     */
    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        boolean enabled = appContext != null && NotificationManagerCompat.from(appContext).areNotificationsEnabled();
        return new OSPermissionSubscriptionState(new OSPermissionState(enabled), new OSSubscriptionState(userId));
    }
}
