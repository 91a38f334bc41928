// Stand-in for Google Places' com.google.android.libraries.places.api.model.LocationRestriction (SDK not served by the registry).
package com.google.android.libraries.places.api.model;

public interface LocationRestriction {
}
