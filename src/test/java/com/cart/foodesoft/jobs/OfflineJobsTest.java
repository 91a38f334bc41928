/*
 * Checks the offline page of the home activity. The connectivity service is made to report no
 * active network, the activity is sent to the background and brought back twice through its
 * controller, and the NetworkAnalyser page must then cover the body with the app bar hidden. A
 * retry while still offline shows the analyser message and keeps the offline page; a retry after
 * the network returns brings back the onboarding page.
 */
package com.cart.foodesoft.jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.fragments.Ad_Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 the offline page. */
public class OfflineJobsTest extends AppRun {

    /**
     * Online installs a connected Wi-Fi NetworkInfo as the active network; offline sets it to
     * null, which is what ConnectivityManager reports when nothing is connected.
     */
    private static void network(boolean up) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Back in the app with no network (twice, so two offline entries), the offline page covers the page; retry brings
     * the page back once online.
     */
    @Test
    public void offlinePageCoversThePageUntilTheNetworkIsBack() {
        // AppRun.start(), keeping the launcher's controller to leave and come back to the app.
        ActivityController<AppHome> launched = Robolectric.buildActivity(AppHome.class).setup();
        AppHome home = launched.get();
        page(home, Ad_Banner.class);
        network(false);
        // Each pause-stop-restart-start-resume chain is one return to the app, run after the
        // network has been cut.
        launched.pause().stop().restart().start().resume();
        launched.pause().stop().restart().start().resume();
        NetworkAnalyser offline = page(home, NetworkAnalyser.class);
        // The offline page hides the app bar toolbar along with covering the body.
        assertEquals(View.GONE, home.findViewById(R.id.toolbar_restaurant_app_bar).getVisibility());

        View retry = offline.getView().findViewById(R.id.btn_network_analyser_retry);
        // Still offline here: the retry must show the analyser message and leave NetworkAnalyser
        // as the body.
        retry.performClick();
        idle();
        assertEquals(home.getString(R.string.network_analyser_message), ShadowToast.getTextOfLatestToast());
        assertTrue(body(home) instanceof NetworkAnalyser);

        network(true);
        // The same retry button, found before the network came back, is tapped again and must now
        // return to Ad_Banner.
        retry.performClick();
        assertTrue(page(home, Ad_Banner.class) != null);
    }
}
