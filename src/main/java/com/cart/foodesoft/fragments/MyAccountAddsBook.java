/*
 * Shows the logged-in customer's saved addresses, lets the user pick one to store as the checkout
 * address, and opens screens to add or edit an address. Each onResume fetches the list through
 * ApiAccess; apiResponse parses the reply into mUserAddressList and hands that same list object to
 * the inner adapter, which renders the rows and reports taps back through the outer fields
 * mIsAddressSelected and mAddressPosition. Deletion uses its own AsyncTask POST, whose
 * onPostExecute removes the row, shifts or clears the selection and removes the stored checkout
 * address if it was the one deleted. The progress dialog is shown before each request and
 * cancelled on every reply path. When offline, a NetworkAnalyser fragment replaces the body
 * container.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserCheckOutAddressDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.TempAddsDataSet;
import com.cart.foodesoft.utils.UserAddressDataSet;
import com.cart.foodesoft.utils.UserCheckOutAddressDataSet;
import com.cart.foodesoft.utils.UserTempAddressDataSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles clicks for the select button and both add-address links itself, and receives the list
 * reply through ApiAccessResponse.apiResponse.
 */
public class MyAccountAddsBook extends Fragment implements View.OnClickListener, ApiAccessResponse {

    private View mAddsBookView;
    private RecyclerView mAddsList;
    private ImageView mAddsListBgImg;
    private ArrayList<TempAddsDataSet> mCustomerAddressesList;
    private ArrayList<UserTempAddressDataSet> mUserModifiedAddsList;
    /**
     * Holds the list from the latest successful reply; the adapter keeps a reference to this same
     * object, so rows it removes disappear here too.
     */
    private ArrayList<UserAddressDataSet> mUserAddressList;
    private HashMap<String, JSONObject> mAddsObjectList;
    private LinearLayout mAddsListEmpty;
    private String mSelectedAddsId = "";
    private String mSelectedAddsAreaId = "";
    private String mSelectedAddsAreaName = "";
    private TextView mInitialNewAddress, mListEmptyNewAddress;
    private Button mAddThisAdds;
    /**
     * Becomes true on the first row tap and goes back to false only when the selected row is
     * deleted; reloading the list on resume does not reset it or mAddressPosition.
     */
    private Boolean mIsAddressSelected = false;
    /**
     * Index into mUserAddressList of the tapped row, read by the select button and by
     * onBindViewHolder to decide which row is highlighted.
     */
    private int mAddressPosition = 0;
    /**
     * Host activity cast to PageViewedStatus; the activity must implement it or this cast throws.
     */
    private PageViewedStatus mPageViewedStatus;
    private ProgressDialog mProgressDialog;
    private RecyclerView.LayoutManager mAddsListLayoutMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Setting Layout
        mAddsBookView = inflater.inflate(R.layout.my_account_adds_book, container, false);

        //Page viewed status interface
        mPageViewedStatus = (PageViewedStatus) getActivity();

        // All sections start hidden; apiResponse later decides whether the list or the empty
        // message is shown.
        mAddsList = mAddsBookView.findViewById(R.id.recycler_select_my_account_adds_book_adds_list);
        mAddsList.setVisibility(View.GONE);

        mAddsListBgImg = mAddsBookView.findViewById(R.id.lay_restaurant_my_acc_select_adds_list_background);

        // Glide needs a live activity, so the background image is skipped while detached.
        if (getActivity() != null)
            Glide.with(getActivity())
                    .load(R.drawable.account_background_new)
                    .into(mAddsListBgImg);


        // The select button stays hidden until a non-empty list has arrived.
        mAddThisAdds = mAddsBookView.findViewById(R.id.btn_select_my_account_adds_book_action);
        mAddThisAdds.setOnClickListener(this);
        mAddThisAdds.setVisibility(View.GONE);

        mAddsListEmpty = mAddsBookView.findViewById(R.id.layout_restaurant_my_account_adds_book_adds_empty_message);
        mAddsListEmpty.setVisibility(View.GONE);


        mInitialNewAddress = mAddsBookView.findViewById(R.id.tv_select_adds_new_address);
        mInitialNewAddress.setOnClickListener(this);
        mInitialNewAddress.setVisibility(View.GONE);

