/*
 * Shows the details of one past order. The order id and an optional "from" argument are read
 * first, then an order information GET request is sent through ApiAccess. apiResponse dispatches
 * on the request name given to connect. A successful order response is stored in mOrderInfo and
 * handed to orderInformation, which fills the header texts and builds product, option and totals
 * rows. The track-order button sends a second GET request, and a successful reply opens
 * TrackOrder. from_home picks the container for the offline screen and for WriteReview: an empty
 * value uses load_fragment, and any other value uses layout_home_restaurant_body.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.R;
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
import com.cart.foodesoft.utils.OrderProductDataSet;
import com.cart.foodesoft.utils.OrderProductOptionsListDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.TotalsDataSet;
import com.cart.foodesoft.utils.UserMyOrderInfoDataSet;
import com.cart.foodesoft.utils.UserMyOrdersListDataSet;

import java.util.ArrayList;

/**
 * Fragment that is both the click listener for its own buttons and the receiver of API responses,
 * so both request kinds come back to this one apiResponse method.
 */
public class MyOrdersMoreDetails extends Fragment implements View.OnClickListener, ApiAccessResponse {

    /**
     * Host activity, seen through PageViewedStatus; it is told true in onResume and false in
     * onStop so it can track whether this page is on screen.
     */
    private PageViewedStatus mPageViewedStatus;

    private LinearLayout mOrderTotalContainer, mOrderProductsContainer, mOrderPaymentContainer;
    private TextView mBranchName, mWriteAReview, mTrackOrder, mOrderStatus, mOrderId, mOrderDate, mPayedWithUsing;

    private UserMyOrdersListDataSet mMyOrderList;
    /**
     * Order id taken from the arguments; it goes into both request URLs and into the TrackOrder
     * bundle.
     */
    private String mOrderListOrderId;
    /**
     * Stays null until a successful order information response has been parsed. The click handlers
     * that open WriteReview read the order id and restaurant name from it.
     */
    private UserMyOrderInfoDataSet mOrderInfo;
    /**
     * Built in onCreateView as non-cancellable, so it stays up until apiResponse calls cancel on
     * it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The id, status and date rows start hidden and are only made visible by orderInformation, so
     * they never show empty before data arrives.
     */
    private LinearLayout mOrderIdContainer, mOrderStatusContainer, mOrderDateContainer;
    /**
     * Holds "" when the arguments have no "from" value; any other string, such as the "home" this
     * class itself passes on, routes later screens into layout_home_restaurant_body.
     */
    String from_home;
    private View mMyOrderMoreDetailsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view returned
        // from this method.
        mMyOrderMoreDetailsView = inflater.inflate(R.layout.my_orders_more_details, container, false);

        // The dialog is made modal by the two setters below so the user cannot interact while a
        // request is pending.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // The cast throws ClassCastException when the hosting activity does not implement
        // PageViewedStatus.
        mPageViewedStatus = (PageViewedStatus) getActivity();

        // A missing bundle or missing "from" key both fall back to the empty string, so later
        // equals calls on from_home never meet null.
        if (getArguments() != null && getArguments().getString("from") != null) {
            from_home = getArguments().getString("from");
        } else {
            from_home = "";
        }
        mOrderListOrderId = getArguments().getString(DefaultNames.order_id);

