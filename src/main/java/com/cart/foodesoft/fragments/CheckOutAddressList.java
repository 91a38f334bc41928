/*
 * Shows the signed-in user's saved delivery addresses during checkout and lets them pick one, edit
 * or delete a row, or add a new address. Each resume loads the list through ApiAccess, and the
 * result comes back in apiResponse, which decides which views to show and builds the adapter. A
 * row tap stores the choice in the fragment fields mIsAddressSelected and mAddressPosition. The
 * confirm button then posts the restaurant id and the chosen coordinates for a delivery check.
 * When that check succeeds, the address is saved in UserCheckOutAddressDB and the CheckOut screen
 * opens. The "from" argument picks the container for every transaction: an empty value uses
 * load_fragment and any other value uses layout_home_restaurant_body.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.cart.foodesoft.databases.UserCheckOutCalculationDB;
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

public class CheckOutAddressList extends Fragment implements View.OnClickListener, ApiAccessResponse {

    /**
     * Host activity cast in onCreateView. It is told true when the list request starts on resume
     * and false on every stop.
     */
    private PageViewedStatus mPageViewedStatus;
    private View mCOSSAddsView;
    private ArrayList<TempAddsDataSet> mCustomerAddressesList;
    private RecyclerView mAddsList;
    private RecyclerView.LayoutManager mAddsListLayoutMgr;
    private HashMap<String, JSONObject> mAddsObjectList;
    private ProgressDialog mProgressDialog;
    private ImageView mAddsListBgImg;
    /**
     * Parsed server list. The same ArrayList reference is handed to the adapter, so removals made
     * by the delete task also shrink this list, and mAddressPosition keeps indexing it correctly.
     */
    private ArrayList<UserAddressDataSet> mUserAddressList;
    private Button mAddThisAdds;
    private LinearLayout mAddsListEmpty;
    private ArrayList<UserTempAddressDataSet> mUserModifiedAddsList;
    private String mSelectedAddsId = "";
    /**
     * Empty string means the fragment runs in the checkout container, load_fragment. Any other
     * value means the home container, layout_home_restaurant_body. The value is passed on as
     * "from"="home" to the screens opened from here.
     */
    String from_home;
    private TextView mInitialNewAddress, mListEmptyNewAddress;
    /**
     * Selection state written by row taps and adjusted after deletes. mAddressPosition is only
     * read for the server request or the saved address when this flag is true.
     */
    private Boolean mIsAddressSelected = false;
    private int mAddressPosition = 0;

    public CheckOutAddressList() {
        // Required empty public constructor
    }

    /**
     * The list, confirm button, empty message and top "new address" link all start hidden;
     * apiResponse later chooses which of them to show. The progress dialog cannot be cancelled by
     * the user, so it stays up until a response handler calls cancel().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCOSSAddsView = inflater.inflate(R.layout.check_out_address_list, container, false);
        // Throws ClassCastException if the host activity does not implement PageViewedStatus.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mAddsListBgImg = mCOSSAddsView.findViewById(R.id.lay_restaurant_check_out_select_adds_list_background);
        if (getActivity() != null)
            Glide.with(getActivity()).load(R.drawable.account_background_new).into(mAddsListBgImg);
        // A missing bundle or a missing key both give "", so the later from_home.equals calls
        // never run on null.
        if(getArguments() != null  && getArguments().getString("from") != null )from_home = getArguments().getString("from");else from_home = "";
        mAddsList = mCOSSAddsView.findViewById(R.id.recycler_select_check_out_adds_list);
        mAddsList.setVisibility(View.GONE);
        mAddThisAdds = mCOSSAddsView.findViewById(R.id.btn_select_checkout_adds_action);
        mAddThisAdds.setOnClickListener(this);
        mAddThisAdds.setVisibility(View.GONE);
        mAddsListEmpty = mCOSSAddsView.findViewById(R.id.layout_restaurant_check_out_adds_empty_message);
        mAddsListEmpty.setVisibility(View.GONE);
        mInitialNewAddress = mCOSSAddsView.findViewById(R.id.tv_select_adds_new_address);
        mInitialNewAddress.setOnClickListener(this);
        mInitialNewAddress.setVisibility(View.GONE);
        mListEmptyNewAddress = mCOSSAddsView.findViewById(R.id.tv_select_adds_new_address_when_empty);
        mListEmptyNewAddress.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        return mCOSSAddsView;
    }

    /**
     * Wraps the context through AppLanguageSupport before the superclass sees it, then sets the
     * window's text direction. The direction is right-to-left when the stored language is "ar",
     * otherwise left-to-right.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        // View.setLayoutDirection exists only from API 17, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity() != null){
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Runs on every resume, so coming back from the edit or add screen reloads the list from the
     * server. Offline, a NetworkAnalyser screen replaces this one in the container chosen by
     * from_home, and it is added to the back stack so Back returns here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            mPageViewedStatus.checkoutAddressListView(true);
            // The language id is appended straight onto the list path to form the query, and the
            // result is the only entry in the URL array.
            String mLanguageParam = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String[] urls = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_USER_ADDRESS_LIST +
                    mLanguageParam};
            new ApiAccess().connect(getActivity(), this, DefaultNames.Store_CheckOutAddressList,
                    DefaultNames.METHOD_GET, urls, null);
            // Shown after the request is queued; both branches of apiResponse cancel it.
            mProgressDialog.show();
        } else {
            if(from_home.equals("")){
                if (getFragmentManager() != null) {
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                    mFragmentTransaction.addToBackStack("mNetworkAnalyser");
                    mFragmentTransaction.commit();
                }
            }else{
                if (getFragmentManager() != null) {
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    mFragmentTransaction.addToBackStack("mNetworkAnalyser");
                    mFragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * Always reports the page as no longer viewed, whether or not onResume reached the network
     * branch.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.checkoutAddressListView(false);
    }

    /**
     * Opens CheckOutEditAddress in "new address" mode. Only the home branch adds "from"="home", so
     * the edit screen can tell which container it lives in.
     */
    private void callForEditNewAdds() {
        if(!from_home.equals("")){
            FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
            CheckOutEditAddress mCheckOutEditAddress = new CheckOutEditAddress();
            Bundle mUserData = new Bundle();
            mUserData.putString(DefaultNames.Store_AddsProcessType, DefaultNames.StoreAddsNewProcess);
            mUserData.putString("from", "home");
            mCheckOutEditAddress.setArguments(mUserData);
            mFragmentTransaction.replace(R.id.layout_home_restaurant_body, mCheckOutEditAddress, "m_checkOutEditAddress");
            mFragmentTransaction.addToBackStack("m_checkOutEditAddress");
            mFragmentTransaction.commit();

        }else{
            FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
            CheckOutEditAddress mCheckOutEditAddress = new CheckOutEditAddress();
            Bundle mUserData = new Bundle();
            mUserData.putString(DefaultNames.Store_AddsProcessType, DefaultNames.StoreAddsNewProcess);
            mCheckOutEditAddress.setArguments(mUserData);
            mFragmentTransaction.replace(R.id.load_fragment, mCheckOutEditAddress, "m_checkOutEditAddress");
            mFragmentTransaction.addToBackStack("m_checkOutEditAddress");
            mFragmentTransaction.commit();
        }
    }

    /**
     * The confirm button needs a prior row tap; without one it only shows a toast. The two "new
     * address" links, one above the list and one inside the empty message, lead to the same
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_checkout_adds_action:
                if (mIsAddressSelected) {
                    if (mUserAddressList != null) {
                        if (mUserAddressList.size() > 0) {
                            try {
                                // Builds the delivery-check body. It takes the restaurant id from
                                // the first stored checkout calculation row, the latitude and
                                // longitude of the selected address, and the language id. Any
                                // exception while building or sending, such as an empty
                                // calculation list, is swallowed and nothing is sent.
                                JSONObject mJData = new JSONObject();
                                mJData.put(DefaultNames.restaurant_id, UserCheckOutCalculationDB
                                        .getInstance(MainContext.getAppContext())
                                        .getUserCheckOutCalculation().get(0).getmRestaurantId());
                                mJData.put(DefaultNames.latitude, mUserAddressList.get(mAddressPosition).getLatitude());
                                mJData.put(DefaultNames.longitude, mUserAddressList.get(mAddressPosition).getLongitude());
                                mJData.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
                                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                                    String[] urls = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_IS_DELIVERY};
                                    new ApiAccess().connect(getActivity(), this, DefaultNames.Store_DeliveryInfo,
                                            DefaultNames.METHOD_POST, urls, mJData.toString());
                                    mProgressDialog.show();
                                } else {
                                    // Offline: same container choice and NetworkAnalyser swap as
                                    // in onResume.
                                    if(from_home.equals("")){
                                        if (getFragmentManager() != null) {
                                            FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                            mFragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                            mFragmentTransaction.addToBackStack("mNetworkAnalyser");
                                            mFragmentTransaction.commit();
                                        }
                                    }else{
                                        if (getFragmentManager() != null) {
                                            FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                            mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                            mFragmentTransaction.addToBackStack("mNetworkAnalyser");
                                            mFragmentTransaction.commit();
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.address_please_select_any_one_address));
                }
                break;
            case R.id.tv_select_adds_new_address:
                callForEditNewAdds();
                break;
            case R.id.tv_select_adds_new_address_when_empty:
                callForEditNewAdds();
                break;
        }
    }

    /**
     * Dispatches on the request name given to ApiAccess.connect. Store_CheckOutAddressList fills
     * the list, and Store_DeliveryInfo completes the selection. Any other name just closes the
     * dialog with a failure toast.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        if (requestName.equals(DefaultNames.Store_CheckOutAddressList)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet mResponse = ApiMethods.apiResponse(bodies[0]);
                if (mResponse != null) {
                    // The list response must be non-empty and report success. A server failure
                    // shows the server's own message, and every other failure shows a generic
                    // retry toast.
                    if (mResponse.getResponseEmpty() != null && !mResponse.getResponseEmpty()) {
                        if (mResponse.getIsSuccess()) {
                            mUserAddressList = ApiMethods.getCustomerAddressList(bodies[0]);
                            if (mUserAddressList != null) {
                                // The first element's getAddressListEmpty flag decides between the
                                // empty-message layout and the list with its confirm button and
                                // "new address" link.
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
                                    // A fresh layout manager and adapter are made for each
                                    // response. Selection lives in fragment fields, so the new
                                    // adapter highlights the row at mAddressPosition again on
                                    // bind.
                                    mAddsListLayoutMgr = new LinearLayoutManager(getActivity());
                                    mAddsList.setLayoutManager(mAddsListLayoutMgr);
                                    CheckOutAddressListAdapter mAddsListAdapter = new CheckOutAddressListAdapter(mUserAddressList);
                                    mAddsList.setAdapter(mAddsListAdapter);
                                }
                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), mResponse.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Cancelled on every outcome of a response that has a body.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_DeliveryInfo)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet mResponse = ApiMethods.apiResponse(bodies[0]);
                if (mResponse != null) {
                    // Success here is judged by comparing getStatus() with
                    // DefaultNames.responseSuccess, unlike the getIsSuccess check used for the
                    // list.
                    if (mResponse.getStatus().equals(DefaultNames.responseSuccess)) {
                        if (mUserAddressList != null) {
                            if (mUserAddressList.size() > 0) {
                                // Copies the chosen row into the checkout address record under the
                                // logged-in customer id. The row's telephone is stored as the
                                // mobile number.
                                UserCheckOutAddressDataSet mCOAData = new UserCheckOutAddressDataSet();
                                mCOAData.setCustomerId(UserDetailsDB.getInstance(MainContext.getAppContext())
                                        .getUserDetails().getCustomerId());
                                mCOAData.setAddressId(mUserAddressList.get(mAddressPosition).getAddressId());
                                mCOAData.setAddress(mUserAddressList.get(mAddressPosition).getAddress());
                                mCOAData.setLandmark(mUserAddressList.get(mAddressPosition).getLandmark());
                                mCOAData.setFlat(mUserAddressList.get(mAddressPosition).getFlat());
                                mCOAData.setLatitude(mUserAddressList.get(mAddressPosition).getLatitude());
                                mCOAData.setLongitude(mUserAddressList.get(mAddressPosition).getLongitude());
                                mCOAData.setMobile(mUserAddressList.get(mAddressPosition).getTelephone());
                                // Updates the stored checkout address for this customer id if one
                                // exists, otherwise inserts it, so CheckOut reads the address that
                                // just passed the delivery check.
                                if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent()) {
                                    String mCustomerId = UserDetailsDB.getInstance(getActivity())
                                            .getUserDetails().getCustomerId();
                                    UserCheckOutAddressDB.getInstance(getActivity())
                                            .updateUserCheckOutAddress(mCOAData, mCustomerId);
                                } else {
                                    UserCheckOutAddressDB.getInstance(getActivity()).addUserCheckOutAddress(mCOAData);
                                }
                                // popBackStack and commit are both queued on the fragment manager
                                // and run in the order they were called. Reordering these four
                                // statements changes which entries are left on the back stack. The
                                // home branch also passes "from"="home" to CheckOut.
                                if(from_home.equals("")){
                                    getFragmentManager().popBackStack();
                                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                    CheckOut mCheckOutAdds = new CheckOut();
                                    mFragmentTransaction.replace(R.id.load_fragment, mCheckOutAdds, "m_checkOut");
                                    mFragmentTransaction.addToBackStack("m_checkOut");
                                    mFragmentTransaction.commit();
                                    getFragmentManager().popBackStack(); //remove CheckOutAddressList fragment
                                }else{
                                    getFragmentManager().popBackStack();
                                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                    CheckOut mCheckOutAdds = new CheckOut();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "home");
                                    mCheckOutAdds.setArguments(bundle);
                                    mFragmentTransaction.replace(R.id.layout_home_restaurant_body, mCheckOutAdds, "m_checkOut");
                                    mFragmentTransaction.addToBackStack("m_checkOut");
                                    mFragmentTransaction.commit();
                                    getFragmentManager().popBackStack(); //remove CheckOutAddressList fragment
                                }
                            }
                        }
                    } else {
                        // A rejected delivery check shows the server message in a dialog that must
                        // be dismissed with OK. The selection is kept, so the user can pick
                        // another row.
                        new AlertDialog.Builder(getContext()).setMessage(mResponse.getMessage()).setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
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

    /**
     * Binds each address row and handles its select, edit and delete taps. mSelectedContainer is
     * the card currently painted green, so a new tap repaints only the old and new cards and does
     * not rebind the list.
     */
    public class CheckOutAddressListAdapter extends RecyclerView.Adapter<CheckOutAddressListAdapter.DataObjectHolder> {
        private ArrayList<UserAddressDataSet> mAddressesList;
        private CardView mSelectedContainer;
        public CheckOutAddressListAdapter(ArrayList<UserAddressDataSet> addsList) {
            mAddressesList = addsList;
        }

        /**
         * Caches the row's views so binding does not look them up again.
         */
        public class DataObjectHolder extends RecyclerView.ViewHolder {
            private TextView mAddress;
            private TextView mLandMark;
            private TextView mFlat;
            private TextView mMobile;
            private ImageButton mEdit;
            private ImageButton mDelete;
            private CardView mAddsContainer;

            public DataObjectHolder(View v) {
                super(v);
                mAddsContainer = v.findViewById(R.id.card_view_checkout_address_list_selection_container);
                mAddress = v.findViewById(R.id.tv_checkout_address);
                mLandMark = v.findViewById(R.id.tv_checkout_landmark);
                mFlat = v.findViewById(R.id.tv_checkout_flat);
                mMobile = v.findViewById(R.id.tv_checkout_address_mobile);
                mEdit = v.findViewById(R.id.img_btn_checkout_address_list_selection_edit);
                mDelete = v.findViewById(R.id.img_btn_checkout_address_list_selection_remove);
            }
        }

        @Override
        public CheckOutAddressListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                              int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.checkout_address_list_row, parent, false);
            return new CheckOutAddressListAdapter.DataObjectHolder(view);
        }

        @Override
        public void onBindViewHolder(final CheckOutAddressListAdapter.DataObjectHolder holder, final int position) {
            // Empty address, flat or landmark lines are hidden rather than shown blank. The mobile
            // line is always filled.
            if (!mAddressesList.get(position).getAddress().isEmpty()) {
                holder.mAddress.setVisibility(View.VISIBLE);
                holder.mAddress.setText(mAddressesList.get(position).getAddress());
            } else {
                holder.mAddress.setVisibility(View.GONE);
            }
            if (!mAddressesList.get(position).getFlat().isEmpty()) {
                holder.mFlat.setVisibility(View.VISIBLE);
                holder.mFlat.setText(mAddressesList.get(position).getFlat());
            } else {
                holder.mFlat.setVisibility(View.GONE);
            }
            if (!mAddressesList.get(position).getLandmark().isEmpty()) {
                holder.mLandMark.setVisibility(View.VISIBLE);
                holder.mLandMark.setText(mAddressesList.get(position).getLandmark());
            } else {
                holder.mLandMark.setVisibility(View.GONE);
            }
            holder.mMobile.setText(mAddressesList.get(position).getTelephone());

            // Rebinding restores the highlight from the fragment fields and records this card as
            // the one to clear on the next tap.
            if (mIsAddressSelected && mAddressPosition == position) {
                holder.mAddsContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_100));
                mSelectedContainer = holder.mAddsContainer;
            } else {
                holder.mAddsContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }

            // The listener keeps the position from bind time. For example, with row 0 green,
            // tapping row 2 sets mAddressPosition to 2, paints card 0 white and card 2 green, and
            // makes card 2 mSelectedContainer.
            holder.mAddsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsAddressSelected = true;
                    mAddressPosition = position;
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
            // Opens CheckOutEditAddress in edit mode with the row's id and fields. The address
            // goes as address_1 and the landmark as address_2, and the home branch also sends
            // "from"="home".
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(from_home.equals("")){
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        CheckOutEditAddress mCheckOutEditAddress = new CheckOutEditAddress();
                        Bundle mUserData = new Bundle();
                        mUserData.putString(DefaultNames.Store_AddsProcessType, DefaultNames.StoreAddsEditProcess);
                        mUserData.putString(DefaultNames.StoreExistingAddsId, mAddressesList.get(position).getAddressId());
                        mUserData.putString(DefaultNames.address_1, mAddressesList.get(position).getAddress());
                        mUserData.putString(DefaultNames.address_2, mAddressesList.get(position).getLandmark());
                        mUserData.putString(DefaultNames.flat, mAddressesList.get(position).getFlat());
                        mUserData.putString(DefaultNames.latitude, mAddressesList.get(position).getLatitude());
                        mUserData.putString(DefaultNames.longitude, mAddressesList.get(position).getLongitude());
                        mUserData.putString(DefaultNames.telephone, mAddressesList.get(position).getTelephone());
                        mCheckOutEditAddress.setArguments(mUserData);
                        mFragmentTransaction.replace(R.id.load_fragment, mCheckOutEditAddress, "m_checkOutEditAddress");
                        mFragmentTransaction.addToBackStack("m_checkOutEditAddress");
                        mFragmentTransaction.commit();

                    }else{
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        CheckOutEditAddress mCheckOutEditAddress = new CheckOutEditAddress();
                        Bundle mUserData = new Bundle();
                        mUserData.putString(DefaultNames.Store_AddsProcessType, DefaultNames.StoreAddsEditProcess);
                        mUserData.putString(DefaultNames.StoreExistingAddsId, mAddressesList.get(position).getAddressId());
                        mUserData.putString(DefaultNames.address_1, mAddressesList.get(position).getAddress());
                        mUserData.putString(DefaultNames.address_2, mAddressesList.get(position).getLandmark());
                        mUserData.putString(DefaultNames.flat, mAddressesList.get(position).getFlat());
                        mUserData.putString(DefaultNames.latitude, mAddressesList.get(position).getLatitude());
                        mUserData.putString(DefaultNames.longitude, mAddressesList.get(position).getLongitude());
                        mUserData.putString(DefaultNames.telephone, mAddressesList.get(position).getTelephone());
                        mUserData.putString("from", "home");
                        mCheckOutEditAddress.setArguments(mUserData);
                        mFragmentTransaction.replace(R.id.layout_home_restaurant_body, mCheckOutEditAddress, "m_checkOutEditAddress");
                        mFragmentTransaction.addToBackStack("m_checkOutEditAddress");
                        mFragmentTransaction.commit();

                    }
                }
            });
            // Passes the current list size so toDeleteAddress can refuse to remove the last
            // address.
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDeleteAddress(position, mAddressesList.get(position).getAddressId(), mAddressesList.size());
                }
            });
        }

        /**
         * With size 1 or less it only shows a toast, so at least one address always remains. For
         * example, size 1 gives the "at least one address" toast and sends nothing. Online, the
         * delete runs in a background task and the progress dialog covers it until onPostExecute
         * cancels it.
         */
        private void toDeleteAddress(int position, String addressId, int size) {
            if (size > 1) {
                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                    String[] mURL = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_USER_ADDRESS_DELETE};
                    // The address id and language id go through AppFunctions.getPostData, and the
                    // returned string becomes the POST body.
                    HashMap<String, String> mUserData = new HashMap<>();
                    mUserData.put(DefaultNames.address_id, addressId);
                    mUserData.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
                    new DeleteCustomerAddressAsyncTask(position, addressId,
                            AppFunctions.getPostData(mUserData)).execute(mURL);
                    mProgressDialog.show();
                } else {
                    // Offline: a new CheckOutAddressList is pushed in the matching container,
                    // carrying "from"="home" in the home case.
                    if(!from_home.equals("")){
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        CheckOutAddressList mCheckOutAddressList = new CheckOutAddressList();
                        Bundle mUserData = new Bundle();
                        mUserData.putString("from", "home");
                        mCheckOutAddressList.setArguments(mUserData);
                        mFragmentTransaction.replace(R.id.layout_home_restaurant_body, mCheckOutAddressList, "m_checkOutAddressList");
                        mFragmentTransaction.addToBackStack("m_checkOutAddressList");
                        mFragmentTransaction.commit();

                    }else{
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        CheckOutAddressList mCheckOutAddressList = new CheckOutAddressList();
                        mFragmentTransaction.replace(R.id.load_fragment, mCheckOutAddressList, "m_checkOutAddressList");
                        mFragmentTransaction.addToBackStack("m_checkOutAddressList");
                        mFragmentTransaction.commit();
                    }
                }
            } else {
                AppFunctions.toastShort(getActivity(), R.string.you_must_have_at_least_one_address);
            }
        }

        @Override
        public int getItemCount() {
            return mAddressesList.size();
        }

        /**
         * Sends the delete request off the main thread and updates the list on the main thread. It
         * keeps the row index and address id captured when delete was tapped.
         */
        private class DeleteCustomerAddressAsyncTask extends AsyncTask<String, Void, String[]> {
            int mPosition;
            String mAddsId;
            String mPostData;

            private DeleteCustomerAddressAsyncTask(int position, String addsId, String postData) {
                mPosition = position;
                mAddsId = addsId;
                mPostData = postData;
            }

            @Override
            protected void onPreExecute() {
            }

            /**
             * Posts the body with a JSON content type and a 15-second read timeout. The customer
             * key is sent as the authorization header only when a user is logged in.
             */
            @Override
            protected String[] doInBackground(String... urlString) {
                int mResponseCode;
                BufferedReader mReader;
                HttpURLConnection mConnection = null;
                OutputStream mOutputStream;
                BufferedWriter mWriter;

                try {
                    URL myUrl = new URL(urlString[0]);
                    mConnection = (HttpURLConnection) myUrl.openConnection();
                    mConnection.setRequestMethod(DefaultNames.METHOD_POST);
                    mConnection.setRequestProperty(DefaultNames.CONTENT_TYPE, DefaultNames.APPLICATION_JSON);
                    if (UserDetailsDB
                            .getInstance(MainContext.getAppContext()).isUserLoggedIn()) {
                        mConnection.setRequestProperty(DefaultNames.Customer_Authorization, UserDetailsDB
                                .getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey());
                    }
                    mConnection.setDoInput(true);
                    mConnection.setDoOutput(true);
                    mConnection.setReadTimeout(15000);
                    mOutputStream = mConnection.getOutputStream();
                    // With null post data nothing is written, but the output stream is still
                    // opened and closed before the response code is read.
                    if (mPostData != null) {
                        mWriter = new BufferedWriter(new OutputStreamWriter(mOutputStream, DefaultNames.UTF_FORMAT));
                        mWriter.write(mPostData);
                        mWriter.close();
                    }
                    mOutputStream.close();
                    mResponseCode = mConnection.getResponseCode();
                    // A 200 reply is read from the input stream and any other code from the error
                    // stream, so server error bodies still reach ApiMethods.apiResponse.
                    if (mResponseCode == HttpURLConnection.HTTP_OK) {
                        mReader = new BufferedReader(new InputStreamReader(mConnection.getInputStream()));
                    } else {
                        mReader = new BufferedReader(new InputStreamReader(mConnection.getErrorStream()));
                    }
                    String mResponseFromAPI = AppFunctions.inputStreamToStringConversion(mReader);
                    return new String[]{mResponseFromAPI};
                } catch (Exception ignore) {
                    return null;
                } finally {
                    if (mConnection != null) mConnection.disconnect();
                }
            }

            /**
             * Runs on the main thread after doInBackground. Only a non-empty, successful response
             * removes the row. Every path ends by cancelling the progress dialog.
             */
            @Override
            protected void onPostExecute(String[] result) {
                if(result != null){
                    ResponseDataSet mResponse = ApiMethods.apiResponse(result[0]);
                    if (mResponse != null) {
                        if (mResponse.getResponseEmpty() != null &&
                                !mResponse.getResponseEmpty()) {
                            if (mResponse.getIsSuccess()) {
                                mAddressesList.remove(mPosition);
                                // Keeps the selection pointing at the same address after the
                                // removal. For example, with row 3 selected, deleting row 1 moves
                                // the selection to 2, deleting row 3 clears it and forgets the
                                // highlighted card, and deleting row 4 leaves it at 3.
                                if (mIsAddressSelected) {
                                    if (mAddressPosition == mPosition) {
                                        mIsAddressSelected = false;
                                        mSelectedContainer = null;
                                    } else if (mAddressPosition > mPosition) {
                                        mAddressPosition--;
                                    }
                                }
                                // The full refresh after the removal notice rebinds the visible
                                // rows. This replaces click listeners that still hold the old, now
                                // shifted positions.
                                notifyItemRemoved(mPosition);
                                notifyDataSetChanged();
                                // A list that reaches zero switches to the empty message.
                                // Otherwise the list and confirm button stay visible.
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
                                // If the deleted address is the one saved for checkout, that saved
                                // checkout address is cleared, so checkout does not keep an
                                // address the server no longer has.
                                if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent() &&
                                        UserCheckOutAddressDB.getInstance(getActivity()).isAddressExists(mAddsId)) {
                                    UserCheckOutAddressDB.getInstance(getActivity()).deleteUserCheckOutAddressDB();
                                }
                            } else {
                                AppFunctions.toastShort(getActivity(), mResponse.getMessage());
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);

                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                mProgressDialog.cancel();
            }
        }
    }
}
