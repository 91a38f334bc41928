/*
 * Shows the screen that follows a completed checkout, then loads the order's current status from
 * the server and shows it. onCreateView reads the order id and an optional "from" argument, builds
 * the views and a blocking progress dialog. onResume tells the host activity through
 * PageViewedStatus that this screen is visible, then either sends a GET request or, when offline,
 * replaces the screen with NetworkAnalyser. apiResponse fills in the status text, shows the
 * track-order button and closes the dialog. The from_home value decides which container,
 * load_fragment or layout_home_restaurant_body, the next fragments replace, and onStop clears the
 * visibility flag that onResume set.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.ResponseDataSet;

/**
 * Implements ApiAccessResponse so that ApiAccess can hand the order-status reply back to
 * apiResponse, and the same object handles clicks on both buttons.
 */
public class CheckOutSuccess extends Fragment implements View.OnClickListener, ApiAccessResponse {

    private View mCheckOutSuccessView;
    private TextView mContinue, mViewMyOrders, mOrderStatusMessage;
    private PageViewedStatus mPageViewedStatus;
    private ProgressDialog mProgressDialog;
    /**
     * Replaced in onCreateView from the arguments, then used both in the status request URL and as
     * the order id passed on to MyOrdersMoreDetails.
     */
    private String mOrderId = "";
    private ImageView mSuccessBgImg;
    /**
     * Empty when no "from" argument was given. Any other value means this fragment sits in the
     * home layout's body container, and later fragment swaps must target that container.
     */
    String from_home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCheckOutSuccessView = inflater.inflate(R.layout.check_out_success, container, false);
        // The host activity must implement PageViewedStatus, or this cast throws
        // ClassCastException.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mOrderId = getArguments().getString(DefaultNames.order_id);

        // A missing "from" is stored as "" so that the later from_home.equals("") checks never run
        // on null.
        if(getArguments() != null && getArguments().getString("from") != null) {
            from_home = getArguments().getString("from");
        } else {
            from_home = "";
        }

        // The dialog cannot be dismissed by touch or Back, so it stays up until apiResponse
        // cancels it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mSuccessBgImg = mCheckOutSuccessView.findViewById(R.id.lay_restaurant_check_out_success_background);
        if(getActivity() != null)
            Glide.with(getActivity()).load(R.drawable.account_background_new).into(mSuccessBgImg);

        mOrderStatusMessage = mCheckOutSuccessView.findViewById(R.id.tv_restaurant_check_out_success_msg);

        mContinue = mCheckOutSuccessView.findViewById(R.id.tv_restaurant_check_out_success_checkout);
        mContinue.setOnClickListener(this);

        mViewMyOrders = mCheckOutSuccessView.findViewById(R.id.tv_restaurant_check_out_success_track_my_order);
        mViewMyOrders.setOnClickListener(this);
        // Hidden until a successful status reply, so order details can only be opened once a
        // status has loaded.
        mViewMyOrders.setVisibility(View.GONE);