        // This link stays clickable and appears whenever its parent empty-message layout is made
        // visible.
        mListEmptyNewAddress = mAddsBookView.findViewById(R.id.tv_select_adds_new_address_when_empty);
        mListEmptyNewAddress.setOnClickListener(this);

        //initialising progress dialog
        mProgressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be dismissed by the user; only the response handlers cancel it, so the
        // screen stays blocked until a reply or failure comes back.
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        return mAddsBookView;
    }

    /**
     * Runs on every resume, including returning from the add/edit screen or the offline screen
     * through the back stack, so the list is always refetched.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppFunctions.networkAvailabilityCheck(getActivity())) {

            // Tells the host activity that the address page is showing; onStop sends false.
            mPageViewedStatus.myAccountAddressListView(true);

            // The language id is appended directly after the ApiClass.LANGUAGE_ID query prefix.
            String languageParam = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();

            String[] urls = {ApiClass.API_MAIN_URL + ApiClass.API_USER_ADDRESS_LIST + languageParam};
            // The request name Store_MyAccountAddressList routes the reply to the first branch of
            // apiResponse; it is a GET with no body.
            new ApiAccess().connect(getActivity(), this, DefaultNames.Store_MyAccountAddressList, DefaultNames.METHOD_GET, urls, null);

            // Shown after the request is queued; apiResponse cancels it on every outcome.
            mProgressDialog.show();

        } else {

            // Offline: the body container is swapped for NetworkAnalyser and the change is added
            // to the back stack, so going back resumes this fragment and runs onResume again.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction addressFragmentTransaction = fragmentManager.beginTransaction();
            addressFragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
            addressFragmentTransaction.addToBackStack("mNetworkAnalyser");
            addressFragmentTransaction.commit();
        }

    }

    /**
     * Wraps the context with the app's chosen language and, on API 17 and later where
     * setLayoutDirection exists, lays the window out right-to-left when the language code is "ar"
     * and left-to-right otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity()))
                        ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the true sent in onResume.
        mPageViewedStatus.myAccountAddressListView(false);
    }

    /**
     * Opens CheckOutEditAddress in new-address mode; the null check covers a detached fragment,
     * and the back stack entry brings the user back here, where onResume reloads the list.
     */
    private void callForEditNewAdds() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CheckOutEditAddress checkOutEditAddress = new CheckOutEditAddress();

            Bundle processType = new Bundle();
            processType.putString(DefaultNames.Store_AddsProcessType, DefaultNames.StoreAddsNewProcess);
            checkOutEditAddress.setArguments(processType);

            fragmentTransaction.replace(R.id.layout_home_restaurant_body, checkOutEditAddress, "m_checkOutEditAddress");
            fragmentTransaction.addToBackStack("m_checkOutEditAddress");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // Select button: copies the chosen address into the local checkout address store and
        // leaves the screen.
        if (viewId == R.id.btn_select_my_account_adds_book_action) {

            // This flag and mAddressPosition are set by tapping a row and kept in step when a row
            // is deleted. mAddressPosition indexes mUserAddressList, which is the same list object
            // the adapter holds, so deletions made in the adapter also show up here.
            if (mIsAddressSelected) {
                // Guards against tapping select before any list has loaded or after it became
                // empty.
                if (mUserAddressList != null && mUserAddressList.size() > 0) {
                    // Builds the checkout record from the selected row; for example with
                    // mAddressPosition 2 every field comes from mUserAddressList.get(2), and the
                    // row's telephone goes into the mobile field.
                    UserCheckOutAddressDataSet checkOutAddressDataSet = new UserCheckOutAddressDataSet();

                    String uid = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();
                    checkOutAddressDataSet.setCustomerId(uid);
                    checkOutAddressDataSet.setAddressId(mUserAddressList.get(mAddressPosition).getAddressId());
                    checkOutAddressDataSet.setAddress(mUserAddressList.get(mAddressPosition).getAddress());
                    checkOutAddressDataSet.setLandmark(mUserAddressList.get(mAddressPosition).getLandmark());
                    checkOutAddressDataSet.setFlat(mUserAddressList.get(mAddressPosition).getFlat());
                    checkOutAddressDataSet.setLatitude(mUserAddressList.get(mAddressPosition).getLatitude());
                    checkOutAddressDataSet.setLongitude(mUserAddressList.get(mAddressPosition).getLongitude());
                    checkOutAddressDataSet.setMobile(mUserAddressList.get(mAddressPosition).getTelephone());

                    // If a checkout address is already stored it is updated for this customer id
                    // instead of a second one being added.
                    if(UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent()){
                        String customer_id = UserDetailsDB.getInstance(getActivity()).getUserDetails().getCustomerId();
                        UserCheckOutAddressDB.getInstance(getActivity()).updateUserCheckOutAddress(checkOutAddressDataSet,customer_id);
                    }
                    else{
                        UserCheckOutAddressDB.getInstance(getActivity()).addUserCheckOutAddress(checkOutAddressDataSet);
                    }

                    // Returns to whichever screen opened this one once the address is saved.
                    if (getFragmentManager() != null) getFragmentManager().popBackStack();
                }
            }
            else{
                // Shown when no row has been tapped yet.
                AppFunctions.toastShort(getActivity(),getResources().getString(R.string.address_please_select_any_one_address));
            }
        }
        else if (viewId == R.id.tv_select_adds_new_address) {

            // Both add-address links lead to the same new-address screen.
            callForEditNewAdds();
        }
        else if (viewId == R.id.tv_select_adds_new_address_when_empty) {

            callForEditNewAdds();
        }
    }

    /**
     * Dispatches on the request name; each branch ends by cancelling the progress dialog, and any
     * unexpected name is treated as a failure.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        if (requestName.equals(DefaultNames.Store_MyAccountAddressList)) {

            if (bodies != null && bodies.length > 0) {

                // ApiMethods.apiResponse parses the common reply envelope; a null result is
                // treated as an unreadable reply.
                ResponseDataSet apiSet = ApiMethods.apiResponse(bodies[0]);
                if (apiSet != null) {
                    // getResponseEmpty returns a Boolean, so it is null-checked before unboxing;
                    // only a non-empty, successful reply goes on to parse the address list.
                    if (apiSet.getResponseEmpty() != null && !apiSet.getResponseEmpty()) {
                        if (apiSet.getIsSuccess()) {

                            // Replaces the field with a new list; the new adapter below is built
                            // on this same object.
                            mUserAddressList = ApiMethods.getCustomerAddressList(bodies[0]);
                            if (mUserAddressList != null) {

                                // An empty address book is read from the first element's
                                // getAddressListEmpty flag, not from the list size.
                                if (mUserAddressList.get(0).getAddressListEmpty()) {
                                    mInitialNewAddress.setVisibility(View.GONE);
                                    mAddsList.setVisibility(View.GONE);
                                    mAddThisAdds.setVisibility(View.GONE);
                                    mAddsListEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mInitialNewAddress.setVisibility(View.VISIBLE);
                                    mAddsList.setVisibility(View.VISIBLE);
                                    mAddThisAdds.setVisibility(View.VISIBLE);
                                    mAddsListEmpty.setVisibility(View.GONE);

                                    // A fresh layout manager and adapter are set on each reply, so
                                    // every row is rebound and the highlight is redrawn from
                                    // mIsAddressSelected and mAddressPosition.
                                    mAddsListLayoutMgr = new LinearLayoutManager(getActivity());
                                    mAddsList.setLayoutManager(mAddsListLayoutMgr);

                                    MyAccountAddressListAdapter addressListAdapter = new MyAccountAddressListAdapter(mUserAddressList);
                                    mAddsList.setAdapter(addressListAdapter);
                                }
                            } else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);

                        } else AppFunctions.toastShort(getActivity(), apiSet.getMessage());
                    } else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                } else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);

                // Cancelled after every outcome of a non-empty reply, including the toast paths
                // above.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_MyAccountAddressDelete)) {
            if (bodies != null && bodies.length > 0) {

                ResponseDataSet apiSet = ApiMethods.apiResponse(bodies[0]);
                if (apiSet != null) {
                    if (!apiSet.getStatus().equals(DefaultNames.responseSuccess)) {
                        AppFunctions.toastShort(getActivity(), apiSet.getMessage());
                    }
                }
                else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);

                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            // Unknown request names still release the dialog so the screen does not stay blocked.
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }


    /**
     * Renders each address as a card with edit and delete buttons and keeps the row highlight in
     * step with the outer selection fields.
     */
    public class MyAccountAddressListAdapter extends RecyclerView.Adapter<MyAccountAddressListAdapter.DataObjectHolder> {

        private ArrayList<UserAddressDataSet> mAddressesList;

        @Override
        public int getItemCount() {
            return mAddressesList.size();
        }

        /**
         * Card currently drawn green, kept so a tap on another row can turn it white without
         * rebinding the whole list.
         */
        private CardView mSelectedContainer;

        /**
         * Caches the row's views once so binding only sets text, visibility and listeners.
         */
        public class DataObjectHolder extends RecyclerView.ViewHolder {
            private CardView mAddsContainer;
            private TextView mFlat, mAddress, mLandmark, mCountry, mMobile;
            private ImageButton mEdit, mDelete;

            public DataObjectHolder(View itemView) {
                super(itemView);

                mAddsContainer = itemView.findViewById(R.id.card_view_checkout_address_list_selection_container);

                mFlat = itemView.findViewById(R.id.tv_checkout_flat);
                mAddress = itemView.findViewById(R.id.tv_checkout_address);
                mLandmark = itemView.findViewById(R.id.tv_checkout_landmark);
                mMobile = itemView.findViewById(R.id.tv_checkout_address_mobile);

                mEdit = itemView.findViewById(R.id.img_btn_checkout_address_list_selection_edit);
                mDelete = itemView.findViewById(R.id.img_btn_checkout_address_list_selection_remove);

            }
        }

        /**
         * Keeps the caller's list by reference rather than copying it.
         */
        public MyAccountAddressListAdapter(ArrayList<UserAddressDataSet> addressesList) {
            mAddressesList = addressesList;
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_list_row, parent, false);
            return new MyAccountAddressListAdapter.DataObjectHolder(view);
        }

        /**
         * Flat, address and landmark lines are hidden when empty; these getters must not return
         * null, since isEmpty is called on them directly.
         */
        @SuppressWarnings("ResourceType")
        @Override
        public void onBindViewHolder(final DataObjectHolder holder, final int position) {

            if (!mAddressesList.get(position).getFlat().isEmpty()) {
                holder.mFlat.setVisibility(View.VISIBLE);
                holder.mFlat.setText(mAddressesList.get(position).getFlat());
            } else holder.mFlat.setVisibility(View.GONE);

            if (!mAddressesList.get(position).getAddress().isEmpty()) {
                holder.mAddress.setVisibility(View.VISIBLE);
                holder.mAddress.setText(mAddressesList.get(position).getAddress());
            } else holder.mAddress.setVisibility(View.GONE);

            if (!mAddressesList.get(position).getLandmark().isEmpty()) {
                holder.mLandmark.setVisibility(View.VISIBLE);
                holder.mLandmark.setText(mAddressesList.get(position).getLandmark());
            } else holder.mLandmark.setVisibility(View.GONE);

            holder.mMobile.setText(mAddressesList.get(position).getTelephone());

            // Recycled cards may still carry green from another row, so every non-selected row is
            // explicitly set back to white; the selected card is also recorded so a later tap can
            // clear it.
            if (mIsAddressSelected && mAddressPosition == position) {
                holder.mAddsContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_100));
                mSelectedContainer = holder.mAddsContainer;
            } else {
                holder.mAddsContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }

            // The listener captures the position at bind time; after a deletion
            // notifyDataSetChanged rebinds rows, so listeners pick up the new indices.
            holder.mAddsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mIsAddressSelected = true;
                    mAddressPosition = position;

                    // With no card recorded, only the tapped card is coloured; otherwise the old
                    // one turns white first. Example: tap row 0, then row 2, and row 0 goes white,
                    // row 2 goes green and mAddressPosition becomes 2.
                    if (mSelectedContainer == null) {
                        mSelectedContainer = holder.mAddsContainer;
                        holder.mAddsContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_100));
                    } else {
                        mSelectedContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                        holder.mAddsContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_100));
                        mSelectedContainer = holder.mAddsContainer;
                    }
                }
            });

            // Opens CheckOutEditAddress in edit mode, passing the address id and every field so
            // the form starts filled in; coming back reloads the list through onResume.
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CheckOutEditAddress checkOutEditAddress = new CheckOutEditAddress();

                    Bundle processType = new Bundle();
                    processType.putString(DefaultNames.Store_AddsProcessType, DefaultNames.StoreAddsEditProcess);
                    processType.putString(DefaultNames.StoreExistingAddsId, mAddressesList.get(position).getAddressId());
                    processType.putString(DefaultNames.address_1, mAddressesList.get(position).getAddress());
                    processType.putString(DefaultNames.address_2, mAddressesList.get(position).getLandmark());
                    processType.putString(DefaultNames.flat, mAddressesList.get(position).getFlat());
                    processType.putString(DefaultNames.latitude, mAddressesList.get(position).getLatitude());
                    processType.putString(DefaultNames.longitude, mAddressesList.get(position).getLongitude());
                    processType.putString(DefaultNames.telephone, mAddressesList.get(position).getTelephone());

                    checkOutEditAddress.setArguments(processType);

                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, checkOutEditAddress, "m_checkOutEditAddress");
                    fragmentTransaction.addToBackStack("m_checkOutEditAddress");
                    fragmentTransaction.commit();
                }
            });

            // Passes the current list size so toDeleteAddress can refuse to delete the last
            // address.
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDeleteAddress(position, mAddressesList.get(position).getAddressId(), mAddressesList.size());
                }
            });
        }

        /**
         * Example: with listSize 1 only a toast is shown and no request is sent; with listSize 3
         * and a network, a POST carrying the address id and language id is started and the dialog
         * shown.
         */
        private void toDeleteAddress(int position, String addsId, int listSize) {

            if (listSize > 1) {
                if (AppFunctions.networkAvailabilityCheck(getActivity())) {

                    HashMap<String, String> addressData = new HashMap<>();
                    addressData.put(DefaultNames.address_id, addsId);
                    addressData.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                    // The row position and address id travel with the task so onPostExecute knows
                    // which row to remove and which stored checkout address to compare.
                    new DeleteCustomerAddressAsyncTask(position, addsId, AppFunctions.getPostData(addressData)).execute(ApiClass.API_MAIN_URL + ApiClass.API_USER_ADDRESS_DELETE);
                    mProgressDialog.show();

                } else {

                    // Offline handling matches onResume: NetworkAnalyser replaces the body and
                    // back returns here.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction addressFragmentTransaction = fragmentManager.beginTransaction();
                    addressFragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    addressFragmentTransaction.addToBackStack("mNetworkAnalyser");
                    addressFragmentTransaction.commit();
                }
            } else {
                AppFunctions.toastShort(getActivity(), R.string.you_must_have_at_least_one_address);
            }

        }

        /**
         * Takes the URL as params[0] and returns the response body in a one-element array, or null
         * on any exception.
         */
        private class DeleteCustomerAddressAsyncTask extends AsyncTask<String, Void, String[]> {
            String mPostData;
            int mPosition;
            String mAddsId;

            private DeleteCustomerAddressAsyncTask(int position, String addsId, String postData) {
                mPosition = position;
                mAddsId = addsId;
                mPostData = postData;
            }

            @Override
            protected void onPreExecute() {
            }

            /**
             * Runs off the main thread, so it only does network I/O and leaves all view changes to
             * onPostExecute.
             */
            @Override
            protected String[] doInBackground(String... params) {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(params[0]);
                    httpURLConnection = (HttpURLConnection) url.openConnection();

                    // Customer key is sent only when a user is logged in
                    httpURLConnection.setRequestMethod(DefaultNames.METHOD_POST);
                    // Sent as JSON; the body itself is whatever AppFunctions.getPostData produced
                    // from the map.
                    httpURLConnection.setRequestProperty(DefaultNames.CONTENT_TYPE, DefaultNames.APPLICATION_JSON);
                    if (UserDetailsDB.getInstance(MainContext.getAppContext()).isUserLoggedIn()) {
                        httpURLConnection.setRequestProperty(DefaultNames.Customer_Authorization, UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey());
                    }

                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // Read timeout of 15000 ms, that is 15 seconds, for waiting on the response.
                    httpURLConnection.setReadTimeout(15000);

                    // Opening the output stream makes this a request with a body even when
                    // mPostData is null, in which case the body is empty.
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    if (mPostData != null) {

                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, DefaultNames.UTF_FORMAT));
                        bufferedWriter.write(mPostData);
                        // Closing the writer flushes the UTF-encoded text into the connection
                        // before the response is read.
                        bufferedWriter.close();
                    }

                    outputStream.close();
                    BufferedReader bufferedReader;

                    // Read the error stream for any status other than 200
                    int responseCode = httpURLConnection.getResponseCode();
                    // HTTP_OK is 200; any other code, such as 400 or 500, is read from the error
                    // stream.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    } else {
                        bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()));
                    }

                    // The body is read fully into one string before the connection is closed in
                    // finally.
                    String responseBody = AppFunctions.inputStreamToStringConversion(bufferedReader);

                    // Wrapped in an array so the shape matches the ApiAccess responses, where the
                    // body is bodies[0].
                    return new String[]{responseBody};

                } catch (Exception e) {
                    // Any failure, such as a malformed URL, an I/O error or a read timeout,
                    // becomes null, which onPostExecute reports with the generic failure toast.
                    return null;
                } finally {
                    // Disconnects on both the success and the exception path.
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                }
            }

            /**
             * Runs on the main thread, where the adapter and views can be changed; the dialog is
             * cancelled at the end of every path.
             */
            @Override
            protected void onPostExecute(String[] result) {

                if (result != null) {
                    ResponseDataSet apiSet = ApiMethods.apiResponse(result[0]);
                    if (apiSet != null) {
                        if (apiSet.getResponseEmpty() != null && !apiSet.getResponseEmpty()) {
                            if (apiSet.getIsSuccess()) {
                                //Remove the deleted address from the list
                                mAddressesList.remove(mPosition);
                                // Keeps the selection pointing at the same address. Example:
                                // selected 3, delete 1 and the position becomes 2; delete 3 and
                                // the selection is cleared; delete 4 and nothing changes.
                                if (mIsAddressSelected) {
                                    if (mAddressPosition == mPosition) {
                                        mIsAddressSelected = false;
                                        mSelectedContainer = null;
                                    } else if (mAddressPosition > mPosition) {
                                        mAddressPosition--;
                                    }
                                }
                                // notifyItemRemoved animates the removal; notifyDataSetChanged
                                // then rebinds every row so the positions captured in click
                                // listeners match the shifted indices.
                                notifyItemRemoved(mPosition);
                                notifyDataSetChanged();

                                // An empty list swaps the list and select button for the empty
                                // message with its own add link.
                                if (mAddressesList.size() == 0) {
                                    mAddThisAdds.setVisibility(View.GONE);
                                    mAddsList.setVisibility(View.GONE);
                                    mAddsListEmpty.setVisibility(View.VISIBLE);
                                    mInitialNewAddress.setVisibility(View.GONE);
                                } else {
                                    mAddThisAdds.setVisibility(View.VISIBLE);
                                    mAddsList.setVisibility(View.VISIBLE);
                                    mAddsListEmpty.setVisibility(View.GONE);
                                }

                                //Clear the saved checkout address if it was the deleted one
                                if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent()) {

                                    // The stored checkout address is removed only if its id equals
                                    // the deleted address id.
                                    if (UserCheckOutAddressDB.getInstance(getActivity()).isAddressExists(mAddsId)) {
                                        UserCheckOutAddressDB.getInstance(getActivity()).deleteUserCheckOutAddressDB();
                                    }
                                }

                            } else AppFunctions.toastShort(getActivity(), apiSet.getMessage());
                        } else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    } else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                } else AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                //cancel progress dialog
                mProgressDialog.cancel();
            }
        }
    }
}
