/*
 * Drives the food home page, a category screen and product details through Robolectric, tapping
 * rows as a user does and checking texts, visibility, started intents, the cart and the wishlist.
 * Lists bind asynchronously, so every test waits with until(), which advances the main looper 20
 * ms per poll, before it reads rows through row() or shown(). Each test calls areaChosen() before
 * start() so that HomeMenu is the page it works from. Robolectric records an activity started by
 * an Intent but does not launch it, so the tests take the intent from the shadow and build that
 * activity themselves. The wishlist check reads the server's answer over HTTP.
 */
package com.cart.foodesoft.browse;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.activities.Categories;
import com.cart.foodesoft.fragments.Cart;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.ProductDetails;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 the home page (featured products, category grid, cart bar), J19 a category, J20 product details. */
public class HomeJobsTest extends AppRun {

    /** Runs the looper with frames (layout passes) until the condition holds. */
    static boolean until(java.util.function.BooleanSupplier condition) {
        // Each poll idles the main looper for 20 ms first, so posted work, adapter binding and
        // layout run before the condition is checked; the condition has the limit of 8000 given to
        // waitFor to become true.
        return waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 8000);
    }

    static View row(RecyclerView list, int position) {
        // A position that is not laid out has no holder, so this returns null rather than
        // throwing; callers wait on it with until() before they use the row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row at the position, scrolled into view as a user does. */
    static View shown(RecyclerView list, int position) {
        // Scrolling alone does not bind the row at once; the wait lets layout passes attach it, so
        // the second row() call is not null.
        list.scrollToPosition(position);
        assertTrue(until(() -> row(list, position) != null));
        return row(list, position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageShowsFeaturedProductsAndCategoriesAndOpensThem() {
        areaChosen();
        AppHome home = start();
        HomeMenu menu = page(home, HomeMenu.class);
        View view = menu.getView();
        // Both lists must have children before any row is read, since the products and the
        // categories come in on their own.
        assertTrue(until(() -> view.findViewById(R.id.product_list) != null
                && ((RecyclerView) view.findViewById(R.id.product_list)).getChildCount() > 0
                && ((RecyclerView) view.findViewById(R.id.category_products_rec_view)).getChildCount() > 0));
        RecyclerView products = view.findViewById(R.id.product_list);
        RecyclerView categories = view.findViewById(R.id.category_products_rec_view);
        // The adapter count is the number of loaded products, while getChildCount() only counts
        // the rows attached on screen.
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals("Cheese Burger", text(row(products, 0), R.id.tv_home_product_title));
        assertEquals("£4.50", text(row(products, 0), R.id.tv_home_product_price));
        // Chicken Burger is on offer: the offer price shows beside the struck-through price.
        View offer = row(products, 1);
        // Position 1 is the offer product, so it uses the special-price view as well as the plain
        // price.
        assertEquals("£3.49", text(offer, R.id.tv_home_product_special_price));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tv_home_product_special_price).getVisibility());
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Burgers", text(row(categories, 0), R.id.category_name));

        // Tapping a category starts the Categories activity, not a fragment, and the intent
        // carries the category id as a string extra.
        row(categories, 1).findViewById(R.id.category_name).performClick();
        // Reads the recorded intent without launching it; this returns null if no activity was
        // started.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Categories.class.getName(), started.getComponent().getClassName());
        assertEquals("21", started.getStringExtra("category_id"));

        // A product tap, unlike a category tap, stays in AppHome and shows ProductDetails with the
        // product id in its arguments.
        row(products, 1).findViewById(R.id.tv_home_product_title).performClick();
        ProductDetails details = page(home, ProductDetails.class);
        assertEquals("44", details.getArguments().getString("product_id"));
    }

    /**
     * A row that showed an offer, bound again to a product without one as a list does when it reuses the row, shows
     * the price unstruck: on the home page and in a category.
     */
    @Test
    public void aReusedOfferRowShowsThePlainPriceUnstruck() {
        areaChosen();
        AppHome home = start();
        RecyclerView products = homePage(home).getView().findViewById(R.id.product_list);
        RecyclerView categories = homePage(home).getView().findViewById(R.id.category_products_rec_view);
        // Only the category rows are awaited here; the product rows were already awaited inside
        // homePage().
        assertTrue(until(() -> row(categories, 0) != null));
        row(categories, 0).findViewById(R.id.category_name).performClick();
        // The activity is built from the intent that the category tap recorded, so it gets the
        // same category_id extra.
        Categories category = org.robolectric.Robolectric.buildActivity(Categories.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = category.findViewById(R.id.viewPager);
        // All three category pages must be in the adapter before page 0 is read.
        assertTrue(until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        RecyclerView burgers = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.rc_featured_list);
        // Position 1 of the Burgers page is the offer row, the same position as the offer on the
        // home page.
        assertTrue(until(() -> row(burgers, 1) != null));
        for (RecyclerView list : new RecyclerView[]{products, burgers}) {
            RecyclerView.ViewHolder offer = list.findViewHolderForAdapterPosition(1);
            // The two lists use different row layouts, so the price view id is chosen by which
            // list is being checked.
            TextView price = offer.itemView.findViewById(list == products ? R.id.tv_home_product_price : R.id.tv_home_product_fp_price);
            // Before rebinding, the offer row's plain price is struck through.
            assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            // Binding position 0, a product with no offer, into the same holder is what a
            // RecyclerView does when it reuses a row; the check is that this bind clears the
            // strike flag as well as setting the text.
            list.getAdapter().bindViewHolder(offer, 0);
            assertEquals("£4.50", price.getText().toString());
            assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /** The home page as a user with a chosen area reaches it, its lists bound. */
    static HomeMenu homePage(AppHome home) {
        // Only the product list is awaited; callers that need the category rows wait on them
        // themselves.
        HomeMenu menu = page(home, HomeMenu.class);
        assertTrue(until(() -> menu.getView().findViewById(R.id.product_list) != null
                && ((RecyclerView) menu.getView().findViewById(R.id.product_list)).getChildCount() > 0));
        return menu;
    }

    @Test
    public void productDetailsShowPriceOptionsQuantityAndAddToTheCartBar() {
        areaChosen();
        AppHome home = start();
        RecyclerView products = homePage(home).getView().findViewById(R.id.product_list);
        // Tapping the image, like tapping the title, opens ProductDetails for that row.
        row(products, 0).findViewById(R.id.iv_home_product_image).performClick();
        ProductDetails details = page(home, ProductDetails.class);
        RecyclerView info = details.getView().findViewById(R.id.product_info_rec_view);
        assertTrue(until(() -> row(info, 0) != null));
        View product = row(info, 0);
        assertEquals("Cheese Burger", text(product, R.id.product_name));
        assertEquals("£4.50", text(product, R.id.item_price));
        // Cheese Burger has no offer, so the special price view is hidden.
        assertEquals(View.GONE, product.findViewById(R.id.item_special_price).getVisibility());
        // The review count must be a whole number of at least 1, with no leading zero.
        assertTrue(text(product, R.id.review_count).matches("[1-9][0-9]*"));
        RecyclerView options = product.findViewById(R.id.recycler_menu_option_dialog_list);
        assertEquals(2, options.getAdapter().getItemCount());
        TextView button = details.getView().findViewById(R.id.add_to_cart);
        // The button shows the total without padding the pennies, so £4.50 shows as £4.5; the two
        // spaces after "Order" are part of the text.
        assertEquals("Add to Order  £4.5", button.getText().toString());
        details.getView().findViewById(R.id.add_icon).performClick();
        // The quantity goes from 1 to 2, and the button total doubles from £4.5 to £9.0.
        assertEquals("2", text(details.getView(), R.id.cart_count));
        assertEquals("Add to Order  £9.0", button.getText().toString());
        // Two taps from a quantity of 2 leave it at 1, so the quantity does not drop below 1.
        details.getView().findViewById(R.id.remove_icon).performClick();
        details.getView().findViewById(R.id.remove_icon).performClick();
        assertEquals("1", text(details.getView(), R.id.cart_count));

        // An offer product (no options) goes into the cart; the home page's cart bar then opens the Cart.
        home.onBackPressed();
        // After going back, the test waits for the home list to be bound again and reads it afresh
        // before it taps a row.
        products = homePage(home).getView().findViewById(R.id.product_list);
        // Tapping the price of row 1 opens details for the offer product, which has no options to
        // choose.
        row(products, 1).findViewById(R.id.tv_home_product_price).performClick();
        ProductDetails offer = page(home, ProductDetails.class);
        RecyclerView offerInfo = offer.getView().findViewById(R.id.product_info_rec_view);
        assertTrue(until(() -> row(offerInfo, 0) != null));
        assertEquals("£3.49", text(row(offerInfo, 0), R.id.item_special_price));
        offer.getView().findViewById(R.id.add_to_cart).performClick();
        View bar = offer.getView().findViewById(R.id.cart);
        // The cart bar shows only once the cart holds an item, and it may appear after the tap
        // returns, so the test waits for it.
        assertTrue(until(() -> bar.getVisibility() == View.VISIBLE));
        assertEquals("1 Items", text(offer.getView(), R.id.item_count));
        // The bar's total is kept so it can be compared with the total shown by the home page's
        // bar.
        String total = text(offer.getView(), R.id.item_price_add);
        home.onBackPressed();
        HomeMenu menu = homePage(home);
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.cart).getVisibility());
        // The home page's bar must show the same total as the bar on the product page.
        assertEquals(total, text(menu.getView(), R.id.item_price));
        menu.getView().findViewById(R.id.cart).performClick();
        assertTrue(page(home, Cart.class) != null);
    }

    @Test
    public void categoryOpensItsTabWithProductsAndAProductOpensInLoadFragment() {
        areaChosen();
        AppHome home = start();
        HomeMenu menu = homePage(home);
        RecyclerView categories = menu.getView().findViewById(R.id.category_products_rec_view);
        // Tapping the category image at position 1 starts Categories just as the name does.
        row(categories, 1).findViewById(R.id.image_category).performClick();
        Categories category = org.robolectric.Robolectric.buildActivity(Categories.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        com.google.android.material.tabs.TabLayout tabs = category.findViewById(R.id.tabLayout);
        assertTrue(until(() -> tabs.getTabCount() == 3));
        // The tab for the tapped category, "Sides", is selected and the pager opens on page 1, the
        // same position it had in the home grid.
        assertEquals("Sides", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        androidx.viewpager.widget.ViewPager pager = category.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        androidx.fragment.app.Fragment tab = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView grid = tab.getView().findViewById(R.id.rc_featured_list);
        assertTrue(until(() -> row(grid, 1) != null));
        assertEquals("Fries", text(row(grid, 0), R.id.tv_home_product_fp_title));
        assertEquals("Onion Rings", text(row(grid, 1), R.id.tv_home_product_fp_title));

        // Inside a category a product tap starts the LoadFragment activity rather than replacing a
        // page in the current activity.
        row(grid, 0).findViewById(R.id.tv_home_product_fp_title).performClick();
        Intent started = shadowOf(category).getNextStartedActivity();
        com.cart.foodesoft.activities.LoadFragment load = org.robolectric.Robolectric
                .buildActivity(com.cart.foodesoft.activities.LoadFragment.class, started).setup().get();
        // LoadFragment holds ProductDetails in its load_fragment container, so the details are
        // read from that fragment.
        ProductDetails details = (ProductDetails) load.getSupportFragmentManager().findFragmentById(R.id.load_fragment);
        RecyclerView info = details.getView().findViewById(R.id.product_info_rec_view);
        assertTrue(until(() -> row(info, 0) != null));
        assertEquals("Fries", text(row(info, 0), R.id.product_name));
        assertEquals("£1.50", text(row(info, 0), R.id.item_price));
    }

    @Test
    public void heartOnAFeaturedProductNeedsLoginThenReachesTheServerWishlist() throws Exception {
        areaChosen();
        AppHome home = start();
        RecyclerView products = homePage(home).getView().findViewById(R.id.product_list);
        // Row 2 may be below the screen, so shown() scrolls to it before the heart is tapped.
        shown(products, 2).findViewById(R.id.wish_list).performClick();
        // Without a login the heart only shows this toast and opens the Login page; nothing is
        // sent to the wishlist.
        assertEquals("Please log in to continue", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(page(home, com.cart.foodesoft.fragments.Login.class) != null);

        // The customer id is kept to query the server's wishlist for that customer.
        String customer = logIn().getCustomerId();
        home.onBackPressed();
        RecyclerView again = homePage(home).getView().findViewById(R.id.product_list);
        // After going back the list is bound again, and row 2 is still Fries.
        assertEquals("Fries", text(shown(again, 2), R.id.tv_home_product_title));
        // The first tap adds the product to the server wishlist; the check looks for product_id 43
        // in the raw answer text.
        row(again, 2).findViewById(R.id.wish_list).performClick();
        assertTrue(waitFor(() -> wishlist(customer).contains("\"product_id\":\"43\""), 5000));
        // A second tap on the same heart removes it again, so the heart toggles.
        row(again, 2).findViewById(R.id.wish_list).performClick();
        assertTrue(waitFor(() -> !wishlist(customer).contains("\"product_id\":\"43\""), 5000));
    }

    /** The customer's wishlist as the stand-in server answers it. */
    static String wishlist(String customerId) {
        // Builds the query from the server's base URL, the wishlist route and the customer id;
        // try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(server().baseUrl()
                + "index.php?route=app/wishlist/get_wishlist&customer_id=" + customerId).openStream()) {
            // Reads the whole body and decodes it as UTF-8, so callers can search it as text.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The checked IOException is wrapped because this is called inside a BooleanSupplier
            // lambda, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
