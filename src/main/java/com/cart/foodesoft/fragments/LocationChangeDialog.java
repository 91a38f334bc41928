/*
 * Shows a full-screen dialog where the user picks an area from governorates and areas loaded from
 * the country API. onResume sends the request, and apiResponse checks and parses the reply.
 * changeLocationList then flattens the first country's governorates into one list of header rows
 * and area rows for the inner LocationChangeAdapter. Tapping an area row writes it to UserAreaDB,
 * empties the three cart tables, passes the area name to the target fragment through
 * RecallChangeLocationList and dismisses the dialog. The dialog must be given a target fragment
 * that implements RecallChangeLocationList before it is shown.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.adapters.AreaListAdapter;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserAreaDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.ClearCartItemsDialogResponse;
import com.cart.foodesoft.interfaces.RecallChangeLocationList;
import com.cart.foodesoft.utils.AreaDataSet;
import com.cart.foodesoft.utils.CountryDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.SelectAreaDataSet;

import java.util.ArrayList;

/**
 * Receives the area list through apiResponse as an ApiAccessResponse and a clear-cart answer
 * through getResponse as a ClearCartItemsDialogResponse; it is also the click listener for its own
 * close button.
 */
public class LocationChangeDialog extends DialogFragment implements View.OnClickListener, ApiAccessResponse, ClearCartItemsDialogResponse {
    private View mChangeLocationView;
    private LinearLayout mChangeLocationClose;
    private LinearLayout mChangeLocationProgressBar;
    /**
     * Countries parsed from the last successful reply; only the element at index 0 is ever read.
     */
    private ArrayList<CountryDataSet> mChangeLocationList;
    /**
     * Flat rows built by changeLocationList, each governorate followed by its areas; the same list
     * object is handed to the adapter.
     */
    private ArrayList<SelectAreaDataSet> mSelectChangeLocationList;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private LocationChangeAdapter mLocationChangeAdapter;
    private RecyclerView mRecyclerChangeLocationList;
    private AreaListAdapter mRestaurantAreaListAdapter;
    /**
     * Set in onCreateView from the target fragment and called by the adapter when an area is
     * picked.
     */
    private RecallChangeLocationList mRecallChangeLocationList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window.requestFeature has to run before the window receives its content, so the title
        // bar is removed first thing in view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mChangeLocationView = inflater.inflate(R.layout.location_change_dialog, container, false);
        // getTargetFragment returns the fragment given to setTargetFragment; if that fragment does
        // not implement RecallChangeLocationList, this cast throws ClassCastException.
        this.mRecallChangeLocationList = (RecallChangeLocationList) getTargetFragment();

