// Stand-in for Google Places' com.google.android.libraries.places.widget.AutocompleteActivity (SDK not served by the registry): the user types a place, the device geocoder finds it.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Finishes with RESULT_OK and the first geocoder match, RESULT_ERROR with a Status when there is
 * none or the geocoder fails, and RESULT_CANCELED on back (Activity default).
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    private EditText mQuery;
    private Geocoder mGeocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Searches go to the device geocoder, not the Places service, so the API key given to
        // Places.initialize plays no part.
        mGeocoder = new Geocoder(this);
        mQuery = new EditText(this);
        mQuery.setSingleLine(true);
        mQuery.setText(getIntent().getStringExtra(Autocomplete.EXTRA_INITIAL_QUERY));
        Button search = new Button(this);
        search.setText(android.R.string.search_go);
        search.setOnClickListener(v -> search(mQuery.getText().toString().trim()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mQuery);
        layout.addView(search);
        setContentView(layout);
    }

    /**
     * The SDK's activity lists predictions as the user types; this one looks up a single geocoder
     * match, and only when the button is pressed. An empty query does nothing.
     */
    private void search(String query) {
        if (query.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the geocoder answers through a listener (the blocking call is deprecated).
            mGeocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> found(query, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> failed("Geocoder unavailable: " + errorMessage));
                }
            });
            return;
        }
        try {
            found(query, mGeocoder.getFromLocationName(query, 1));
        } catch (IOException e) {
            failed("Geocoder unavailable: " + e.getMessage());
        }
    }

    private void found(String query, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
            Address found = addresses.get(0);
            String address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : query;
            setResult(RESULT_OK, new Intent()
                    .putExtra(Autocomplete.EXTRA_ADDRESS, address)
                    .putExtra(Autocomplete.EXTRA_LAT_LNG, new LatLng(found.getLatitude(), found.getLongitude())));
            finish();
            return;
        }
        failed("No place found for \"" + query + "\"");
    }

    private void failed(String error) {
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, error)));
        finish();
    }
}
