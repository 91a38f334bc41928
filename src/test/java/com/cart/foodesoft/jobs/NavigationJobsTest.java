/*
 * Drives the home activity through bottom-bar taps, back presses and the top-left button, and
 * checks which page is shown, which tab is marked, which fragment tags remain and which activities
 * finish. Each test first seeds stored state (a logged-in customer, a chosen area), then starts
 * the activity and waits for pages. The until, firstRow and shownList helpers step the main looper
 * in 20 ms slices so lists lay out their rows before a row is tapped. Robolectric only records
 * started activities, so each next screen is built from the intent the previous one recorded.
 */
package com.cart.foodesoft.jobs;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.activities.Categories;
import com.cart.foodesoft.activities.LoadFragment;
import com.cart.foodesoft.fragments.Fragment_FeaturedList;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.MyFavourites;
import com.cart.foodesoft.fragments.MyOrders;
import com.cart.foodesoft.fragments.Register;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08 the bottom navigation bar, J09 back and the top-left button. */
public class NavigationJobsTest extends AppRun {

    /**
     * The mark is read from the checked state of the menu item in the bottom bar, not from the
     * page on screen; an id missing from the menu makes findItem return null and this line throw.
     */
    private static boolean marked(AppHome home, int itemId) {
        MenuItem item = ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu().findItem(itemId);
        return item.isChecked();
    }

    /** Each tab opens its page; a page shown again by back marks its own tab. */
    @Test
    public void bottomBarOpensEachPageAndMarksItsTab() throws Exception {
        // A logged-in customer is stored first, so the favourites and orders tabs open their own
        // pages rather than the Login gate checked in favouritesAndOrdersNeedALogin.
        logIn();
        areaChosen();
        AppHome home = start();
        page(home, HomeMenu.class);
        assertTrue(marked(home, R.id.navigation_home));

        JobSteps.tab(home, R.id.navigation_favourite_);
        page(home, MyFavourites.class);
        JobSteps.tab(home, R.id.navigation_orders);
        page(home, MyOrders.class);
        assertTrue(marked(home, R.id.navigation_orders));
        // Back from orders must return to favourites and move the mark back to its tab, so the
        // mark follows the back stack and not only the last tap.
        home.onBackPressed();
        page(home, MyFavourites.class);
        assertTrue(marked(home, R.id.navigation_favourite_));

        JobSteps.tab(home, R.id.navigation_my_account);
        page(home, MyAccount.class);
        assertTrue(marked(home, R.id.navigation_my_account));
        JobSteps.tab(home, R.id.navigation_home);
        page(home, HomeMenu.class);
        assertTrue(marked(home, R.id.navigation_home));
    }

    /** Logged out, favourites and orders ask for a login and push the Login page as "m_login". */
    @Test
    public void favouritesAndOrdersNeedALogin() {
        areaChosen();
        AppHome home = start();
        page(home, HomeMenu.class);
        String askLogin = home.getString(R.string.please_login_to_proceed_further);
        // Both gated tabs go through the same steps; after each, back returns to HomeMenu and the
        // toast is reset so the next tab cannot pass on the previous toast.
        for (int tab : new int[]{R.id.navigation_favourite_, R.id.navigation_orders}) {
            JobSteps.tab(home, tab);
            Login login = page(home, Login.class);
            assertEquals(askLogin, ShadowToast.getTextOfLatestToast());
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("m_login") == login);
            home.onBackPressed();
            page(home, HomeMenu.class);
            ShadowToast.reset();
        }
    }

    /** The top-left button and back leave the login pages whole; back on the first page closes the app. */
    @Test
    public void backAndTopLeftButtonLeaveTheLoginPagesAndCloseTheApp() {
        areaChosen();
        AppHome home = start();
        page(home, HomeMenu.class);
        JobSteps.tab(home, R.id.navigation_favourite_);
        page(home, Login.class);
        // From Login, the top-left container must leave the login page and remove the "m_login"
        // fragment entirely, not just hide it.
        home.findViewById(R.id.layout_restaurant_menu_container).performClick();
        idle();
        page(home, HomeMenu.class);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("m_login"));

        JobSteps.tab(home, R.id.navigation_orders);
        // The create-account link stacks Register on Login; one back must then drop both, leaving
        // a single back stack entry.
        page(home, Login.class).getView().findViewById(R.id.tv_restaurant_login_create_account).performClick();
        page(home, Register.class);
        home.onBackPressed();
        idle();
        page(home, HomeMenu.class);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("m_register"));
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        // With only that entry left, the next back finishes the activity instead of popping a
        // page.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Runs the looper with frames (layout passes) until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each poll idles the main looper for 20 ms, so frames and layout passes run between
        // checks; the whole wait is bounded by the 8000 given to waitFor.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 8000));
    }

    /** The first row of the list once it is shown. */
    private static View firstRow(View page, int listId) {
        // Both the list view and its bound first position are checked, since the list may not be
        // inflated yet and a null view would throw on the cast chain.
        until(() -> page.findViewById(listId) != null
                && ((RecyclerView) page.findViewById(listId)).findViewHolderForAdapterPosition(0) != null);
        return ((RecyclerView) page.findViewById(listId)).findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Categories can hold more than one Fragment_FeaturedList; only the resumed one is on screen.
     * Null means none is resumed yet, which until polls for.
     */
    private static Fragment_FeaturedList shownList(Categories categories) {
        for (Fragment f : categories.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_FeaturedList && f.isResumed()) return (Fragment_FeaturedList) f;
        }
        return null;
    }

    /** The Categories and product screens, started from the home page, close with their own back icon. */
    @Test
    public void categoryAndProductScreensCloseWithTheirBackIcon() {
        areaChosen();
        AppHome home = start();
        firstRow(page(home, HomeMenu.class).getView(), R.id.category_products_rec_view).findViewById(R.id.category_name).performClick();
        // The Categories activity is built from the intent the home activity recorded, so it gets
        // the same extras as a real start.
        Categories categories = Robolectric.buildActivity(Categories.class, shadowOf(home).getNextStartedActivity()).setup().get();
        until(() -> shownList(categories) != null);
        firstRow(shownList(categories).getView(), R.id.rc_featured_list).findViewById(R.id.tv_home_product_fp_title).performClick();
        // The product screen is likewise built from the intent recorded by Categories after the
        // first featured row's title is tapped.
        LoadFragment product = Robolectric.buildActivity(LoadFragment.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        idle();

        // Each back icon must finish only its own activity; the home activity stays open, checked
        // last.
        product.findViewById(R.id.back_icon).performClick();
        assertTrue(product.isFinishing());
        categories.findViewById(R.id.back_icon).performClick();
        assertTrue(categories.isFinishing());
        assertFalse(home.isFinishing());
    }
}
