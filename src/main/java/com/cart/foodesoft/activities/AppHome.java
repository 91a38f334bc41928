/*
 * Runs the app as one activity whose body container, R.id.layout_home_restaurant_body, is swapped
 * between fragments, while the activity itself owns the top toolbar, the delivery and pick-up
 * toggle, the bottom navigation and the layout direction. Fragments report the screen they show
 * through the callback interfaces. Each callback sets or clears a "showing" flag and adjusts those
 * bars, and the flags later decide what the top menu button and the back key do. Startup goes
 * splash, then a 3000 ms timer, then HomeMenu or Ad_Banner, whose showAd callback opens
 * SelectArea. Each resume also expires an old cart and shows a network screen when offline, and
 * onCreate checks once for a flexible in-app update.
 */
package com.cart.foodesoft.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.TempOptionDB;
import com.cart.foodesoft.databases.UserCartTimerDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.fragments.Ad_Banner;
import com.cart.foodesoft.fragments.Cart;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.MyFavourites;
import com.cart.foodesoft.fragments.MyOrders;
import com.cart.foodesoft.fragments.SelectArea;
import com.cart.foodesoft.fragments.SplashScreen;
import com.cart.foodesoft.interfaces.CustomBackPressed;
import com.cart.foodesoft.interfaces.HomeServiceStatus;
import com.cart.foodesoft.interfaces.HomeServiceStatusReset;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.RegisterProcessStatus;
import com.cart.foodesoft.interfaces.ServiceOrderType;
import com.cart.foodesoft.interfaces.StoreMenuSearchHandler;
import com.cart.foodesoft.interfaces.UserCountryData;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;
import com.cart.foodesoft.utils.CartTimerDataSet;
import com.cart.foodesoft.utils.LanguageDataSet;
import com.cart.foodesoft.utils.ReviewDataSet;
import com.cart.foodesoft.utils.UserCountryDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity passes itself as the implementation of every interface it declares. Fragments call
 * a view callback with true when their screen appears and with false when it leaves. Most
 * callbacks follow one pattern: set or clear a flag, hide both service toggle buttons, swap the
 * menu icon for a back arrow whose direction depends on language id "2", and show or hide the
 * bottom navigation card through toShowOrHideBottomNavigation.
 */
