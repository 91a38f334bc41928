/*
 * Checks the store page reached from a restaurant row: the header, the flattened menu, the search,
 * the category jump, the reviews and info tabs, the favourite heart, and what guests and unusual
 * stores get. Most tests only open a store and read its views through the StorePages helpers.
 * Three tests first change the shared server catalogue through StorePages: delivery off, no menu,
 * or the store removed. Each keeps the returned Runnable and runs it in a finally block, so later
 * tests see the catalogue unchanged even after a failed assertion. In those tests the restaurant
 * list is opened before the change, so the row to tap is still there and only the store page's own
 * load sees the change.
 */
package com.cart.foodesoft.store;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.databases.AddressGeocodeDB;
import com.cart.foodesoft.databases.UserFavouriteListDB;
import com.cart.foodesoft.fragments.ListHome;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.StoreDetailMap;
import com.cart.foodesoft.fragments.StoreMenu;
import com.cart.foodesoft.utils.AddressGeocodeDataSet;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.DeviceMap;

import static com.cart.foodesoft.store.StorePages.emptyMenu;
import static com.cart.foodesoft.store.StorePages.menuRows;
import static com.cart.foodesoft.store.StorePages.noDelivery;
import static com.cart.foodesoft.store.StorePages.shown;
import static com.cart.foodesoft.store.StorePages.storeGone;
import static com.cart.foodesoft.store.StorePages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30-J35: the store page, opened from a restaurant row.
 */
public class StoreJobsTest extends AppRun {

    /**
     * Pizza Corner's position: the latitude cached by the info tab, the info map's marker and the
     * full map's marker are all compared to it.
     */
    private static final LatLng PIZZA_CORNER = new LatLng(29.3866, 47.9904);

    @Test
    public void restaurantRowOpensStoreWithHeaderTabsAndFlattenedMenu() {
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Pizza Corner");
        View v = store.getView();
        assertEquals("Pizza Corner", text(v, R.id.tv_restaurant_menu_restaurant_title));
        assertEquals("Gulf Road, Sharq", text(v, R.id.tv_restaurant_menu_title_address));
        assertEquals("22220000", text(v, R.id.tv_restaurant_menu_title_phone_no));
        assertTrue(shown(v, R.id.layout_restaurant_menu_options_tab));
        // Section headers come out as "# name", each followed by its products. Here that is two
        // sections of two products, six rows in all.
        assertEquals(Arrays.asList("# Pizzas", "Margherita", "Pepperoni", "# Starters", "Garlic Bread", "Caesar Salad"),
                menuRows(store));
    }

