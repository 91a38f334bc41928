/*
 * Shows a full-screen dialog listing governorates and their areas, fetched from the country API,
 * and hands the area the user taps back to the fragment that opened it. onResume starts the
 * request and shows the progress bar. apiResponse parses the reply and calls changeLocationList,
 * which flattens governorates and areas into one list for the inner LocationChangeAdapter. A tap
 * on an area row calls selectedData on the target fragment and dismisses the dialog. The opener
 * must set a target fragment that implements AddressAreaSelection before the dialog is shown.
 */
package com.cart.foodesoft.fragments;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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
import com.cart.foodesoft.interfaces.AddressAreaSelection;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.utils.CountryDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.SelectAreaDataSet;

import java.util.ArrayList;

public class Address_AreaSelection extends DialogFragment implements View.OnClickListener, ApiAccessResponse
{
    /**
     * Receiver of the chosen area, taken from the target fragment in onCreateView. The cast fails
     * there if the target does not implement AddressAreaSelection, and a dialog shown without a
     * target leaves this null.
     */
    private AddressAreaSelection mAddressAreaSelection;


    // defining views
    private View mChangeLocationView;
    private LinearLayout mChangeLocationClose;
    private LinearLayout mChangeLocationProgressBar;
    private RecyclerView mRecyclerChangeLocationList;
    /**
     * Countries parsed from the last successful response; only the first entry's governorates are
     * turned into rows.
     */
    private ArrayList<CountryDataSet> mChangeLocationList;
    /**
     * Flat display list built by changeLocationList, in which each governorate header row is
     * followed by its area rows.
     */
    private ArrayList<SelectAreaDataSet> mSelectChangeLocationList;

    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private LocationChangeAdapter mLocationChangeAdapter;
    private AreaListAdapter mRestaurantAreaListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // remove title of the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // inflate dialog layout
        mChangeLocationView = inflater.inflate(R.layout.location_change_dialog,container,false);
        // Resolved on every view creation, so the receiver always matches the current target
        // fragment.
        mAddressAreaSelection = (AddressAreaSelection) getTargetFragment();

        mChangeLocationClose = mChangeLocationView.findViewById(R.id.layout_location_change_dialog_close);
        mChangeLocationClose.setOnClickListener(this);

        mChangeLocationProgressBar = mChangeLocationView.findViewById(R.id.layout_location_change_dialog_progressbar);
        // Both the progress bar and the list start hidden; onResume shows the progress bar, and
        // apiResponse shows the list once rows exist.
        mChangeLocationProgressBar.setVisibility(View.GONE);

        mRecyclerChangeLocationList = mChangeLocationView.findViewById(R.id.recycler_location_change_dialog_list);
        mRecyclerChangeLocationList.setVisibility(View.GONE);

