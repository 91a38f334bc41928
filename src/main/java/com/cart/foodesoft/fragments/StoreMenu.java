/*
 * Shows one store's page: a header with the store's details, three tabs (menu, reviews, info), a
 * searchable list of sections and products, and a cart summary. The store id and an optional
 * product id to scroll to come from the fragment arguments. toLoadRestaurantDetails requests the
 * store details, and apiResponse routes each reply by its request name. A successful details reply
 * fills the header and builds the flat menu list through restaurantMenuAndItemList and
 * restaurantMenuListDetails. Tapping a product without options writes the local cart database
 * first, then posts the store's whole cart. If the server refuses, deleteCartEntry undoes that one
 * change using mAddCartCheckDataSet, which must describe the change before the post is sent.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.R;
import com.cart.foodesoft.adapters.ReviewsAdapter;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.customclass.SnappingLinearLayoutManager;
import com.cart.foodesoft.customclass.TextViewRobotoLight;
import com.cart.foodesoft.databases.AddressGeocodeDB;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserAreaDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserCartTimerDB;
import com.cart.foodesoft.databases.UserCuisinesDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserFavouriteListDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.CartDataFromOptionSelection;
import com.cart.foodesoft.interfaces.HomeServiceStatus;
import com.cart.foodesoft.interfaces.MenuCategorySelectedData;
import com.cart.foodesoft.interfaces.MenuOptionsAddToCart;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.ServiceOrderType;
import com.cart.foodesoft.interfaces.ServiceStatus;
import com.cart.foodesoft.interfaces.StoreMenuSearchHandler;
import com.cart.foodesoft.utils.AddCartCheckDataSet;
import com.cart.foodesoft.utils.AddressGeocodeDataSet;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.CartCountDataSet;
import com.cart.foodesoft.utils.CartTimerDataSet;
import com.cart.foodesoft.utils.DetailsDataSet;
import com.cart.foodesoft.utils.MenuAndItemsDataSet;
import com.cart.foodesoft.utils.PaymentMethodDataSet;
import com.cart.foodesoft.utils.ProductDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.ReviewDataSet;
import com.cart.foodesoft.utils.SectionDataSet;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.cart.foodesoft.utils.UserFavouriteListDataSet;
import com.cart.foodesoft.utils.UserProductOptionDataSet;
import com.cart.foodesoft.utils.WorkingHoursDataSet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The interface methods below are the entry points other screens use. toPerformAddToCart and
 * getProductOptionData take cart results from option selection, and menuCategorySelectedData takes
 * a chosen category. currentSelectedService and toLoadServiceStatus trigger a reload of the store,
 * toShowAMenuOption switches back to the menu tab, and apiResponse receives every ApiAccess reply
 * started here.
 */
