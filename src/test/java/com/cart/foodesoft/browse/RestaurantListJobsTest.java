/*
 * Walks the restaurant list as a user does, checking its featured strips, paging, cuisine filter,
 * sort, search, view-all pages and location toggle. restaurantList() is the shared entry point: it
 * stores a recent place, goes through the Ad_Banner and SelectArea pages to ListHome and waits for
 * seven loaded rows. Because the list pages in through a loading row, names() scrolls position by
 * position and waitLoaded() accepts only a last row that has a title. The waiting and row-reading
 * helpers come from HomeJobsTest, and the cuisine tests also read the choice stored in
 * UserCuisinesDB.
 */
package com.cart.foodesoft.browse;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.activities.LoadFragment;
import com.cart.foodesoft.databases.RecentSearchedPlacesDB;
import com.cart.foodesoft.databases.UserCuisinesDB;
import com.cart.foodesoft.fragments.Ad_Banner;
import com.cart.foodesoft.fragments.Fragment_FeaturedList;
import com.cart.foodesoft.fragments.ListHome;
import com.cart.foodesoft.fragments.SelectArea;
import com.cart.foodesoft.fragments.StoreMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cart.foodesoft.browse.HomeJobsTest.row;
import static com.cart.foodesoft.browse.HomeJobsTest.text;
import static com.cart.foodesoft.browse.HomeJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22-J27: the restaurant list (ListHome) with its featured strips, paging, cuisines, sort, search, view all and
 * location, on Robolectric's default phone-sized screen. A row's tap opening the store is J30's (store tests).
 */
public class RestaurantListJobsTest extends AppRun {

    /**
     * The seven restaurants the list is expected to hold; tests compare against them without
     * regard to order.
     */
    private static final List<String> DELIVERING = Arrays.asList("Burger Town", "Pizza Corner", "Sushi House",
            "Taco Loco", "Green Bowl", "Curry Leaf", "Sweet Spot");

    /** The list as a user reaches it: onboarding, "delivery location", a recently searched place. */
    static ListHome restaurantList() {
        // The place is stored before start(), so SelectArea has a recently searched row at
        // position 0 to tap.
        RecentSearchedPlacesDB.getInstance(RuntimeEnvironment.getApplication()).addRecentPlace(salmiya());
        AppHome home = start();
        // Tapping the delivery location button on the onboarding page opens SelectArea.
        page(home, Ad_Banner.class).getView().findViewById(R.id.btn_delivery_location).performClick();
        RecyclerView recent = page(home, SelectArea.class).getView().findViewById(R.id.recycler_recently_searched_places_list);
        assertTrue(until(() -> row(recent, 0) != null));
        row(recent, 0).findViewById(R.id.tv_recent_searched_places_data).performClick();
        ListHome list = page(home, ListHome.class);
        // Both adapters must be set before the helpers read item counts, since restaurants() and
        // featured() return lists that may still be empty.
        assertTrue(until(() -> restaurants(list).getAdapter() != null && featured(list).getAdapter() != null));
        // Seven is the total over both pages, so this returns only after page 2 has come in.
        waitLoaded(list, 7);
        return list;
    }

    static RecyclerView restaurants(ListHome list) {
        return list.getView().findViewById(R.id.recycler_restaurant_list_list_of_restaurants);
    }

    static RecyclerView featured(ListHome list) {
        return list.getView().findViewById(R.id.recycler_restaurant_list_featured_list);
    }

