/*
 * Shows one restaurant's cart by posting the items stored in the local cart tables to the
 * cart-list API and letting the server's reply drive the list, the checkout button and the cached
 * cart count. onResume starts that round trip, and apiResponse handles both the cart reply and the
 * coupon reply. cartList then rebuilds a RecyclerView whose three rows (products, coupon, totals)
 * are served by nested adapters. Quantity changes and deletions first edit the local cart tables
 * and then send the same cart request again, so the next reply redraws the screen. mCartCoupon,
 * mCartList and mIsOrderErrorWarningOccur are shared between these paths: applyCoupon sets the
 * coupon that getCartPostData sends, and the checkout click reads the last parsed cart list.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserAreaDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserCheckOutCalculationDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.CartCouponCall;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.CartCountDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.TotalsDataSet;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.cart.foodesoft.utils.UserCartDataSet;
import com.cart.foodesoft.utils.UserCartProductDataSet;
import com.cart.foodesoft.utils.UserCheckOutCalculationDataSet;
import com.cart.foodesoft.utils.UserProductOptionDataSet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the checkout and empty-cart back buttons, as the ApiAccess
 * callback for both request names it sends, and as the CartCouponCall target for coupon entry.
 */
public class Cart extends Fragment implements View.OnClickListener, ApiAccessResponse, CartCouponCall {

    private TextView mCartEmptyBack,mWarningMsg;
    private RecyclerView mRecyclerCartList;
    private TextView mCheckout;
    private LinearLayout mCartCalculationContainer;
    private LinearLayout mCalculationAndCheckOut;
    private LinearLayout mCartContainer;
    private LinearLayout mCartListEmpty;
    private TextView mCartRestaurantName;
    private ProgressDialog mProgressDialog;
    private Button mCartCount;
    private TextView mCartAmt;
    /**
     * Read from the fragment arguments in onCreateView; the id selects which restaurant's rows
     * getCartPostData reads from UserCartDB and is sent as restaurant_id in both the cart and the
     * coupon requests.
     */
    private String mRestaurantNameForCart = "";
    private String mRestaurantIdForCart = "";
    /**
     * Parsed cart reply, of which the code only reads element 0: its product list, totals list and
     * restaurant data feed the count, the checkout rows and the nested adapters. It stays null
     * until the first cart reply arrives.
     */
    private ArrayList<UserCartDataSet> mCartList;
    /**
     * Row model for CartListAdapter: index 0 is the cart list itself, followed by a Boolean for
     * the coupon row and a totals marker; getItemViewType maps these by runtime type to view types
     * 1, 2 and 3.
     */
    private ArrayList<Object> mCartWholeList;
    private RecyclerView.LayoutManager mCartListMgr;
    private PageViewedStatus mPageViewedStatus;
    /**
     * Coupon code sent with every cart request; applyCoupon sets it before the coupon call, and
     * every failure branch of the coupon reply resets it to empty, so a rejected code does not
     * travel with later cart requests.
     */
    private String mCartCoupon = "";
    private Animation mCartAnimation;
    private ImageView mCartBackgroundImg;
    /**
     * Set from each cart reply; while it is true the checkout click does nothing, matching the
     * disabled button.
     */
    private Boolean mIsOrderErrorWarningOccur = false;
    private CartListAdapter mCartListAdapter;
    private Boolean mIsOrderProductsAreValid = true;
    private View mCartView;

