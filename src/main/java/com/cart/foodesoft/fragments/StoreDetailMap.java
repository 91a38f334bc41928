/*
 * Shows a MapView that centres on the store's cached position at zoom 16 once the map is ready,
 * and adds a marker with the restaurant name and address. onCreateView creates the map and asks
 * for it asynchronously. onResume, onPause, onStop and onDestroyView forward the fragment
 * lifecycle to the MapView, which needs these calls to work. The host hears mapView(true) on
 * resume and mapView(false) on stop, so it can tell whether the map page is showing. onMapReady
 * reads the geocode record from AddressGeocodeDB at the moment the map is ready.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.databases.AddressGeocodeDB;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.AddressGeocodeDataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full-screen map of the store cached in AddressGeocodeDB by StoreMenu, with one marker. The
 * host activity must implement PageViewedStatus.
 */
public class StoreDetailMap extends Fragment implements OnMapReadyCallback {

    private View mStoreDetailMapView;
    private MapView mStoreMap;
    /**
     * Taken from the activity in onCreateView. A host that does not implement PageViewedStatus
     * throws ClassCastException there.
     */
    private PageViewedStatus mPageViewedStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStoreDetailMapView = inflater.inflate(R.layout.store_detail_map, container, false);
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mStoreMap = mStoreDetailMapView.findViewById(R.id.map_view_store_detail);
        // The MapView must get onCreate with the saved state before getMapAsync or any other
        // lifecycle call.
        mStoreMap.onCreate(savedInstanceState);
        // onMapReady is called back later, on the main thread.
        mStoreMap.getMapAsync(this);
        return mStoreDetailMapView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mStoreMap.onResume();
        // Reported only after the map has resumed, and paired with the false call in onStop.
        mPageViewedStatus.mapView(true);
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment, the reverse of the order in onResume.
        mStoreMap.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mStoreMap.onStop();
        mPageViewedStatus.mapView(false);
    }

    @Override
    public void onDestroyView() {
        // The map is released along with the view that holds it, and the next onCreateView creates
        // a fresh MapView.
        mStoreMap.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without a cached store position the map stays at its default position.
        AddressGeocodeDataSet addressGeocodeDataSet = AddressGeocodeDB.getInstance
                (MainContext.getAppContext()).getGeocodeDetails();
        if (addressGeocodeDataSet != null && addressGeocodeDataSet.getLatitude() != null &&
                addressGeocodeDataSet.getLongitude() != null) {
            // Double.valueOf throws NumberFormatException on text that is not a number. For
            // example, "12.5" and "40.25" give LatLng(12.5, 40.25).
            LatLng storeLatLng = new LatLng(Double.valueOf(addressGeocodeDataSet.getLatitude()),
                    Double.valueOf(addressGeocodeDataSet.getLongitude()));
            // moveCamera jumps straight to the position with no animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 16.0f));
            googleMap.addMarker(new MarkerOptions().position(storeLatLng)
                    .title(addressGeocodeDataSet.getRestaurantName())
                    .snippet(addressGeocodeDataSet.getAddress()));
        }
    }
}
