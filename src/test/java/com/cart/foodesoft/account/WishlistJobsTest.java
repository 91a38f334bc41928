/*
 * Checks the wishlist heart on every screen that shows it, and the favourites list, comparing what
 * the app shows with the wishlist held at the server. Screens are reached through HomeMenu's
 * lists. The activities the app starts, Categories and LoadFragment, are built from their recorded
 * intents. until and row advance the main looper in 20 ms steps so RecyclerViews lay out rows
 * before a test clicks them. Server state is read with wishlistAtServer and seeded with wish;
 * polling lambdas use wishlistAtServerQuietly.
 */
package com.cart.foodesoft.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.activities.Categories;
import com.cart.foodesoft.activities.LoadFragment;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.fragments.Fragment_FeaturedList;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyFavourites;
import com.cart.foodesoft.fragments.ProductDetails;
import com.cart.foodesoft.utils.LoginDataSet;
import com.cart.foodesoft.utils.ProductDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.cart.foodesoft.account.Account.string;
import static com.cart.foodesoft.account.Account.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J56 the wishlist heart (home, product details, Categories, LoadFragment) and J57 the favourites list. */
public class WishlistJobsTest extends AppRun {

    /** Runs the looper with frames (layout passes) until the condition holds. */
    static boolean until(BooleanSupplier condition) {
        // Each poll advances the main looper by 20 ms so pending layout and posted work run. The
        // whole wait shares the 8000 budget of waitFor.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 8000);
    }

