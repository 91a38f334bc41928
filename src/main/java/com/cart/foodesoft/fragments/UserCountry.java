/*
 * Shows the list of countries fetched from the server and stores the one the user taps as their
 * country. The host activity must implement UserCountryData and PageViewedStatus, because it is
 * cast to both when the view is created. Each onResume marks the page as viewed and either sends a
 * GET request for countries in the stored language or, when offline, swaps in NetworkAnalyser.
 * apiResponse parses the reply and attaches a new adapter. A tap on a row saves the country in
 * UserCountryDB, reports it to the activity and replaces the body with Home.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserAreaDB;
import com.cart.foodesoft.databases.UserCheckOutAddressDB;
import com.cart.foodesoft.databases.UserCountryDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.UserCountryData;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.UserCountryDataSet;

import java.util.ArrayList;

public class UserCountry extends Fragment implements View.OnClickListener, ApiAccessResponse{
    private View mUserCountryView;
    private RecyclerView mRecyclerCountryList;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private UserCountryAdapter mUserCountryAdapter;
    /**
     * Host activity, cast in onCreateView; receives the country built from the tapped row.
     */
    private UserCountryData mUserCountryData;
    /**
     * Host activity again; set true in onResume and false in onStop.
     */
    private PageViewedStatus mPageViewedStatus;
    /**
     * Shown once the request is sent and cancelled in every branch of apiResponse, since neither a
     * back press nor an outside touch can close it.
     */
    private ProgressDialog mProgressDialog;

    private LinearLayout mBack;
    /**
     * Replaced on every successful reply; the adapter holds this same list.
     */
    private ArrayList<UserCountryDataSet> mUserCountryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUserCountryView = inflater.inflate(R.layout.restaurant_user_country, container, false);
        // Throws ClassCastException if the activity does not implement the interface, so any host
        // of this fragment must implement both.
        mUserCountryData = (UserCountryData) getActivity();
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // Only the view is looked up here; the layout manager and adapter are attached later, once
        // apiResponse has data.
        mRecyclerCountryList = mUserCountryView.findViewById(R.id.recycler_user_country_list);

        return mUserCountryView;
    }

    /*set language as local*/
    @Override
    public void onAttach(Context context) {
        // Passes the context returned by AppLanguageSupport to the superclass, then sets the
        // direction of the whole window's decor view; setLayoutDirection exists only from API 17,
        // hence the version check.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                View view = getActivity().getWindow().getDecorView();
                String languageCode = AppLanguageSupport.getLanguage(getActivity());
                // Only the code "ar" gives right-to-left; any other code, null included, gives
                // left-to-right because equals is called on the literal.
                if ("ar".equals(languageCode)) {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Flags the page as viewed before the network check, so it is set on both the online and
        // offline paths.
        mPageViewedStatus.userCountryView(true);
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // The URL is the main URL, the country path, the language id key and the stored
            // language id joined as strings; the request name Store_UserCountry is the one
            // apiResponse checks.
            new ApiAccess().connect(getActivity(), UserCountry.this, DefaultNames.Store_UserCountry, DefaultNames.METHOD_GET, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_COUNTRY + ApiClass.API_LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id()}, null);
            mProgressDialog.show();
        } else {
            // Offline path: NetworkAnalyser replaces this fragment on the back stack, so popping
            // it brings this fragment back and its onResume sends the request again.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
            transaction.addToBackStack("mNetworkAnalyser");
            transaction.commit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the true flag set in onResume.
        mPageViewedStatus.userCountryView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Only Store_UserCountry replies are handled. Any other request name, a null or empty response
        // array, an unparsable reply or an empty reply shows the generic failure toast. A reply
        // marked unsuccessful shows the server's message instead.
        if (requestName.equals(DefaultNames.Store_UserCountry)) {
            if (bodies != null && bodies.length > 0) {
                // Parses the common reply envelope first; the country list is parsed from the same
                // body only when the envelope reports success.
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    if (!responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            mUserCountryList = ApiMethods.countryList(bodies[0]);
                            if (mUserCountryList != null) {
                                // A new layout manager and adapter are made for each successful
                                // reply, so a repeat onResume rebuilds the list instead of
                                // appending to it.
                                mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
                                mRecyclerCountryList.setLayoutManager(mRecyclerLayoutMgr);
                                mUserCountryAdapter = new UserCountryAdapter(mUserCountryList);
                                mRecyclerCountryList.setAdapter(mUserCountryAdapter);
                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Closes the dialog after any outcome of a parsed or unparsed body.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /*class for country list*/
    public class UserCountryAdapter extends RecyclerView.Adapter<UserCountryAdapter.ViewHolder> {
        private ArrayList<UserCountryDataSet> mAdapterCountryList;
        /**
         * Views of the row last bound as selected; a tap greys them out before the new row is
         * highlighted.
         */
        private ImageView mTempCountryImage;
        private TextView mTempCountryName;

        public UserCountryAdapter(ArrayList<UserCountryDataSet> mList) {
            this.mAdapterCountryList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_country_row, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // A row is highlighted only if a country is stored and its id equals the row's id;
            // e.g. stored id 7 with rows 3 and 7 shows row 7 in the accent colour and row 3 grey,
            // and remembers row 7's views.
            if (UserCountryDB.getInstance(getActivity()).isCountrySelected()) {
                if (UserCountryDB.getInstance(getActivity()).getUserCountry().getCountryId().equals(mAdapterCountryList.get(i).getCountryId())) {
                    viewHolder.mCountryImage.setImageResource(R.drawable.ic_add_circle_color_accent_48dp);
                    viewHolder.mCountryName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    mTempCountryImage = viewHolder.mCountryImage;
                    mTempCountryName = viewHolder.mCountryName;
                } else {
                    viewHolder.mCountryImage.setImageResource(R.drawable.ic_add_circle_outline_grey_500_48dp);
                    viewHolder.mCountryName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                }
            } else {
                viewHolder.mCountryImage.setImageResource(R.drawable.ic_add_circle_outline_grey_500_48dp);
                viewHolder.mCountryName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
            }
            // The name is set on every path, whether or not the row is highlighted.
            viewHolder.mCountryName.setText(mAdapterCountryList.get(i).getCountryName());
            viewHolder.mCountryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored country means this is a change: the stored area, and any checkout
                    // address, are cleared and the country is updated. Otherwise it is added as
                    // the first selection.
                    if (UserCountryDB.getInstance(getActivity()).getSizeOfList() > 0) {
                        if (mTempCountryImage != null) {
                            mTempCountryImage.setImageResource(R.drawable.ic_add_circle_outline_grey_500_48dp);
                        }
                        if (mTempCountryName != null) {
                            mTempCountryName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                        }
                        UserAreaDB.getInstance(getActivity()).deleteUserAreaDB();
                        if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent()) {
                            UserCheckOutAddressDB.getInstance(getActivity()).deleteUserCheckOutAddressDB();
                        }
                        viewHolder.mCountryImage.setImageResource(R.drawable.ic_add_circle_color_accent_48dp);
                        viewHolder.mCountryName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        // Only the id and name are copied from the list item into a new object.
                        UserCountryDataSet countryDataSet = new UserCountryDataSet();
                        countryDataSet.setCountryId(mAdapterCountryList.get(i).getCountryId());
                        countryDataSet.setCountryName(mAdapterCountryList.get(i).getCountryName());
                        UserCountryDB.getInstance(getActivity()).updateUserCountry(countryDataSet);
                        // Tells the host activity the new country before the page changes.
                        mUserCountryData.userCountryDetails(countryDataSet);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.layout_home_restaurant_body, new Home(), "m_home");
                        // popBackStack is queued before the commit, so the top back-stack entry is
                        // removed first and Home is then pushed under the "m_home" name in its
                        // place.
                        getFragmentManager().popBackStack();
                        transaction.addToBackStack("m_home");
                        transaction.commit();
                    } else {
                        viewHolder.mCountryImage.setImageResource(R.drawable.ic_add_circle_color_accent_48dp);
                        viewHolder.mCountryName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        UserCountryDataSet countryDataSet = new UserCountryDataSet();
                        countryDataSet.setCountryId(mAdapterCountryList.get(i).getCountryId());
                        countryDataSet.setCountryName(mAdapterCountryList.get(i).getCountryName());
                        // First selection: the country is added, not updated, and nothing else is
                        // cleared.
                        UserCountryDB.getInstance(getActivity()).addUserCountry(countryDataSet);
                        mUserCountryData.userCountryDetails(countryDataSet);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.layout_home_restaurant_body, new Home(), "m_home");
                        getFragmentManager().popBackStack();
                        transaction.addToBackStack("m_home");
                        transaction.commit();
                    }
                }
            });
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        @Override
        public int getItemViewType(int i) {
            return super.getItemViewType(i);
        }

        @Override
        public int getItemCount() {
            // The list is never null here because the adapter is created only when countryList
            // returned a list.
            return mAdapterCountryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout mCountryRow;
            TextView mCountryName;
            ImageView mCountryImage;

            public ViewHolder(View itemView) {
                super(itemView);
                // mCountryRow is the tap target; mCountryName and mCountryImage show the name and
                // the selected or unselected state.
                mCountryRow = itemView.findViewById(R.id.lay_user_country_row);
                mCountryName = itemView.findViewById(R.id.tv_user_country_row_country_name);
                mCountryImage = itemView.findViewById(R.id.img_user_country_row_country_image);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