    /** The names on the restaurant rows, scrolling down through them as a user does (which pages the list in). */
    static List<String> names(ListHome list) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = restaurants(list);
        // The item count is read again on each pass, so rows that paging adds during the walk are
        // included.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            final int p = i;
            // Scrolling to each position both binds that row and, at the loading row, sets off the
            // next page.
            rows.scrollToPosition(p);
            assertTrue(until(() -> row(rows, p) != null));
            View title = row(rows, p).findViewById(R.id.tv_restaurant_list_row_title);
            // A row without a title view is the loading row and is skipped, so only restaurant
            // names are collected.
            if (title != null) names.add(text(row(rows, p), R.id.tv_restaurant_list_row_title));
        }
        return names;
    }

    static void click(ListHome list, int id) {
        list.getView().findViewById(id).performClick();
    }

    /** Waits until the list holds the given rows, the last one a restaurant (no loading row waiting for a page). */
    static void waitLoaded(ListHome list, int rows) {
        RecyclerView r = restaurants(list);
        assertTrue(until(() -> {
            // The count must match exactly. For example, page 1 shows six restaurants plus a
            // loading row, so the count is 7 but the last row has no title, and the wait continues
            // until page 2 replaces it.
            if (r.getAdapter().getItemCount() != rows) return false;
            // With zero rows there is nothing to scroll to, and scrolling to position -1 is
            // avoided.
            if (rows == 0) return true;
            r.scrollToPosition(rows - 1);
            View last = row(r, rows - 1);
            return last != null && last.findViewById(R.id.tv_restaurant_list_row_title) != null;
        }));
    }

    @Test
    public void listShowsFeaturedStripsAndPagesInSixAtATime() {
        ListHome list = restaurantList();
        RecyclerView strips = featured(list);
        assertTrue(until(() -> row(strips, 1) != null));
        // Strip 0 holds the featured restaurants and strip 1 the featured products.
        RecyclerView stores = row(strips, 0).findViewById(R.id.rc_home_restaurant_list);
        assertTrue(until(() -> row(stores, 1) != null));
        assertEquals("Burger Town", text(row(stores, 0), R.id.tv_home_restaurant_title));
        assertEquals("Pizza Corner", text(row(stores, 1), R.id.tv_home_restaurant_title));
        RecyclerView products = row(strips, 1).findViewById(R.id.rc_home_product_list);
        assertEquals(4, products.getAdapter().getItemCount());

        // Page 1 holds six rows and a loading row, whose showing brought page 2 (the seventh restaurant).
        RecyclerView rows = restaurants(list);
        rows.scrollToPosition(0);
        assertTrue(until(() -> row(rows, 0) != null));
        View first = row(rows, 0);
        assertEquals("Min. £5.00", text(first, R.id.tv_restaurant_list_row_delivery_min_amt));
        assertEquals("30 Mins", text(first, R.id.tv_restaurant_list_row_delivery_min_time));
        List<String> names = names(list);
        // containsAll checks membership only; together with the size of 7 it means each expected
        // name appears once.
        assertEquals(7, names.size());
        assertTrue(names.containsAll(DELIVERING));

        // Back from a store, the list starts again at page 1.
        first.findViewById(R.id.lay_restaurant_list_row).performClick();
        AppHome home = (AppHome) list.getActivity();
        page(home, StoreMenu.class);
        home.onBackPressed();
        ListHome again = page(home, ListHome.class);
        waitLoaded(again, 7);
        // The same names in the same order show that the list was loaded again from page 1 and
        // paged through once more.
        assertEquals(names, names(again));
    }

    @Test
    public void cuisineFromTheDrawerFiltersTheListAndAllCategoriesClearsIt() {
        ListHome list = restaurantList();
        click(list, R.id.layout_restaurant_list_option_cuisines);
        RecyclerView cuisines = list.getView().findViewById(R.id.recycler_restaurant_list_cuisines_list);
        assertTrue(until(() -> cuisines.getAdapter() != null && row(cuisines, 2) != null));
        // There are 11 entries, with "All Categories" at position 0 ahead of the cuisines.
        assertEquals(11, cuisines.getAdapter().getItemCount());
        assertEquals("All Categories", text(row(cuisines, 0), R.id.tv_select_cuisines_list_name));
        assertEquals("Pizza", text(row(cuisines, 2), R.id.tv_select_cuisines_list_name));
        row(cuisines, 2).findViewById(R.id.lay_cuisines_list_row).performClick();
        // Only one restaurant serves Pizza, so the list waits for one row with no loading row.
        waitLoaded(list, 1);
        assertEquals(Arrays.asList("Pizza Corner"), names(list));
        // The choice is stored, with category id 4 for Pizza.
        assertEquals("4", UserCuisinesDB.getInstance(RuntimeEnvironment.getApplication()).getUserCuisine().getCategoryId());

        // The drawer is opened again; it reuses the same cuisines list, so only row 0 needs to be
        // awaited.
        click(list, R.id.layout_restaurant_list_option_cuisines);
        assertTrue(until(() -> row(cuisines, 0) != null));
        row(cuisines, 0).findViewById(R.id.lay_cuisines_list_row).performClick();
        waitLoaded(list, 7);
        // Row 0 shows "All Categories" but is stored under the name "All Cuisines".
        assertEquals("All Cuisines", UserCuisinesDB.getInstance(RuntimeEnvironment.getApplication()).getUserCuisine().getName());
    }

    @Test
    public void sortByNameReloadsTheListInThatOrder() {
        ListHome list = restaurantList();
        click(list, R.id.layout_restaurant_list_option_sort_by);
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // Of these three sort options only delivery time is shown.
        assertTrue(sort.getMenu().findItem(R.id.menu_sort_by_delivery_time).isVisible());
        assertTrue(!sort.getMenu().findItem(R.id.menu_sort_by_preparation_time).isVisible());
        assertTrue(!sort.getMenu().findItem(R.id.menu_sort_by_reviews).isVisible());
        // The shadow's listener is called directly, since the popup is not on screen to be tapped.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(R.id.menu_sort_by_name));
        RecyclerView rows = restaurants(list);
        // Curry Leaf at position 1 means the sorted reload has arrived; the wait scrolls to the
        // row each time so that it is bound.
        assertTrue(until(() -> {
            rows.scrollToPosition(1);
            return row(rows, 1) != null && "Curry Leaf".equals(text(row(rows, 1), R.id.tv_restaurant_list_row_title));
        }));
        List<String> sorted = Arrays.asList("Burger Town", "Curry Leaf", "Green Bowl", "Pizza Corner", "Sushi House",
                "Sweet Spot", "Taco Loco");
        // The result is not asserted here; the wait only gives paging time to bring in all seven
        // before the comparison.
        until(() -> names(list).size() == sorted.size());
        assertEquals(sorted, names(list));
    }

    @Test
    public void searchFiltersTheLoadedRowsAndShowsTheEmptyMessage() {
        ListHome list = restaurantList();
        View view = list.getView();
        click(list, R.id.layout_restaurant_list_option_search);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_restaurant_list_search).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_restaurant_list_options_bar).getVisibility());
        EditText word = view.findViewById(R.id.et_restaurant_list_search_word);
        // The upper-case word matches "Pizza Corner", so search ignores case, and the filter
        // applies as the text changes.
        word.setText("PIZZA");
        assertEquals(Arrays.asList("Pizza Corner"), names(list));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_restaurant_list_clear_image).getVisibility());

        // No match hides the list and shows the empty message instead.
        word.setText("Nowhere");
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_restaurant_list_empty_message).getVisibility());
        assertEquals(View.GONE, restaurants(list).getVisibility());

        // Clearing empties the word and brings every loaded row back; the clear icon becomes
        // INVISIBLE rather than GONE.
        click(list, R.id.layout_restaurant_list_clear_image);
        assertEquals("", word.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.layout_restaurant_list_empty_message).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.layout_restaurant_list_clear_image).getVisibility());
        assertEquals(7, names(list).size());
        // Closing search restores the options bar and leaves all seven rows in the adapter.
        click(list, R.id.layout_restaurant_list_search_close);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_restaurant_list_options_bar).getVisibility());
        assertEquals(7, restaurants(list).getAdapter().getItemCount());
    }

    @Test
    public void aCuisineWithoutRestaurantsShowsTheEmptyMessageAndSearchOnlyToasts() {
        ListHome list = restaurantList();
        click(list, R.id.layout_restaurant_list_option_cuisines);
        RecyclerView cuisines = list.getView().findViewById(R.id.recycler_restaurant_list_cuisines_list);
        // Position 6, "Arabic", is a cuisine that no restaurant serves.
        assertTrue(until(() -> cuisines.getAdapter() != null && row(cuisines, 6) != null));
        assertEquals("Arabic", text(row(cuisines, 6), R.id.tv_select_cuisines_list_name));
        row(cuisines, 6).findViewById(R.id.lay_cuisines_list_row).performClick();
        // waitLoaded(list, 0) returns as soon as the count is zero, with no row to scroll to.
        waitLoaded(list, 0);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.layout_restaurant_list_empty_message).getVisibility());
        // With no rows, the search option shows only a toast and the search bar stays hidden.
        click(list, R.id.layout_restaurant_list_option_search);
        assertEquals("There is no restaurant available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getView().findViewById(R.id.layout_restaurant_list_search).getVisibility());
    }

    @Test
    public void viewAllOnTheStripsListsTheFeaturedProductsAndRestaurants() {
        ListHome list = restaurantList();
        AppHome home = (AppHome) list.getActivity();
        RecyclerView strips = featured(list);
        assertTrue(until(() -> row(strips, 1) != null));
        // "View all" on the products strip opens Fragment_FeaturedList with the four featured
        // products.
        row(strips, 1).findViewById(R.id.tv_view_all_product_list).performClick();
        Fragment_FeaturedList all = page(home, Fragment_FeaturedList.class);
        RecyclerView grid = all.getView().findViewById(R.id.rc_featured_list);
        assertTrue(until(() -> row(grid, 3) != null));
        assertEquals(View.GONE, all.getView().findViewById(R.id.empty_list).getVisibility());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Cheese Burger", text(row(grid, 0), R.id.tv_home_product_fp_title));
        // Position 1 is the offer product, showing the £3.49 offer price.
        assertEquals("£3.49", text(row(grid, 1), R.id.tv_home_product_special_price));

        // A tap here starts LoadFragment for product 44, the same product as the offer on the home
        // page.
        row(grid, 1).findViewById(R.id.tv_home_product_fp_title).performClick();
        android.content.Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadFragment.class.getName(), started.getComponent().getClassName());
        assertEquals("44", started.getStringExtra("product_id"));

        home.onBackPressed();
        // After going back, ListHome is shown again and its strips are read afresh.
        RecyclerView again = featured(page(home, ListHome.class));
        assertTrue(until(() -> row(again, 0) != null));
        // "View all" on the restaurants strip opens the same fragment class, this time filled with
        // restaurant rows.
        row(again, 0).findViewById(R.id.tv_view_all_restaurant_list).performClick();
        RecyclerView stores = page(home, Fragment_FeaturedList.class).getView().findViewById(R.id.rc_featured_list);
        assertTrue(until(() -> row(stores, 1) != null));
        assertEquals("Pizza Corner", text(row(stores, 1), R.id.tv_restaurant_list_row_title));
        row(stores, 1).findViewById(R.id.lay_restaurant_list_row).performClick();
        StoreMenu store = page(home, StoreMenu.class);
        // The store title is filled in after the store page opens, so the test waits for it.
        assertTrue(until(() -> "Pizza Corner".equals(text(store.getView(), R.id.tv_restaurant_menu_restaurant_title))));
    }

    @Test
    public void locationOptionOnlyHidesAndShowsTheList() {
        ListHome list = restaurantList();
        // The first tap hides the restaurant list and the second shows it again.
        click(list, R.id.layout_restaurant_list_option_locations);
        assertEquals(View.GONE, restaurants(list).getVisibility());
        click(list, R.id.layout_restaurant_list_option_locations);
        assertEquals(View.VISIBLE, restaurants(list).getVisibility());
        // The count is still 7, so the toggle does not reload or page the list.
        assertEquals(7, restaurants(list).getAdapter().getItemCount());
    }
}
