/*
 * Drives the checkout screen. It shows the stored order totals and either a delivery address or a
 * pickup mobile number, lets the user order now or pick a later date and time, and submits the
 * order. Submission is a chain of requests whose results all return to apiResponse: a delivery
 * order first posts the address coordinates to the delivery check endpoint, then posts the
 * confirm-order body, then fetches the place-order URL with the returned order id, while a pickup
 * order starts at the confirm step. On success the branch's cart rows, options and cart count are
 * deleted and the success screen opens. The "from" argument, kept in from_home, picks the
 * container that every fragment transaction replaces.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserCheckOutAddressDB;
import com.cart.foodesoft.databases.UserCheckOutCalculationDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserFavouriteListDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.CalendarDate;
import com.cart.foodesoft.interfaces.OrderTimeSelection;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.ConfirmOrderResponseDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.cart.foodesoft.utils.UserCheckOutAddressDataSet;
import com.cart.foodesoft.utils.UserCheckOutCalculationDataSet;
import com.cart.foodesoft.utils.UserProductOptionDataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, as the receiver of ApiAccess results, and as the
 * target fragment for the date calendar and time list dialogs through CalendarDate and
 * OrderTimeSelection.
 */
public class CheckOut extends Fragment implements View.OnClickListener, ApiAccessResponse, CalendarDate, OrderTimeSelection {

    /**
     * Containers whose visibility onResume and onClick switch between the saved address card, the
     * select-address prompt, the pickup mobile field and the date and time row.
     */
    private LinearLayout mCheckOutAddsContainer, mSelectAddressContainer, mOrderTotalContainer, mPickupMobileContainer, mCOrderDateTimeContainer, mCDateIcon, mCTimeIcon;
    private RadioButton mOrderNow, mOrderLater;
    private RadioGroup mOrderNowLater;
    private ImageView mCheckOutBgImg, commendDelete;
    private View mCheckOutView;
    /**
     * True only while Later is the chosen option; checkoutDate and checkoutTime open their pickers
     * only when it is set.
     */
    private Boolean mOrderLaterOn = false;
    private TextView mSelectAddress, mTitleDeliveryAddsOrMobile, mCDate, mCTime, mPickUpDeliveryMsg, mPickUpDeliveryTitle, mCAName, mCAAdds, mCAFlat, mCALandMark, mCAMobile, mPayAndOrderNow;
    private ImageView mEditAddress;
    private UserLoggedInStatus mUserLoggedInStatus;
    private PageViewedStatus mPageViewedStatus;
    /**
     * mPickUpMobileNumber is prefilled in onResume and sent as the pickup telephone; mComment is
     * sent as the order comment.
     */
    private EditText mPickUpMobileNumber, mComment;
    private Spinner mPickUpDeliveryTimes;
    /**
     * Values carried between the steps of an order. mBranchId is read in onResume and used by
     * every request and by the cart cleanup. mCoupon is filled from the totals when a coupon is
     * applied. mOrderId holds the id returned by the confirm step so it can be handed to the
     * success screen.
     */
    private String mSubTotalFromCart = "", mDeliveryCostFromCart = "", mTotalFromCart = "", mOrderId = "", mBranchId = "", mCoupon = "";
    /**
     * Set by selectedDate to whether the picked date equals today, and read by selectedTime to
     * decide if the time must be checked against the current time.
     */
    private Boolean mIsItToday = false;
    /**
     * Non-cancelable dialog shown while the delivery check runs; each response branch that ends
     * the chain calls cancel on it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Empty when the fragment was opened without a "from" argument; any other value sends
     * transactions to the home restaurant body container instead of load_fragment.
     */
    String from_home;

