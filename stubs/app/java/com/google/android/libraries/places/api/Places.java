// Stand-in for Google Places' com.google.android.libraries.places.api.Places (SDK not served by the registry).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {
    }

    /**
     * The stand-in searches with the device geocoder, so the API key is not used.
     */
    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
        };
    }
}
