/*
 * Shows the home store list: featured sections, a paged store list, a cuisines drawer, a local
 * name search and server-side sorting. onCreateView looks up the views and sends the featured and
 * first-page store requests through ApiAccess. Each reply comes back to apiResponse, which tells
 * them apart by request name. A Store_List reply replaces mRestaurantList, a Store_List_Page reply
 * appends to it, Store_ListCuisines fills the drawer, and the featured reply builds nested
 * adapters. Every list request is rebuilt from shared state: mRestaurantListPageCount,
 * mRestaurantListNoOfBalanceItems, listSorting and the cuisine and service type stored in the
 * local databases.
 */
package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.adapters.ListAdapter;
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
import com.cart.foodesoft.databases.UserCuisinesDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.HomeServiceStatusReset;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.ListItemsLoadMore;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.RecallChangeLocationList;
import com.cart.foodesoft.interfaces.ServiceOrderType;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.CategoryListDataSet;
import com.cart.foodesoft.utils.ListDataSet;
import com.cart.foodesoft.utils.ModelHomeList;
import com.cart.foodesoft.utils.ProductDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Casts in onCreateView and onViewCreated require the host activity to implement ListContext,
 * HomeServiceStatusReset, MenuPageMenuShowing and PageViewedStatus, otherwise they throw
 * ClassCastException. The fragment itself is the ApiAccessResponse for all its requests, the
 * ListItemsLoadMore for paging, the ServiceOrderType listener for service changes and the
 * RecallChangeLocationList listener for location changes.
 */
public class ListHome extends Fragment implements View.OnClickListener, ApiAccessResponse, ListItemsLoadMore, ServiceOrderType, RecallChangeLocationList {

    /**
     * Query suffix appended to the end of every store list URL. Empty means the server's default
     * order; the best-match menu item resets it to empty. Each other sort item sets
     * DefaultNames.sort plus a key. Later page requests reuse it, so appended pages keep the same
     * order as page 1.
     */
    private String listSorting = "";

    private RecyclerView mRecyclerCuisinesList;
    private RecyclerView mRecyclerFeaturedList;
    private RecyclerView mRecyclerRestaurantList;
    /**
     * Side drawer holding the cuisines list. It is kept locked closed except while the cuisines
     * option has opened it.
     */
    private DrawerLayout mCuisinesListDrawer;
    private NavigationView mCuisinesListSideBar;
    private TextView mMenuCuisines, mMenuSearch, mMenuSortBy;
    private LinearLayout mLayoutCuisines, mLayoutLocation, mLayoutSearch, mLayoutSortBy;
    private LinearLayout mLayoutCuisinesListProgressBar;
    private LinearLayout mLayoutCuisinesListContainer;
    private LinearLayout mCuisinesListEmpty;

    /**
     * Host callback used to restore the previous service type when the reload triggered by
     * currentSelectedService fails.
     */
    private HomeServiceStatusReset mHomeServiceStatusReset;
    /**
     * Used only by toStoreListing, to hand the newly opened StoreMenu to the host.
     */
    private MenuPageMenuShowing mMenuPageMenuShowing;

    private RecyclerView.LayoutManager mCuisinesListLayoutMgr;
    private RecyclerView.LayoutManager mRestaurantListLayoutMgr, mFeaturedListLayoutMgr;

    /**
     * Root view inflated once in onCreateView. Every findViewById lookup in this fragment goes
     * through it.
     */
    private View mRestaurantListView;
    private LinearLayout mRestaurantOptionsBar, mRestaurantSearchBar;
    private EditText mSearchWord;
    private LinearLayout mSearchWordClear, mSearchBarClose, mNoRestaurantFound;

    /**
     * Blocking dialog that cannot be dismissed by touch or back. It is shown for full store list
     * requests and cancelled in apiResponse.
     */
    private ProgressDialog mProgressDialog;

    private PageViewedStatus mPageViewedStatus;
    /**
     * Always this fragment. It is passed to every ListAdapter built here, so the adapter's paging
     * calls arrive at loadMoreRestaurantListItems.
     */
    private ListItemsLoadMore mListItemsLoadMore;
    /**
     * Full store list as fetched, page after page. While more pages remain on the server, its last
     * element is a null placeholder. Searching filters into a separate list and leaves this one
     * unchanged.
     */
    private ArrayList<ListDataSet> mRestaurantList;
    private ListAdapter mListAdapter;
    private ArrayList<CategoryListDataSet> mCuisinesList;
    private CuisinesListAdapter mCuisinesListAdapter;

    /**
     * The four option flags work as toggles. Selecting one option sets its own flag and clears the
     * others, and a second press on the same option clears it.
     */
    private Boolean mIsCuisineSelected = false;

    private Boolean mIsLocationSelected = false;

    private Boolean mIsSearchSelected = false;

    private Boolean mIsSortBySelected = false;

    private int mMyCount = 0;
    private int mRestaurantListPageCount = 1;
    /**
     * Store count read from the response's total field on a Store_List reply.
     */
    private int mRestaurantListTotalItems = 0;
    /**
     * How many stores remain on the server beyond those loaded, with 6 per page. Example: total 20
     * gives 14 after page 1, 8 after page 2, 2 after page 3 and 0 after page 4.
     */
    private int mRestaurantListNoOfBalanceItems = 0;

    /**
     * True only between currentSelectedService starting a reload and the matching Store_List
     * reply. While it is set, a failed reply makes the host roll the service type back.
     */
    private Boolean mIsServiceTypeChanged = false;

    private ListContext mListContext;

    /**
     * Set once a cuisines request has been sent. It decides whether the offline-reply branch hides
     * the drawer's progress bar and container.
     */
    private Boolean mIsCuisinesListLoadingCall = false;

    /**
     * Featured sections from the featured request. Each entry is a product or store row holding
     * its own item list.
     */
    private ArrayList<ModelHomeList> mFeaturedList = new ArrayList<>();


    private HomePageFeaturedAdapter mHomePageFeaturedAdapter;

    private AppBarLayout mPageHeader;

    /**
     * The toggle currently registered on the drawer. onResume rebuilds the toggle each time, so
     * the old one is removed first; otherwise the open and close callbacks would stack and run
     * several times.
     */
    private ActionBarDrawerToggle mActiveCuisinesListDrawerToggle;

    /**
     * The watcher currently on mSearchWord, kept for the same reason: searchRestaurantListListener
     * runs after each full list response and must replace its watcher, not add another.
     */
    private TextWatcher mSearchWordWatcher;

    /**
     * Builds the page. All views are looked up before the two requests go out, because
     * callRestaurantsList closes and locks the drawer and shows the progress dialog. Both replies
     * arrive later in apiResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRestaurantListView = inflater.inflate(R.layout.store_list, container, false);

        mListItemsLoadMore = this;
        // These casts throw ClassCastException unless the host activity implements each interface.
        mListContext = (ListContext) getActivity();
        mHomeServiceStatusReset = (HomeServiceStatusReset) getActivity();
        mMenuPageMenuShowing = (MenuPageMenuShowing)getActivity();

        // Created here so callRestaurantsList, toPerformSorting and apiResponse can all use the
        // same dialog instance.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);


        /** assigning resource */
        mPageHeader = mRestaurantListView.findViewById(R.id.app_bar_restaurant_store_list_layout);
        mCuisinesListEmpty = mRestaurantListView.findViewById(R.id.layout_restaurant_cuisines_list_empty_message);
        mRestaurantOptionsBar = mRestaurantListView.findViewById(R.id.layout_restaurant_list_options_bar);
        mRestaurantSearchBar = mRestaurantListView.findViewById(R.id.layout_restaurant_list_search);
        // The search bar stays hidden until the search option is chosen. The options bar and the
        // search bar replace each other.
        mRestaurantSearchBar.setVisibility(View.GONE);

        mLayoutCuisines = mRestaurantListView.findViewById(R.id.layout_restaurant_list_option_cuisines);
        mLayoutCuisines.setOnClickListener(this);
        mLayoutLocation = mRestaurantListView.findViewById(R.id.layout_restaurant_list_option_locations);
        mLayoutLocation.setOnClickListener(this);
        mLayoutSearch = mRestaurantListView.findViewById(R.id.layout_restaurant_list_option_search);
        mLayoutSearch.setOnClickListener(this);
        mLayoutSortBy = mRestaurantListView.findViewById(R.id.layout_restaurant_list_option_sort_by);
        mLayoutSortBy.setOnClickListener(this);

        mMenuCuisines = mRestaurantListView.findViewById(R.id.tv_restaurant_list_option_cuisines);
        mMenuSearch = mRestaurantListView.findViewById(R.id.tv_restaurant_list_option_search);
        mMenuSortBy = mRestaurantListView.findViewById(R.id.tv_restaurant_list_option_sort_by);

