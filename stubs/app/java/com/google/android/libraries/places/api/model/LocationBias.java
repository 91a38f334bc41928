// Stand-in for Google Places' com.google.android.libraries.places.api.model.LocationBias (SDK not served by the registry).
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