    @Test
    public void storeNotTakingTheChosenServiceShowsTheServiceDialog() throws Exception {
        AppHome home = startWithArea();
        RecyclerView restaurants = openRestaurantList(home);
        // Store "1" is Burger Town, so tapping it now finds it not taking delivery.
        Runnable restore = noDelivery();
        try {
            StoreMenu store = tapRestaurant(home, restaurants, "Burger Town");
            // The tab bar stays hidden while the service dialog is up.
            waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("m_serviceNotAvailDialog") != null, 8000);
            assertTrue(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("m_serviceNotAvailDialog"))
                    .getDialog().isShowing());
            assertFalse(shown(store.getView(), R.id.layout_restaurant_menu_options_tab));
        } finally {
            restore.run();
        }
    }

    @Test
    public void storeGoneFromServerShowsItsMessageAndLeaves() throws Exception {
        AppHome home = startWithArea();
        RecyclerView restaurants = openRestaurantList(home);
        Runnable restore = storeGone();
        try {
            // Store "2" is Pizza Corner. Its row is still in the list opened earlier, but the
            // store page's own load no longer finds it.
            StoreMenu store = tapRestaurant(home, restaurants, "Pizza Corner");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 8000);
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Restaurant not found", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            assertFalse(shown(store.getView(), R.id.layout_restaurant_menu_options_tab));
            // Confirming the alert leaves the store page and goes back to the restaurant list.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertNotNull(page(home, ListHome.class));
        } finally {
            restore.run();
        }
    }

    @Test
    public void topBarSearchFiltersMenuItemsByName() {
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Burger Town");
        View v = store.getView();
        // The search toggle is looked up in the activity, not in the store fragment's view, while
        // the search bar it shows is inside the fragment.
        home.findViewById(R.id.layout_restaurant_search_container).performClick();
        assertTrue(shown(v, R.id.layout_restaurant_menu_search_container));
        EditText word = v.findViewById(R.id.et_restaurant_menu_search_word);

        // Matching ignores case, and a matching product keeps its section header: "BURGER" leaves
        // three rows, the Burgers header and its two products, and drops the other sections.
        word.setText("BURGER");
        waitFor(() -> menuRows(store).size() == 3, 3000);
        assertEquals(Arrays.asList("# Burgers", "Cheese Burger", "Chicken Burger"), menuRows(store));

        word.setText("pizza");
        // Nothing in Burger Town matches "pizza", so there is no row count to wait for; idle()
        // lets the filter run before the message is checked.
        idle();
        assertTrue(shown(v, R.id.layout_restaurant_menu_item_not_found_message));
        assertFalse(shown(v, R.id.recycler_restaurant_menu_list));

        v.findViewById(R.id.layout_restaurant_menu_clear_image).performClick();
        // Clearing brings back all nine rows: Burgers at 0, two products, Sides at 3, two
        // products, Drinks at 6, two products.
        waitFor(() -> menuRows(store).size() == 9, 3000);
        assertFalse(shown(v, R.id.layout_restaurant_menu_item_not_found_message));
        assertEquals(9, menuRows(store).size());

        // Closing the search hides the bar; the menu was already fully restored by the clear
        // button.
        v.findViewById(R.id.layout_restaurant_list_search_close).performClick();
        assertFalse(shown(v, R.id.layout_restaurant_menu_search_container));
    }

    @Test
    public void storeWithoutMenuRefusesSearchWithMessage() throws Exception {
        AppHome home = startWithArea();
        RecyclerView restaurants = openRestaurantList(home);
        Runnable restore = emptyMenu();
        try {
            StoreMenu store = menuShown(tapRestaurant(home, restaurants, "Burger Town"));
            View v = store.getView();
            // With no sections, the adapter holds a single row that lacks the header container, so
            // menuRows reads it as "(empty)".
            assertEquals(Arrays.asList("(empty)"), menuRows(store));
            assertFalse(shown(v, R.id.layout_restaurant_menu_category_list));
            home.findViewById(R.id.layout_restaurant_search_container).performClick();
            // With an empty menu, the search toggle only raises a toast and never opens the bar.
            assertEquals(home.getString(R.string.the_menu_item_list_empty), ShadowToast.getTextOfLatestToast());
            assertFalse(shown(v, R.id.layout_restaurant_menu_search_container));
        } finally {
            restore.run();
        }
    }

    @Test
    public void categoryListJumpsToChosenSection() {
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Burger Town");
        View v = store.getView();
        RecyclerView menu = v.findViewById(R.id.recycler_restaurant_menu_list);
        LinearLayoutManager layout = (LinearLayoutManager) menu.getLayoutManager();
        // Before the jump, the list starts at its first row, the Burgers header.
        assertEquals(0, layout.findFirstVisibleItemPosition());
        v.findViewById(R.id.btn_restaurant_menu_category_list).performClick();
        idle();
        // This dialog is looked up in the store's parent fragment manager, unlike the chat dialog,
        // which is a child fragment.
        DialogFragment dialog = (DialogFragment) store.getParentFragmentManager().findFragmentByTag("m_menuListSelectionDialog");
        RecyclerView sections = dialog.getDialog().findViewById(R.id.recycler_menu_list_selection_dialog_list);
        // The dialog lists one row per section, three for Burger Town, without their products.
        waitFor(() -> sections.getChildCount() == 3, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            names.add(text(sections.getChildAt(i), R.id.tv_menu_selection_list_row_menu_name));
        }
        assertEquals(Arrays.asList("Burgers", "Sides", "Drinks"), names);

        sections.getChildAt(2).findViewById(R.id.layout_menu_selection_list_row).performClick();
        // Advances the main looper's clock by two seconds so that delayed work, such as dismissing
        // the dialog and scrolling, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(store.getParentFragmentManager().findFragmentByTag("m_menuListSelectionDialog"));
        // Drinks, the third section, heads row 6; the list scrolls towards it as far as it can go.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertTrue(layout.findFirstVisibleItemPosition() <= 6 && layout.findLastVisibleItemPosition() >= 6);
    }

    @Test
    public void reviewsTabListsTheStoreReviews() {
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Pizza Corner");
        View v = store.getView();
        v.findViewById(R.id.layout_restaurant_menu_option_reviews).performClick();
        RecyclerView reviews = v.findViewById(R.id.recycler_restaurant_review_list);
        waitFor(() -> reviews.getVisibility() == View.VISIBLE && reviews.getChildCount() > 0, 8000);
        assertFalse(shown(v, R.id.recycler_restaurant_menu_list));
        // The adapter count shows that the store has exactly one review in total, not only one on
        // screen.
        assertEquals(1, reviews.getAdapter().getItemCount());
        View lina = reviews.getChildAt(0);
        assertEquals("Lina M.", text(lina, R.id.tv_review_author));
        assertEquals("Good pizza", text(lina, R.id.tv_review_comment));
        assertEquals("02/06/2024", text(lina, R.id.tv_review_date));
        // The rating bar shows the review's rating of four stars exactly, with zero tolerance.
        assertEquals(4f, ((RatingBar) lina.findViewById(R.id.rating_bar_review)).getRating(), 0f);
    }

    @Test
    public void infoTabShowsHoursPaymentsAndMapThatOpensFullMap() {
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Pizza Corner");
        View v = store.getView();
        v.findViewById(R.id.layout_restaurant_menu_option_info).performClick();
        RecyclerView info = v.findViewById(R.id.recycler_restaurant_menu_details);
        // The row alone is not enough: the map inside it must be attached and already have its
        // marker.
        waitFor(() -> info.getChildCount() > 0 && DeviceMap.of(info) != null && !DeviceMap.of(info).markers().isEmpty(), 8000);
        View details = info.getChildAt(0);

        LinearLayout hours = details.findViewById(R.id.layout_restaurant_menu_details_times_container);
        // One row per weekday, seven in all, starting with Sunday, which is open all day.
        assertEquals(7, hours.getChildCount());
        assertEquals("Sunday", text(hours.getChildAt(0), R.id.tv_restaurant_details_row_content_title));
        assertEquals("00:00-23:59", text(hours.getChildAt(0), R.id.tv_restaurant_details_row_content_data));
        LinearLayout payments = details.findViewById(R.id.layout_restaurant_menu_details_payment_options_container);
        assertEquals("Cash On Delivery", text(payments.getChildAt(0), R.id.tv_restaurant_details_row_content));
        assertEquals("30", text(details, R.id.tv_restaurant_menu_details_estimated_delivery_time_data));

        // Opening the info tab saves the store's geocode in the local database; the latitude is
        // kept as a string and parsed here.
        AddressGeocodeDataSet cached = AddressGeocodeDB.getInstance(home).getGeocodeDetails();
        assertEquals(29.3866, Double.parseDouble(cached.getLatitude()), 1e-6);
        Marker marker = DeviceMap.of(info).markers().get(0);
        assertEquals(PIZZA_CORNER, marker.getPosition());
        assertEquals("Pizza Corner", marker.getTitle());

        // Back on the info tab the cached geocode shows the details at once, each weekday once.
        v.findViewById(R.id.layout_restaurant_menu_option_menu).performClick();
        assertFalse(shown(v, R.id.recycler_restaurant_menu_details));
        v.findViewById(R.id.layout_restaurant_menu_option_info).performClick();
        // The condition asks for a row other than the first one, so the tab has rebuilt its
        // details instead of showing the old view.
        waitFor(() -> info.getChildCount() > 0 && info.getChildAt(0) != details, 3000);
        assertEquals(7, ((LinearLayout) info.getChildAt(0).findViewById(R.id.layout_restaurant_menu_details_times_container))
                .getChildCount());
        waitFor(() -> DeviceMap.of(info) != null && !DeviceMap.of(info).markers().isEmpty(), 3000);

        // Tapping the map at the store's position opens the full-screen StoreDetailMap page, whose
        // own map marks the same spot.
        DeviceMap.of(info).click(PIZZA_CORNER);
        StoreDetailMap map = page(home, StoreDetailMap.class);
        waitFor(() -> !DeviceMap.of(map.getView()).markers().isEmpty(), 3000);
        assertEquals(PIZZA_CORNER, DeviceMap.of(map.getView()).markers().get(0).getPosition());
    }

    @Test
    public void heartKeepsTheStoreAmongLocalFavourites() throws Exception {
        logIn();
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Pizza Corner");
        View heart = store.getView().findViewById(R.id.img_restaurant_menu_restaurant_info_favourite);
        heart.performClick();
        assertEquals(home.getString(R.string.my_favourite_added_to_favourite), ShadowToast.getTextOfLatestToast());
        // Favourites are kept in the local database by store id; "2" is Pizza Corner.
        assertTrue(UserFavouriteListDB.getInstance(home).isRestaurantExists("2"));
        heart.performClick();
        assertEquals(home.getString(R.string.my_favourite_removed_from_favourite), ShadowToast.getTextOfLatestToast());
        // A second tap on the heart removes the store again, with its own toast.
        assertFalse(UserFavouriteListDB.getInstance(home).isRestaurantExists("2"));
    }

    @Test
    public void heartAndChatAskAGuestToLogIn() {
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Burger Town");
        store.getView().findViewById(R.id.img_restaurant_menu_restaurant_info_favourite).performClick();
        assertEquals(home.getString(R.string.please_login_to_proceed_further), ShadowToast.getTextOfLatestToast());
        assertNotNull(page(home, Login.class));
        // Burger Town is store "1"; a guest's tap on the heart stores nothing.
        assertFalse(UserFavouriteListDB.getInstance(home).isRestaurantExists("1"));

        // Going back from Login returns to the same store page.
        home.getSupportFragmentManager().popBackStack();
        StoreMenu again = page(home, StoreMenu.class);
        // Clearing the toast record makes the next assertion depend on the chat button's own toast
        // and not on the heart's, which has the same text.
        ShadowToast.reset();
        again.getView().findViewById(R.id.layout_restaurant_menu_restaurant_chat).performClick();
        assertEquals(home.getString(R.string.please_login_to_proceed_further), ShadowToast.getTextOfLatestToast());
        assertNotNull(page(home, Login.class));
    }
}
