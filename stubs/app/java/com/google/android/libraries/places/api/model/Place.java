// Stand-in for Google Places' com.google.android.libraries.places.api.model.Place (SDK not served by the registry).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final String address;
    private final LatLng latLng;

    public Place(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Only these four fields exist here; the SDK's Place.Field has many more.
     */
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }
}