        mBranchName = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_my_orders_list_restaurant_name);
        mWriteAReview = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_my_orders_more_details_write_review);
        mWriteAReview.setOnClickListener(this);
        // The header write-review button starts hidden; orderInformation only reveals the
        // track-order button.
        mWriteAReview.setVisibility(View.GONE);

        mTrackOrder = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_my_orders_more_details_track_order);
        mTrackOrder.setOnClickListener(this);
        mTrackOrder.setVisibility(View.GONE);

        mOrderId = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_order_more_details_order_id_data);
        mOrderStatus = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_order_more_details_order_status_data);
        mOrderDate = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_order_more_details_order_date_data);
        mPayedWithUsing = mMyOrderMoreDetailsView.findViewById(R.id.tv_restaurant_order_more_details_payment_made_by);

        // Each container below is hidden until orderInformation runs, except the products and
        // totals containers, which simply start without rows.
        mOrderIdContainer = mMyOrderMoreDetailsView.findViewById(R.id.lay_restaurant_order_more_details_order_id);
        mOrderIdContainer.setVisibility(View.GONE);
        mOrderStatusContainer = mMyOrderMoreDetailsView.findViewById(R.id.lay_restaurant_order_more_details_order_status);
        mOrderStatusContainer.setVisibility(View.GONE);
        mOrderDateContainer = mMyOrderMoreDetailsView.findViewById(R.id.lay_restaurant_order_more_details_order_date);
        mOrderDateContainer.setVisibility(View.GONE);
        mOrderTotalContainer = mMyOrderMoreDetailsView.findViewById(R.id.lay_restaurant_order_more_details_total_calculation_container);
        mOrderProductsContainer = mMyOrderMoreDetailsView.findViewById(R.id.layout_restaurant_more_details_order_item_1);
        mOrderPaymentContainer = mMyOrderMoreDetailsView.findViewById(R.id.layout_restaurant_order_more_details_payment_made_by);
        // The payment row is shown later only when the response holds a non-empty payment method.
        mOrderPaymentContainer.setVisibility(View.GONE);


        // The request is sent only when the network check passes; otherwise the NetworkAnalyser
        // screen takes the page's place.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // Language query part: the LANGUAGE_ID parameter prefix followed by the id stored in
            // LanguageDetailsDB, appended so the server answers in the chosen language.
            String mLanguage = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            // URL is main URL + order information path + order id parameter + id + language part;
            // for an order id of "105" the id text sits directly after API_ORDER_ID with the
            // language part after it. connect takes an array, here holding one URL.
            String api[] = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_MY_ORDER_INFORMATION + ApiClass.API_ORDER_ID + mOrderListOrderId + mLanguage};
            ApiAccess ac = new ApiAccess();
            // GET with a null body; the result arrives in apiResponse under
            // Store_MyOrder_Information.
            ac.connect(getActivity(), this, DefaultNames.Store_MyOrder_Information, DefaultNames.METHOD_GET, api, null);

            // Shown after connect is called; each Store_MyOrder_Information branch of apiResponse
            // cancels it.
            mProgressDialog.show();
        } else {

            // Offline case: NetworkAnalyser replaces the container that matches how this page was
            // opened. Adding it to the back stack lets the back button return here.
            if (from_home.equals("")) {
                // Skips the transaction when the fragment is not attached to a fragment manager.
                if (getFragmentManager() != null) {
                    FragmentTransaction networkAnalyserFT = getFragmentManager().beginTransaction();
                    networkAnalyserFT.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                    networkAnalyserFT.addToBackStack("mNetworkAnalyser");
                    networkAnalyserFT.commit();
                }
            } else {
                // Opened from home, so the home body container is replaced instead of
                // load_fragment.
                if (getFragmentManager() != null) {
                    FragmentTransaction networkAnalyserFT = getFragmentManager().beginTransaction();
                    networkAnalyserFT.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    networkAnalyserFT.addToBackStack("mNetworkAnalyser");
                    networkAnalyserFT.commit();
                }
            }
        }
        return mMyOrderMoreDetailsView;
    }


    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before the base class sees it, so resources
        // follow the app's chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // "ar" flips the whole window to right-to-left; every other language gets
            // left-to-right.
            if (getActivity() != null)
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onStop, so the host sees true only while this fragment is resumed.
        mPageViewedStatus.myOrdersMoreDetailsView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.myOrdersMoreDetailsView(false);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the clicked view's id selects the action.
        switch (view.getId()) {
            // Opens WriteReview for the whole order, passing the order id and restaurant name as
            // title from the loaded mOrderInfo.
            case R.id.tv_restaurant_my_orders_more_details_write_review:
                if (from_home.equals("")) {
                    if (getFragmentManager() != null) {
                        FragmentTransaction WriteReviewFT = getFragmentManager().beginTransaction();
                        WriteReview mWriteReview = new WriteReview();
                        Bundle mBundle = new Bundle();
                        mBundle.putString(DefaultNames.order_id, mOrderInfo.getOrderId());
                        mBundle.putString(DefaultNames.title, mOrderInfo.getRestaurant());
                        mWriteReview.setArguments(mBundle);
                        WriteReviewFT.replace(R.id.load_fragment, mWriteReview, "m_WriteReview");
                        WriteReviewFT.addToBackStack("m_WriteReview");
                        WriteReviewFT.commit();
                    }
                } else {
                    if (getFragmentManager() != null) {
                        FragmentTransaction WriteReviewFT = getFragmentManager().beginTransaction();
                        WriteReview mWriteReview = new WriteReview();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("from", "home");
                        mBundle.putString(DefaultNames.order_id, mOrderInfo.getOrderId());
                        mBundle.putString(DefaultNames.title, mOrderInfo.getRestaurant());
                        mWriteReview.setArguments(mBundle);
                        WriteReviewFT.replace(R.id.layout_home_restaurant_body, mWriteReview, "m_WriteReview");
                        WriteReviewFT.addToBackStack("m_WriteReview");
                        WriteReviewFT.commit();
                    }
                }
                break;
            // Track order first asks the server for delivery information; TrackOrder opens only
            // after that reply succeeds.
            case R.id.tv_restaurant_my_orders_more_details_track_order:
                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                    String mLanguage = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                    // Unlike the order information URL, an "&" is placed between the delivery path
                    // and the order id parameter. The language part ends the URL as before.
                    String api[] = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_DELIVERY_INFO + "&" + ApiClass.API_ORDER_ID + mOrderListOrderId + mLanguage};
                    ApiAccess ac = new ApiAccess();
                    // The reply comes back to apiResponse under Store_Delivery_Information.
                    ac.connect(getActivity(), this, DefaultNames.Store_Delivery_Information, DefaultNames.METHOD_GET, api, null);

                    mProgressDialog.show();
                } else {
                    // Offline: the same NetworkAnalyser routing as in onCreateView.
                    if (from_home.equals("")) {
                        if (getFragmentManager() != null) {
                            FragmentTransaction networkAnalyserFT = getFragmentManager().beginTransaction();
                            networkAnalyserFT.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                            networkAnalyserFT.addToBackStack("mNetworkAnalyser");
                            networkAnalyserFT.commit();
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            FragmentTransaction networkAnalyserFT = getFragmentManager().beginTransaction();
                            networkAnalyserFT.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            networkAnalyserFT.addToBackStack("mNetworkAnalyser");
                            networkAnalyserFT.commit();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Responses are dispatched by requestName. An unrecognised name still closes the dialog and
        // shows the generic failure toast.
        if (requestName.equals(DefaultNames.Store_MyOrder_Information)) {
            // A null or empty body array cancels the dialog and shows the generic failure toast.
            if (bodies != null && bodies.length > 0) {

                // Parses the response envelope (empty flag, success flag, message) from the first
                // body only.
                ResponseDataSet responseMessage = ApiMethods.apiResponse(bodies[0]);

                if (responseMessage != null) {
                    // getResponseEmpty must be non-null and false; a null or true value falls to
                    // the generic failure toast.
                    if (responseMessage.getResponseEmpty() != null && !responseMessage.getResponseEmpty()) {
                        // A non-success reply shows the server's own message instead of the
                        // generic text.
                        if (responseMessage.getIsSuccess()) {
                            // The same first body is parsed a second time, now into the full order
                            // model.
                            mOrderInfo = ApiMethods.getOrderInfo(bodies[0]);
                            if (mOrderInfo != null) {
                                // Only a non-null parsed order reaches orderInformation.
                                orderInformation();
                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), responseMessage.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Runs after every outcome above, so the dialog closes whatever the parse result.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_Delivery_Information)) {
            if (bodies != null && bodies.length > 0) {
                // The delivery reply is read through getDeliveryInfoCheck, and only its success
                // flag and message are used.
                ResponseDataSet mApiResponse = ApiMethods.getDeliveryInfoCheck(bodies[0]);
                if (mApiResponse != null) {
                    if (mApiResponse.getIsSuccess()) {
                        // On success TrackOrder gets the order id from the arguments, not from
                        // mOrderInfo, and always replaces layout_home_restaurant_body, whatever
                        // from_home holds.
                        if (getFragmentManager() != null) {
                            FragmentTransaction deliveryInfoFT = getFragmentManager().beginTransaction();
                            TrackOrder mTrackOrder = new TrackOrder();
                            Bundle bundle = new Bundle();
                            bundle.putString(DefaultNames.order_id, mOrderListOrderId);
                            mTrackOrder.setArguments(bundle);
                            deliveryInfoFT.replace(R.id.layout_home_restaurant_body, mTrackOrder, "m_trackOrder");
                            deliveryInfoFT.addToBackStack("m_trackOrder");
                            deliveryInfoFT.commit();
                        }
                    } else {
                        // Server message shown when the delivery check reports failure.
                        AppFunctions.toastShort(getActivity(), mApiResponse.getMessage());
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Closes the dialog on every non-empty delivery reply path.
                mProgressDialog.cancel();
            } else {
                // Empty or null bodies: close the dialog, then show the generic failure.
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            // Any other request name lands here, closing the dialog so it cannot stay stuck.
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /**
     * Fills the page from mOrderInfo; precondition: mOrderInfo is non-null, as apiResponse
     * guarantees before calling.
     */
    private void orderInformation() {
        // Rows need the activity for an inflater. When it is detached, the rows are skipped but
        // the header texts below are still set.
        if (getActivity() != null) {
            // The track-order button becomes visible only once order data exists.
            mTrackOrder.setVisibility(View.VISIBLE);
            mOrderIdContainer.setVisibility(View.VISIBLE);
            mOrderStatusContainer.setVisibility(View.VISIBLE);
            mOrderDateContainer.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                // One row per product, appended to mOrderProductsContainer in list order.
                for (int i = 0; i < mOrderInfo.getmProductsList().size(); i++) {
                    // Inflated with a null parent, so the row gets no layout params from its XML
                    // root; params are set by hand before addView.
                    View convertView = layoutInflater.inflate(R.layout.my_orders_more_detals_product_row, null);
                    LinearLayout productImageContainer = convertView.findViewById(R.id.layout_restaurant_more_details_product_image_container);

                    LinearLayout productOptionsContainer = convertView.findViewById(R.id.lay_restaurant_my_orders_more_details_product_options);

                    ImageView productImage = convertView.findViewById(R.id.img_restaurant_more_details_product_image);

                    TextView productName = convertView.findViewById(R.id.tv_restaurant_my_orders_more_details_product_name);
                    TextView productPrice = convertView.findViewById(R.id.tv_restaurant_my_orders_more_details_product_price);
                    TextView productQuantity = convertView.findViewById(R.id.tv_restaurant_my_orders_more_details_product_price_quantity);

                    TextView writeReview = convertView.findViewById(R.id.tv_restaurant_my_orders_more_details_write_review);
                    // Both review controls start hidden, and the rating check below shows exactly
                    // one of them.
                    writeReview.setVisibility(View.GONE);
                    RatingBar ratingBar = convertView.findViewById(R.id.rating_bar);
                    ratingBar.setVisibility(View.GONE);
                    // A rating of "0" means the product is unrated, so the write-review link is
                    // shown. Any other value must parse as a float, for example "4.5" sets four
                    // and a half stars. getRating must not return null, or equals throws.
                    if (!mOrderInfo.getmProductsList().get(i).getRating().equals("0")) {
                        ratingBar.setVisibility(View.VISIBLE);
                        writeReview.setVisibility(View.GONE);
                        ratingBar.setRating(Float.parseFloat(mOrderInfo.getmProductsList().get(i).getRating()));
                    } else {
                        writeReview.setVisibility(View.VISIBLE);
                        ratingBar.setVisibility(View.GONE);
                    }
                    // Final copy of the loop index, needed because the anonymous listener below
                    // captures it.
                    final int productIndex = i;
                    // Per-product review: same routing as the header button, plus the product_id
                    // of this row's product.
                    writeReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (from_home.equals("")) {
                                if (getFragmentManager() != null) {
                                    FragmentTransaction writeReviewFt = getFragmentManager().beginTransaction();
                                    WriteReview mWriteReview = new WriteReview();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString(DefaultNames.order_id, mOrderInfo.getOrderId());
                                    mBundle.putString(DefaultNames.title, mOrderInfo.getRestaurant());
                                    mBundle.putString("product_id", mOrderInfo.getmProductsList().get(productIndex).getProduct_id());
                                    mWriteReview.setArguments(mBundle);
                                    writeReviewFt.replace(R.id.load_fragment, mWriteReview, "m_WriteReview");
                                    writeReviewFt.addToBackStack("m_WriteReview");
                                    writeReviewFt.commit();
                                }
                            } else {
                                if (getFragmentManager() != null) {
                                    FragmentTransaction writeReviewFt = getFragmentManager().beginTransaction();
                                    WriteReview mWriteReview = new WriteReview();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("from", "home");
                                    mBundle.putString(DefaultNames.order_id, mOrderInfo.getOrderId());
                                    mBundle.putString(DefaultNames.title, mOrderInfo.getRestaurant());
                                    mBundle.putString("product_id", mOrderInfo.getmProductsList().get(productIndex).getProduct_id());
                                    mWriteReview.setArguments(mBundle);
                                    writeReviewFt.replace(R.id.layout_home_restaurant_body, mWriteReview, "m_WriteReview");
                                    writeReviewFt.addToBackStack("m_WriteReview");
                                    writeReviewFt.commit();
                                }
                            }
                        }
                    });

                    // Option rows are added under the product, one per option.
                    ArrayList<OrderProductOptionsListDataSet> mOptionList = mOrderInfo.getmProductsList().get(i).getmOptionList();
                    // A null or empty option list hides the options area.
                    if (mOptionList != null && mOptionList.size() > 0) {
                        productOptionsContainer.setVisibility(View.VISIBLE);
                        LayoutInflater optionLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (optionLayoutInflater != null) {
                            for (int n = 0; n < mOptionList.size(); n++) {
                                View optionRow = optionLayoutInflater.inflate(R.layout.order_details_options_row, null);
                                TextView optionData = optionRow.findViewById(R.id.tv_my_orders_more_details_option_data);
                                // Text is name, " : ", value, so an option named Size with value
                                // Large reads "Size : Large".
                                optionData.setText(mOptionList.get(n).getName() + " : " + mOptionList.get(n).getValue());

                                // Full-width rows with 1 px top and bottom margins; setMargins
                                // takes pixels, not dp.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0, 1, 0, 1);
                                optionRow.setLayoutParams(lp);

                                productOptionsContainer.addView(optionRow);
                            }
                        }
                    } else {
                        productOptionsContainer.setVisibility(View.GONE);
                    }

                    // The product image container is always hidden, so productImage is never
                    // filled.
                    productImageContainer.setVisibility(View.GONE);

                    productName.setText(mOrderInfo.getmProductsList().get(i).getName());
                    productPrice.setText(mOrderInfo.getmProductsList().get(i).getTotal());
                    // Quantity followed by " * " sits before the line total, so 2 items show "2 *
                    // " next to the total text.
                    productQuantity.setText(mOrderInfo.getmProductsList().get(i).getQuantity() + " * ");

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 4 px vertical spacing between product rows.
                    params.setMargins(0, 4, 0, 4);
                    convertView.setLayoutParams(params);

                    mOrderProductsContainer.addView(convertView);
                }
            }
        }
        // Header texts are set even when the activity is gone, since TextView.setText needs no
        // inflater.
        mBranchName.setText(mOrderInfo.getRestaurant());
        mOrderId.setText(mOrderInfo.getOrderId());
        mOrderStatus.setText(mOrderInfo.getOrderStatus());
        mOrderDate.setText(mOrderInfo.getDateAdded());

        // Totals are rebuilt only when the activity exists and the totals list has entries; an
        // empty list leaves the container as it was.
        if (getActivity() != null && mOrderInfo != null && mOrderInfo.getmTotalsList().size() > 0) {
            // Clears earlier rows so a repeated call does not duplicate the totals.
            mOrderTotalContainer.removeAllViews();
            LayoutInflater mTotalsLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One row per totals entry, in server order; the inflater null check sits inside the
            // loop, so a null inflater adds no rows.
            for (int i = 0; i < mOrderInfo.getmTotalsList().size(); i++) {
                if (mTotalsLayoutInflater != null) {

                    View convertView = mTotalsLayoutInflater.inflate(R.layout.totals_row_new, null);

                    LinearLayout mTotalsRowNewLayout = convertView.findViewById(R.id.lay_restaurant_totals_row_new);
                    TextView mTitle = convertView.findViewById(R.id.tv_restaurant_totals_row_new_title);
                    TextView mData = convertView.findViewById(R.id.tv_restaurant_totals_row_new_data);

                    // Each row pairs a title with the display text the server sent for it; no
                    // amounts are computed here.
                    mTitle.setText(mOrderInfo.getmTotalsList().get(i).getTitle());
                    mData.setText(mOrderInfo.getmTotalsList().get(i).getText());

                    // Full-width row with no margins, unlike the product and option rows.
                    convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    mOrderTotalContainer.addView(convertView);
                }
            }
        }
        // A null or empty payment method hides the payment row and clears its text; any other
        // value shows it as given.
        String paymentMade = mOrderInfo.getPaymentMethod();
        if (paymentMade != null && !paymentMade.isEmpty()) {
            mOrderPaymentContainer.setVisibility(View.VISIBLE);
            mPayedWithUsing.setText(paymentMade);
        } else {
            mOrderPaymentContainer.setVisibility(View.GONE);
            mPayedWithUsing.setText("");
        }
    }
}