        mSearchWord = mRestaurantListView.findViewById(R.id.et_restaurant_list_search_word);
        mSearchWord.setCursorVisible(true);
        mSearchWord.setFocusable(true);

        mNoRestaurantFound = mRestaurantListView.findViewById(R.id.layout_restaurant_list_empty_message);
        mNoRestaurantFound.setVisibility(View.GONE);

        mSearchWordClear = mRestaurantListView.findViewById(R.id.layout_restaurant_list_clear_image);
        mSearchWordClear.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the clear button's space in the search bar. The text
        // watcher shows it whenever the text is non-empty.
        mSearchWordClear.setVisibility(View.INVISIBLE);

        mSearchBarClose = mRestaurantListView.findViewById(R.id.layout_restaurant_list_search_close);
        mSearchBarClose.setOnClickListener(this);

        mCuisinesListSideBar = mRestaurantListView.findViewById(R.id.navigation_view_restaurant_list);
        mCuisinesListDrawer = mRestaurantListView.findViewById(R.id.drawer_layout_restaurant_list);

        mRecyclerRestaurantList = mRestaurantListView.findViewById(R.id.recycler_restaurant_list_list_of_restaurants);
        mRecyclerCuisinesList = mRestaurantListView.findViewById(R.id.recycler_restaurant_list_cuisines_list);

        mRecyclerFeaturedList = mRestaurantListView.findViewById(R.id.recycler_restaurant_list_featured_list);
        // Vertical list of featured sections. Each section row holds its own horizontal
        // RecyclerView.
        mFeaturedListLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerFeaturedList.setLayoutManager(mFeaturedListLayoutMgr);

        mLayoutCuisinesListProgressBar = mRestaurantListView.findViewById(R.id.layout_restaurant_list_cuisines_list_progressbar);
        mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
        mLayoutCuisinesListContainer = mRestaurantListView.findViewById(R.id.layout_restaurant_list_cuisine_list_container);
        // The drawer's progress bar and container stay hidden until the cuisines option is pressed
        // and the cuisines reply arrives.
        mLayoutCuisinesListContainer.setVisibility(View.GONE);


        // The featured request is sent first, then page 1 of the store list. Their replies can
        // arrive in either order, since apiResponse handles each by name.
        callFeaturedList();
        mRestaurantListPageCount = 1;
        callRestaurantsList();