        return mCheckOutSuccessView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before it reaches super, so this fragment's
        // resources use the chosen language. The window is then set right-to-left for "ar" and
        // left-to-right otherwise; setLayoutDirection needs API 17 (JELLY_BEAN_MR1), which is why
        // the version is checked.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if(android.os.Build. VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            if ("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared in onStop, so the activity's flag follows whether this
        // screen is in front.
        mPageViewedStatus.checkoutSuccessView(true);
        if(AppFunctions.networkAvailabilityCheck(getActivity())) {

            String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();

            // A one-element URL array built by plain concatenation. With order id "42" and
            // language id "1" it becomes API_MAIN_URL + API_ORDER_STATUS + API_ORDER_ID + "42" +
            // LANGUAGE_ID + "1".
            String[] urls = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_ORDER_STATUS + ApiClass.API_ORDER_ID + mOrderId + mLanguageId};
            ApiAccess apiAccess = new ApiAccess();
            // Tagged with Store_OrderStatus so that apiResponse can route the reply; a GET request
            // sends a null body.
            apiAccess.connect(getActivity(), this, DefaultNames.Store_OrderStatus,
                    DefaultNames.METHOD_GET, urls, null);
            mProgressDialog.show();
        }else {
            // When offline, the network screen replaces whichever container this fragment lives in
            // and is added to the back stack. Popping it brings this fragment back through
            // onResume, which repeats the network check.
            if(from_home.equals("")){
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    fragmentTransaction.commit();
                }
            }else {
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    fragmentTransaction.commit();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.checkoutSuccessView(false);
    }

    @Override
    public void onClick(View v) {
        // Continue restarts AppHome and finishes this activity. Track-order opens the details of
        // this order in the same container used by the offline branch.
        switch(v.getId()) {
            case R.id.tv_restaurant_check_out_success_checkout :
                if(getActivity() != null) {
                    Intent intent = new Intent(getActivity().getApplicationContext(),
                            AppHome.class);
                    // NEW_TASK together with CLEAR_TASK starts AppHome as the root of a fresh
                    // task, so Back cannot return to the checkout screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
                break;

            case R.id.tv_restaurant_check_out_success_track_my_order :
                if(getFragmentManager() != null) {
                    if(from_home.equals("")){
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        MyOrdersMoreDetails myOrdersMoreDetails = new MyOrdersMoreDetails();
                        Bundle bundle = new Bundle();
                        bundle.putString(DefaultNames.order_id, mOrderId);
                        myOrdersMoreDetails.setArguments(bundle);
                        fragmentTransaction.replace(R.id.load_fragment, myOrdersMoreDetails, "m_myOrdersMoreDetails");
                        fragmentTransaction.addToBackStack("m_myOrdersMoreDetails");
                        fragmentTransaction.commit();
                    }else {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        MyOrdersMoreDetails myOrdersMoreDetails = new MyOrdersMoreDetails();
                        Bundle bundle = new Bundle();
                        bundle.putString(DefaultNames.order_id, mOrderId);
                        // Passes "home" on so that MyOrdersMoreDetails also knows it sits in the
                        // home body container.
                        bundle.putString("from","home");
                        myOrdersMoreDetails.setArguments(bundle);
                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, myOrdersMoreDetails, "m_myOrdersMoreDetails");
                        fragmentTransaction.addToBackStack("m_myOrdersMoreDetails");
                        fragmentTransaction.commit();
                    }

                }
                break;
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Replies are routed by the request name given to ApiAccess.connect; any name this screen
        // did not request falls to the default branch.
        switch (requestName) {
            case DefaultNames.Store_OrderStatus :
                if(bodies != null && bodies.length > 0) {
                    ResponseDataSet mResponseDataSet = ApiMethods.apiResponse(bodies[0]);
                    if(mResponseDataSet != null) {
                        // A null responseEmpty counts the same as an empty reply. This is checked
                        // before getIsSuccess so that an empty reply is never read as a result.
                        if (mResponseDataSet.getResponseEmpty() == null || mResponseDataSet.getResponseEmpty()) {
                            AppFunctions.toastShort(getActivity(),
                                    com.cart.foodesoft.R.string.process_failed_please_try_again);
                        } else if (mResponseDataSet.getIsSuccess()) {
                            // The status is parsed again from the raw body; null means no status
                            // could be read, and that is reported as a failure.
                            String orderStatus = ApiMethods.getPlaceOrderStatusResponse(bodies[0]);
                            if(orderStatus != null) {
                                // For example, a status "Delivered" is shown as the your_order_is
                                // string, a space, then "Delivered".
                                orderStatus = getResources().getString(R.string.your_order_is) +
                                        " " + orderStatus;
                                mOrderStatusMessage.setText(orderStatus);
                                mViewMyOrders.setVisibility(View.VISIBLE);
                            } else {
                                AppFunctions.toastShort(getActivity(),
                                        com.cart.foodesoft.R.string.process_failed_please_try_again);
                            }

                        }else {
                            // When the server reports failure, its own message is shown instead of
                            // the generic one.
                            AppFunctions.toastShort(getActivity(),
                                    mResponseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(),
                                com.cart.foodesoft.R.string.process_failed_please_try_again);
                    }

                    // Reached after every branch above, so the dialog opened in onResume closes
                    // whatever the reply held.
                    mProgressDialog.cancel();
                } else {
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(),
                            com.cart.foodesoft.R.string.process_failed_please_try_again);
                }
                break;

            // Unknown request names still close the dialog, so the screen is never left blocked.
            default :
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(),
                        com.cart.foodesoft.R.string.process_failed_please_try_again);
        }
    }
}