        return mChangeLocationView;
    }

    @Override
    public void onAttach(Context context) {
        // The attach context is replaced by whatever AppLanguageSupport.onAttach returns before
        // the fragment attaches.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17, hence the version check. Arabic ("ar") flips
        // the whole activity window to right-to-left, and any other language sets it to
        // left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Copies the window's current attributes so that only width and height change, then
        // stretches the dialog to fill the screen in both directions.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the dialog sends the request again and rebuilds
        // the list.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // The stored language id is appended to the LANGUAGE_ID prefix and then to the country
            // endpoint, so the request carries the current language.
            String language_id = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_COUNTRY + language_id};
            ApiAccess apiAccess = new ApiAccess();
            // The result arrives in apiResponse tagged Store_SelectArea, with the reply to url[0] in
            // bodies[0], which is read as the parsed response.
            apiAccess.connect(getActivity(), this, DefaultNames.Store_SelectArea, DefaultNames.METHOD_GET, url, null);
            // Every branch of apiResponse hides this again.
            mChangeLocationProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Without a network, a NetworkAnalyser replaces the content of
            // layout_home_restaurant_body through the fragment manager that hosts this dialog. It
            // is added to the back stack under "mNetworkAnalyser"; the dialog itself stays open
            // and no request is sent.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            NetworkAnalyser networkAnalyser = new NetworkAnalyser();
            ft.replace(R.id.layout_home_restaurant_body, networkAnalyser, "mNetworkAnalyser").addToBackStack("mNetworkAnalyser").commit();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_location_change_dialog_close:
                // Closing reports nothing to the target fragment.
                Address_AreaSelection.this.dismiss();
                break;
        }
    }

    // Method to set change location details
    private void changeLocationList(ArrayList<CountryDataSet> countryList)
    {
        // A new list is created on each call, so a repeated response replaces the rows rather than
        // appending to them.
        mSelectChangeLocationList = new ArrayList<>();

        // The outer loop counts the governorates of countryList.get(0), and the inner loop runs
        // once with j = 0, so only the first country is read. An empty countryList makes get(0)
        // throw IndexOutOfBoundsException.
        for (int i = 0; i < countryList.get(0).getGovernorateList().size(); i++) {

            for (int j = 0; j < 1; j++) {
                SelectAreaDataSet selectAreaDataSet = new SelectAreaDataSet();

                // Header row: the governorate id is stored as both governorateId and
                // areaGovernorateId, and no area id is set.
                selectAreaDataSet.setIsGovernorate(true);
                selectAreaDataSet.setGovernorateId(countryList.get(j).getGovernorateList().get(i).getGovernorateId());
                selectAreaDataSet.setGovernorateName(countryList.get(j).getGovernorateList().get(i).getName());
                selectAreaDataSet.setAreaGovernorateId(countryList.get(j).getGovernorateList().get(i).getGovernorateId());

                mSelectChangeLocationList.add(selectAreaDataSet);

                // A governorate whose area list is null gets only its header row. For example, G1
                // with areas A and B followed by G2 with a null area list gives four rows: G1, A,
                // B, G2.
                if (countryList.get(j).getGovernorateList().get(i).getAreaList() != null) {

                    for (int k = 0; k < countryList.get(j).getGovernorateList().get(i).getAreaList().size(); k++) {
                        SelectAreaDataSet selectAreaDataSet1 = new SelectAreaDataSet();

                        // Each area row repeats its governorate's id and name, so a tap can report
                        // all four values from this one row.
                        selectAreaDataSet1.setIsGovernorate(false);
                        selectAreaDataSet1.setAreaGovernorateId(countryList.get(j).getGovernorateList().get(i).getGovernorateId());
                        selectAreaDataSet1.setAreaGovernorateName(countryList.get(j).getGovernorateList().get(i).getName());
                        selectAreaDataSet1.setGovernorateId(countryList.get(j).getGovernorateList().get(i).getGovernorateId());
                        selectAreaDataSet1.setGovernorateName(countryList.get(j).getGovernorateList().get(i).getName());
                        selectAreaDataSet1.setAreaId(countryList.get(j).getGovernorateList().get(i).getAreaList().get(k).getAreaId());
                        selectAreaDataSet1.setAreaName(countryList.get(j).getGovernorateList().get(i).getAreaList().get(k).getName());

                        mSelectChangeLocationList.add(selectAreaDataSet1);
                    }
                }
            }
        }

        // create an Object for Adapter
        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerChangeLocationList.setLayoutManager(mRecyclerLayoutMgr);
        mLocationChangeAdapter = new LocationChangeAdapter(mSelectChangeLocationList);
        mRecyclerChangeLocationList.setAdapter(mLocationChangeAdapter);
    }

    // For Communicating with Interface
    @Override
    public void apiResponse(String method, String requestName, String[] bodies)
    {
        // Any other request name is treated as a failure: the progress bar is hidden and a generic
        // toast is shown.
        if (requestName.equals(DefaultNames.Store_SelectArea))
        {
            // The list is filled only if the body parses, is not empty, reports success and yields
            // a non-null area list. Any other outcome shows a toast, which carries the server's
            // own message when success is false.
            if (bodies != null && bodies.length > 0) {
                // get response from server
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null) {
                    // check response empty or not
                    if (!responseDataSet.getResponseEmpty()) {
                        // check success or failure
                        if (responseDataSet.getIsSuccess()) {
                            // The same first body is parsed a second time, now as a country list.
                            mChangeLocationList = ApiMethods.areaList(bodies[0]);

                            if (mChangeLocationList != null) {
                                mRecyclerChangeLocationList.setVisibility(View.VISIBLE);
                                changeLocationList(mChangeLocationList);
                            } else {
                                // show toast failure message
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        } else {
                            // show toast failure message
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        // show toast failure message
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    // show toast failure message
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Reached after every outcome once a body is present, so the progress bar never
                // stays up after a reply.
                mChangeLocationProgressBar.setVisibility(View.GONE);
            } else {
                mChangeLocationProgressBar.setVisibility(View.GONE);
                // show toast failure message
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else
        {
            mChangeLocationProgressBar.setVisibility(View.GONE);
            // show toast failure message
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    // adapter recycler
    public class LocationChangeAdapter extends RecyclerView.Adapter<LocationChangeAdapter.ViewHolder>
    {
        /**
         * Rows to show; the constructor stores the caller's list itself. The no-argument
         * constructor leaves this null.
         */
        private ArrayList<SelectAreaDataSet> mAreaList;

        public LocationChangeAdapter() {
        }

        public LocationChangeAdapter(ArrayList<SelectAreaDataSet> areaList) {
            this.mAreaList = areaList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Each select_area_row holds both a title view and an item view; binding shows one of
            // them and hides the other.
            View layoutView = LayoutInflater.from(Address_AreaSelection.this.getActivity()).inflate(R.layout.select_area_row, parent, false);
            return new ViewHolder(layoutView);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            // Header rows show the governorate name in the title view on grey_200 with zero
            // margins. Area rows show the area name in the item view with 30 pixels of margin on
            // each side and 2 pixels on top, since LayoutParams margins are in pixels.
            if (mAreaList.get(position).getIsGovernorate()) {

                holder.mAreaNameTitle.setVisibility(View.VISIBLE);
                holder.mAreaNameItem.setVisibility(View.GONE);
                holder.mAreaNameTitle.setText(mAreaList.get(position).getGovernorateName());
                holder.mAreaNameTitle.setBackgroundResource(R.color.grey_200);

                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                mLayoutParams.setMargins(
                        0,00,
                        0,
                        00
                );

                holder.mAreaNameTitle.setLayoutParams(mLayoutParams);

            } else {
                holder.mAreaNameTitle.setVisibility(View.GONE);
                holder.mAreaNameItem.setVisibility(View.VISIBLE);
                holder.mAreaNameItem.setText(mAreaList.get(position).getAreaName());


                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                mLayoutParams.setMargins(
                        30,2,
                        30,
                        0
                );

                holder.mAreaNameItem.setLayoutParams(mLayoutParams);

            }


            // A tap on a header row does nothing. A tap on an area row highlights it with white
            // text on bg_selected_cuisine_and_area, reports the row's governorate id and name and
            // area id and name to the target fragment, and dismisses the dialog.
            holder.mAreaRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mAreaList.get(position).getIsGovernorate()) {

                        // The two branches differ only in that an earlier highlighted area first
                        // has its background cleared.
                        if (mTempSelectedArea != null) {
                            mTempSelectedArea.setBackgroundResource(0);
                            holder.mAreaNameItem.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                            holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                            mTempSelectedArea = holder.mAreaNameItem;

                            String mGovernorateId = mAreaList.get(position).getGovernorateId();
                            String mGovernorateName = mAreaList.get(position).getGovernorateName();
                            String mAreaId = mAreaList.get(position).getAreaId();
                            String mAreaName = mAreaList.get(position).getAreaName();

                            mAddressAreaSelection.selectedData(mGovernorateId, mGovernorateName, mAreaId, mAreaName);

                            Address_AreaSelection.this.dismiss();

                        } else {

                            holder.mAreaNameItem.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                            holder.mAreaNameItem.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                            mTempSelectedArea = holder.mAreaNameItem;

                            String mGovernorateId = mAreaList.get(position).getGovernorateId();
                            String mGovernorateName = mAreaList.get(position).getGovernorateName();
                            String mAreaId = mAreaList.get(position).getAreaId();
                            String mAreaName = mAreaList.get(position).getAreaName();

                            mAddressAreaSelection.selectedData(mGovernorateId, mGovernorateName, mAreaId, mAreaName);

                            Address_AreaSelection.this.dismiss();

                        }
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return mAreaList.size();
        }

        private TextView mCurrentSelectedArea;
        private int mCurrentPosition;
        /**
         * Text view of the last tapped area, kept by the adapter across binds; null until the
         * first tap on an area row.
         */
        private TextView mTempSelectedArea = null;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout mAreaRow;
            TextView mAreaNameTitle;
            TextView mAreaNameItem;

            public ViewHolder(@NonNull View itemView)
            {
                super(itemView);
                mAreaRow = itemView.findViewById(R.id.lay_restaurant_select_area_row);
                mAreaNameTitle = itemView.findViewById(R.id.tv_select_area_restaurant_area_name_title);
                mAreaNameItem = itemView.findViewById(R.id.tv_select_area_restaurant_area_name_item);
            }

            @Override
            public void onClick(View view) {
            }
        }
    }


}