    static View row(RecyclerView list, int position) {
        // A view holder exists only once its row is laid out, so this waits for it. It fails the
        // test rather than returning null.
        assertTrue(until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The product ids on the customer's wishlist at the server. */
    static List<String> wishlistAtServer(LoginDataSet user) throws Exception {
        List<String> ids = new ArrayList<>();
        // Calls get_wishlist with the customer's id and key and keeps only the product ids, in the
        // server's order. An empty wishlist gives an empty list.
        for (ProductDataSet p : ApiMethods.wishlist(AppRun.call("app/wishlist/get_wishlist&customer_id="
                + user.getCustomerId(), user.getCustomerKey(), null))) {
            ids.add(p.getProductId());
        }
        return ids;
    }

    static void wish(LoginDataSet user, String productId) throws Exception {
        // Seeds the customer's wishlist with the product directly at the server, bypassing the
        // app.
        AppRun.call("app/wishlist/update_wishlist", null, "language_id=1&customer_id=" + user.getCustomerId()
                + "&product_id=" + productId);
    }

    /** HomeMenu's featured products list, laid out. */
    static RecyclerView homeProducts(AppHome home) {
        View view = page(home, HomeMenu.class).getView();
        // The list must exist and have at least one child, because callers click rows right after.
        assertTrue(until(() -> view.findViewById(R.id.product_list) != null
                && ((RecyclerView) view.findViewById(R.id.product_list)).getChildCount() > 0));
        return view.findViewById(R.id.product_list);
    }

    @Test
    public void heartOnHomeAndOnProductDetailsAddsAndRemovesAtTheServer() throws Exception {
        areaChosen();
        LoginDataSet user = logIn();
        AppHome home = start();
        RecyclerView products = homeProducts(home);
        // The heart toggles: the first click adds row 0's product at the server and the second
        // removes it. So the wishlist is polled for size 1, then for empty.
        row(products, 0).findViewById(R.id.wish_list).performClick();
        assertTrue(waitFor(() -> wishlistAtServerQuietly(user).size() == 1, 8000));
        String first = wishlistAtServer(user).get(0);
        row(products, 0).findViewById(R.id.wish_list).performClick();
        assertTrue(waitFor(() -> wishlistAtServerQuietly(user).isEmpty(), 8000));

        // Tapping row 1's title opens ProductDetails, whose arguments give the product id to look
        // for.
        row(products, 1).findViewById(R.id.tv_home_product_title).performClick();
        ProductDetails details = page(home, ProductDetails.class);
        String productId = details.getArguments().getString("product_id");
        RecyclerView info = details.getView().findViewById(R.id.product_info_rec_view);
        row(info, 0).findViewById(R.id.wish_list_iv).performClick();
        assertTrue(waitFor(() -> wishlistAtServerQuietly(user).contains(productId), 8000));
        row(info, 0).findViewById(R.id.wish_list_iv).performClick();
        assertTrue(waitFor(() -> wishlistAtServerQuietly(user).isEmpty(), 8000));
        // Rows 0 and 1 hold different products, so the two hearts acted on different items.
        assertFalse(first.equals(productId));
    }

    /**
     * Wraps the checked exception in AssertionError so the server query can run inside the polling
     * lambdas.
     */
    static List<String> wishlistAtServerQuietly(LoginDataSet user) {
        try {
            return wishlistAtServer(user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void guestHeartOnHomeAsksForLogin() {
        areaChosen();
        AppHome home = start();
        // A guest tap shows the login toast and opens Login.
        row(homeProducts(home), 0).findViewById(R.id.wish_list).performClick();
        assertEquals(string(R.string.please_login_to_proceed_further), toast());
        assertTrue(page(home, Login.class) != null);
    }

    /** The Categories screen as HomeMenu's category tile starts it. */
    static Categories categories(AppHome home) {
        View view = page(home, HomeMenu.class).getView();
        assertTrue(until(() -> view.findViewById(R.id.category_products_rec_view) != null
                && ((RecyclerView) view.findViewById(R.id.category_products_rec_view)).getChildCount() > 0));
        // Tapping the first category's name starts Categories. Robolectric only records the
        // intent, so the activity is built from it here and set up.
        row(view.findViewById(R.id.category_products_rec_view), 0).findViewById(R.id.category_name).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Categories.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Categories.class, intent).setup().get();
    }

    static RecyclerView categoryProducts(Categories categories) {
        assertTrue(until(() -> {
            // Only a resumed Fragment_FeaturedList whose list already has rows is taken.
            for (Fragment f : categories.getSupportFragmentManager().getFragments()) {
                if (f instanceof Fragment_FeaturedList && f.isResumed() && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.rc_featured_list)).getChildCount() > 0) return true;
            }
            return false;
        }));
        for (Fragment f : categories.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_FeaturedList && f.isResumed()
                    && ((RecyclerView) f.getView().findViewById(R.id.rc_featured_list)).getChildCount() > 0) {
                return f.getView().findViewById(R.id.rc_featured_list);
            }
        }
        return null;
    }

    @Test
    public void heartInsideCategoriesAsksGuestsToLogInThenWishes() throws Exception {
        LoginDataSet user = Account.customerAtServer();
        areaChosen();
        AppHome home = start();
        Categories categories = categories(home);
        RecyclerView products = categoryProducts(categories);
        // In Categories, a guest tap shows the toast and puts Login under the tag m_login inside
        // that activity.
        row(products, 0).findViewById(R.id.wish_list_iv).performClick();
        idle();
        assertEquals(string(R.string.please_login_to_proceed_further), toast());
        Login login = (Login) categories.getSupportFragmentManager().findFragmentByTag("m_login");
        assertTrue(login.isResumed());
        Account.type(login, R.id.et_restaurant_login_mobile, user.getTelephone());
        Account.type(login, R.id.et_restaurant_login_pwd, "secret");
        Account.click(login, R.id.tv_restaurant_login);
        // Logging in there removes m_login. After that, the same heart adds the product at the
        // server.
        assertTrue(waitFor(() -> categories.getSupportFragmentManager().findFragmentByTag("m_login") == null, 8000));
        row(products, 0).findViewById(R.id.wish_list_iv).performClick();
        assertTrue(waitFor(() -> wishlistAtServerQuietly(user).size() == 1, 8000));
    }

    @Test
    public void heartInsideLoadFragmentAsksGuestsToLogIn() {
        areaChosen();
        AppHome home = start();
        Categories categories = categories(home);
        // Tapping a product title in Categories starts LoadFragment, which shows ProductDetails
        // under the tag productDetails.
        row(categoryProducts(categories), 0).findViewById(R.id.tv_home_product_fp_title).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(LoadFragment.class.getName(), intent.getComponent().getClassName());
        LoadFragment load = Robolectric.buildActivity(LoadFragment.class, intent).setup().get();
        idle();
        ProductDetails details = (ProductDetails) load.getSupportFragmentManager().findFragmentByTag("productDetails");
        RecyclerView info = details.getView().findViewById(R.id.product_info_rec_view);
        row(info, 0).findViewById(R.id.wish_list_iv).performClick();
        idle();
        assertEquals(string(R.string.please_login_to_proceed_further), toast());
        Fragment login = load.getSupportFragmentManager().findFragmentByTag("m_login");
        assertTrue(login instanceof Login && login.isResumed());
    }

    @Test
    public void favouritesListRemovesAndOpensProducts() throws Exception {
        areaChosen();
        LoginDataSet user = logIn();
        // Two products are seeded at the server. Row 1 is expected to be Chicken Burger with its
        // special price shown.
        wish(user, "42");
        wish(user, "44");
        AppHome home = start();
        page(home, HomeMenu.class);
        home.findViewById(R.id.navigation_favourite_).performClick();
        MyFavourites favourites = page(home, MyFavourites.class);
        RecyclerView list = favourites.getView().findViewById(R.id.recycler_favourite_list);
        assertTrue(until(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(2, list.getAdapter().getItemCount());
        View offer = row(list, 1);
        assertEquals("Chicken Burger", ((TextView) offer.findViewById(R.id.tv_restaurant_favourite_list_item_title)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.special_price).getVisibility());
        // Removing row 0 must leave only 44 at the server, so row 0 held 42. The adapter drops to
        // one row.
        row(list, 0).findViewById(R.id.img_btn_restaurant_favourite_list_item_remove).performClick();
        assertTrue(waitFor(() -> wishlistAtServerQuietly(user).equals(List.of("44")), 8000));
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the remaining row opens ProductDetails for product 44.
        row(list, 0).findViewById(R.id.lay_restaurant_favourite_list_row).performClick();
        ProductDetails details = page(home, ProductDetails.class);
        assertEquals("44", details.getArguments().getString("product_id"));
    }

    @Test
    public void favouritesNeedALoginAndAnEmptyListSaysSo() throws Exception {
        areaChosen();
        AppHome home = start();
        page(home, HomeMenu.class);
        home.findViewById(R.id.navigation_favourite_).performClick();
        // A guest gets the login toast and Login. After logIn, the same tab opens MyFavourites,
        // whose empty-list message appears because nothing was wished.
        assertEquals(string(R.string.please_login_to_proceed_further), toast());
        assertTrue(page(home, Login.class) != null);
        logIn();
        home.findViewById(R.id.navigation_favourite_).performClick();
        MyFavourites favourites = page(home, MyFavourites.class);
        assertTrue(waitFor(() -> favourites.getView().findViewById(R.id.layout_restaurant_favourite_list_empty_message)
                .getVisibility() == View.VISIBLE, 8000));
    }
}