public class StoreMenu extends Fragment implements
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback, ApiAccessResponse,
        ServiceOrderType, ServiceStatus,
        MenuOptionsAddToCart,
        CartDataFromOptionSelection,
        MenuCategorySelectedData, MenuPageMenuShowing {

    /**
     * Root view inflated in onCreateView. Every findViewById in onCreateView searches under it, so
     * it must be inflated before any other view field is set.
     */
    private View mRestaurantMenuView;
    /**
     * Kept so each info-tab row can pass it to MapView.onCreate in the details ViewHolder
     * constructor, which runs long after onCreateView has returned.
     */
    private Bundle mSavedInstanceState;
    private LinearLayout mDetailsAndFavContainer;
    private LinearLayout mMenuTabContainer;
    private LinearLayout mSearchContainer;
    private LinearLayout mSearchUIClose;
    private LinearLayout mClearSearchWord;
    private LinearLayout mNoMatchFoundContainer;
    private LinearLayout mNoReviewsFoundContainer;
    private LinearLayout mMenuListLayout;
    private LinearLayout mPreparingTimeInfoContainer;
    private LinearLayout mMinimumInfoContainer;
    private LinearLayout mDeliveryCostContainer;
    private LinearLayout mFavouriteContainer;
    private LinearLayout mStoreAddressContainer;
    private LinearLayout mStorePhoneContainer;
    private AppBarLayout mPageHeader;
    private EditText mSearchWord;
    /**
     * The one watcher attached to mSearchWord. searchMenuItem removes the previous watcher before
     * adding a new one, so reloading the store does not stack several filters on the same field.
     */
    private TextWatcher mSearchWatcher;
    private TextView mTitleCuisines;
    private ImageView mFavourite;
    private LinearLayout mStoreChat;
    private LinearLayout mTabMenu;
    private LinearLayout mTabReview;
    private LinearLayout mTabInfo;
    private TextView mTabTitleMenu;
    private TextView mTabTitleReview;
    private TextView mTabTitleInfo;
    private RecyclerView mMenuListViewer;
    private RecyclerView mReviewListViewer;
    private RecyclerView mRestaurantDetailsViewer;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private RecyclerView.LayoutManager mRestaurantDetailsLayoutMgr;
    private View mView1, mView2, mView3, mView5;
    private TextView mRestaurantPreparingTime;
    private TextView mRestaurantMinimumAmt;
    private TextView mRestaurantDeliveryCost, mRestaurantDeliveryTime;
    private ImageView mLogo;
    private TextView mRestaurantName;
    private RatingBar mRestaurantRating;
    private TextView mStoreAddress;
    private TextView mStorePhone;
    private ReviewsAdapter mReviewsAdapter;
    /**
     * Pager adapter rebuilt on every details request that has network access. It maps pager
     * positions to the three tab fragments.
     */
    RestaurantMenuComponentsAdapter mRestaurantMenuComponentsAdapter;
    /**
     * Parsed store details from the last successful Store_Details reply. Only element 0 is ever
     * read. It stays null until that reply arrives, and handlers that call get(0) on it assume the
     * reply has arrived.
     */
    private ArrayList<DetailsDataSet> mRestaurantDetailsList;
    private ArrayList<SectionDataSet> mParentMenuList;
    private ArrayList<ArrayList<ProductDataSet>> mChildMenuItemList;
    /**
     * Flat menu list: each section header entry is followed by that section's product entries, in
     * server order. It is the source for the search filter, the category dialog and the full list
     * restored when search closes.
     */
    private ArrayList<MenuAndItemsDataSet> mMenuAndChildItemsList;
    private FrameLayout mBaseLayout;
    private FrameLayout mBodyLayout;
    private FloatingActionButton mCartView;
    private LinearLayout mCartContainer;
    private Button mCartCount;
    /**
     * Bottom bar with the item count and total. It is shown when the store has a cart-count row or
     * after a confirmed add, and hidden otherwise.
     */
    private LinearLayout buttom_cart_linear;//buttom menu
    private TextView buttom_item_count, buttom_item_price;
    private TextView mCartAmt;
    private TextView mCategoryChange;
    private ArrayList<String> mRestaurantDetailsShower;
    private RestaurantDetailsShowerAdapter mRestaurantDetailsShowerAdapter;
    private GoogleMap mMap;
    private LinearLayout delivery_time_container;
    private LinearLayout mCategoryChangeContainer;
    /**
     * Replaced whenever the visible list changes: on load, on every search keystroke and when
     * search closes. menuCategorySelectedData checks it for null before scrolling.
     */
    private MenuAndItemsAdapter mMenuAndItemsAdapter;
    private ProgressDialog mProgressDialog;
    private HomeServiceStatus mHomeServiceStatus;
    /**
     * Describes the last local cart change that is waiting for the server's answer: its type,
     * store, product, cart row index and whether it came from the options dialog. onResume and
     * each answered add give it a fresh object.
     */
    private AddCartCheckDataSet mAddCartCheckDataSet;
    private PageViewedStatus mPageViewedStatus;
    /**
     * MapView of the bound info row. It is kept so the fragment can forward onResume, onPause,
     * onStop and onDestroy to it, and it is set to null in onDestroyView.
     */
    private MapView mMapView;
    /**
     * Map handed over in the getMapAsync callback. initialCameraPosition draws on it, so it is
     * only valid after that callback has run.
     */
    private GoogleMap mGoogleMap;
    private PendingResult<LocationSettingsResult> mPendingResult;
    private LocationRequest mLocationRequest;
    /**
     * Location client rebuilt in each info-row ViewHolder constructor. It is connected when the
     * row binds and disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationListener mLocationListener;
    private Location mLocation;
    private Fragment mFragment;
    private StoreMenuSearchHandler mStoreMenuSearchHandler;
    /**
     * Mirrors whether this store is in UserFavouriteListDB. restaurantMenuAndItemList sets it from
     * the database, and each tap on the heart flips it together with the database row.
     */
    private Boolean mIsFavouriteClicked = false;
    private TextView phoneNo;
    /**
     * Product the page should scroll to after loading. It is set to "0" when the arguments carry
     * no product id, so it is never null when compared with each product id.
     */
    private String selectedProductId;
    /**
     * With curMapTypeIndex at 1, initialCameraPosition picks MAP_TYPE_NORMAL from this array.
     */
    private final int[] MAP_TYPES = {GoogleMap.MAP_TYPE_SATELLITE,
            GoogleMap.MAP_TYPE_NORMAL,
            GoogleMap.MAP_TYPE_HYBRID,
            GoogleMap.MAP_TYPE_TERRAIN,
            GoogleMap.MAP_TYPE_NONE};
    private int curMapTypeIndex = 1;
    private Boolean mIsMapLoaded = false;
    private boolean fabMenuOpen = false;
    /**
     * Store id used by every details request, cart check, chat dialog and cart screen opened from
     * here.
     */
    private String mRestaurantId = "";
    /**
     * Status and name copied from the details in restaurantMenuListDetails. The search close
     * button reuses them to rebuild the full-list adapter without needing mRestaurantDetailsList.
     */
    private String mRestaurantStatus = "";
    private String mRestaurant_Name = "";
    private int mCategoryListViewed = 0;
    /**
     * Index in mMenuAndChildItemsList of the product matching selectedProductId, or -1 when no
     * product matched.
     */
    private int productPosition = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRestaurantMenuView = inflater.inflate(R.layout.menu_holder,
                container,
                false);
        mSavedInstanceState = savedInstanceState;
        // The host activity must implement HomeServiceStatus, StoreMenuSearchHandler and
        // PageViewedStatus. Otherwise these casts throw ClassCastException while the view is being
        // created.
        mHomeServiceStatus = (HomeServiceStatus) getActivity();
        mStoreMenuSearchHandler = (StoreMenuSearchHandler) getActivity();
        // Every request and cart check in this fragment uses the store id its caller gives, else "1".
        mRestaurantId = "1";
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString(DefaultNames.RestaurantId) != null) {
            mRestaurantId = bundle.getString(DefaultNames.RestaurantId);
        }
        // Both a missing bundle and a missing product id fall back to "0", so
        // restaurantMenuListDetails can call equals on selectedProductId without a null check.
        if (bundle != null) {
            if (bundle.getString(DefaultNames.product_id) != null) {
                selectedProductId = bundle.getString(DefaultNames.product_id);
            } else {
                selectedProductId = "0";
            }
        } else {
            selectedProductId = "0";
        }
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mPageHeader =
                mRestaurantMenuView.findViewById(R.id.app_bar_restaurant_menu_layout);
        // Search
        mSearchUIClose = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_list_search_close);
        mSearchUIClose.setOnClickListener(this);
        mTitleCuisines = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_title_cuisines);
        mDetailsAndFavContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_information);
        // The store information block, the tab strip and the search box start hidden.
        // restaurantMenuAndItemList shows the first two once details arrive, and the host controls
        // the search box through the container handed over in onResume.
        mDetailsAndFavContainer.setVisibility(View.GONE);
        mMenuTabContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_options_tab);
        mMenuTabContainer.setVisibility(View.GONE);
        mSearchContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_search_container);
        mSearchContainer.setVisibility(View.GONE);
        delivery_time_container = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_info_delivery_time);
        mView5 = mRestaurantMenuView.findViewById(R.id
                .view_restaurant_menu_restaurant_info_5);
        mNoMatchFoundContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_item_not_found_message);
        mNoMatchFoundContainer.setVisibility(View.GONE);
        // Base Layout
        mBaseLayout = mRestaurantMenuView.findViewById(R.id
                .lay_restaurant_menu_holder);
        //Body Layout
        mBodyLayout = mRestaurantMenuView.findViewById(R.id
                .lay_restaurant_menu_body_holder);
        mCategoryChangeContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_category_list);
        mCategoryChangeContainer.setVisibility(View.GONE);
        // The category container and its inner button both open the same category dialog, so a tap
        // anywhere on the strip works.
        mCategoryChangeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCategoryListLoading();
            }
        });
        mCategoryChange = mRestaurantMenuView.findViewById(R.id
                .btn_restaurant_menu_category_list);
        mCategoryChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCategoryListLoading();
            }
        });
        mCartView = mRestaurantMenuView.findViewById(R.id
                .fab_restaurant_menu_holder);
        mCartView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.yellow_800)));
        mCartView.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
        // Text drawn as the button image
        mCartView.setImageBitmap(textAsBitmap("OK", 40, Color.WHITE));
        // Progress dialog
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string
                .loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mCartCount = mRestaurantMenuView.findViewById(R.id
                .btn_restaurant_menu_cart_count);
        mCartContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_cart);
        // The floating cart badge starts hidden, but its click listener below is still set, so it
        // opens the cart whenever it is shown.
        mCartContainer.setVisibility(View.GONE);
        buttom_cart_linear = mRestaurantMenuView.findViewById(R.id.cart);
        buttom_item_count = mRestaurantMenuView.findViewById(R.id.item_count);
        buttom_item_price = mRestaurantMenuView.findViewById(R.id.item_price);
        // Only applied when a language has been chosen: language id "2" tilts the badge to 350
        // degrees, and any other id tilts it to 30.
        if (LanguageDetailsDB.getInstance(getActivity()).check_language_selected()) {

            if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("2")) {
                mCartContainer.setRotation(350);
            } else
                mCartContainer.setRotation(30);


        }
        mCartAmt = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_cart_amt);
        // The count button, the count text, the bottom bar and the badge all lead to toLoadCart,
        // so the empty-cart check is applied the same way from every entry point.
        mCartCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoadCart();
            }
        });
        buttom_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoadCart();
            }
        });
        buttom_cart_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoadCart();
            }
        });
        mCartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoadCart();
            }
        });
        mSearchWord = mRestaurantMenuView.findViewById(R.id
                .et_restaurant_menu_search_word);
        // Focus goes to the search field and the keyboard is requested with SHOW_IMPLICIT. The
        // search container is hidden at this point, so the request only takes effect if the system
        // allows it.
        mSearchWord.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(mSearchWord, InputMethodManager.SHOW_IMPLICIT);
        mClearSearchWord = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_clear_image);
        mClearSearchWord.setOnClickListener(this);
        // INVISIBLE instead of GONE keeps the clear button's space, so the field does not shift
        // when the watcher shows the button after the first character.
        mClearSearchWord.setVisibility(View.INVISIBLE);
        mRestaurantName = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_restaurant_title);
        mRestaurantRating = mRestaurantMenuView.findViewById(R.id
                .rating_bar_restaurant_menu_restaurant_rating);
        // The rating and the address and phone rows start hidden. restaurantMenuAndItemList later
        // shows the rating, and the phone text is shown or hidden separately.
        mRestaurantRating.setVisibility(View.GONE);
        mStoreAddressContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_title_address_container);
        mStoreAddressContainer.setVisibility(View.GONE);
        mStorePhoneContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_title_phone_container);
        mStorePhoneContainer.setVisibility(View.GONE);
        mStoreAddress = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_title_address);
        mStorePhone = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_title_phone);
        mPreparingTimeInfoContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_info_preparing_time_pick_up);
        mMinimumInfoContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_info_minimum_amt);
        mDeliveryCostContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_info_delivery_cost);
        mFavouriteContainer = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_info_favourite);
        mView1 = mRestaurantMenuView.findViewById(R.id
                .view_restaurant_menu_restaurant_info_1);
        mView2 = mRestaurantMenuView.findViewById(R.id
                .view_restaurant_menu_restaurant_info_2);
        mView3 = mRestaurantMenuView.findViewById(R.id
                .view_restaurant_menu_restaurant_info_3);
        mRestaurantPreparingTime = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_restaurant_info_preparing_time_pick_up_data);
        mRestaurantMinimumAmt = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_restaurant_info_minimum_amt_data);
        mRestaurantDeliveryCost = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_restaurant_info_delivery_cost_data);
        mRestaurantDeliveryTime = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_restaurant_info_delivery_time);
        mLogo = mRestaurantMenuView.findViewById(R.id
                .img_restaurant_menu_restaurant_logo);
        mFavourite = mRestaurantMenuView.findViewById(R.id
                .img_restaurant_menu_restaurant_info_favourite);
        mFavourite.setOnClickListener(this);
        // Restaurant Chat UI
        mStoreChat = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_restaurant_chat);
        mStoreChat.setOnClickListener(this);
        mTabMenu = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_option_menu);
        mTabMenu.setOnClickListener(this);
        mTabReview = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_option_reviews);
        mTabReview.setOnClickListener(this);
        mTabInfo = mRestaurantMenuView.findViewById(R.id
                .layout_restaurant_menu_option_info);
        mTabInfo.setOnClickListener(this);
        mTabTitleMenu = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_option_menu);
        // The menu tab starts highlighted with the accent colour. Each tab switch below recolours
        // all three titles, so exactly one stays in the accent colour.
        mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mTabTitleReview = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_option_reviews);
        mTabTitleInfo = mRestaurantMenuView.findViewById(R.id
                .tv_restaurant_menu_option_info);
        mMenuListViewer = mRestaurantMenuView.findViewById(R.id
                .recycler_restaurant_menu_list);
        mReviewListViewer = mRestaurantMenuView.findViewById(R.id
                .recycler_restaurant_review_list);
        // Only the menu list is visible at first. The reviews and info lists are shown only by
        // their tab clicks.
        mReviewListViewer.setVisibility(View.GONE);
        mRestaurantDetailsViewer = mRestaurantMenuView.findViewById(R.id
                .recycler_restaurant_menu_details);
        mRestaurantDetailsViewer.setVisibility(View.GONE);
        phoneNo = mRestaurantMenuView.findViewById(R.id.tv_restaurant_menu_title_phone_no);
        return mRestaurantMenuView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before super.onAttach, so resources resolve
        // in the chosen language. Layout direction is set only on API 17 and later, where
        // setLayoutDirection exists: RTL when the stored language is "ar", LTR otherwise.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null != getActivity())
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR
                );
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is fetched again here because onViewCreated can be the first place it is needed
        // after the view is recreated. changeBottomView is told 1 for this page.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        if (mPageViewedStatus != null) {
            mPageViewedStatus.changeBottomView(1);
        }
    }

    /**
     * Does nothing until the flat menu has at least one entry. The whole list is passed as a
     * Serializable, and this fragment is set as the target so the dialog can answer through
     * menuCategorySelectedData.
     */
    private void menuCategoryListLoading() {
        if (mMenuAndChildItemsList != null && mMenuAndChildItemsList.size() > 0) {
            MenuListSelectionDialog menuListSelectionDialog = new MenuListSelectionDialog();
            Bundle bundleSelection = new Bundle();
            bundleSelection.putSerializable(
                    DefaultNames.menuListCategorySelection,
                    mMenuAndChildItemsList
            );
            menuListSelectionDialog.setArguments(bundleSelection);
            menuListSelectionDialog.setTargetFragment(this, 19463578);
            menuListSelectionDialog.show(getFragmentManager(), "m_menuListSelectionDialog");
        }
    }


    /**
     * When the store id is empty or the local cart has no rows for this store, an OK-only dialog
     * appears and nothing else happens. Otherwise the Cart screen replaces the home body and is
     * added to the back stack, so Back returns here.
     */
    private void toLoadCart() {
        //Check whether user cart is empty

        if (mRestaurantId.isEmpty() || !UserCartDB.getInstance(getActivity()).isRestaurantHaveCartItem(mRestaurantId)) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.there_are_no_item_in_your_cart)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            if (getFragmentManager() != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Cart cart = new Cart();
                Bundle bundle = new Bundle();
                if (mRestaurantDetailsList != null && mRestaurantDetailsList.size() > 0) {
                    // Language id "1" passes getName and any other id passes getNameArabic as the
                    // cart title. When details never loaded, a fixed literal is passed instead.
                    if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("1"))
                        bundle.putString(DefaultNames.restaurantNameForCart,
                                mRestaurantDetailsList.get(0).getName());
                    else
                        bundle.putString(DefaultNames.restaurantNameForCart,
                                mRestaurantDetailsList.get(0).getNameArabic());
                } else {
                    bundle.putString(DefaultNames.restaurantNameForCart,
                            "Nursery");
                }

                bundle.putString(DefaultNames.restaurantBranchIdForCart,
                        mRestaurantId);
                // The cart screen receives "from" set to "home" together with the store id.
                bundle.putString("from", "home");
                cart.setArguments(bundle);
                ft.replace(R.id.layout_home_restaurant_body, cart, "m_cart");
                ft.addToBackStack("m_cart");
                ft.commit();
            }
        }
    }

    /**
     * Requires a non-empty details list, because status and name are read from element 0. They are
     * captured as finals so each keystroke can build its adapter with them.
     */
    private void searchMenuItem(final ArrayList<DetailsDataSet> mRestaurantsDetailsList) {
        final String mBranchStatus = mRestaurantsDetailsList.get(0).getRestaurantStatus();
        final String mBranchName = mRestaurantsDetailsList.get(0).getName();
        // Removing the old watcher first means a store reload replaces the filter instead of
        // running two filters on each keystroke.
        if (mSearchWatcher != null) {
            mSearchWord.removeTextChangedListener(mSearchWatcher);
        }
        mSearchWord.addTextChangedListener(mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty search word forces the menu tab: the other lists are hidden, the
                // category button goes away and the app bar collapses so more results are visible.
                if (s.length() > 0) {
                    mClearSearchWord.setVisibility(View.VISIBLE);
                    mCategoryChangeContainer.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        mTabTitleReview.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                        mTabTitleInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                    }
                    mMenuListViewer.setVisibility(View.VISIBLE);
                    mReviewListViewer.setVisibility(View.GONE);
                    mRestaurantDetailsViewer.setVisibility(View.GONE);
                    mPageHeader.setExpanded(false);
                } else {
                    mClearSearchWord.setVisibility(View.INVISIBLE);
                    mCategoryChangeContainer.setVisibility(View.VISIBLE);
                    mPageHeader.setExpanded(true);
                }
                // Matching is case-insensitive on product names only, because the key and each
                // name are lower-cased. An empty key matches every product, so clearing the field
                // rebuilds the full list.
                String mSearchKey = s.toString().toLowerCase();
                ArrayList<MenuAndItemsDataSet> mMenuAndChildItemsListFirstPass = new ArrayList<>();
                ArrayList<MenuAndItemsDataSet> mMenuAndChildItemsListFiltered = new ArrayList<>();
                // First pass: a section header is kept only if the entry right after it in the
                // full list has the same section id, so sections without products are dropped. A
                // product is kept when its name contains the key. Example: [A, Rose, Tulip, B,
                // Fern] with key "ro" gives [A, Rose, B].
                for (int i = 0; i < mMenuAndChildItemsList.size(); i++) {
                    if (mMenuAndChildItemsList.get(i).getParentMenu()) {
                        if (i < mMenuAndChildItemsList.size() - 1 && mMenuAndChildItemsList.get(i).getParentSectionId().equals(mMenuAndChildItemsList.get(i+1).getParentSectionId())) {
                            MenuAndItemsDataSet menuAndItemsDataSet = new MenuAndItemsDataSet();
                            menuAndItemsDataSet.setParentMenu(true);
                            menuAndItemsDataSet.setParentSectionId(mMenuAndChildItemsList.get(i).getParentSectionId());
                            menuAndItemsDataSet.setParentName(mMenuAndChildItemsList.get(i).getParentName());
                            menuAndItemsDataSet.setParentChildItemsCount(mMenuAndChildItemsList.get(i).getParentChildItemsCount());
                            mMenuAndChildItemsListFirstPass.add(menuAndItemsDataSet);
                        }
                    } else {
                        if (mMenuAndChildItemsList.get(i).getChildName().toLowerCase().contains(mSearchKey)) {
                            MenuAndItemsDataSet menuAndItemsDataSet = new MenuAndItemsDataSet();
                            menuAndItemsDataSet.setParentMenu(false);
                            menuAndItemsDataSet.setChildProductId(mMenuAndChildItemsList.get(i).getChildProductId());
                            menuAndItemsDataSet.setChildName(mMenuAndChildItemsList.get(i).getChildName());
                            menuAndItemsDataSet.setChildProductDescription(mMenuAndChildItemsList.get(i).getChildProductDescription());
                            menuAndItemsDataSet.setChildImage(mMenuAndChildItemsList.get(i).getChildImage());
                            menuAndItemsDataSet.setChildPrice(mMenuAndChildItemsList.get(i).getChildPrice());
                            menuAndItemsDataSet.setChildOfferPrice(mMenuAndChildItemsList.get(i).getChildOfferPrice());
                            menuAndItemsDataSet.setChildIsOffer(mMenuAndChildItemsList.get(i).getChildIsOffer());
                            menuAndItemsDataSet.setChildPriceOnSelection(mMenuAndChildItemsList.get(i).getChildPriceOnSelection());
                            menuAndItemsDataSet.setChildSortOrder(mMenuAndChildItemsList.get(i).getChildSortOrder());
                            menuAndItemsDataSet.setChildProductToStore(mMenuAndChildItemsList.get(i).getChildProductToStore());
                            menuAndItemsDataSet.setChildHasOption(mMenuAndChildItemsList.get(i).getChildHasOption());
                            menuAndItemsDataSet.setProductOptionList(mMenuAndChildItemsList.get(i).getProductOptionList());
                            menuAndItemsDataSet.setParentSectionId(mMenuAndChildItemsList.get(i).getParentSectionId());
                            menuAndItemsDataSet.setChildBotanicalName(mMenuAndChildItemsList.get(i).getChildBotanicalName());
                            menuAndItemsDataSet.setChildDroughtTolerance(mMenuAndChildItemsList.get(i).getChildDroughtTolerance());
                            menuAndItemsDataSet.setChildBloom(mMenuAndChildItemsList.get(i).getChildBloom());
                            menuAndItemsDataSet.setChildDeciduous(mMenuAndChildItemsList.get(i).getChildDeciduous());
                            menuAndItemsDataSet.setChildContainerSizes(mMenuAndChildItemsList.get(i).getChildContainerSizes());
                            menuAndItemsDataSet.setChildSoilType(mMenuAndChildItemsList.get(i).getChildSoilType());
                            menuAndItemsDataSet.setChildPlantHeight(mMenuAndChildItemsList.get(i).getChildPlantHeight());
                            menuAndItemsDataSet.setChildGrowthRate(mMenuAndChildItemsList.get(i).getChildGrowthRate());
                            menuAndItemsDataSet.setChildZoneList(mMenuAndChildItemsList.get(i).getChildZoneList());
                            menuAndItemsDataSet.setChildMatureHeight(mMenuAndChildItemsList.get(i).getChildMatureHeight());
                            menuAndItemsDataSet.setChildMatureWidth(mMenuAndChildItemsList.get(i).getChildMatureWidth());
                            menuAndItemsDataSet.setChildSunlight(mMenuAndChildItemsList.get(i).getChildSunlight());
                            menuAndItemsDataSet.setChildSpacing(mMenuAndChildItemsList.get(i).getChildSpacing());
                            mMenuAndChildItemsListFirstPass.add(menuAndItemsDataSet);
                        }
                    }
                }
                // Second pass over the first result: a header survives only if the entry after it
                // is a kept product of its own section. Products already match and are kept again.
                // Continuing the example, [A, Rose, B] becomes [A, Rose], because header B is last
                // and has no match after it.
                for (int i = 0; i < mMenuAndChildItemsListFirstPass.size(); i++) {
                    if (mMenuAndChildItemsListFirstPass.get(i).getParentMenu()) {
                        if (i < mMenuAndChildItemsListFirstPass.size() - 1 && mMenuAndChildItemsListFirstPass.get(i).getParentSectionId().equals(mMenuAndChildItemsListFirstPass.get(i+1).getParentSectionId())) {
                            MenuAndItemsDataSet menuAndItemsDataSet = new MenuAndItemsDataSet();
                            menuAndItemsDataSet.setParentMenu(true);
                            menuAndItemsDataSet.setParentSectionId(mMenuAndChildItemsListFirstPass.get(i).getParentSectionId());
                            menuAndItemsDataSet.setParentName(mMenuAndChildItemsListFirstPass.get(i).getParentName());
                            menuAndItemsDataSet.setParentChildItemsCount(mMenuAndChildItemsListFirstPass.get(i).getParentChildItemsCount());
                            mMenuAndChildItemsListFiltered.add(menuAndItemsDataSet);
                        }
                    } else {
                        if (mMenuAndChildItemsListFirstPass.get(i).getChildName().toLowerCase().contains(mSearchKey)) {
                            MenuAndItemsDataSet menuAndItemsDataSet = new MenuAndItemsDataSet();
                            menuAndItemsDataSet.setParentMenu(false);
                            menuAndItemsDataSet.setChildProductId(mMenuAndChildItemsListFirstPass.get(i).getChildProductId());
                            menuAndItemsDataSet.setChildName(mMenuAndChildItemsListFirstPass.get(i).getChildName());
                            menuAndItemsDataSet.setChildProductDescription(mMenuAndChildItemsListFirstPass.get(i).getChildProductDescription());
                            menuAndItemsDataSet.setChildImage(mMenuAndChildItemsListFirstPass.get(i).getChildImage());
                            menuAndItemsDataSet.setChildPrice(mMenuAndChildItemsListFirstPass.get(i).getChildPrice());
                            menuAndItemsDataSet.setChildOfferPrice(mMenuAndChildItemsListFirstPass.get(i).getChildOfferPrice());
                            menuAndItemsDataSet.setChildIsOffer(mMenuAndChildItemsListFirstPass.get(i).getChildIsOffer());
                            menuAndItemsDataSet.setChildPriceOnSelection(mMenuAndChildItemsListFirstPass.get(i).getChildPriceOnSelection());
                            menuAndItemsDataSet.setChildSortOrder(mMenuAndChildItemsListFirstPass.get(i).getChildSortOrder());
                            menuAndItemsDataSet.setChildProductToStore(mMenuAndChildItemsListFirstPass.get(i).getChildProductToStore());
                            menuAndItemsDataSet.setChildHasOption(mMenuAndChildItemsListFirstPass.get(i).getChildHasOption());
                            menuAndItemsDataSet.setProductOptionList(mMenuAndChildItemsListFirstPass.get(i).getProductOptionList());
                            menuAndItemsDataSet.setParentSectionId(mMenuAndChildItemsListFirstPass.get(i).getParentSectionId());
                            menuAndItemsDataSet.setChildBotanicalName(mMenuAndChildItemsListFirstPass.get(i).getChildBotanicalName());
                            menuAndItemsDataSet.setChildDroughtTolerance(mMenuAndChildItemsListFirstPass.get(i).getChildDroughtTolerance());
                            menuAndItemsDataSet.setChildBloom(mMenuAndChildItemsListFirstPass.get(i).getChildBloom());
                            menuAndItemsDataSet.setChildDeciduous(mMenuAndChildItemsListFirstPass.get(i).getChildDeciduous());
                            menuAndItemsDataSet.setChildContainerSizes(mMenuAndChildItemsListFirstPass.get(i).getChildContainerSizes());
                            menuAndItemsDataSet.setChildSoilType(mMenuAndChildItemsListFirstPass.get(i).getChildSoilType());
                            menuAndItemsDataSet.setChildPlantHeight(mMenuAndChildItemsListFirstPass.get(i).getChildPlantHeight());
                            menuAndItemsDataSet.setChildGrowthRate(mMenuAndChildItemsListFirstPass.get(i).getChildGrowthRate());
                            menuAndItemsDataSet.setChildZoneList(mMenuAndChildItemsListFirstPass.get(i).getChildZoneList());
                            menuAndItemsDataSet.setChildMatureHeight(mMenuAndChildItemsListFirstPass.get(i).getChildMatureHeight());
                            menuAndItemsDataSet.setChildMatureWidth(mMenuAndChildItemsListFirstPass.get(i).getChildMatureWidth());
                            menuAndItemsDataSet.setChildSunlight(mMenuAndChildItemsListFirstPass.get(i).getChildSunlight());
                            menuAndItemsDataSet.setChildSpacing(mMenuAndChildItemsListFirstPass.get(i).getChildSpacing());
                            mMenuAndChildItemsListFiltered.add(menuAndItemsDataSet);
                        }
                    }
                }
                // A new adapter and layout manager are set on every keystroke. The adapter works
                // on the filtered copy, so the full list in mMenuAndChildItemsList stays intact.
                mMenuAndItemsAdapter = new MenuAndItemsAdapter(getActivity(), mCartView, mMenuAndChildItemsListFiltered, mCartContainer,
                        mBranchStatus, mBranchName);
                mMenuListViewer.setLayoutManager(new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mMenuListViewer.setAdapter(mMenuAndItemsAdapter);
                mReviewListViewer.setVisibility(View.GONE);
                mRestaurantDetailsViewer.setVisibility(View.GONE);
                // An empty filtered list hides the menu list and shows the no-match message. Any
                // result hides the message again.
                if (mMenuAndChildItemsListFiltered.size() > 0) {
                    mNoMatchFoundContainer.setVisibility(View.GONE);
                    mMenuListViewer.setVisibility(View.VISIBLE);
                } else {
                    mNoMatchFoundContainer.setVisibility(View.VISIBLE);
                    mMenuListViewer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        // The MapView must receive onResume from its host, so it is forwarded whenever the info
        // row has created one.
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Registers this fragment with the host as the visible store list and menu page, and hands
        // it the search container and body layout. onStop unregisters with false and nulls.
        mPageViewedStatus.restaurantListView(true, StoreMenu.this);
        mPageViewedStatus.menuView(true, StoreMenu.this,
                mSearchContainer,
                mBodyLayout);
        // A fresh check object is created here, so an add tapped after returning to the page
        // starts with empty rollback data.
        mAddCartCheckDataSet = new AddCartCheckDataSet();
        // Refreshes the cart summary when details are already loaded, for example when coming back
        // from the Cart screen. A stored count row gives count and total. Without a row, the count
        // is 0 and the price is element [1] of the minimum amount followed by "0.00".
        if (mRestaurantDetailsList != null) {
            if (UserCartCountDB.getInstance(getActivity()).isRestaurantExists(mRestaurantDetailsList.get(0).getRestaurantId())) {
                buttom_cart_linear.setVisibility(View.VISIBLE);
                CartCountDataSet cartCountDataSet = UserCartCountDB.getInstance(getActivity()).getCartCount(mRestaurantDetailsList.get(0).getRestaurantId());
                mCartCount.setText(cartCountDataSet.getProductCount());
                String mCountAndItems = cartCountDataSet.getProductCount() + " " + getActivity().getResources().getString(R.string.items);
                buttom_item_count.setText(mCountAndItems);
                mCartAmt.setText(cartCountDataSet.getTotal());
                buttom_item_price.setText(cartCountDataSet.getTotal());
            } else {
                buttom_cart_linear.setVisibility(View.GONE);
                mCartCount.setText("0");
                buttom_item_count.setText("0");
                String mDefaultPrice = AppFunctions.getItemPriceAndType(mRestaurantDetailsList
                        .get(0).getMinimumAmount())[1] + " " + "0.00";
                mCartAmt.setText(mDefaultPrice);
                buttom_item_price.setText(mDefaultPrice);
            }
        }
    }

    @Override
    public void onPause() {
        // The MapView gets onPause before the fragment's own super call, the reverse of onResume.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page unregisters it from the host and stops the map and the location client,
        // which onStart does not reconnect. A later bind of the info row reconnects them.
        mPageViewedStatus.restaurantListView(false, StoreMenu.this);
        mPageViewedStatus.menuView(false, StoreMenu.this, null, null);
        restaurantLocationMapStopAndDisconnect();
    }

    @Override
    public void onDestroyView() {
        // The MapView's onDestroy must run before the view hierarchy is torn down. The field is
        // set to null so onResume and onPause skip a destroyed map.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_restaurant_menu_clear_image:
                // Clearing the text fires the search watcher with an empty key. The watcher hides
                // the clear button, shows the category strip, expands the header and restores
                // every product.
                mSearchWord.setText("");
                break;
            case R.id.img_restaurant_menu_restaurant_info_favourite:
                // Favourites need a logged-in user but are stored only in the local
                // UserFavouriteListDB. Adding saves id, name, address and logo, with empty
                // customer id and description. Removing deletes by store id. The heart icon and
                // mIsFavouriteClicked change together.
                if (UserDetailsDB.getInstance(MainContext.getAppContext()).isUserLoggedIn()) {
                    if (mIsFavouriteClicked) {
                        mIsFavouriteClicked = false;
                        mFavourite.setImageResource(R.drawable
                                .ic_favorite_border_color_favourite_24dp);
                        UserFavouriteListDB.getInstance(getActivity()).removeFromFavouriteList
                                (mRestaurantDetailsList.get(0).getRestaurantId());
                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.my_favourite_removed_from_favourite));
                    } else {
                        mIsFavouriteClicked = true;
                        mFavourite.setImageResource(R.drawable.ic_favorite_color_favourite_24dp);
                        UserFavouriteListDataSet userFavouriteListDataSet = new
                                UserFavouriteListDataSet();
                        userFavouriteListDataSet.setCustomerId("");
                        userFavouriteListDataSet.setRestaurantId(mRestaurantDetailsList.get(0)
                                .getRestaurantId());
                        userFavouriteListDataSet.setRestaurantName(mRestaurantDetailsList.get(0)
                                .getName());
                        userFavouriteListDataSet.setRestaurantDescription("");
                        userFavouriteListDataSet.setRestaurantAddress(mRestaurantDetailsList.get
                                (0).getAddress());
                        userFavouriteListDataSet.setRestaurantImage(mRestaurantDetailsList.get(0)
                                .getLogo());
                        UserFavouriteListDB.getInstance(getActivity()).addToFavouriteList
                                (userFavouriteListDataSet);
                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.my_favourite_added_to_favourite));
                    }
                } else {
                    // A guest sees a login prompt, and the Login screen replaces the home body on
                    // the back stack. The chat button below follows the same rule.
                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_login_to_proceed_further));
                    if (getFragmentManager() != null) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                        ft.addToBackStack("m_login");
                        ft.commit();
                    }
                }
                break;
            case R.id.layout_restaurant_menu_restaurant_chat:
                if (UserDetailsDB.getInstance(MainContext.getAppContext()).isUserLoggedIn()) {
                    // The chat dialog gets the store name as currently shown in the header and the
                    // store id, and is shown through the child fragment manager so it is tied to
                    // this fragment.
                    ChatDialog chatDialog = new ChatDialog();
                    chatDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    Bundle bundle = new Bundle();
                    bundle.putString("Store_name", mRestaurantName.getText().toString());
                    bundle.putString("Store_id", mRestaurantId);
                    chatDialog.setArguments(bundle);
                    chatDialog.show(getChildFragmentManager(), "Chat");
                } else {
                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_login_to_proceed_further));
                    if (getFragmentManager() != null) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                        ft.addToBackStack("m_login");
                        ft.commit();
                    }
                }
                break;
            case R.id.layout_restaurant_menu_option_menu:
                if (getActivity() != null) {
                    mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    mTabTitleReview.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                    mTabTitleInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                }
                mReviewListViewer.setVisibility(View.GONE);
                mRestaurantDetailsViewer.setVisibility(View.GONE);
                mMenuListViewer.setVisibility(View.VISIBLE);
                // A store whose section list is both flagged empty and of size 0 hides the
                // category strip and tells the host no menu list is available. Any other store
                // shows the strip. Element 0 of the details must already be loaded.
                if (mRestaurantDetailsList.get(0).getSectionsListEmpty() && mRestaurantDetailsList
                        .get(0).getmSectionsList().size() == 0) {
                    mCategoryChangeContainer.setVisibility(View.GONE);
                    mStoreMenuSearchHandler.StoreMenuItemListAvailableCheck(true);
                } else {
                    mCategoryChangeContainer.setVisibility(View.VISIBLE);
                    mStoreMenuSearchHandler.StoreMenuItemListAvailableCheck(false);
                }
                break;
            case R.id.layout_restaurant_menu_option_reviews:
                // The search is cleared before the views are hidden. The watcher, once installed,
                // reacts to the clear by showing the menu list and category strip, and the lines
                // below then hide them again for the reviews tab.
                mSearchWord.setText("");
                mStoreMenuSearchHandler.handlerForStoreSearchUI(false);
                if (getActivity() != null) {
                    mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                    mTabTitleReview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    mTabTitleInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                }
                mMenuListViewer.setVisibility(View.GONE);
                mRestaurantDetailsViewer.setVisibility(View.GONE);
                mCategoryChangeContainer.setVisibility(View.GONE);

                // Reviews are fetched on every tab tap, with the store and language ids in the
                // URL. The reply arrives in apiResponse under Store_MenuReviewList, which fills
                // the list and closes the dialog. Without network, the NetworkAnalyser screen
                // replaces the page.
                if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                    String[] mApiDetails = new String[1];

                    mApiDetails[0] = ApiClass.API_MAIN_URL +
                            ApiClass.API_REVIEW_LIST +
                            ApiClass.RESTAURANT_ID +
                            mRestaurantDetailsList.get(0).getRestaurantId() +
                            ApiClass.LANGUAGE_ID +
                            LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                    new ApiAccess().connect(getActivity(), StoreMenu.this,
                            DefaultNames.Store_MenuReviewList, DefaultNames.METHOD_GET, mApiDetails, null);
                    mProgressDialog.show();
                } else {
                    if (getFragmentManager() != null) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.layout_home_restaurant_body, new
                                NetworkAnalyser(), "mNetworkAnalyser");
                        ft.addToBackStack("mNetworkAnalyser");
                        ft.commit();
                    }
                }
                break;
            case R.id.layout_restaurant_menu_option_info:
                mSearchWord.setText("");
                mStoreMenuSearchHandler.handlerForStoreSearchUI(false);
                if (getActivity() != null) {
                    mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                    mTabTitleReview.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                    mTabTitleInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                }
                mMenuListViewer.setVisibility(View.GONE);
                mReviewListViewer.setVisibility(View.GONE);
                mRestaurantDetailsViewer.setVisibility(View.VISIBLE);
                mCategoryChangeContainer.setVisibility(View.GONE);
                // Only one geocode is cached. When a geocode is already stored, the rows are drawn
                // at once from the loaded details. Otherwise the store address is geocoded by
                // GetAsyncTask, which stores the result and then draws the rows.
                // restaurantMenuAndItemList clears the cache when it belongs to a different
                // address.
                if (AddressGeocodeDB.getInstance(MainContext.getAppContext()).isGeocodeExists()) {
                    if (mRestaurantDetailsList != null && mRestaurantDetailsList.size() > 0) {
                        // Shower restaurant details
                        restaurantDetailsShower(mRestaurantDetailsList);
                    }
                } else if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                    String mApiDetails[] = new String[1];
                    String mAddress = mRestaurantDetailsList.get(0).getAddress();
                    // The address is percent-encoded for the query string. The server key is
                    // appended after ApiClass.API_KEY.
                    mApiDetails[0] = ApiClass.API_GOOGLE_MAPS_GEOCODING_API +
                            Uri.encode(mAddress) + "&sensor=true" +
                            ApiClass.API_KEY +
                            ApiClass.API_GOOGLE_MAPS_GEOCODING_SERVER_KEY;
                    new GetAsyncTask().execute(mApiDetails[0]);
                    mProgressDialog.show();
                } else {
                    // Without network, the NetworkAnalyser screen replaces the home body and is
                    // added to the back stack, as in the reviews tab.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.layout_home_restaurant_body, new
                            NetworkAnalyser(), "mNetworkAnalyser");
                    ft.addToBackStack("mNetworkAnalyser");
                    ft.commit();
                }
                break;
            case R.id.layout_restaurant_list_search_close:
                // Closing search rebuilds the adapter over the full flat list, using the status
                // and name saved when the menu was built. It then clears the field, restores the
                // menu tab's visibility, expands the header and tells the host to hide the search
                // UI.
                mMenuAndItemsAdapter = new
                        MenuAndItemsAdapter(getActivity(), mCartView, mMenuAndChildItemsList, mCartContainer,
                        mRestaurantStatus, mRestaurant_Name);
                mMenuListViewer.setLayoutManager(new
                        SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                        false));
                mMenuListViewer.setAdapter(mMenuAndItemsAdapter);
                mSearchWord.setText("");
                mNoMatchFoundContainer.setVisibility(View.GONE);
                mReviewListViewer.setVisibility(View.GONE);
                mRestaurantDetailsViewer.setVisibility(View.GONE);
                mMenuListViewer.setVisibility(View.VISIBLE);
                mPageHeader.setExpanded(true);
                mStoreMenuSearchHandler.handlerForStoreSearchUI(false);
                break;
        }
    }

    /**
     * Every ApiAccess reply for this fragment arrives here, told apart by requestName.
     * Store_GeoCode is also handled, while the info tab's own geocode lookup goes through
     * GetAsyncTask. Any unknown name only closes the progress dialog and shows the generic failure
     * toast.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // A details reply is accepted only when the body exists, parses, is not empty, reports
        // success and yields a list with restaurants. The menu is then built only if the user's
        // current service type, delivery or pickup, is enabled for the store. Otherwise
        // ServiceNotAvailDialog is shown with this fragment as target.
        if (requestName.equals(DefaultNames.Store_Details)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    if (!responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            mRestaurantDetailsList = ApiMethods.restaurantDetailsList(bodies[0], getActivity());
                            if (mRestaurantDetailsList != null) {
                                if (!mRestaurantDetailsList.get(0).getRestaurantsListEmpty()) {
                                    if (UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType().equals(DefaultNames.delivery)) {
                                        if (mRestaurantDetailsList.get(0).getDelivery().equals(DefaultNames.service_enable)) {
                                            restaurantMenuAndItemList();
                                        } else {
                                            ServiceNotAvailDialog serviceNotAvailDialog = new ServiceNotAvailDialog();
                                            Bundle menuBundle = new Bundle();
                                            menuBundle.putString(DefaultNames.serviceProductTitle, mRestaurantName.getText().toString());
                                            serviceNotAvailDialog.setArguments(menuBundle);
                                            serviceNotAvailDialog.setTargetFragment(this, 798168779);
                                            serviceNotAvailDialog.show(getFragmentManager(), "m_serviceNotAvailDialog");
                                        }
                                    } else {
                                        if (mRestaurantDetailsList.get(0).getPickup().equals(DefaultNames.service_enable)) {
                                            restaurantMenuAndItemList();
                                        } else {
                                            ServiceNotAvailDialog serviceNotAvailDialog = new ServiceNotAvailDialog();
                                            Bundle menuBundle = new Bundle();
                                            menuBundle.putString(DefaultNames.serviceProductTitle, mRestaurantName.getText().toString());
                                            serviceNotAvailDialog.setArguments(menuBundle);
                                            serviceNotAvailDialog.setTargetFragment(this, 798168779);
                                            serviceNotAvailDialog.show(getFragmentManager(), "m_serviceNotAvailDialog");
                                        }
                                    }
                                } else {
                                    // A parsed reply without a store shows a non-cancelable notice
                                    // whose OK pops the back stack, taking the user off this page.
                                    if (getContext() != null) {
                                        new AlertDialog.Builder(getContext())
                                                .setMessage(R.string.currently_is_not_available_try_another_restaurant)
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        getFragmentManager().popBackStack();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create()
                                                .show();
                                    }
                                }
                            } else {
                                if (getContext() != null) {
                                    new AlertDialog.Builder(getContext())
                                            .setMessage(R.string.currently_is_not_available_try_another_restaurant)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getFragmentManager().popBackStack();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }
                        } else {
                            // A reply that reports failure shows the server's message, and OK also
                            // pops the back stack.
                            new AlertDialog.Builder(getContext())
                                    .setMessage(responseDataSet.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getFragmentManager().popBackStack();
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Every body-present path closes the dialog here, after any dialog or toast above
                // has been started.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_MenuReviewList)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // Unlike the details branch, the empty flag is null-checked first. A null flag
                    // leads to the generic failure toast.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            // The reviews list is shown only when parsing returns a list. A null
                            // list leaves the reviews area hidden, although the tab is already
                            // highlighted.
                            ArrayList<ReviewDataSet> mRestaurantReviewList = ApiMethods.getReviewList(bodies[0]);
                            if (mRestaurantReviewList != null) {
                                mReviewListViewer.setVisibility(View.VISIBLE);
                                restaurantReviewListDetails(mRestaurantReviewList);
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
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_Add_To_cart)) {
            // Outcome of posting the cart. Success with a pending change updates the totals
            // through cartCountAndPriceEntry. A refusal undoes the local change and shows the
            // server's message. An empty or unparseable reply undoes the change without any
            // message.
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    if (!responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            if (mAddCartCheckDataSet != null) {
                                cartCountAndPriceEntry(bodies[0]);
                            }
                        } else {
                            deleteCartEntry(mAddCartCheckDataSet);
                            AlertDialog.Builder cartDialog = new AlertDialog
                                    .Builder(getContext());
                            cartDialog.setMessage(responseDataSet.getMessage());
                            cartDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            cartDialog.create();
                            cartDialog.show();
                        }
                    } else {
                        deleteCartEntry(mAddCartCheckDataSet);
                    }
                } else {
                    deleteCartEntry(mAddCartCheckDataSet);
                }
            } else {
                // No body at all also undoes the local change, but only when a pending change is
                // recorded.
                mProgressDialog.cancel();
                if (mAddCartCheckDataSet != null) {
                    deleteCartEntry(mAddCartCheckDataSet);
                }
            }
            mProgressDialog.cancel();
        } else if (requestName.equals(DefaultNames.Store_GeoCode)) {
            // Same handling as GetAsyncTask.onPostExecute. Any stored geocode is deleted first, so
            // the table holds only this store's coordinates with its id, name and address before
            // the info rows are drawn. A parsed but empty reply only closes the dialog.
            if (bodies != null && bodies.length > 0) {
                AddressGeocodeDataSet addressGeocodeDataSet = ApiMethods.getRestaurantGeoCode(bodies[0]);
                if (addressGeocodeDataSet != null) {
                    if (!addressGeocodeDataSet.getResponseEmpty()) {
                        if (AddressGeocodeDB.getInstance(MainContext.getAppContext()).isGeocodeExists()) {
                            AddressGeocodeDB.getInstance(MainContext.getAppContext()).deleteGeocodeDB();
                            AddressGeocodeDataSet addressGeoDataSet = new AddressGeocodeDataSet();
                            addressGeoDataSet.setRestaurantId(mRestaurantDetailsList.get(0).getRestaurantId());
                            addressGeoDataSet.setRestaurantName(mRestaurantDetailsList.get(0).getName());
                            addressGeoDataSet.setLongitude(addressGeocodeDataSet.getLongitude());
                            addressGeoDataSet.setLatitude(addressGeocodeDataSet.getLatitude());
                            addressGeoDataSet.setAddress(mRestaurantDetailsList.get(0).getAddress());
                            AddressGeocodeDB.getInstance(MainContext.getAppContext()).addRestaurantGeocode(addressGeoDataSet);
                            if (mRestaurantDetailsList != null && mRestaurantDetailsList.size() > 0) {
                                //Shower restaurant details
                                restaurantDetailsShower(mRestaurantDetailsList);
                            }
                        } else {
                            AddressGeocodeDataSet addressGeoDataSet = new AddressGeocodeDataSet();
                            addressGeoDataSet.setRestaurantId(mRestaurantDetailsList.get(0).getRestaurantId());
                            addressGeoDataSet.setRestaurantName(mRestaurantDetailsList.get(0).getName());
                            addressGeoDataSet.setLongitude(addressGeocodeDataSet.getLongitude());
                            addressGeoDataSet.setLatitude(addressGeocodeDataSet.getLatitude());
                            addressGeoDataSet.setAddress(mRestaurantDetailsList.get(0).getAddress());
                            AddressGeocodeDB.getInstance(MainContext.getAppContext()).addRestaurantGeocode(addressGeoDataSet);
                            if (mRestaurantDetailsList != null && mRestaurantDetailsList.size() > 0) {
                                //Shower restaurant details
                                restaurantDetailsShower(mRestaurantDetailsList);
                            }
                        }
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
            mProgressDialog.cancel();
        } else {
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Fills the header from element 0 of the details and then builds the menu. The header is left
     * unchanged for any preparing time, minimum, delivery cost or delivery time that is null or
     * empty, so earlier text stays until a value arrives.
     */
    private void restaurantMenuAndItemList() {
        if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("1")) {
            mRestaurantName.setText(mRestaurantDetailsList.get(0).getName());
        } else
            mRestaurantName.setText(mRestaurantDetailsList.get(0).getNameArabic());
        if (mRestaurantDetailsList.get(0).getPreparingTime() != null && !mRestaurantDetailsList
                .get(0).getPreparingTime().isEmpty()) {
            // The preparing time gets a fixed suffix: "20" becomes "20 Mins".
            mRestaurantPreparingTime.setText(mRestaurantDetailsList.get(0).getPreparingTime() + " Mins");
        }
        if (mRestaurantDetailsList.get(0).getMinimumAmount() != null && !mRestaurantDetailsList
                .get(0).getMinimumAmount().isEmpty()) {
            mRestaurantMinimumAmt.setText(mRestaurantDetailsList.get(0).getMinimumAmount());
        }
        if (mRestaurantDetailsList.get(0).getDeliveryAmount() != null && !mRestaurantDetailsList
                .get(0).getDeliveryAmount().isEmpty()) {
            mRestaurantDeliveryCost.setText(mRestaurantDetailsList.get(0).getDeliveryAmount());
        }
        if (mRestaurantDetailsList.get(0).getDeliveryTime() != null && !mRestaurantDetailsList
                .get(0).getDeliveryTime().isEmpty()) {
            mRestaurantDeliveryTime.setText(mRestaurantDetailsList.get(0).getDeliveryTime());
        }
        // The heart icon and mIsFavouriteClicked are both set from the local favourites table, so
        // the first tap on the heart removes or adds correctly.
        if (UserFavouriteListDB.getInstance(getActivity()).isRestaurantExists(mRestaurantDetailsList.get(0).getRestaurantId())) {
            mFavourite.setImageResource(R.drawable.ic_favorite_color_favourite_24dp);
            mIsFavouriteClicked = true;
        } else {
            mFavourite.setImageResource(R.drawable.ic_favorite_border_color_favourite_24dp);
            mIsFavouriteClicked = false;
        }
        if (mRestaurantDetailsList.get(0).getSectionsListEmpty() && mRestaurantDetailsList
                .get(0).getmSectionsList().size() == 0) {
            mCategoryChangeContainer.setVisibility(View.GONE);
        } else {
            mCategoryChangeContainer.setVisibility(View.VISIBLE);
        }
        // The rating is applied only when it is non-null, not the text "null" and not empty. "4.5"
        // becomes 4.5 stars. Non-numeric text would make Float.valueOf throw.
        if (mRestaurantDetailsList.get(0).getRating() != null && !mRestaurantDetailsList.get
                (0).getRating().equals("null") && !mRestaurantDetailsList.get(0).getRating()
                .isEmpty()) {
            mRestaurantRating.setRating(Float.valueOf(mRestaurantDetailsList.get(0).getRating()));
        }
        // The rating, the information block and the tabs are shown together only after the header
        // is filled. restaurantMenuListDetails then builds the list and installs the search
        // watcher.
        mRestaurantRating.setVisibility(View.VISIBLE);
        mDetailsAndFavContainer.setVisibility(View.VISIBLE);
        mMenuTabContainer.setVisibility(View.VISIBLE);
        restaurantMenuListDetails(mRestaurantDetailsList);
        // Reset Geocode of restaurant
        if (AddressGeocodeDB.getInstance(MainContext.getAppContext()).isGeocodeExists()) {
            AddressGeocodeDataSet addressGeoCodeDataSet = AddressGeocodeDB.getInstance(MainContext
                    .getAppContext()).getGeocodeDetails();
            String mRestaurantAddress = mRestaurantDetailsList.get(0).getAddress();
            String mAddress = addressGeoCodeDataSet.getAddress();
            if (mRestaurantAddress != null && !mRestaurantAddress.isEmpty() && mAddress != null
                    && !mAddress.isEmpty()) {
                if (!mRestaurantAddress.equals(mAddress)) {
                    AddressGeocodeDB.getInstance(MainContext.getAppContext()).deleteGeocodeDB();
                }
            }
        }
        //Loading an ImageView using Glide library
        AppFunctions.imageLoaderUsingGlide(mRestaurantDetailsList.get(0).getLogo(), mLogo);
        // Only the "&amp;" entity is turned back into "&". Other HTML entities stay as they are.
        if (mRestaurantDetailsList.get(0).getCuisine().contains("&amp;")) {
            mTitleCuisines.setText(mRestaurantDetailsList.get(0).getCuisine().replace("&amp;", "&"));
        } else {
            mTitleCuisines.setText(mRestaurantDetailsList.get(0).getCuisine());
        }
        // An empty address hides its container, and an empty phone number hides the phone text.
        // Either value being null would throw here.
        if (!mRestaurantDetailsList.get(0).getAddress().isEmpty()) {
            mStoreAddress.setText(mRestaurantDetailsList.get(0).getAddress());
        } else {
            mStoreAddressContainer.setVisibility(View.GONE);
        }
        if (!mRestaurantDetailsList.get(0).getPhone().isEmpty()) {
            phoneNo.setVisibility(View.VISIBLE);
            phoneNo.setText(mRestaurantDetailsList.get(0).getPhone());
        } else {
            phoneNo.setVisibility(View.GONE);
        }

        // Same cart summary logic as onResume: a stored count row gives count and total, and
        // without a row the count is "0" and the price is element [1] of the minimum amount plus
        // "0.00".
        if (UserCartCountDB.getInstance(getActivity()).isRestaurantExists(mRestaurantDetailsList.get(0).getRestaurantId())) {
            buttom_cart_linear.setVisibility(View.VISIBLE);
            CartCountDataSet cartCountDataSet = UserCartCountDB.getInstance(getActivity()).getCartCount(mRestaurantDetailsList.get(0).getRestaurantId());
            mCartCount.setText(cartCountDataSet.getProductCount());
            String mCountAndItems = cartCountDataSet.getProductCount() + " " + getActivity().getResources().getString(R.string.items);
            buttom_item_count.setText(mCountAndItems);
            mCartAmt.setText(cartCountDataSet.getTotal());
            buttom_item_price.setText(cartCountDataSet.getTotal());
        } else {
            buttom_cart_linear.setVisibility(View.GONE);
            mCartCount.setText("0");
            buttom_item_count.setText("0");
            String mDefaultPrice = AppFunctions.getItemPriceAndType(mRestaurantDetailsList
                    .get(0).getMinimumAmount())[1] + " " + "0.00";
            mCartAmt.setText(mDefaultPrice);
            buttom_item_price.setText(mDefaultPrice);
        }
    }

    /**
     * An empty error_warning from the parsed reply means the server accepted the cart. Both
     * summaries are then updated, the badge shakes, and the store's count row in UserCartCountDB
     * is updated or inserted with the user's area and order type. The cart timer starts if none
     * exists, and the pending change is cleared.
     */
    private void cartCountAndPriceEntry(String body) {
        CartCountDataSet cartCountDataSet = ApiMethods.addToCartData(body);
        if (cartCountDataSet != null) {
            if (cartCountDataSet.getError_warning().isEmpty()) {
                buttom_cart_linear.setVisibility(View.VISIBLE);
                mCartCount.setText(cartCountDataSet.getProductCount());
                String mCountAndItems = cartCountDataSet.getProductCount() + " " + getActivity().getResources().getString(R.string.items);
                buttom_item_count.setText(mCountAndItems);
                mCartAmt.setText(cartCountDataSet.getTotal());
                buttom_item_price.setText(cartCountDataSet.getTotal());
                cartAnimation();
                CartCountDataSet tempCartCountDataSet = new CartCountDataSet();
                tempCartCountDataSet.setRestaurantId(mAddCartCheckDataSet.getRestaurantId());
                tempCartCountDataSet.setAreaId(UserAreaDB.getInstance(MainContext.getAppContext()).getUserArea().getAreaId());
                tempCartCountDataSet.setOrderType(UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType());
                tempCartCountDataSet.setProductCount(cartCountDataSet.getProductCount());
                tempCartCountDataSet.setTotal(cartCountDataSet.getTotal());
                if (UserCartCountDB.getInstance(MainContext.getAppContext()).isRestaurantExists(mAddCartCheckDataSet.getRestaurantId())) {
                    UserCartCountDB.getInstance(MainContext.getAppContext()).updateCartCount(tempCartCountDataSet);
                } else {
                    UserCartCountDB.getInstance(MainContext.getAppContext()).addCartCount(tempCartCountDataSet);
                }
                cartTimer();
                mAddCartCheckDataSet = new AddCartCheckDataSet();
            } else {
                // A warning means the server refused this cart. The bottom bar is hidden, the
                // local change is undone, the warning is shown as a toast and the pending change
                // is cleared.
                buttom_cart_linear.setVisibility(View.GONE);
                deleteCartEntry(mAddCartCheckDataSet);
                AppFunctions.toastShort(getActivity(), cartCountDataSet.getError_warning());
                mAddCartCheckDataSet = new AddCartCheckDataSet();
            }
        } else {
            // An unparseable reply undoes the local change but keeps the pending record.
            deleteCartEntry(mAddCartCheckDataSet);
        }
    }

    /**
     * Undoes one local add, found by its cart row index. A quantity above 1 drops by one, so "3"
     * becomes "2", and every other field is copied unchanged. A quantity of 1 removes the row and,
     * for adds from the options dialog, that row's option entries. A missing row or a null
     * quantity changes nothing.
     */
    private void deleteCartEntry(AddCartCheckDataSet addCartCheckDataSet) {
        if (addCartCheckDataSet != null) {
            UserCartDBDataSet tempUserCartDataSet = UserCartDB.getInstance
                    (MainContext.getAppContext()).getProductDetailsByIndex(addCartCheckDataSet
                    .getProductIndex());
            if (tempUserCartDataSet != null && tempUserCartDataSet.getQuantity() != null) {
                if (Integer.valueOf(tempUserCartDataSet.getQuantity()) > 1) {
                    Integer tempQuantity = Integer.valueOf(tempUserCartDataSet.getQuantity()) - 1;
                    UserCartDBDataSet tempUserCart = new UserCartDBDataSet();
                    tempUserCart.setProductIndex(tempUserCartDataSet.getProductIndex());
                    tempUserCart.setOrderType(tempUserCartDataSet.getOrderType());
                    tempUserCart.setAreaId(tempUserCartDataSet.getAreaId());
                    tempUserCart.setProductId(tempUserCartDataSet.getProductId());
                    tempUserCart.setRestaurantId(tempUserCartDataSet.getRestaurantId());
                    tempUserCart.setQuantity(String.valueOf(tempQuantity));
                    tempUserCart.setPrice(tempUserCartDataSet.getPrice());
                    tempUserCart.setOption(tempUserCartDataSet.getOption());
                    tempUserCart.setOptionStatus(tempUserCartDataSet.getOptionStatus());
                    UserCartDB.getInstance(MainContext.getAppContext()).updateCartItemQuantity
                            (tempUserCart, addCartCheckDataSet.getProductIndex());
                } else {
                    UserCartDB.getInstance(MainContext.getAppContext()).removeItemFromCartList
                            (addCartCheckDataSet.getProductIndex());
                    if (addCartCheckDataSet.getFromOption()) {
                        UserCartProductOptionDB.getInstance(getActivity())
                                .removeItemsFromCartProductOptionsList(addCartCheckDataSet
                                        .getProductIndex());
                    }
                }
            }
        }
    }

    @Override
    public void currentSelectedService(String mServiceBooked, String mPageFrom) {
        // Reloads only when the service change came from this page, so changes made on other pages
        // do not start a request here.
        if (mPageFrom != null && mPageFrom.equals(DefaultNames.Store_Menu)) {
            toLoadRestaurantDetails();
        }
    }

    /* FOR DELIVERY/PICK UP SELECTION */
    @Override
    public void toLoadServiceStatus() {
        // The host refreshes its own service state first, then this page requests the store
        // details again with the new order type.
        mHomeServiceStatus.toLoadHomeServiceStatus();
        toLoadRestaurantDetails();
    }

    @Override
    public void toPerformAddToCart(int quantity,
                                   float totalPrice,
                                   String currencyType,
                                   AddCartCheckDataSet addCartCheckData) {
        // The options dialog has already written its change to the local cart. Recording its check
        // data before posting lets a refusal or empty reply undo that change in apiResponse.
        mAddCartCheckDataSet = addCartCheckData;
        String[] apiDetails = new String[1];
        apiDetails[0] = ApiClass.API_MAIN_URL + ApiClass.API_ADD_TO_CART;
        new ApiAccess().connect(getActivity(), StoreMenu.this, DefaultNames.Store_Add_To_cart,
                DefaultNames.METHOD_POST, apiDetails, getAddToCartPostData(mAddCartCheckDataSet).toString());
        mProgressDialog.show();
    }

    private void menuCartAnimation() {
        final Animation mShakeAnim = AnimationUtils.loadAnimation(mCartContainer.getContext(), R.anim.fab_shake);
        mShakeAnim.setDuration(200);
        mCartContainer.startAnimation(mShakeAnim);
    }

    @Override
    public void getProductOptionData(String mTotalItems, String mTotalPrice) {
        // Shows the bottom bar with the count and price reported by the options dialog. If either
        // value is null or empty, only the bar is hidden and the badge texts keep their old
        // values.
        if (mTotalItems != null && !mTotalItems.isEmpty() && mTotalPrice != null && !mTotalPrice.isEmpty()) {
            buttom_cart_linear.setVisibility(View.VISIBLE);
            mCartCount.setText(mTotalItems);
            String mCountAndItems = mTotalItems + " " + getActivity().getResources().getString(R.string.items);
            buttom_item_count.setText(mCountAndItems);
            mCartAmt.setText(mTotalPrice);
            buttom_item_price.setText(mTotalPrice);
        } else {
            buttom_cart_linear.setVisibility(View.GONE);
        }
    }

    @Override
    public void menuCategorySelectedData(SectionDataSet section, int position) {
        // Scrolls only when a list and adapter exist. position indexes the flat list passed to the
        // dialog, which must match the adapter's list for the scroll to land on the section. The
        // header collapses so the section is not hidden under it.
        if (section != null && mMenuListViewer != null && mMenuAndItemsAdapter != null) {
            mMenuListViewer.smoothScrollToPosition(position);
            mPageHeader.setExpanded(false);
        }
    }

    @Override
    public void toShowAMenuOption(Boolean menuPageLoaded) {
        // Applies the same state as the menu tab click, but does not notify the search handler.
        // Element 0 of the details must be loaded.
        if (menuPageLoaded) {
            if (getActivity() != null) {
                mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                mTabTitleReview.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                mTabTitleInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
            }
            mReviewListViewer.setVisibility(View.GONE);
            mRestaurantDetailsViewer.setVisibility(View.GONE);
            mMenuListViewer.setVisibility(View.VISIBLE);
            if (mRestaurantDetailsList.get(0).getSectionsListEmpty() && mRestaurantDetailsList
                    .get(0).getmSectionsList().size() == 0) {
                mCategoryChangeContainer.setVisibility(View.GONE);
            } else {
                mCategoryChangeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void toShowAMenuOptionInstance(MenuPageMenuShowing menuPageShowingInstance) {

    }

    private void resetViewPagerBottomMargin() {
        CoordinatorLayout.LayoutParams props = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT);
        props.setMargins(0, 0, 0, 0);
    }

    /**
     * Flattens sections into mMenuAndChildItemsList. Example: section A with a1, a2 and section B
     * with b1 give [A, a1, a2, B, b1]. If selectedProductId equals b1's id, productPosition
     * becomes 4. With no sections the list is not rebuilt, so a first load leaves it null and the
     * adapter shows its empty view.
     */
    private void restaurantMenuListDetails(ArrayList<DetailsDataSet> mRestaurantsDetailsList) {
        if (mRestaurantsDetailsList.get(0).getmSectionsList().size() > 0) {
            mParentMenuList = new ArrayList<>();
            mChildMenuItemList = new ArrayList<>();
            mMenuAndChildItemsList = new ArrayList<>();
            int parentMenuCount = mRestaurantsDetailsList.get(0).getmSectionsList().size();
            for (int i = 0; i < parentMenuCount; i++) {
                MenuAndItemsDataSet parentMenuDataSet = new MenuAndItemsDataSet();
                parentMenuDataSet.setParentMenu(true);
                parentMenuDataSet.setParentSectionId(
                        mRestaurantsDetailsList.get(0).getmSectionsList().get(i).getSectionId());
                parentMenuDataSet.setParentName(
                        mRestaurantsDetailsList.get(0).getmSectionsList().get(i).getName());
                // The header keeps the server's count of the section's products as text.
                parentMenuDataSet.setParentChildItemsCount(
                        String.valueOf(mRestaurantsDetailsList.get(0).getmSectionsList().get(i).getCount()));
                mMenuAndChildItemsList.add(parentMenuDataSet);
                int childMenuCount = mRestaurantsDetailsList
                        .get(0)
                        .getmSectionsList()
                        .get(i)
                        .getProductsList()
                        .size();
                for (int j = 0; j < childMenuCount; j++) {
                    MenuAndItemsDataSet childMenuDataSet = new MenuAndItemsDataSet();
                    childMenuDataSet.setParentMenu(false);
                    ProductDataSet productDetail = mRestaurantsDetailsList
                            .get(0)
                            .getmSectionsList()
                            .get(i)
                            .getProductsList().get(j);
                    childMenuDataSet.setChildProductId(productDetail.getProductId());
                    childMenuDataSet.setChildName(productDetail.getName());
                    childMenuDataSet.setChildProductDescription(productDetail.getProductDescription());
                    childMenuDataSet.setChildImage(productDetail.getImage());
                    childMenuDataSet.setChildPrice(productDetail.getPrice());
                    // Offer price and option count are converted to strings here. The adapter
                    // later parses the option count with Integer.valueOf, so it must be numeric or
                    // empty.
                    childMenuDataSet.setChildOfferPrice(String.valueOf(productDetail.getOfferPrice()));
                    childMenuDataSet.setChildIsOffer(productDetail.getIsOffer());
                    childMenuDataSet.setChildPriceOnSelection(productDetail.getPriceOnselection());
                    childMenuDataSet.setChildSortOrder(productDetail.getSortOrder());
                    childMenuDataSet.setChildProductToStore(productDetail.getProductToStore());
                    childMenuDataSet.setChildHasOption(String.valueOf(productDetail.getHasOption()));
                    childMenuDataSet.setProductOptionList(productDetail.getProductOptionList());
                    childMenuDataSet.setChildBotanicalName(productDetail.getBotanicalName());
                    childMenuDataSet.setChildDroughtTolerance(productDetail.getDroughtTolerance());
                    childMenuDataSet.setChildBloom(productDetail.getBloom());
                    childMenuDataSet.setChildDeciduous(productDetail.getDeciduous());
                    childMenuDataSet.setChildContainerSizes(productDetail.getContainerSizes());
                    childMenuDataSet.setChildSoilType(productDetail.getSoilType());
                    childMenuDataSet.setChildPlantHeight(productDetail.getPlantHeight());
                    childMenuDataSet.setChildGrowthRate(productDetail.getGrowthRate());
                    childMenuDataSet.setChildZoneList(productDetail.getZoneList());
                    childMenuDataSet.setChildMatureHeight(productDetail.getMatureHeight());
                    childMenuDataSet.setChildMatureWidth(productDetail.getMatureWidth());
                    childMenuDataSet.setChildSunlight(productDetail.getSunlight());
                    childMenuDataSet.setChildSpacing(productDetail.getSpacing());

                    childMenuDataSet.setParentSectionId(
                            mRestaurantsDetailsList.get(0).getmSectionsList().get(i).getSectionId());
                    mMenuAndChildItemsList.add(childMenuDataSet);
                    // Each match overwrites productPosition, so if a product id appears in several
                    // sections, the last occurrence is the one scrolled to.
                    if (selectedProductId.equals(productDetail.getProductId())) {
                        if (mMenuAndChildItemsList != null && mMenuAndChildItemsList.size() > 0) {
                            productPosition = mMenuAndChildItemsList.size() - 1;
                        }
                    }
                }
            }
            // The search watcher is installed only when the store has sections. For a store
            // without sections, typing in the search field does nothing.
            searchMenuItem(mRestaurantsDetailsList);
            // The scroll and header collapse run right after the list is built. The adapter is
            // attached just below, so the scroll depends on the RecyclerView applying it once it
            // has items.
            if (productPosition > -1) {
                mMenuListViewer.smoothScrollToPosition(productPosition);
                mPageHeader.setExpanded(false);
            }
        }
        mRestaurantStatus = mRestaurantsDetailsList.get(0).getRestaurantStatus();
        mRestaurant_Name = mRestaurantsDetailsList.get(0).getName();
        // The adapter receives the list reference itself, so later filtering in searchMenuItem
        // copies entries and leaves this list as it is.
        mMenuAndItemsAdapter = new MenuAndItemsAdapter(getActivity(), mCartView, mMenuAndChildItemsList, mCartContainer,
                mRestaurantStatus, mRestaurant_Name);
        mMenuListViewer.setLayoutManager(new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mMenuListViewer.setAdapter(mMenuAndItemsAdapter);
        mMenuListViewer.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            mTabTitleMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            mTabTitleReview.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
            mTabTitleInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
        }
        // Same category-strip rule as the menu tab, and the host is told whether any menu list
        // exists so it can enable or disable its search UI.
        if (mRestaurantDetailsList.get(0).getSectionsListEmpty() && mRestaurantDetailsList
                .get(0).getmSectionsList().size() == 0) {
            mCategoryChangeContainer.setVisibility(View.GONE);
            mStoreMenuSearchHandler.StoreMenuItemListAvailableCheck(true);
        } else {
            mCategoryChangeContainer.setVisibility(View.VISIBLE);
            mStoreMenuSearchHandler.StoreMenuItemListAvailableCheck(false);
        }
        mReviewListViewer.setVisibility(View.GONE);
        mRestaurantDetailsViewer.setVisibility(View.GONE);
    }

    private void restaurantReviewListDetails(ArrayList<ReviewDataSet> mRestaurantsReviewList) {
        // Each review reply gets a new layout manager and adapter, so the list always shows only
        // the latest reply.
        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mReviewListViewer.setLayoutManager(mRecyclerLayoutMgr);
        mReviewsAdapter = new ReviewsAdapter(getActivity(), getFragmentManager(), mRestaurantsReviewList);
        mReviewListViewer.setAdapter(mReviewsAdapter);
    }

    private void loadRestaurantLocationMap() {
        // The client is built with the location services API and this fragment's connection
        // callbacks, and a high-accuracy request is kept with 5000 ms as both the normal and the
        // fastest interval. Connecting happens later in
        // restaurantLocationMapInitializerAndConnect.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mLocationRequest = LocationRequest.create().setPriority(LocationRequest
                .PRIORITY_HIGH_ACCURACY).setInterval(5000).setFastestInterval(5 * 1000);
    }

    /**
     * -----------------------------------------------------------------------
     * Map Setup for the restaurant location.
     * -----------------------------------------------------------------------
     */
    private void initialCameraPosition() {
        // Draws nothing unless a cached geocode with both coordinates exists. The stored strings
        // are parsed as doubles, so non-numeric text would throw, and the camera jumps without
        // animation to zoom 16 on that point.
        AddressGeocodeDataSet addressGeoCodeDataSet = AddressGeocodeDB.getInstance
                (MainContext.getAppContext()).getGeocodeDetails();
        if (addressGeoCodeDataSet != null && addressGeoCodeDataSet.getLatitude() != null &&
                addressGeoCodeDataSet.getLongitude() != null) {
            Double defaultLatitude = Double.valueOf(addressGeoCodeDataSet.getLatitude());
            Double defaultLongitude = Double.valueOf(addressGeoCodeDataSet.getLongitude());
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(defaultLatitude,
                    defaultLongitude), 16.0f));
            mGoogleMap.setMapType(MAP_TYPES[curMapTypeIndex]);
            mGoogleMap.setTrafficEnabled(true);
            // Traffic and the my-location button are enabled on the map.
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Marker Options -- Start--
            mGoogleMap.addMarker(new MarkerOptions().position(
                    new LatLng(defaultLatitude, defaultLongitude))
                    .title(addressGeoCodeDataSet.getRestaurantName())
                    .snippet(addressGeoCodeDataSet.getAddress())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            // Returning false lets the map run its default marker behaviour, showing the info
            // window with the store name and address.
            mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });
            mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int i) {

                }
            });
            mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {

                }
            });
            // Any tap on the small map opens the StoreDetailMap screen on the back stack. This
            // requires a fragment manager at the time of the tap.
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    FragmentTransaction fragmentTransaction =
                            getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new StoreDetailMap(), "m_StoreDetail_map");
                    fragmentTransaction.addToBackStack("m_StoreDetail_map");
                    fragmentTransaction.commit();
                }
            });
        }
    }

    /**
     * -----------------------------------------------------------------------
     * Connecting Map with Google API Client.
     * -----------------------------------------------------------------------
     */
    private void restaurantLocationMapInitializerAndConnect(
            MapView mapView) {
        // The MapView is resumed before the map is requested, so it is in a running state when
        // getMapAsync delivers the map. Initialisation errors are only printed and do not stop the
        // call.
        mapView.onResume();
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The camera is set only from this callback, because mGoogleMap is null until the
                // map is ready.
                mGoogleMap = googleMap;
                // Set The Default Location
                initialCameraPosition();
            }
        });
        // Connects the client built in the row's ViewHolder if it is not already connected. onStop
        // disconnects it.
        if (mGoogleApiClient != null) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * -----------------------------------------------------------------------
     * Disconnecting Map from Google API Client.
     * -----------------------------------------------------------------------
     */
    private void restaurantLocationMapStopAndDisconnect() {
        // Called from onStop. The MapView gets onStop, and the location client is disconnected
        // only if it is connected.
        if (mMapView != null) {
            mMapView.onStop();
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    private void restaurantDetailsShower(ArrayList<DetailsDataSet>
                                                 mRestaurantsDetailsList) {
        // Builds a new adapter each time the info tab has geocode data. Its row count equals the
        // details list size, and each row reads only element 0.
        mRestaurantDetailsShower = new ArrayList<String>();
        mRestaurantDetailsLayoutMgr = new LinearLayoutManager(getActivity());
        mRestaurantDetailsViewer.setLayoutManager(mRestaurantDetailsLayoutMgr);
        mRestaurantDetailsShowerAdapter = new RestaurantDetailsShowerAdapter(mRestaurantsDetailsList);
        mRestaurantDetailsViewer.setAdapter(mRestaurantDetailsShowerAdapter);
    }

    private void menuAndReviewListHeightSet() {
        // A single MATCH_PARENT LayoutParams with zero margins is shared by the three lists, so
        // each list fills the body area. It runs on every details request.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
        layoutParams.setMargins(0, 0, 0, 0);
        mMenuListViewer.setLayoutParams(layoutParams);
        mReviewListViewer.setLayoutParams(layoutParams);
        mRestaurantDetailsViewer.setLayoutParams(layoutParams);
    }

    /**
     * Width comes from measureText and height from the font's ascent and descent. The baseline
     * sits at -ascent, so the glyph tops start at y = 0. Example: ascent -37 and descent 10 give a
     * height of 47 and a baseline of 37. Empty text gives width 0, which Bitmap.createBitmap
     * rejects with IllegalArgumentException.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.0f);
        int height = (int) (baseline + paint.descent() + 0.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    //Cart post data
    private JSONObject getAddToCartPostData(AddCartCheckDataSet addCartCheckDataSet) {
        JSONObject mAddToCartPost = new JSONObject();
        ArrayList<UserCartDBDataSet> mUserCartProducts = UserCartDB.getInstance(getActivity()).getRestaurantCartDetails(addCartCheckDataSet.getRestaurantId());
        if (mUserCartProducts.size() > 0) {
            try {
                JSONArray productArray = new JSONArray();
                for (int i = 0; i < mUserCartProducts.size(); i++) {
                    JSONObject product = new JSONObject();
                    product.put(DefaultNames.product_id, mUserCartProducts.get(i).getProductId());
                    product.put(DefaultNames.quantity, mUserCartProducts.get(i).getQuantity());
                    // Products with options get an object mapping each parent option id to a
                    // value. Single options map to one option id. Multi options collect ids in a
                    // JSON array: ids "x" then "y" under parent "p" give {"p":["x","y"]}. Products
                    // without options get an empty object.
                    if (mUserCartProducts.get(i).getOptionStatus().equals(DefaultNames.productOptionAvailable)) {
                        JSONObject option = new JSONObject();
                        int mCartProductIndex =
                                Integer.valueOf(mUserCartProducts.get(i).getProductIndex());
                        ArrayList<UserProductOptionDataSet> mProductOptions =
                                UserCartProductOptionDB.getInstance(getActivity())
                                        .getProductOptionList(mCartProductIndex);
                        for (int j = 0; j < mProductOptions.size(); j++) {
                            if (mProductOptions.get(j).getOptionType().equals(DefaultNames.this_is_single_option)) {
                                option.put(mProductOptions.get(j).getParentOptionId(), mProductOptions.get(j).getOptionId());
                            } else {
                                JSONArray multiOption = new JSONArray();
                                // isNull is true when the key is missing, so the first multi
                                // choice creates the array and later choices append at index
                                // length.
                                if (!option.isNull(mProductOptions.get(j).getParentOptionId())) {
                                    JSONArray multiOptionArray = option.getJSONArray(mProductOptions.get(j).getParentOptionId());
                                    multiOptionArray.put(multiOptionArray.length(), mProductOptions.get(j).getOptionId());
                                    option.put(mProductOptions.get(j).getParentOptionId(), multiOptionArray);
                                } else {
                                    multiOption.put(mProductOptions.get(j).getOptionId());
                                    option.put(mProductOptions.get(j).getParentOptionId(), multiOption);
                                }
                            }
                        }
                        product.put(DefaultNames.option, option);
                    } else {
                        JSONObject option = new JSONObject();
                        product.put(DefaultNames.option, option);
                    }
                    productArray.put(i, product);
                }
                mAddToCartPost.put(DefaultNames.products, productArray);
                mAddToCartPost.put(DefaultNames.restaurant_id, addCartCheckDataSet.getRestaurantId());
                AreaGeoCodeDataSet areaGeoCodeDataSet = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();
                mAddToCartPost.put(DefaultNames.latitude, areaGeoCodeDataSet.getmLatitude());
                mAddToCartPost.put(DefaultNames.longitude, areaGeoCodeDataSet.getmLongitude());
                mAddToCartPost.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
                mAddToCartPost.put(DefaultNames.order_type, UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType());
            } catch (Exception e) {

            }
        }
        return mAddToCartPost;
    }

    /**
     * Shakes the badge container for 200 ms after a confirmed add.
     */
    private void cartAnimation() {
        final Animation mShakeAnim = AnimationUtils.loadAnimation(mCartContainer.getContext(), R.anim.fab_shake);
        mShakeAnim.setDuration(200);
        mCartContainer.startAnimation(mShakeAnim);
    }

    /**
     * Asks for the store details with store id, the user area's coordinates, order type and
     * language id in the URL. The reply goes to apiResponse under Store_Details. Without network,
     * the NetworkAnalyser screen replaces the page instead.
     */
    private void toLoadRestaurantDetails() {
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            String[] mApiDetails = new String[1];
            String mLanguageId = ApiClass.LANGUAGE_ID +
                    LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String mOrderType = UserServiceTypeDB.getInstance(getActivity()).getUserServiceType();
            String mAreaId = UserAreaDB.getInstance(getActivity()).getUserArea().getAreaId();
            String mCuisineId = "";
            if (UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName() != null &&
                    !UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName()
                            .equals(getResources().getString(R.string.all_cuisines))) {
                mCuisineId = UserCuisinesDB.getInstance(getActivity()).getUserCuisine()
                        .getCategoryId();
            }
            AreaGeoCodeDataSet userAreaGeoCodeDataSet = AreaGeoCodeDB.getInstance(
                    MainContext.getAppContext()).getUserAreaGeoCode();
            mApiDetails[0] = ApiClass.API_MAIN_URL +
                    ApiClass.API_RESTAURANT_INFO +
                    ApiClass.API_RESTAURANT_ID +
                    mRestaurantId + "&" +
                    ApiClass.API_LATITUDE +
                    userAreaGeoCodeDataSet.getmLatitude() + "&" +
                    ApiClass.API_LONGITUDE +
                    userAreaGeoCodeDataSet.getmLongitude() +
                    ApiClass.ORDER_TYPE + mOrderType + mLanguageId;
            new ApiAccess().connect(getActivity(), StoreMenu.this, DefaultNames.Store_Details,
                    DefaultNames.METHOD_GET, mApiDetails, null);
            mProgressDialog.show();
            menuAndReviewListHeightSet();
            // Pickup shows only the preparing-time block and hides the minimum, delivery cost,
            // delivery time and their dividers. Delivery does the reverse. This runs before the
            // reply arrives, so the layout matches the order type at request time.
            if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.pickup)) {
                mPreparingTimeInfoContainer.setVisibility(View.VISIBLE);
                mMinimumInfoContainer.setVisibility(View.GONE);
                mView2.setVisibility(View.GONE);
                mDeliveryCostContainer.setVisibility(View.GONE);
                mView3.setVisibility(View.GONE);
                delivery_time_container.setVisibility(View.GONE);
                mView5.setVisibility(View.GONE);
            } else {
                mPreparingTimeInfoContainer.setVisibility(View.GONE);
                mView1.setVisibility(View.GONE);
                mMinimumInfoContainer.setVisibility(View.VISIBLE);
                mView2.setVisibility(View.VISIBLE);
                mDeliveryCostContainer.setVisibility(View.VISIBLE);
                delivery_time_container.setVisibility(View.VISIBLE);
                mView5.setVisibility(View.VISIBLE);
            }
            mRestaurantMenuComponentsAdapter = new
                    RestaurantMenuComponentsAdapter(getFragmentManager());
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layout_home_restaurant_body, new
                    NetworkAnalyser(), "mNetworkAnalyser");
            ft.addToBackStack("mNetworkAnalyser");
            ft.commit();
        }
    }

    //CART TIMER
    private void cartTimer() {
        // Only the first confirmed add creates a timer record, with the current date and time.
        // Later adds keep the original record until it is removed elsewhere.
        if (!UserCartTimerDB.getInstance(MainContext.getAppContext()).isCartTimerExists()) {
            CartTimerDataSet cartTimerDataSet = new CartTimerDataSet();
            cartTimerDataSet.setDate(AppFunctions.getCurrentDate());
            cartTimerDataSet.setTime(AppFunctions.getCurrentTime(getActivity()));
            UserCartTimerDB.getInstance(MainContext.getAppContext()).addCartTimer(cartTimerDataSet);
        }
    }

    public void searchMenuItemsListener() {

    }

    public class RestaurantMenuComponentsAdapter
            extends FragmentStatePagerAdapter {

        public RestaurantMenuComponentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the menu, 1 is the reviews, and any other position gives details.
            // getCount fixes the pager at three pages.
            if (position == 0) {
                return new MenuListMenu();
            } else if (position == 1) {
                return new MenuReviews();
            }
            return new MenuDetails();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position mapping as getItem.
            if (position == 0) {
                return getResources().getString(R.string.menu);
            } else if (position == 1) {
                return getResources().getString(R.string.reviews);
            }
            return getResources().getString(R.string.details);
        }
    }

    /**
     * Renders the flat list: each row holds both a header part and a product part, and only one is
     * shown. Taps on products write the local cart and post it, recording rollback data in the
     * fragment's mAddCartCheckDataSet.
     */
    public class MenuAndItemsAdapter extends RecyclerView.Adapter<RecyclerView
            .ViewHolder> {

        private Context mContext;
        private ArrayList<MenuAndItemsDataSet> mAdapterMenuAndChildItemsList;
        private FloatingActionButton mCart;
        private LinearLayout mCartAdapterContainer;
        private TextView mTempSelectedArea;
        private int mImageCount;
        private String mBranchStatus;
        private String mBranchName;

        /**
         * The list is kept by reference, not copied, so the adapter shows whichever list object it
         * was given: the full menu or a search result.
         */
        public MenuAndItemsAdapter(Context context,
                                   FloatingActionButton cart,
                                   ArrayList<MenuAndItemsDataSet> menuAndChildItemsList,
                                   LinearLayout cartContainer,
                                   String mBranchStatus,
                                   String mBranchName) {
            mCart = cart;
            mContext = context;
            mAdapterMenuAndChildItemsList = menuAndChildItemsList;
            mCartAdapterContainer = cartContainer;
            this.mBranchStatus = mBranchStatus;
            this.mBranchName = mBranchName;
            // mImageCount starts at 0 for each new adapter.
            mImageCount = 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mViewHolder = null;
            View view;
            // Type 2 inflates the menu row. Any other type inflates the empty-menu message.
            if (viewType == 2) {
                // create a new view
                view = LayoutInflater.from(getActivity()).inflate(R.layout
                        .menu_and_items, parent, false);
                mViewHolder = new MenuViewHolder(view);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout
                        .store_menu_list_empty, parent, false);
                mViewHolder = new MenuListEmptyViewHolder(view);
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     final int position) {
            if (holder.getItemViewType() == 2) {
                MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
                // Every visibility on the reused row is set again here, so a recycled holder does
                // not keep the last item's header or product state.
                if (mAdapterMenuAndChildItemsList.get(position).getParentMenu()) {
                    menuViewHolder.mParentMenuContainer.setVisibility(View.VISIBLE);
                    menuViewHolder.mChildMenuItemsContainer.setVisibility(View.GONE);
                    menuViewHolder.mParentItemName.setText(mAdapterMenuAndChildItemsList.get(position).getParentName());
                } else {
                    menuViewHolder.mParentMenuContainer.setVisibility(View.GONE);
                    menuViewHolder.mChildMenuItemsContainer.setVisibility(View.VISIBLE);
                    menuViewHolder.mChildItemName.setText(mAdapterMenuAndChildItemsList.get(position).getChildName());
                    menuViewHolder.mChildItemDescription.setText(mAdapterMenuAndChildItemsList.get(position).getChildProductDescription());

                    // Glide loads the product image by URL into the row, replacing the previous
                    // load for a recycled view.
                    String mImageUrl = mAdapterMenuAndChildItemsList.get(position).getChildImage();
                    Glide.with(mContext).load(mImageUrl).into(menuViewHolder.mProductItemImage);
                    // A "price on selection" product shows only the price-on-selection label.
                    // Otherwise the price text is shown, and on offer the regular price appears
                    // struck through beside the offer price in mChildItemPrice. Both are formatted
                    // as element [1], a space, and two decimals.
                    if (mAdapterMenuAndChildItemsList.get(position).getChildPriceOnSelection().equals(DefaultNames.isYes)) {
                        menuViewHolder.mChildItemPriceOnSelection.setVisibility(View.VISIBLE);
                        menuViewHolder.mChildItemPrice.setVisibility(View.GONE);
                    } else {
                        menuViewHolder.mChildItemPriceOnSelection.setVisibility(View.GONE);
                        menuViewHolder.mChildItemPrice.setVisibility(View.VISIBLE);
                        if (mAdapterMenuAndChildItemsList.get(position).getChildIsOffer().equals(DefaultNames.isYes)) {
                            menuViewHolder.mChildItemPriceWhenOffer.setVisibility(View.VISIBLE);
                            String mDefaultPrice =
                                    AppFunctions.getItemPriceAndType(mAdapterMenuAndChildItemsList.
                                            get(position).getChildPrice())[1] + " " +
                                            AppFunctions.decimal2Digits(
                                                    mAdapterMenuAndChildItemsList.get(position).getChildPrice(),
                                                    true);
                            menuViewHolder.mChildItemPriceWhenOffer.setText(mDefaultPrice);
                            menuViewHolder.mChildItemPriceWhenOffer.setPaintFlags(menuViewHolder
                                    .mChildItemPriceWhenOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            String mOfferPrice =
                                    AppFunctions.getItemPriceAndType(mAdapterMenuAndChildItemsList.
                                            get(position).getChildOfferPrice())[1] + " " +
                                            AppFunctions.decimal2Digits(
                                                    mAdapterMenuAndChildItemsList.get(position).getChildOfferPrice(),
                                                    true);
                            menuViewHolder.mChildItemPrice.setText(mOfferPrice);
                        } else {
                            menuViewHolder.mChildItemPriceWhenOffer.setVisibility(View.GONE);
                            // Paint flags are reset to 0 so a recycled row does not keep the
                            // strike-through from an offer item.
                            menuViewHolder.mChildItemPriceWhenOffer.setPaintFlags(0);
                            String mDefaultPrice =
                                    AppFunctions.getItemPriceAndType(mAdapterMenuAndChildItemsList.
                                            get(position).getChildPrice())[1] + " " +
                                            AppFunctions.decimal2Digits(
                                                    mAdapterMenuAndChildItemsList.get(position).getChildPrice(),
                                                    true);
                            menuViewHolder.mChildItemPrice.setText(mDefaultPrice);
                        }
                    }
                    // The dotted line under a product is hidden when the next entry is a section
                    // header, and shown between products of the same section.
                    if (position + 1 < mAdapterMenuAndChildItemsList.size()) {
                        if (mAdapterMenuAndChildItemsList.get(position + 1).getParentMenu()) {
                            menuViewHolder.mChildBottomLine.setVisibility(View.GONE);
                        } else {
                            menuViewHolder.mChildBottomLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (!mAdapterMenuAndChildItemsList.get(position).getParentMenu()) {
                    String mHasOption = mAdapterMenuAndChildItemsList.get(position).getChildHasOption();
                    // An empty or "0" option count shows the plain add icon, and a positive count
                    // shows the options icon. The count must be numeric when non-empty.
                    if (!mHasOption.isEmpty() && Integer.valueOf(mHasOption) > 0) {
                        menuViewHolder.mPriceBtn.setBackgroundResource(R.drawable.ic_playlist_add_white_24dp);
                    } else {
                        menuViewHolder.mPriceBtn.setBackgroundResource(R.drawable.ic_add_white_24dp);
                    }
                }
                menuViewHolder.mChildMenuItemsContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mAdapterMenuAndChildItemsList.get(position).getParentMenu()) {
                            String mHasOption = mAdapterMenuAndChildItemsList.get(position).getChildHasOption();
                            if (!mHasOption.isEmpty() && Integer.valueOf(mHasOption) > 0) {
                                // Products with options open the options dialog, with this
                                // fragment as target. It receives the product's options, product
                                // id, store id, status, name, section id and the offer price when
                                // on offer, otherwise the regular price.
                                ProductOptionsDialog mProductOptionsDialog = new ProductOptionsDialog();
                                mProductOptionsDialog.setTargetFragment(StoreMenu.this, 884917662);
                                Bundle mOptions = new Bundle();
                                mOptions.putSerializable(DefaultNames.menuItemProductList, mAdapterMenuAndChildItemsList.get(position).getProductOptionList());
                                mOptions.putString(DefaultNames.menuItemProductId, mAdapterMenuAndChildItemsList.get(position).getChildProductId());
                                mOptions.putString(DefaultNames.menuItemBranchId, mRestaurantDetailsList.get(0).getRestaurantId());
                                mOptions.putString(DefaultNames.menuItemBranchStatus, mBranchStatus);
                                mOptions.putString(DefaultNames.menuItemBranchName, mBranchName);
                                mOptions.putString(DefaultNames.menuItemSectionId, mAdapterMenuAndChildItemsList.get(position).getParentSectionId());
                                if (mAdapterMenuAndChildItemsList.get(position).getChildIsOffer().equals(DefaultNames.isYes)) {
                                    mOptions.putString(DefaultNames.menuItemPrice, mAdapterMenuAndChildItemsList.get(position).getChildOfferPrice());
                                } else {
                                    mOptions.putString(DefaultNames.menuItemPrice, mAdapterMenuAndChildItemsList.get(position).getChildPrice());
                                }
                                mProductOptionsDialog.setArguments(mOptions);
                                mProductOptionsDialog.show(getFragmentManager(), "m_productOptionsDialog");
                            } else {
                                // Direct adds are allowed only when the status equals
                                // DefaultNames.open. Other statuses get a toast built from name,
                                // status and a retry hint.
                                if (mBranchStatus.equals(DefaultNames.open)) {
                                    UserCartDBDataSet mAddCart = new UserCartDBDataSet();
                                    mAddCart.setOrderType(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType());
                                    mAddCart.setAreaId(UserAreaDB.getInstance(getActivity()).getUserArea().getAreaId());
                                    mAddCart.setProductId(mAdapterMenuAndChildItemsList.get(position).getChildProductId());
                                    mAddCart.setRestaurantId(mRestaurantDetailsList.get(0).getRestaurantId());
                                    String mBranchId = mRestaurantDetailsList.get(0).getRestaurantId();
                                    String mProductId = mAdapterMenuAndChildItemsList.get(position).getChildProductId();
                                    // Checking the Product id is already in cart or not?
                                    if (UserCartDB.getInstance(getActivity()).isProductInCart(mBranchId, mProductId)) {
                                        // If Product id is Already in cart then update cart quantity and price
                                        UserCartDBDataSet mUserCartDBDataSet = UserCartDB.getInstance(getActivity()).getRestaurantProductDetails(mBranchId, mProductId);
                                        // The product is already in the cart. mCartProductPrice
                                        // holds the stored price's numeric part.
                                        // It is added to the numeric part of the price text shown
                                        // in this row, which is the offer price when an offer is
                                        // shown. Example: stored numeric part 10.0 and row numeric
                                        // part 5.00 give a stored price of the row's prefix ([1])
                                        // + " 15.0", and the quantity goes from "1" to "2".
                                        Float mCartProductPrice = Float.valueOf(AppFunctions
                                                .getItemPriceAndType(mUserCartDBDataSet.getPrice())[0]);
                                        Float mChildItemPrice = Float.valueOf(AppFunctions
                                                .getItemPriceAndType(menuViewHolder.mChildItemPrice
                                                        .getText().toString())[0]);
                                        Float mTotalItemPrice = mCartProductPrice + mChildItemPrice;
                                        mAddCart.setQuantity(String.valueOf(
                                                Integer.valueOf(mUserCartDBDataSet.getQuantity()) + 1));
                                        mAddCart.setPrice(
                                                AppFunctions.getItemPriceAndType(menuViewHolder.mChildItemPrice
                                                        .getText().toString())[1] + " " + mTotalItemPrice);
                                        mAddCart.setOption("");
                                        mAddCart.setOptionStatus(DefaultNames.productOptionNotAvailable);
                                        mAddCart.setProductIndex(String.valueOf(mUserCartDBDataSet
                                                .getProductIndex()));
                                        UserCartDB.getInstance(getActivity()).updateCart(mAddCart,
                                                mBranchId,
                                                mProductId,
                                                mUserCartDBDataSet.getProductIndex());
                                        // Check should perform add to cart or not.
                                        mAddCartCheckDataSet.setAddToCartType(DefaultNames.cartStoreSameProduct);
                                        mAddCartCheckDataSet.setFromOption(false);
                                        mAddCartCheckDataSet.setRestaurantId(mBranchId);
                                        mAddCartCheckDataSet.setProductId(mProductId);
                                        mAddCartCheckDataSet.setProductIndex(mAddCart.getProductIndex());
                                        mAddCartCheckDataSet.setUserCartDBDataSet(mAddCart);
                                        String mApiDetails[] = new String[1];
                                        mApiDetails[0] = ApiClass.API_MAIN_URL +
                                                ApiClass.API_ADD_TO_CART;
                                        new ApiAccess().connect(getActivity(),
                                                StoreMenu.this,
                                                DefaultNames.Store_Add_To_cart,
                                                DefaultNames.METHOD_POST,
                                                mApiDetails,
                                                getAddToCartPostData(mAddCartCheckDataSet).toString());
                                        mProgressDialog.show();
                                    } else { //Checking if product id is not exists, then another product is in cart or not?
                                        // The store already has other rows, so this product gets a
                                        // new row at the next index after the cart's last index
                                        // with quantity 1. The stored price is element [1] of the
                                        // row's price text, a space, and its numeric part.
                                        if (UserCartDB.getInstance(getActivity()).isRestaurantHaveCartItem(mBranchId)) {
                                            // Store have products in cart then add to cart product id.
                                            mAddCart.setQuantity("1");
                                            String mRowPrice = AppFunctions
                                                    .getItemPriceAndType(menuViewHolder.mChildItemPrice
                                                            .getText()
                                                            .toString())[0];
                                            mAddCart.setPrice(
                                                    AppFunctions.getItemPriceAndType(menuViewHolder.mChildItemPrice
                                                            .getText().toString())[1] + " " + mRowPrice);
                                            mAddCart.setOption("");
                                            mAddCart.setOptionStatus(DefaultNames.productOptionNotAvailable);
                                            // Setting Product Index
                                            mAddCart.setProductIndex(String.valueOf(UserCartDB.
                                                    getInstance(getActivity()).getCartLastIndex() + 1));
                                            UserCartDB.getInstance(getActivity()).addToCart(mAddCart);
                                            // Check should perform add to cart or not.
                                            mAddCartCheckDataSet.setAddToCartType(DefaultNames.cartStoreHaveItems);
                                            mAddCartCheckDataSet.setFromOption(false);
                                            mAddCartCheckDataSet.setRestaurantId(mBranchId);
                                            mAddCartCheckDataSet.setProductId(mProductId);
                                            mAddCartCheckDataSet.setProductIndex(mAddCart.getProductIndex());
                                            mAddCartCheckDataSet.setUserCartDBDataSet(mAddCart);
                                            String mApiDetails[] = new String[1];
                                            mApiDetails[0] = ApiClass.API_MAIN_URL +
                                                    ApiClass.API_ADD_TO_CART;
                                            new ApiAccess().connect(getActivity(),
                                                    StoreMenu.this,
                                                    DefaultNames.Store_Add_To_cart,
                                                    DefaultNames.METHOD_POST,
                                                    mApiDetails,
                                                    getAddToCartPostData(mAddCartCheckDataSet).toString());
                                            mProgressDialog.show();
                                        } else {
                                            // New Store Among Stores in cart.
                                            mAddCart.setQuantity("1");
                                            String mRowPrice = AppFunctions.
                                                    getItemPriceAndType(menuViewHolder
                                                            .mChildItemPrice.getText().toString())[0];
                                            mAddCart.setPrice(
                                                    AppFunctions.getItemPriceAndType(menuViewHolder.mChildItemPrice
                                                            .getText().toString())[1] + " " + mRowPrice);
                                            mAddCart.setOption("");
                                            mAddCart.setOptionStatus(DefaultNames.productOptionNotAvailable);
                                            if (UserCartDB.getInstance(getActivity()).getSizeOfList() > 0) {
                                                mAddCart.setProductIndex(String.valueOf(UserCartDB.getInstance(getActivity())
                                                        .getCartLastIndex() + 1));
                                            } else {
                                                mAddCart.setProductIndex("1");
                                            }
                                            UserCartDB.getInstance(getActivity()).addToCart(mAddCart);
                                            // Check should perform add to cart or not.
                                            mAddCartCheckDataSet.setAddToCartType(DefaultNames.cartStoreNewItem);
                                            mAddCartCheckDataSet.setFromOption(false);
                                            mAddCartCheckDataSet.setRestaurantId(mBranchId);
                                            mAddCartCheckDataSet.setProductId(mProductId);
                                            mAddCartCheckDataSet.setProductIndex(mAddCart.getProductIndex());
                                            mAddCartCheckDataSet.setUserCartDBDataSet(mAddCart);
                                            String mApiDetails[] = new String[1];
                                            mApiDetails[0] = ApiClass.API_MAIN_URL +
                                                    ApiClass.API_ADD_TO_CART;
                                            new ApiAccess().connect(getActivity(),
                                                    StoreMenu.this,
                                                    DefaultNames.Store_Add_To_cart,
                                                    DefaultNames.METHOD_POST,
                                                    mApiDetails,
                                                    getAddToCartPostData(mAddCartCheckDataSet).toString());
                                            mProgressDialog.show();
                                        }
                                    }
                                } else {
                                    String mStatusMessage = mBranchName + " " + getResources()
                                            .getString(R.string.is_currently) + " " +
                                            mBranchStatus + "." + getResources()
                                            .getString(R.string.please_try_again_later);
                                    AppFunctions.toastShort(getActivity(), mStatusMessage);
                                }
                            }
                        }
                    }
                });
                // The last row hides its dotted line and shows mMenuDataEmptyContainer. Every
                // other row hides that container, so it appears once at the end of the list.
                if (position == mAdapterMenuAndChildItemsList.size() - 1) {
                    menuViewHolder.mChildBottomLine.setVisibility(View.GONE);
                    menuViewHolder.mMenuDataEmptyContainer.setVisibility(View.VISIBLE);
                } else {
                    menuViewHolder.mMenuDataEmptyContainer.setVisibility(View.GONE);
                }
            } else {
                MenuListEmptyViewHolder menuListEmptyViewHolder = (MenuListEmptyViewHolder) holder;
            }
        }

        private UserCartDBDataSet getExistingItemQtyAndPrice(String restaurantId,
                                                             String mAreaId,
                                                             String productId,
                                                             TextView textView,
                                                             Boolean mSamePrdId) {
            UserCartDBDataSet mAddCart = new UserCartDBDataSet();
            if (!mSamePrdId) {
                UserCartDBDataSet mUserCartDBDataSet = UserCartDB.getInstance(getActivity())
                        .getRestaurantProductDetails(restaurantId, productId);
                String[] mCurrentProductPrice = mUserCartDBDataSet.getPrice().split(" ");
                Float mOldPrice = Float.valueOf(mCurrentProductPrice[0]);
                //Updating Price
                String[] mCurrentPrice = textView.getText().toString().split(" ");
                Float mChildItemPrice = Float.valueOf(mCurrentPrice[0]);
                Float mTotalPrice = (mOldPrice + mChildItemPrice);
                //Updating Quantity
                mAddCart.setQuantity(String.valueOf(Integer.valueOf(mUserCartDBDataSet.getQuantity()) + 1));
                mAddCart.setPrice(mTotalPrice + " " + mCurrentPrice[1]);
            }
            return mAddCart;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            // A null or empty list still reports one item, so the empty-menu view is shown instead
            // of a blank list.
            if (mAdapterMenuAndChildItemsList != null) {
                if (mAdapterMenuAndChildItemsList.size() > 0) {
                    return mAdapterMenuAndChildItemsList.size();
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether the list has entries, not on position: 2 for every
            // row of a non-empty list, 1 for the single empty-view row.
            int viewType = 0;
            if (mAdapterMenuAndChildItemsList != null) {
                if (mAdapterMenuAndChildItemsList.size() > 0) {
                    viewType = 2;   // Menu Normal
                } else {
                    viewType = 1;
                }
            } else {
                viewType = 1;
            }
            return viewType;
        }

        private void cartAnimation() {
            // Shakes the cart container passed to the adapter for 200 ms.
            final Animation mShakeAnim = AnimationUtils.loadAnimation(mCartAdapterContainer.getContext(), R.anim.fab_shake);
            mShakeAnim.setDuration(200);
            mCartAdapterContainer.startAnimation(mShakeAnim);
        }

        //Empty UI HOLDER
        public class MenuListEmptyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Empty-menu row. It only looks up its message layout and has no per-item data.
             */
            LinearLayout menuListEmptyUI;

            MenuListEmptyViewHolder(View view) {
                super(view);
                menuListEmptyUI = view.findViewById(R.id.layout_restaurant_menu_item_list_empty_message);
            }
        }

        //Menu HOLDER [MENU HEADER & CHILD ITEMS --BEGIN--]
        public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private LinearLayout mParentMenuContainer;
            private LinearLayout mChildMenuItemsContainer;
            private LinearLayout mChildPriceContainer;
            private LinearLayout mMenuDataEmptyContainer;
            private TextView mParentItemName;
            private ImageView mProductItemImage;
            private ImageView mParentItemList;
            private ImageView mPriceBtn;
            private ImageView mChildBottomLine;
            private TextView mChildItemName;
            private TextView mChildItemDescription;
            private TextView mChildItemPrice;
            private TextView mChildItemPriceOnSelection;
            private TextView mChildItemPriceWhenOffer;
            private TextView mBotanicalName;
            private TextView mDroughtTolerance;
            private TextView mBloom;
            private TextView mDeciduous;
            private TextView mContainerSizes;
            private TextView mSoilType;
            private TextView mPlantHeight;
            private TextView mGrowhtRate;
            private TextView mZones;
            private TextView mMatureHeight;
            private TextView mMatureWidth;
            private TextView mSunlight;
            private TextView mSpacing;


            /**
             * Sets the starting visibilities: the footer, dotted line and all three price texts
             * are hidden. onBindViewHolder then shows what each item needs.
             */
            public MenuViewHolder(View itemView) {
                super(itemView);
                mMenuDataEmptyContainer = (LinearLayout) itemView.findViewById
                        (R.id.lay_restaurant_menu_items_empty);
                mMenuDataEmptyContainer.setVisibility(View.GONE);
                mParentItemName = (TextView) itemView.findViewById
                        (R.id.tv_menu_list_parent_item_name);
                mProductItemImage = (ImageView) itemView.findViewById
                        (R.id.img_menu_list_product_image);
                mParentItemList = (ImageView) itemView.findViewById
                        (R.id.img_menu_list_parent_all_menu);
                mPriceBtn = (ImageView) itemView.findViewById
                        (R.id.img_menu_list_child_add_image);
                mChildBottomLine = (ImageView) itemView.findViewById
                        (R.id.img_restaurant_menu_list_child_grey_dotted_line);
                mChildBottomLine.setVisibility(View.GONE);
                mChildItemName = itemView.findViewById(R.id.tv_menu_list_child_item_name);
                mChildItemDescription = (TextView) itemView.findViewById
                        (R.id.tv_menu_list_child_item_description);
                mChildItemPrice = itemView.findViewById(R.id.tv_menu_list_child_amt);
                mChildItemPrice.setVisibility(View.GONE);
                mChildItemPriceOnSelection = (TextView) itemView.findViewById
                        (R.id.tv_menu_list_child_amt_price_on_selection);
                mChildItemPriceOnSelection.setVisibility(View.GONE);
                mChildItemPriceWhenOffer = (TextView) itemView.findViewById
                        (R.id.tv_menu_list_child_amt_when_offer);
                mChildItemPriceWhenOffer.setVisibility(View.GONE);
                mParentMenuContainer = (LinearLayout) itemView.findViewById
                        (R.id.layout_restaurant_menu_parent_container);
                mChildMenuItemsContainer = (LinearLayout) itemView.findViewById
                        (R.id.layout_restaurant_menu_child_container);
                mChildPriceContainer = (LinearLayout) itemView.findViewById
                        (R.id.layout_menu_list_child_add_item);
            }

            @Override
            public void onClick(View v) {

            }
        }
        //Menu HOLDER [MENU HEADER & CHILD ITEMS --END--]
    }

    /**
     * Shows the info tab as one row per details entry, though each row reads only element 0. The
     * row carries the map, opening hours, payment methods, estimated delivery time and status.
     */
    public class RestaurantDetailsShowerAdapter extends RecyclerView.Adapter<RestaurantDetailsShowerAdapter.ViewHolder> {
        private ArrayList<DetailsDataSet> mRestaurantDetails;

        public RestaurantDetailsShowerAdapter(ArrayList<DetailsDataSet> restaurantDetails) {
            mRestaurantDetails = restaurantDetails;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.details_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Restaurant Location Map Connect
            restaurantLocationMapInitializerAndConnect(holder.mRestaurantsLocationMap);
            mMapView = holder.mRestaurantsLocationMap;

            // Restaurant Open and Closing times. Shown to user.
            if (mRestaurantDetails.get(0).getWorkingHoursList() != null && mRestaurantDetails.get
                    (0).getWorkingHoursList().size() > 0) {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < mRestaurantDetails.get(0).getWorkingHoursList().size(); i++) {
                    View addView = layoutInflater.inflate(R.layout.details_row_contents, null);
                    LinearLayout mTimesTitleAndDataContainer = addView.findViewById
                            (R.id.lay_restaurant_details_row_content_holder);
                    mTimesTitleAndDataContainer.setVisibility(View.VISIBLE);
                    TextViewRobotoLight mPaymentsRow = addView.findViewById
                            (R.id.tv_restaurant_details_row_content);
                    mPaymentsRow.setVisibility(View.GONE);
                    TextViewRobotoLight mTimeTitleRow = addView.findViewById
                            (R.id.tv_restaurant_details_row_content_title);
                    TextViewRobotoLight mTimeDataRow = addView.findViewById
                            (R.id.tv_restaurant_details_row_content_data);
                    String mDay = mRestaurantDetails.get(0).getWorkingHoursList().get(i).getDay();
                    String mStartTime = mRestaurantDetails.get(0).getWorkingHoursList().get(i).getStartTime();
                    String mEndTime = mRestaurantDetails.get(0).getWorkingHoursList().get(i).getEndTime();
                    String mTiming = mRestaurantDetails.get(0).getWorkingHoursList().get(i).getWorking();
                    String mShortStartTime = "";
                    String mShortEndTime = "";
                    // Times are cut to their first two colon-separated parts, so "09:30:00"
                    // becomes "09:30". Each non-empty time must contain a colon or the split
                    // indexing throws.
                    if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                    {
                        String[] time            = mStartTime.split(":");
                        mShortStartTime          = time[0]+":"+time[1];
                        String[] time1           = mEndTime.split(":");
                        mShortEndTime            = time1[0]+":"+time1[1];
                    }

                if (i == 0) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.sunday))) {
                        // With both times present, the row shows the range, for example
                        // "09:30-22:00". If either time is empty, it shows the entry's working
                        // text instead.
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                } else if (i == 1) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.monday))) {
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                } else if (i == 2) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.tuesday))) {
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                } else if (i == 3) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.wednesday))) {
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                } else if (i == 4) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.thursday))) {
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                } else if (i == 5) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.friday))) {
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                } else if (i == 6) {
                    if (mDay.equals(getActivity().getResources().getString(R.string.saturday))) {
                        if(!mStartTime.isEmpty() && !mEndTime.isEmpty())
                        {
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTimeRange);
                        }
                        else{
                            String mTimeRange = mShortStartTime + "-" + mShortEndTime;
                            mTimeTitleRow.setText(mDay);
                            mTimeDataRow.setText(mTiming);

                        }
                    }
                }
                    // Each hours row takes the full width and wraps its height before being
                    // appended to the times container.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                    .WRAP_CONTENT);
                    addView.setLayoutParams(layoutParams);
                    holder.mTimesContainer.addView(addView);
                }
            }

            // One text row per payment method, with 4 px top and bottom margins. The title and
            // container are hidden when the store lists no methods.
            if (mRestaurantDetails.get(0).getPaymentMethodList() != null && mRestaurantDetails.get
                    (0).getPaymentMethodList().size() > 0) {
                holder.mPaymentOptionTitle.setVisibility(View.VISIBLE);
                holder.mPaymentOptionsContainer.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < mRestaurantDetails.get(0).getPaymentMethodList().size(); i++) {
                    View addView = layoutInflater.inflate(R.layout.details_row_contents, null);
                    LinearLayout mTimesTitleAndDataContainer = (LinearLayout) addView.findViewById
                            (R.id.lay_restaurant_details_row_content_holder);
                    mTimesTitleAndDataContainer.setVisibility(View.GONE);
                    TextViewRobotoLight mPaymentRow = (TextViewRobotoLight) addView.findViewById
                            (R.id.tv_restaurant_details_row_content);
                    mPaymentRow.setVisibility(View.VISIBLE);
                    mPaymentRow.setText(mRestaurantDetails.get(0).getPaymentMethodList().get(i)
                            .getName());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                    .WRAP_CONTENT);
                    layoutParams.setMargins(0, 4, 0, 4);
                    addView.setLayoutParams(layoutParams);
                    holder.mPaymentOptionsContainer.addView(addView);
                }
            } else {
                holder.mPaymentOptionTitle.setVisibility(View.GONE);
                holder.mPaymentOptionsContainer.setVisibility(View.GONE);
            }
            // The estimated delivery time and status are copied as plain text from element 0.
            holder.mEstimatedDeliveryTime.setText(mRestaurantDetails.get(0).getDeliveryTime());
            holder.mBranchStatus.setText(mRestaurantDetails.get(0).getRestaurantStatus());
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
            // One row per details entry, each showing element 0's data.
            return mRestaurantDetails.size();
        }

        /**
         * Holds the info row's views. Its constructor prepares the map and the location client
         * before the row is bound.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private MapView mRestaurantsLocationMap;
            private TextView mLocationDiscription;
            private LinearLayout mTimesContainer;
            private TextView mRestaurantTimesTitle;
            private LinearLayout mPaymentOptionsContainer;
            private TextView mPaymentOptionTitle;
            private TextView mEstimatedDeliveryTime;
            private TextView mBranchStatus;

            public ViewHolder(View itemView) {
                super(itemView);
                mLocationDiscription = itemView.findViewById(R.id
                        .tv_restaurant_menu_details_location_description);
                mRestaurantTimesTitle = itemView.findViewById(R.id
                        .tv_view_restaurant_menu_details_times_title);
                mPaymentOptionTitle = itemView.findViewById(R.id
                        .tv_view_restaurant_menu_details_times_payment_options);
                mEstimatedDeliveryTime = itemView.findViewById(R.id
                        .tv_restaurant_menu_details_estimated_delivery_time_data);
                mBranchStatus = itemView.findViewById(R.id
                        .tv_restaurant_menu_details_open_status_data);
                mTimesContainer = itemView.findViewById(R.id
                        .layout_restaurant_menu_details_times_container);
                mPaymentOptionsContainer = itemView.findViewById(R.id
                        .layout_restaurant_menu_details_payment_options_container);
                mRestaurantsLocationMap = itemView.findViewById(R.id
                        .map_view_restaurant_menu_details_location);
                // MapView.onCreate must run before its other lifecycle calls. It receives the
                // state saved when the fragment view was created.
                mRestaurantsLocationMap.onCreate(mSavedInstanceState);
                // Any connected client from an earlier row is disconnected before a new one
                // replaces it in mGoogleApiClient.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }
                loadRestaurantLocationMap();
            }

            @Override
            public void onClick(View view) {

            }
        }
    }

    /**
     * Runs the geocoding GET off the main thread. The info tab starts it with one URL, and only
     * the first response is used.
     */
    class GetAsyncTask extends AsyncTask<String, Void, String[]> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String[] doInBackground(String... urls) {
            // One response slot per URL. A slot stays null when a connection returns no stream.
            String mResponse[] = new String[urls.length];
            try {
                for (int i = 0; i < urls.length; i++) {
                    URL apiURL;
                    apiURL = new URL(urls[i]);
                    HttpURLConnection connection = (HttpURLConnection) apiURL.openConnection();
                    try {
                        // Each URL gets a GET with a JSON content type and a 15-second read
                        // timeout. The reader is closed and the connection released in finally
                        // blocks, even when reading fails.
                        connection.setRequestMethod(DefaultNames.METHOD_GET);
                        connection.setRequestProperty(DefaultNames.CONTENT_TYPE, DefaultNames
                                .APPLICATION_JSON);
                        connection.setReadTimeout(15000);
                        // HttpURLConnection.getInputStream throws for error statuses, so a failing
                        // server ends in the catch below rather than in an empty slot.
                        if (connection.getInputStream() != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection
                                    .getInputStream()));
                            try {
                                mResponse[i] = AppFunctions.inputStreamToStringConversion(reader);
                            } finally {
                                reader.close();
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
                return mResponse;
            } catch (Exception e) {
                // Any failure returns null. onPostExecute then shows the failure message and
                // closes the progress dialog.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] mGeoCode) {
            // Runs on the main thread. A null result or an unparseable body shows the generic
            // failure toast.
            if (mGeoCode != null) {
                AddressGeocodeDataSet addressGeocodeDataSet = ApiMethods.getRestaurantGeoCode
                        (mGeoCode[0]);
                if (addressGeocodeDataSet != null) {
                    if (!addressGeocodeDataSet.getResponseEmpty()) {
                        // Same handling as the Store_GeoCode branch of apiResponse. Any stored
                        // geocode is deleted first, so the table holds only this store's
                        // coordinates with its id, name and address, and the info rows are then
                        // drawn from the details.
                        if (AddressGeocodeDB.getInstance(MainContext.getAppContext())
                                .isGeocodeExists()) {
                            AddressGeocodeDB.getInstance(MainContext.getAppContext())
                                    .deleteGeocodeDB();
                            AddressGeocodeDataSet addressGeoDataSet = new AddressGeocodeDataSet();
                            addressGeoDataSet.setRestaurantId(mRestaurantDetailsList.get(0)
                                    .getRestaurantId());
                            addressGeoDataSet.setRestaurantName(mRestaurantDetailsList.get(0)
                                    .getName());
                            addressGeoDataSet.setLatitude(addressGeocodeDataSet.getLatitude());
                            addressGeoDataSet.setLongitude(addressGeocodeDataSet.getLongitude());
                            addressGeoDataSet.setAddress(mRestaurantDetailsList.get(0).getAddress());
                            AddressGeocodeDB.getInstance(MainContext.getAppContext())
                                    .addRestaurantGeocode(addressGeoDataSet);
                            if (mRestaurantDetailsList != null && mRestaurantDetailsList.size() > 0) {
                                //Shower restaurant details
                                restaurantDetailsShower(mRestaurantDetailsList);
                            }
                        } else {
                            AddressGeocodeDataSet addressGeoDataSet = new AddressGeocodeDataSet();
                            addressGeoDataSet.setRestaurantId(mRestaurantDetailsList.get(0)
                                    .getRestaurantId());
                            addressGeoDataSet.setRestaurantName(mRestaurantDetailsList.get(0).getName());
                            addressGeoDataSet.setLatitude(addressGeocodeDataSet.getLatitude());
                            addressGeoDataSet.setLongitude(addressGeocodeDataSet.getLongitude());
                            addressGeoDataSet.setAddress(mRestaurantDetailsList.get(0).getAddress());
                            AddressGeocodeDB.getInstance(MainContext.getAppContext())
                                    .addRestaurantGeocode(addressGeoDataSet);
                            if (mRestaurantDetailsList != null && mRestaurantDetailsList.size() > 0) {
                                //Shower restaurant details
                                restaurantDetailsShower(mRestaurantDetailsList);
                            }
                        }
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            } else {
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
            // The shared progress dialog shown by the info tab is closed on every path, including
            // a parsed but empty reply.
            mProgressDialog.cancel();
        }
    }
}