    /**
     * Non-empty when the fragment was opened with a "from" argument; it then makes every fragment
     * this screen opens go into the home body container instead of load_fragment.
     */
    String from_home;
    /**
     * Inflates the cart layout, reads the restaurant name and branch id from the arguments,
     * prepares the progress dialog and wires the click targets. The list itself is not filled
     * here; it waits for the reply to the request sent in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCartView = inflater.inflate(R.layout.cart,container,false);
        // The host activity must implement PageViewedStatus or this cast throws; onResume and
        // onStop report the cart's visibility through it.
        mPageViewedStatus = (PageViewedStatus)getActivity();

        mCartBackgroundImg = mCartView.findViewById(R.id.lay_restaurant_cart_background);
        if (getActivity()!=null){
            Glide.with(getActivity()).load(R.drawable.account_background_new).into(mCartBackgroundImg);
        }
        mRestaurantNameForCart = getArguments().getString(DefaultNames.restaurantNameForCart);
        mRestaurantIdForCart = getArguments().getString(DefaultNames.restaurantBranchIdForCart);
        if(getArguments()!=null&&getArguments().getString("from")!=null){
            from_home = getArguments().getString("from");
        }else {
            from_home = "";
        }
        // The user cannot cancel it, so it stays up until one of apiResponse's cancel calls closes
        // it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mWarningMsg = mCartView.findViewById(R.id.warning_msg);
        mCartCount = mCartView.findViewById(R.id.btn_restaurant_menu_cart_count);
        mCartCount.setOnClickListener(this);
        mCartAmt = mCartView.findViewById(R.id.tv_restaurant_menu_cart_amt);
        mCheckout = mCartView.findViewById(R.id.tv_restaurant_cart_checkout);
        mCheckout.setOnClickListener(this);
        mCartRestaurantName = mCartView.findViewById(R.id.tv_restaurant_cart_restaurant_name);
        mCartRestaurantName.setText(mRestaurantNameForCart);
        mRecyclerCartList = mCartView.findViewById(R.id.recycler_restaurant_cart_ui_holder);
        mCartContainer = mCartView.findViewById(R.id.layout_restaurant_cart_menu_cart);
        mCalculationAndCheckOut = mCartView.findViewById(R.id.lay_restaurant_cart_calculation_and_checkout);
        mCartListEmpty = mCartView.findViewById(R.id.layout_restaurant_cart_list_empty_message);
        // Starts hidden and is shown only by a reply with no cart entries or by a deletion that
        // leaves no products.
        mCartListEmpty.setVisibility(View.GONE);
        mCartEmptyBack = mCartView.findViewById(R.id.tv_restaurant_cart_list_action_back_when_empty);
        mCartEmptyBack.setOnClickListener(this);

        //slide-in animation unless language id is "2"
        String languageId = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
        if(languageId!=null&&!languageId.isEmpty()&&!languageId.equals("2")){
            mCartAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_to_left);
            mCartContainer.startAnimation(mCartAnimation);
            mCartAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        return mCartView;
    }
     /**
      * Wraps the context through AppLanguageSupport before attaching. On API 17 and above it sets
      * the window's layout direction: right-to-left when the app language is "ar", left-to-right
      * for any other language.
      */
     @Override
    public void onAttach(Context context){

        super.onAttach(AppLanguageSupport.onAttach(context));
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
         {
             if(getActivity()!=null) {
                 int direction = "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
                 getActivity().getWindow().getDecorView().setLayoutDirection(direction);
             }
          }
     }
    /**
     * Runs on every return to the screen, so the cart is fetched from the server each time instead
     * of being reused.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPageViewedStatus.cartView(true);
        //clear checkout calculations table
        UserCheckOutCalculationDB.getInstance(getActivity()).deleteUserCheckOutCalculationDB();
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            //do api call / if first time load request to server
            String[] urls = {ApiClass.API_MAIN_URL+ApiClass.API_CART_LIST};
            // The reply arrives in apiResponse under DefaultNames.Store_Cart, and that branch
            // cancels the dialog shown on the next line.
            new ApiAccess().connect(getActivity(), Cart.this, DefaultNames.Store_Cart, DefaultNames.METHOD_POST, urls, getCartPostData().toString());
            mProgressDialog.show();
        }else {
            // Without a network the screen is replaced by NetworkAnalyser in whichever container
            // this fragment was opened in, and the dialog is not shown.
            if (!from_home.equals("")){
                //load network monitor
                if(getFragmentManager()!=null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    ft.addToBackStack("mNetworkAnalyser");
                    ft.commit();
                }
            }else{
                //load network monitor
                if(getFragmentManager()!=null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                    ft.addToBackStack("mNetworkAnalyser");
                    ft.commit();
                }
            }
        }
    }

    /** The container this fragment sits in, chosen by from_home as in onResume. */
    private int container() {
        return from_home.equals("") ? R.id.load_fragment : R.id.layout_home_restaurant_body;
    }

