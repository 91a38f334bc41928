/*
 * Shows live tracking for one order: it loads the order's delivery details, fills the driver and
 * address views, and, unless the delivery status is "5", shows a map and polls the driver's
 * position once a minute. Every server reply arrives in apiResponse, which dispatches on the
 * request name. The first delivery-info reply starts the polling loop. Each driver-location reply
 * triggers a silent status refresh and moves a rotated driver marker. The first position also
 * places pickup and drop markers and starts a route download whose polyline is drawn through two
 * chained AsyncTasks. The map, the progress dialog, the latest delivery data and the movement list
 * are fields shared across these callbacks.
 */
package com.cart.foodesoft.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.DirectionsJSONParser;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.customclass.ScrollMaps;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.TrackDeliveryDataSet;
import com.cart.foodesoft.utils.TrackOrderDataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the call and WhatsApp rows, as the ApiAccess callback target, and
 * as an OnMapReadyCallback. The map used for drawing is obtained through the lambda passed to
 * getMapAsync in onCreateView.
 */
public class TrackOrder extends Fragment implements View.OnClickListener, ApiAccessResponse, OnMapReadyCallback {
    /**
     * Read from the fragment arguments and appended to both the delivery-info URL and the
     * track-delivery URL. With no arguments it stays null, and string concatenation then appends
     * the text "null".
     */
    private String Order_Id;
    Activity activity;
    /**
     * Set to true once the system reports that a rationale should be shown for CALL_PHONE. A later
     * request made without a rationale then also opens the app's settings page.
     */
    Boolean mIsCallPermissionDenied = false;
    PageViewedStatus mPageViewedStatus;
    /**
     * Cannot be dismissed by the user, because onCreateView makes it non-cancelable. It is shown
     * only on the first delivery-info call, and every ending path of the first reply, the driver
     * reply and the route drawing closes it in code.
     */
    private ProgressDialog mProgressDialog;
    private LinearLayout mCall, mWhatsApp;
    private View mTrackOrderView;
    /**
     * Holds the latest delivery-info result and is replaced by each successful status reply. The
     * phone numbers and the "lat,lng" geo strings used for calling and map drawing all come from
     * it.
     */
    private TrackOrderDataSet mTrackOrderDataSet;
    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 18281;
    CircleImageView imageview;
    TextView tv_delivery_status_value,tv_customer_name,tv_phone,tv_from_address,tv_to_address;
    ScrollView mscrollView;
    /**
     * Together with runnable, forms the one-minute polling loop. onStop and each new
     * scheduleDriverLocation call remove the pending runnable.
     */
    private Handler handler;
    private Runnable runnable;
    private GoogleMap mMap;
    /**
     * Holds the driver's newest position, which the driver marker is moved to after each location
     * reply.
     */
    private LatLng mMapCenter;
    private Location mDriverLocation;
    /**
     * Initial bearing in degrees, kept in the range 0 to 360. It keeps its last value whenever a
     * reply does not add a new position to the movement list.
     */
    private double mBearing;
    /**
     * Running total in kilometres of the great-circle distance between successive stored driver
     * positions.
     */
    private double mDistanceTraveled;
    private String mPickUpGeoLatitude;
    private String mPickUpGeoLongitude;
    private String mDropGeoLatitude;
    private String mDropGeoLongitude;
    /**
     * The driver marker. It is created on the first position and afterwards only moved and
     * rotated.
     */
    private Marker mMarker;
    private TrackDeliveryDataSet mDriverDeliveryDataSet;
    private double mDriverLatitude;
    private double mDriverLongitude;
    private Handler mAutoUpdateLocationHandler;
    /**
     * History of the driver's positions. It is created on the first position, and an empty list is
     * what selects the one-time map setup.
     */
    private ArrayList<Location> mMovementLocationList;
    FrameLayout fragment_map;
    private static String TAG = "TrackOrder";
    /**
     * Lets the driver-unavailable toast appear at most once per fragment instance, however many
     * polls return an empty location.
     */
    private boolean mShowDriverUnavailableToast = true;
    /**
     * Raw "lat,lng" strings copied from the first delivery-info reply.
     */
    private String Pickup_geo, Delivery_geo;
    ImageView btn_current_location,btn_expand, btn_collapse;
    private int USER_LOCATION_PERMISSION_CODE=41;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Inflates the layout, binds the views and buttons, builds the modal progress dialog, and
     * requests the map. No network call starts here; loading begins in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mTrackOrderView = inflater.inflate(R.layout.track_order, container, false);
        activity = getActivity();
        // Arguments are optional, so Order_Id is read only when a bundle was supplied.
        if (getArguments() != null) {
            Order_Id = getArguments().getString(DefaultNames.order_id);
        }
        // The host activity must implement PageViewedStatus, or this cast throws
        // ClassCastException. onResume and onStop report visibility through it.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mCall = mTrackOrderView.findViewById(R.id.call);
        mCall.setOnClickListener(this);
        mWhatsApp = mTrackOrderView.findViewById(R.id.whatsapp);
        mWhatsApp.setOnClickListener(this);
        tv_delivery_status_value=mTrackOrderView.findViewById(R.id.tv_delivery_status_value);
        tv_customer_name=mTrackOrderView.findViewById(R.id.tv_customer_name);
        tv_phone=mTrackOrderView.findViewById(R.id.tv_phone);
        tv_from_address=mTrackOrderView.findViewById(R.id.tv_from_address);
        tv_to_address=mTrackOrderView.findViewById(R.id.tv_to_address);
        imageview=mTrackOrderView.findViewById(R.id.imageview);
        fragment_map=mTrackOrderView.findViewById(R.id.fragment_map);
        btn_expand=mTrackOrderView.findViewById(R.id.btn_expand);
        btn_collapse=mTrackOrderView.findViewById(R.id.btn_collapse);
        btn_current_location=mTrackOrderView.findViewById(R.id.button_current_location);
        ((ScrollMaps)getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(mMap -> {
            // The lambda parameter shadows the field, so the field must be assigned explicitly
            // through this. The driver-location handling reads the field without a null check.
            this.mMap = mMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // The map sits inside a scroll view. The ScrollMaps listener tells the scroll view not
            // to intercept the touch stream, so drags pan the map instead of scrolling the page.
            mscrollView=mTrackOrderView.findViewById(R.id.scrollView);
            ((ScrollMaps) getChildFragmentManager()
                    .findFragmentById(R.id.map)).setListener(() ->
                    mscrollView
                            .requestDisallowInterceptTouchEvent(true));

        });

        // Changes the existing layout params object in place to the larger _480sdp height, then
        // swaps which of the two toggle buttons is visible.
        btn_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = fragment_map.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen._480sdp);
                btn_expand.setVisibility(View.VISIBLE);
                btn_collapse.setVisibility(View.GONE);
            }
        });
        // Mirrors the collapse handler: it sets the smaller _240sdp height and shows the collapse
        // button again.
        btn_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = fragment_map.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen._240sdp);
                btn_expand.setVisibility(View.GONE);
                btn_collapse.setVisibility(View.VISIBLE);
            }
        });

        return mTrackOrderView;
    }
    /**
     * Requests the driver's current position for Order_Id. The reply is tagged
     * Store_Driver_Information, so it reaches the final branch of apiResponse. Nothing happens
     * while the fragment is detached.
     */
    private void GetDriverLocation() {
        if ( getActivity() != null ) {
            /*
             * Get Network Availability */
            if ( AppFunctions.networkAvailabilityCheck(getActivity()) ) {
                /*
                 * Get Language Param */
                String languageIdParam = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                /*
                 * API Url */
                String apiUrl;
                /*
                 * URL Creation */
                String orderIdParam = ApiClass.API_ORDER_ID +Order_Id;
                // The query is built as the track-delivery endpoint, then "&", then the order-id
                // parameter, then the language id.
                apiUrl = ApiClass.API_MAIN_URL + ApiClass.API_TRACKDELIVERY + "&" + orderIdParam + languageIdParam;


                /*
                 * AsyncTask Requesting to ApiAccess */
                /*
                 * Call a connect of ApiAccess class which is used to Get the response from server */
                new ApiAccess().connect(getActivity(), this, DefaultNames.Store_Driver_Information,
                        DefaultNames.METHOD_GET, new String[]{apiUrl}, null);
            } else {
                // getFragmentManager returns null once the fragment is detached. The network-error
                // screen is shown only while attached, and it goes on the back stack so Back
                // returns here.
                if ( getFragmentManager() != null ) {
                    /*
                     * Create an Object for Fragment Transaction */
                    FragmentTransaction mFt = getFragmentManager().beginTransaction();
                    /*
                     * Replace the Network Error Fragment */
                    mFt.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    /*
                     * Add this transaction to BackStack */
                    mFt.addToBackStack("mNetworkAnalyser");
                    /*
                     * Finally Commit the Transaction */
                    mFt.commit();
                }
            }
        }
    }
    /**
     * Wraps the context with the app's chosen language before the fragment attaches, so the
     * resources it loads follow that language.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            /*
             * Based on Language, UI will be adjusted.
             * If the language is Arabic, the layout direction
             * is set to RTL, otherwise to LTR
             */
            if ( getActivity() != null ) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity()))
                                ?
                                View.LAYOUT_DIRECTION_RTL
                                :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Each return to the screen restarts loading through the first delivery-info call. That call
     * shows the dialog and, on success, schedules polling again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Tells the host that this page is visible; onStop reports false.
        mPageViewedStatus.trackOrderView(true);
        /*
         * Get Network Availability */
        if ( AppFunctions.networkAvailabilityCheck(getActivity()) ) {
            /*
             * Call Delivery Info API */
            TrackOrderStatus( true );
        } else {
            if ( getFragmentManager() != null ) {
                /*
                 * Create an Object for Fragment Transaction */
                FragmentTransaction mFt = getFragmentManager().beginTransaction();
                /*
                 * Replace the Network Error Fragment */
                mFt.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                /*
                 * Add this transaction to BackStack */
                mFt.addToBackStack("mNetworkAnalyser");
                /*
                 * Finally Commit the Transaction */
                mFt.commit();
            }
        }
    }


    /**
     * Builds the same delivery-info URL in both branches. The flag chooses only the request tag
     * and whether the modal dialog is shown. true sends Store_Delivery_Information with the
     * dialog, which leads to the full view fill. false sends a silent "Status_Update", which
     * refreshes only the status text and the map visibility.
     */
    private void TrackOrderStatus(boolean isApiFirstCall) {
        /*
         * Get Language Param */
        String languageIdParam = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
        /*
         * API Url */
        String apiUrl;
        /*
         * AsyncTask Requesting to ApiAccess */
        String asyncTaskName;
        /*
         * Check if this the first call */
        if ( isApiFirstCall ) {
            /*
             * If the first call was true */
            apiUrl = ApiClass.API_MAIN_URL + ApiClass.API_DELIVERY_INFO + "&" + ApiClass.API_ORDER_ID + Order_Id + languageIdParam;
            // This tag must match the first branch of apiResponse, or the reply would fall into
            // the final branch instead.
            asyncTaskName = DefaultNames.Store_Delivery_Information;
            /*
             * Show the Progress Dialog */
            mProgressDialog.show();
            /*
             * Call a connect of ApiAccess class which is used to Get the response from server */
            new ApiAccess().connect(getActivity(), this, asyncTaskName,
                    DefaultNames.METHOD_GET, new String[]{apiUrl}, null);
        }else{
            apiUrl = ApiClass.API_MAIN_URL + ApiClass.API_DELIVERY_INFO + "&" + ApiClass.API_ORDER_ID + Order_Id + languageIdParam;
            // The literal must match the second branch of apiResponse exactly.
            asyncTaskName = "Status_Update";
            /*
             * Call a connect of ApiAccess class which is used to Get the response from server */
            new ApiAccess().connect(getActivity(), this, asyncTaskName,
                    DefaultNames.METHOD_GET, new String[]{apiUrl}, null);
        }
    }

    /**
     * Reports the page as hidden and stops the polling loop, so no new driver requests are queued
     * while the screen is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        /*
         * Screen is not Viewed by User */
        mPageViewedStatus.trackOrderView(false);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Fetches the driver position at once, then every minute. handler and runnable are replaced on
     * every call after any earlier loop is cancelled, so only one loop runs. Each onResume starts a
     * new cycle through the first delivery-info call.
     */
    public void scheduleDriverLocation() {
        /*
         * Call Track Delivery API */
        GetDriverLocation();

        /*
         * Repeat the Track Delivery API every minute */
        if (handler != null && runnable != null) {
            // Cancels the previous loop before the fields are overwritten. Otherwise the old
            // runnable would keep re-posting itself with no reference left to remove it.
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                /*
                 * Call Track Delivery API again */
                GetDriverLocation();
                // Re-posting from inside run is what makes the loop recur. With the first post
                // below, requests go out at 0 s, 60 s, 120 s and so on.
                handler.postDelayed(runnable, 60000);
            }
        };
        handler.postDelayed(runnable, 60000);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Only the call and WhatsApp rows are registered with
        // this listener.
        switch ( view.getId() ) {
            case R.id.call:
                // Acts only once delivery info has loaded, the driver's number is non-empty and an
                // activity is attached.
                if ( mTrackOrderDataSet != null && !mTrackOrderDataSet.getMobileNumber().isEmpty() && getActivity() != null ) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // ACTION_CALL dials directly rather than opening the dialer, so it needs
                        // the CALL_PHONE runtime permission checked just above.
                        Intent intentCall = new Intent(Intent.ACTION_CALL);
                        intentCall.setData(Uri.parse("tel:" + mTrackOrderDataSet.getMobileNumber()));
                        startActivity(intentCall);
                    } else {
                        // Without the permission, a request is made. If it is granted,
                        // onRequestPermissionsResult places the same call.
                        mRequestCallPermission(getActivity());
                    }
                }
                break;
            case R.id.whatsapp:
                if (mTrackOrderDataSet != null && !mTrackOrderDataSet.getWhatsAppNumber().isEmpty()) {
                    String WhatsAppMobile = mTrackOrderDataSet.getWhatsAppNumber();
                    // Chooses between opening a WhatsApp chat and sending the user to the store
                    // listing, based on whether the package is installed.
                    if (whatsAppInstalledOrNot(DefaultNames.KEY_COM_WHATS_APP)) {
                        String txtMobile = WhatsAppMobile;
                        if (txtMobile.contains("+")) {
                            txtMobile = txtMobile.replace("+", "");
                        }
                        // A failure to open the conversation shows a short message.
                        try {
                            // Opens the chat activity directly by component name, with the jid
                            // extra naming the recipient.
                            Intent sendIntent = new Intent("android.intent.action.MAIN");
                            sendIntent.setComponent(new ComponentName(DefaultNames.KEY_COM_WHATS_APP, "com.whatsapp.Conversation"));
                            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(txtMobile) + "@s.whatsapp.net");
                            startActivity(sendIntent);
                        } catch (Exception ex) {
                            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                        }
                    } else {
                        // Without WhatsApp, a toast explains the situation and the store listing
                        // opens. If no app can handle the market URI, startActivity throws and a
                        // different toast is shown.
                        try {
                            Uri uri = Uri.parse("market://details?id=com.whatsapp");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.whats_app_not_installed_in_your_device));
                            startActivity(goToMarket);
                        } catch (Exception ex) {
                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.play_store_not_installed_in_your_device));
                        }
                    }
                }
                break;

        }
    }
    /**
     * Checks whether the package exists. getPackageInfo throws NameNotFoundException when it does
     * not, and that exception is turned into false. A detached fragment also gets false.
     */
    private boolean whatsAppInstalledOrNot(String packageName) {
        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            boolean app_installed;
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        } else {
            return false;
        }
    }
    /**
     * Receives every ApiAccess reply and dispatches on requestName. Each branch needs at least one
     * body. The first and second branches handle the full and silent delivery-info replies, and
     * every other name falls into the final branch.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        if ( requestName.equals(DefaultNames.Store_Delivery_Information) && bodies != null && bodies.length > 0 ) {
            /*
             * API Response Check */
            ResponseDataSet responseDataSet = ApiMethods.getDeliveryInfoCheck(bodies[0]);
            if ( responseDataSet != null ) {

                /*
                 * API Response Detail Check */
                if ( responseDataSet.getIsSuccess() ) {
                    // A detached fragment only closes the dialog, so no views are touched.
                    if ( getFragmentManager() != null ) {
                        /*
                         * Get Delivery Info API Response */
                        mTrackOrderDataSet = ApiMethods.getDeliveryInfoResponse(bodies[0]);
                        if ( mTrackOrderDataSet != null  ) {
                            tv_delivery_status_value.setText(mTrackOrderDataSet.getDeliverystatusName());
                            tv_customer_name.setText(mTrackOrderDataSet.getDriverName());
                            tv_phone.setText(mTrackOrderDataSet.getMobileNumber());
                            tv_from_address.setText(mTrackOrderDataSet.getPickUpAddress());
                            tv_to_address.setText(mTrackOrderDataSet.getDeliveryAddress());
                            // The driver photo is loaded with Glide, tied to the activity captured
                            // in onCreateView.
                            Glide.with(activity).load(mTrackOrderDataSet.getDriverPhoto()).into(imageview);
                            Delivery_geo=mTrackOrderDataSet.getDeliveryGeo();
                            Pickup_geo=mTrackOrderDataSet.getPickUpGeo();
                            // Status "5" hides the map and closes the dialog without starting
                            // polling. Any other status shows the map and starts the loop, and the
                            // dialog then stays open until the driver reply or the route drawing
                            // closes it.
                            if(mTrackOrderDataSet.getDeliverystatus().equals("5")){
                                fragment_map.setVisibility(View.GONE);
                                mProgressDialog.cancel();
                            }
                            else{
                                fragment_map.setVisibility(View.VISIBLE);
                                scheduleDriverLocation();
                            }
                        }else{
                            mProgressDialog.cancel();
                            AppFunctions.toastShort(getActivity(),
                                    R.string.process_failed_please_try_again);
                        }
                    } else {
                        mProgressDialog.cancel();
                    }
                } else {
                    // The server rejected the request, so its own message is shown.
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                }
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else if(requestName.equals("Status_Update") && bodies != null && bodies.length > 0 ){
            ResponseDataSet responseDataSet = ApiMethods.getDeliveryInfoCheck(bodies[0]);
            if ( responseDataSet != null  ) {
                if ( responseDataSet.getIsSuccess() ) {
                    if ( getFragmentManager() != null ) {
                        /*
                         * Get Delivery Info API Response */
                        mTrackOrderDataSet = ApiMethods.getDeliveryInfoResponse(bodies[0]);
                        if ( mTrackOrderDataSet != null ) {
                            if(mTrackOrderDataSet.getDeliverystatus().equals("5")){
                                fragment_map.setVisibility(View.GONE);
                                mProgressDialog.cancel();
                            }
                            else{
                                fragment_map.setVisibility(View.VISIBLE);
                            }
                            tv_delivery_status_value.setText(mTrackOrderDataSet.getDeliverystatusName());
                        }
                    }
                }
            }
        }
        else{
                // Runs for every request name not handled above, before the driver branch. Each
                // driver poll therefore also fires a silent "Status_Update" request, keeping the
                // status text fresh about once a minute.
                TrackOrderStatus(false);
                // Handles the reply to GetDriverLocation.
                if ( requestName.equals(DefaultNames.Store_Driver_Information) && bodies != null && bodies.length > 0 ) {
                    /*
                     * API Response Check */
                    ResponseDataSet mResponseDataSet = ApiMethods.getDriverInfoCheck(bodies[0]);
                    if ( mResponseDataSet != null ) {
                        /*
                         * API Response Detail Check */

                        if ( mResponseDataSet.getIsSuccess() ) {
                            if ( getFragmentManager() != null ) {
                                /*
                                 * Get Driver Info API Response */
                                mDriverDeliveryDataSet = ApiMethods.getDriverInfoResponse(bodies[0]);
                                if ( mDriverDeliveryDataSet != null ) {
                                    // The first driver reply closes the dialog, even if the route
                                    // download is still running.
                                    mProgressDialog.cancel();
                                    // current_location is a "lat,lng" string. An empty string
                                    // means no position, which shows the one-time unavailable
                                    // toast.
                                    if ( mDriverDeliveryDataSet.getCurrent_location() != null ) {
                                        String current_location=mDriverDeliveryDataSet.getCurrent_location();
                                        if (current_location.length() > 0){
                                            // For example "25.2,55.3" gives LatLng(25.2, 55.3). A
                                            // string without a comma makes index 1 throw
                                            // ArrayIndexOutOfBoundsException, and non-numeric
                                            // parts throw NumberFormatException.
                                            String[]  locationSeperate = current_location.split(",");
                                            LatLng latLng = new LatLng(Double.valueOf(locationSeperate[0]),Double.valueOf(locationSeperate[1]) );
                                            // The empty provider name is used because the Location
                                            // here only carries latitude and longitude for the
                                            // bearing and distance maths.
                                            mDriverLocation = new Location("");
                                            mDriverLocation.setLatitude( Double.parseDouble(current_location.split(",")[0]) );
                                            mDriverLocation.setLongitude( Double.parseDouble(current_location.split(",")[1]) );
                                            if ( mDriverLocation != null ) {
                                                if ( mMovementLocationList == null ) {
                                                    mMovementLocationList = new ArrayList<>();
                                                }
                                                if ( mDriverLocation != null ) {
                                                    // An empty history means this is the first position
                                                    // since the fragment was created. Only then are the
                                                    // pickup and drop markers placed, the camera framed
                                                    // and the route requested.
                                                    if ( mMovementLocationList.size() == 0 ) {
                                                        // The geo strings use the same "lat,lng" format and
                                                        // are split the same way. They come from the latest
                                                        // delivery-info reply, which must already be loaded.
                                                        String[] delivery_geo =mTrackOrderDataSet.getDeliveryGeo().split(",");
                                                        String[] pickup_geo =mTrackOrderDataSet.getPickUpGeo().split(",");
                                                        LatLng  pickup_latLng = new LatLng(Double.valueOf(pickup_geo[0]),Double.valueOf(pickup_geo[1]) );
                                                        LatLng  delivery_latLng = new LatLng(Double.valueOf(delivery_geo[0]),Double.valueOf(delivery_geo[1]) );

                                                        // The pickup point gets a green marker; the drop
                                                        // point gets the default marker below.
                                                        mMap.addMarker(new MarkerOptions().position(pickup_latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

                                                        // These two moves are followed by an animated fit to
                                                        // the bounds, which sets the final view.
                                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(pickup_latLng));
                                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(delivery_latLng));
                                                        // The bounds hold pickup, driver and drop, so all
                                                        // three are visible after the camera fit.
                                                        LatLngBounds bounds = new LatLngBounds.Builder()
                                                                .include(pickup_latLng)
                                                                .include(latLng)
                                                                .include(delivery_latLng)
                                                                .build();

                                                        Display display = activity.getWindowManager().getDefaultDisplay();
                                                        Point size = new Point();
                                                        display.getSize(size);


                                                        mMap.addMarker(new MarkerOptions().position(delivery_latLng));

                                                        // Fits those bounds with 100 pixels of padding on
                                                        // each side.
                                                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

                                                        // Getting URL to the Google Directions API
                                                        String url = getDirectionsUrl(pickup_latLng, delivery_latLng);

                                                        // Runs the download in the background. Its
                                                        // onPostExecute starts ParserTask, which draws the
                                                        // polyline on the UI thread.
                                                        DownloadTask downloadTask = new DownloadTask();

                                                        // Start downloading json data from Google Directions API
                                                        downloadTask.execute(url);
                                                        // After this add the list holds one entry, so the
                                                        // block below also runs during this same reply.
                                                        mMovementLocationList.add( mDriverLocation );
                                                        mMapCenter = new LatLng(mDriverLocation.getLatitude(),
                                                                mDriverLocation.getLongitude());
                                                        // Removes any existing driver marker so that exactly
                                                        // one remains on the map.
                                                        if ( mMarker != null ) {
                                                            mMarker.remove();
                                                        }
                                                        MarkerOptions options = new MarkerOptions();
                                                        // The centre anchor keeps the icon on the point when
                                                        // it rotates. flat makes it lie on the map surface,
                                                        // and rotation starts at 0 until a bearing is
                                                        // computed.
                                                        mMarker = mMap.addMarker(
                                                                options.anchor((float) 0.5, (float) 0.5)
                                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.myloc))
                                                                        .position(mMapCenter)
                                                                        .flat(true)
                                                                        .rotation((float) 0)
                                                        );
                                                    }
                                                    // Runs on every reply that has a position, including
                                                    // the first. It sets mMapCenter to the newest fix
                                                    // before the marker is moved below.
                                                    if ( !mMovementLocationList.isEmpty() && mMovementLocationList.size() > 0 ) {
                                                        mMapCenter = new LatLng(mDriverLocation.getLatitude(),
                                                                mDriverLocation.getLongitude());

                                                        // On the first reply the list has one entry, so a
                                                        // copy of the same position is appended and the size
                                                        // becomes two. Later replies therefore always take
                                                        // the two-or-more branch.
                                                        if (mMovementLocationList.size() == 1) {
                                                            if (mDriverLocation != null){
                                                                Location oldLocation = mMovementLocationList.get(mMovementLocationList.size() - 1);
                                                                Location newLocation = mDriverLocation;
                                                                double oldLatitude = oldLocation.getLatitude();
                                                                double oldLongitude = oldLocation.getLongitude();
                                                                double newLatitude = newLocation.getLatitude();
                                                                double newLongitude = newLocation.getLongitude();

                                                                Location swapnew = new Location("");
                                                                swapnew.setLatitude(newLatitude);
                                                                swapnew.setLongitude(newLongitude);
                                                                mMovementLocationList.add(swapnew);
                                                            }
                                                        }
                                                        else if ( mMovementLocationList.size() >= 2 ) {
                                                            // Refits the camera to pickup, driver and drop on
                                                            // every poll, then compares the new fix with the
                                                            // last stored one.
                                                            if ( mDriverLocation != null ) {
                                                                String[] delivery_geo =mTrackOrderDataSet.getDeliveryGeo().split(",");
                                                                String[] pickup_geo =mTrackOrderDataSet.getPickUpGeo().split(",");
                                                                LatLng  pickup_latLng = new LatLng(Double.valueOf(pickup_geo[0]),Double.valueOf(pickup_geo[1]) );
                                                                LatLng  delivery_latLng = new LatLng(Double.valueOf(delivery_geo[0]),Double.valueOf(delivery_geo[1]) );

                                                                LatLngBounds bounds = new LatLngBounds.Builder()
                                                                        .include(pickup_latLng)
                                                                        .include(latLng)
                                                                        .include(delivery_latLng)
                                                                        .build();

                                                                Display display = activity.getWindowManager().getDefaultDisplay();
                                                                Point size = new Point();
                                                                display.getSize(size);

                                                                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                                                                // The last stored entry is the previous fix, which
                                                                // is compared with the newly parsed mDriverLocation.
                                                                Location oldLocation = mMovementLocationList.get(mMovementLocationList.size() - 1);
                                                                Location newLocation = mDriverLocation;
                                                                double oldLatitude = oldLocation.getLatitude();
                                                                double oldLongitude = oldLocation.getLongitude();
                                                                double newLatitude = newLocation.getLatitude();
                                                                double newLongitude = newLocation.getLongitude();
                                                                // A fix is appended only when both latitude and
                                                                // longitude differ from the last one. A move along a
                                                                // single axis leaves the history, the bearing and
                                                                // the distance unchanged.
                                                                if (oldLatitude != newLatitude && oldLongitude != newLongitude) {
                                                                    Location newLocation1 = new Location("");
                                                                    newLocation1.setLatitude(newLatitude);
                                                                    newLocation1.setLongitude(newLongitude);
                                                                    mMovementLocationList.add(newLocation1);
                                                                    // After the append, the last two entries are the
                                                                    // previous and the current fix, and the bearing and
                                                                    // distance are measured between them.
                                                                    Location oldLocation1 = mMovementLocationList.get(mMovementLocationList.size() - 2);
                                                                    Location newLocation2 = mMovementLocationList.get(mMovementLocationList.size() - 1);
                                                                    double lat1 = oldLocation1.getLatitude();
                                                                    double lon1 = oldLocation1.getLongitude();
                                                                    double lat2 = newLocation2.getLatitude();
                                                                    double lon2 = newLocation2.getLongitude();
                                                                    // Converts degrees to radians using 3.14159 for pi.
                                                                    double Latitude1 = lat1 * 3.14159 / 180.0;
                                                                    double Latitude2 = lat2 * 3.14159 / 180.0;
                                                                    double reduceLongitude = lon2 * 3.14159 / 180.0 - lon1 * 3.14159 / 180.0;
                                                                    // Initial great-circle bearing. atan2 returns a
                                                                    // value from -180 to 180, and adding 360 then taking
                                                                    // the remainder maps it to 0 to 360. From (0,0) to
                                                                    // (0,1) the y term is sin(0.01745) and the x term is
                                                                    // 0, so atan2 gives 90, then (90+360)%360 = 90, due
                                                                    // east. Due west gives -90, which becomes 270.
                                                                    mBearing = (Math.toDegrees(Math.atan2(
                                                                            Math.sin(reduceLongitude) * Math.cos(Latitude2),
                                                                            Math.cos(Latitude1) * Math.sin(Latitude2) - Math.sin(Latitude1) * Math.cos(Latitude2) * Math.cos(reduceLongitude))) + 360.0) % 360.0;

                                                                    /*
                                                                     * These formulas are used for calculating Distance
                                                                     * Traveled */
                                                                    double distanceLatitude = Math.toRadians(newLocation2.getLatitude() - oldLocation1.getLatitude());
                                                                    double distanceLongitude = Math.toRadians(newLocation2.getLongitude() - oldLocation1.getLongitude());
                                                                    double distanceLatitude1 = Math.toRadians(oldLocation1.getLatitude());
                                                                    double distanceLatitude2 = Math.toRadians(newLocation2.getLatitude());
                                                                    double distanceA = Math.sin(distanceLatitude / 2) * Math.sin(distanceLatitude / 2)
                                                                            +
                                                                            Math.sin(distanceLongitude / 2) * Math.sin(distanceLongitude / 2)
                                                                            *
                                                                            Math.cos(distanceLatitude1) * Math.cos(distanceLatitude2);
                                                                    // distanceC is the central angle in radians between
                                                                    // the two fixes.
                                                                    double distanceC = 2 * Math.atan2(Math.sqrt(distanceA), Math.sqrt(1 - distanceA));
                                                                    // Multiplies by the Earth's radius of 6371000 m,
                                                                    // then divides by 1000 to get kilometres. One degree
                                                                    // of latitude gives a central angle of about
                                                                    // 0.017453, so about 111.19 km.
                                                                    double distanceTotal = distanceC * 6371000 / 1000;
                                                                    mDistanceTraveled = distanceTotal + mDistanceTraveled;
                                                                }
                                                            }
                                                        }
                                                        // Moves the driver marker to the newest fix and
                                                        // turns it to the current bearing. On the first
                                                        // reply the bearing is still 0.
                                                        if (mMarker != null){
                                                            mMarker.setPosition(mMapCenter);
                                                            mMarker.setRotation((float) mBearing);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if(mShowDriverUnavailableToast) {
                                            // The text is hard-coded, unlike the string resources
                                            // used elsewhere, so it does not follow the app
                                            // language.
                                            Toast.makeText(activity, "Driver Currently  Not Available", Toast.LENGTH_SHORT).show();
                                            mShowDriverUnavailableToast = false;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException {
        // Reads the whole response body into one string. readLine strips line breaks, which JSON
        // parsing does not need. A failure while reading returns the empty string.
        String data = "";
        // A malformed URL throws MalformedURLException, which is an IOException and so reaches the
        // caller's catch block.
        URL url = new URL(strUrl);

        // Creating an http connection to communicate with url
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        // Connecting to url
        urlConnection.connect();

        // Reading data from url
        try (InputStream iStream = urlConnection.getInputStream()) {

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            // Accumulates the lines of the body in order.
            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        }catch(Exception e){
            // A failed read leaves the result empty
        }finally{
            // Runs in every case, so the connection is released even when reading fails.
            urlConnection.disconnect();
        }
        return data;
    }
    /**
     * Performs the route download in the background. When it finishes, a ParserTask is chained
     * from the UI thread with the downloaded text.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            // When the connection fails, data stays empty. The parse step then fails on that empty
            // text and returns null routes.
            try{
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            }catch(IOException e){
                e.printStackTrace();
                mProgressDialog.cancel();
            }
            return data;
        }

        // Executes in UI thread, after the execution of
// doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A new ParserTask is created for each download, because an AsyncTask instance can be
            // executed only once.
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }
    /**
     * Turns the directions JSON into routes and draws the last route as a red polyline. Each route
     * is a list of points, and each point is a map with "lat" and "lng" text values.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                // Empty or non-JSON text throws JSONException, and routes stays null.
                jObject = new JSONObject(jsonData[0]);
                // DirectionsJSONParser produces the route and point structure that onPostExecute
                // walks.
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);

            }catch(JSONException e){
                e.printStackTrace();
                mProgressDialog.cancel();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            // Both stay null when no route was parsed, so nothing is drawn and only the dialog is
            // closed.
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();

            // Traversing through all the routes
            if ( result != null ) {
                // Each pass overwrites lineOptions, so only the last route survives the loop.
                for(int i=0;i<result.size();i++){
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for ( int j=0;j<path.size();j++ ){
                        HashMap<String,String> point = path.get(j);

                        // Points are stored as text, so each coordinate is parsed back into a
                        // double.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    // Sets a 6-pixel red line.
                    lineOptions.width(6);
                    lineOptions.color(Color.RED);

                }
            }

            // Drawing polyline in the Google Map for the last route
            if ( lineOptions != null )
                mMap.addPolyline(lineOptions);
            // Closes the dialog whether or not a route was drawn.
            mProgressDialog.cancel();
        }
    }
    /**
     * Stores the map when this fragment is used as the map callback. The map request in
     * onCreateView uses its own lambda, which sets the same field.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;
    }

    /**
     * Builds a driving-directions request. For example, origin (1.5,2.0) and destination (3.0,4.0)
     * give "origin=1.5,2.0&destination=3.0,4.0&sensor=false&mode=driving&key=..." after
     * "maps/api/directions/json?".
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest){
        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;

        // Sensor disabled
        String sensor = "sensor=false";
        // Asks for driving routes.
        String mode = "mode=driving";
        // Building the parameters to the web service
        String key = "key=YOUR_GOOGLE_MAPS_API_KEY";
        // Joins the parameters with ampersands in a fixed order: origin, destination, sensor,
        // mode, key.
        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+mode+"&"+key;

        // Output format
        String output = "json";

        // Building the url to the web service
        return System.getProperty("foodesoft.maps", "https://maps.googleapis.com/")+"maps/api/directions/"+output+"?"+parameters;
    }

    /**
     * Requests CALL_PHONE, using the rationale flag to tell a first or permanent denial apart from
     * an earlier ordinary denial. When a rationale is due, the flag is recorded and the permission
     * requested again. Otherwise the permission is requested, and if an earlier call set the flag,
     * the app settings page is opened as well.
     */
    public void mRequestCallPermission(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CALL_PHONE)) {
            // Remembers that the user has denied once. This marks a later no-rationale state as
            // the point to open the settings page.
            mIsCallPermissionDenied = true;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSIONS_REQUEST_CALL_PHONE);
            }
            // Because shouldShowRequestPermissionRationale is false both before the first request
            // and after a permanent denial, the flag is what separates the two. Settings open only
            // in the second case.
            if (mIsCallPermissionDenied) {
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK opens the settings screen as its own task.
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(settingsIntent);
            }
        }
    }
    /**
     * The request is made through this fragment (mRequestCallPermission), so the result comes
     * back here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on this fragment's CALL_PHONE request code, and only when the first result is
        // a grant. An empty array from a cancelled request does nothing.
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the call flow from onClick, so a grant places the call at once.
            if (mTrackOrderDataSet != null && !mTrackOrderDataSet.getMobileNumber().isEmpty() && getActivity() != null) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCall = new Intent(Intent.ACTION_CALL);
                    intentCall.setData(Uri.parse("tel:" + mTrackOrderDataSet.getMobileNumber()));
                    startActivity(intentCall);
                } else {
                    mRequestCallPermission(getActivity());
                }
            }
        }
    }
}
