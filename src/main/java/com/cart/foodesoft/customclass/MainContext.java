package com.cart.foodesoft.customclass;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.onesignal.OneSignal;

/**
 * The manifest's application class. It keeps the application context in a static field for code
 * that has no Context of its own (background threads, fragments after detach), and starts the
 * Facebook SDK and the push service once per process.
 */
public class MainContext extends Application {

    /**
     * Set in onCreate, which runs before any activity, service or receiver is created, so it is
     * not null wherever app code runs.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // The Facebook SDK is not started by a content provider here, so it is started by hand.
        // It reads the app id from the manifest meta-data com.facebook.sdk.ApplicationId.
        FacebookSdk.sdkInitialize(this);

        OneSignal.init(this);
    }

    public static Context getAppContext() {
        return mContext;
    }
}
