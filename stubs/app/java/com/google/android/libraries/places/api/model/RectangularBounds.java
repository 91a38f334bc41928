// Stand-in for Google Places' com.google.android.libraries.places.api.model.RectangularBounds (SDK not served by the registry).
package com.google.android.libraries.places.api.model;

public final class RectangularBounds implements LocationBias, LocationRestriction {
    private RectangularBounds() {
    }
}