    //cart payload
    private JSONObject getCartPostData() {
        // Builds the cart request body from the local tables. Each product gives product_id,
        // quantity and an option object: a single option maps its parent option id to one option
        // id, while multiple options collect their ids in an array under the parent id. Example:
        // multiple options 11 and 12 under parent 5 plus single option 20 under parent 7 give
        // {"5":[11,12],"7":20}.
        JSONObject jsonObject = new JSONObject();
        ArrayList<UserCartDBDataSet> aRestaurantDataList = UserCartDB.getInstance(getActivity()).getRestaurantCartDetails(mRestaurantIdForCart);
        // With no stored rows for this restaurant, the body is an empty JSON object with no
        // restaurant, coupon or location fields.
        if (aRestaurantDataList.size() > 0) {
            try {
                JSONArray products = new JSONArray();
                for (int i = 0; i < aRestaurantDataList.size(); i++) {
                    JSONObject data = new JSONObject();
                    data.put(DefaultNames.product_id, aRestaurantDataList.get(i).getProductId());
                    data.put(DefaultNames.quantity, aRestaurantDataList.get(i).getQuantity());
                    //do options
                    if (aRestaurantDataList.get(i).getOptionStatus().equals(DefaultNames.productOptionAvailable)) {
                        JSONObject option = new JSONObject();
                        // The product index links a cart row to its rows in
                        // UserCartProductOptionDB and is parsed from a string, so it must be
                        // numeric.
                        int productIndex = Integer.valueOf(aRestaurantDataList.get(i).getProductIndex());
                        //do product options
                        ArrayList<UserProductOptionDataSet> optionList = UserCartProductOptionDB.getInstance(getActivity()).getProductOptionList(productIndex);
                        for (int j = 0; j < optionList.size(); j++) {
                            if (optionList.get(j).getOptionType().equals(DefaultNames.this_is_single_option)) {
                                //single option
                                option.put(optionList.get(j).getParentOptionId(), optionList.get(j).getOptionId());
                            } else {
                                //multiple option
                                JSONArray multipleOptionArray = new JSONArray();
                                // The first option seen for a parent creates the array; later ones
                                // append to that array, which is put back under the same key.
                                if (!option.isNull(optionList.get(j).getParentOptionId())) {
                                    JSONArray existingMultipleOptionArray = option.getJSONArray(optionList.get(j).getParentOptionId());
                                    existingMultipleOptionArray.put(existingMultipleOptionArray.length(), optionList.get(j).getOptionId());
                                    option.put(optionList.get(j).getParentOptionId(), existingMultipleOptionArray);
                                } else {
                                    multipleOptionArray.put(optionList.get(j).getOptionId());
                                    option.put(optionList.get(j).getParentOptionId(), multipleOptionArray);
                                }
                            }
                        }
                        data.put(DefaultNames.option, option);
                    } else {
                        JSONObject option = new JSONObject();
                        data.put(DefaultNames.option, option);
                    }
                    // Products are placed in the table's row order, and the per-row click handlers
                    // in CartProductsListAdapter rely on that same order.
                    products.put(i, data);
                }
                // mCartCoupon is empty unless applyCoupon has set it, so a coupon accepted by the
                // server is included in the reload that follows.
                jsonObject.put(DefaultNames.coupon, mCartCoupon);
                jsonObject.put(DefaultNames.products, products);
                jsonObject.put(DefaultNames.restaurant_id, mRestaurantIdForCart);
                // Location and order type are read through the app-wide MainContext rather than
                // this fragment's activity.
                AreaGeoCodeDataSet mUserAreaGeocode = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();
                jsonObject.put(DefaultNames.latitude, mUserAreaGeocode.getmLatitude());
                jsonObject.put(DefaultNames.longitude, mUserAreaGeocode.getmLongitude());
                jsonObject.put(DefaultNames.order_type, UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType());
                jsonObject.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
            } catch (Exception e) {

            }
        }
        // Returned even when an exception stopped the try block part way; in that case the fields
        // not yet added are simply absent.
        return jsonObject;
    }

