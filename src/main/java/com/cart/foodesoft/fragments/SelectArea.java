/*
 * Lets the user pick the area used for restaurant listings. The area can come from a saved server
 * address, a recently searched place, the device location or a Places autocomplete search.
 * onCreateView builds the screen, asks the server for a logged-in user's addresses and sets up the
 * Places SDK; apiResponse fills the address list when the reply arrives. onResume checks GPS and
 * location permission and rebuilds the recent-places list each time the screen returns. Each pick
 * saves one AreaGeoCodeDataSet through AreaGeoCodeDB and then replaces the home body container
 * with ListHome or CurrentLocationMap on the back stack. The host activity is cast to
 * PageViewedStatus and ListContext, and the GPS check uses the activity stored by onCreateView.
 */
package com.cart.foodesoft.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cart.foodesoft.utils.UserAddressDataSet;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One object handles three kinds of input: clicks from the current-location row and the clear
 * icon, touches on the search field, and ApiAccess replies, each routed through its own switch or
 * name check below.
 */
public class SelectArea extends Fragment implements View.OnClickListener, View.OnTouchListener, ApiAccessResponse {
    String Current_address = "";
    /**
     * Set only in onActivityResult from the parsed autocomplete coordinates, then written as text
     * into AreaGeoCodeDB.
     */
    Double Latitude, Longitude;
    /**
     * Host activity stored in onCreateView; CheckGpsConnection, askPermission and the GPS dialog
     * all use it, so they rely on onCreateView having run first.
     */
    Activity activity;
    private TextView mAutoCompletePlaces;
    private View mSelectAreaView;
    private ProgressDialog mProgressDialog;
    private ImageView mAutoSearchClear, mMyAddsLine, mCurrentLocationLine;
    private LinearLayout mMyCurrentLocation, mMyCurrentLocationParent;
    private TextView mMyAddsTitle, mRecentSearchPlaceTitle;
    private PageViewedStatus mPageViewedStatus;
    /**
     * Built from the address-list reply and handed to MyAddressListAdapter; stays null until that
     * reply is parsed.
     */
    private ArrayList<UserAddressDataSet> mUserAddressList;
    private RecyclerView mMyAddressRecycler;
    private RecyclerView.LayoutManager mMyAddsListLayoutMgr;
    private RecyclerView mRecentSearchedPlaceRecycler;
    private RecyclerView.LayoutManager mRecentSearchedPlaceLayoutMgr;
    private ListContext mListContext;
    /**
     * Read from the DefaultNames.from argument in onCreateView; keeps its empty default when the
     * fragment gets no arguments.
     */
    private String mItsFrom = "";
    private int mSelectedAddressPosition = -1;
    // Set when onCreateView has pushed NetworkAnalyser, so the onResume that follows does not push it again.
    private boolean mNetworkAnalyserPushed;
    /**
     * Request code sent with both requestPermissions calls in askPermission.
     */
    private int USER_LOCATION_PERMISSION_CODE = 41;
    // ==============================Google Places API start==============================
    private static final int AUTOCOMPLETE_REQUEST_CODE = 23487;
    /**
     * Built in onCreateView from the custom-fields checkbox and list views; getPlaceFields asks it
     * for the Place fields to request.
     */
    private FieldSelector fieldSelector;
    private PlacesClient placesClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LayoutInflater inflates the layout
        mSelectAreaView = inflater.inflate(R.layout.select_area, container, false);
        // Casting the host activity here, and again for mListContext below, means the activity
        // must implement both PageViewedStatus and ListContext, or creation fails with
        // ClassCastException.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        // Neither touch-outside nor back can close the dialog while the address request runs; the
        // cancel calls in apiResponse close it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.cancel();
        mAutoSearchClear = mSelectAreaView.findViewById(R.id.img_auto_search_location_title_icon_clear);
        mAutoSearchClear.setOnClickListener(this);
        mMyCurrentLocation = mSelectAreaView.findViewById(R.id.lay_current_location_sub_container);
        mMyCurrentLocation.setOnClickListener(this);
        mMyCurrentLocationParent = mSelectAreaView.findViewById(R.id.lay_current_location_container);
        mCurrentLocationLine = mSelectAreaView.findViewById(R.id.img_black_dotted_line_below_current_location);
        mMyAddsTitle = mSelectAreaView.findViewById(R.id.tv_my_addresses_title);
        mMyAddsLine = mSelectAreaView.findViewById(R.id.img_black_dotted_line_below_my_addresses);
        mRecentSearchPlaceTitle = mSelectAreaView.findViewById(R.id.tv_recently_searched_places_title);
        mRecentSearchedPlaceRecycler = mSelectAreaView.findViewById(R.id.recycler_recently_searched_places_list);
        mMyAddressRecycler = mSelectAreaView.findViewById(R.id.recycler_my_addresses_list);
        // Arguments are optional; without them mItsFrom keeps its empty default.
        if (getArguments() != null) {
            mItsFrom = getArguments().getString(DefaultNames.from);
        }
        mListContext = (ListContext) getActivity();
        activity = getActivity();
        // Both branches start with the saved-address section hidden; for a logged-in user
        // apiResponse shows it only if the reply holds addresses, and for a guest nothing ever
        // shows it.
        if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
            mCurrentLocationLine.setVisibility(View.GONE);
            mMyAddsTitle.setVisibility(View.GONE);
            mMyAddressRecycler.setVisibility(View.GONE);
            // Online, the request is sent and the blocking dialog shown; offline, the body is
            // swapped for NetworkAnalyser at once instead.
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                // request the user's address list from the server
                String URL = ApiClass.API_MAIN_URL + ApiClass.API_USER_ADDRESS_LIST + ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_Details().getLanguageId();
                // The request name Store_MyAddressList is how apiResponse recognises this reply. Any
                // other tag only cancels the progress dialog.
                new ApiAccess().connect(getActivity(), this, DefaultNames.Store_MyAddressList, DefaultNames.METHOD_GET, new String[]{URL}, null);
                // Shown after the request starts; apiResponse cancels it on every branch,
                // including a reply with another request name.
                mProgressDialog.show();
            } else {
                FragmentManager fmActSubHome = getFragmentManager();
                FragmentTransaction fragmentTransactionSubHome = fmActSubHome.beginTransaction();
                Fragment mNetworkAnalyser;
                mNetworkAnalyser = new NetworkAnalyser();
                // Replacing the shared body container with a back-stack entry lets Back return to
                // this screen after the network screen.
                fragmentTransactionSubHome.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                fragmentTransactionSubHome.addToBackStack("mNetworkAnalyser");
                fragmentTransactionSubHome.commit();
                mNetworkAnalyserPushed = true;
            }
        } else {
            mCurrentLocationLine.setVisibility(View.GONE);
            mMyAddsTitle.setVisibility(View.GONE);
            mMyAddressRecycler.setVisibility(View.GONE);
        }
