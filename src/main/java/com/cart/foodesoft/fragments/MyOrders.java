/*
 * Fetches the customer's orders from the server each time the fragment resumes, then shows them in
 * a RecyclerView or shows an empty-message layout. onCreateView builds a blocking progress dialog
 * and hides both the list and the empty message. onResume checks the network, tells the host
 * activity through PageViewedStatus, and sends a GET through ApiAccess. apiResponse is the
 * callback for that request: it parses the body, picks which view to show and cancels the dialog.
 * Rows are bound by the inner adapter, and each row's button opens MyOrdersMoreDetails with that
 * order. The host activity must implement PageViewedStatus.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.UserMyOrdersListDataSet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used for displaying orders placed by the customer.
 */

public class MyOrders extends Fragment implements View.OnClickListener, ApiAccessResponse {

    private View mMyOrdersView;
    private RecyclerView mRecyclerMyOrdersList;
    private RecyclerView.LayoutManager mMyOrdersListLayoutMgr;
    private MyOrdersListAdapter mMyOrdersListAdapter;
    private LinearLayout mMyOrdersListEmptyMsg;
    /**
     * Built once per view and shown on each resume; every branch of apiResponse cancels it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set by apiResponse and read again by the row click handler by position, so it must be the
     * same list the adapter was built with.
     */
    private ArrayList<UserMyOrdersListDataSet> mMyOrderList;
    /**
     * Set from the host activity in onViewCreated and used in onResume and onStop.
     */
    private PageViewedStatus mPageViewedStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mMyOrdersView = inflater.inflate(R.layout.my_orders, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog stays up until apiResponse cancels it.
        mProgressDialog.setCancelable(false);
        mRecyclerMyOrdersList = mMyOrdersView.findViewById(R.id.recycler_my_orders_list);
        mRecyclerMyOrdersList.setVisibility(View.VISIBLE);
        mRecyclerMyOrdersList.setVisibility(View.GONE);
        mMyOrdersListEmptyMsg = mMyOrdersView.findViewById(R.id.layout_restaurant_my_orders_list_empty_message);
        // Both the list and the empty message start hidden; apiResponse makes exactly one of them
        // visible once a response parses.
        mMyOrdersListEmptyMsg.setVisibility(View.GONE);
        return mMyOrdersView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // PageViewedStatus.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        if (mPageViewedStatus != null) {
            // Lets the host activity update its bottom view for this page.
            mPageViewedStatus.changeBottomView(3);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context passes through AppLanguageSupport.onAttach before the base class receives
        // it, so the fragment uses the context that helper returns.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            // setLayoutDirection exists from API 17; Arabic is right-to-left and every other
            // language left-to-right.
            getActivity().getWindow().getDecorView().setLayoutDirection(("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the details page or the network screen fetches
        // the list again.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // Tells the host that the order list is showing; onStop sends false to undo this.
            mPageViewedStatus.myOrderListView(true);
            // Appends the stored language id to the LANGUAGE_ID key to form the query parameter
            // sent with the request.
            String languageIdParam = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String[] mAMyOrdersListApiUrl = {ApiClass.API_MAIN_URL + ApiClass.API_MY_ORDER + languageIdParam};
            // Store_MyOrder is the request name passed back to apiResponse, which uses it to
            // recognise this reply. The body is null because this is a GET request.
            new ApiAccess().connect(getActivity(), this, DefaultNames.Store_MyOrder, DefaultNames.METHOD_GET, mAMyOrdersListApiUrl, null);
            mProgressDialog.show();
        } else {
            // Without a network, the body container shows NetworkAnalyser instead. It goes on the
            // back stack, so Back returns here and onResume checks the network again.
            FragmentTransaction mNetworkAnalyserTransaction = getFragmentManager().beginTransaction();
            NetworkAnalyser mNetworkAnalyser = new NetworkAnalyser();
            mNetworkAnalyserTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
            mNetworkAnalyserTransaction.addToBackStack("mNetworkAnalyser");
            mNetworkAnalyserTransaction.commit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the true sent in onResume.
        mPageViewedStatus.myOrderListView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // Five cases end in a failure toast: another request name, no body, an unparsable body, an
        // empty or null response flag, or a failed status. Only a successful parse changes which
        // view is visible.
        if (requestName.equals(DefaultNames.Store_MyOrder)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet mApiResponseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (mApiResponseDataSet != null) {
                    // getResponseEmpty returns a Boolean that may be null; null is treated the
                    // same as an empty response.
                    if (mApiResponseDataSet.getResponseEmpty() != null && !mApiResponseDataSet.getResponseEmpty()) {
                        // When the server reports failure, its own message is shown in the toast
                        // instead of the generic one.
                        if (mApiResponseDataSet.getIsSuccess()) {
                            mMyOrderList = ApiMethods.getMyOrdersList(bodies[0]);
                            if (mMyOrderList != null) {
                                // The first element carries the list-empty flag. For example, a
                                // reply with no orders gives a one-element list whose flag is
                                // true, so the empty message is shown instead of the list.
                                if (mMyOrderList.get(0).getmOrdersListEmpty()) {
                                    mRecyclerMyOrdersList.setVisibility(View.GONE);
                                    mMyOrdersListEmptyMsg.setVisibility(View.VISIBLE);
                                } else {
                                    mRecyclerMyOrdersList.setVisibility(View.VISIBLE);
                                    mMyOrdersListEmptyMsg.setVisibility(View.GONE);
                                    // Each response installs a new layout manager and adapter,
                                    // replacing any from an earlier resume.
                                    mMyOrdersListLayoutMgr = new LinearLayoutManager(getActivity());
                                    mRecyclerMyOrdersList.setLayoutManager(mMyOrdersListLayoutMgr);
                                    mMyOrdersListAdapter = new MyOrdersListAdapter(mMyOrderList);
                                    mRecyclerMyOrdersList.setAdapter(mMyOrdersListAdapter);
                                }
                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), mApiResponseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Reached after every outcome of the nested checks, so the dialog closes whether
                // or not parsing succeeded.
                mProgressDialog.cancel();
            } else {
                // The callback arrived with no body to parse.
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /**
     * Binds each parsed order to a row of my_orders_list_row; each row's button opens the details
     * page for that order.
     */
    public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.DataObjectHolder> {

        private ArrayList<UserMyOrdersListDataSet> mAMyOrdersList;
        private LinearLayout mAMyOrdersListEmptyMsg;

        public class DataObjectHolder extends RecyclerView.ViewHolder {
            private TextView mRestaurantName;
            private TextView mOrderId;
            private TextView mOrderStatus;
            private TextView mOrderDate;
            private TextView mOrderAmt;
            private Button mMoreDetails;

            public DataObjectHolder(View itemView) {
                super(itemView);
                mRestaurantName = itemView.findViewById(R.id.tv_restaurant_my_orders_list_item_title);
                mOrderId = itemView.findViewById(R.id.tv_restaurant_my_orders_list_order_id);
                mOrderStatus = itemView.findViewById(R.id.tv_restaurant_my_orders_list_order_status);
                mOrderDate = itemView.findViewById(R.id.tv_restaurant_my_orders_list_order_date);
                mOrderAmt = itemView.findViewById(R.id.tv_restaurant_my_orders_list_order_amt);
                mMoreDetails = itemView.findViewById(R.id.btn_restaurant_my_orders_list_more_details);
            }
        }

        public MyOrdersListAdapter(ArrayList<UserMyOrdersListDataSet> myDataSet) {
            // Keeps a reference to the given list; no copy is made.
            mAMyOrdersList = myDataSet;
        }

        @Override
        public MyOrdersListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_list_row, parent, false);
            return new MyOrdersListAdapter.DataObjectHolder(view);
        }

        @Override
        public void onBindViewHolder(MyOrdersListAdapter.DataObjectHolder holder, final int position) {
            // Every text field is filled straight from the data set, with no formatting applied
            // here.
            holder.mRestaurantName.setText(mAMyOrdersList.get(position).getRestaurantName());
            holder.mOrderId.setText(mAMyOrdersList.get(position).getOrderId());
            holder.mOrderStatus.setText(mAMyOrdersList.get(position).getOrderStatus());
            holder.mOrderDate.setText(mAMyOrdersList.get(position).getDateAdded());
            holder.mOrderAmt.setText(mAMyOrdersList.get(position).getTotal());
            holder.mMoreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the body container with MyOrdersMoreDetails and adds it to the back
                    // stack, so Back returns to this list, which then resumes and fetches again.
                    FragmentTransaction mMyOrdersMoreDetailsTrans = getFragmentManager().beginTransaction();
                    MyOrdersMoreDetails mMyOrdersMoreDetails = new MyOrdersMoreDetails();
                    Bundle args = new Bundle();
                    // The details page receives the order id, the whole order item and a "from"
                    // value of "home".
                    args.putString(DefaultNames.order_id, mAMyOrdersList.get(position).getOrderId());
                    // The item is cast to Serializable so it can go into the Bundle. It is read
                    // from the outer mMyOrderList, the same list the adapter was built with in
                    // apiResponse.
                    args.putSerializable(DefaultNames.myOrderHistoryList, (Serializable) mMyOrderList.get(position));
                    args.putString("from", "home");
                    mMyOrdersMoreDetails.setArguments(args);
                    mMyOrdersMoreDetailsTrans.replace(R.id.layout_home_restaurant_body, mMyOrdersMoreDetails, "m_myOrdersMoreDetails");
                    mMyOrdersMoreDetailsTrans.addToBackStack("m_myOrdersMoreDetails");
                    mMyOrdersMoreDetailsTrans.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Matches the check in apiResponse: a list whose first element is the empty
            // placeholder reports zero rows, so that placeholder is never bound.
            if (mAMyOrdersList.get(0).getmOrdersListEmpty()) {
                return 0;
            } else {
                return mAMyOrdersList.size();
            }
        }
    }
}