    /**
     * Inflates the layout, binds views and click handlers, and reads the "from" argument. The host
     * activity is cast to both PageViewedStatus and UserLoggedInStatus, so it must implement both
     * interfaces or the cast throws ClassCastException. The date and time row and the pickup
     * message start hidden because Now is the default choice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mCheckOutView = inflater.inflate(R.layout.check_out, container, false);

        mPageViewedStatus = (PageViewedStatus) getActivity();
        mUserLoggedInStatus = (UserLoggedInStatus) getActivity();
        mCheckOutBgImg = mCheckOutView.findViewById(R.id.lay_restaurant_check_out_background);
        if (getActivity() != null)
            Glide.with(getActivity()).load(R.drawable.account_background_new).into(mCheckOutBgImg);
        mPickUpMobileNumber = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_pickup_mobile);
        mComment = mCheckOutView.findViewById(R.id.tv_restaurant_write_review_comment);
        mPickupMobileContainer = mCheckOutView.findViewById(R.id.layout_restaurant_check_out_pickup_mobile_container);
        mCheckOutAddsContainer = mCheckOutView.findViewById(R.id.layout_restaurant_check_out_address_container);
        mSelectAddressContainer = mCheckOutView.findViewById(R.id.layout_restaurant_check_out_address_action_select_address);
        mSelectAddress = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_address_action_select_address);
        mSelectAddress.setOnClickListener(this);
        mTitleDeliveryAddsOrMobile = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_delivery_address);
        mOrderTotalContainer = mCheckOutView.findViewById(R.id.lay_restaurant_checkout_total_calculation_container);

        mCOrderDateTimeContainer = mCheckOutView.findViewById(R.id.layout_restaurant_check_out_date_time_container);
        mCOrderDateTimeContainer.setVisibility(View.GONE);
        mCDate = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_date);
        mCDate.setOnClickListener(this);
        mCTime = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_time);
        mCTime.setOnClickListener(this);
        mCDateIcon = mCheckOutView.findViewById(R.id.layout_restaurant_check_out_date);
        mCDateIcon.setOnClickListener(this);
        mCTimeIcon = mCheckOutView.findViewById(R.id.layout_restaurant_check_out_time);
        mCTimeIcon.setOnClickListener(this);

        mOrderNowLater = mCheckOutView.findViewById(R.id.radio_btn_restaurant_check_out_now_later);
        mOrderNow = mCheckOutView.findViewById(R.id.radio_btn_restaurant_check_out_now);
        mOrderNow.setOnClickListener(this);
        mOrderLater = mCheckOutView.findViewById(R.id.radio_btn_restaurant_check_out_later);
        mOrderLater.setOnClickListener(this);

        mCAName = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_dAddress_name);
        mCAAdds = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_dAddress_adds);
        mCAFlat = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_dAddress_flat);
        mCALandMark = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_dAddress_landmark);
        mCAMobile = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_dAddress_mobile);
        // Built once here and reused for every request; because the user cannot dismiss it, each
        // final branch of apiResponse has to cancel it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mPickUpDeliveryTitle = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_delivery_pickup_delivery_time_title);
        mPickUpDeliveryMsg = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_pickup_delivery_message);
        mPickUpDeliveryMsg.setVisibility(View.GONE);
        mPayAndOrderNow = mCheckOutView.findViewById(R.id.tv_restaurant_check_out_pay_and_order);
        mPayAndOrderNow.setOnClickListener(this);
        mEditAddress = mCheckOutView.findViewById(R.id.img_restaurant_check_out_delivery_address_edit);
        // The edit icon opens the same address list as the select-address link.
        mEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               goToAddressList();
            }
        });
        commendDelete = mCheckOutView.findViewById(R.id.img_restaurant_cmd_delete_icon);
        commendDelete.setOnClickListener(this);
        // A missing argument bundle and a missing "from" key both leave from_home empty, which
        // routes navigation to load_fragment.
        if (getArguments() != null && getArguments().getString("from") != null) {
            from_home = getArguments().getString("from");
        } else {
            from_home = "";
        }
        return mCheckOutView;
    }

    /**
     * Passes the context through AppLanguageSupport before the fragment attaches, then sets the
     * window's layout direction: right-to-left when the stored language is "ar", otherwise
     * left-to-right. The SDK check guards setLayoutDirection, which needs API level 17.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }


    /**
     * Replaces the current container with CheckOutAddressList and adds it to the back stack, so
     * Back returns here and onResume reloads the chosen address. In home mode the list goes into
     * the home restaurant body container and receives "from" set to "home"; otherwise it goes into
     * load_fragment with no arguments.
     */
    private void goToAddressList() {
        if (!from_home.equals("")) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            CheckOutAddressList checkOutAddressList = new CheckOutAddressList();
            Bundle bundle = new Bundle();
            bundle.putString("from", "home");
            checkOutAddressList.setArguments(bundle);
            fragmentTransaction.replace(R.id.layout_home_restaurant_body, checkOutAddressList, "m_checkOutAddressList");
            fragmentTransaction.addToBackStack("m_checkOutAddressList");
            fragmentTransaction.commit();
        } else {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.load_fragment, new CheckOutAddressList(), "m_checkOutAddressList");
            fragmentTransaction.addToBackStack("m_checkOutAddressList");
            fragmentTransaction.commit();
        }
    }

    /**
     * Rebuilds the screen from the local databases on every resume, so an address chosen in the
     * address list shows when the user comes back. The branch id and the totals are read first,
     * then the network check either sets up the delivery or pickup layout or replaces this screen
     * with NetworkAnalyser.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPageViewedStatus.checkoutView(true);

        if (getActivity() != null) {
            // The branch id comes from the first checkout calculation row.
            mBranchId = UserCheckOutCalculationDB.getInstance(MainContext.getAppContext()).getUserCheckOutCalculation().get(0).getmRestaurantId();
            ArrayList<UserCheckOutCalculationDataSet> orderTotal = UserCheckOutCalculationDB.getInstance(getActivity()).getUserCheckOutCalculation();

            if (orderTotal != null && orderTotal.size() > 0) {

                // Clearing first keeps rows from piling up when the screen resumes more than once.
                mOrderTotalContainer.removeAllViews();
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (int i = 0; i < orderTotal.size(); i++) {

                    // The inflater null check runs for each row; a null inflater skips every row
                    // without error.
                    if (mInflater != null) {

                        // The coupon code is read from row 0 on every pass, so mCoupon is set only
                        // when that row marks the coupon as applied; otherwise it keeps its
                        // earlier value, which starts as empty.
                        if (orderTotal.get(0).getmCouponCodeApplied().equals(DefaultNames.isYes))
                            mCoupon = orderTotal.get(0).getmCouponCode();

                        // Each calculation row becomes one inflated row showing its stored title
                        // and value text.
                        View child = mInflater.inflate(R.layout.totals_row_new, null);

                        LinearLayout rootColumn = child.findViewById(R.id.lay_restaurant_totals_row_new);
                        TextView rowTitle = child.findViewById(R.id.tv_restaurant_totals_row_new_title);
                        TextView rowData = child.findViewById(R.id.tv_restaurant_totals_row_new_data);

                        rowTitle.setText(orderTotal.get(i).getmTotalTitle());
                        rowData.setText(orderTotal.get(i).getmTotalData());

                        // Full width and wrap-content height, so each row spans the container.
                        child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        mOrderTotalContainer.addView(child);
                    }
                }
            }
        }
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // Each resume resets the choice to Now, and mOrderLaterOn is set to match so the date
            // and time pickers stay closed.
            mOrderNow.setChecked(true);
            mOrderLaterOn = false;
            // Delivery shows the saved address or a prompt to select one; any other service type
            // is handled as pickup and shows an editable mobile field.
            if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.delivery)) {
                mTitleDeliveryAddsOrMobile.setText(R.string.checkout_delivery_address);
                mPickUpDeliveryTitle.setText(getResources().getString(R.string.delivery_date_and_time));
                mPickupMobileContainer.setVisibility(View.GONE);

                // isUserAddressPresent chooses between the saved address card with its edit icon
                // and the select-address prompt.
                if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent()) {
                    mSelectAddressContainer.setVisibility(View.GONE);
                    mCheckOutAddsContainer.setVisibility(View.VISIBLE);
                    mEditAddress.setVisibility(View.VISIBLE);
                    UserCheckOutAddressDataSet mCheckOutDataSet = UserCheckOutAddressDB.getInstance(getActivity()).getUserCheckOutAddress();
                    // The displayed name comes from the logged-in user's details, not from the
                    // saved address record.
                    mCAName.setText(UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getFirstName() + " " + UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getLastName());

                    mCAAdds.setText(mCheckOutDataSet.getAddress());
                    mCAFlat.setText(mCheckOutDataSet.getFlat());
                    mCALandMark.setText(mCheckOutDataSet.getLandmark());
                    mCAMobile.setText(mCheckOutDataSet.getMobile());

                } else {
                    // Without a saved address only the select-address link remains, and the
                    // address fields are cleared so a previously shown address does not stay on
                    // screen.
                    mSelectAddressContainer.setVisibility(View.VISIBLE);
                    mCheckOutAddsContainer.setVisibility(View.GONE);
                    mEditAddress.setVisibility(View.GONE);
                    mCAName.setText("");
                    mCAAdds.setText("");
                    mCAFlat.setText("");
                    mCALandMark.setText("");
                    mCAMobile.setText("");
                }
            } else {
                // Pickup hides every address view and the edit icon and relabels the section title
                // as a mobile number.
                mEditAddress.setVisibility(View.GONE);
                mPickupMobileContainer.setVisibility(View.VISIBLE);
                mCheckOutAddsContainer.setVisibility(View.GONE);
                mSelectAddressContainer.setVisibility(View.GONE);
                mTitleDeliveryAddsOrMobile.setText(R.string.checkout_mobile_number);
                mPickUpDeliveryTitle.setText(getResources().getString(R.string.pickup_date_and_time));
                // The pickup mobile is prefilled from the saved checkout address record, and the
                // user can change it before ordering.
                mPickUpMobileNumber.setText(UserCheckOutAddressDB.getInstance(getActivity()).getUserCheckOutAddress().getMobile());
            }
        } else {
            // With no network the screen is replaced by NetworkAnalyser in the same container that
            // the rest of the navigation uses.
            if (from_home.equals("")) {
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    fragmentTransaction.commit();
                }
            } else {
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * Tells the host activity that the checkout page is no longer visible; onResume sets the flag
     * back to true.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.checkoutView(false);
    }

    /**
     * Dispatches by view id. The pay button validates before calling confirmOrderCall: delivery
     * needs a saved address, pickup needs a non-empty mobile, and a Later order needs both date
     * and time text.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_restaurant_check_out_pay_and_order) {

            if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.delivery)) {
                if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent()) {

                    // If neither radio button is checked, the click does nothing.
                    if (mOrderNow.isChecked())
                        confirmOrderCall();
                    else if (mOrderLater.isChecked()) {
                        // Covers the four date and time cases. When both are filled the order is
                        // submitted; otherwise the toast names what is missing, so a filled date
                        // with an empty time asks only for the time.
                        if (!mCDate.getText().toString().isEmpty() && !mCTime.getText().toString().isEmpty())
                            confirmOrderCall();
                        else if (mCDate.getText().toString().isEmpty() && mCTime.getText().toString().isEmpty())
                            AppFunctions.toastShort(getActivity(), R.string.please_select_delivery_date_and_time);
                        else if (mCDate.getText().toString().isEmpty() && !mCTime.getText().toString().isEmpty())
                            AppFunctions.toastShort(getActivity(), R.string.please_select_delivery_date);
                        else if (!mCDate.getText().toString().isEmpty() && mCTime.getText().toString().isEmpty())
                            AppFunctions.toastShort(getActivity(), R.string.please_select_delivery_time);
                    }

                } else {
                    // A delivery order with no saved address stops here with a toast, before any
                    // date or time check.
                    AppFunctions.toastShort(getActivity(), R.string.checkout_please_fill_the_adds);
                }
            } else {
                // For pickup the mobile field is the only required input besides the later date
                // and time.
                if (!mPickUpMobileNumber.getText().toString().isEmpty()) {

                    if (mOrderNow.isChecked())
                        confirmOrderCall();
                    else if (mOrderLater.isChecked()) {
                        if (!mCDate.getText().toString().isEmpty() && !mCTime.getText().toString().isEmpty())
                            confirmOrderCall();
                        else if (mCDate.getText().toString().isEmpty() && mCTime.getText().toString().isEmpty())
                            AppFunctions.toastShort(getActivity(), R.string.please_select_pick_up_date_and_time);
                        else if (mCDate.getText().toString().isEmpty() && !mCTime.getText().toString().isEmpty())
                            AppFunctions.toastShort(getActivity(), R.string.please_select_pick_up_date);
                        else if (!mCDate.getText().toString().isEmpty() && mCTime.getText().toString().isEmpty())
                            AppFunctions.toastShort(getActivity(), R.string.please_select_pick_up_time);
                    }
                } else {
                    // A pickup order with an empty mobile stops here with a toast.
                    AppFunctions.toastShort(getActivity(), R.string.please_enter_pick_up_mobile_number);
                }
            }

        } else if (id == R.id.tv_restaurant_check_out_address_action_select_address) {
            goToAddressList();

        } else if (id == R.id.tv_restaurant_check_out_date) {
            checkoutDate();

        } else if (id == R.id.tv_restaurant_check_out_time) {
            checkoutTime();

        } else if (id == R.id.layout_restaurant_check_out_date) {
            checkoutDate();

        } else if (id == R.id.layout_restaurant_check_out_time) {
            checkoutTime();

        } else if (id == R.id.radio_btn_restaurant_check_out_now) {
            // Choosing Now hides the date and time row and clears both fields, so switching back
            // to Later starts blank.
            mOrderLaterOn = false;
            mCOrderDateTimeContainer.setVisibility(View.GONE);
            mPickUpDeliveryMsg.setVisibility(View.GONE);
            mCDate.setText("");
            mCTime.setText("");

        } else if (id == R.id.radio_btn_restaurant_check_out_later) {
            // Later only reveals the row; the pickers open on a tap of the date or time text or of
            // its icon.
            mOrderLaterOn = true;
            mCOrderDateTimeContainer.setVisibility(View.VISIBLE);
            mPickUpDeliveryMsg.setVisibility(View.VISIBLE);

        } else if (id == R.id.img_restaurant_cmd_delete_icon) {
            // The comment is replaced by a single space rather than emptied, and that space is
            // what the order body then sends as the comment.
            mComment.setText(" ");
        }
    }

    /**
     * Starts the submit chain. For delivery it posts the language, branch and saved address
     * coordinates under Store_DeliveryInfo and shows the progress dialog; apiResponse continues to
     * the confirm step only when that check succeeds. For pickup it posts the full order body at
     * once under Store_CheckOutConfirmOrder without showing the dialog. Without network, either
     * path opens NetworkAnalyser instead.
     */
    private void confirmOrderCall() {

        if (UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType().equals(DefaultNames.delivery)) {
            UserCheckOutAddressDataSet mCheckOutDataSet = UserCheckOutAddressDB.getInstance(getActivity()).getUserCheckOutAddress();
            try {
                Log.e("confirmOrderCall: ", "" + mCheckOutDataSet.getLatitude());
                Log.e("confirmOrderCall: ", "" + mCheckOutDataSet.getLongitude());
                JSONObject postData = new JSONObject();
                postData.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
                postData.put(DefaultNames.restaurant_id, mBranchId);
                postData.put(DefaultNames.latitude, mCheckOutDataSet.getLatitude());
                postData.put(DefaultNames.longitude, mCheckOutDataSet.getLongitude());

                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                    // The URL is passed as a one-element array, which is the form
                    // ApiAccess.connect takes.
                    String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_IS_DELIVERY};
                    ApiAccess apiAccess = new ApiAccess();
                    apiAccess.connect(getActivity(), CheckOut.this, DefaultNames.Store_DeliveryInfo, DefaultNames.METHOD_POST, url, postData.toString());
                    mProgressDialog.show();
                } else {
                    if (from_home.equals("")) {
                        if (getFragmentManager() != null) {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                            fragmentTransaction.commit();
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                            fragmentTransaction.commit();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_CONFIRM_ORDER};
                ApiAccess apiAccess = new ApiAccess();
                // The pickup path builds the full order body through
                // getCheckOutConfirmOrderPostData and sends it straight away.
                apiAccess.connect(getActivity(), CheckOut.this, DefaultNames.Store_CheckOutConfirmOrder, DefaultNames.METHOD_POST, url, getCheckOutConfirmOrderPostData().toString());
            } else {
                if (from_home.equals("")) {
                    if (getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                        fragmentTransaction.addToBackStack("mNetworkAnalyser");
                        fragmentTransaction.commit();
                    }
                } else {
                    if (getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                        fragmentTransaction.addToBackStack("mNetworkAnalyser");
                        fragmentTransaction.commit();
                    }
                }
            }
        }
    }

    /**
     * Opens the date calendar only in Later mode, so taps on the date row do nothing under Now.
     */
    private void checkoutDate() {
        if (mOrderLaterOn)
            showDateCalendar();
    }

    /**
     * In Later mode, shows OrderTimeListDialog with this fragment set as its target, which gives
     * the dialog a reference to this fragment and its selectedTime.
     */
    private void checkoutTime() {
        if (mOrderLaterOn) {
            OrderTimeListDialog orderTimeListDialog = new OrderTimeListDialog();
            orderTimeListDialog.setTargetFragment(CheckOut.this, 43579164);
            orderTimeListDialog.show(getFragmentManager(), "mOrderTimeListDialog");
        }
    }

    /**
     * Shows DateCalendar with this fragment set as its target, which gives the dialog a reference
     * to this fragment and its selectedDate.
     */
    private void showDateCalendar() {
        DateCalendar dateCalendar = new DateCalendar();
        dateCalendar.setTargetFragment(CheckOut.this, 4573837);
        dateCalendar.show(getFragmentManager(), "m_dateCalendar");
    }

    /**
     * The single callback for all three requests, which it tells apart by requestName. Each step
     * either starts the next request and keeps the progress dialog up, or cancels the dialog and
     * reports to the user. An unknown request name, a missing body or a body that does not parse
     * ends with the generic failure toast.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        if (requestName.equals(DefaultNames.Store_CheckOutConfirmOrder)) {
            // A null or empty bodies array ends the chain with the generic failure toast.
            if (bodies != null && bodies.length > 0) {

                // bodies[0] is first parsed as a generic response. Only when it is not marked as
                // failed is it parsed again as a confirm-order response.
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null) {

                    // A null success flag does not count as a failure and falls through to the
                    // confirm-order parsing.
                    if (responseDataSet.getIsSuccess() != null && !responseDataSet.getIsSuccess()) {
                        mProgressDialog.cancel();
                        AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                    } else {
                        ConfirmOrderResponseDataSet responseConfirmOrder = ApiMethods.getConfirmOrderResponse(bodies[0]);

                        if (responseConfirmOrder != null) {

                            // The error fields are checked in a fixed order (customer, then
                            // warning, then cart), and only the first non-empty one is acted on. A
                            // customer error is handled as a logout: user details, checkout
                            // address and favourites are deleted, the host is told the user is
                            // logged out, and Login replaces this screen.
                            if (!responseConfirmOrder.getErrorCustomer().isEmpty()) {
                                mProgressDialog.cancel();
                                AppFunctions.toastShort(getActivity(), responseConfirmOrder.getErrorCustomer());
                                UserDetailsDB.getInstance(getActivity()).deleteUserDetailsDB();
                                UserCheckOutAddressDB.getInstance(getActivity()).deleteUserCheckOutAddressDB();
                                UserFavouriteListDB.getInstance(getActivity()).deleteFavouriteListDetailsDB();
                                mUserLoggedInStatus.currently(false);
                                if (from_home.equals("")) {
                                    if (getFragmentManager() != null) {
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.load_fragment, new Login(), "m_login");
                                        fragmentTransaction.addToBackStack("m_login");
                                        fragmentTransaction.commit();
                                    }
                                } else {
                                    if (getFragmentManager() != null) {
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                                        fragmentTransaction.addToBackStack("m_login");
                                        fragmentTransaction.commit();
                                    }
                                }
                            } else if (!responseConfirmOrder.getErrorWarning().isEmpty()) {
                                mProgressDialog.cancel();
                                AppFunctions.toastShort(getActivity(), responseConfirmOrder.getErrorWarning());
                            } else if (!responseConfirmOrder.getErrorCart().isEmpty()) {
                                mProgressDialog.cancel();
                                AppFunctions.toastShort(getActivity(), responseConfirmOrder.getErrorCart());
                                // A cart error shows a toast and pops the back stack, leaving this
                                // screen.
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                // The order id is kept for the success screen and appended to the
                                // place-order URL, followed by the language parameter. That
                                // request is a GET with no body.
                                mOrderId = responseConfirmOrder.getOrderId();
                                // The network is checked again before the place-order request. If
                                // it is gone, the dialog is cancelled and NetworkAnalyser opens,
                                // with the order id already kept in mOrderId.
                                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                                    String user_language = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                                    String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_PLACE_ORDER + ApiClass.API_ORDER_ID + responseConfirmOrder.getOrderId() + user_language};
                                    ApiAccess apiAccess = new ApiAccess();
                                    apiAccess.connect(getActivity(), this, DefaultNames.Store_PlaceOrder, DefaultNames.METHOD_GET, url, null);
                                } else {
                                    mProgressDialog.cancel();
                                    if (from_home.equals("")) {
                                        if (getFragmentManager() != null) {
                                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                                            fragmentTransaction.commit();
                                        }
                                    } else {
                                        if (getFragmentManager() != null) {
                                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                                            fragmentTransaction.commit();
                                        }
                                    }
                                }
                            }
                        } else {
                            // A confirm-order body that does not parse ends with the generic
                            // failure toast.
                            mProgressDialog.cancel();
                            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                        }
                    }
                } else {
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_PlaceOrder)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // The order counts as placed only when the body is non-empty and the success
                    // flag is true; a false flag shows the server's message instead.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            // On success, every cart row of this branch is removed product by
                            // product, along with the branch's stored options. The branch's cart
                            // count entry is then deleted if present, so the cart no longer holds
                            // the ordered items.
                            ArrayList<UserCartDBDataSet> branchCartRows = UserCartDB.getInstance(MainContext.getAppContext()).getRestaurantCartDetails(mBranchId);
                            if (branchCartRows.size() > 0) {
                                for (int i = 0; i < branchCartRows.size(); i++) {
                                    String restaurant_id = branchCartRows.get(i).getRestaurantId();
                                    String product_id = branchCartRows.get(i).getProductId();
                                    UserCartDB.getInstance(getActivity()).removeRestaurantProductFromCartList(restaurant_id, product_id);
                                    UserCartProductOptionDB.getInstance(getActivity()).removeItemsFromRestaurant(mBranchId);
                                }
                            }
                            if (UserCartCountDB.getInstance(MainContext.getAppContext()).isRestaurantExists(mBranchId))
                                UserCartCountDB.getInstance(MainContext.getAppContext()).removeRestaurantCartCountDetails(mBranchId);

                            // The dialog is cancelled only after the local cart is cleared, right
                            // before the success screen opens.
                            mProgressDialog.cancel();
                            // CheckOutSuccess receives the order id. In home mode it also gets
                            // "from" set to "home" and goes into the home restaurant body
                            // container.
                            if (from_home.equals("")) {
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                Fragment checkOutSuccess = new CheckOutSuccess();
                                Bundle bundle = new Bundle();
                                bundle.putString(DefaultNames.order_id, mOrderId);
                                checkOutSuccess.setArguments(bundle);
                                fragmentTransaction.replace(R.id.load_fragment, checkOutSuccess, "m_checkOutSuccess");
                                fragmentTransaction.addToBackStack("m_checkOutSuccess");
                                fragmentTransaction.commit();
                            } else {
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                Fragment checkOutSuccess = new CheckOutSuccess();
                                Bundle bundle = new Bundle();
                                bundle.putString(DefaultNames.order_id, mOrderId);
                                bundle.putString("from", "home");
                                checkOutSuccess.setArguments(bundle);
                                fragmentTransaction.replace(R.id.layout_home_restaurant_body, checkOutSuccess, "m_checkOutSuccess");
                                fragmentTransaction.addToBackStack("m_checkOutSuccess");
                                fragmentTransaction.commit();
                            }
                        } else {
                            mProgressDialog.cancel();
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        mProgressDialog.cancel();
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_DeliveryInfo)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // Only a success status continues to the confirm step, and the progress dialog
                    // stays up through it. Any other status shows the server's message in a dialog
                    // that closes only through its OK button.
                    if (responseDataSet.getStatus().equals(DefaultNames.responseSuccess)) {
                        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                            String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_CONFIRM_ORDER};
                            ApiAccess apiAccess = new ApiAccess();
                            apiAccess.connect(getActivity(), CheckOut.this, DefaultNames.Store_CheckOutConfirmOrder, DefaultNames.METHOD_POST, url, getCheckOutConfirmOrderPostData().toString());
                        } else {
                            mProgressDialog.cancel();
                            if (from_home.equals("")) {
                                if (getFragmentManager() != null) {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                                    fragmentTransaction.commit();
                                }
                            } else {
                                if (getFragmentManager() != null) {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                                    fragmentTransaction.commit();
                                }
                            }
                        }
                    } else {
                        mProgressDialog.cancel();
                        new AlertDialog.Builder(getContext())
                                .setMessage(responseDataSet.getMessage())
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int arg1) {
                                                dialog.dismiss();
                                            }
                                        })
                                .create()
                                .show();
                    }
                } else {
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            // Any other request name also cancels the dialog and shows the failure toast.
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /**
     * Builds the confirm-order JSON from the screen and the local databases: coupon, language,
     * branch, area coordinates, service type, delivery type, date and time, comment, products with
     * options, an address object and a cash-on-delivery payment block. An exception stops the
     * filling, and the object is returned as filled up to that point.
     */
    private JSONObject getCheckOutConfirmOrderPostData() {
        JSONObject postData = new JSONObject();

        try {
            // mCoupon is empty unless onResume found an applied coupon in the first totals row.
            postData.put(DefaultNames.coupon, mCoupon);
            postData.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
            postData.put(DefaultNames.restaurant_id, mBranchId);

            // The top-level latitude and longitude come from the stored area geocode, not from the
            // delivery address; the address coordinates go inside the payment address object
            // instead.
            AreaGeoCodeDataSet mAreaGeoCodeDataSet = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();
            postData.put(DefaultNames.latitude, mAreaGeoCodeDataSet.getmLatitude());
            postData.put(DefaultNames.longitude, mAreaGeoCodeDataSet.getmLongitude());
            // order_type carries the stored service type unchanged, the same value that selects
            // delivery or pickup throughout this class.
            postData.put(DefaultNames.order_type, UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType());

            // Now maps to the now delivery type and Later to future; with neither checked, the
            // body falls back to now with the current date and time.
            if (mOrderNow.isChecked())
                postData.put(DefaultNames.delivery_type, DefaultNames.now);
            else if (mOrderLater.isChecked())
                postData.put(DefaultNames.delivery_type, DefaultNames.future);
            else
                postData.put(DefaultNames.delivery_type, DefaultNames.now);

            if (mOrderNow.isChecked()) {
                // For Now the date is getCurrentDate's year-month-day form and the time is
                // getCurrentTime plus ":00", so "15:07" is sent as "15:07:00". For Later the texts
                // of the date and time fields are sent, with the same seconds suffix on the time.
                postData.put(DefaultNames.delivery_date, getCurrentDate());
                postData.put(DefaultNames.delivery_time, getCurrentTime() + ":00");
            } else if (mOrderLater.isChecked()) {
                postData.put(DefaultNames.delivery_date, mCDate.getText().toString());
                postData.put(DefaultNames.delivery_time, mCTime.getText().toString() + ":00");
            } else {
                postData.put(DefaultNames.delivery_date, getCurrentDate());
                postData.put(DefaultNames.delivery_time, getCurrentTime() + ":00");
            }
            // The comment is sent as typed, including the lone space that the clear icon leaves.
            postData.put(DefaultNames.comment, mComment.getText().toString());


            JSONArray productObjects = new JSONArray();

            // Only this branch's cart rows are sent. Each becomes a product id, a quantity and an
            // option object, which is empty when the product has no options.
            ArrayList<UserCartDBDataSet> branchCartRows = UserCartDB.getInstance(getActivity()).getRestaurantCartDetails(mBranchId);

            if (branchCartRows.size() > 0) {
                try {
                    for (int i = 0; i < branchCartRows.size(); i++) {
                        JSONObject productObject = new JSONObject();
                        productObject.put(DefaultNames.product_id, branchCartRows.get(i).getProductId());
                        productObject.put(DefaultNames.quantity, branchCartRows.get(i).getQuantity());
                        if (branchCartRows.get(i).getOptionStatus().equals(DefaultNames.productOptionAvailable)) {
                            JSONObject optionObject = new JSONObject();
                            // Option rows are looked up by the cart row's product index parsed to
                            // an int. A non-numeric index throws, and the catch below then ends
                            // the loop, so no later products are added.
                            int index = Integer.valueOf(branchCartRows.get(i).getProductIndex());
                            ArrayList<UserProductOptionDataSet> userProductOptionDataSets = UserCartProductOptionDB.getInstance(getActivity()).getProductOptionList(index);
                            for (int j = 0; j < userProductOptionDataSets.size(); j++) {
                                // A single-choice option maps its parent option id straight to the
                                // chosen option id. Any other type gathers option ids into an
                                // array under the parent id: the first creates the array and later
                                // ones are appended, so parent P with rows A then B gives P: [A,
                                // B].
                                if (userProductOptionDataSets.get(j).getOptionType().equals(DefaultNames.this_is_single_option))
                                    optionObject.put(userProductOptionDataSets.get(j).getParentOptionId(), userProductOptionDataSets.get(j).getOptionId());
                                else {
                                    JSONArray checkBoxArray = new JSONArray();
                                    if (!optionObject.isNull(userProductOptionDataSets.get(j).getParentOptionId())) {
                                        JSONArray tempCheckBoxArray = optionObject.getJSONArray(userProductOptionDataSets.get(j).getParentOptionId());
                                        // put with the current length as index appends the id at
                                        // the end of the existing array.
                                        tempCheckBoxArray.put(tempCheckBoxArray.length(), userProductOptionDataSets.get(j).getOptionId());
                                        optionObject.put(userProductOptionDataSets.get(j).getParentOptionId(), tempCheckBoxArray);
                                    } else {
                                        checkBoxArray.put(userProductOptionDataSets.get(j).getOptionId());
                                        optionObject.put(userProductOptionDataSets.get(j).getParentOptionId(), checkBoxArray);
                                    }
                                }
                            }
                            productObject.put(DefaultNames.option, optionObject);
                        } else {
                            JSONObject optionObject = new JSONObject();
                            productObject.put(DefaultNames.option, optionObject);
                        }
                        // Products are stored by index i, keeping the order of the cart rows.
                        productObjects.put(i, productObject);
                    }
                } catch (Exception ignored) {
                }
            }
            // The products array is added even when it is empty, as happens when the branch has no
            // cart rows.
            postData.put(DefaultNames.products, productObjects);

            JSONObject addressObject = new JSONObject();
            UserCheckOutAddressDataSet mCheckOutDataSet = UserCheckOutAddressDB.getInstance(getActivity()).getUserCheckOutAddress();

            // Delivery fills the address object from the user's name and the saved address, with
            // the landmark as address_2 and the flat as house_number. Pickup sends the name, empty
            // location fields and the typed mobile as telephone. The governorate, area and country
            // fields are empty strings in both cases.
            if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.delivery)) {
                addressObject.put(DefaultNames.firstname, UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getFirstName());
                addressObject.put(DefaultNames.lastname, UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getLastName());
                addressObject.put(DefaultNames.address_1, mCheckOutDataSet.getAddress());
                addressObject.put(DefaultNames.governorate, "");
                addressObject.put(DefaultNames.governorate_id, "");
                addressObject.put(DefaultNames.area, "");
                addressObject.put(DefaultNames.area_id, "");
                addressObject.put(DefaultNames.country, "");
                addressObject.put(DefaultNames.country_id, "");
                addressObject.put(DefaultNames.address_2, mCheckOutDataSet.getLandmark());
                addressObject.put(DefaultNames.house_number, mCheckOutDataSet.getFlat());
                addressObject.put(DefaultNames.latitude, mCheckOutDataSet.getLatitude());
                addressObject.put(DefaultNames.longitude, mCheckOutDataSet.getLongitude());
                addressObject.put(DefaultNames.telephone, mCheckOutDataSet.getMobile());
            } else {
                addressObject.put(DefaultNames.firstname, UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getFirstName());
                addressObject.put(DefaultNames.lastname, UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getLastName());
                addressObject.put(DefaultNames.address_1, "");
                addressObject.put(DefaultNames.governorate, "");
                addressObject.put(DefaultNames.governorate_id, "");
                addressObject.put(DefaultNames.area, "");
                addressObject.put(DefaultNames.area_id, "");
                addressObject.put(DefaultNames.country, "");
                addressObject.put(DefaultNames.country_id, "");
                addressObject.put(DefaultNames.address_2, "");
                addressObject.put(DefaultNames.house_number, "");
                addressObject.put(DefaultNames.latitude, "");
                addressObject.put(DefaultNames.longitude, "");
                addressObject.put(DefaultNames.telephone, mPickUpMobileNumber.getText().toString());
            }
            // payment_address holds the address object for both delivery and pickup.
            postData.put(DefaultNames.payment_address, addressObject);

            // The payment block in this body is always cash on delivery, with code "cod" and a
            // title taken from the localized string.
            JSONObject paymentObject = new JSONObject();
            paymentObject.put(DefaultNames.title, getResources().getString(R.string.cash_on_delivery));
            paymentObject.put(DefaultNames.code, "cod");

            postData.put(DefaultNames.payment_method, paymentObject);

        } catch (Exception ignored) {
        }
        return postData;
    }

    /**
     * Returns the device's current date as year-month-day, with the month and day zero-padded.
     * Calendar.MONTH counts from 0, hence the +1: on the 7th of the third month it reads 2, adds
     * 1, and pads to "03" and "07", giving the year followed by "-03-07".
     */
    private String getCurrentDate() {

        Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

        String date = "", month = "";
        Integer mDate = mCalendar.get(Calendar.DATE), mMonth = mCalendar.get(Calendar.MONTH) + 1,
                mYear = mCalendar.get(Calendar.YEAR);

        date = String.valueOf(mCalendar.get(Calendar.DATE));
        month = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);

        if (mDate < 10)
            date = "0" + date;
        if (mMonth < 10)
            month = "0" + month;

        return mYear + "-" + month + "-" + date;
    }

    /**
     * Returns the current time as a 24-hour "HH:mm" string, or an empty string when the reparse
     * below fails.
     */
    private String getCurrentTime() {

        String currentTime = "";

        // In 24-hour mode the first two colon-separated fields of an HH:mm:ss time are
        // used. A parse failure in the block below clears the result.
        if (DateFormat.is24HourFormat(getActivity())) {
            java.text.DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            String time = dateFormat.format(new Date());
            String[] timeSplitted = time.split(":");
            // For 15:07:42 the first two fields are "15" and "07", giving "15:07".
            currentTime = timeSplitted[0] + ":" + timeSplitted[1];
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.getDefault());
                Date dateObj = sdf.parse(currentTime);

                sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

                timeSplitted = sdf.format(dateObj).split(":");
                String hour = timeSplitted[0];
                String[] minutesSplitted = timeSplitted[1].split(" ");
                String minute = minutesSplitted[0];
                String timeAmPm = minutesSplitted[1];
                if (hour.length() == 1)
                    hour = "0" + hour;
                if (minute.length() == 1)
                    minute = "0" + minute;
            } catch (ParseException e) {
                currentTime = "";
            }
        } else {
            // In 12-hour mode the hour from Calendar.HOUR (0 to 11), the minute and the AM or PM
            // marker are padded, joined and reparsed to reach the 24-hour form. For example, 3:07
            // PM becomes "03:07 PM", which formats to "15:07".
            String hour = "", minute = "", anotationTime = "";

            Calendar calendar = Calendar.getInstance();
            hour += calendar.get(Calendar.HOUR);
            minute += calendar.get(Calendar.MINUTE);
            int amPm = calendar.get(Calendar.AM_PM);
            if (amPm == Calendar.AM)
                anotationTime = "AM";
            else
                anotationTime = "PM";

            if (hour.length() == 1)
                hour = "0" + hour;
            if (minute.length() == 1)
                minute = "0" + minute;

            try {
                // Both formats use Locale.ENGLISH so that the English AM and PM markers built
                // above parse under any device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                currentTime = sdf.format(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(hour + ":" + minute + " " + anotationTime));
            } catch (ParseException ignored) {
            }
        }
        return currentTime;
    }

    /**
     * Receives the time chosen in the time list. When the chosen date is today, the chosen hour
     * and minute must be at or after the current time from AppFunctions; otherwise the field is
     * cleared and a toast asks for a later time. Any other day accepts the time as is. Only the
     * part before the first space is shown, so a choice such as "10:45 AM" appears as "10:45".
     */
    @Override
    public void selectedTime(String s) {
        // mIsItToday is also false when no date has been picked yet, so a time chosen first skips
        // the current-time check; picking a date afterwards clears that time again.
        if (mIsItToday) {
            if (s != null && !s.isEmpty()) {
                String[] timeSelected = s.split(":");
                String[] currentTime = AppFunctions.getCurrentTime(getActivity()).split(":");

                int selHour = Integer.valueOf(timeSelected[0]);
                int selMinute = Integer.valueOf(timeSelected[1].split(" ")[0]);

                int crtHour = Integer.valueOf(currentTime[0]);
                int crtMinute = Integer.valueOf(currentTime[1]);

                // Hours are compared first, and minutes only when the hours match. With a current
                // time of 10:30, a choice of 10:45 passes because 30 <= 45, an equal minute also
                // passes, and 10:15 is rejected.
                if (crtHour < selHour) {
                    String[] time = s.split(" ");
                    mCTime.setText(time[0]);
                } else if (crtHour == selHour) {
                    if (crtMinute <= selMinute) {
                        String[] time = s.split(" ");
                        mCTime.setText(time[0]);
                    } else {
                        mCTime.setText("");
                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_select_time_from_current_time));
                    }
                } else {
                    mCTime.setText("");
                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_select_time_from_current_time));
                }
            }
        } else {
            if (s != null && !s.isEmpty()) {
                String[] timeSelected = s.split(":");
                String[] currentTime = AppFunctions.getCurrentTime(getActivity()).split(":");

                int selHour = Integer.valueOf(timeSelected[0]);
                int selMinute = Integer.valueOf(timeSelected[1].split(" ")[0]);

                int crtHour = Integer.valueOf(currentTime[0]);
                int crtMinute = Integer.valueOf(currentTime[1]);
                String[] time = s.split(" ");
                mCTime.setText(time[0]);
            }
        }
    }

    /**
     * Receives the date from the calendar. It clears any chosen time so the time is picked again
     * for the new date, records whether the date is today, and rejects any earlier date by
     * clearing the field and showing a toast.
     */
    @Override
    public void selectedDate(String year, String month, String day) {

        mCTime.setText("");
        // Today's date comes from AppFunctions.getCurrentDate split on "-", and its first three
        // fields are read as year, month and day.
        String[] date = AppFunctions.getCurrentDate().split("-");

        int curYear = Integer.valueOf(date[0]);
        int curMonth = Integer.valueOf(date[1]);
        int curDay = Integer.valueOf(date[2]);

        int dateYear = Integer.valueOf(year);
        int dateMonth = Integer.valueOf(month);
        int dateDay = Integer.valueOf(day);

        // The comparison uses the parsed integers, so "03" and "3" compare equal.
        if (curYear == dateYear && curMonth == dateMonth && curDay == dateDay)
            mIsItToday = true;
        else
            mIsItToday = false;

        // Accept only today or a later date
        if (curYear < dateYear || (curYear == dateYear && (curMonth < dateMonth || (curMonth == dateMonth && curDay <= dateDay)))) {
            // Only the month is zero-padded, in day-month-year order: day "5" and month "3" give
            // "5-03-" followed by the year.
            String selectedDate;
            if (month.length() > 1)
                selectedDate = day + "-" + month + "-" + year;
            else
                selectedDate = day + "-0" + month + "-" + year;
            mCDate.setText(selectedDate);
        } else {
            // A past date clears the field and leaves mIsItToday false.
            mCDate.setText("");
            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_select_date_from_current_date));
        }
    }

}
