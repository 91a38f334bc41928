// Stand-in for OneSignal's com.onesignal.OSPermissionState (SDK not served by the registry).
package com.onesignal;

public class OSPermissionState {
    private final boolean enabled;

    OSPermissionState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
