/*
 * Full-screen map dialog for choosing a point. onCreateView reads the starting coordinates and
 * starts loading the map in the background. onMapReady stores the map and moves the camera to
 * those coordinates. onClick reverse-geocodes the camera centre and passes the result on. The
 * MapView lives inside this fragment and is sent each lifecycle step by hand.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.interfaces.AddressMapData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Map dialog for picking an address. It opens on the DefaultNames.latitude / longitude
 * arguments. Confirm resolves the map centre with the Geocoder and hands address and coordinates
 * to the target fragment, which must implement AddressMapData.
 */
public class AddressMap extends DialogFragment implements View.OnClickListener, OnMapReadyCallback {

    private View mAddressMapView;
    private MapView mAddressMap;
    /**
     * Null until onMapReady runs, so a confirm tap made before the map has loaded does nothing.
     */
    private GoogleMap mGoogleMap;
    private Button mConfirm;
    private Geocoder geocoder;
    /**
     * Kept as strings straight from the arguments and parsed only in onMapReady. They stay null
     * when no arguments were given.
     */
    private String mLatitude, mLongitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is added, which is why
        // this comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mAddressMapView = inflater.inflate(R.layout.address_map, container, false);
        mConfirm = mAddressMapView.findViewById(R.id.btn_address_map_confirm);
        mConfirm.setOnClickListener(this);
        geocoder = new Geocoder(getActivity());
        if (getArguments() != null) {
            mLatitude = getArguments().getString(DefaultNames.latitude);
            mLongitude = getArguments().getString(DefaultNames.longitude);
        }
        // The MapView needs its host's lifecycle calls: onCreate here, onResume, onPause, onStop and onDestroy below.
        mAddressMap = mAddressMapView.findViewById(R.id.map_view_address_map);
        mAddressMap.onCreate(savedInstanceState);
        // The map loads in the background. onMapReady is called back later, and only after that
        // does confirm have a map to read.
        mAddressMap.getMapAsync(this);
        return mAddressMapView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before super gets it, so the fragment's
        // resources follow the chosen app language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection only exists from API 17. Language "ar" turns the whole activity's
        // decor view right-to-left, and any other value turns it left-to-right.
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
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current window attributes first means only width and height change, making
        // the dialog fill the screen.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAddressMap.onResume();
    }

    @Override
    public void onPause() {
        mAddressMap.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mAddressMap.onStop();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed together with the view that holds it. The fragment may come back
        // later with a new view, which runs onCreate on a new MapView.
        mAddressMap.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Missing or non-numeric coordinates leave the map at its default position.
        try {
            // For example, "24.7" and "46.6" put the camera on that point at zoom level 16.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)), 16));
        } catch (NullPointerException | NumberFormatException e) {
            Log.e("AddressMap: ", e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_address_map_confirm && mGoogleMap != null) {
            // The target is the point under the centre of the screen after the user has panned the
            // map.
            LatLng latLng = mGoogleMap.getCameraPosition().target;
            String address = getAddress(latLng);
            if (address != null) {
                ((AddressMapData) getTargetFragment()).addsMapData(address,
                        String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
                // The dialog closes only when an address was found. If not, it stays open so the
                // user can move the map and try again.
                dismiss();
            } else {
                AppFunctions.toastShort(getActivity(), R.string.please_select_your_address);
            }
        }
    }

    /**
     * First address line at the given point, as in CurrentLocationMap.getAddress. Null when the
     * Geocoder finds nothing or fails.
     */
    private String getAddress(LatLng latLng) {
        try {
            // This is a blocking lookup asking for at most one result, so the click handler waits
            // for it to finish.
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                return addressList.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            Log.e("getAddress: ", e.toString());
        }
        return null;
    }
}