    /**
     * Pairs with cartView(true) in onResume, so the host sees the cart as hidden once the fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.cartView(false);
    }

    /**
     * Checkout is ignored while the last reply flagged an error. For a logged-in user, each totals
     * entry of the last reply is written as one row of the checkout calculation table, tagged with
     * the restaurant id and the coupon state, before CheckOut replaces this screen. A guest
     * instead gets a toast and is sent to Login in the same container.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_restaurant_cart_checkout:
                //check out validation
                if(!mIsOrderErrorWarningOccur) {
                    if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                        //load totals from this restaurant to checkout totals calculation table
                        if (!mCartList.get(0).getTotalsEmpty() && mCartList.get(0).getTotalsList().size() > 0) {
                            for (int i = 0; i < mCartList.get(0).getTotalsList().size(); i++) {
                                UserCheckOutCalculationDataSet checkOutCalculationDataSet = new UserCheckOutCalculationDataSet();
                                checkOutCalculationDataSet.setmTotalTitle(mCartList.get(0).getTotalsList().get(i).getTitle());
                                checkOutCalculationDataSet.setmTotalData(mCartList.get(0).getTotalsList().get(i).getText());
                                checkOutCalculationDataSet.setmRestaurantId(mCartList.get(0).getRestaurantData().getRestaurantId());
                                //coupon
                                if (!mCartCoupon.isEmpty()) {
                                    checkOutCalculationDataSet.setmCouponCode(mCartCoupon);
                                    checkOutCalculationDataSet.setmCouponCodeApplied(DefaultNames.isYes);
                                } else {
                                    checkOutCalculationDataSet.setmCouponCode("");
                                    checkOutCalculationDataSet.setmCouponCodeApplied(DefaultNames.isNo);
                                }
                                UserCheckOutCalculationDB.getInstance(getActivity()).addUserCheckOutCalculation(checkOutCalculationDataSet);
                            }
                        }
                        if (getFragmentManager() != null) {
                            //load check out
                            if (!from_home.equals("")) {
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                CheckOut m_checkOut = new CheckOut();
                                Bundle dataBundle = new Bundle();
                                dataBundle.putString("from","home");
                                m_checkOut.setArguments(dataBundle);
                                ft.replace(R.id.layout_home_restaurant_body, m_checkOut, "m_checkOut");
                                ft.addToBackStack("m_checkOut");
                                ft.commit();
                            }else {
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.load_fragment, new CheckOut(), "m_checkOut");
                                ft.addToBackStack("m_checkOut");
                                ft.commit();
                            }
                        }
                    } else {
                        //user not logged in
                        //ask user to login
                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_login_to_proceed_further));
                        if (!from_home.equals("")) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                            ft.addToBackStack("m_login");
                            ft.commit();
                        }else {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.load_fragment, new Login(), "m_login");
                            ft.addToBackStack("m_login");
                            ft.commit();
                        }
                    }
                }
                break;
            case R.id.tv_restaurant_cart_list_action_back_when_empty:
                //back to last browsed fragment
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Handles replies for the two request names this fragment sends. Any other name, a missing
     * body or an unparsable body cancels the dialog and shows a generic failure toast.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        if (requestName.equals(DefaultNames.Store_Cart)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    //validation check for whole order
                    if(responseDataSet.getIsSuccess()!=null&&!responseDataSet.getIsSuccess()){
                        mCheckout.setEnabled(false);
                        mWarningMsg.setVisibility(View.VISIBLE);
                        mWarningMsg.setText(responseDataSet.getMessage());
                    }else{
                        mWarningMsg.setVisibility(View.GONE);
                        mCheckout.setEnabled(true);
                    }
                    //cart details
                    mCartList = ApiMethods.getCartDetailsList(bodies[0]);
                    if (mCartList != null && mCartList.size() > 0) {
                        // Quantities arrive as strings, e.g. rows of 2 and 3 give a count of 5; a
                        // non-numeric quantity throws NumberFormatException.
                        int cartProductListCount = 0;
                        for (int j = 0; j < mCartList.get(0).getCartProductList().size(); j++) {
                            cartProductListCount += Integer.valueOf(mCartList.get(0).getCartProductList().get(j).getProductQty());
                        }
                        // The last totals entry is cached as the restaurant total; with totals
                        // [sub total, delivery, total] that is the third. An empty totals list
                        // throws here.
                        String total = mCartList.get(0).getTotalsList().get(mCartList.get(0).getTotalsList().size()-1).getText();
                        String restaurantId = mCartList.get(0).getRestaurantData().getRestaurantId();
                        CartCountDataSet cartCountDataSet = new CartCountDataSet();
                        cartCountDataSet.setRestaurantId(restaurantId);
                        cartCountDataSet.setAreaId(UserAreaDB.getInstance(MainContext.getAppContext()).getUserArea().getAreaId());
                        cartCountDataSet.setOrderType(UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType());
                        cartCountDataSet.setProductCount(String.valueOf(cartProductListCount));
                        cartCountDataSet.setTotal(total);
                        // Keeps one count row per restaurant, updating it when present and adding
                        // it otherwise.
                        if(UserCartCountDB.getInstance(MainContext.getAppContext()).isRestaurantExists(restaurantId)){
                            UserCartCountDB.getInstance(MainContext.getAppContext()).updateCartCount(cartCountDataSet);
                        }else {
                            UserCartCountDB.getInstance(MainContext.getAppContext()).addCartCount(cartCountDataSet);
                        }
                        mCartListEmpty.setVisibility(View.GONE);
                        // A per-order error warning disables checkout whatever the success flag
                        // says. Otherwise the flag follows the success result, so a successful
                        // reply re-enables checkout and restores the accent colour.
                        if(mCartList.get(0).getErrorWarning() != null){
                            //error warning - disable checkout and reload the list
                            mCheckout.setEnabled(false);
                            mIsOrderErrorWarningOccur = true;
                            mCheckout.setBackgroundResource(R.color.checkout_min_not_reached_button_color);
                            cartList(bodies[0]);
                        }else{
                            mIsOrderErrorWarningOccur = responseDataSet.getIsSuccess()!=null&&!responseDataSet.getIsSuccess();
                            mCheckout.setEnabled(!mIsOrderErrorWarningOccur);
                            mCheckout.setBackgroundResource(mIsOrderErrorWarningOccur ? R.color.checkout_min_not_reached_button_color : R.color.colorAccent);
                            cartList(bodies[0]);
                        }
                    } else {
                        // An empty or unparsable list shows the empty message, and the
                        // RecyclerView keeps whatever it held before.
                        mCartListEmpty.setVisibility(View.VISIBLE);
                        mWarningMsg.setVisibility(View.GONE);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Cancelled only after the views are updated, whether or not the body could be
                // parsed.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Restaurant_Coupon)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    //check result
                    if (responseDataSet.getIsSuccess()!=null&&!responseDataSet.getIsSuccess()) {
                        //coupon
                        mCartCoupon = "";
                        // A rejected code is dropped so later cart requests go without it, and the
                        // server's message is shown as the reason.
                        mProgressDialog.cancel();
                        AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                    } else {
                        //reload cart with the applied coupon
                        String[] urls = {ApiClass.API_MAIN_URL+ApiClass.API_CART_LIST};
                        // The dialog stays up from applyCoupon through this second request and is
                        // cancelled by the Store_Cart branch, whose new totals include the coupon.
                        new ApiAccess().connect(getActivity(), Cart.this, DefaultNames.Store_Cart, DefaultNames.METHOD_POST, urls, getCartPostData().toString());
                    }
                } else {
                    mCartCoupon = "";
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                mCartCoupon = "";
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);

        }
    }

    /**
     * Rebuilds the outer list from the raw reply: a fresh CartListAdapter over the products,
     * coupon and totals rows replaces the previous adapter on every reply, and the count button
     * shows the summed quantity. It is called only after apiResponse has seen a non-empty list, so
     * index 0 exists here.
     */
    private void cartList(String cartDetails){
        //cart details
        mCartList = ApiMethods.getCartDetailsList(cartDetails);
        if (mCartList != null) {
            mCartWholeList = new ArrayList<>();
            mCartWholeList.add(mCartList);// Cart list
            mCartWholeList.add(true);//Cart coupon
            // Any value that is neither a list nor a Boolean becomes view type 3, the totals row.
            mCartWholeList.add(DefaultNames.totals);
            //set cart list
            mCartListMgr = new LinearLayoutManager(getActivity());
            mRecyclerCartList.setLayoutManager(mCartListMgr);
            mCartListAdapter = new CartListAdapter(mCartWholeList);
            mRecyclerCartList.setAdapter(mCartListAdapter);
            //process total quantity in a restaurant
            int cartProductListCount = 0;
            for (int j = 0; j < mCartList.get(0).getCartProductList().size(); j++) {
                cartProductListCount += Integer.valueOf(mCartList.get(0).getCartProductList().get(j).getProductQty());
            }
            mCartCount.setText(String.valueOf(cartProductListCount));
        }
    }

