/*
 * Lets a user add a new delivery address or edit an existing one during checkout, then posts it to
 * the address add or edit endpoint. onCreateView reads the fragment arguments: when the process
 * type equals the edit marker it fills in the form and coordinates, otherwise the form starts
 * empty. Coordinates are kept in mLatitude and mLongitude, which are set from the arguments or by
 * addsMapData and cleared whenever the address text becomes empty. onClick checks the four text
 * fields and the coordinates before building the request, and apiResponse handles the reply,
 * hiding the progress dialog and popping the back stack on success.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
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
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.AddressAreaSelection;
import com.cart.foodesoft.interfaces.AddressMapData;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.CountryDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as click listener for the save button and the map container, as the API callback, and as
 * the receiver of map and area selection results.
 */
public class CheckOutEditAddress extends Fragment implements View.OnClickListener, ApiAccessResponse, AddressMapData, AddressAreaSelection {

    private View mCOSEditAddsView;
    private PageViewedStatus mPageViewedStatus;
    private ProgressDialog mProgressDialog;

    private ImageView mEditAddsBgImg;
    private EditText mAddress, mLandMark, mMobile, mFlat;
    private LinearLayout mMapSelector;
    private ImageView mAreaSelectionDownArrow;
    private TextView mAreaName;
    private View mViewAddress1, mViewLandmark, mViewMobile, mViewFlat;
    private Button mSaveAddress;

    /**
     * mAddsProcessType picks edit or add wherever it is compared with
     * DefaultNames.StoreAddsEditProcess; null or any other value means add. The selected area and
     * governorate ids are written only by selectedData.
     */
    private String mAddsProcessType = "", mExistingAddsId = "", mSelectedAreaId = "", mSelectedGovernorateId = "";
    private ArrayList<CountryDataSet> mCountryAreaList;

    /**
     * The mExisting values hold the address passed in for editing and stay empty in add mode.
     * mLatitude and mLongitude are the live coordinates sent with the request, and both must be
     * non-empty for a save to go ahead.
     */
    private String mExistingAddress = "", mExistingLandmark = "", mExistingCity = "", mExistingAreaId = "", mExistingAreaName = "",
            mExistingCountryId = "", mExistingCountryName = "", mExistingFlat = "", mExistingLatitude = "", mExistingLongitude = "",
            mExistingMobileNo = "", mLatitude = "", mLongitude = "";

