// Stand-in for OneSignal's com.onesignal.OSSubscriptionState (SDK not served by the registry).
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    /**
     * The per-install id sent as push_id; null until OneSignal.init has run.
     */
    public String getUserId() {
        return userId;
    }
}