    //--------Cart Products List---------//
    public class CartProductsListAdapter extends RecyclerView.Adapter<CartProductsListAdapter.ViewHolder> {
        private LinearLayout mListEmptyContainer;
        private RecyclerView mListView;
        private ArrayList<UserCartDataSet> mACartList;
        private ArrayList<UserCartProductDataSet> mACartProductList;
        public CartProductsListAdapter(ArrayList<UserCartDataSet> cartList) {
            mACartList = cartList;
            mACartProductList = mACartList.get(0).getCartProductList();
        }

        @Override
        public CartProductsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cart_items_row, parent, false);
            return new CartProductsListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final int currentPosition = position;
            holder.mName.setText(mACartProductList.get(position).getProductName());
            if (!mACartProductList.get(position).getOptionListEmpty()) {
                holder.mOptions.setVisibility(View.VISIBLE);
                int listSize = mACartProductList.get(position).getProductOptionsList().size();
                String optionsTextHolder = "";
                // Option values are joined with a comma and a space, e.g. values A, B and C give
                // "A, B, C".
                for (int i = 0; i < listSize; i++) {
                    if (i == 0) {
                        optionsTextHolder = mACartProductList.get(position).getProductOptionsList().get(i).getOptionValue();
                    } else {
                        optionsTextHolder += "," + " " + mACartProductList.get(position).getProductOptionsList().get(i).getOptionValue();
                    }
                }
                holder.mOptions.setText(optionsTextHolder);
            } else {
                holder.mOptions.setVisibility(View.GONE);
            }
            // The star and info container is shown only for products whose stock flag is false.
            if (mACartProductList.get(position).getProductStock()) {
                holder.mStartInfoContainer.setVisibility(View.GONE);
            } else {
                holder.mStartInfoContainer.setVisibility(View.VISIBLE);
            }
            holder.mPrice.setText(mACartProductList.get(position).getProductPrice());
            holder.mQuantity.setText(mACartProductList.get(position).getProductQty());
            // Raises the shown quantity at once, writes the new quantity and price to UserCartDB,
            // and then requests the cart again so the server's reply redraws every row.
            holder.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = Integer.valueOf(holder.mQuantity.getText().toString());
                    count += 1;
                    holder.mQuantity.setText(String.valueOf(count));
                    //update to cart db - - calculate qty and price
                    ArrayList<UserCartDBDataSet> aRestaurantDataList = UserCartDB.getInstance(getActivity()).getRestaurantCartDetails(mCartList.get(0).getRestaurantData().getRestaurantId());
                    String restaurantID = aRestaurantDataList.get(currentPosition).getRestaurantId();
                    String productIdFromCart = aRestaurantDataList.get(currentPosition).getProductId();
                    String productOptionFromCart = aRestaurantDataList.get(currentPosition).getOption();
                    //product
                    int prodqun = UserCartDB.getInstance(getActivity()).getCartItemQuantity(Integer.valueOf(aRestaurantDataList.get(currentPosition).getProductIndex())) + 1;
                    String price[] = UserCartDB.getInstance(getActivity()).getCartItemPrice(Integer.valueOf(aRestaurantDataList.get(currentPosition).getProductIndex()));
                    Float fPrice = Float.valueOf(price[0]);
                    //add single price to total price
                    Float singlePrice = Float.valueOf(AppFunctions.getItemPriceAndType(mACartProductList.get(currentPosition).getProductPrice())[0]);
                    fPrice += singlePrice;
                    // Stored as the prefix, a space and the float, e.g. the prefix followed by "
                    // 15.0".
                    String cost = price[1] + " " + fPrice;
                    UserCartDBDataSet userCartDBDataSet = new UserCartDBDataSet();
                    userCartDBDataSet.setQuantity(String.valueOf(prodqun));
                    userCartDBDataSet.setPrice(cost);
                    userCartDBDataSet.setOption(productOptionFromCart);
                    UserCartDB.getInstance(getActivity()).updateCart(userCartDBDataSet, restaurantID, productIdFromCart, aRestaurantDataList.get(currentPosition).getProductIndex());
                    //check for stock
                    if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                        //do api call / if first time load request to server
                        String[] urls = {ApiClass.API_MAIN_URL+ApiClass.API_CART_LIST};
                        new ApiAccess().connect(getActivity(), Cart.this, DefaultNames.Store_Cart, DefaultNames.METHOD_POST, urls, getCartPostData().toString());
                        mProgressDialog.show();
                    }else {
                        //load network monitor
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(container(), new NetworkAnalyser(), "mNetworkAnalyser");
                        ft.addToBackStack("mNetworkAnalyser");
                        ft.commit();
                    }
                }
            });
            // The quantity never goes below 1: at 1 a toast reports the minimum and the stored
            // quantity and price stay as they are, but the cart is still requested again.
            holder.mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = Integer.valueOf(holder.mQuantity.getText().toString());
                    if (count != 1) {
                        count -= 1;
                    }
                    holder.mQuantity.setText(String.valueOf(count));
                    //update to cart db - - calculate qty and price
                    ArrayList<UserCartDBDataSet> aRestaurantDataList = UserCartDB.getInstance(getActivity()).getRestaurantCartDetails(mCartList.get(0).getRestaurantData().getRestaurantId());
                    String restaurantID = aRestaurantDataList.get(currentPosition).getRestaurantId();
                    String productIdFromCart = aRestaurantDataList.get(currentPosition).getProductId();
                    String productOptionFromCart = aRestaurantDataList.get(currentPosition).getOption();
                    //product
                    int prodqun = UserCartDB.getInstance(getActivity()).getCartItemQuantity(Integer.valueOf(aRestaurantDataList.get(currentPosition).getProductIndex()));
                    String price[] = UserCartDB.getInstance(getActivity()).getCartItemPrice(Integer.valueOf(aRestaurantDataList.get(currentPosition).getProductIndex()));
                    Float fPrice = Float.valueOf(price[0]);
                    //subtract single price from total price, unless the quantity stays at 1
                    Float singlePrice = Float.valueOf(AppFunctions.getItemPriceAndType(mACartProductList.get(currentPosition).getProductPrice())[0]);
                    // Example: a stored quantity of 3 and amount of 15.0 with a unit of 5.0 become
                    // quantity 2 and amount 10.0.
                    if (prodqun > 1) fPrice -= singlePrice;
                    String cost = price[1] + " " + fPrice;
                    UserCartDBDataSet userCartDBDataSet = new UserCartDBDataSet();
                    if (prodqun == 1) {
                        AppFunctions.toastShort(getContext(), getResources().getString(R.string.minimum_item_1));
                        userCartDBDataSet.setQuantity(String.valueOf(prodqun));
                    } else {
                        userCartDBDataSet.setQuantity(String.valueOf(prodqun - 1));
                    }
                    userCartDBDataSet.setPrice(cost);
                    userCartDBDataSet.setOption(productOptionFromCart);
                    UserCartDB.getInstance(getActivity()).updateCart(userCartDBDataSet, restaurantID, productIdFromCart, aRestaurantDataList.get(currentPosition).getProductIndex());
                    //check for stock
                    if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                        //do api call / if first time load request to server
                        String[] urls = {ApiClass.API_MAIN_URL+ApiClass.API_CART_LIST};
                        new ApiAccess().connect(getActivity(), Cart.this, DefaultNames.Store_Cart, DefaultNames.METHOD_POST, urls, getCartPostData().toString());
                        mProgressDialog.show();
                    }else {
                        //load network monitor
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(container(), new NetworkAnalyser(), "mNetworkAnalyser");
                        ft.addToBackStack("mNetworkAnalyser");
                        ft.commit();
                    }
                }
            });
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time and the restaurant id of this
                    // adapter's own cart entry.
                    toDeleteCartItem(currentPosition,mACartList.get(0).getRestaurantData().getRestaurantId());
                }
            });
            // The dotted separator is hidden only under the last product.
            if (currentPosition == mACartList.get(0).getCartProductList().size() - 1) {
                holder.mDotLine.setVisibility(View.GONE);
            } else {
                holder.mDotLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Removes the row from the adapter first, then deletes the table row at the same position
         * by its product index, together with its stored options when it has any.
         * notifyDataSetChanged rebinds every row, so the positions captured by the click handlers
         * follow the shift.
         */
        private void toDeleteCartItem(int currentPosition,String restaurantId){
            mACartProductList.remove(currentPosition);
            notifyItemRemoved(currentPosition);
            notifyDataSetChanged();
            //update to cart db
            ArrayList<UserCartDBDataSet> aRestaurantDataList = UserCartDB.getInstance(getActivity()).getRestaurantCartDetails(restaurantId);
            UserCartDB.getInstance(getActivity()).removeItemFromCartList(aRestaurantDataList.get(currentPosition).getProductIndex());
            if (aRestaurantDataList.get(currentPosition).getOptionStatus().equals(DefaultNames.productOptionAvailable)) {
                //call for cart product options
                UserCartProductOptionDB.getInstance(getActivity()).removeItemsFromCartProductOptionsList(aRestaurantDataList.get(currentPosition).getProductIndex());
            }
            //nop = no products then hide tableview
            if (mACartProductList.size()==0) {
                // Once the last product is gone, the list, cart bar and checkout are hidden, the
                // empty message is shown, and the cached cart counts are cleared with no server
                // call.
                mRecyclerCartList.setVisibility(View.GONE);
                mCartContainer.setVisibility(View.GONE);
                mCheckout.setVisibility(View.GONE);
                mCartListEmpty.setVisibility(View.VISIBLE);
                mWarningMsg.setVisibility(View.GONE);
                //delete cart count
                UserCartCountDB.getInstance(MainContext.getAppContext()).deleteCartCountDB();
            }else{
                // Otherwise the remaining items are requested again so that totals and warnings
                // come from the server.
                mRecyclerCartList.setVisibility(View.VISIBLE);
                mCheckout.setVisibility(View.VISIBLE);
                mCartListEmpty.setVisibility(View.GONE);
                //check for stock
                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                    //do api call / if first time load request to server
                    String[] urls = {ApiClass.API_MAIN_URL+ApiClass.API_CART_LIST};
                    new ApiAccess().connect(getActivity(), Cart.this, DefaultNames.Store_Cart, DefaultNames.METHOD_POST, urls, getCartPostData().toString());
                    mProgressDialog.show();
                }else {
                    //load network monitor
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(container(), new NetworkAnalyser(), "mNetworkAnalyser");
                    ft.addToBackStack("mNetworkAnalyser");
                    ft.commit();
                }
            }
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
            return mACartProductList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private View mDotLine;
            private TextView mName, mOptions, mPrice, mQuantity, specialRequest, mProductErrorMsg;
            private LinearLayout mStartInfoContainer;
            private ImageButton mAdd, mRemove, mDelete;
            public ViewHolder(View itemView) {
                super(itemView);
                specialRequest = itemView.findViewById(R.id.tv_restaurant_cart_row_special_request);
                mName = itemView.findViewById(R.id.tv_restaurant_cart_row_name);
                mOptions = itemView.findViewById(R.id.tv_restaurant_cart_row_options);
                mPrice = itemView.findViewById(R.id.tv_restaurant_cart_row_item_price);
                mQuantity = itemView.findViewById(R.id.tv_restaurant_cart_row_item_count);
                mStartInfoContainer = itemView.findViewById(R.id.lay_restaurant_cart_row_name_star_container);
                // Hidden by default; onBindViewHolder shows it for out-of-stock products.
                mStartInfoContainer.setVisibility(View.GONE);
                mProductErrorMsg = itemView.findViewById(R.id.tv_restaurant_cart_row_item_error_message);
                mAdd = itemView.findViewById(R.id.img_btn_restaurant_cart_row_add);
                mRemove = itemView.findViewById(R.id.img_btn_restaurant_cart_row_remove);
                mDelete = itemView.findViewById(R.id.img_btn_restaurant_cart_list_remove);
                mDotLine = itemView.findViewById(R.id.img_restaurant_cart_calculation_and_checkout_grey_dotted_line);
            }

            @Override
            public void onClick(View view) {
            }
        }
    }

    /**
     * Outer list with one row per entry in mACartWholeList. Each bind creates the nested adapter
     * for its row, and the products and totals rows both read the first cart entry of the list
     * stored at index 0.
     */
    public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LinearLayout mListEmptyContainer;
        private RecyclerView mListView;
        private ArrayList<Object> mACartWholeList;

        //--------Cart List---------//
        public class CartListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RecyclerView recyclerViewCartList;
            public CartListViewHolder(View itemView) {
                super(itemView);
                recyclerViewCartList = itemView.findViewById(R.id.recycler_restaurant_cart_list);
            }
            @Override
            public void onClick(View view) {

            }
        }

        //-------Cart Coupon--------//
        public class CartCouponViewHolder extends RecyclerView.ViewHolder {
            private TextView mCartCoupon;
            private LinearLayout cartCouponContainer;
            CartCouponViewHolder(View itemView) {
                super(itemView);
                cartCouponContainer = itemView.findViewById(R.id.lay_restaurant_cart_calculation_and_checkout);
                mCartCoupon = itemView.findViewById(R.id.btn_restaurant_menu_cart_coupon);
            }
        }

        //-------Cart Totals--------//
        public class CartTotalsViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView recyclerViewCartTotals;
            private LinearLayout cartTotalsContainer;
            CartTotalsViewHolder(View itemView) {
                super(itemView);
                cartTotalsContainer = itemView.findViewById(R.id.lay_restaurant_cart_total);
                recyclerViewCartTotals = itemView.findViewById(R.id.recycler_restaurant_cart_totals);
            }
        }

        public CartListAdapter(ArrayList<Object> acartList) {
            mACartWholeList = acartList;
        }

        /**
         * View types come from getItemViewType: 1 for products, 2 for the coupon row, anything
         * else for totals.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new CartListViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cart_row, parent, false));
            }else if(viewType == 2){
                return new CartCouponViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cart_coupon,parent,false));
            }else {
                return new CartTotalsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cart_totals,parent,false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                CartListViewHolder cartListViewHolder = (CartListViewHolder) holder;
                //cart products
                ArrayList<UserCartDataSet> cartProductList = (ArrayList<UserCartDataSet>)mACartWholeList.get(0);
                //set cart list
                mCartListMgr = new LinearLayoutManager(getActivity());
                cartListViewHolder.recyclerViewCartList.setLayoutManager(mCartListMgr);
                CartProductsListAdapter cartProductsListAdapter = new CartProductsListAdapter(cartProductList);
                cartListViewHolder.recyclerViewCartList.setAdapter(cartProductsListAdapter);
            }else if(holder.getItemViewType() == 2){
                //cart coupon
                CartCouponViewHolder cartCouponViewHolder = (CartCouponViewHolder)holder;
                cartCouponViewHolder.mCartCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //user authentication
                        if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                            if (getFragmentManager() != null) {
                                CouponCode couponCode = new CouponCode();
                                couponCode.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                couponCode.setTargetFragment(Cart.this, 4167);
                                couponCode.setCancelable(false);
                                couponCode.show(getFragmentManager(), "CouponCode");
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_login_to_proceed_further));
                                //move to login screen
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(container(), new Login(), "m_login");
                                ft.addToBackStack("m_login");
                                ft.commit();
                            }
                        }
                    }
                });
            } else {
                //cart totals
                CartTotalsViewHolder cartTotalsViewHolder = (CartTotalsViewHolder)holder;
                // Reads the totals of the first cart entry; an empty totals list leaves the totals
                // row empty.
                ArrayList<TotalsDataSet> totalsdataSet = ((ArrayList<UserCartDataSet>)mACartWholeList.get(0)).get(0).getTotalsList();
                //set totals list
                mCartListMgr = new LinearLayoutManager(getActivity());
                cartTotalsViewHolder.recyclerViewCartTotals.setLayoutManager(mCartListMgr);
                CartTotalsListAdapter cartTotalsListAdapter = new CartTotalsListAdapter(totalsdataSet);
                cartTotalsViewHolder.recyclerViewCartTotals.setAdapter(cartTotalsListAdapter);
            }
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return mACartWholeList.size();
        }

        /**
         * Chooses the type by the runtime class of each entry, so the order in which cartList adds
         * entries decides the row order.
         */
        @Override
        public int getItemViewType(int position) {
            if (mACartWholeList.get(position) instanceof ArrayList) {
                return 1;
            } else if(mACartWholeList.get(position)instanceof Boolean){
                return 2;
            }
            else{
                return 3;
            }
        }
    }

    //Cart Totals List Adapter
    public class CartTotalsListAdapter extends RecyclerView.Adapter<CartTotalsListAdapter.ViewHolder>{
        private ArrayList<TotalsDataSet> mTotalsList;
        public CartTotalsListAdapter(ArrayList<TotalsDataSet> totalsArrayList){
            mTotalsList = totalsArrayList;
        }

        @Override
        public CartTotalsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cart_totals_row, parent, false);
            return new CartTotalsListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mCartTotalsTitle.setText(mTotalsList.get(position).getTitle());
            holder.mCartTotalsData.setText(mTotalsList.get(position).getText());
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
            return mTotalsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView mCartTotalsTitle,mCartTotalsData;
            public ViewHolder(View itemView) {
                super(itemView);
                mCartTotalsTitle = itemView.findViewById(R.id.tv_restaurant_cart_total_title);
                mCartTotalsData = itemView.findViewById(R.id.tv_restaurant_cart_total_data);
            }
        }
    }

    //coupon request
    @Override
    public void applyCoupon(String couponCode,int id) {
        //coupon
        mCartCoupon = couponCode;
        // CartCouponCall entry point. The code is stored in mCartCoupon before the request so that
        // an accepted coupon is sent with the cart reload. The form body carries the coupon,
        // restaurant id, sub total and language, and the id argument is not used.
        String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_APPLY_COUPON};
        //lang
        String languageId = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
        String langAppend = ApiClass.LANGUAGE_ID_POST+languageId;
        // Requires a parsed cart, since it reads the first totals entry.
        String restaurnatTotal = mCartList.get(0).getTotalsList().get(0).getText(); //index - 0, sub total
        //encode user input so it cannot add form parameters
        String encodedCoupon;
        try {
            // Example: "A&B C" encodes to "A%26B+C". UTF-8 support is required on every Java
            // platform, so the fallback is not expected to run.
            encodedCoupon = URLEncoder.encode(String.valueOf(couponCode), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedCoupon = String.valueOf(couponCode);
        }
        // Fields are joined as name=value pairs with "&", and langAppend is appended as it is
        // after the sub total.
        String postData = DefaultNames.coupon + "=" + encodedCoupon
                + "&" + DefaultNames.restaurant_id + "=" + mRestaurantIdForCart
                + "&" + DefaultNames.sub_total + "=" + restaurnatTotal
                + langAppend;
        // The reply comes back under Restaurant_Coupon in apiResponse; on success the dialog stays
        // up through the cart reload.
        new ApiAccess().connect(getActivity(), Cart.this, DefaultNames.Restaurant_Coupon, DefaultNames.METHOD_POST, url, postData);
        mProgressDialog.show();
    }
}