    /**
     * Empty when no "from" argument is given; it decides which container the network error screen
     * replaces.
     */
    String from_home;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCOSEditAddsView = inflater.inflate(R.layout.check_out_edit_address, container,false);
        // The host activity must implement PageViewedStatus, or this cast throws
        // ClassCastException; the reference is used in onResume and onStop.
        mPageViewedStatus = (PageViewedStatus)getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        // The dialog cannot be dismissed by the user, so only the cancel at the end of apiResponse
        // closes it once a request has started.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        if(getArguments()!=null && getArguments().getString("from")!=null){
            from_home = getArguments().getString("from");
        }else {
            from_home = "";
        }



        mEditAddsBgImg = mCOSEditAddsView.findViewById(R.id.lay_restaurant_check_out_select_adds_background);
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(R.drawable.account_background_new)
                    .into(mEditAddsBgImg);
        }

        mMapSelector = mCOSEditAddsView.findViewById(R.id.img_map_load_selector_container);
        mMapSelector.setOnClickListener(this);
        mAddress = mCOSEditAddsView.findViewById(R.id.et_restaurant_checkout_edit_address);
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Erasing the address drops the coordinates, so text typed by hand is never sent
                // with a stale map position. For example, clearing the field and typing a new
                // street makes the next save show the maps message until a point is picked again.
                if(s.toString().length()==0)
                {
                    mLatitude="";
                    mLongitude="";
                }
            }
        });
        mFlat = mCOSEditAddsView.findViewById(R.id.et_restaurant_checkout_edit_flat);

        mLandMark = mCOSEditAddsView.findViewById(R.id.et_restaurant_checkout_edit_landmark);
        mMobile = mCOSEditAddsView.findViewById(R.id.et_restaurant_checkout_edit_address_mobile_number);
        mViewAddress1 = mCOSEditAddsView.findViewById(R.id.view_restaurant_checkout_edit_address_1);
        mViewFlat = mCOSEditAddsView.findViewById(R.id.view_restaurant_checkout_edit_flat);
        mViewLandmark = mCOSEditAddsView.findViewById(R.id.view_restaurant_checkout_edit_address_landmark);
        mViewMobile = mCOSEditAddsView.findViewById(R.id.view_restaurant_checkout_edit_address_mobile_number);
        mSaveAddress = mCOSEditAddsView.findViewById(R.id.btn_restaurant_check_out_adds_save_address);
        mSaveAddress.setOnClickListener(this);

        // Unlike the "from" lookup above, this reads the arguments without a null check, so the
        // fragment expects a Bundle.
        mAddsProcessType = getArguments().getString(DefaultNames.Store_AddsProcessType);
        if(mAddsProcessType!=null && mAddsProcessType.equals(DefaultNames.StoreAddsEditProcess))
        {
            mExistingAddsId = getArguments().getString(DefaultNames.StoreExistingAddsId);
            mExistingAddress = getArguments().getString(DefaultNames.address_1);
            mExistingLandmark = getArguments().getString(DefaultNames.address_2);
            mExistingFlat = getArguments().getString(DefaultNames.flat);
            mExistingLatitude = getArguments().getString(DefaultNames.latitude);
            mExistingLongitude = getArguments().getString(DefaultNames.longitude);

            mExistingMobileNo = getArguments().getString(DefaultNames.telephone);

            // The text is set before the coordinates are copied, because setText runs the watcher,
            // and an empty existing address would otherwise clear coordinates that were just
            // assigned.
            mAddress.setText(mExistingAddress);
            mLandMark.setText(mExistingLandmark);
            mFlat.setText(mExistingFlat);
            mMobile.setText(mExistingMobileNo);
            mLatitude=mExistingLatitude;
            mLongitude=mExistingLongitude;
        }
        return mCOSEditAddsView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is passed through AppLanguageSupport before the fragment attaches, so
        // resources resolve in the language the app has chosen.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17, hence the version check; "ar" gives
        // right-to-left, any other language left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                String language = AppLanguageSupport.getLanguage(getActivity());
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(language) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports to the activity that this screen is visible; onStop reports false, so the flag
        // follows the fragment's visible lifetime.
        mPageViewedStatus.checkoutEditAddressView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.checkoutEditAddressView(false);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btn_restaurant_check_out_adds_save_address:
                // All four text fields must be non-empty before the coordinates are checked; the
                // else branch marks each empty field separately.
                if(!mAddress.getText().toString().isEmpty() && !mFlat.getText().toString().isEmpty() && !mLandMark.getText().toString().isEmpty()
                        && !mMobile.getText().toString().isEmpty())
                {
                    // These underlines are reset once the text is valid, but the address underline
                    // is reset only when coordinates are also present, because it is the field
                    // that shows a missing map pick.
                    mViewFlat.setBackgroundResource(R.color.grey_300);
                    mViewLandmark.setBackgroundResource(R.color.grey_300);
                    mViewMobile.setBackgroundResource(R.color.grey_300);

                    if(!mLatitude.isEmpty() && !mLongitude.isEmpty())
                    {
                        mViewAddress1.setBackgroundResource(R.color.grey_300);
                        HashMap<String, String> requestParams = new HashMap<>();
                        // address_id is sent only when editing, which is how the server tells
                        // which stored address to change; a new address has no id.
                        if(mAddsProcessType!=null && mAddsProcessType.equals(DefaultNames.StoreAddsEditProcess))
                        {
                            requestParams.put(DefaultNames.address_id, mExistingAddsId);
                        }

                        // The name comes from the stored user details, not the form, so every
                        // saved address carries the account holder's name.
                        String first_name = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getFirstName();
                        String last_name = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getLastName();

                        requestParams.put(DefaultNames.firstName, first_name);
                        requestParams.put(DefaultNames.lastName, last_name);
                        requestParams.put(DefaultNames.address_1, mAddress.getText().toString());
                        requestParams.put(DefaultNames.address_2, mLandMark.getText().toString());
                        requestParams.put(DefaultNames.house_number, mFlat.getText().toString());
                        requestParams.put(DefaultNames.telephone, mMobile.getText().toString());

                        requestParams.put(DefaultNames.latitude, mLatitude);
                        requestParams.put(DefaultNames.longitude, mLongitude);

                        // The language id is sent along, presumably so server messages shown in
                        // the failure toast match the app language.
                        requestParams.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                        // When offline, no request is sent and the progress dialog is never shown;
                        // a NetworkAnalyser screen replaces the content instead.
                        if(AppFunctions.networkAvailabilityCheck(getActivity()))
                        {
                            if(mAddsProcessType!=null && mAddsProcessType.equals(DefaultNames.StoreAddsEditProcess))
                            {
                                String[] apiUrl = {ApiClass.API_MAIN_URL+ApiClass.API_USER_ADDRESS_EDIT};
                                // The request name passed here comes back as requestName in
                                // apiResponse, which is how the reply is routed to the edit
                                // branch.
                                new ApiAccess().connect(getActivity(), this, DefaultNames.Store_CheckOutAddressEdit, DefaultNames.METHOD_POST, apiUrl, AppFunctions.getPostData(requestParams));
                                // The dialog is shown after the request is started; apiResponse
                                // cancels it on every path.
                                mProgressDialog.show();
                            }
                            else
                            {
                                String[] apiUrl = {ApiClass.API_MAIN_URL+ApiClass.API_USER_ADDRESS_ADD};
                                new ApiAccess().connect(getActivity(), this, DefaultNames.Store_CheckOutAddressNew, DefaultNames.METHOD_POST, apiUrl, AppFunctions.getPostData(requestParams));
                                mProgressDialog.show();
                            }

                        }
                        else
                        {
                            // An empty from_home means the fragment sits in the load_fragment
                            // container, any other value in the home body container, so the
                            // network screen replaces whichever holds this fragment and back
                            // returns here.
                            if(from_home.equals("")) {
                                FragmentManager fragmentManager = getFragmentManager();
                                if(fragmentManager!=null)
                                {
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                                    fragmentTransaction.commit();
                                }
                            }
                            else{
                                FragmentManager fragmentManager = getFragmentManager();
                                if(fragmentManager!=null) {

                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                                    fragmentTransaction.commit();
                                }
                            }
                        }

                    }
                    else
                    {
                        // The four text fields are filled but there are no coordinates, so the
                        // user is sent to pick a point on the map and the address underline turns
                        // red.
                        AppFunctions.messageDialog(getActivity(), "", getResources().getString(R.string.please_select_address_using_google_maps));
                        mViewAddress1.setBackgroundResource(R.color.red);
                    }
                }
                else
                {
                    // Each field is checked on its own so the underlines show exactly what is
                    // missing. For example, with address and mobile filled but flat and landmark
                    // empty, flat and landmark turn red, the other two turn grey, and one toast is
                    // shown.
                    if(mAddress.getText().toString().isEmpty())
                    {
                        mViewAddress1.setBackgroundResource(R.color.red);
                    }
                    else
                    {
                        mViewAddress1.setBackgroundResource(R.color.grey_300);
                    }

                    if(mFlat.getText().toString().isEmpty())
                    {
                        mViewFlat.setBackgroundResource(R.color.red);
                    }
                    else
                    {
                        mViewFlat.setBackgroundResource(R.color.grey_300);
                    }

                    if(mLandMark.getText().toString().isEmpty())
                    {
                        mViewLandmark.setBackgroundResource(R.color.red);
                    }
                    else
                    {
                        mViewLandmark.setBackgroundResource(R.color.grey_300);
                    }

                    if(mMobile.getText().toString().isEmpty())
                    {
                        mViewMobile.setBackgroundResource(R.color.red);
                    }
                    else
                    {
                        mViewMobile.setBackgroundResource(R.color.grey_300);
                    }

                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_fill_all_require_field));
                }
                break;
            case R.id.img_map_load_selector_container:
                // In edit mode the map opens at the address and coordinates passed in with the
                // arguments, not at a point picked later in this session.
                if(mAddsProcessType!=null && mAddsProcessType.equals(DefaultNames.StoreAddsEditProcess)) {
                    FragmentManager fm = getFragmentManager();
                    if(fm!=null) {
                        AddressMap mAddressMap = new AddressMap();
                        // The dialog gets this fragment as its target fragment, and this class
                        // implements AddressMapData; the request code is passed as it stands.
                        mAddressMap.setTargetFragment(CheckOutEditAddress.this, 5794);
                        Bundle args = new Bundle();
                        args.putString(DefaultNames.address, mExistingAddress);
                        args.putString(DefaultNames.latitude, mExistingLatitude);
                        args.putString(DefaultNames.longitude, mExistingLongitude);
                        mAddressMap.setArguments(args);
                        mAddressMap.show(fm, "addressMap");
                    }
                }
                else
                {
                    FragmentManager fm = getFragmentManager();
                    if(fm!=null) {
                        AddressMap mAddressMap = new AddressMap();
                        mAddressMap.setTargetFragment(CheckOutEditAddress.this, 5794);
                        Bundle args = new Bundle();

                        // In add mode the map starts from the area geocode stored for the user in
                        // AreaGeoCodeDB, read from the application context rather than the
                        // activity.
                        AreaGeoCodeDataSet areaGeoCodeDataSet = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();

                        args.putString(DefaultNames.address, areaGeoCodeDataSet.getmAddress());
                        args.putString(DefaultNames.latitude, areaGeoCodeDataSet.getmLatitude());
                        args.putString(DefaultNames.longitude, areaGeoCodeDataSet.getmLongitude());

                        mAddressMap.setArguments(args);
                        mAddressMap.show(fm, "addressMap");
                    }
                }
                break;
        }
    }

    /**
     * Opens the area selection dialog with this fragment as its target; the class implements
     * AddressAreaSelection, whose selectedData records the result.
     */
    private void goToAreSelection()
    {
        Address_AreaSelection mAddress_AreaSelection = new Address_AreaSelection();
        mAddress_AreaSelection.setTargetFragment(CheckOutEditAddress.this, 76928843);
        mAddress_AreaSelection.show(getFragmentManager(), "m_AddressAreaSelection");
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // The result is parsed by ApiMethods.apiResponse from bodies[0]; the method argument is
        // not read here. The edit and add branches differ only in their success message.
        if(requestName.equals(DefaultNames.Store_CheckOutAddressEdit)){
            // A missing or empty bodies array counts as a failure, the same as an unparseable
            // body.
            if(bodies != null && bodies.length > 0)
            {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if(responseDataSet != null)
                {
                    // getResponseEmpty returns a Boolean object, so null is checked first; null or
                    // true both lead to the generic failure toast.
                    if(responseDataSet.getResponseEmpty()!=null && !responseDataSet.getResponseEmpty())
                    {

                        if(responseDataSet.getIsSuccess())
                        {
                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.address_adds_edited_successfully));
                            // On success the back stack is popped, returning to the screen that
                            // opened this form.
                            getFragmentManager().popBackStack();
                        }
                        else
                        {
                            // When the server reports failure, its own message is shown rather
                            // than the generic one.
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    }
                    else
                    {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }
                else
                {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            }
            else {
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else if(requestName.equals(DefaultNames.Store_CheckOutAddressNew)){
            if(bodies != null && bodies.length > 0)
            {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if(responseDataSet != null)
                {
                    if(responseDataSet.getResponseEmpty()!=null && !responseDataSet.getResponseEmpty())
                    {

                        if(responseDataSet.getIsSuccess())
                        {
                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.address_adds_added_successfully));
                            getFragmentManager().popBackStack();
                        }
                        else
                        {
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    }
                    else
                    {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }
                else
                {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            }
            else {

                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else {

            // An unrecognised request name also shows the failure toast before the dialog is
            // cancelled below.
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }

        // Runs for every branch, including an unknown requestName, so the non-cancelable dialog never
        // stays on screen.
        mProgressDialog.cancel();
    }

    @Override
    public void selectedData(String governorateId, String governorateName, String areaId, String areaName) {
        // Records the chosen area, along with its governorate.
        mAreaName.setText(areaName);
        mSelectedAreaId = areaId;
        mSelectedGovernorateId = governorateId;
    }

    /**
     * Receives the place chosen on the map; it replaces both the address text and the coordinates.
     */
    @Override
    public void addsMapData(String addsName, String mlatitude, String mlongitude) {
        // The text is set first because setText runs the watcher, which clears the coordinates
        // when addsName is empty; assigning them afterwards keeps the picked values.
        mAddress.setText(addsName);
        mLatitude = mlatitude;
        mLongitude = mlongitude;
    }
}
