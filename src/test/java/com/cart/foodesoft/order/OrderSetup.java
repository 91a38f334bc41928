package com.cart.foodesoft.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.fragments.Cart;
import com.cart.foodesoft.fragments.CheckOut;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.StoreMenu;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Shared steps of the checkout and order tests: a logged-in customer with a delivery area, a cart of Burger Town
 * ("1") filled from its store menu, and the walk from the store page's cart bar to CheckOut.
 */
final class OrderSetup {

    /** Burger Town, the store whose cart the home page's cart bar opens. */
    static final String STORE = "1";
    /** Inside Burger Town's delivery zone (Salmiya). */
    static final String NEAR_LAT = "29.3375", NEAR_LNG = "48.0765";

    private OrderSetup() {
    }

    /** Logs a customer in, stores the Salmiya area (also as a recent place) and starts AppHome on the home page. */
    static AppHome home() throws Exception {
        AppRun.logIn();
        AppHome home = AppRun.startWithArea();
        assertNotNull(AppRun.page(home, HomeMenu.class));
        return home;
    }

    /**
     * Opens Burger Town's menu as the user does (top bar's area, recent place, restaurant row) and
     * taps "Chicken Burger" twice, so the cart passes the store's minimum; it stays on the store page (going back
     * through the restaurant list would switch pickup back to delivery).
     */
    static void fillCart(AppHome home) {
        fillCart(home, false);
    }

    /** As {@link #fillCart(AppHome)}; for pickup the user first switches the top bar's service to pickup. */
    static void fillCart(AppHome home, boolean pickup) {
        StoreMenu menu = AppRun.openStore(home, "Burger Town");
        if (pickup) {
            assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection).isShown(), 8000));
            click(home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection));
        }
        RecyclerView list = menu.getView().findViewById(R.id.recycler_restaurant_menu_list);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 8000));
        for (int i = 1; i <= 2; i++) {
            // The user scrolls the menu down to the product.
            for (int step = 0; withText(list, "Chicken Burger") == null && step < 30; step++) {
                list.scrollBy(0, 40);
                AppRun.idle();
            }
            click(withText(menu.getView(), "Chicken Burger"));
            int count = i;
            assertTrue("product " + count + " added", AppRun.waitFor(() -> UserCartCountDB.getInstance(home).isRestaurantExists(STORE)
                    && String.valueOf(count).equals(UserCartCountDB.getInstance(home).getCartCount(STORE).getProductCount()), 8000));
        }
    }

    /** From the store page: its cart bar, then Checkout once the server's totals are in. */
    static CheckOut checkout(AppHome home) {
        AppRun.idle();
        click(home.findViewById(R.id.layout_home_restaurant_body).findViewById(R.id.cart));
        Cart cart = AppRun.page(home, Cart.class);
        View button = cart.getView().findViewById(R.id.tv_restaurant_cart_checkout);
        assertTrue(AppRun.waitFor(() -> withText(cart.getView(), "Total") != null, 8000));
        click(button);
        return AppRun.page(home, CheckOut.class);
    }

    /** A saved address at the server, as the address form posts it (for jobs that start from a saved address). */
    static void saveAddress(String address, String lat, String lng) throws Exception {
        call("app/address/add", "{\"address_1\":\"" + address + "\",\"address_2\":\"Near the park\",\"house_number\":\"Flat 4\","
                + "\"telephone\":\"55512345\",\"latitude\":\"" + lat + "\",\"longitude\":\"" + lng + "\",\"language_id\":\"1\"}");
    }

    /**
     * An order of two Chicken Burgers at Burger Town, confirmed and placed at the server as CheckOut posts it (for
     * jobs that start from an order). Returns the order id.
     */
    static String placedOrder(boolean delivery) throws Exception {
        String confirm = call("app/checkout/confirm", "{\"coupon\":\"\",\"language_id\":\"1\",\"restaurant_id\":\"" + STORE + "\","
                + "\"latitude\":\"" + NEAR_LAT + "\",\"longitude\":\"" + NEAR_LNG + "\",\"order_type\":\"" + (delivery ? "delivery" : "pickup") + "\","
                + "\"delivery_type\":\"now\",\"delivery_date\":\"\",\"delivery_time\":\"\",\"comment\":\"\","
                + "\"products\":[{\"product_id\":\"44\",\"quantity\":\"2\",\"option\":{}}],"
                + "\"payment_address\":{\"firstname\":\"Sam\",\"lastname\":\"Tester\",\"address_1\":\"Block 3, Salmiya\","
                + "\"address_2\":\"\",\"house_number\":\"Flat 4\",\"latitude\":\"" + NEAR_LAT + "\",\"longitude\":\"" + NEAR_LNG + "\","
                + "\"telephone\":\"55512345\"},\"payment_method\":{\"title\":\"Cash On Delivery\",\"code\":\"cod\"}}");
        String id = new org.json.JSONObject(confirm).getString("order_id");
        call("app/checkout/place_order&order_id=" + id + "&language_id=1", null);
        return id;
    }

    /** The logged-in customer's request to the stand-in server (GET without a body); returns the reply. */
    static String call(String route, String json) throws Exception {
        return AppRun.call(route, UserDetailsDB.getInstance(RuntimeEnvironment.getApplication()).getUserDetails().getCustomerKey(), json);
    }

    /** The first view under root (itself included) that matches. */
    static View find(View root, Predicate<View> test) {
        if (root == null) return null;
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A shown TextView whose text is exactly text. */
    static TextView withText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** The nearest ancestor of the view showing text whose id is rowId (the list row holding that text). */
    static View row(View root, String text, int rowId) {
        View view = withText(root, text);
        while (view != null && view.getId() != rowId) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(view);
        return view;
    }

    /** Taps the view, or the nearest parent that listens for taps (a list row holding the text). */
    static void click(View view) {
        assertNotNull(view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue(target.performClick());
        AppRun.idle();
    }

    /** The root view of a shown dialog fragment. */
    static View dialogView(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }
}
