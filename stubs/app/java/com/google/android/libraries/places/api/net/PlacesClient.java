// Stand-in for Google Places' com.google.android.libraries.places.api.net.PlacesClient (SDK not served by the registry).
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