        this.mChangeLocationClose = mChangeLocationView.findViewById(R.id.layout_location_change_dialog_close);
        this.mChangeLocationClose.setOnClickListener(this);
        this.mChangeLocationProgressBar = mChangeLocationView.findViewById(R.id.layout_location_change_dialog_progressbar);
        // The spinner and the list both start hidden: onResume shows the spinner while loading,
        // and apiResponse hides it again and shows the list once rows exist.
        this.mChangeLocationProgressBar.setVisibility(View.GONE);
        this.mRecyclerChangeLocationList = mChangeLocationView.findViewById(R.id.recycler_location_change_dialog_list);
        this.mRecyclerChangeLocationList.setVisibility(View.GONE);
        return mChangeLocationView;
    }

    @Override
    public void onAttach(Context baseContext) {
        // Attaches with the context returned by AppLanguageSupport.onAttach instead of the raw
        // one. On API 17 and above it then sets the activity window's layout direction:
        // right-to-left when the stored language is "ar", left-to-right for any other value.
        baseContext = AppLanguageSupport.onAttach(baseContext);
        super.onAttach(baseContext);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) ? android.util.LayoutDirection.RTL : android.util.LayoutDirection.LTR);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Let the dialog fill the whole screen
        WindowManager.LayoutParams mParameters = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting the dialog already
        // has, so only width and height are overridden; this runs in onStart, once the dialog
        // window exists.
        mParameters.copyFrom(getDialog().getWindow().getAttributes());
        mParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParameters.height = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(mParameters);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the dialog returns to the
        // foreground.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // The language id from LanguageDetailsDB is appended after the LANGUAGE_ID prefix, so
            // the request carries the current language id.
            String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String[] urls = {ApiClass.API_MAIN_URL + ApiClass.API_COUNTRY + mLanguageId};
            ApiAccess mLoadChangeLocationList = new ApiAccess();
            // Store_SelectArea is the request name apiResponse matches on; the call is a GET with
            // no body.
            mLoadChangeLocationList.connect(getActivity(), this, DefaultNames.Store_SelectArea, DefaultNames.METHOD_GET, urls, null);
            // Shown only after the request has started; every branch of apiResponse hides it
            // again.
            this.mChangeLocationProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Without a network, NetworkAnalyser replaces the contents of
            // layout_home_restaurant_body and is added to the back stack under "mNetworkAnalyser",
            // so back navigation removes it again.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser")
                    .addToBackStack("mNetworkAnalyser")
                    .commit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so clicks from any other id are ignored.
        if (v.getId() == R.id.layout_location_change_dialog_close) {
            dismiss();
        }
    }



    /**
     * Builds the rows, then attaches a new layout manager and adapter so that the whole list is
     * replaced each time. For example, governorate A with areas a1 and a2, plus B with b1, gives
     * rows A, a1, a2, B, b1. Only the first country is read, so an empty country list throws
     * IndexOutOfBoundsException here.
     */
    private void changeLocationList(ArrayList<CountryDataSet> mChangeLocationList) {
        // We add each data like Governorate and area

        mSelectChangeLocationList = new ArrayList<>();

        for (int governorate_index = 0; governorate_index < mChangeLocationList.get(0).getGovernorateList().size(); governorate_index++) {
            /*
             * Firstly we add Governorate names
             */
            SelectAreaDataSet mGovernorate = new SelectAreaDataSet();
            mGovernorate.setIsGovernorate(true);
            // A header row stores the governorate id in both the governorate id and the
            // area-governorate id fields.
            mGovernorate.setGovernorateId(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getGovernorateId());
            mGovernorate.setGovernorateName(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getName());
            mGovernorate.setAreaGovernorateId(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getGovernorateId());
            mSelectChangeLocationList.add(mGovernorate);


            /*
             * Then one by one we filled out with area names along with the area id's
             */
            for (int area_index = 0; area_index < mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getAreaList().size(); area_index++) {
                SelectAreaDataSet mArea = new SelectAreaDataSet();
                mArea.setIsGovernorate(false);
                // Each area row carries its parent governorate's id and name next to its own id
                // and name.
                mArea.setAreaGovernorateId(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getGovernorateId());
                mArea.setAreaGovernorateName(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getName());
                mArea.setAreaId(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getAreaList().get(area_index).getAreaId());
                mArea.setAreaName(mChangeLocationList.get(0).getGovernorateList().get(governorate_index).getAreaList().get(area_index).getName());
                mSelectChangeLocationList.add(mArea);
            }
        }

        //Setting up the adapter for selecting area
        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerChangeLocationList.setLayoutManager(mRecyclerLayoutMgr);
        mLocationChangeAdapter = new LocationChangeAdapter(mSelectChangeLocationList);
        mRecyclerChangeLocationList.setAdapter(mLocationChangeAdapter);

    }



    /**
     * On success the rows are built and the list shown, and a false success flag shows the
     * server's message. A null reply, an empty reply, a missing body or a list that fails to parse
     * all show the generic retry toast. The spinner is hidden in every case.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // Any other request name only hides the spinner and shows the generic failure toast.
        if (requestName.equals(DefaultNames.Store_SelectArea)) {

            if ((bodies != null) && (bodies.length > 0)) {


                // Only the first body is used; ApiMethods.apiResponse reads the common status
                // fields from it.
                ResponseDataSet mResponse = ApiMethods.apiResponse(bodies[0]);
                if (mResponse != null) {
                    // The checks run in order: a parsed object is present, the response is not
                    // empty, then the success flag is set; only after all three is the area list
                    // parsed.
                    if (!mResponse.getResponseEmpty()) {

                        if (mResponse.getIsSuccess()) {
                            // The same body is parsed a second time, now into country, governorate
                            // and area objects.
                            this.mChangeLocationList = ApiMethods.areaList(bodies[0]);
                            if (this.mChangeLocationList != null) {
                                this.mRecyclerChangeLocationList.setVisibility(View.VISIBLE);

                                //setting up the data for showing in recycler view
                                changeLocationList(this.mChangeLocationList);

                            } else {
                                //Show failed message to user if the country list is null
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }

                        } else {
                            // The message sent by the server is shown as is.
                            AppFunctions.toastShort(getActivity(), mResponse.getMessage());
                        }

                    } else {
                        //Show failed message to user if the response is empty
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    //Show failed message to user if the response object is null
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }

                // Reached after every outcome that had a first body, whichever toast was shown.
                this.mChangeLocationProgressBar.setVisibility(View.GONE);

            } else {
                this.mChangeLocationProgressBar.setVisibility(View.GONE);
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }

        } else {
            this.mChangeLocationProgressBar.setVisibility(View.GONE);
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }

    }



    /**
     * Acts only when the clear-cart dialog was not cancelled and the business cart is to be
     * cleared; the answer is passed to a new LocationChangeAdapter built with the no-argument
     * constructor.
     */
    @Override
    public void getResponse(Boolean cancel, Boolean businessCartClear) {
        if ((!cancel) && (businessCartClear)) {
            LocationChangeAdapter mLocationChangeAdapter = new LocationChangeAdapter();
            mLocationChangeAdapter.getResponse(cancel, businessCartClear);
        }
    }


    /*
     * Adapter for location change list
     */

    public class LocationChangeAdapter extends RecyclerView.Adapter<LocationChangeAdapter.ViewHolder> implements ClearCartItemsDialogResponse {

        /**
         * Rows from changeLocationList with headers and areas mixed; getIsGovernorate tells them
         * apart both when binding and when handling taps.
         */
        private ArrayList<SelectAreaDataSet> mAreaList;
        private int mCurrentPosition;
        private TextView mCurrentSelectedArea;
        /**
         * The TextView currently drawn as selected, kept so that its background can be removed
         * when another area is chosen. It is set when binding the stored area and on each
         * successful tap.
         */
        private TextView mTempSelectedArea;



        /**
         * Leaves mAreaList null, so getItemCount and binding throw NullPointerException if such an
         * instance is attached to a RecyclerView.
         */
        public LocationChangeAdapter() {

        }

        /**
         * Holds a reference to the caller's list rather than a copy.
         */
        public LocationChangeAdapter(ArrayList<SelectAreaDataSet> mAreaList) {
            this.mAreaList = mAreaList;
        }


        /**
         * Draws an area row as selected when UserAreaDB holds an area whose name equals this row's
         * area name, and otherwise resets it to a plain white background. Matching is by name, not
         * by area id.
         */
        private void areaSelectedBackground(ViewHolder holder, int position) {
            if (UserAreaDB.getInstance(getActivity()).isAreaSelected()) {
                if (UserAreaDB.getInstance(getActivity()).getUserArea().getName().equals(mAreaList.get(position).getAreaName())) {

                    /*
                     * Highlight the area the user has already selected
                     */
                    holder.mAreaNameItem.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                    holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));

                    /*
                     * Keep the highlighted item so its background can be cleared on a new selection
                     */
                    mTempSelectedArea = holder.mAreaNameItem;
                } else {
                    // The reset branches matter because view holders are recycled: without them, a
                    // row reused for another area would keep the old highlight.
                    holder.mAreaNameItem.setBackgroundResource(R.color.white);
                    holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                }
            } else {
                holder.mAreaNameItem.setBackgroundResource(R.color.white);
                holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
            }

        }



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // One row layout serves both header and area rows; binding decides which of its two
            // text views is visible.
            View mAreaView = LayoutInflater.from(getActivity()).inflate(R.layout.select_area_row, viewGroup, false);
            return new ViewHolder(mAreaView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // For a header row the title is shown, the item is hidden, and the title gets no
            // margins and a grey background.
            if (mAreaList.get(position).getIsGovernorate()) {

                holder.mAreaNameTitle.setVisibility(View.VISIBLE);
                holder.mAreaNameItem.setVisibility(View.GONE);

                holder.mAreaNameTitle.setText(mAreaList.get(position).getGovernorateName());
                LinearLayout.LayoutParams mAreaNameTitleLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mAreaNameTitleLayout.setMargins(0, 0, 0, 0);
                holder.mAreaNameTitle.setLayoutParams(mAreaNameTitleLayout);

                holder.mAreaNameTitle.setBackgroundResource(R.color.grey_300_next_1);
            } else {
                holder.mAreaNameTitle.setVisibility(View.GONE);
                holder.mAreaNameItem.setVisibility(View.VISIBLE);

                holder.mAreaNameItem.setText(mAreaList.get(position).getAreaName());
                LinearLayout.LayoutParams mAreaNameItemLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so area rows are inset 30 px on each side and 2 px from
                // the top, whatever the screen density.
                mAreaNameItemLayout.setMargins(30, 2, 30, 0);
                holder.mAreaNameItem.setLayoutParams(mAreaNameItemLayout);

                // Only area rows go through the selected-state check.
                areaSelectedBackground(holder, position);
            }


            // The listener is set again on each bind and captures the position at bind time, which
            // stays valid because the row list is not changed after the adapter is created.
            holder.mAreaRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on governorate header rows do nothing.
                    if (!mAreaList.get(position).getIsGovernorate()) {
                        if (UserAreaDB.getInstance(getActivity()).isAreaSelected()) {
                            // Tapping the area that is already stored changes nothing, and the
                            // dialog stays open.
                            if (!UserAreaDB.getInstance(getActivity()).getUserArea().getName().equals(mAreaList.get(position).getAreaName())) {
                                /*
                                 * Removing background from the previously selected item
                                 */
                                if (mTempSelectedArea != null) {
                                    // Passing 0 clears the background resource; the old row's text
                                    // color is left as it was.
                                    mTempSelectedArea.setBackgroundResource(0);
                                }


                                /*
                                 * Changing background on click
                                 */
                                holder.mAreaNameItem.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                                holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                mTempSelectedArea = holder.mAreaNameItem;

                                AreaDataSet mUpdateUserArea = new AreaDataSet();
                                mUpdateUserArea.setAreaId(mAreaList.get(position).getAreaId());
                                mUpdateUserArea.setName(mAreaList.get(position).getAreaName());
                                // An area is already stored here, so it is overwritten; the
                                // first-time branch below uses addUserArea instead.
                                UserAreaDB.getInstance(getActivity()).updateUserArea(mUpdateUserArea);

                                /*
                                 * Delete all product cart while updating location
                                 */
                                UserCartDB.getInstance(getActivity()).deleteUserCartDB();
                                UserCartProductOptionDB.getInstance(getActivity()).deleteCartProductOptionDB();
                                UserCartCountDB.getInstance(getActivity()).deleteCartCountDB();

                                // The target fragment receives the new area name before the dialog
                                // closes.
                                mRecallChangeLocationList.toCall(mAreaList.get(position).getAreaName());
                                dismiss();
                            }

                        } else {
                            AreaDataSet mUpdateUserArea = new AreaDataSet();
                            mUpdateUserArea.setAreaId(mAreaList.get(position).getAreaId());
                            mUpdateUserArea.setName(mAreaList.get(position).getAreaName());
                            // No area is stored yet, so a new record is added rather than updated.
                            UserAreaDB.getInstance(getActivity()).addUserArea(mUpdateUserArea);

                            /*
                             * Changing background on click
                             */
                            holder.mAreaNameItem.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                            holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            mTempSelectedArea = holder.mAreaNameItem;

                            /*
                             * Delete all product cart while selecting area first time
                             */
                            UserCartDB.getInstance(getActivity()).deleteUserCartDB();
                            UserCartProductOptionDB.getInstance(getActivity()).deleteCartProductOptionDB();
                            UserCartCountDB.getInstance(getActivity()).deleteCartCountDB();


                            mRecallChangeLocationList.toCall(mAreaList.get(position).getAreaName());
                            dismiss();
                        }
                    }
                }
            });

        }

        @Override
        public long getItemId(int position) {
            // Same as the base class, which returns RecyclerView.NO_ID; stable ids are not used.
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The base class returns 0, so all rows share one view type and headers are told apart
            // by which text view is visible.
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Counts header and area rows together: for rows A, a1, a2, B, b1 it returns 5.
            return mAreaList.size();
        }


        /**
         * When the cart is to be cleared, it moves the highlight from mTempSelectedArea to
         * mCurrentSelectedArea, stores the area at mCurrentPosition, empties the three cart tables
         * and pops the back stack instead of dismissing. The cancel flag is not read here.
         */
        @Override
        public void getResponse(Boolean cancel, Boolean businessCartClear) {
            if (businessCartClear) {
                if (mTempSelectedArea != null) {
                    mTempSelectedArea.setBackgroundResource(0);
                }
                if (mCurrentSelectedArea != null) {
                    mCurrentSelectedArea.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                    mCurrentSelectedArea.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mTempSelectedArea = mCurrentSelectedArea;

                    AreaDataSet mUpdateUserArea = new AreaDataSet();
                    mUpdateUserArea.setAreaId(mAreaList.get(mCurrentPosition).getAreaId());
                    mUpdateUserArea.setName(mAreaList.get(mCurrentPosition).getAreaName());
                    UserAreaDB.getInstance(getActivity()).updateUserArea(mUpdateUserArea);

                    /*
                     * Delete all product cart while updating location
                     */
                    UserCartDB.getInstance(getActivity()).deleteUserCartDB();
                    UserCartProductOptionDB.getInstance(getActivity()).deleteCartProductOptionDB();
                    UserCartCountDB.getInstance(getActivity()).deleteCartCountDB();

                    // Pops the top entry of the back stack of the fragment manager that holds this
                    // dialog.
                    getFragmentManager().popBackStack();
                }
            }
        }



        /**
         * Holds the row container, which receives taps, and the two text views that binding
         * switches between the header title and the area name.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout mAreaRow;
            TextView mAreaNameTitle;
            TextView mAreaNameItem;

            public ViewHolder(View view) {
                super(view);
                this.mAreaRow = view.findViewById(R.id.lay_restaurant_select_area_row);
                this.mAreaNameTitle = view.findViewById(R.id.tv_select_area_restaurant_area_name_title);
                this.mAreaNameItem = view.findViewById(R.id.tv_select_area_restaurant_area_name_item);
            }

            @Override
            public void onClick(View v) {
            }
        }
    }


}