        return mRestaurantListView;
    }

    /**
     * Stores the PageViewedStatus host. onResume and onStop call it without a null check, so the
     * host must implement it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** host activity tracks which bottom tab is shown */
        mPageViewedStatus = (PageViewedStatus)getActivity();
        if (mPageViewedStatus != null) {
            mPageViewedStatus.changeBottomView(1);
        }
    }

    /**
     * Applies the saved app language to the context before attaching, then mirrors the window
     * layout for "ar". The version check is there because View.setLayoutDirection exists only from
     * API 17.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(getActivity()!=null){
                String language = AppLanguageSupport.getLanguage(getActivity());
                if("ar".equals(language)){
                    getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }else {
                    getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    /** restaurants list data binding and data set to adapter */
    private void restaurantList(ArrayList<ListDataSet> list) {
        mRestaurantListLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerRestaurantList.setLayoutManager(mRestaurantListLayoutMgr);

        mListAdapter = new ListAdapter(list, mRecyclerRestaurantList, getActivity(),
                getFragmentManager(), mListItemsLoadMore, mListContext);
        mRecyclerRestaurantList.setAdapter(mListAdapter);

        restaurantListHeightSet();
        searchRestaurantListListener();
        loadMoreRestaurantList();
    }

    /**
     * Creates a fresh toggle and registers it in place of the previous one. Opening the drawer
     * sets mIsCuisineSelected and collapses the header. Closing it clears the flag, relocks the
     * drawer and may re-expand the header.
     */
    private void cuisinesListDrawer() {
        ActionBarDrawerToggle mCuisinesListDrawerToggle = new ActionBarDrawerToggle(getActivity(), mCuisinesListDrawer,  R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mIsCuisineSelected = false;
                cuisinesListDrawerLock(true);

                // Height minus bottom is 0 when the bar's bottom edge sits at its full height.
                // Example: height 200 and bottom 200 gives 0, so the header is expanded. If the
                // bar has scrolled 120 up, bottom is 80 and the result is 120, so nothing changes.
                int total = mPageHeader.getHeight() - mPageHeader.getBottom();
                Boolean canScrollUp = total == 0;

                if (canScrollUp) {
                    mPageHeader.setExpanded(true);
                }

            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                mIsCuisineSelected = true;
                // Opening the drawer re-runs checkRestaurantListIsEmpty, which rebuilds the store
                // adapter and sets the empty-message visibility.
                checkRestaurantListIsEmpty();

                mPageHeader.setExpanded(false);
            }
        };
        // Removing the previous toggle before adding the new one keeps exactly one drawer
        // listener.
        if (mActiveCuisinesListDrawerToggle != null) {
            mCuisinesListDrawer.removeDrawerListener(mActiveCuisinesListDrawerToggle);
        }
        mActiveCuisinesListDrawerToggle = mCuisinesListDrawerToggle;
        mCuisinesListDrawer.addDrawerListener(mCuisinesListDrawerToggle);
        // syncState aligns the toggle with the drawer's current open or closed state right after
        // registration.
        mCuisinesListDrawerToggle.syncState();
    }

    /**
     * Closes the drawer only if it is open.
     */
    private void cuisinesListDrawerCloser() {
        if (mCuisinesListDrawer.isDrawerOpen(GravityCompat.START)) {
            mCuisinesListDrawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * true locks the drawer closed so a swipe cannot open it; false unlocks it. The cuisines
     * option unlocks it just before opening it, and every other action locks it again.
     */
    private void cuisinesListDrawerLock(Boolean isActive) {
        if (isActive) {
            mCuisinesListDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mCuisinesListDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Runs on each return to the page. It places option icons by language, then either resets the
     * page state or, when offline, covers the body with NetworkAnalyser on the back stack. It does
     * not reload the list, so the list shown is whatever the last reply built.
     */
    @Override
    public void onResume() {
        super.onResume();
        /** option bar icons placed on the side matching the selected language */
        if (LanguageDetailsDB.getInstance(getActivity()).check_language_selected()) {
            if (getActivity()!=null) {
                // With language id "2" the icons go on the end side of each option label; with any
                // other id they go on the start side.
                if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("2")) {
                    mMenuCuisines.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_restaurant_black_18dp), null);
                    mMenuSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_black_18dp), null);
                    mMenuSortBy.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_sort_black_18dp), null);
                } else {
                    mMenuCuisines.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_restaurant_black_18dp), null, null, null);
                    mMenuSearch.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_black_18dp), null, null, null);
                    mMenuSortBy.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sort_black_18dp), null, null, null);
                }
            }
        }

        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            /** pickup service type is switched back to delivery */
            if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.pickup)) {
                UserServiceTypeDB.getInstance(getActivity()).updateUserServiceType(DefaultNames.delivery);
            }

            // Registers this fragment with the host as the visible store list. onStop reverses
            // this with false.
            mPageViewedStatus.restaurantListView(true, this);
            cuisinesListDrawer();

            /** setting default values */
            mRestaurantListPageCount = 1;
            // Cleared so that a stale flag cannot make a later unrelated Store_List failure roll
            // the service type back.
            mIsServiceTypeChanged = false;

            mRestaurantOptionsBar.setVisibility(View.VISIBLE);
            mRestaurantSearchBar.setVisibility(View.GONE);

        } else {
            // getFragmentManager can be null when the fragment is detached, so the transaction is
            // skipped in that case.
            if (getFragmentManager() != null) {
                FragmentTransaction mNetworkAnalyserFragmentTransaction = getFragmentManager().beginTransaction();
                Fragment mNetworkAnalyser = new NetworkAnalyser();
                mNetworkAnalyserFragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                mNetworkAnalyserFragmentTransaction.addToBackStack("mNetworkAnalyser");
                mNetworkAnalyserFragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters from the host and leaves search mode. Setting the text to empty fires the search
     * watcher. Every non-null name contains the empty string, so the adapter is rebuilt with all
     * named stores and without the null placeholder.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.restaurantListView(false, this);

        mIsSearchSelected = false;
        mSearchWord.setText("");
    }

    /**
     * Requests the featured sections for the user's stored coordinates and language. No progress
     * dialog is shown. The reply arrives in apiResponse as Store_List_Featured_List.
     */
    private void callFeaturedList() {
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {

            // Any list request first closes and locks the cuisines drawer, so the drawer is never
            // left open over a list that is changing.
            cuisinesListDrawerCloser();
            cuisinesListDrawerLock(true);

            String[] url = new String[1];
            String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();

            // Coordinates are read through the application context, so the lookup does not depend
            // on this fragment's activity.
            AreaGeoCodeDataSet mAreaGeoCodeValues = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();

            // Unlike the store list URLs, this one starts at ApiClass.API_HOME_FEATURED with no
            // API_MAIN_URL prefix. The language parameter comes last.
            url[0] = ApiClass.API_HOME_FEATURED + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + mLanguageId;

            ApiAccess mRestaurantApiAccess = new ApiAccess();
            mRestaurantApiAccess.connect(getActivity(), this, DefaultNames.Store_List_Featured_List, DefaultNames.METHOD_GET, url, null);

        } else {
            FragmentTransaction mNetworkAnalyserFragmentTransaction = getFragmentManager().beginTransaction();
            Fragment mNetworkAnalyser = new NetworkAnalyser();
            mNetworkAnalyserFragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
            mNetworkAnalyserFragmentTransaction.addToBackStack("mNetworkAnalyser");
            mNetworkAnalyserFragmentTransaction.commit();
        }
    }

    /**
     * Fetches page mRestaurantListPageCount with a limit of 6, for the stored service type,
     * cuisine, location and listSorting. Every caller sets the page to 1 first. The reply, named
     * Store_List, replaces the whole list in apiResponse.
     */
    private void callRestaurantsList() {
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {

            cuisinesListDrawerCloser();
            cuisinesListDrawerLock(true);

            String[] url = new String[1];
            String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String mServiceType = UserServiceTypeDB.getInstance(getActivity()).getUserServiceType();

            /** api parameters set up */

            String mCuisineId = "";
            // No cuisine filter is sent when the stored name is null or equals the all_cuisines
            // string. The cuisines adapter stores that name for its first row, so choosing it
            // clears the filter. Any other stored cuisine sends its category id.
            if (UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName() != null) {
                if (!UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName().equals(getResources().getString(R.string.all_cuisines))) {
                    mCuisineId = UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getCategoryId();
                }
            }

            AreaGeoCodeDataSet mAreaGeoCodeValues = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();

            // The two URLs differ only in the CUISINE_ID segment. Without a cuisine, "&" follows
            // API_RESTAURANT_LIST directly. In both, listSorting is the last parameter.
            if (mCuisineId != null && !mCuisineId.isEmpty()) {
                url[0] = ApiClass.API_MAIN_URL + ApiClass.API_RESTAURANT_LIST + ApiClass.CUISINE_ID + mCuisineId + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + ApiClass.ORDER_TYPE + mServiceType + ApiClass.PAGE + mRestaurantListPageCount + ApiClass.LIMIT + "6" + mLanguageId + listSorting;
            } else {
                url[0] = ApiClass.API_MAIN_URL + ApiClass.API_RESTAURANT_LIST + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + ApiClass.ORDER_TYPE + mServiceType + ApiClass.PAGE + mRestaurantListPageCount + ApiClass.LIMIT + "6" + mLanguageId + listSorting;
            }

            ApiAccess mRestaurantApiAccess = new ApiAccess();
            mRestaurantApiAccess.connect(getActivity(), this, DefaultNames.Store_List, DefaultNames.METHOD_GET, url, null);

            // The dialog is shown after the request is handed to ApiAccess. It is cancelled in
            // every Store_List branch of apiResponse.
            mProgressDialog.show();

        } else {
            FragmentTransaction mNetworkAnalyserFragmentTransaction = getFragmentManager().beginTransaction();
            Fragment mNetworkAnalyser = new NetworkAnalyser();
            mNetworkAnalyserFragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
            mNetworkAnalyserFragmentTransaction.addToBackStack("mNetworkAnalyser");
            mNetworkAnalyserFragmentTransaction.commit();
        }

    }

    /**
     * Requests the cuisine categories in the current language. No dialog is used; the drawer's own
     * progress bar, shown by onClick, covers the wait until the Store_ListCuisines reply.
     */
    private void callCuisinesList() {
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {

            String[] url = new String[1];
            String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();

            url[0] = ApiClass.API_MAIN_URL + ApiClass.API_CUISINE_LIST + mLanguageId;

            ApiAccess mRestaurantApiAccess = new ApiAccess();
            mRestaurantApiAccess.connect(getActivity(), this, DefaultNames.Store_ListCuisines, DefaultNames.METHOD_GET, url, null);

            mIsCuisinesListLoadingCall = true;

        } else {

            // Offline, the drawer's progress bar and container are hidden before NetworkAnalyser
            // replaces the body.
            mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
            mLayoutCuisinesListContainer.setVisibility(View.GONE);

            FragmentTransaction mNetworkAnalyserFragmentTransaction = getFragmentManager().beginTransaction();
            Fragment mNetworkAnalyser = new NetworkAnalyser();
            mNetworkAnalyserFragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
            mNetworkAnalyserFragmentTransaction.addToBackStack("mNetworkAnalyser");
            mNetworkAnalyserFragmentTransaction.commit();
        }

    }

    /**
     * Entry point for paging. It does nothing once mRestaurantListNoOfBalanceItems reaches 0,
     * which is what stops paging after the last page.
     */
    private void callMoreRestaurantsList() {

        if (mRestaurantListNoOfBalanceItems > 0) {
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                toDownloadingRestaurantList();
            } else {
                FragmentTransaction mNetworkAnalyserFragmentTransaction = getFragmentManager().beginTransaction();
                Fragment mNetworkAnalyser = new NetworkAnalyser();
                mNetworkAnalyserFragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                mNetworkAnalyserFragmentTransaction.addToBackStack("mNetworkAnalyser");
                mNetworkAnalyserFragmentTransaction.commit();
            }
        }

    }

    /**
     * Builds the same URL as callRestaurantsList, but for the next page, and sends it as
     * Store_List_Page so the reply is appended rather than replacing the list.
     */
    private void toDownloadingRestaurantList() {

        cuisinesListDrawerCloser();
        cuisinesListDrawerLock(true);

        String[] url = new String[1];
        String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
        String mServiceType = UserServiceTypeDB.getInstance(getActivity()).getUserServiceType();
        UserAreaDB.getInstance(getActivity()).getUserArea().getAreaId();

        String mCuisineId = "";
        if (UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName() != null) {
            if (!UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName().equals(getResources().getString(R.string.all_cuisines))) {
                mCuisineId = UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getCategoryId();
            }
        }

        AreaGeoCodeDataSet mAreaGeoCodeValues = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();

        if (mCuisineId != null && !mCuisineId.isEmpty()) {
            // The page is pre-incremented inside the URL. Example: after page 1 this requests page
            // 2 and leaves the counter at 2.
            url[0] = ApiClass.API_MAIN_URL + ApiClass.API_RESTAURANT_LIST + ApiClass.CUISINE_ID + mCuisineId + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + ApiClass.ORDER_TYPE + mServiceType + ApiClass.PAGE + (++mRestaurantListPageCount) + ApiClass.LIMIT + "6" + mLanguageId + listSorting;
        } else {
            url[0] = ApiClass.API_MAIN_URL + ApiClass.API_RESTAURANT_LIST + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + ApiClass.ORDER_TYPE + mServiceType + ApiClass.PAGE + (++mRestaurantListPageCount) + ApiClass.LIMIT + "6" + mLanguageId + listSorting;
        }

        ApiAccess mRestaurantApiAccess = new ApiAccess();
        // No progress dialog here. The appended rows appear once apiResponse handles
        // Store_List_Page.
        mRestaurantApiAccess.connect(getActivity(), this, DefaultNames.Store_List_Page, DefaultNames.METHOD_GET, url, null);

    }

    /**
     * Handles the option bar, the search clear button and the search close button, chosen by view
     * id. Each option clears the other options' flags, locks the drawer unless it is opening it,
     * and hides the keyboard.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Pressing the cuisines option while its flag is set closes the drawer. Otherwise it opens
        // the drawer with a progress bar and requests the cuisines.
        if (id == R.id.layout_restaurant_list_option_cuisines) {

            restaurantListHeightSet();

            if (mIsCuisineSelected) {

                mIsCuisineSelected = false;
                cuisinesListDrawerCloser();
                cuisinesListDrawerLock(true);
            } else {

                // The drawer list stays hidden behind the progress bar until cuisinesList or a
                // failure branch in apiResponse updates it.
                mLayoutCuisinesListProgressBar.setVisibility(View.VISIBLE);
                mLayoutCuisinesListContainer.setVisibility(View.GONE);
                mRecyclerCuisinesList.setVisibility(View.GONE);

                mIsCuisineSelected = true;
                // The drawer must be unlocked before openDrawer, because every other path leaves
                // it locked closed.
                cuisinesListDrawerLock(false);
                mCuisinesListDrawer.openDrawer(GravityCompat.START);

                mIsLocationSelected = false;
                mRecyclerRestaurantList.setVisibility(View.VISIBLE);
                mIsSearchSelected = false;
                mIsSortBySelected = false;

                callCuisinesList();
            }

            hideKeyboard(getActivity());

        } else if (id == R.id.layout_restaurant_list_option_locations) {

            restaurantListHeightSet();
            cuisinesListDrawerCloser();
            cuisinesListDrawerLock(true);

            if (mIsLocationSelected) {
                mIsLocationSelected = false;
                mRecyclerRestaurantList.setVisibility(View.VISIBLE);
            } else {
                mIsLocationSelected = true;
                mRecyclerRestaurantList.setVisibility(View.GONE);
                mIsCuisineSelected = false;
                mIsSearchSelected = false;
                mIsSortBySelected = false;
            }

            hideKeyboard(getActivity());

        } else if (id == R.id.layout_restaurant_list_option_search) {

            // Search is offered only when the list has at least one element; the null placeholder
            // counts toward this size. With nothing loaded, a toast is shown instead.
            if (mRestaurantList != null && mRestaurantList.size() > 0) {

                mSearchWord.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchWord, InputMethodManager.SHOW_IMPLICIT);

                restaurantListHeightSet();
                cuisinesListDrawerCloser();
                cuisinesListDrawerLock(true);

                // The first press swaps the options bar for the search bar and collapses the
                // header. A press while search is already active only re-expands the header.
                if (!mIsSearchSelected) {

                    mPageHeader.setExpanded(false);

                    mIsSearchSelected = true;
                    mRestaurantOptionsBar.setVisibility(View.GONE);
                    mRestaurantSearchBar.setVisibility(View.VISIBLE);
                    mSearchWord.requestFocus();

                    imm.showSoftInput(mSearchWord, InputMethodManager.SHOW_IMPLICIT);

                    mIsCuisineSelected = false;
                    mIsLocationSelected = false;
                    mRecyclerRestaurantList.setVisibility(View.VISIBLE);
                    mIsSortBySelected = false;

                } else {
                    mPageHeader.setExpanded(true);
                }

            } else {
                AppFunctions.toastShort(getActivity(), R.string.there_is_no_restaurant_available);
            }

        } else if (id == R.id.layout_restaurant_list_option_sort_by) {

            // Builds the sort popup anew on each press. The reviews item is always hidden. Pickup
            // shows preparation time and hides the two delivery items; any other service type does
            // the reverse.
            restaurantListHeightSet();
            cuisinesListDrawerCloser();
            cuisinesListDrawerLock(true);

            PopupMenu popupMenu = new PopupMenu(getActivity(), mLayoutSortBy);
            popupMenu.getMenuInflater().inflate(R.menu.restaurant_list_sort_option,
                    popupMenu.getMenu());

            popupMenu.getMenu().findItem(R.id.menu_sort_by_reviews).setVisible(false);

            if(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.pickup)){
                popupMenu.getMenu().findItem(R.id.menu_sort_by_delivery_time).setVisible(false);
                popupMenu.getMenu().findItem(R.id.menu_sort_by_delivery_cost).setVisible(false);
                popupMenu.getMenu().findItem(R.id.menu_sort_by_preparation_time).setVisible(true);
            } else {
                popupMenu.getMenu().findItem(R.id.menu_sort_by_delivery_time).setVisible(true);
                popupMenu.getMenu().findItem(R.id.menu_sort_by_delivery_cost).setVisible(true);
                popupMenu.getMenu().findItem(R.id.menu_sort_by_preparation_time).setVisible(false);
            }

            // Each item sets listSorting and calls toPerformSorting, which reloads page 1 in the
            // new order. Each also clears the sort flag and collapses the header.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {


                    if (item.getItemId() == R.id.menu_sort_by_name) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_Name;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);

                    } else if (item.getItemId() == R.id.menu_sort_by_reviews) {
                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_Rating;
                        toPerformSorting("");
                    } else if (item.getItemId() == R.id.menu_sort_by_delivery_time) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_DeliveryTime;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    } else if (item.getItemId() == R.id.menu_sort_by_delivery_cost) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_DeliveryCharge;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    } else if (item.getItemId() == R.id.menu_sort_by_preparation_time) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_preparationTime;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    } else if (item.getItemId() == R.id.menu_sort_by__best_match) {

                        // Best match removes the sort suffix, so the server's default order
                        // applies.
                        listSorting = "";
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    } else if (item.getItemId() == R.id.menu_sort_by_new) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_New;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    } else if (item.getItemId() == R.id.menu_sort_by_rating) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_Rating;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    } else if (item.getItemId() == R.id.menu_sort_by_min_amt) {

                        listSorting = DefaultNames.sort + DefaultNames.sortBy_MinOrder;
                        toPerformSorting("");

                        mIsSortBySelected = false;
                        mPageHeader.setExpanded(false);
                    }

                    return true;
                }
            });

            // The flag is cleared on dismiss, so the next press on the sort option shows the popup
            // again.
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    // Respond to popup being dismissed.
                    mIsSortBySelected = false;
                }
            });

            // The popup is shown only when the flag was clear. If the flag was still set, this
            // press just clears it.
            if (mIsSortBySelected) {
                mIsSortBySelected = false;
            } else {
                mIsSortBySelected = true;
                popupMenu.show();

                mIsCuisineSelected = false;
                mIsLocationSelected = false;
                mRecyclerRestaurantList.setVisibility(View.VISIBLE);
                mIsSearchSelected = false;
            }

            // Rebuilds the store adapter from mRestaurantList and shows either the list or the
            // empty message.
            checkRestaurantListIsEmpty();

            hideKeyboard(getActivity());

        } else if (id == R.id.layout_restaurant_list_clear_image) {

            restaurantListHeightSet();
            cuisinesListDrawerCloser();
            cuisinesListDrawerLock(true);

            mSearchWord.setText("");

            hideKeyboard(getActivity());

        } else if (id == R.id.layout_restaurant_list_search_close) {

            int total = mPageHeader.getHeight() - mPageHeader.getBottom();
            Boolean canScrollUp = total == 0;

            if (canScrollUp) {
                mPageHeader.setExpanded(true);
            }

            mSearchWord.setText("");

            restaurantListHeightSet();
            cuisinesListDrawerCloser();
            cuisinesListDrawerLock(true);

            if (mIsSearchSelected) {
                mIsSearchSelected = false;
                mRestaurantOptionsBar.setVisibility(View.VISIBLE);
                mRestaurantSearchBar.setVisibility(View.GONE);
            }

            // A new adapter is needed because the watcher, fired by setText above, left a filtered
            // adapter in place.
            mRestaurantListLayoutMgr = new LinearLayoutManager(getActivity());
            mRecyclerRestaurantList.setLayoutManager(mRestaurantListLayoutMgr);

            mListAdapter = new ListAdapter(mRestaurantList, mRecyclerRestaurantList,
                    getActivity(), getFragmentManager(), mListItemsLoadMore, mListContext);
            mRecyclerRestaurantList.setAdapter(mListAdapter);

            mListAdapter.notifyDataSetChanged();
            mRecyclerRestaurantList.setVisibility(View.VISIBLE);
            mNoRestaurantFound.setVisibility(View.GONE);

            loadMoreRestaurantList();

            hideKeyboard(getActivity());
        }

    }

    /**
     * Restaurant list layout params reset to fill the parent without margins
     */
    private void restaurantListHeightSet() {
        LinearLayout.LayoutParams mRecyclerRestaurantListLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerRestaurantListLayout.setMargins(0, 0, 0, 0);
        mRecyclerRestaurantList.setLayoutParams(mRecyclerRestaurantListLayout);
    }

    /** restaurants list load more events from adapter */
    private void loadMoreRestaurantList() {
        // The registered callback body is empty. Paging goes through the ListItemsLoadMore
        // instance passed to each ListAdapter, which ends in loadMoreRestaurantListItems.
        mListAdapter.setOnLoadMoreRestaurants(new ListAdapter.RestaurantListLoadListener() {
            @Override
            public void loadMoreRestaurants() {
            }
        });

    }

    /**
     * Single callback for every request sent here, selected by requestName. A Store_List reply
     * replaces the list, Store_List_Page appends, Store_ListCuisines fills the drawer and
     * Store_List_Featured_List builds the featured sections. Any other name cancels the dialog and
     * shows a failure toast. A null or empty bodies array is treated as a failed request.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // A full list reply comes from callRestaurantsList or toPerformSorting. Each failure path
        // also rolls the service type back when the reload came from currentSelectedService.
        if (requestName.equals(DefaultNames.Store_List)) {
            if ((bodies != null) && (bodies.length > 0)) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if ((responseDataSet != null)) {

                    // getResponseEmpty is null-checked before unboxing, since a null Boolean would
                    // throw NullPointerException in the negation.
                    if ((responseDataSet.getResponseEmpty() != null) && (!responseDataSet.getResponseEmpty())) {

                        if (responseDataSet.getIsSuccess()) {

                            mIsServiceTypeChanged = false;

                            mRestaurantList = ApiMethods.restaurantList(bodies[0]);
                            if ((mRestaurantList != null)) {

                                // Total from the response, or 0 when it is missing or not a
                                // number.
                                mRestaurantListTotalItems = getRestaurantItemListCount(bodies[0]);

                                // Pages hold 6 stores. Example: total 20 leaves 14 to fetch and
                                // appends a null placeholder row. Total 5 leaves 0 and no
                                // placeholder.
                                if (mRestaurantListTotalItems > 6) {

                                    mRestaurantListNoOfBalanceItems = mRestaurantListTotalItems - 6;
                                    // The null entry is always last, and it is present exactly
                                    // while the remaining count is above 0. Store_List_Page relies
                                    // on this when it removes the last element.
                                    mRestaurantList.add(null);
                                } else {
                                    mRestaurantListNoOfBalanceItems = 0;
                                }

                                // Binds the new list to a fresh adapter, or shows the empty
                                // message.
                                checkRestaurantListIsEmpty();

                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                                mRestaurantListNoOfBalanceItems = 0;
                            }

                        } else {

                            if (mIsServiceTypeChanged) {
                                mHomeServiceStatusReset.toResetServiceToPreviousState();
                                mIsServiceTypeChanged = false;
                            }

                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }

                    } else {

                        if (mIsServiceTypeChanged) {
                            mHomeServiceStatusReset.toResetServiceToPreviousState();
                            mIsServiceTypeChanged = false;
                        }

                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }

                } else {

                    if (mIsServiceTypeChanged) {
                        mHomeServiceStatusReset.toResetServiceToPreviousState();
                        mIsServiceTypeChanged = false;
                    }

                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }

                // Cancelled in every branch that had a body, whether it succeeded or failed.
                mProgressDialog.cancel();

            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }

                if (mIsServiceTypeChanged) {
                    mHomeServiceStatusReset.toResetServiceToPreviousState();
                    mIsServiceTypeChanged = false;
                }
            }

        } else if (requestName.equals(DefaultNames.Store_List_Page)) {

            // Reply to a next-page request. New stores are appended to mRestaurantList and the
            // remaining count is reduced by one page of 6.
            if ((bodies != null) && (bodies.length > 0)) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if ((responseDataSet != null)) {

                    if ((responseDataSet.getResponseEmpty() != null) && (!responseDataSet.getResponseEmpty())) {

                        if (responseDataSet.getIsSuccess()) {

                            ArrayList<ListDataSet> mRestaurantListMore = ApiMethods.restaurantList(bodies[0]);

                            if ((mRestaurantListMore != null)) {

                                // Paging is only requested while the remaining count is above 0,
                                // and a placeholder is kept exactly in that state, so the last
                                // element removed here is the null placeholder.
                                int mRestaurantListLastPosition = mRestaurantList.size() - 1;

                                // drop the trailing load-more placeholder before appending the new page
                                mRestaurantList.remove(mRestaurantListLastPosition);

                                for (int i = 0; i < mRestaurantListMore.size(); i++) {
                                    mRestaurantList.add(mRestaurantListMore.get(i));
                                }
                                // Continuing the example: 14 remaining is above 6, so 8 remain and
                                // a new placeholder is appended. Later, 2 remaining is not above
                                // 6, so the count becomes 0 and no placeholder is added, which
                                // ends paging.
                                if (mRestaurantListNoOfBalanceItems > 6) {
                                    mRestaurantListNoOfBalanceItems = mRestaurantListNoOfBalanceItems - 6;
                                    mRestaurantList.add(null);
                                } else {
                                    mRestaurantListNoOfBalanceItems = 0;
                                }

                                if ((mRestaurantList != null) && (!mRestaurantList.isEmpty())) {

                                    // After the specific notifications, notifyDataSetChanged
                                    // redraws everything. setLoaded is then called on the adapter
                                    // once the new rows are in place.
                                    mListAdapter.notifyItemRemoved(mRestaurantList.size());
                                    mListAdapter.notifyItemInserted(mRestaurantList.size());
                                    mListAdapter.notifyDataSetChanged();
                                    mListAdapter.setLoaded();
                                }

                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                                mRestaurantListNoOfBalanceItems = 0;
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

            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }

                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }

        } else if (requestName.equals(DefaultNames.Store_ListCuisines)) {

            // Fills the drawer. Success shows the list container. Other outcomes hide the progress
            // bar and container, and show the empty message except when the server reports
            // failure, which shows the server's message as a toast.
            if ((bodies != null) && (bodies.length > 0)) {
                ResponseDataSet mServerResponse = ApiMethods.apiResponse(bodies[0]);

                if ((mServerResponse != null)) {

                    if (!mServerResponse.getResponseEmpty()) {

                        if (mServerResponse.getIsSuccess()) {

                            mCuisinesListEmpty.setVisibility(View.GONE);
                            mLayoutCuisinesListContainer.setVisibility(View.VISIBLE);
                            mRecyclerCuisinesList.setVisibility(View.VISIBLE);
                            ArrayList<CategoryListDataSet> mCuisinesListGet = ApiMethods.categoryList(bodies[0]);

                            if ((mCuisinesListGet != null)) {

                                // A fresh list is built each time, starting with an "all
                                // categories" entry whose id is empty. Tapping that first row
                                // stores the all_cuisines selection, whatever the row holds.
                                mCuisinesList = new ArrayList<>();

                                CategoryListDataSet mCuisinesListAdd = new CategoryListDataSet();

                                mCuisinesListAdd.setCategoryId("");
                                mCuisinesListAdd.setName(getActivity().getResources().getString(R.string.all_categories));
                                mCuisinesListAdd.setSortOrder("");
                                mCuisinesList.add(mCuisinesListAdd);

                                // Only id and name are copied from the server list; sort order is
                                // left unset for these entries.
                                for (int i = 0; i < mCuisinesListGet.size(); i++) {

                                    CategoryListDataSet mCuisinesListAddNext = new CategoryListDataSet();

                                    mCuisinesListAddNext.setCategoryId(mCuisinesListGet.get(i).getCategoryId());
                                    mCuisinesListAddNext.setName(mCuisinesListGet.get(i).getName());

                                    mCuisinesList.add(mCuisinesListAddNext);
                                }

                                cuisinesList(mCuisinesList);

                            } else {

                                mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
                                mLayoutCuisinesListContainer.setVisibility(View.GONE);
                                mRecyclerCuisinesList.setVisibility(View.GONE);
                                mCuisinesListEmpty.setVisibility(View.VISIBLE);

                            }

                        } else {

                            mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
                            mLayoutCuisinesListContainer.setVisibility(View.GONE);
                            mRecyclerCuisinesList.setVisibility(View.GONE);
                            mCuisinesListEmpty.setVisibility(View.GONE);

                            AppFunctions.toastShort(getActivity(), mServerResponse.getMessage());
                        }

                    } else {
                        mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
                        mLayoutCuisinesListContainer.setVisibility(View.GONE);
                        mRecyclerCuisinesList.setVisibility(View.GONE);
                        mCuisinesListEmpty.setVisibility(View.VISIBLE);

                    }

                } else {
                    mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
                    mLayoutCuisinesListContainer.setVisibility(View.GONE);
                    mRecyclerCuisinesList.setVisibility(View.GONE);
                    mCuisinesListEmpty.setVisibility(View.VISIBLE);

                }

            } else {

                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                if (mIsCuisinesListLoadingCall) {
                    mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
                    mLayoutCuisinesListContainer.setVisibility(View.GONE);
                }
            }

            // The dialog is cancelled after every cuisines outcome, although callCuisinesList
            // never shows it.
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }

        } else if (requestName.equals(DefaultNames.Store_List_Featured_List)) {

            // On success with at least one section, a new adapter is attached. Other outcomes with
            // a body leave the featured list as it was, with no toast. An empty or null bodies
            // array cancels the dialog and toasts.
            if ((bodies != null) && (bodies.length > 0)) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if ((responseDataSet != null)) {

                    if ((responseDataSet.getResponseEmpty() != null) && (!responseDataSet.getResponseEmpty())) {

                        if (responseDataSet.getIsSuccess()) {

                            mFeaturedList = ApiMethods.getHomeProductList(bodies[0]);

                            if (mFeaturedList != null && mFeaturedList.size() > 0) {
                                mHomePageFeaturedAdapter = new HomePageFeaturedAdapter(mFeaturedList, getActivity());
                                mRecyclerFeaturedList.setAdapter(mHomePageFeaturedAdapter);
                            }
                        }
                    }
                }

            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }

                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }

        } else {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }

            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }

    }

    /**
     * Reads the response's total field as an int. org.json's getString throws for a missing key,
     * and a non-numeric value makes Integer.valueOf throw, so both cases end in the catch and
     * return 0. Example: a total of "14" returns 14.
     */
    private int getRestaurantItemListCount(String requestResponse) {

        try {

            JSONObject responseJsonObj = new JSONObject(requestResponse);

            if (responseJsonObj.getString(DefaultNames.total) != null) {
                return Integer.valueOf(responseJsonObj.getString(DefaultNames.total));
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Decides between showing the list and the empty message. A null list, an empty list, or one
     * whose first item reports getRestaurantsListEmpty are all replaced by a new empty list bound
     * to a fresh adapter. Otherwise the current list is bound and shown.
     */
    private void checkRestaurantListIsEmpty() {

        if (mRestaurantList != null) {

            if (mRestaurantList.size() == 0) {

                mRestaurantList = new ArrayList<>();
                restaurantList(mRestaurantList);
                mRecyclerRestaurantList.setVisibility(View.GONE);
                mNoRestaurantFound.setVisibility(View.VISIBLE);

            } else {

                if (!mRestaurantList.get(0).getRestaurantsListEmpty()) {
                    restaurantList(mRestaurantList);
                    mRecyclerRestaurantList.setVisibility(View.VISIBLE);
                    mNoRestaurantFound.setVisibility(View.GONE);
                } else {

                    mRestaurantList = new ArrayList<>();
                    restaurantList(mRestaurantList);
                    mRecyclerRestaurantList.setVisibility(View.GONE);
                    mNoRestaurantFound.setVisibility(View.VISIBLE);
                }
            }

            // The slow animator is set only when mRestaurantList was non-null on entry.
            setAnim(mRecyclerRestaurantList);

        } else {
            mRestaurantList = new ArrayList<>();
            restaurantList(mRestaurantList);
            mRecyclerRestaurantList.setVisibility(View.GONE);
            mNoRestaurantFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses 5000 ms, that is 5 seconds, for both add and remove animations of the given list.
     */
    private void setAnim(RecyclerView recyclerView){
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(5000);
        animator.setRemoveDuration(5000);

        recyclerView.setItemAnimator(animator);
    }

    /**
     * Binds the drawer's cuisine rows to a fresh adapter and swaps the drawer progress bar for the
     * list container.
     */
    private void cuisinesList(ArrayList<CategoryListDataSet> list) {
        mCuisinesListLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerCuisinesList.setLayoutManager(mCuisinesListLayoutMgr);

        mCuisinesListAdapter = new CuisinesListAdapter(list);
        mRecyclerCuisinesList.setAdapter(mCuisinesListAdapter);

        restaurantListHeightSet();

        mLayoutCuisinesListProgressBar.setVisibility(View.GONE);
        mLayoutCuisinesListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * search word restaurant listview content change according to typed contents
     */
    public void searchRestaurantListListener() {
        if (mSearchWordWatcher != null) {
            mSearchWord.removeTextChangedListener(mSearchWordWatcher);
        }
        mSearchWordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int textLength = s.length();

                if (textLength > 0) {
                    mSearchWordClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchWordClear.setVisibility(View.INVISIBLE);
                }

                // Matching is a lowercase substring test on the name. Example: "piz" matches
                // "Pizza Hut Corner". Null entries and null names are skipped, so the paging
                // placeholder never appears in search results.
                String mSearchContent = s.toString().toLowerCase();
                ArrayList<ListDataSet> mRestaurantListFilteredArray = new ArrayList<>();

                for (int l = 0; l < mRestaurantList.size(); l++) {

                    if ((mRestaurantList.get(l) != null)) {

                        if ((mRestaurantList.get(l).getName() != null)) {

                            if (mRestaurantList.get(l).getName().toLowerCase().contains(mSearchContent)) {
                                mRestaurantListFilteredArray.add(mRestaurantList.get(l));
                            }
                        }
                    }
                }

                // The adapter is rebuilt over the filtered list on every text change, including
                // the change made by setText("").
                mRestaurantListLayoutMgr = new LinearLayoutManager(getActivity());
                mRecyclerRestaurantList.setLayoutManager(mRestaurantListLayoutMgr);

                mListAdapter = new ListAdapter(mRestaurantListFilteredArray, mRecyclerRestaurantList,
                        getActivity(), getFragmentManager(), mListItemsLoadMore, mListContext);
                mRecyclerRestaurantList.setAdapter(mListAdapter);

                mListAdapter.notifyDataSetChanged();
                loadMoreRestaurantList();
                if (mRestaurantListFilteredArray.size() > 0) {
                    mRecyclerRestaurantList.setVisibility(View.VISIBLE);

                    mNoRestaurantFound.setVisibility(View.GONE);
                } else {
                    mRecyclerRestaurantList.setVisibility(View.GONE);

                    mNoRestaurantFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mSearchWord.addTextChangedListener(mSearchWordWatcher);
    }

    /**
     * The argument is not read. The method resets to page 1 and requests the list with the current
     * listSorting. The reply is named Store_List, so it replaces the whole list and recomputes the
     * remaining count. The dialog is shown before the request is sent.
     */
    private void toPerformSorting(String requestResponse) {

        String[] url = new String[1];
        String mLanguageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();

        String mServiceType = UserServiceTypeDB.getInstance(getActivity()).getUserServiceType();

        String mCuisineId = "";
        if (UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName() != null) {
            if (!UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName().equals(getResources().getString(R.string.all_cuisines))) {
                mCuisineId = UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getCategoryId();
            }
        }

        AreaGeoCodeDataSet mAreaGeoCodeValues = AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode();
        mRestaurantListPageCount = 1;
        if (mCuisineId != null && !mCuisineId.isEmpty()) {
            url[0] = ApiClass.API_MAIN_URL + ApiClass.API_RESTAURANT_LIST + ApiClass.CUISINE_ID + mCuisineId + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + ApiClass.ORDER_TYPE + mServiceType + ApiClass.PAGE + mRestaurantListPageCount + ApiClass.LIMIT + "6" + mLanguageId + listSorting;
        } else {
            url[0] = ApiClass.API_MAIN_URL + ApiClass.API_RESTAURANT_LIST + "&" + ApiClass.API_LATITUDE + mAreaGeoCodeValues.getmLatitude() + "&" + ApiClass.API_LONGITUDE + mAreaGeoCodeValues.getmLongitude() + ApiClass.ORDER_TYPE + mServiceType + ApiClass.PAGE + mRestaurantListPageCount + ApiClass.LIMIT + "6" + mLanguageId + listSorting;
        }

        mProgressDialog.show();

        ApiAccess mRestaurantApiAccess = new ApiAccess();
        mRestaurantApiAccess.connect(getActivity(), this, DefaultNames.Store_List, DefaultNames.METHOD_GET, url, null);
    }

    /**
     * Called through the ListItemsLoadMore instance handed to ListAdapter. It fetches the next
     * page only while stores remain.
     */
    @Override
    public void loadMoreRestaurantListItems() {
        callMoreRestaurantsList();
    }

    /**
     * Reacts only when requestList is Store_List. It reloads page 1 with the service type now
     * stored and sets the flag, so a failed reply asks the host to restore the previous service.
     */
    @Override
    public void currentSelectedService(String serviceCode, String requestList) {

        if ((requestList != null) && (requestList.equals(DefaultNames.Store_List))) {

            mRestaurantListPageCount = 1;
            callRestaurantsList();

            mIsServiceTypeChanged = true;
        }
    }

    /**
     * A location change reloads page 1. The flag is cleared so a failure here does not roll back
     * the service type.
     */
    @Override
    public void toCall(String areaName) {
        mRestaurantListPageCount = 1;
        callRestaurantsList();

        mIsServiceTypeChanged = false;

    }

    /**
     * Orders stores by ascending preparation time, parsed from strings. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    class SortByPreparationTime implements Comparator<ListDataSet> {
        @Override
        public int compare(ListDataSet lhs, ListDataSet rhs) {
            return (Integer.valueOf(lhs.getPreparingTime()) - Integer.valueOf(rhs.getPreparingTime()));
        }
    }

    /**
     * Orders stores by ascending delivery time in the same way as the preparation-time comparator.
     */
    class SortByDeliveryTime implements Comparator<ListDataSet> {
        @Override
        public int compare(ListDataSet lhs, ListDataSet rhs) {
            return (Integer.valueOf(lhs.getDeliveryTime()) - Integer.valueOf(rhs.getDeliveryTime()));
        }
    }

    /**
     * Inflates the sort options layout and wires its spinner to a five-row adapter. Selecting
     * positions 0 to 4 shows a toast with the matching label: best match, reviews, distance,
     * product price or alphabetical.
     */
    public void restaurantListSortOptions() {
        View sortOptionView = LayoutInflater.from(getActivity()).inflate(R.layout.store_list_sort_options, mLayoutSortBy, false);

        SortOptionListAdapter sortOptionListAdapter = new SortOptionListAdapter();

        Spinner sortOption = sortOptionView.findViewById(R.id.spinner_restaurant_list_sort_options);
        sortOption.setAdapter(sortOptionListAdapter);
        sortOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    AppFunctions.toastShort(getActivity(), "Best Match");
                } else if (position == 1) {
                    AppFunctions.toastShort(getActivity(), "Reviews");
                } else if (position == 2) {
                    AppFunctions.toastShort(getActivity(), "Distance");
                } else if (position == 3) {
                    AppFunctions.toastShort(getActivity(), "Product Price");
                } else if (position == 4) {
                    AppFunctions.toastShort(getActivity(), "Alphabetical");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Hides the soft keyboard for whichever view has focus. When nothing is focused, a new View is
     * created so there is still a view to take a window token from. A null InputMethodManager
     * skips the call.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fixed five-row spinner adapter. The items are just their positions, and the labels are set
     * per position in getDropDownView.
     */
    private class SortOptionListAdapter extends BaseAdapter {

        public SortOptionListAdapter() {
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Integer getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row for every drop-down position, with no reuse, and sets the label and a
         * start-side icon by position.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_list_sort_options_row, parent, false);

            if (position == 0) {
                TextView textView = view.findViewById(R.id.tv_restaurant_list_sort_option);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setText("Best Match");
            } else if (position == 1) {
                TextView textView = view.findViewById(R.id.tv_restaurant_list_sort_option);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setText("Reviews");
            } else if (position == 2) {
                TextView textView = view.findViewById(R.id.tv_restaurant_list_sort_option);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setText("Distance");
            } else if (position == 3) {
                TextView textView = view.findViewById(R.id.tv_restaurant_list_sort_option);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setText("Product Price");
            } else if (position == 4) {
                TextView textView = view.findViewById(R.id.tv_restaurant_list_sort_option);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setText("Alphabetical");
            }
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view is reused only if it carries the "NON_DROPDOWN" tag set below.
            // Otherwise a new row is inflated and tagged.
            if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.store_list_sort_options_row, parent, false);
                view.setTag("NON_DROPDOWN");
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (position == 0) {
                TextView textView = view.findViewById(R.id.tv_restaurant_list_sort_option);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setLayoutParams(layoutParams);
            } else if (position == 1) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setLayoutParams(layoutParams);
            } else if (position == 2) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setLayoutParams(layoutParams);
            } else if (position == 3) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setLayoutParams(layoutParams);
            } else if (position == 4) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_android_grey_500_24dp,
                        0, 0, 0);
                textView.setLayoutParams(layoutParams);
            }
            return view;
        }
    }

    /**
     * Drawer list of cuisines. It highlights the cuisine stored in UserCuisinesDB, and a tap
     * stores the chosen cuisine and reloads the store list.
     */
    public class CuisinesListAdapter extends RecyclerView.Adapter<CuisinesListAdapter.ViewHolder> {

        private ArrayList<CategoryListDataSet> mCuisinesList;
        /**
         * The name view last highlighted. It is set back to the normal colour when another row is
         * picked.
         */
        private TextView mTempSelectedCuisines;

        public CuisinesListAdapter(ArrayList<CategoryListDataSet> list) {
            mCuisinesList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cuisines_list_row, parent, false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Row 0 is highlighted when the stored id is "000000000", the id this adapter writes
            // for the first row. Other rows are highlighted when their category id matches the
            // stored one. With no stored cuisine, every row uses the normal text colour.
            if (UserCuisinesDB.getInstance(getActivity()).isCuisineSelected()) {

                if ((position == 0) && (UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getCategoryId().equals("000000000"))) {

                    holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    mTempSelectedCuisines = holder.mCuisinesName;
                } else if (UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getCategoryId().equals(mCuisinesList.get(position).getCategoryId())) {

                    holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    mTempSelectedCuisines = holder.mCuisinesName;
                } else {
                    holder.mCuisinesName.setBackgroundResource(0);
                    holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                }

            } else {
                holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
            }

            String cuisinesName = mCuisinesList.get(position).getName();

            // Names may arrive with "&amp;", which is shown as "&".
            if (cuisinesName.contains("&amp;")) {
                holder.mCuisinesName.setText(cuisinesName.replace("&amp;", "&"));
            } else {
                holder.mCuisinesName.setText(cuisinesName);
            }

            holder.mCuisinesRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If a cuisine is already stored, the row is acted on only when its id
                    // differs: paging counters reset, the highlight moves and the stored cuisine
                    // is updated. If none is stored, one is added. callRestaurantsList runs after
                    // either branch.
                    if (UserCuisinesDB.getInstance(getActivity()).isCuisineSelected()) {

                        if (!UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getCategoryId().equals(mCuisinesList.get(position).getCategoryId())) {
                            mRestaurantListPageCount = 1;
                            mRestaurantListTotalItems = 0;
                            mRestaurantListNoOfBalanceItems = 0;

                            if (mTempSelectedCuisines != null) {
                                mTempSelectedCuisines.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                            }

                            holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                            mTempSelectedCuisines = holder.mCuisinesName;

                            // The first row stores id "000000000" with the all_cuisines name.
                            // callRestaurantsList sees that name and sends no cuisine filter.
                            if (position == 0) {
                                CategoryListDataSet cuisine = new CategoryListDataSet();
                                cuisine.setCategoryId("000000000");
                                cuisine.setName(getResources().getString(R.string.all_cuisines));
                                UserCuisinesDB.getInstance(getActivity()).updateUserCuisines(cuisine);
                            } else {
                                CategoryListDataSet cuisine = new CategoryListDataSet();
                                cuisine.setCategoryId(mCuisinesList.get(position).getCategoryId());
                                cuisine.setName(mCuisinesList.get(position).getName());
                                UserCuisinesDB.getInstance(getActivity()).updateUserCuisines(cuisine);
                            }

                        }

                    } else {
                        // First-ever choice: the paging counters are reset and the cuisine is
                        // added, not updated, because nothing is stored yet.
                        mRestaurantListPageCount = 1;
                        mRestaurantListTotalItems = 0;
                        mRestaurantListNoOfBalanceItems = 0;

                        if (position == 0) {
                            CategoryListDataSet cuisine = new CategoryListDataSet();
                            cuisine.setCategoryId("000000000");
                            cuisine.setName(getResources().getString(R.string.all_cuisines));
                            UserCuisinesDB.getInstance(getActivity()).addUserCuisines(cuisine);
                        } else {
                            CategoryListDataSet cuisine = new CategoryListDataSet();
                            cuisine.setCategoryId(mCuisinesList.get(position).getCategoryId());
                            cuisine.setName(mCuisinesList.get(position).getName());
                            UserCuisinesDB.getInstance(getActivity()).addUserCuisines(cuisine);
                        }

                        holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        mTempSelectedCuisines = holder.mCuisinesName;
                    }

                    callRestaurantsList();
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
            return mCuisinesList.size();
        }

        /**
         * Holds the row container that takes taps and the name label that is recoloured for the
         * selection.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView mCuisinesName;
            LinearLayout mCuisinesRow;

            public ViewHolder(View itemView) {
                super(itemView);

                mCuisinesRow = itemView.findViewById(R.id.lay_cuisines_list_row);
                mCuisinesName = itemView.findViewById(R.id.tv_select_cuisines_list_name);
            }

            @Override
            public void onClick(View v) {
            }
        }

    }

    /**
     * Opens StoreMenu in the home body with the store id and product id as arguments, adds it to
     * the back stack, then passes the new fragment to both host callbacks. Nothing happens when
     * the fragment manager is null.
     */
    private void toStoreListing(String restaurantId, String productId) {

        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            StoreMenu storeMenu = new StoreMenu();

            Bundle bundle = new Bundle();
            bundle.putString(DefaultNames.RestaurantId, restaurantId);
            bundle.putString(DefaultNames.product_id, productId);
            storeMenu.setArguments(bundle);
            fragmentTransaction.replace(R.id.layout_home_restaurant_body, storeMenu, "m_Store_menu");
            fragmentTransaction.addToBackStack("m_Store_menu");
            fragmentTransaction.commit();

            mListContext.contextOfRestaurantList(storeMenu);

            mMenuPageMenuShowing.toShowAMenuOptionInstance(storeMenu);
        }
    }


    /**
     * Horizontal product cards inside a featured product section. A tap on any part of a card
     * opens that product's store.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ProductDataSet> productList;

        private Activity mProductsActivity;

        ProductListAdapter(ArrayList<ProductDataSet> list, Activity activity) {
            productList = list;
            mProductsActivity = activity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(mProductsActivity).inflate(R.layout.rc_row_feature_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ProductViewHolder holder_ = (ProductViewHolder)holder;
            holder_.tv_ProductTitle.setText(productList.get(position).getName());
            holder_.tv_ProductPrice.setText(productList.get(position).getPrice());
            holder_.tv_ProductDescription.setText(productList.get(position).getProductDescription());
            AppFunctions.imageLoaderUsingGlide(productList.get(position).getImage(), holder_.iv_ProductImage);
        }

        @Override
        public int getItemCount() {
            // Shows at most 4 cards. Example: 10 products give 4 rows; 3 products give 3.
            if (productList.size() > 4) {
                return 4;
            } else {
                return productList.size();
            }
        }

        class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_ProductTitle, tv_ProductPrice, tv_ProductDescription;
            ImageView iv_ProductImage;
            ProductViewHolder(View itemView) {
                super(itemView);

                iv_ProductImage = itemView.findViewById(R.id.iv_home_product_image);
                tv_ProductTitle = itemView.findViewById(R.id.tv_home_product_title);
                tv_ProductPrice = itemView.findViewById(R.id.tv_home_product_price);
                tv_ProductDescription = itemView.findViewById(R.id.tv_home_product_description);

                iv_ProductImage.setOnClickListener(this);
                tv_ProductTitle.setOnClickListener(this);
                tv_ProductPrice.setOnClickListener(this);
                tv_ProductDescription.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION while the row is being laid out or removed.
                // Skipping that case avoids calling get with -1.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    toStoreListing(productList.get(getAdapterPosition()).getVendor_id(), productList.get(getAdapterPosition()).getProductId());
                }
            }
        }
    }

    /**
     * Horizontal store cards inside a featured store section, capped at 4. Each card labels closed
     * or busy stores and opens the store when tapped.
     */
    private class RestaurantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ListDataSet> restaurantList;

        private Activity mStoresActivity;

        RestaurantListAdapter(ArrayList<ListDataSet> list, Activity activity) {
            restaurantList = list;
            mStoresActivity = activity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RestaurantViewHolder(LayoutInflater.from(mStoresActivity).inflate(R.layout.rc_row_feature_restaurant, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            RestaurantViewHolder holder_ = (RestaurantViewHolder) holder;
            holder_.tv_RestaurantTitle.setText(restaurantList.get(position).getName());

            // The status label shows only for closed or busy. Null or any other status hides it,
            // which also clears a label left on a recycled row.
            if (restaurantList.get(position).getRestaurantStatus() != null) {
                if ((restaurantList.get(position).getRestaurantStatus().equals(DefaultNames.closed))) {
                    holder_.tv_RestaurantStatus.setVisibility(View.VISIBLE);
                    holder_.tv_RestaurantStatus.setText(getResources().getString(R.string.closed));
                } else if ((restaurantList.get(position).getRestaurantStatus().equals(DefaultNames.busy))) {
                    holder_.tv_RestaurantStatus.setVisibility(View.VISIBLE);
                    holder_.tv_RestaurantStatus.setText(getResources().getString(R.string.busy));
                } else {
                    holder_.tv_RestaurantStatus.setVisibility(View.GONE);
                }
            } else {
                holder_.tv_RestaurantStatus.setVisibility(View.GONE);
            }

            AppFunctions.imageLoaderUsingGlide(restaurantList.get(position).getLogo(), holder_.iv_RestaurantImage);
        }

        @Override
        public int getItemCount() {
            if (restaurantList.size() > 4) {
                return 4;
            } else {
                return restaurantList.size();
            }
        }

        class RestaurantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_RestaurantTitle, tv_RestaurantStatus;
            ImageView iv_RestaurantImage;

            RestaurantViewHolder(View itemView) {
                super(itemView);

                iv_RestaurantImage = itemView.findViewById(R.id.iv_home_restaurant_image);
                tv_RestaurantTitle = itemView.findViewById(R.id.tv_home_restaurant_title);
                tv_RestaurantStatus = itemView.findViewById(R.id.tv_home_restaurant_status);

                iv_RestaurantImage.setOnClickListener(this);
                tv_RestaurantTitle.setOnClickListener(this);
                tv_RestaurantStatus.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // "0" is passed as the product id because a store card does not point to a
                    // product.
                    toStoreListing(restaurantList.get(getAdapterPosition()).getRestaurantId(), "0");

                }
            }
        }
    }


    /**
     * Vertical list of featured sections. Each row is a product or store section with its own
     * horizontal list and a view-all link.
     */
    private class HomePageFeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ModelHomeList> list;

        private Activity mFeaturedActivity;

        /**
         * View type ids. A type equal to DefaultNames.TYPE_PRODUCT maps to PRODUCT, and every
         * other type maps to RESTAURANT.
         */
        private int PRODUCT = 2, RESTAURANT = 3;


        HomePageFeaturedAdapter(ArrayList<ModelHomeList> list, Activity activity) {
            this.list = list;
            mFeaturedActivity = activity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == PRODUCT) {
                View view = LayoutInflater.from(mFeaturedActivity)
                        .inflate(R.layout.rc_row_feature_product_list, parent, false);
                return new ProductViewHolder(view);
            } else {
                View view = LayoutInflater.from(mFeaturedActivity)
                        .inflate(R.layout.rc_row_feature_restaurant_list, parent, false);
                return new RestaurantViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {

            if (holder_.getItemViewType() == PRODUCT) {

                ProductViewHolder holder = (ProductViewHolder) holder_;

                // A new horizontal layout manager and child adapter are set on every bind, so a
                // recycled row never keeps the previous section's items.
                holder.rc_ProductList.setLayoutManager(new LinearLayoutManager(mFeaturedActivity, LinearLayoutManager.HORIZONTAL, false));
                holder.rc_ProductList.setAdapter(new ProductListAdapter(list.get(position).getProductList(), mFeaturedActivity));
                holder.tv_ViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // View-all passes type 1 for product sections and 2 for store sections,
                        // together with the section's detail value, to Fragment_FeaturedList.
                        loadFeaturedList(1, list.get(position).getDetail());
                    }
                });
            } else {
                RestaurantViewHolder holder = (RestaurantViewHolder) holder_;

                holder.rc_RestaurantList.setLayoutManager(new LinearLayoutManager(mFeaturedActivity, LinearLayoutManager.HORIZONTAL, false));
                holder.rc_RestaurantList.setAdapter(new RestaurantListAdapter(list.get(position).getRestaurantList(), mFeaturedActivity));
                holder.tv_ViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadFeaturedList(2, list.get(position).getDetail());
                    }
                });

            }
        }

        /**
         * Replaces the home body with Fragment_FeaturedList, passing the detail and type as
         * arguments, and adds it to the back stack. Skipped when the fragment manager is null.
         */
        private void loadFeaturedList(int type, String detail) {
            if (getFragmentManager() != null) {
                FragmentTransaction featured_list_FragmentTransaction = getFragmentManager().beginTransaction();
                Fragment_FeaturedList featured_list = new Fragment_FeaturedList();

                Bundle featuredList = new Bundle();
                featuredList.putString(DefaultNames.DETAIL, detail);
                featuredList.putInt(DefaultNames.type, type);
                featured_list.setArguments(featuredList);

                featured_list_FragmentTransaction.replace(R.id.layout_home_restaurant_body, featured_list, "mFeaturedList");
                featured_list_FragmentTransaction.addToBackStack("mFeaturedList");
                featured_list_FragmentTransaction.commit();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (list.get(position).getType().equals(DefaultNames.TYPE_PRODUCT)) {
                return PRODUCT;
            } else {
                return RESTAURANT;
            }
        }

        class RestaurantViewHolder extends RecyclerView.ViewHolder {
            TextView tv_ViewAll;
            RecyclerView rc_RestaurantList;

            RestaurantViewHolder(View itemView) {
                super(itemView);
                tv_ViewAll = itemView.findViewById(R.id.tv_view_all_restaurant_list);
                rc_RestaurantList = itemView.findViewById(R.id.rc_home_restaurant_list);
            }
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            TextView tv_ViewAll;
            RecyclerView rc_ProductList;

            ProductViewHolder(View itemView) {
                super(itemView);
                tv_ViewAll = itemView.findViewById(R.id.tv_view_all_product_list);
                rc_ProductList = itemView.findViewById(R.id.rc_home_product_list);
            }
        }
    }

}
