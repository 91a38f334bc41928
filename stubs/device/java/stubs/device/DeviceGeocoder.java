// Stand-in for the device's geocoding service behind android.location.Geocoder: it asks the geocoding route
// (maps/api/geocode/json) of the server the app uses (the foodesoft.api setting), which knows the catalogue's places.
package stubs.device;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A point gets the nearest known place; a name gets the places it names, best first. The listener forms answer at once. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // There is no range check here. Geocoder throws IllegalArgumentException for a latitude
        // outside -90 to 90 or a longitude outside -180 to 180.
        return lookup("latlng=" + latitude + "," + longitude, maxResults);
    }

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        try {
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        // A null name fails here with the NullPointerException from URLEncoder, not the
        // IllegalArgumentException that Geocoder throws.
        return lookup("address=" + URLEncoder.encode(locationName, "UTF-8"), maxResults);
    }

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        try {
            listener.onGeocode(getFromLocationName(locationName, maxResults));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private static List<Address> lookup(String query, int maxResults) throws IOException {
        URL url = new URL(System.getProperty("foodesoft.api", "http://localhost:8080/") + "maps/api/geocode/json?" + query);
        try (InputStream in = url.openStream()) {
            JSONArray results = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
            List<Address> found = new ArrayList<>();
            for (int i = 0; i < results.length() && i < maxResults; i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                // Each Address gets only its first line and coordinates; locality, country and the
                // other fields stay unset.
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, result.getString("formatted_address"));
                address.setLatitude(location.getDouble("lat"));
                address.setLongitude(location.getDouble("lng"));
                found.add(address);
            }
            return found;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
