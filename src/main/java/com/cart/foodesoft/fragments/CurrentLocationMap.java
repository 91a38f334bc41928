/*
 * Lets the user pick a delivery location by panning a map, turns the map centre into a street
 * address, and then either stores it as the selected area or, for a logged-in user, sends it with
 * flat, landmark and mobile details to the server. onResume checks the network and GPS, then
 * loadRestaurantLocationMap and restaurantLocationMapInitializerAndConnect obtain the map and the
 * location permission. loadLocationManagement and getDeviceLocation follow, and
 * initialCameraPosition places the camera and installs the camera listeners. Each time the camera
 * stops, getAddress fills Latitude, Longitude and the address text, which the button handlers and
 * apiResponse later read. The "from" argument decides whether the camera starts at the device
 * location or at the stored area.
 */
package com.cart.foodesoft.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.RecentSearchedPlacesDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * View clicks for the three action buttons arrive in onClick, and the save request's answer
 * arrives in apiResponse. The map calls back into this class for taps on the my-location dot and
 * button.
 */
public class CurrentLocationMap extends Fragment implements View.OnClickListener, ApiAccessResponse, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,  OnMapReadyCallback, GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Root view inflated in onCreateView and returned to the fragment manager.
     */
    private View mCLMapView;
    /**
     * Assigned in the getMapAsync callback and used by every later camera call, so those calls
     * must run only after that callback.
     */
    private GoogleMap mGoogleMap;
    Activity activity;

    private Button mBtnCurrentLocation,mBtmAddMoreDetails,mBtnSaveAndProceed;
    LinearLayout mConfirmLocationAction, mConfirmLocationMoreDetailsAction;
    private MapView mRestaurantsLocationMap;

    //Handling the gps connection error
    static AlertDialog alert;

    /**
     * Cast from the host activity, so the host must implement PageViewedStatus, and ListContext
     * for mListContext, or onCreateView throws ClassCastException.
     */
    private PageViewedStatus mPageViewedStatus;

    //ClickListener of the restaurantList
    private ListContext mListContext;

    LinearLayout location_container;

    ProgressBar progressBar;

    /**
     * Null until the first getAddress result arrives, then they track the map centre at the last
     * camera stop.
     */
    private Double Latitude, Longitude;

    TextView current_location, delivery_location;
    private EditText current_flat, current_landmark, current_mobile;
    TextView current_address;
    /**
     * Mirror of the last address line written to current_address.
     */
    CharSequence Current_address;
    //Location
    private Geocoder geocoder;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    LocationListener mLocationListener;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult.
     */
    private int USER_LOCATION_PERMISSION_CODE = 41;
    /**
     * True only when the "from" argument equals "CurrentLocation". It makes initialCameraPosition
     * start at the device location instead of the stored area.
     */
    private Boolean mItsCurrentLocationAccess = false;
    /**
     * Holds the delayed second map load posted by CheckGpsConnection. onPause clears it so that
     * load cannot run after the fragment leaves the screen.
     */
    private final Handler mLoadHandler = new Handler();
    /**
     * Incremented for each address lookup so that an older lookup's late answer can be recognised
     * and dropped.
     */
    private int mAddressRequest;

    public CurrentLocationMap() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Getting the view of the current_location_map.xml
        mCLMapView = inflater .inflate(R.layout.current_location_map, container, false);

        //For Hiding the menu item of this MapView
        mPageViewedStatus = (PageViewedStatus) getActivity();

        //Getting the activity of this fragment
        activity = getActivity();

        //Map from current_location_map.xml
        mRestaurantsLocationMap = mCLMapView.findViewById(R.id.map_view_address);
        location_container = mCLMapView.findViewById(R.id.location_container);
        progressBar = mCLMapView.findViewById(R.id.progressBar);
        // MapView needs the fragment's lifecycle calls forwarded to it. This forwards creation,
        // restaurantLocationMapInitializerAndConnect forwards resume, and onPause and
        // onDestroyView forward the rest.
        mRestaurantsLocationMap.onCreate(savedInstanceState);

        //Current location access
        if(getArguments()!=null && getArguments().getString(DefaultNames.from)!=null) {
            String fromHome = getArguments().getString(DefaultNames.from);
            if(fromHome!=null && fromHome.equals("CurrentLocation")) {
                mItsCurrentLocationAccess = true;
            }  else {
                mItsCurrentLocationAccess = false;
            }
        } else {
            mItsCurrentLocationAccess = false;
        }

        //Listener for opening the restaurant list
        mListContext = ((ListContext) getActivity());

        // Created with the activity context and later called from a background thread in
        // getAddress.
        geocoder = new Geocoder(getActivity());

        current_address = mCLMapView.findViewById(R.id.tv_current_address_data);
        current_flat = mCLMapView.findViewById(R.id.et_house_or_flat_data);
        current_landmark = mCLMapView.findViewById( R.id.et_land_mark_data);
        current_mobile = mCLMapView.findViewById(R.id.et_mobile_data);
        current_location = mCLMapView.findViewById(R.id.current_location);
        delivery_location = mCLMapView.findViewById(R.id.delivery_location);
        mConfirmLocationAction = mCLMapView.findViewById(R.id.lay_confirm_your_location_action);
        // The screen starts with the confirm panel shown and the more-details panel hidden. The
        // add-more-details button swaps them.
        mConfirmLocationAction.setVisibility(LinearLayout.VISIBLE);
        mConfirmLocationMoreDetailsAction = mCLMapView.findViewById(R.id.lay_confirm_your_location_more_details_action);
        mConfirmLocationMoreDetailsAction.setVisibility(LinearLayout.GONE);
        mBtnCurrentLocation = mCLMapView.findViewById(R.id.btn_confirm_location);
        mBtnCurrentLocation.setOnClickListener(this);
        mBtmAddMoreDetails = mCLMapView.findViewById(R.id.btn_add_more_details);
        mBtmAddMoreDetails.setOnClickListener(this);
        mBtnSaveAndProceed = mCLMapView.findViewById(R.id.btn_save_and_proceed);
        mBtnSaveAndProceed.setOnClickListener(this);

        current_address.setOnClickListener(view -> {

        });

        //Returning view
        return mCLMapView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach( AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists from API 17. The Arabic language lays the window out right
        // to left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        // The flag tells the host activity to hide its search, cart and menu items while this page
        // is shown. onStop sets it back to false.
        super.onResume();
        //Hiding the menu of this page
        //Hide the search-cart-menu
        mPageViewedStatus.currentLocationMapView(true);
        //Network Checking
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // Runs on every resume, so returning from the location settings screen repeats the GPS
            // check.
            CheckGpsConnection();
        } else {
            // Without a network the GPS and map setup is skipped. The body is replaced by
            // NetworkAnalyser, which is kept on the back stack.
            if(getFragmentManager()!=null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                NetworkAnalyser mNetworkAnalyser = new NetworkAnalyser();
                transaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                transaction.addToBackStack("mNetworkAnalyser");
                transaction.commit();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.currentLocationMapView(false);
    }

    @Override
    public void onPause() {
        // Done first so the pending delayed map load cannot rebuild the client after it is
        // disconnected on the next line.
        mLoadHandler.removeCallbacksAndMessages(null);
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        mRestaurantsLocationMap.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mRestaurantsLocationMap.onDestroy();
        super.onDestroyView();
    }

    //Check the GPS connection
    private void CheckGpsConnection() {
        // Only the GPS provider is checked. Network-based location alone still shows the settings
        // dialog.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            createLocationServiceError(activity);
        } else {
            // The map is loaded at once and again three seconds later. The second run disconnects
            // the first client and builds a new one, then asks for the map and the last location
            // again.
            loadRestaurantLocationMap();
            mLoadHandler
                    .postDelayed(this::loadRestaurantLocationMap, 3000);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The address text in this class is written only by getAddress, after Latitude and
            // Longitude are set. So a non-empty address here comes with coordinates taken from the
            // same camera stop.
            case R.id.btn_confirm_location:

                if (!current_address.getText().toString().isEmpty()) {
                    if(getFragmentManager()!=null) {
                        AreaGeoCodeDataSet areaGeoCodeDataSet = new AreaGeoCodeDataSet();
                        areaGeoCodeDataSet.setmAddress(current_address.getText().toString());
                        areaGeoCodeDataSet.setmLatitude(String.valueOf(Latitude));
                        areaGeoCodeDataSet.setmLongitude(String.valueOf(Longitude));

                        // Updates the stored area when one is already selected, otherwise adds it,
                        // then records the place in the recent list.
                        if (AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected()) {
                            AreaGeoCodeDB.getInstance(MainContext.getAppContext()).updateUserAreaGeoCode(areaGeoCodeDataSet);
                        } else {
                            AreaGeoCodeDB.getInstance(MainContext.getAppContext()).addUserAreaGeoCode(areaGeoCodeDataSet);
                        }

                        toStoreTheRecentlySearchedPlace(areaGeoCodeDataSet);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        HomeMenu mHomeMenu = new HomeMenu();
                        Bundle bundle = new Bundle();
                        // HomeMenu receives "FromHome" under the key "FromHome", and the activity
                        // is told which fragment now holds the restaurant list.
                        bundle.putString("FromHome","FromHome");
                        mHomeMenu.setArguments(bundle);
                        transaction.replace(R.id.layout_home_restaurant_body, mHomeMenu, "homeMenu");
                        transaction.addToBackStack("homeMenu");
                        transaction.commit();
                        mListContext.contextOfRestaurantList(mHomeMenu);
                    }
                } else {
                    AppFunctions.toastLong(getActivity(), R.string.please_select_your_address);
                }
                break;

            case R.id.btn_add_more_details: {
                // Only logged-in users can open the more-details form. Others get a toast and the
                // Login page in the body, kept on the back stack.
                if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                    mConfirmLocationAction.setVisibility(LinearLayout.GONE);
                    mConfirmLocationMoreDetailsAction.setVisibility(LinearLayout.VISIBLE);
                } else {
                    //Intent to the 'login' page
                    if(getFragmentManager()!=null) {
                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_login_to_proceed_further));

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Login m_Login = new Login();
                        transaction.replace(R.id.layout_home_restaurant_body, m_Login, "m_login");
                        transaction.addToBackStack("m_login");
                        transaction.commit();
                    }
                }
                break;
            }

            case R.id.btn_save_and_proceed: {

                // All four fields must be non-empty before a request is built. Otherwise every
                // field is checked separately below, so each empty one shows its own error at the
                // same time.
                if(!current_address.getText().toString().isEmpty()
                        && !current_flat.getText().toString().isEmpty()
                        && !current_landmark.getText().toString().isEmpty()
                        && !current_mobile.getText().toString().isEmpty()){

                    HashMap<String, String> map = new HashMap<>();

                    // First and last name come from the stored user details rather than from the
                    // form.
                    String firstName = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getFirstName();
                    String lastName = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getLastName();

                    map.put(DefaultNames.firstName,firstName);
                    map.put(DefaultNames.lastName,lastName);
                    map.put(DefaultNames.address_1,current_address.getText().toString());
                    map.put(DefaultNames.address_2,current_landmark.getText().toString());
                    map.put(DefaultNames.house_number,current_flat.getText().toString());
                    map.put(DefaultNames.telephone,current_mobile.getText().toString());
                    map.put(DefaultNames.latitude,String.valueOf(Latitude));
                    map.put(DefaultNames.longitude,String.valueOf(Longitude));
                    map.put(DefaultNames.language_id,LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                    if(AppFunctions.networkAvailabilityCheck(getActivity())){
                        String[] urls = {ApiClass.API_MAIN_URL+ ApiClass.API_USER_ADDRESS_ADD};
                        // The request name Store_SaveAndProceed is what apiResponse matches to
                        // recognise this answer. The progress bar stays visible until apiResponse
                        // hides it.
                        new ApiAccess().connect(getActivity(),this, DefaultNames.Store_SaveAndProceed,DefaultNames.METHOD_POST,urls,AppFunctions.getPostData(map));
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        NetworkAnalyser mNetworkAnalyser = new NetworkAnalyser();
                        transaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                        transaction.addToBackStack("mNetworkAnalyser");
                        transaction.commit();
                    }

                } else {

                    // An error is set on each empty field and cleared on each filled one, so a
                    // field fixed since the last attempt loses its old error.
                    if(current_address.getText().toString().isEmpty()){
                        current_address.setError(getResources().getString(R.string.please_enter_your_adds));
                    } else {
                        current_address.setError(null);
                    }
                    if(current_flat.getText().toString().isEmpty()){
                        current_flat.setError(getResources().getString(R.string.please_enter_your_house_or_flat));
                    } else {
                        current_flat.setError(null);
                    }
                    if(current_landmark.getText().toString().isEmpty()){
                        current_landmark.setError(getResources().getString(R.string.please_enter_your_landmark));
                    } else {
                        current_landmark.setError(null);
                    }
                    if(current_mobile.getText().toString().isEmpty()){
                        current_mobile.setError(getResources().getString(R.string.please_enter_your_mobile_number));
                    } else {
                        current_mobile.setError(null);
                    }

                }

                break;
            }
        }
    }

    /**
     * Keeps at most five recent places with no duplicates, as decided by isSearchedPlaceExists. A
     * place already in the list changes nothing.
     */
    private void toStoreTheRecentlySearchedPlace(AreaGeoCodeDataSet areaGeoCodeDataSet) {
        if(!RecentSearchedPlacesDB.getInstance(getActivity()).isSearchedPlaceExists(areaGeoCodeDataSet)) {
            // Below five entries the new place is simply appended.
            if(RecentSearchedPlacesDB.getInstance(getActivity()).getSizeOfList()<5) {
                RecentSearchedPlacesDB.getInstance(getActivity()).addRecentPlace(areaGeoCodeDataSet);
            } else {
                // At five or more entries the table is rebuilt without its first entry and the new
                // place is added last. Example: stored A,B,C,D,E and new F gives delete all, add
                // B,C,D,E, then F.
                ArrayList<AreaGeoCodeDataSet> areaGeoCodeDataSetArrayList = RecentSearchedPlacesDB.getInstance(getActivity()).getRecentSearchedPlaces();
                // i runs from 1 to size. Indices 1 to size-1 copy the old entries, skipping index
                // 0, and i equal to size adds the new place.
                for (int i = 1; i <= areaGeoCodeDataSetArrayList.size(); i++) {
                    if (i == areaGeoCodeDataSetArrayList.size()) {
                        AreaGeoCodeDataSet mAreaGeoCodeDataSet = new AreaGeoCodeDataSet();
                        mAreaGeoCodeDataSet.setmAddress(areaGeoCodeDataSet.getmAddress());
                        mAreaGeoCodeDataSet.setmLatitude(areaGeoCodeDataSet.getmLatitude());
                        mAreaGeoCodeDataSet.setmLongitude(areaGeoCodeDataSet.getmLongitude());
                        RecentSearchedPlacesDB.getInstance(getActivity()).addRecentPlace(mAreaGeoCodeDataSet);
                    } else {
                        if (i == 1) {
                            // The table is emptied once, on the first pass, after the old list has
                            // been read into memory.
                            RecentSearchedPlacesDB.getInstance(getActivity()).deleteRecentSearchedPlacesDB();
                        }
                        AreaGeoCodeDataSet mAreaGeoCodeDataSet = new AreaGeoCodeDataSet();
                        mAreaGeoCodeDataSet.setmAddress(areaGeoCodeDataSetArrayList.get(i).getmAddress());
                        mAreaGeoCodeDataSet.setmLatitude(areaGeoCodeDataSetArrayList.get(i).getmLatitude());
                        mAreaGeoCodeDataSet.setmLongitude(areaGeoCodeDataSetArrayList.get(i).getmLongitude());
                        RecentSearchedPlacesDB.getInstance(getActivity()).addRecentPlace(mAreaGeoCodeDataSet);
                    }
                }
            }
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // Hidden for every answer, including ones for other request names.
        progressBar.setVisibility(View.GONE);

        //Checking the response is empty or not
        if ((requestName.equals(DefaultNames.Store_SaveAndProceed))) {
            // Success needs four checks in turn: at least one body, a parsed response, a response
            // marked not empty, and isSuccess. A server failure shows the server's own message,
            // and every other failure shows the generic retry toast.
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                //Checking the response custom object
                if (responseDataSet != null) {
                    //Checks the response is empty or not
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        // On success the same local save and HomeMenu navigation as the confirm
                        // button run, using the address and coordinates still on screen.
                        if (responseDataSet.getIsSuccess()) {
                            if(getFragmentManager()!=null) {
                                AreaGeoCodeDataSet areaGeoCodeDataSet = new AreaGeoCodeDataSet();
                                areaGeoCodeDataSet.setmAddress(current_address.getText().toString());
                                areaGeoCodeDataSet.setmLatitude(String.valueOf(Latitude));
                                areaGeoCodeDataSet.setmLongitude(String.valueOf(Longitude));

                                if (AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected()) {
                                    AreaGeoCodeDB.getInstance(MainContext.getAppContext()).updateUserAreaGeoCode(areaGeoCodeDataSet);
                                } else {
                                    AreaGeoCodeDB.getInstance(MainContext.getAppContext()).addUserAreaGeoCode(areaGeoCodeDataSet);
                                }

                                toStoreTheRecentlySearchedPlace(areaGeoCodeDataSet);

                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                HomeMenu mHomeMenu = new HomeMenu();
                                Bundle bundle = new Bundle();
                                bundle.putString("FromHome","FromHome");
                                mHomeMenu.setArguments(bundle);
                                transaction.replace(R.id.layout_home_restaurant_body, mHomeMenu, "homeMenu");
                                transaction.addToBackStack("homeMenu");
                                transaction.commit();
                                mListContext.contextOfRestaurantList(mHomeMenu);
                            }

                        } else {
                            //Showing the message from the server
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        //Showing the alert of failed process
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    //Showing the alert of failed process
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                //Showing the alert of failed process
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            //Showing the alert of failed process
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    //Handle location service error
    public void createLocationServiceError(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog cannot be dismissed by tapping outside or pressing back, so one of its two
        // buttons must be chosen.
        builder.setMessage(getResources().getString(R.string.gps_enable_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.setting), (dialog, id) -> {
                    // Opens the system location settings. Coming back resumes the fragment, and
                    // onResume then runs the GPS check again.
                    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(callGPSSettingIntent);
                    dialog.dismiss();
                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, id) -> dialog.dismiss());
        // Kept in a static field, so it is shared by all instances of this fragment.
        alert = builder.create();
        alert.show();
    }

    //Loads the map and connect to the gps --- This will load the device location
    private void loadRestaurantLocationMap() {

        // Rebuilt on every load and used by getDeviceLocation to read the last known location.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        // The earlier client is disconnected before being replaced, because this method runs twice
        // on each GPS-enabled resume.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        //Location Request is for location update
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000)
                .setFastestInterval(5000);

        mLocationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }

            @Override
            public void onLocationChanged(Location location) {
                if (mGoogleApiClient != null) {
                    if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
                        mGoogleApiClient.disconnect();
                        mGoogleApiClient.connect();
                    } else if (!mGoogleApiClient.isConnected()) {
                        mGoogleApiClient.connect();
                    }
                }
            }
        };

        restaurantLocationMapInitializerAndConnect();
    }

    private void restaurantLocationMapInitializerAndConnect() {

        // MapView is resumed here, not in the fragment's onResume, so the map becomes active only
        // after the network and GPS checks pass.
        mRestaurantsLocationMap.onResume();
        // An initializer failure is only logged, and map loading carries on.
        try {
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRestaurantsLocationMap.getMapAsync(googleMap -> {
            mGoogleMap = googleMap;
            // Either fine or coarse location permission is enough to turn on the my-location
            // layer. When both are missing, askPermission asks for fine location and the rest of
            // the setup waits for onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                askPermission();
            } else {
                googleMap.setMyLocationEnabled(true);
                CurrentLocationMap.this.loadLocationManagement();
            }
        });
        // Connects the client just built unless it is already connected. The map callback above
        // may run before or after this line.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }

    //loadLocationManagement requires gps and map to be enable
    private void loadLocationManagement() {
        // Registers this fragment for taps on the blue location dot and on the my-location button.
        mGoogleMap.setOnMyLocationClickListener(this);
        mGoogleMap.setOnMyLocationButtonClickListener(this);

        getDeviceLocation();
    }

    /**
     * Moving the camera to a initial position
     * @param location represents the device location
     */
    private void initialCameraPosition(Location location) {
        if(mItsCurrentLocationAccess){
            if (location != null) {
                // In current-location mode the camera moves to the device position at zoom 16. A
                // null location leaves the camera where it is.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
            }
        } else {
            // In stored-area mode the camera goes to the saved coordinates, parsed from strings.
            // Missing coordinates leave the camera unmoved, but the zoom below still runs.
            AreaGeoCodeDataSet areaGeoCodeDataSet = AreaGeoCodeDB.getInstance(getActivity()).getUserAreaGeoCode();
            if(areaGeoCodeDataSet.getmLatitude() != null && areaGeoCodeDataSet.getmLongitude() != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(areaGeoCodeDataSet.getmLatitude()), Double.valueOf(areaGeoCodeDataSet.getmLongitude())), 16));
            }
        }
        // Zoom 16 is applied unless current-location mode had no location to move to.
        if (!mItsCurrentLocationAccess || location != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        }
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Shows the built-in button that recentres on the device. Its clicks go to
        // onMyLocationButtonClick.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.setOnMarkerClickListener(marker -> {
            // Returning false keeps the map's default marker behaviour of showing the info window
            // and centring on the marker.
            return false;
        });

        // The spinner is shown on every camera move. It is hidden in getAddress once an
        // address is found or the lookup fails, or when a save response arrives.
        mGoogleMap.setOnCameraMoveStartedListener(reason -> {
            progressBar.setVisibility(View.VISIBLE);
            // Removes any markers or shapes from the map when a move starts.
            if(mGoogleMap !=null)  mGoogleMap.clear();
        });

        //Resolves the address at the map centre once the camera stops
        mGoogleMap.setOnCameraIdleListener(() -> {
            // The target is the map centre, so the address follows whatever point is under the
            // middle of the screen.
            getAddress(mGoogleMap.getCameraPosition().target);
        });

        mGoogleMap.setOnMapClickListener(latLng -> {
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMapClickListener(latLng -> {
        });

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Called each time the camera stops. The lookup runs on a background thread and its result is
     * applied on the UI thread. Latitude and Longitude are overwritten before the address list is
     * checked, so they follow the map centre even when no address is found. In that case
     * the address text keeps its previous value and the progress bar stays visible. Geocoder
     * failures are logged, hide the progress bar and show a message. An answer overtaken by a
     * later camera stop's lookup is dropped.
     */
    private void getAddress(LatLng latLng) {
        // The idle listener runs on the main thread, so the counter is incremented and compared
        // there without races. Example: stops one and two issue requests 1 and 2. If lookup 1
        // returns after 2 was issued, mAddressRequest is 2 and lookup 1 is ignored.
        final int request = ++mAddressRequest;
        // Geocoder.getFromLocation blocks while it resolves the address, so it runs off the main
        // thread.
        new Thread(() -> {
            List<Address> lookup = null;
            try {
                // Asks for at most one address for the centre point.
                lookup = geocoder.getFromLocation(latLng.latitude,latLng.longitude, 1);
            } catch (Exception e) {
                Log.e("getAddress: ",e.toString());
                e.printStackTrace();
            }
            // Copied into a final local so the UI-thread lambda can capture the lookup result.
            final List<Address> addressList = lookup;
            // Views can only be changed on the main thread, so the result is posted there.
            activity.runOnUiThread(() -> {
                if (request != mAddressRequest) return;
                try{
                    // A null list here means the lookup threw. An empty list, meaning no address
                    // was found, is handled further down.
                    if (addressList == null) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                        return;
                    }
                    Latitude = latLng.latitude;
                    Longitude = latLng.longitude;
                    if(addressList.size()>0) {
                        Address address = addressList.get(0);
                        String addressLine = address.getAddressLine(0);
                        current_address.setText(addressLine);
                        Current_address = addressLine;
                        progressBar.setVisibility(View.GONE);
                        Log.e("MAP mLatitude",Latitude+"");
                        Log.e("MAP mLongitude",Longitude+"");
                        Log.e("MAP Current_address",addressLine);
                    }
                } catch (Exception e) {
                    Log.e("getAddress: ",e.toString());
                    e.printStackTrace();
                }
            });
        }).start();
    }

    private void fontSetup(){
    }

    private void fontSetup(Object current_location, int montserratRegular, int mobile) {
    }

    private void getDeviceLocation() {

        try {
            // The last known location may be null, for example when no fix has been recorded yet.
            // initialCameraPosition handles that case.
            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    // When the task fails, initialCameraPosition does not run, so the camera
                    // listeners that trigger address lookups are not installed on this load.
                    if(task.isSuccessful()) {
                        initialCameraPosition(task.getResult());
                    }
                }
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void askPermission() {

        //Checking Permission Status
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            //If permission is denied - To show that we need permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.app_name) //Setting title of the alert
                        .setMessage(R.string.please_allow_the_device_location_access) //Setting the message
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, USER_LOCATION_PERMISSION_CODE))
                        .create()
                        .show();
            } else {
                //Calling the permission request
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, USER_LOCATION_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant reruns the whole map loading path. A refusal shows a message instead of asking again at once.
        if (requestCode == USER_LOCATION_PERMISSION_CODE) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CurrentLocationMap.this.loadRestaurantLocationMap();
            } else {
                AppFunctions.toastShort(getActivity(), R.string.please_allow_the_device_location_access);
            }

        }
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // Tapping the blue dot reruns the camera setup. In stored-area mode this moves the camera
        // back to the stored area, not to the tapped location.
        initialCameraPosition(location);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default action of moving the camera to the device
        // location. The move then triggers a new address lookup once the camera stops.
        return false;
    }
}