// ==============================Google Places API start==============================
        // Initialize the SDK
        if (getActivity() != null) {
            // Places.initialize must run before Places.createClient, and both need a non-null
            // activity context, hence the guard.
            Places.initialize(getActivity(), getResources().getString(R.string.google_server_api_key));
            placesClient = Places.createClient(getActivity());
        }
        mAutoCompletePlaces = mSelectAreaView.findViewById(R.id.tv_auto_complete_text);

        // A touch listener opens the full-screen search as soon as the field is tapped; see
        // onTouch.
        mAutoCompletePlaces.setOnTouchListener(this);

        // UI initialization.
        fieldSelector = new FieldSelector(
                mSelectAreaView.findViewById(R.id.use_custom_fields),
                mSelectAreaView.findViewById(R.id.custom_fields_list));

        // ==============================Google Places API end==============================
        return mSelectAreaView;
    }

    // attachBaseContext
    @Override
    public void onAttach(@NonNull Context context) {
        // Wrap the context with the app's chosen language before the fragment attaches. Layout
        // direction becomes RTL only for the language code "ar". The version check is there
        // because setLayoutDirection needs API 17.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // change only layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null)
            getActivity().getWindow().getDecorView().setLayoutDirection("ar".equalsIgnoreCase(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host activity this screen is showing; onStop reports false, so the flag spans
        // resume to stop.
        mPageViewedStatus.selectAreaView(true);
        // Runs on every resume, so the GPS dialog or permission request can come back each time
        // the user returns, for example from the location settings screen.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // CHECK GPS
            CheckGpsConnection();
            showRecentlySearchedPlace(); // set recently searched places by current user
        } else if (!mNetworkAnalyserPushed) {
            // An offline resume pushes NetworkAnalyser unless onCreateView has just pushed it for
            // this same showing.
            if (getFragmentManager() != null) {
                FragmentManager fmHome = getFragmentManager();
                FragmentTransaction fragmentTransactionHome = fmHome.beginTransaction();
                Fragment mNetworkAnalyser;
                mNetworkAnalyser = new NetworkAnalyser();
                fragmentTransactionHome.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                fragmentTransactionHome.addToBackStack("mNetworkAnalyser");
                fragmentTransactionHome.commit();
            }
        }
        // Cleared on every resume so the skip applies once: offline creation sets it true, this
        // resume skips the push and clears it, and a later offline resume pushes NetworkAnalyser
        // again.
        mNetworkAnalyserPushed = false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with selectAreaView(true) in onResume.
        mPageViewedStatus.selectAreaView(false);
    }

    // recently searched places
    private void showRecentlySearchedPlace() {
        // Read again on every resume, so places saved elsewhere appear when the user comes back
        // here.
        ArrayList<AreaGeoCodeDataSet> recentSearchedPlaces = RecentSearchedPlacesDB.getInstance(getActivity()).getRecentSearchedPlaces();
        // A null or empty result hides both the title and the list instead of showing an empty
        // section.
        if (recentSearchedPlaces != null && recentSearchedPlaces.size() > 0) {
            mRecentSearchedPlaceRecycler.setVisibility(View.VISIBLE);
            mRecentSearchPlaceTitle.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are built on each call rather than updating the
            // ones from an earlier resume.
            mRecentSearchedPlaceLayoutMgr = new LinearLayoutManager(getActivity());
            mRecentSearchedPlaceRecycler.setLayoutManager(mRecentSearchedPlaceLayoutMgr);
            RecentSearchedPlacesAdapter recentSearchedPlacesAdapter = new RecentSearchedPlacesAdapter(recentSearchedPlaces);
            mRecentSearchedPlaceRecycler.setAdapter(recentSearchedPlacesAdapter);
        } else {
            mRecentSearchedPlaceRecycler.setVisibility(View.GONE);
            mRecentSearchPlaceTitle.setVisibility(View.GONE);
        }
    }

    // recently searched places data set adapter
    public class RecentSearchedPlacesAdapter extends RecyclerView.Adapter<RecentSearchedPlacesAdapter.DataObjectHolder> {

        /**
         * Holds the list from RecentSearchedPlacesDB as given; rows and clicks read it by
         * position.
         */
        private ArrayList<AreaGeoCodeDataSet> mRecentSPList;

        public RecentSearchedPlacesAdapter(ArrayList<AreaGeoCodeDataSet> rSPList) {
            mRecentSPList = rSPList;
        }

        @NonNull
        @Override
        public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            // Inflating with attachToRoot false leaves it to the RecyclerView to add the row.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_searched_places_row, viewGroup, false);
            return new DataObjectHolder(view);
        }

        public class DataObjectHolder extends RecyclerView.ViewHolder {
            // UI variables of recent_searched_places_row.xml
            private TextView mRecentSearchedPlaceData;

            public DataObjectHolder(View itemView) {
                super(itemView);
                mRecentSearchedPlaceData = itemView.findViewById(R.id.tv_recent_searched_places_data);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final DataObjectHolder holder, final int position) {
            // A row shows only the stored address; the coordinates are read when the row is
            // clicked.
            holder.mRecentSearchedPlaceData.setText(mRecentSPList.get(position).getmAddress());
            // The listener captures the bound position; a click copies that entry's address and
            // coordinates into a fresh AreaGeoCodeDataSet and saves it as the user's area.
            holder.mRecentSearchedPlaceData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AreaGeoCodeDataSet areaGeoCodeDataSet = new AreaGeoCodeDataSet();
                    areaGeoCodeDataSet.setmAddress(mRecentSPList.get(position).getmAddress());
                    areaGeoCodeDataSet.setmLatitude(mRecentSPList.get(position).getmLatitude());
                    areaGeoCodeDataSet.setmLongitude(mRecentSPList.get(position).getmLongitude());
                    // Uses update when AreaGeoCodeDB reports an area already selected and add
                    // otherwise, so the write goes through update once any area has been chosen.
                    if (AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected())
                        AreaGeoCodeDB.getInstance(MainContext.getAppContext()).updateUserAreaGeoCode(areaGeoCodeDataSet);
                    else
                        AreaGeoCodeDB.getInstance(MainContext.getAppContext()).addUserAreaGeoCode(areaGeoCodeDataSet);
                    // The area is saved first; navigation happens only while a fragment manager is
                    // available, otherwise the choice is stored and the screen stays.
                    if (getFragmentManager() != null) {
                        FragmentManager fmCurrentLoc = getFragmentManager();
                        FragmentTransaction fragmentTransactionCurrentLoc = fmCurrentLoc.beginTransaction();
                        ListHome mHome;
                        mHome = new ListHome();
                        Bundle bundle = new Bundle();
                        // ListHome gets the FromHome argument, the same one the saved-address rows
                        // send.
                        bundle.putString("FromHome", "FromHome");
                        mHome.setArguments(bundle);
                        fragmentTransactionCurrentLoc.replace(R.id.layout_home_restaurant_body, mHome, "m_listHome");
                        fragmentTransactionCurrentLoc.addToBackStack("m_listHome");
                        fragmentTransactionCurrentLoc.commit();
                        // After the commit the new ListHome is handed to the host activity through
                        // ListContext.
                        mListContext.contextOfRestaurantList(mHome);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Never zero here, because showRecentlySearchedPlace builds this adapter only for a
            // non-empty list.
            return mRecentSPList.size();
        }
    }

    // on list item click listener
    @Override
    public void onClick(View v) {
        // Only the current-location row and the clear icon register this listener, both in
        // onCreateView.
        switch (v.getId()) {
            case R.id.lay_current_location_sub_container:
                // Replace CurrentLocation
                if (getFragmentManager() != null) {
                    FragmentManager fmCurrentLoc = getFragmentManager();
                    FragmentTransaction fragmentTransactionCurrentLoc = fmCurrentLoc.beginTransaction();
                    Fragment mCurrent_LocationMap;
                    mCurrent_LocationMap = new CurrentLocationMap();
                    Bundle bundle = new Bundle();
                    // Marks the map as opened from the current-location row; the autocomplete path
                    // sends a different from value.
                    bundle.putString(DefaultNames.from, "CurrentLocation");
                    mCurrent_LocationMap.setArguments(bundle);
                    fragmentTransactionCurrentLoc.replace(R.id.layout_home_restaurant_body, mCurrent_LocationMap, "mCurrent_LocationMap");
                    fragmentTransactionCurrentLoc.addToBackStack("mCurrent_LocationMap");
                    fragmentTransactionCurrentLoc.commit();
                }
                break;
            case R.id.img_auto_search_location_title_icon_clear:
                // Empties the search field and hides the icon; onActivityResult shows it again
                // after the next successful pick.
                mAutoCompletePlaces.setText("");mAutoSearchClear.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_auto_complete_text:
                // start autocomplete once per tap, when the finger lifts
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startAutocompleteActivity();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    // hide keyboard
    public static void hideKeyboard(Activity activity) {
        // Static helper that works for any activity passed in, independent of this fragment's
        // state.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = activity.getCurrentFocus();
        // With no focused view, a fresh View is used so there is still an object to call
        // getWindowToken on.
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Reply checks go in order: request name, non-empty response array, parsed data set,
        // non-empty flag, success flag. Each failure shows a toast instead of touching the list.
        if (requestName.equals(DefaultNames.Store_MyAddressList)) {
            // A null or empty bodies array skips parsing and only closes the dialog.
            if (bodies != null && bodies.length > 0) {
                // bodies[0] is parsed twice: here for the status flags, and below for the address
                // list itself.
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // The null check comes before the negation so unboxing the flag cannot throw;
                    // only an explicit false goes on to the success check.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        // LIST OF CUSTOMER ADDRESS
                        if (responseDataSet.getIsSuccess()) {
                                // Builds the address list from the same body; a null result gets
                                // the generic failure toast.
                                mUserAddressList = ApiMethods.getCustomerAddressList(bodies[0]);
                                if(mUserAddressList != null) {
                                    // The first entry's getAddressListEmpty flag decides the whole
                                    // section: true hides the title, dotted line and list, false
                                    // shows them and binds a new adapter.
                                    if (mUserAddressList.get(0).getAddressListEmpty()) {
                                        mMyAddressRecycler.setVisibility(View.GONE);
                                        mCurrentLocationLine.setVisibility(View.GONE);
                                        mMyAddsTitle.setVisibility(View.GONE);
                                        mMyAddressRecycler.setVisibility(View.GONE);
                                    } else {
                                        mMyAddressRecycler.setVisibility(View.VISIBLE);
                                        mCurrentLocationLine.setVisibility(View.VISIBLE);
                                        mMyAddsTitle.setVisibility(View.VISIBLE);
                                        mMyAddressRecycler.setVisibility(View.VISIBLE);
                                        // set my address list to the recycler
                                        mMyAddsListLayoutMgr = new LinearLayoutManager(getActivity());
                                        mMyAddressRecycler.setLayoutManager(mMyAddsListLayoutMgr);
                                        MyAddressListAdapter myAddressListAdapter = new MyAddressListAdapter(mUserAddressList);
                                        mMyAddressRecycler.setAdapter(myAddressListAdapter);
                                    }
                                } else {
                                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                                }
                        } else {
                            // A reply that is not a success shows the server's own message rather
                            // than the generic text.
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Closes the dialog after whichever branch ran, data bound or toast shown.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
            }
        } else {
            mProgressDialog.cancel();
        }
    }

    // my address list data set adapter
    public class MyAddressListAdapter extends RecyclerView.Adapter<MyAddressListAdapter.DataObjectHolder> {

        /**
         * Holds the server list from apiResponse; every row and click reads it by position.
         */
        private ArrayList<UserAddressDataSet> mAddressesList;
        private CardView mSelectedContainer;

        public MyAddressListAdapter(ArrayList<UserAddressDataSet> addressesList) {
            mAddressesList = addressesList;
        }

        @NonNull
        @Override
        public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_address_list_row, viewGroup, false);
            return new DataObjectHolder(view);
        }

        public class DataObjectHolder extends RecyclerView.ViewHolder {
            // UI variables of my_address_list_row.xml
            private TextView mAddressListData;

            public DataObjectHolder(View itemView) {
                super(itemView);
                mAddressListData = itemView.findViewById(R.id.tv_my_adds_data);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final DataObjectHolder holder, final int position) {
            // The else branch sets empty text so a recycled row does not keep the address from an
            // earlier binding.
            if (!mAddressesList.get(position).getAddress().isEmpty()) {
                holder.mAddressListData.setText(mAddressesList.get(position).getAddress());
            } else {
                holder.mAddressListData.setText("");
            }
            // Same flow as the recent-places rows: copy the address and coordinates, save them
            // through AreaGeoCodeDB, then open ListHome if a fragment manager is available.
            holder.mAddressListData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AreaGeoCodeDataSet areaGeoCodeDataSet = new AreaGeoCodeDataSet();
                    areaGeoCodeDataSet.setmAddress(mAddressesList.get(position).getAddress());
                    areaGeoCodeDataSet.setmLatitude(mAddressesList.get(position).getLatitude());
                    areaGeoCodeDataSet.setmLongitude(mAddressesList.get(position).getLongitude());
                    // Update when an area is already selected, add otherwise, as in the
                    // recent-places adapter.
                    if (AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected())
                        AreaGeoCodeDB.getInstance(MainContext.getAppContext()).updateUserAreaGeoCode(areaGeoCodeDataSet);
                    else
                        AreaGeoCodeDB.getInstance(MainContext.getAppContext()).addUserAreaGeoCode(areaGeoCodeDataSet);
                    if (getFragmentManager() != null) {
                        FragmentManager fmCurrentLoc = getFragmentManager();
                        FragmentTransaction fragmentTransactionCurrentLoc = fmCurrentLoc.beginTransaction();
                        ListHome mHome;
                        mHome = new ListHome();
                        Bundle bundle = new Bundle();
                        bundle.putString("FromHome", "FromHome");
                        mHome.setArguments(bundle);
                        fragmentTransactionCurrentLoc.replace(R.id.layout_home_restaurant_body, mHome, "m_listHome");
                        fragmentTransactionCurrentLoc.addToBackStack("m_listHome");
                        fragmentTransactionCurrentLoc.commit();
                        mListContext.contextOfRestaurantList(mHome);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Sized from the server list; apiResponse builds this adapter only after its null
            // check on that list.
            return mAddressesList.size();
        }
    }

    // check gps are enable
    private void CheckGpsConnection() {
        // Uses the activity stored in onCreateView; onResume always comes after onCreateView, so
        // it is set by this point.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS off is handled first: the settings dialog is shown and the permission check waits
        // for a later resume.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            createLocationServiceError(activity);
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askPermission();
        }
    }

    /**
     * A dialog that cannot be cancelled: Settings opens the system location source settings and
     * Cancel just closes it, and the next onResume checks GPS again.
     */
    public void createLocationServiceError(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.gps_enable_msg)).setCancelable(false).setPositiveButton(getResources().getString(R.string.setting), (dialog, which) -> {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            dialog.dismiss();
        })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void askPermission() {
        // Only fine location is requested, although CheckGpsConnection accepts coarse alone as
        // granted.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale, the request waits for OK in the explanation
            // dialog; otherwise it is made straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.please_allow_the_device_location_access)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, USER_LOCATION_PERMISSION_CODE);
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, USER_LOCATION_PERMISSION_CODE);
            }
        }
    }

    /**
     * The case 41 below must stay equal to USER_LOCATION_PERMISSION_CODE. askPermission asks
     * through the activity, so the answer goes to the activity and a denial is not asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 41 is handled; any other code falls through the switch with no effect.
        switch (requestCode) {
            case 41: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Any result other than a grant in the first entry, including the empty arrays
                    // of a cancelled request, calls askPermission again.
                    askPermission();
                }
            }
        }
    }

    /**
     * Returns the selected fields from the current {@link #fieldSelector} instance.
     *
     * @return List of enabled fields.
     */
    private List<Place.Field> getPlaceFields() {
        // Supplies the field list for Autocomplete.IntentBuilder; onActivityResult reads the
        // Place's address and coordinates, so those fields need to be in it.
        return fieldSelector.getAllFields();
    }

    /**
     * Returns {@code true} if the user has checked the raw API responses show switch.
     */
    private boolean isDisplayRawResultsChecked() {
        // Looks the checkbox up on every call rather than keeping it in a field.
        CheckBox displaySwitch = mSelectAreaView.findViewById(R.id.display_raw_results);
        return displaySwitch.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the autocomplete result is handled; other request codes do nothing after the super
        // call.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            Log.e("SA ", "23487");
            if (resultCode == Activity.RESULT_OK) {
                // Reads the chosen Place from the returned intent and shows its address in the
                // search field.
                Place place = Autocomplete.getPlaceFromIntent(data);
                mAutoCompletePlaces.setText(place.getAddress());
                // Coordinates are cut out of the LatLng text: for "lat/lng: (12.5,77.25)" the
                // split on ':' keeps " (12.5,77.25)", removing the brackets leaves " 12.5,77.25",
                // and the split on ',' gives " 12.5" and "77.25".
                String latlng_string = place.getLatLng().toString();
                String[] latlng = latlng_string.split(":");
                String latlng_latlng = latlng[1];
                latlng_latlng = latlng_latlng.replace("(", "");
                latlng_latlng = latlng_latlng.replace(")", "");
                String[] final_latlng = latlng_latlng.split(",");
                String address = place.getAddress();
                Log.e("AUTO mLatitude", final_latlng[0]);
                Log.e("AUTO mLongitude", final_latlng[1]);
                Log.e("AUTO Current_address", String.valueOf(address));
                // Double.valueOf ignores the leading space left by the parsing above, so " 12.5"
                // becomes 12.5.
                Latitude = Double.valueOf(final_latlng[0]);
                Longitude = Double.valueOf(final_latlng[1]);
                // Shown once a place is picked; the clear icon's click in onClick hides it again.
                mAutoSearchClear.setVisibility(View.VISIBLE);
                // A null address skips both saving and navigation, leaving only the search field
                // updated.
                if (address != null && Latitude != null && Longitude != null) {
                    // store the selected place as the user's area
                    AreaGeoCodeDataSet areaGeoCodeDataSet = new AreaGeoCodeDataSet();
                    areaGeoCodeDataSet.setmAddress(address);
                    // Coordinates are stored as text, the same form the two list adapters copy
                    // from their data sets.
                    areaGeoCodeDataSet.setmLatitude(String.valueOf(Latitude));
                    areaGeoCodeDataSet.setmLongitude(String.valueOf(Longitude));
                    if (AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected())
                        AreaGeoCodeDB.getInstance(MainContext.getAppContext()).updateUserAreaGeoCode(areaGeoCodeDataSet);
                    else
                        AreaGeoCodeDB.getInstance(MainContext.getAppContext()).addUserAreaGeoCode(areaGeoCodeDataSet);
                    // Replace CurrentLocation
                    if (getFragmentManager() != null) {
                        FragmentManager fmCurrentLoc = getFragmentManager();
                        FragmentTransaction fragmentTransactionCurrentLoc = fmCurrentLoc.beginTransaction();
                        Fragment mCurrent_LocationMap;
                        mCurrent_LocationMap = new CurrentLocationMap();
                        Bundle bundle = new Bundle();
                        // Sends a different from value than the "CurrentLocation" that the
                        // current-location row passes.
                        bundle.putString(DefaultNames.from, "");
                        mCurrent_LocationMap.setArguments(bundle);
                        fragmentTransactionCurrentLoc.replace(R.id.layout_home_restaurant_body, mCurrent_LocationMap, "mCurrent_LocationMap");
                        fragmentTransactionCurrentLoc.addToBackStack("mCurrent_LocationMap");
                        fragmentTransactionCurrentLoc.commit();
                    }
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An autocomplete error shows the Status message as a toast; a cancelled search
                // matches neither branch and does nothing.
                Status status = Autocomplete.getStatusFromIntent(data);
                AppFunctions.toastShort(getActivity(), status.getStatusMessage());
            }
        }
    }

    /**
     * Initializes the Autocomplete Intent, and starts the Activity.
     */
    private void startAutocompleteActivity() {
        // Without an attached activity the search is not started.
        if (getActivity() != null) {
            // Start the autocomplete intent.
            Intent intent =
                    new Autocomplete.IntentBuilder(getMode(), getPlaceFields())
                            .setInitialQuery(getQuery())
                            .setCountry(getCountry())
                            .setLocationBias(getLocationBias())
                            .setLocationRestriction(getLocationRestriction())
                            .setTypeFilter(getTypeFilter())
                            .build(getActivity());
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
        }
    }

    private AutocompleteActivityMode getMode() {
        // The search always opens in full-screen mode.
        return AutocompleteActivityMode.FULLSCREEN;
    }

    private String getQuery() {
        // Passed to setInitialQuery each time the search opens.
        return "";
    }

    @Nullable
    private TypeFilter getTypeFilter() {
        // Returning null leaves the search without a type filter.
        return null;
    }

    private String getCountry() {
        // Passed to setCountry each time the search opens.
        return "";
    }

    @Nullable
    private RectangularBounds getBounds(int southWestRes, int northEastRes) {
        // Returns null whatever ids it receives, so the location bias and restriction built from
        // it are both null.
        return null;

    }

    @Nullable
    private LocationBias getLocationBias() {
        return getBounds(R.id.autocomplete_location_bias_south_west, R.id.autocomplete_location_bias_north_east);
    }

    @Nullable
    private LocationRestriction getLocationRestriction() {
        return getBounds(R.id.autocomplete_location_restriction_south_west, R.id.autocomplete_location_restriction_north_east);
    }
}