public class AppHome extends AppCompatActivity
		implements View.OnClickListener, PageViewedStatus, CustomBackPressed,
		UserCountryData, UserLoggedInStatus, ListContext, HomeServiceStatus,
		HomeServiceStatusReset, RegisterProcessStatus, StoreMenuSearchHandler,
		MenuPageMenuShowing, InstallStateUpdatedListener {
	//Variable Declaration
	//In App Update
	private static int MY_REQUEST_CODE = 4518;
	/**
	 * Created only on Lollipop and later and null below that, which is why requestUpdate and
	 * onDestroy check both the API level and null before using it.
	 */
	AppUpdateManager appUpdateManager;
	/**
	 * Hidden in onCreate; the home, list, account, orders and favourites callbacks set it visible
	 * while their page shows.
	 */
	private BottomNavigationView bottomMenu;
	/**
	 * Kept as a field and attached to bottomMenu in onCreate; each tab replaces the body fragment.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;
	private LinearLayout mToolbar;
	private LinearLayout mMenu;
	/**
	 * Location bar holding the area text; shown only while restaurantListView reports the list as
	 * showing, where it takes the title's place.
	 */
	private LinearLayout mDeliveryAreaContainer;
	/**
	 * The fragment container itself; toShowOrHideBottomNavigation changes its bottom margin and
	 * notifyUser anchors the update snackbar to it.
	 */
	private LinearLayout mHomeBodyFullPageContainer;
	/**
	 * Points at this activity; the home tab and loadAdBanner pass each new HomeMenu through it so
	 * that fragment becomes mServiceOrderType.
	 */
	private ListContext mListContext;

	//MENU PAGE RELATED VARIABLES
	private LinearLayout mMenuPageSearchContainer;
	/**
	 * Both menu-page layouts are handed in by menuView; the search button and
	 * handlerForStoreSearchUI act only when both are non-null.
	 */
	private FrameLayout mMenuPageBodyLayout;

	//SERVICE TYPE
	private LinearLayout mAppBarPickUpSelection;
	/**
	 * restaurantListView, menuView and toLoadHomeServiceStatus make exactly one of the two toggle
	 * buttons visible; the visible one names the current service, and tapping it switches to the
	 * other.
	 */
	private LinearLayout mAppBarDeliverySelection;

	//TOP APP BAR VARIABLE
	private TextView mLocationChangeData;
	/**
	 * Hidden while the restaurant list shows; the account, orders, favourites and chat callbacks
	 * set its text.
	 */
	private TextView mToolbarTitle;
	/**
	 * Its image is swapped between a forward arrow, a back arrow and the menu icon by the
	 * callbacks below.
	 */
	private ImageView mMenuIcon;
	private ImageView mSearchIcon;
	//HOME NEW VARIABLES
	private FrameLayout mHomeBodyContainer;
	/**
	 * The card whose visibility toShowOrHideBottomNavigation sets; it is separate from
	 * bottomMenu's own visibility, so both must be visible for the bar to appear.
	 */
	private CardView mHomeBodyNavigationContainer;
	/**
	 * Non-null only between startSplashScreenLoadingTimer and stopSplashScreenLoadingTimer.
	 */
	private Timer mTimer;
	/**
	 * Top-bar search button; visible only while the store menu shows and hidden while the
	 * menu-page search bar is open.
	 */
	private LinearLayout mSearch;
	//Flags
	private Fragment mFragmentLRF;
	/**
	 * True while the menu-page search bar is open; menuView and home_menu reset it to false
	 * whenever they are called.
	 */
	private Boolean mToShowMenuPageSearch = false;
	/**
	 * Set once the splash timer fires. While it stays false, every onResume starts the full wait
	 * again.
	 */
	private Boolean mIsSplashScreenLoaded = false;
	/**
	 * Like the flags below it, mirrors one screen's callback. Most of them appear in onClick's
	 * menu-button test, where any one being true means a sub-screen is open and the button goes
	 * back instead of toggling.
	 */
	private Boolean mIsCartShowed = false;
	private Boolean mIsSearchShowed = false;
	/**
	 * Flipped by the menu button when no sub-screen flag is set; onResume resets it to false.
	 */
	private Boolean mNavigationMenuClicked = false;
	private Boolean mIsNotificationsShowed = false;
	private Boolean mMyAccountShowed = false;
	private Boolean mMyAccountAddsBookShowed = false;
	private Boolean mMyAccountAddsBookEditShowed = false;
	private Boolean mIsListShowed = false;
	private Boolean mIsAboutAppShowed = false;
	private Boolean mIsSelectAreaShowed = false;
	private Boolean mIsSelectCuisineShowed = false;
	private Boolean mIsLoginShowed = false;
	private Boolean mIsRegisterShowed = false;
	private Boolean mIsForgotPasswordShowed = false;
	private Boolean mIsFilterShowed = false;
	private Boolean mIsMenuShowed = false;
	private Boolean mIsMenuOptionDialogShowed = false;
	private Boolean mIsMenuSearchShowed = false;
	private Boolean mIsMapShowed = false;
	private Boolean mIsCountrySelectionShowed = false;
	private Boolean mIsWishListShowed = false;
	private Boolean mIsCartPageShowed = false;
	private Boolean mIsCheckOutShowed = false;
	/**
	 * While true, both the back key and the menu button restart the activity on a cleared task
	 * instead of going back one page.
	 */
	private Boolean mIsCheckOutSuccessShowed = false;
	private Boolean mIsCheckOutAddsListShowed = false;
	private Boolean mIsCheckOutAddsEditShowed = false;
	private Boolean mIsMyOrdersListShowed = false;
	private Boolean mIsMyOrdersMoreDetailsShowed = false;
	private Boolean mIsWriteReviewsShowed = false;
	private Boolean mIsCurrentLocationMapShowed = false;
	private Boolean mIsTrackOrderShowed = false;
	private Boolean mIsChatWithStoresShowed = false;
	private Boolean mIsChatWithStoreShowed = false;
	private Boolean mIsRestaurantFeaturedList = false;
	/**
	 * Receives currentSelectedService calls. It is set by restaurantListView, setServiceOrderType
	 * and contextOfRestaurantList, and it must be non-null before a toggle is tapped or before
	 * menuView or home_menu runs with true.
	 */
	private ServiceOrderType mServiceOrderType;
	/**
	 * Starts as this activity in onCreate and is replaced through toShowAMenuOptionInstance;
	 * opening the menu-page search calls its toShowAMenuOption(true).
	 */
	private MenuPageMenuShowing mMenuPageMenuShowing;
	/**
	 * Set by StoreMenuItemListAvailableCheck; when true, the search button shows a toast instead
	 * of opening the search bar.
	 */
	private Boolean StoreMenuItemEmpty = false;
	private int count = 0;
	/**
	 * Milliseconds, used as both the first delay and the period of the splash task; the first run
	 * cancels the timer, so the task runs once per timer.
	 */
	private static int SPLASH_SCREEN_TIME_OUT = 3000;

	private static int AUTOCOMPLETE_REQUEST_CODE = 23487;

	/**
	 * Steps run in this order: in-app update query, default language, bottom navigation setup,
	 * view lookups, default service type, and last the splash fragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_restaurant);

		//In App Update
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			appUpdateManager = AppUpdateManagerFactory.create(this);
			appUpdateManager.registerListener(this);
			// The query finishes asynchronously, and its success listener starts a flow only when
			// an update is available and the flexible type is allowed.
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

				String updateInfoText = "packageName=" + appUpdateInfo.packageName() + "\n"
						+ "availableVersionCode=" + appUpdateInfo.availableVersionCode() + "\n"
						+ "installStatus=" + appUpdateInfo.installStatus() + "\n"
						+ "isUpdateTypeAllowed" + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) + "\n"
						+ "updateAvailability" + appUpdateInfo.updateAvailability() + "\n"
						+ "UPDATE_AVAILABLE" + UpdateAvailability.UPDATE_AVAILABLE;

				// Both conditions must hold. For example, an update that is available but allows
				// only the immediate type is ignored here.
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
						&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
					requestUpdate(appUpdateInfo);
				}
			});
		}

		//Initialize LanguageDataSet
		LanguageDataSet languageDataSet = new LanguageDataSet();
		// These defaults, id "1" with code "en", are stored only when no language has been
		// selected yet, so a language the user picked earlier is never overwritten.
		languageDataSet.setLanguageId("1");
		languageDataSet.setCode("en");
		//Initialize Language Details Db
		if (!LanguageDetailsDB.getInstance(this).check_language_selected()) {
			LanguageDetailsDB.getInstance(this).insert_language_detail(languageDataSet);
		}

		//Initialize bottom navigation and depending upon the condition enable it.
		mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				// Each tab replaces the body fragment and, except the home tab without a saved
				// area, adds a back-stack entry whose name matches the fragment tag, the same tags
				// onResume and onPause look up.
				switch (item.getItemId()) {
					case R.id.navigation_home:
						// The same two-way choice as loadAdBanner. With a saved area, HomeMenu
						// opens on the back stack with the "FromHome" argument; without one,
						// Ad_Banner replaces the body with no back-stack entry.
						if (AreaGeoCodeDB.getInstance(AppHome.this).isAreaGeoCodeSelected()) {
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							HomeMenu fragment = new HomeMenu();
							Bundle b = new Bundle();
							b.putString("FromHome", "FromHome");
							fragment.setArguments(b);
							fragmentTransaction.replace(R.id.layout_home_restaurant_body, fragment, "homeMenu");
							fragmentTransaction.addToBackStack("homeMenu");
							fragmentTransaction.commit();
							// Hands the new HomeMenu to contextOfRestaurantList, which stores it
							// as mServiceOrderType, so service toggles later reach this fragment;
							// HomeMenu is accepted there as a ServiceOrderType.
							mListContext.contextOfRestaurantList(fragment);
						} else {
							getSupportFragmentManager().beginTransaction().replace(R.id.layout_home_restaurant_body, new Ad_Banner(), "AdBanner").commit();
						}
						return true;
					case R.id.navigation_favourite_:
						// Favourites and orders need a signed-in user. Without one, a toast asks
						// for login and Login opens under tag and entry "m_login", the name
						// backwardNavigation pops when leaving the login flow.
						if (UserDetailsDB.getInstance(AppHome.this).isUserLoggedIn()) {
							//SHOW SCREEN
							navigationDrawerCloser();
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.replace(R.id.layout_home_restaurant_body, new MyFavourites(), "m_myFavourites");
							fragmentTransaction.addToBackStack("m_myFavourites");
							fragmentTransaction.commit();
						} else {
							AppFunctions.toastShort(getApplicationContext(), getResources().getString(R.string.please_login_to_proceed_further));
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
							fragmentTransaction.addToBackStack("m_login");
							fragmentTransaction.commit();
						}
						return true;
					case R.id.navigation_orders:
						if (UserDetailsDB.getInstance(getApplicationContext()).isUserLoggedIn()) {
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.replace(R.id.layout_home_restaurant_body, new MyOrders(), "m_myOrders");
							fragmentTransaction.addToBackStack("m_myOrders");
							fragmentTransaction.commit();
						} else {
							AppFunctions.toastShort(getApplicationContext(), getResources().getString(R.string.please_login_to_proceed_further));
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
							fragmentTransaction.addToBackStack("m_login");
							fragmentTransaction.commit();
						}
						return true;
					// My account opens without a login check.
					case R.id.navigation_my_account:
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.layout_home_restaurant_body, new MyAccount(), "m_myAccount");
						fragmentTransaction.addToBackStack("m_myAccount");
						fragmentTransaction.commit();
						return true;
				}
				// Unknown item ids also return true, so whichever item is tapped is shown as
				// selected.
				return true;
			}
		};
		bottomMenu = findViewById(R.id.navigation);
		bottomMenu.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
		// Applied before the bar is hidden, so every item keeps its label when a callback later
		// shows the bar.
		BottomNavigationViewHelper.removeShiftMode(bottomMenu);
		// Stays hidden until a callback such as homeView or restaurantListView shows it.
		bottomMenu.setVisibility(View.GONE);

		mDeliveryAreaContainer = findViewById(R.id.tv_restaurant_list_location_change_image_container);
		mDeliveryAreaContainer.setVisibility(View.GONE);
		mLocationChangeData = findViewById(R.id.tv_restaurant_list_location_change_image);
		// Tapping the location text opens SelectArea through onClick.
		mLocationChangeData.setOnClickListener(this);

		//Initialize List context
		mListContext = this;

		//Initialize top toolbar
		mToolbar = findViewById(R.id.toolbar_restaurant_app_bar);
		if (UserDetailsDB.getInstance(getApplicationContext()).isUserLoggedIn()) {
			UserDetailsDB.getInstance(getApplicationContext()).getUserDetails().getFirstName().substring(0, 1).toUpperCase();
		}
		//Initialize first screen body
		mHomeBodyFullPageContainer = findViewById(R.id.layout_home_restaurant_body);
		mHomeBodyNavigationContainer = findViewById(R.id.card_view_navigation);
		mHomeBodyContainer = findViewById(R.id.layout_home_restaurant_body_container);
		//Initialize top bar menu button
		mMenu = findViewById(R.id.layout_restaurant_menu_container);
		mMenu.setOnClickListener(this);
		// Until a fragment registers through toShowAMenuOptionInstance, this activity receives
		// toShowAMenuOption, and its own version has an empty body.
		mMenuPageMenuShowing = this;
		//Initialize top bar search button
		mSearch = findViewById(R.id.layout_restaurant_search_container);
		mSearch.setOnClickListener(this);
		//FLOATING
		mAppBarPickUpSelection = findViewById(R.id.layout_restaurant_app_bar_pick_up_selection);
		mAppBarPickUpSelection.setOnClickListener(this);
		// Both service toggles start hidden; they appear only when a list or menu callback picks
		// the one matching the stored service type.
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mAppBarDeliverySelection = findViewById(R.id.layout_restaurant_app_bar_delivery_selection);
		mAppBarDeliverySelection.setOnClickListener(this);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		//Initialize imageview in the top bar for reference
		mMenuIcon = findViewById(R.id.img_restaurant_menu);
		mSearchIcon = findViewById(R.id.img_restaurant_search);
		//Initialize textview in the top bar for reference
		mToolbarTitle = findViewById(R.id.tv_restaurant_app_name);
		//Initialize the service type
		if (UserServiceTypeDB.getInstance(this).getSizeOfList() == 0) {
			// When no service type is stored yet, delivery is saved, so the stored type starts as
			// delivery.
			UserServiceTypeDB.getInstance(this).addUserServiceType(DefaultNames.delivery);
		}

		//Place the splash screen in home page first
		if (getSupportFragmentManager() != null) {
			// The splash is committed without a back-stack entry, so backwardNavigation's entry
			// count never includes it and back never returns to it.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.layout_home_restaurant_body, new SplashScreen());
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context through AppLanguageSupport before any layout is inflated, so
		// resources load in the saved language.
		super.attachBaseContext(AppLanguageSupport.onAttach(newBase));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The layout goes right-to-left only when the saved language code is "ar"; any other
			// code gives left-to-right. Below API 17 the direction is left unchanged.
			getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(this)) ?
					View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
		}
	}

	//SPLASH SCREEN RELATED FUNCTIONS
	private void startSplashScreenLoadingTimer() {
		// Creates a timer only when none exists, so a second call while one is pending does not
		// create another.
		if (mTimer == null) mTimer = new Timer();
	}

	private void stopSplashScreenLoadingTimer() {
		// A cancelled java.util.Timer cannot schedule again, so the field is nulled and the next
		// startSplashScreenLoadingTimer creates a fresh one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Needs mTimer non-null, so startSplashScreenLoadingTimer must run first, as onResume does.
	 * The task runs on the timer's thread and posts its work to the UI thread, where views and
	 * fragment transactions are handled. That step sets the loaded flag, opens the home content
	 * and cancels the timer.
	 */
	private void homeScreenLoading() {
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The work is posted only while an application context is available.
				if (getApplicationContext() != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIsSplashScreenLoaded = true;
							loadAdBanner();
							stopSplashScreenLoadingTimer();
						}
					});
				}
			}
		}, SPLASH_SCREEN_TIME_OUT, SPLASH_SCREEN_TIME_OUT);
	}

	private void loadHomeScreen() {
		// Opens SelectArea with from set to Store_Home, under tag and entry "m_selectArea"; showAd
		// is the only caller here.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		SelectArea fragment = new SelectArea();
		Bundle b = new Bundle();
		b.putString(DefaultNames.from, DefaultNames.Store_Home);
		fragment.setArguments(b);
		fragmentTransaction.replace(R.id.layout_home_restaurant_body, fragment, "m_selectArea");
		fragmentTransaction.addToBackStack("m_selectArea");
		fragmentTransaction.commit();
	}

	/**
	 * SPLASH SCREEN RELATED FUNCTIONS ENDED HERE
	 */


	private void requestUpdate(AppUpdateInfo appUpdateInfo) {
		// The API guard and null check skip the flow on devices where no manager was created. A
		// failure to start the flow shows a long toast with the exception text and is not thrown
		// on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && appUpdateManager != null) {
			try {
				appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
						AppUpdateType.FLEXIBLE,
						AppHome.this,
						MY_REQUEST_CODE);
			} catch (Exception ex) {
				AppFunctions.toastLong(this, "RUException: " + ex.toString());
			}
		}
	}

	private void loadAdBanner() {
		// Reached when the splash timer fires. It opens HomeMenu when a geo-coded area is saved
		// and Ad_Banner otherwise, the same choice as the home tab.
		if (AreaGeoCodeDB.getInstance(AppHome.this).isAreaGeoCodeSelected()) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			HomeMenu fragment = new HomeMenu();
			Bundle b = new Bundle();
			b.putString("FromHome", "FromHome");
			fragment.setArguments(b);
			fragmentTransaction.replace(R.id.layout_home_restaurant_body, fragment, "homeMenu");
			fragmentTransaction.addToBackStack("homeMenu");
			fragmentTransaction.commit();
			// Registers the new HomeMenu as mServiceOrderType, as the home tab does.
			mListContext.contextOfRestaurantList(fragment);
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_home_restaurant_body, new Ad_Banner(), "AdBanner").commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		//Check for the Cart date and time
		if (UserCartTimerDB.getInstance(this).isCartTimerExists()) {
			CartTimerDataSet cartTimerData = UserCartTimerDB.getInstance(this).getCartTimer();
			// Both dates are split on "-" and read as year, month and day at indexes 0, 1 and 2. A
			// part that is not an integer makes Integer.valueOf throw NumberFormatException, and
			// onResume does not catch it.
			String[] dates = cartTimerData.getDate().split("-");
			String[] currentDate = AppFunctions.getCurrentDate().split("-");
			int date = Integer.valueOf(dates[2]);
			int month = Integer.valueOf(dates[1]);
			int year = Integer.valueOf(dates[0]);
			int cDate = Integer.valueOf(currentDate[2]);
			int cMonth = Integer.valueOf(currentDate[1]);
			int cYear = Integer.valueOf(currentDate[0]);
			if (year < cYear) {
				UserCartTimerDB.getInstance(this).deleteCartTimerDB();
				AppFunctions.deleteAllCartDetails();
			} else if (month < cMonth) {
				UserCartTimerDB.getInstance(this).deleteCartTimerDB();
				AppFunctions.deleteAllCartDetails();
			} else if (date < cDate) {
				UserCartTimerDB.getInstance(this).deleteCartTimerDB();
				AppFunctions.deleteAllCartDetails();
			} else {
				// The same-day case falls back to the hour and minute difference returned as
				// {hours, minutes} between the saved time and now: 5 h or more wipes the cart.
				int[] hrMinutes = AppFunctions.hoursDifference(cartTimerData.getTime(), AppFunctions.getCurrentTime(this));
				int hr = hrMinutes[0];
				// Minutes are ignored. A difference of {4, 59} keeps the cart, while {5, 0}
				// deletes both the timer and the cart details.
				if (hr >= 5) {
					UserCartTimerDB.getInstance(this).deleteCartTimerDB();
					AppFunctions.deleteAllCartDetails();
				}

			}
		}

		// Resets the menu-button toggle on every resume, so the button starts from its first
		// branch.
		mNavigationMenuClicked = false;
		navigationDrawerCloser();

		// Offline, the body is replaced with NetworkAnalyser under tag and entry
		// "mNetworkAnalyser". Online, the same tag list as onPause is checked in the same order.
		if (AppFunctions.networkAvailabilityCheck(getApplicationContext())) {
			if (getSupportFragmentManager().findFragmentByTag("mNetworkAnalyser") != null) {
				getSupportFragmentManager().findFragmentByTag("mNetworkAnalyser").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_cart") != null) {
				getSupportFragmentManager().findFragmentByTag("m_cart").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_selectArea") != null) {
				getSupportFragmentManager().findFragmentByTag("m_selectArea").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_listHome") != null) {
				getSupportFragmentManager().findFragmentByTag("m_listHome").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_myOrders") != null) {
				getSupportFragmentManager().findFragmentByTag("m_myOrders").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_myOrdersMoreDetails") != null) {
				getSupportFragmentManager().findFragmentByTag("m_myOrdersMoreDetails").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_myAccount") != null) {
				getSupportFragmentManager().findFragmentByTag("m_myAccount").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_myFavourites") != null) {
				getSupportFragmentManager().findFragmentByTag("m_myFavourites").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_login") != null) {
				getSupportFragmentManager().findFragmentByTag("m_login").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_register") != null) {
				getSupportFragmentManager().findFragmentByTag("m_register").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_forgotPassword") != null) {
				getSupportFragmentManager().findFragmentByTag("m_forgotPassword").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_Store_menu") != null) {
				getSupportFragmentManager().findFragmentByTag("m_Store_menu").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_StoreDetail_map") != null) {
				getSupportFragmentManager().findFragmentByTag("m_StoreDetail_map").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_checkOut") != null) {
				getSupportFragmentManager().findFragmentByTag("m_checkOut").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_checkOutSuccess") != null) {
				getSupportFragmentManager().findFragmentByTag("m_checkOutSuccess").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_checkOutAddressList") != null) {
				getSupportFragmentManager().findFragmentByTag("m_checkOutAddressList").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_checkOutEditAddress") != null) {
				getSupportFragmentManager().findFragmentByTag("m_checkOutEditAddress").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_myAccountAddsBook") != null) {
				getSupportFragmentManager().findFragmentByTag("m_myAccountAddsBook").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_WriteReview") != null) {
				getSupportFragmentManager().findFragmentByTag("m_WriteReview").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("mOrderTimeListDialog") != null) {
				getSupportFragmentManager().findFragmentByTag("mOrderTimeListDialog").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("AdBanner") != null) {
				getSupportFragmentManager().findFragmentByTag("AdBanner").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_trackOrder") != null) {
				getSupportFragmentManager().findFragmentByTag("m_trackOrder").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_ChatWithStores") != null) {
				getSupportFragmentManager().findFragmentByTag("m_ChatWithStores").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("m_ChatWithStore") != null) {
				getSupportFragmentManager().findFragmentByTag("m_ChatWithStore").getRetainInstance();
			} else if (getSupportFragmentManager().findFragmentByTag("mFeaturedList") != null) {
				getSupportFragmentManager().findFragmentByTag("mFeaturedList").getRetainInstance();
			}

		} else {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
			fragmentTransaction.addToBackStack("mNetworkAnalyser");
			fragmentTransaction.commit();

		}
		// Until the splash timer has fired once, every resume restarts the full wait. onPause
		// cancels a pending timer, so leaving before 3000 ms means a new 3000 ms wait on return.
		if (!mIsSplashScreenLoaded) {
			startSplashScreenLoadingTimer();
			homeScreenLoading();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here keeps the splash task from running while the activity is paused.
		stopSplashScreenLoadingTimer();
		// Only the first tag found in this chain is marked with setRetainInstance(true). When
		// several tagged fragments exist, the chain's order decides which one; "mNetworkAnalyser"
		// comes before all others.
		if (getSupportFragmentManager().findFragmentByTag("mNetworkAnalyser") != null) {
			getSupportFragmentManager().findFragmentByTag("mNetworkAnalyser").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_cart") != null) {
			getSupportFragmentManager().findFragmentByTag("m_cart").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_selectArea") != null) {
			getSupportFragmentManager().findFragmentByTag("m_selectArea").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_listHome") != null) {
			getSupportFragmentManager().findFragmentByTag("m_listHome").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_myOrders") != null) {
			getSupportFragmentManager().findFragmentByTag("m_myOrders").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_myOrdersMoreDetails") != null) {
			getSupportFragmentManager().findFragmentByTag("m_myOrdersMoreDetails").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_myAccount") != null) {
			getSupportFragmentManager().findFragmentByTag("m_myAccount").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_myFavourites") != null) {
			getSupportFragmentManager().findFragmentByTag("m_myFavourites").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_login") != null) {
			getSupportFragmentManager().findFragmentByTag("m_login").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_register") != null) {
			getSupportFragmentManager().findFragmentByTag("m_register").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_forgotPassword") != null) {
			getSupportFragmentManager().findFragmentByTag("m_forgotPassword").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_Store_menu") != null) {
			getSupportFragmentManager().findFragmentByTag("m_Store_menu").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_StoreDetail_map") != null) {
			getSupportFragmentManager().findFragmentByTag("m_StoreDetail_map").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_checkOut") != null) {
			getSupportFragmentManager().findFragmentByTag("m_checkOut").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_checkOutSuccess") != null) {
			getSupportFragmentManager().findFragmentByTag("m_checkOutSuccess").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_checkOutAddressList") != null) {
			getSupportFragmentManager().findFragmentByTag("m_checkOutAddressList").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_checkOutEditAddress") != null) {
			getSupportFragmentManager().findFragmentByTag("m_checkOutEditAddress").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_myAccountAddsBook") != null) {
			getSupportFragmentManager().findFragmentByTag("m_myAccountAddsBook").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_WriteReview") != null) {
			getSupportFragmentManager().findFragmentByTag("m_WriteReview").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("mOrderTimeListDialog") != null) {
			getSupportFragmentManager().findFragmentByTag("mOrderTimeListDialog").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("AdBanner") != null) {
			getSupportFragmentManager().findFragmentByTag("AdBanner").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_trackOrder") != null) {
			getSupportFragmentManager().findFragmentByTag("m_trackOrder").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_ChatWithStores") != null) {
			getSupportFragmentManager().findFragmentByTag("m_ChatWithStores").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("m_ChatWithStore") != null) {
			getSupportFragmentManager().findFragmentByTag("m_ChatWithStore").setRetainInstance(true);
		} else if (getSupportFragmentManager().findFragmentByTag("mFeaturedList") != null) {
			getSupportFragmentManager().findFragmentByTag("mFeaturedList").setRetainInstance(true);
		}
	}

	@Override
	public void onBackPressed() {
		backwardNavigation();
	}

	/**
	 * Handles three cases in priority order. After checkout success the activity restarts on a
	 * cleared task. In login, register or forgot password the whole flow is popped. Otherwise one
	 * entry is popped, or the activity finishes when at most one entry remains. Example: with
	 * entries "m_selectArea" and "homeMenu", back returns to "m_selectArea", and the next back
	 * finishes.
	 */
	private void backwardNavigation() {
		FragmentManager fm = getSupportFragmentManager();
		if (mIsCheckOutSuccessShowed) {
			Intent intent1 = new Intent(getApplicationContext(), AppHome.class);
			// NEW_TASK with CLEAR_TASK removes every activity in the task, so the new AppHome
			// starts at the splash with an empty back stack; finish() ends this instance too.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent1);
			finish();
		} else if (mIsLoginShowed || mIsRegisterShowed || mIsForgotPasswordShowed) {
			// POP_BACK_STACK_INCLUSIVE pops the most recent "m_login" entry and everything above
			// it, and the stored mFragmentLRF is then removed in its own transaction. When
			// mFragmentLRF is null, back does nothing on these screens.
			if (getSupportFragmentManager() != null && mFragmentLRF != null) {
				getSupportFragmentManager().popBackStack("m_login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getSupportFragmentManager().beginTransaction().remove(mFragmentLRF).commit();
			}
		} else {
			getBackStack(true);
			// The threshold of 1 keeps the first entry on screen; back at that point finishes the
			// activity instead of leaving an empty body.
			if (fm.getBackStackEntryCount() > 1) {
				fm.popBackStack();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id: the menu button, search button, location text, cart container and
		// the two service toggles.
		switch (view.getId()) {
			case R.id.layout_restaurant_menu_container:
				// The menu button restarts the activity after checkout success, goes back when any
				// listed sub-screen flag is set, and otherwise flips mNavigationMenuClicked,
				// setting the arrow only on the flip from false to true.
				if (mIsCheckOutSuccessShowed) {
					Intent intent1 = new Intent(getApplicationContext(), AppHome.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent1);
					finish();
				} else if (mIsCartShowed || mIsNotificationsShowed || mMyAccountShowed
						|| mMyAccountAddsBookShowed || mMyAccountAddsBookEditShowed || mIsAboutAppShowed
						|| mIsSelectAreaShowed || mIsSelectCuisineShowed || mIsLoginShowed
						|| mIsRegisterShowed || mIsForgotPasswordShowed || mIsFilterShowed
						|| mIsMenuShowed || mIsMenuSearchShowed || mIsMapShowed
						|| mIsCountrySelectionShowed || mIsWishListShowed || mIsCartPageShowed
						|| mIsCheckOutShowed || mIsCheckOutAddsListShowed || mIsCheckOutAddsEditShowed
						|| mIsMyOrdersListShowed || mIsMyOrdersMoreDetailsShowed || mIsWriteReviewsShowed
						|| mIsCurrentLocationMapShowed || mIsTrackOrderShowed || mIsChatWithStoresShowed
						|| mIsChatWithStoreShowed || mIsRestaurantFeaturedList) {
					backwardNavigation();
				} else {
					if (mNavigationMenuClicked) {
						navigationDrawerCloser();
						mNavigationMenuClicked = !mNavigationMenuClicked;
					} else {
						mNavigationMenuClicked = !mNavigationMenuClicked;
						// Language id "2" gets the forward arrow and every other id the back
						// arrow; with no language saved the icon stays unchanged. Most callbacks
						// below repeat this rule.
						if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
							if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
								mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
							} else {
								mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
							}
						}
					}
				}
				break;
			case R.id.layout_restaurant_search_container:
				// Acts only while the store menu shows and after menuView has handed over both
				// layouts. The first tap opens the search bar unless the item list was reported
				// empty; the next tap closes it.
				if (mIsMenuShowed) {
					if (mMenuPageSearchContainer != null && mMenuPageBodyLayout != null) {
						if (!mToShowMenuPageSearch) {
							if (StoreMenuItemEmpty) {
								AppFunctions.toastLong(this, getResources().getString(R.string.the_menu_item_list_empty));
							} else {
								mMenuPageSearchContainer.setVisibility(View.VISIBLE);
								mSearch.setVisibility(View.GONE);
								FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
								// Opening pushes the body down by _38sdp so the search bar does
								// not cover it; closing sets the margin back to zero.
								bodyLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._38sdp), 0, 0);
								mMenuPageBodyLayout.setLayoutParams(bodyLayoutParams);
								mToShowMenuPageSearch = true;
								// Notifies mMenuPageMenuShowing, which is this activity, with an
								// empty toShowAMenuOption, until a fragment registers itself.
								mMenuPageMenuShowing.toShowAMenuOption(true);
							}
						} else {
							mMenuPageSearchContainer.setVisibility(View.GONE);
							mSearch.setVisibility(View.VISIBLE);
							FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
							bodyLayoutParams.setMargins(0, 0, 0, 0);
							mMenuPageBodyLayout.setLayoutParams(bodyLayoutParams);
							mToShowMenuPageSearch = false;
						}
					}
				}
				break;
			case R.id.tv_restaurant_list_location_change_image:
				// Opens SelectArea with from set to Store_List, unlike loadHomeScreen's
				// Store_Home, under the same tag and entry name.
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				SelectArea fragment = new SelectArea();
				Bundle b = new Bundle();
				b.putString(DefaultNames.from, DefaultNames.Store_List);
				fragment.setArguments(b);
				fragmentTransaction.replace(R.id.layout_home_restaurant_body, fragment, "m_selectArea");
				fragmentTransaction.addToBackStack("m_selectArea");
				fragmentTransaction.commit();
				break;
			case R.id.layout_restaurant_cart_container:
				// Online, the cart opens under tag and entry "m_cart"; offline, NetworkAnalyser
				// opens in its place.
				if (AppFunctions.networkAvailabilityCheck(getApplicationContext())) {
					FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
					fragmentTransaction1.replace(R.id.layout_home_restaurant_body, new Cart(), "m_cart");
					fragmentTransaction1.addToBackStack("m_cart");
					fragmentTransaction1.commit();

				} else {
					FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
					fragmentTransaction1.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
					fragmentTransaction1.addToBackStack("mNetworkAnalyser");
					fragmentTransaction1.commit();
				}
				break;
			case R.id.layout_restaurant_app_bar_pick_up_selection:
				// A visible pick-up button means pick-up is current, so tapping it stores
				// delivery, swaps the buttons and tells mServiceOrderType. The second argument
				// says whether the change came from the store menu or the store list. Offline,
				// nothing is stored and NetworkAnalyser opens instead.
				if (AppFunctions.networkAvailabilityCheck(getApplicationContext())) {
					UserServiceTypeDB.getInstance(getApplicationContext()).updateUserServiceType(DefaultNames.delivery);
					mAppBarDeliverySelection.setVisibility(View.VISIBLE);
					mAppBarPickUpSelection.setVisibility(View.GONE);
					mServiceOrderType.currentSelectedService(DefaultNames.delivery, mIsMenuShowed ? DefaultNames.Store_Menu : DefaultNames.Store_List);
				} else {
					FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
					fragmentTransaction1.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
					fragmentTransaction1.addToBackStack("mNetworkAnalyser");
					fragmentTransaction1.commit();
				}
				break;
			case R.id.layout_restaurant_app_bar_delivery_selection:
				// Mirror of the pick-up case: the visible delivery button stores pick-up, swaps
				// the buttons and notifies mServiceOrderType with the same menu-or-list source.
				if (AppFunctions.networkAvailabilityCheck(getApplicationContext())) {
					UserServiceTypeDB.getInstance(getApplicationContext()).updateUserServiceType(DefaultNames.pickup);
					mAppBarDeliverySelection.setVisibility(View.GONE);
					mAppBarPickUpSelection.setVisibility(View.VISIBLE);
					mServiceOrderType.currentSelectedService(DefaultNames.pickup, mIsMenuShowed ? DefaultNames.Store_Menu : DefaultNames.Store_List);
				} else {
					FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
					fragmentTransaction1.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
					fragmentTransaction1.addToBackStack("mNetworkAnalyser");
					fragmentTransaction1.commit();
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for MY_REQUEST_CODE are handled. RESULT_OK passes silently, a cancel or a
		// failed in-app update shows a toast, and any other code is ignored.
		if (requestCode == MY_REQUEST_CODE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && resultCode != RESULT_OK) {
				if (resultCode == RESULT_CANCELED) {
					AppFunctions.toastLong(this, "Update Canceled!");
				} else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
					AppFunctions.toastLong(this, "Update Failed!");
				}
			}
		}
	}

	@Override
	public void onStateUpdate(InstallState state) {
		// Called for each install-state change after onCreate registered the listener. Only
		// DOWNLOADED reaches notifyUser; other states pass without action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && state.installStatus() == InstallStatus.DOWNLOADED)
			notifyUser();
	}

	private void notifyUser() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The indefinite snackbar stays until the user taps Restart. Restart calls
			// completeUpdate to install the downloaded update, then unregisters so no further
			// state changes reach this activity.
			Snackbar snackbar = Snackbar.make(mHomeBodyFullPageContainer, getResources().getString(R.string.an_update_dowmloaded),
					Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(getResources().getString(R.string.restart), view -> {
				appUpdateManager.completeUpdate();
				appUpdateManager.unregisterListener(this);
			});
			snackbar.setActionTextColor(getResources().getColor(R.color.white));
			snackbar.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Temporary product options are cleared when the activity is destroyed, so they never carry
		// over to the next visit.
		TempOptionDB.getInstance(getApplicationContext()).deleteProductOptionDB();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (appUpdateManager != null) {
				appUpdateManager.unregisterListener(this);
			}
		}
	}

	@Override
	public void userCountryDetails(UserCountryDataSet userCountryDataSet) {
	}

	@Override
	public void splashScreenView(Boolean splashScreenShowing) {
		navigationDrawerLock(splashScreenShowing);
		getBackStack(false);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);

		if (splashScreenShowing) {
			//Splash Screen View Check
			mToolbar.setVisibility(View.GONE);
			printFragStacks();
			toShowOrHideBottomNavigation(false);
		} else {
			mToolbar.setVisibility(View.VISIBLE);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}


	@Override
	public void showAd(Boolean AdShowing) {
		navigationDrawerLock(AdShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);

		if (AdShowing) {
			mToolbar.setVisibility(View.GONE);
			printFragStacks();
			toShowOrHideBottomNavigation(false);
		} else {
			mToolbar.setVisibility(View.VISIBLE);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
		loadHomeScreen();
	}

	@Override
	public void userCountryView(Boolean countryShowing) {
		if (countryShowing) {
			mIsCountrySelectionShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCountrySelectionShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}

	}

	@Override
	public void homeView(Boolean homeShowing) {
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (homeShowing) {
			navigationDrawerCloser();
			printFragStacks();
			bottomMenu.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.GONE);
			toShowOrHideBottomNavigation(false);
		} else {
			navigationDrawerCloser();
			hideKeyboard(this);
			bottomMenu.setVisibility(View.GONE);
			mMenu.setVisibility(View.VISIBLE);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void networkView(Boolean networkRelatedShowing) {
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (networkRelatedShowing) {
			mToolbar.setVisibility(View.GONE);
			toShowOrHideBottomNavigation(false);
		} else {
			mToolbar.setVisibility(View.VISIBLE);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void currently(Boolean result) {
		if (result) {
			UserDetailsDB.getInstance(getApplicationContext()).getUserDetails().getFirstName().substring(0, 1).toUpperCase();
		}
	}

	@Override
	public void cartView(Boolean cartShowing) {
		navigationDrawerLock(cartShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (cartShowing) {
			mIsCartShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCartShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void searchView(Boolean searchShowing) {
		navigationDrawerLock(searchShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (searchShowing) {
			mIsSearchShowed = true;
			mToolbar.setVisibility(View.GONE);
			toShowOrHideBottomNavigation(false);
		} else {
			mIsSearchShowed = false;
			mToolbar.setVisibility(View.VISIBLE);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void selectAreaView(Boolean selectAreaShowing) {
		navigationDrawerLock(selectAreaShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (selectAreaShowing) {
			getBackStack(false);
			mIsSelectAreaShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			mAppBarDeliverySelection.setVisibility(View.GONE);
			mAppBarPickUpSelection.setVisibility(View.GONE);
			toShowOrHideBottomNavigation(false);
		} else {
			mIsSelectAreaShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void selectCategoryView(Boolean selectCategoryShowing) {
		navigationDrawerLock(selectCategoryShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (selectCategoryShowing) {
			mIsSelectCuisineShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsSelectCuisineShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void restaurantListView(Boolean listShowing, ServiceOrderType mServiceOrderType) {
		if (listShowing) {
			this.mServiceOrderType = mServiceOrderType;
			navigationDrawerCloser();
			printFragStacks();
			getBackStack(false);
			mIsListShowed = true;
			bottomMenu.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.GONE);
			mToolbarTitle.setVisibility(View.GONE);
			mDeliveryAreaContainer.setVisibility(View.VISIBLE);
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					// setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom. With
					// language id "2" the arrow goes to the left of the location text; otherwise
					// it goes to the right.
					mLocationChangeData.setCompoundDrawablesWithIntrinsicBounds(
							ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_down_white_24dp),
							null, null, null);
				} else {
					mLocationChangeData.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_down_white_24dp),
							null);
				}
			}
			// Without a saved area the text keeps what it showed before.
			if (AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected()) {
				mLocationChangeData.setText(AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode().getmAddress());
			}
			if (UserServiceTypeDB.getInstance(getApplicationContext()).getUserServiceType().equals(DefaultNames.delivery)) {
				mAppBarPickUpSelection.setVisibility(View.GONE);
				mAppBarDeliverySelection.setVisibility(View.VISIBLE);
			} else {
				mAppBarPickUpSelection.setVisibility(View.VISIBLE);
				mAppBarDeliverySelection.setVisibility(View.GONE);
			}
			toShowOrHideBottomNavigation(true);
		} else {
			mIsListShowed = false;
			navigationDrawerCloser();
			hideKeyboard(this);
			bottomMenu.setVisibility(View.GONE);
			mMenu.setVisibility(View.VISIBLE);
			mToolbarTitle.setVisibility(View.VISIBLE);
			mDeliveryAreaContainer.setVisibility(View.GONE);
			toShowOrHideBottomNavigation(false);
		}
	}

	@Override
	public void notificationsView(Boolean notificationShowing) {
		navigationDrawerLock(notificationShowing);
		if (notificationShowing) {
			mIsNotificationsShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsNotificationsShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void myAccountView(Boolean myAccountShowing) {
		navigationDrawerLock(myAccountShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (myAccountShowing) {
			mMyAccountShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			bottomMenu.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.GONE);
			mToolbarTitle.setText(getResources().getString(R.string.my_account));
			toShowOrHideBottomNavigation(true);
		} else {
			mMyAccountShowed = false;
			hideKeyboard(this);
			bottomMenu.setVisibility(View.GONE);
			mMenu.setVisibility(View.VISIBLE);
			mToolbarTitle.setText(getResources().getString(R.string.app_name));
			toShowOrHideBottomNavigation(false);
		}
	}

	@Override
	public void myAccountAddressListView(Boolean myAccountAddressListShowing) {
		navigationDrawerLock(myAccountAddressListShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (myAccountAddressListShowing) {
			mMyAccountAddsBookShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mMyAccountAddsBookShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void myAccountEditAddressView(Boolean myAccountEditAddressShowing) {
		navigationDrawerLock(myAccountEditAddressShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (myAccountEditAddressShowing) {
			mMyAccountAddsBookEditShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mMyAccountAddsBookEditShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void aboutAppView(Boolean aboutAppShowing) {
		navigationDrawerLock(aboutAppShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (aboutAppShowing) {
			mIsAboutAppShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsAboutAppShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void loginView(Boolean loginShowing, Fragment fragment) {
		navigationDrawerLock(loginShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (loginShowing) {
			getBackStack(false);
			mFragmentLRF = fragment;
			mIsLoginShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			printFragStacks();
			toShowOrHideBottomNavigation(false);
		} else {
			mIsLoginShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void registerView(Boolean registerShowing, Fragment fragment) {
		navigationDrawerLock(registerShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (registerShowing) {
			getBackStack(false);
			mFragmentLRF = fragment;
			mIsRegisterShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			printFragStacks();
			toShowOrHideBottomNavigation(false);
		} else {
			mIsRegisterShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void forgotPasswordView(Boolean forgotPasswordShowing, Fragment fragment) {
		navigationDrawerLock(forgotPasswordShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (forgotPasswordShowing) {
			mFragmentLRF = fragment;
			mIsForgotPasswordShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsForgotPasswordShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void filterView(Boolean filterShowing) {
		navigationDrawerLock(filterShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (filterShowing) {
			mIsFilterShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsFilterShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void menuView(Boolean menuShowing, ServiceOrderType serviceOrderType, LinearLayout mMenuPageSearchContainer, FrameLayout mMenuPageBodyLayout) {
		navigationDrawerLock(menuShowing);
		this.mMenuPageSearchContainer = mMenuPageSearchContainer;
		this.mMenuPageBodyLayout = mMenuPageBodyLayout;
		mToShowMenuPageSearch = false;
		if (menuShowing) {
			printFragStacks();
			mIsMenuShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			mSearch.setVisibility(View.VISIBLE);
			if (UserServiceTypeDB.getInstance(getApplicationContext()).getUserServiceType().equals(DefaultNames.delivery)) {
				mAppBarPickUpSelection.setVisibility(View.GONE);
				mAppBarDeliverySelection.setVisibility(View.VISIBLE);
				mServiceOrderType.currentSelectedService(DefaultNames.delivery, DefaultNames.Store_Menu);
			} else {
				mAppBarPickUpSelection.setVisibility(View.VISIBLE);
				mAppBarDeliverySelection.setVisibility(View.GONE);
				mServiceOrderType.currentSelectedService(DefaultNames.pickup, DefaultNames.Store_Menu);
			}
			toShowOrHideBottomNavigation(true);
		} else {
			mIsMenuShowed = false;
			mSearch.setVisibility(View.GONE);
			mAppBarPickUpSelection.setVisibility(View.GONE);
			mAppBarDeliverySelection.setVisibility(View.GONE);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void menuSearchView(Boolean menuSearchShowing) {
		navigationDrawerLock(menuSearchShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (menuSearchShowing) {
			mIsMenuSearchShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsMenuSearchShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void toShowAMenuOptionInstance(MenuPageMenuShowing menuPageMenuShowing) {
		this.mMenuPageMenuShowing = menuPageMenuShowing;
	}

	@Override
	public void mapView(Boolean mapShowing) {
		navigationDrawerLock(mapShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (mapShowing) {
			mIsMapShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsMapShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void checkoutView(Boolean checkoutShowing) {
		navigationDrawerLock(checkoutShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (checkoutShowing) {
			printFragStacks();
			mIsCheckOutShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCheckOutShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void checkoutAddressListView(Boolean checkoutAddressListShowing) {
		navigationDrawerLock(checkoutAddressListShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (checkoutAddressListShowing) {
			mIsCheckOutAddsListShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCheckOutAddsListShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void checkoutEditAddressView(Boolean checkoutEditAddressShowing) {
		navigationDrawerLock(checkoutEditAddressShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (checkoutEditAddressShowing) {
			mIsCheckOutAddsEditShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCheckOutAddsEditShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void checkoutSuccessView(Boolean checkoutSuccessShowing) {
		navigationDrawerLock(checkoutSuccessShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (checkoutSuccessShowing) {
			mIsCheckOutSuccessShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCheckOutSuccessShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void myOrderListView(Boolean myOrderListShowing) {
		navigationDrawerLock(myOrderListShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (myOrderListShowing) {
			mIsMyOrdersListShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			bottomMenu.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.GONE);
			mToolbarTitle.setText(getResources().getString(R.string.my_orders));
			toShowOrHideBottomNavigation(true);
		} else {
			mIsMyOrdersListShowed = false;
			hideKeyboard(this);
			bottomMenu.setVisibility(View.GONE);
			mMenu.setVisibility(View.VISIBLE);
			mToolbarTitle.setText(getResources().getString(R.string.app_name));
			toShowOrHideBottomNavigation(false);
		}
	}

	@Override
	public void myOrdersMoreDetailsView(Boolean myOrdersMoreDetailsShowing) {
		navigationDrawerLock(myOrdersMoreDetailsShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (myOrdersMoreDetailsShowing) {
			mIsMyOrdersMoreDetailsShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsMyOrdersMoreDetailsShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void writeReviewView(Boolean writeReviewShowing) {
		navigationDrawerLock(writeReviewShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (writeReviewShowing) {
			mIsWriteReviewsShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsWriteReviewsShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void currentLocationMapView(Boolean currentLocationMapShowing) {
		navigationDrawerLock(currentLocationMapShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (currentLocationMapShowing) {
			mIsCurrentLocationMapShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsCurrentLocationMapShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void trackOrderView(Boolean trackOrderShowing) {
		navigationDrawerLock(trackOrderShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (trackOrderShowing) {
			mIsTrackOrderShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			toShowOrHideBottomNavigation(false);
		} else {
			mIsTrackOrderShowed = false;
			hideKeyboard(this);
			toShowOrHideBottomNavigation(true);
		}
	}

	@Override
	public void chatWithStoresView(Boolean chatWithStoresShowing) {
		navigationDrawerLock(chatWithStoresShowing);
		toShowOrHideBottomNavigation(false);
		bottomMenu.setVisibility(View.GONE);
		mMenu.setVisibility(View.VISIBLE);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		if (chatWithStoresShowing) {
			mIsChatWithStoresShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			mToolbarTitle.setText(getResources().getString(R.string.app_name));
		} else {
			mIsChatWithStoresShowed = false;
			hideKeyboard(this);
			mToolbarTitle.setText(getResources().getString(R.string.app_name));
		}
	}

	@Override
	public void chatWithStoreView(Boolean chatWithStoreShowing, String title) {
		navigationDrawerLock(chatWithStoreShowing);
		toShowOrHideBottomNavigation(false);
		bottomMenu.setVisibility(View.GONE);
		mMenu.setVisibility(View.VISIBLE);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);

		if (chatWithStoreShowing) {
			mIsChatWithStoreShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			if (title != null) {
				mToolbarTitle.setText(title);
			} else {
				mToolbarTitle.setText(getResources().getString(R.string.app_name));
			}
		} else {
			mIsChatWithStoreShowed = false;
			hideKeyboard(this);
			mToolbarTitle.setText(getResources().getString(R.string.app_name));
		}
	}

	@Override
	public void featuredListMenuHandler(Boolean featuredListShowing) {
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
			if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
				mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
			} else {
				mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
			}
		}
		if (featuredListShowing) {
			navigationDrawerCloser();
			mIsRestaurantFeaturedList = true;
			mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
			printFragStacks();
			toShowOrHideBottomNavigation(false);
		} else {
			navigationDrawerCloser();
			mIsRestaurantFeaturedList = false;
			mMenuIcon.setImageResource(R.drawable.ic_menu_white_24dp);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(false);
		}
	}

	@Override
	public void home_menu(Boolean menuShowing, Fragment fragment) {
		navigationDrawerLock(menuShowing);
		mToShowMenuPageSearch = false;
		if (menuShowing) {
			printFragStacks();
			mIsMenuShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			mSearch.setVisibility(View.VISIBLE);
			if (UserServiceTypeDB.getInstance(getApplicationContext()).getUserServiceType().equals(DefaultNames.delivery)) {
				mAppBarPickUpSelection.setVisibility(View.GONE);
				mAppBarDeliverySelection.setVisibility(View.VISIBLE);
				mServiceOrderType.currentSelectedService(DefaultNames.delivery, DefaultNames.Store_Menu);
			} else {
				mAppBarPickUpSelection.setVisibility(View.VISIBLE);
				mAppBarDeliverySelection.setVisibility(View.GONE);
				mServiceOrderType.currentSelectedService(DefaultNames.pickup, DefaultNames.Store_Menu);
			}
			toShowOrHideBottomNavigation(true);
		} else {
			mIsMenuShowed = false;
			mSearch.setVisibility(View.GONE);
			mAppBarPickUpSelection.setVisibility(View.GONE);
			mAppBarDeliverySelection.setVisibility(View.GONE);
			hideKeyboard(this);
			toShowOrHideBottomNavigation(false);
		}
		mSearch.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mAppBarDeliverySelection.setVisibility(View.GONE);
	}

	@Override
	public void favouriteListView(Boolean favouriteListShowing) {
		navigationDrawerLock(favouriteListShowing);
		mAppBarDeliverySelection.setVisibility(View.GONE);
		mAppBarPickUpSelection.setVisibility(View.GONE);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		if (favouriteListShowing) {
			mIsWishListShowed = true;
			if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
				if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
				} else {
					mMenuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				}
			}
			bottomMenu.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.GONE);
			mToolbarTitle.setText(getResources().getString(R.string.my_favourite));
			toShowOrHideBottomNavigation(true);
		} else {
			mIsWishListShowed = false;
			hideKeyboard(this);
			bottomMenu.setVisibility(View.GONE);
			mMenu.setVisibility(View.VISIBLE);
			mToolbarTitle.setText(getResources().getString(R.string.app_name));
			toShowOrHideBottomNavigation(false);
		}
	}


	//FRAGMENT FUNCTIONS
	private void getBackStack(Boolean show) {
	}

	private void printFragStacks() {
	}

	/**
	 * Sets the same field that restaurantListView and contextOfRestaurantList set.
	 */
	public void setServiceOrderType(ServiceOrderType serviceOrderType) {
		this.mServiceOrderType = serviceOrderType;
	}

	@Override
	public void searchBackPressed(Boolean search) {
		if (search) {
			backwardNavigation();
		}

	}

	@Override
	public void contextOfRestaurantList(ServiceOrderType mServiceOrderType) {
		setServiceOrderType(mServiceOrderType);
	}

	@Override
	public void toLoadHomeServiceStatus() {
		if (UserServiceTypeDB.getInstance(getApplicationContext()).getUserServiceType().equals(DefaultNames.delivery)) {
			mAppBarPickUpSelection.setVisibility(View.GONE);
			mAppBarDeliverySelection.setVisibility(View.VISIBLE);
		} else {
			mAppBarPickUpSelection.setVisibility(View.VISIBLE);
			mAppBarDeliverySelection.setVisibility(View.GONE);
		}
	}

	@Override
	public void toResetServiceToPreviousState() {
	}

	@Override
	public void processSuccess(Boolean registrationSuccess, String mEmailId) {
		if (registrationSuccess) {
			// The task takes the email as its second argument, so a second registration before
			// the task runs does not change the email it posts.
			String[] parms = new String[2];
			// The full endpoint is the main API URL followed by the register-email path.
			parms[0] = ApiClass.API_MAIN_URL + ApiClass.API_USER_REGISTER_EMAIL;
			parms[1] = mEmailId;
			// AsyncTask runs the request off the UI thread; execute itself is called from here on
			// the calling thread.
			new RegisterMailAsyncTask().execute(parms);
		}

	}

	@Override
	public void handlerForStoreSearchUI(Boolean mShow) {
		if (!mShow) {
			if (mIsMenuShowed) {
				if (mMenuPageSearchContainer != null && mMenuPageBodyLayout != null) {
					mMenuPageSearchContainer.setVisibility(View.GONE);
					mSearch.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					bodyLayoutParams.setMargins(0, 0, 0, 0);
					mMenuPageBodyLayout.setLayoutParams(bodyLayoutParams);
					mToShowMenuPageSearch = false;
				}
			}
			hideKeyboard(this);
		}
	}

	@Override
	public void StoreMenuItemListAvailableCheck(Boolean isMenuItemListEmpty) {
		// Stores whether the store's item list is empty, which the search button checks before
		// opening.
		if (isMenuItemListEmpty) {
			StoreMenuItemEmpty = true;
		} else {
			StoreMenuItemEmpty = false;
		}
	}

	@Override
	public void toShowAMenuOption(Boolean menuOptionShowedUp) {
	}

	/**
	 * Static, so it works with any activity passed in; getSystemService may return null, hence the
	 * check below.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void changeBottomView(int position) {
		onBackPressedBottomNavigationBarListener(position);
	}

	private void onBackPressedBottomNavigationBarListener(int position) {
		// Positions 1 to 4 map to home, favourites, orders and account. Home gives a white toolbar
		// and the other three give new_menu; any other position changes nothing.
		if (position == 1) {
			bottomMenu.getMenu().findItem(R.id.navigation_home).setChecked(true);
			mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if (position == 2) {
			bottomMenu.getMenu().findItem(R.id.navigation_favourite_).setChecked(true);
			mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		}
		if (position == 3) {
			bottomMenu.getMenu().findItem(R.id.navigation_orders).setChecked(true);
			mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		}
		if (position == 4) {
			bottomMenu.getMenu().findItem(R.id.navigation_my_account).setChecked(true);
			mToolbar.setBackgroundColor(getResources().getColor(R.color.new_menu));
		}
	}

	//Shows the bottom navigation and leaves room for it below the page body, or hides it
	private void toShowOrHideBottomNavigation(Boolean show) {
		// Showing leaves a bottom margin of _45sdp so the navigation card does not cover the body;
		// hiding sets it to zero. Each call installs new layout params, which replace any margins
		// set before.
		if (show) {
			mHomeBodyNavigationContainer.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			bodyLayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen._45sdp));
			mHomeBodyFullPageContainer.setLayoutParams(bodyLayoutParams);
		} else {
			mHomeBodyNavigationContainer.setVisibility(View.GONE);
			FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			bodyLayoutParams.setMargins(0, 0, 0, 0);
			mHomeBodyFullPageContainer.setLayoutParams(bodyLayoutParams);
		}
	}

	private void navigationDrawerCloser() {
	}

	private void navigationDrawerLock(Boolean lock) {
	}

	/**
	 * Holds the reflection helper applied to the bottom bar once in onCreate.
	 */
	static class BottomNavigationViewHelper {
		//Turns off the shifting mode through reflection so every item keeps its label
		@SuppressLint("RestrictedApi")
		static void removeShiftMode(BottomNavigationView view) {
			// Expects the bar's first child to be a BottomNavigationMenuView; another child type
			// makes this cast throw ClassCastException.
			BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
			try {
				// The field is found by its name, "mShiftingMode". If the library has no such
				// field, the exception is swallowed and the item loop below still runs.
				Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
				shiftingMode.setAccessible(true);
				shiftingMode.setBoolean(menuView, false);
				shiftingMode.setAccessible(false);
			} catch (NoSuchFieldException | IllegalAccessException e) {
			}
			// The menu view keeps the label mode too, so its next update of the items keeps it.
			menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
			for (int i = 0; i < menuView.getChildCount(); i++) {
				BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
				itemView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
				// Reapplies each item's own checked state to its view after the label-mode change.
				itemView.setChecked(itemView.getItemData().isChecked());
			}
		}
	}

	//ASYNC TASKS
	static class RegisterMailAsyncTask extends AsyncTask<String, Void, String[]> {


		@Override
		protected String[] doInBackground(String... strings) {
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(strings[0]);
				urlConnection = (HttpURLConnection) url.openConnection();

				// The body is a JSON object with the email under the DefaultNames.email key, sent
				// as UTF-8 with a JSON content type.
				urlConnection.setRequestMethod(DefaultNames.METHOD_POST);
				urlConnection.setRequestProperty(DefaultNames.CONTENT_TYPE, DefaultNames.APPLICATION_JSON);

				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				// Reads wait up to 15000 ms before failing, which ends in the null return below.
				urlConnection.setReadTimeout(15000);

				OutputStream os = urlConnection.getOutputStream();
				//Creating the JsonObject to send values to the server
				JSONObject parms = new JSONObject();
				parms.put(DefaultNames.email, strings[1]);

				//Output the JsonObject to the stream
				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(os, DefaultNames.UTF_FORMAT));
				bufferedWriter.write(parms.toString());
				// Closing the writer flushes the body before getResponseCode sends the request and
				// reads the status.
				bufferedWriter.close();
				os.close();

				//Initializing a response variable to get response from the server
				int response_code = urlConnection.getResponseCode();
				BufferedReader bufferedReader;
				// HTTP 200 reads the normal stream and any other code reads the error stream. For
				// example, a 400 reply returns its error body in the same one-element array.
				if (response_code == HttpURLConnection.HTTP_OK) {
					//GETTING THE RESPONSE FROM SERVER IN INPUT STREAM BUFFERED READER
					bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
				}
				//CONVERSION OF INPUT STREAM TO STRING
				String serverResponse = AppFunctions.inputStreamToStringConversion(bufferedReader);
				String[] result = new String[1];
				result[0] = serverResponse;

				return result;
			} catch (Exception ef) {
				// Any exception, such as a malformed URL, an I/O failure or a null error stream,
				// gives null instead of an array.
				return null;
			} finally {
				// The connection is closed in every case, success or failure.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(String[] registerResult) {
		}
	}

	/**
	 * Orders reviews by rating parsed as an integer, ascending: ratings 3 and 5 give -2, so the
	 * rating-3 review comes first. A rating that is not an integer throws NumberFormatException.
	 */
	class Sortbyrating implements Comparator<ReviewDataSet> {
		@Override
		public int compare(ReviewDataSet a, ReviewDataSet b) {
			return Integer.valueOf(a.getRating()) - Integer.valueOf(b.getRating());
		}
	}

}
