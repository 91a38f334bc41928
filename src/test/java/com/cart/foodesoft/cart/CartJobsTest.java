/*
 * Drives AppHome through the cart flows: adding products from the store menu, the options dialog
 * and product details, then viewing the cart, changing its lines, applying a coupon and reaching
 * checkout. Helpers inherited from AppRun open pages and poll with waitFor. The helpers here find
 * list rows by forcing a layout, tap views and then let pending work run. Server answers arrive
 * later, so most checks first wait for a visible change: a new bar text, a new cart adapter or a
 * toast. Each test then reads the local cart tables through their getInstance singletons to
 * confirm what was stored.
 */
package com.cart.foodesoft.cart;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.activities.Categories;
import com.cart.foodesoft.activities.LoadFragment;
import com.cart.foodesoft.databases.RecentSearchedPlacesDB;
import com.cart.foodesoft.databases.TempOptionDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserCartTimerDB;
import com.cart.foodesoft.databases.UserCheckOutCalculationDB;
import com.cart.foodesoft.fragments.Cart;
import com.cart.foodesoft.fragments.CheckOut;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.ListHome;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.ProductDetails;
import com.cart.foodesoft.fragments.StoreMenu;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.cart.foodesoft.utils.UserCheckOutCalculationDataSet;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J38-J44: add to the cart (store menu, options dialog, product details), view the cart, change its lines, apply a
 * coupon and proceed to checkout, from AppHome against the stand-in server. StoreMenu draws its cart button image
 * with Paint metrics, which need Robolectric's native graphics.
 */
public class CartJobsTest extends AppRun {

    // Burger Town's menu rows: 0 Burgers, 1 Cheese Burger, 2 Chicken Burger, 3 Sides, 4 Fries, 5 Onion Rings ...
    private static final int CHEESE_BURGER = 1, CHICKEN_BURGER = 2, FRIES = 4, ONION_RINGS = 5;

    /**
     * The application context that every database singleton below is fetched with.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The holder at a position of a list, laid out large enough to hold it. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // waitFor's result is ignored here, so a list that never reaches the position goes on to
        // the lookup and yields null.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 8000);
        // Scrolling first brings the wanted position into the window that the forced layout below
        // will bind.
        list.scrollToPosition(position);
        idle();
        // The test view has no real size, so an exact 1080 by 6000 measure and layout makes the
        // RecyclerView bind holders; the tall height lets many rows bind at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // Null if the position was not bound by the layout above.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void click(View root, int id) {
        View view = root.findViewById(id);
        // Fails at once on a missing id rather than with a NullPointerException on the click.
        assertNotNull(view);
        view.performClick();
        // Runs the work the click posted, so callers can check its effects right away.
        idle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Burger Town's page, reached as a user does, menu loaded. */
    private static StoreMenu openStore(AppHome home) {
        // Defaults to Burger Town, whose row positions the constants above name.
        return openStore(home, "Burger Town");
    }

    private static RecyclerView menu(StoreMenu store) {
        return store.getView().findViewById(R.id.recycler_restaurant_menu_list);
    }

    /** Taps a product row of the store menu. */
    private static void tapProduct(StoreMenu store, int position) {
        // The tap goes to the row's container view, not to the row's root.
        click(row(menu(store), position).itemView, R.id.layout_restaurant_menu_child_container);
    }

    /** Taps a product row and waits for the server's answer to reach the cart bar. */
    private static void addProduct(StoreMenu store, int position) {
        // The bar text is captured before the tap so that any change, such as "1 Items" becoming
        // "2 Items", marks the server's answer.
        TextView count = store.getView().findViewById(R.id.item_count);
        String before = count.getText().toString();
        tapProduct(store, position);
        // A tap that leaves the text unchanged, such as a refused add, fails this assertion.
        assertTrue(waitFor(() -> !count.getText().toString().equals(before), 8000));
    }

    /** The cart page opened from the store's bottom bar, loaded from the server. */
    private static Cart openCartFromStore(AppHome home, StoreMenu store) {
        // Both the click and page() go through the activity, so the Cart returned is whatever
        // fragment the tap showed.
        click(store.getView(), R.id.cart);
        Cart cart = page(home, Cart.class);
        // Null means any adapter counts, so this waits only for the first load.
        waitForCart(cart, null);
        return cart;
    }

    private static RecyclerView cartSections(Cart cart) {
        return cart.getView().findViewById(R.id.recycler_restaurant_cart_ui_holder);
    }

    /** Waits until the cart shows a list other than the given one (null: any list). */
    private static void waitForCart(Cart cart, RecyclerView.Adapter<?> old) {
        // A reload is seen only as a new adapter instance; an update that kept the old adapter
        // would run out the wait and fail.
        assertTrue(waitFor(() -> cartSections(cart).getAdapter() != null && cartSections(cart).getAdapter() != old, 8000));
    }

    private static View cartLine(Cart cart, int position) {
        // Section 0 of the cart holds a nested list of product lines, so two row lookups are
        // needed: first the section, then the line within it.
        RecyclerView lines = row(cartSections(cart), 0).itemView.findViewById(R.id.recycler_restaurant_cart_list);
        return row(lines, position).itemView;
    }

    /** The totals shown in the cart, as "title=amount" lines. */
    private static List<String> cartTotals(Cart cart) {
        // Section 2 holds the totals list; section 1 holds the coupon button used further down.
        RecyclerView totals = row(cartSections(cart), 2).itemView.findViewById(R.id.recycler_restaurant_cart_totals);
        List<String> out = new ArrayList<>();
        // Each row is formatted as title=amount, so List.toString gives text like
        // "[Sub-Total=£1.50, Delivery Charge=£1.00, Total=£2.50]" for direct comparison.
        for (int i = 0; i < totals.getAdapter().getItemCount(); i++) {
            View line = row(totals, i).itemView;
            out.add(text(line, R.id.tv_restaurant_cart_total_title) + "=" + text(line, R.id.tv_restaurant_cart_total_data));
        }
        return out;
    }

    /** Taps a control of a cart line and waits for the cart to be posted again. */
    private static void tapCartLine(Cart cart, int position, int id) {
        // The current adapter is kept before the click so the wait can tell the reloaded cart from
        // the old one.
        RecyclerView.Adapter<?> old = cartSections(cart).getAdapter();
        click(cartLine(cart, position), id);
        waitForCart(cart, old);
    }

    private static UserCartDBDataSet line(String productId) {
        // Uses the store key "1", the same key storeBusy passes to catalogueStore for Burger Town.
        return UserCartDB.getInstance(app()).getRestaurantProductDetails("1", productId);
    }

    /** Burger Town's busy flag at the stand-in server (the store telling the backend it is busy). */
    private static void storeBusy(boolean busy) throws Exception {
        Object burgerTown = catalogueStore("1");
        // Reflection reaches the private field; a missing field throws NoSuchFieldException and
        // fails the test.
        Field flag = burgerTown.getClass().getDeclaredField("busy");
        flag.setAccessible(true);
        flag.setBoolean(burgerTown, busy);
    }

    // ------------------------------------------------------------------------------------------
    // J38 Add a plain product from the store menu

    /** Pizza Corner's Garlic Bread (£2.50, delivery £0.75), priced against that store. */
    @Test
    public void plainProductFromStoreMenuUpdatesBadgeAndBar() {
        // Pizza Corner's fifth menu row is added twice and the bar is checked after each add.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Pizza Corner");
        addProduct(store, 4);
        View page = store.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cart).getVisibility());
        assertEquals("1 Items", text(page, R.id.item_count));
        // 2.50 plus delivery 0.75 gives £3.25.
        assertEquals("£3.25", text(page, R.id.item_price));
        assertEquals("1", text(page, R.id.btn_restaurant_menu_cart_count));
        addProduct(store, 4);
        assertEquals("2 Items", text(page, R.id.item_count));
        // Two units: 2 × 2.50 + 0.75 = £5.75. Delivery is counted once.
        assertEquals("£5.75", text(page, R.id.item_price));
        // The stored quantity and count for Pizza Corner's keys must both agree with the bar's "2
        // Items".
        assertEquals("2", UserCartDB.getInstance(app()).getRestaurantProductDetails("2", "52").getQuantity());
        assertEquals("2", UserCartCountDB.getInstance(app()).getCartCount("2").getProductCount());
        // A first add also starts the cart timer entry.
        assertTrue(UserCartTimerDB.getInstance(app()).isCartTimerExists());
    }

    @Test
    public void refusedAddsLeaveTheCartEmpty() throws Exception {
        // Burger Town, with two refusals: one from the server and one from the app before sending.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        // The server refuses an out-of-stock product: its message shows and the local line is taken back.
        tapProduct(store, ONION_RINGS);
        // The refusal comes back from the server, so the toast is polled for rather than read at
        // once.
        assertTrue(waitFor(() -> "Onion Rings is out of stock".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(UserCartDB.getInstance(app()).isRestaurantHaveCartItem("1"));
        // The bar hides again once no line is left.
        assertEquals(View.GONE, store.getView().findViewById(R.id.cart).getVisibility());
        // A busy store is refused before anything is stored or sent.
        storeBusy(true);
        try {
            // The page is left and Burger Town is entered again so that it loads while the busy
            // flag is set.
            home.onBackPressed();
            store = menuShown(tapRestaurant(home,
                    page(home, ListHome.class).getView().findViewById(R.id.recycler_restaurant_list_list_of_restaurants), "Burger Town"));
        } finally {
            // The flag is reset before the tap below, which shows that the busy state comes from
            // the load and not from the tap; finally also resets it if reopening fails.
            storeBusy(false);
        }
        tapProduct(store, FRIES);
        // Read without waiting: this refusal is synchronous.
        assertEquals("Burger Town is currently busy. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCartDB.getInstance(app()).isRestaurantHaveCartItem("1"));
    }

    // ------------------------------------------------------------------------------------------
    // J41 View the cart

    @Test
    public void cartOpensFromStoreAndHomeBars() {
        // The empty-cart dialog is checked first, then the cart is opened from both the store bar
        // and the home bar.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        // An empty cart is not opened.
        click(store.getView(), R.id.btn_restaurant_menu_cart_count);
        Dialog empty = ShadowDialog.getLatestDialog();
        // The dialog's message view is the platform's android.R.id.message.
        assertEquals("There are no items in your cart", ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        empty.dismiss();
        addProduct(store, FRIES);
        Cart cart = openCartFromStore(home, store);
        assertEquals("Burger Town", text(cart.getView(), R.id.tv_restaurant_cart_restaurant_name));
        assertEquals("Fries", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_name));
        assertEquals("1", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_item_count));
        // Fries 1.50 plus delivery 1.00 gives £2.50, below the £5.00 minimum, so the warning shows
        // and checkout is disabled.
        assertEquals("[Sub-Total=£1.50, Delivery Charge=£1.00, Total=£2.50]", cartTotals(cart).toString());
        assertEquals("Minimum order is £5.00", text(cart.getView(), R.id.warning_msg));
        assertFalse(cart.getView().findViewById(R.id.tv_restaurant_cart_checkout).isEnabled());
        // The home page's bar opens the same cart.
        click(home.getWindow().getDecorView(), R.id.navigation_home);
        HomeMenu homeMenu = page(home, HomeMenu.class);
        // The home page bar shows the same single item.
        assertEquals("1 Items", text(homeMenu.getView(), R.id.item_count));
        click(homeMenu.getView(), R.id.cart);
        cart = page(home, Cart.class);
        waitForCart(cart, null);
        assertEquals("Fries", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_name));
    }

    // ------------------------------------------------------------------------------------------
    // J39 Add a product with options through ProductOptionsDialog

    private static ProductOptionsDialogView optionsDialog(AppHome home) {
        // The options dialog is found by its fragment tag; it is absent once the dialog has
        // closed.
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("m_productOptionsDialog");
        assertNotNull(dialog);
        return new ProductOptionsDialogView(dialog.getView());
    }

    /** The options list of the dialog (or of product details, which uses the same rows). */
    private static final class ProductOptionsDialogView {
        /**
         * Root of either the dialog or the product-details row; both hold the same option list
         * ids.
         */
        final View root;

        ProductOptionsDialogView(View root) {
            this.root = root;
        }

        /** Taps value v of option o (radio button or checkbox). */
        void tap(int o, int v) {
            // Row o of the outer list holds a nested list of that option's values, and v indexes
            // into it.
            RecyclerView values = row(root.findViewById(R.id.recycler_menu_option_dialog_list), o).itemView
                    .findViewById(R.id.recycler_menu_option_dialog_option_list);
            View value = row(values, v).itemView;
            // Radio and checkbox controls share one row layout; the visible radio container marks
            // a single-choice option.
            if (value.findViewById(R.id.layout_radio_btn_menu_option_dialog_value_container).getVisibility() == View.VISIBLE) {
                value.findViewById(R.id.radio_btn_menu_option_dialog_value).performClick();
            } else {
                value.findViewById(R.id.checkbox_menu_option_dialog_value).performClick();
            }
            // Lets the selection's posted work run before the next tap.
            idle();
        }
    }

    @Test
    public void productWithOptionsThroughDialog() {
        // Cheese Burger with Large and Cheese is added through the dialog, then the bar, the
        // dialog and the stored options are checked.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        tapProduct(store, CHEESE_BURGER);
        ProductOptionsDialogView dialog = optionsDialog(home);
        dialog.tap(0, 0); // Large
        dialog.tap(1, 0); // Cheese
        TextView count = store.getView().findViewById(R.id.item_count);
        click(dialog.root, R.id.btn_restaurant_menu_option_dialog_add_to_cart);
        // The wait ends when the server's answer updates the bar.
        assertTrue(waitFor(() -> "1 Items".equals(count.getText().toString()), 8000));
        // Priced by the server: 4.50 + Large 0.50 + Cheese 0.30 + delivery 1.00.
        assertEquals("£6.30", text(store.getView(), R.id.item_price));
        // A successful add closes the dialog.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("m_productOptionsDialog"));
        // Both picks, Large and Cheese, are stored as option rows for the new line.
        assertEquals(2, UserCartProductOptionDB.getInstance(app()).getProductOptionList(1).size());
    }

    @Test
    public void optionsDialogChecksRequiredAndMaximum() {
        // The third extra and a missing required size are both refused.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        tapProduct(store, CHEESE_BURGER);
        ProductOptionsDialogView dialog = optionsDialog(home);
        // Extras allow at most 2: the third tap is refused.
        dialog.tap(1, 0);
        dialog.tap(1, 1);
        dialog.tap(1, 2);
        // Only two picks are held in the temporary option table after three taps on the extras.
        assertEquals(2, TempOptionDB.getInstance(app()).getProductOptionCount("1", "42", "18"));
        // The size is required.
        click(dialog.root, R.id.btn_restaurant_menu_option_dialog_add_to_cart);
        assertEquals("Please select the required options", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and nothing reaches the cart.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("m_productOptionsDialog"));
        assertEquals(0, UserCartDB.getInstance(app()).getSizeOfList());
    }

    /** The size alone, after a line with size and cheese, is a line of its own. */
    @Test
    public void optionsDialogAddsFewerOptionsAsANewLine() {
        // The same burger is added twice with different picks, and the second add must become its
        // own line.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        TextView count = store.getView().findViewById(R.id.item_count);
        // Round one picks Large and Cheese; round two picks Large only, and the expected bar text
        // steps from "1 Items" to "2 Items".
        for (String items : new String[]{"1 Items", "2 Items"}) {
            tapProduct(store, CHEESE_BURGER);
            ProductOptionsDialogView dialog = optionsDialog(home);
            dialog.tap(0, 0); // Large
            if (items.equals("1 Items")) dialog.tap(1, 0); // Cheese
            click(dialog.root, R.id.btn_restaurant_menu_option_dialog_add_to_cart);
            assertTrue(waitFor(() -> items.equals(count.getText().toString()), 8000));
        }
        // Priced by the server: (4.50 + 0.50 + 0.30) + (4.50 + 0.50) + delivery 1.00.
        assertEquals("£11.30", text(store.getView(), R.id.item_price));
        // Two lines in the table, not one line with quantity 2.
        assertEquals(2, UserCartDB.getInstance(app()).getSizeOfList());
    }

    /** Leaving the app with the dialog open and coming back keeps the picks it still shows. */
    @Test
    public void optionsDialogKeepsPicksWhenTheAppComesBack() {
        // The area is recorded before launching by hand, because the ActivityController is needed
        // here to drive the lifecycle.
        RecentSearchedPlacesDB.getInstance(app()).addRecentPlace(areaChosen());
        ActivityController<AppHome> launched = Robolectric.buildActivity(AppHome.class).setup();
        AppHome home = launched.get();
        idle();
        StoreMenu store = openStore(home);
        tapProduct(store, CHEESE_BURGER);
        optionsDialog(home).tap(0, 0); // Large
        // The whole lifecycle sequence stands in for leaving the app and returning to it.
        launched.pause().stop().restart().start().resume();
        idle();
        TextView count = store.getView().findViewById(R.id.item_count);
        // The dialog is looked up again after the return, and the Add button uses the picks still
        // shown.
        click(optionsDialog(home).root, R.id.btn_restaurant_menu_option_dialog_add_to_cart);
        assertTrue(waitFor(() -> "1 Items".equals(count.getText().toString()), 8000));
        // Only Large was picked, so one option row is stored.
        assertEquals(1, UserCartProductOptionDB.getInstance(app()).getProductOptionList(1).size());
    }

    // ------------------------------------------------------------------------------------------
    // J40 Add from product details

    /** The home page's featured product with this name, opened in ProductDetails and loaded. */
    private static View openProductDetails(AppHome home, String name) {
        // The featured product list sits inside the first row of the home list.
        HomeMenu homeMenu = page(home, HomeMenu.class);
        RecyclerView featured = row(homeMenu.getView().findViewById(R.id.home_menu_rec_view), 0).itemView
                .findViewById(R.id.product_list);
        View title = null;
        // The loop has no upper bound and ends only when a row's title matches the given name.
        for (int i = 0; title == null; i++) {
            TextView rowTitle = row(featured, i).itemView.findViewById(R.id.tv_home_product_title);
            if (name.equals(rowTitle.getText().toString())) title = rowTitle;
        }
        // Tapping the title opens ProductDetails.
        title.performClick();
        ProductDetails details = page(home, ProductDetails.class);
        // Row 0 of the product info list holds the product's controls and options, which
        // ProductOptionsDialogView can wrap.
        return row(details.getView().findViewById(R.id.product_info_rec_view), 0).itemView;
    }

    @Test
    public void productDetailsAddsQuantityAndOptions() {
        // The chosen count and options are added twice to one line, and the cart then shows that
        // line.
        AppHome home = startWithArea();
        View product = openProductDetails(home, "Cheese Burger");
        View page = page(home, ProductDetails.class).getView();
        click(page, R.id.add_icon);
        // The shown count starts at 1, so one plus tap shows 2.
        assertEquals("2", text(page, R.id.cart_count));
        new ProductOptionsDialogView(product).tap(0, 0); // Large
        click(page, R.id.add_to_cart);
        assertTrue(waitFor(() -> page.findViewById(R.id.cart).getVisibility() == View.VISIBLE, 8000));
        // Priced by the server: 2 x (4.50 + Large 0.50) + delivery 1.00.
        assertEquals("2 Items", text(page, R.id.item_count));
        // This page's total uses item_price_add, not the store bar's item_price.
        assertEquals("£11.00", text(page, R.id.item_price_add));
        assertEquals("2", line("42").getQuantity());
        // The same options again add the shown count to the line.
        click(page, R.id.add_icon);
        // The plus tap and the Large pick are repeated with the same options, so the line grows
        // from 2 to 4.
        new ProductOptionsDialogView(product).tap(0, 0);
        click(page, R.id.add_to_cart);
        assertTrue(waitFor(() -> "4 Items".equals(text(page, R.id.item_count)), 8000));
        assertEquals("4", line("42").getQuantity());
        // Its bar opens the cart (J41).
        click(page, R.id.cart);
        Cart cart = page(home, Cart.class);
        waitForCart(cart, null);
        assertEquals("Cheese Burger", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_name));
        assertEquals("Large", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_options));
    }

    /** A product already in the cart takes the chosen count again: 2 more Cola on top of 2 make 4. */
    @Test
    public void productDetailsAddsTheChosenCountToALineInTheCart() {
        // Cola is added twice, one plus tap each round.
        AppHome home = startWithArea();
        openProductDetails(home, "Cola");
        View page = page(home, ProductDetails.class).getView();
        // Each round's single plus tap must give a count of 2 again, so the bar steps from 2 to 4
        // items.
        for (String items : new String[]{"2 Items", "4 Items"}) {
            click(page, R.id.add_icon);
            click(page, R.id.add_to_cart);
            assertTrue(waitFor(() -> items.equals(text(page, R.id.item_count)), 8000));
        }
        assertEquals("4", line("45").getQuantity());
    }

    /** Going back before the server answers an add keeps the accepted line and its count. */
    @Test
    public void productDetailsAddThenBackKeepsTheLine() {
        // The add is sent and the page is left before the server answers.
        AppHome home = startWithArea();
        openProductDetails(home, "Cola");
        // performClick without idle leaves the add's posted work pending when back is pressed.
        page(home, ProductDetails.class).getView().findViewById(R.id.add_to_cart).performClick();
        home.onBackPressed();
        // Waiting on the count table shows the answer was still stored after leaving.
        assertTrue(waitFor(() -> UserCartCountDB.getInstance(app()).isRestaurantExists("1"), 8000));
        assertEquals("1", line("45").getQuantity());
    }

    /** A refused add of a chosen count takes the whole count back: Onion Rings, from Categories, are out of stock. */
    @Test
    public void productDetailsRefusedAddTakesTheWholeCountBack() {
        // Onion Rings are reached through Categories, then opened in LoadFragment, where two units
        // are added.
        AppHome home = startWithArea();
        RecyclerView categories = row(page(home, HomeMenu.class).getView().findViewById(R.id.home_menu_rec_view), 0).itemView
                .findViewById(R.id.category_products_rec_view);
        // Tapping the second category image starts the Categories activity, which is then built
        // from the recorded intent.
        row(categories, 1).itemView.findViewById(R.id.image_category).performClick();
        Categories category = Robolectric.buildActivity(Categories.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = category.findViewById(R.id.viewPager);
        // The pager must open on the tapped category, position 1.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1, 8000));
        Fragment sides = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        click(row(sides.getView().findViewById(R.id.rc_featured_list), 1).itemView, R.id.tv_home_product_fp_title);
        // The product tap starts LoadFragment, again built from the intent Categories recorded.
        LoadFragment load = Robolectric.buildActivity(LoadFragment.class, shadowOf(category).getNextStartedActivity()).setup().get();
        View page = load.getSupportFragmentManager().findFragmentById(R.id.load_fragment).getView();
        assertEquals("Onion Rings", text(row(page.findViewById(R.id.product_info_rec_view), 0).itemView, R.id.product_name));
        click(page, R.id.add_icon);
        click(page, R.id.add_to_cart);
        assertTrue(waitFor(() -> "Onion Rings is out of stock".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // Both units are taken back, so no line is left for the store.
        assertFalse(UserCartDB.getInstance(app()).isRestaurantHaveCartItem("1"));
    }

    @Test
    public void productDetailsNeedsRequiredOptions() {
        // Adding Cheese Burger from product details without picking a size.
        AppHome home = startWithArea();
        openProductDetails(home, "Cheese Burger");
        View page = page(home, ProductDetails.class).getView();
        // No size was picked, so the add is refused synchronously and the bar stays hidden.
        click(page, R.id.add_to_cart);
        assertEquals("Please select the required options", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserCartDB.getInstance(app()).getSizeOfList());
        assertEquals(View.GONE, page.findViewById(R.id.cart).getVisibility());
    }

    // ------------------------------------------------------------------------------------------
    // J42 Change a line's quantity or remove it

    @Test
    public void cartLineQuantityAndRemoval() {
        // One portion of Fries is raised to two, then the line is removed.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        addProduct(store, FRIES);
        Cart cart = openCartFromStore(home, store);
        tapCartLine(cart, 0, R.id.img_btn_restaurant_cart_row_add);
        assertEquals("2", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_item_count));
        assertEquals("2", line("43").getQuantity());
        // Two Fries: 2 × 1.50 = 3.00, plus 1.00 delivery gives £4.00.
        assertEquals("[Sub-Total=£3.00, Delivery Charge=£1.00, Total=£4.00]", cartTotals(cart).toString());
        // A plain click, because removing the last line shows the empty message rather than a new
        // adapter for waitForCart to see.
        click(cartLine(cart, 0), R.id.img_btn_restaurant_cart_list_remove);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.layout_restaurant_cart_list_empty_message).getVisibility());
        assertEquals(0, UserCartDB.getInstance(app()).getSizeOfList());
        // The count table is emptied along with the lines.
        assertEquals(0, UserCartCountDB.getInstance(app()).getSizeOfList());
    }

    @Test
    public void cartLineMinusStopsAtOne() {
        // The minus button is tapped at quantity 1.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        addProduct(store, FRIES);
        Cart cart = openCartFromStore(home, store);
        tapCartLine(cart, 0, R.id.img_btn_restaurant_cart_row_add);
        tapCartLine(cart, 0, R.id.img_btn_restaurant_cart_row_remove);
        assertEquals("1", line("43").getQuantity());
        // At quantity 1 the minus tap is refused, yet the cart is still posted again, so
        // tapCartLine's wait is met.
        tapCartLine(cart, 0, R.id.img_btn_restaurant_cart_row_remove);
        assertEquals("The minimum quantity is 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(cartLine(cart, 0), R.id.tv_restaurant_cart_row_item_count));
        assertEquals("1", line("43").getQuantity());
        // The stored line price stays one unit's price.
        assertEquals(1.5f, Float.parseFloat(line("43").getPrice().replaceAll("[^0-9.]", "")), 0.001f);
    }

    // ------------------------------------------------------------------------------------------
    // J43 Apply a coupon

    private static View couponDialog(AppHome home, Cart cart) {
        // The coupon button sits in cart section 1.
        click(row(cartSections(cart), 1).itemView, R.id.btn_restaurant_menu_cart_coupon);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CouponCode");
        assertNotNull(dialog);
        // Returns the dialog's view; the CouponCode fragment must be showing.
        return dialog.getView();
    }

    private static void applyCoupon(View dialog, String code) {
        ((EditText) dialog.findViewById(R.id.coupon_data)).setText(code);
        click(dialog, R.id.btn_coupon_apply);
    }

    @Test
    public void couponIsAppliedToTheCart() throws Exception {
        // Logging in comes first, since guests are sent to log in instead of getting the dialog.
        logIn();
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        // Two Chicken Burgers give a subtotal of £6.98, £3.49 each.
        addProduct(store, CHICKEN_BURGER);
        addProduct(store, CHICKEN_BURGER);
        Cart cart = openCartFromStore(home, store);
        RecyclerView.Adapter<?> before = cartSections(cart).getAdapter();
        applyCoupon(couponDialog(home, cart), "SAVE10");
        waitForCart(cart, before);
        // SAVE10 takes 10% of 6.98 = 0.698, shown as -£0.70; 6.98 − 0.70 + 1.00 = £7.28.
        assertEquals("[Sub-Total=£6.98, Coupon (SAVE10)=-£0.70, Delivery Charge=£1.00, Total=£7.28]", cartTotals(cart).toString());
    }

    @Test
    public void couponChecks() throws Exception {
        // The guest, empty-code and wrong-code cases are checked on a cart holding one Fries.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        addProduct(store, FRIES);
        Cart cart = openCartFromStore(home, store);
        // Guests are sent to log in.
        click(row(cartSections(cart), 1).itemView, R.id.btn_restaurant_menu_cart_coupon);
        assertEquals("Please log in to continue", ShadowToast.getTextOfLatestToast());
        // page() confirms the Login page is shown.
        page(home, Login.class);
        logIn();
        // Logging in and going back returns to the same Cart, which is waited on again.
        home.onBackPressed();
        cart = page(home, Cart.class);
        waitForCart(cart, null);
        // An empty code is refused in the dialog.
        View dialog = couponDialog(home, cart);
        applyCoupon(dialog, "");
        // The empty code is caught in the dialog's input layout and no request is made.
        assertEquals("Please enter the coupon code",
                ((TextInputLayout) dialog.findViewById(R.id.coupon_code_holder)).getError().toString());
        // A wrong code shows the server's message and the totals stay without a coupon.
        applyCoupon(dialog, "NOPE");
        assertTrue(waitFor(() -> "Coupon is invalid or expired".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The totals stay at Fries 1.50 plus delivery 1.00.
        assertEquals("[Sub-Total=£1.50, Delivery Charge=£1.00, Total=£2.50]", cartTotals(cart).toString());
    }

    // ------------------------------------------------------------------------------------------
    // J44 Proceed to checkout

    @Test
    public void checkoutCopiesTheTotals() throws Exception {
        // Logging in comes first so that checkout is not redirected to Login.
        logIn();
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        addProduct(store, CHICKEN_BURGER);
        addProduct(store, CHICKEN_BURGER);
        Cart cart = openCartFromStore(home, store);
        click(cart.getView(), R.id.tv_restaurant_cart_checkout);
        assertNotNull(page(home, CheckOut.class));
        List<String> rows = new ArrayList<>();
        // Checkout copies the cart totals into this table; each row is formatted title=amount to
        // match the cart's own format.
        for (UserCheckOutCalculationDataSet total : UserCheckOutCalculationDB.getInstance(app()).getUserCheckOutCalculation()) {
            rows.add(total.getmTotalTitle() + "=" + total.getmTotalData());
        }
        // 6.98 + 1.00 delivery gives £7.98, the same as the cart shows without a coupon.
        assertEquals("[Sub-Total=£6.98, Delivery Charge=£1.00, Total=£7.98]", rows.toString());
    }

    @Test
    public void checkoutGates() {
        // One Chicken Burger at £3.49 is below the £5.00 minimum.
        AppHome home = startWithArea();
        StoreMenu store = openStore(home);
        addProduct(store, CHICKEN_BURGER);
        // Below the minimum order the server's warning blocks checkout.
        Cart cart = openCartFromStore(home, store);
        click(cart.getView(), R.id.tv_restaurant_cart_checkout);
        // The page body is still the Cart, so checkout did not open.
        assertTrue(body(home) instanceof Cart);
        home.onBackPressed();
        store = page(home, StoreMenu.class);
        // A second burger brings the subtotal to £6.98, above the minimum, so the next gate is the
        // login check.
        addProduct(store, CHICKEN_BURGER);
        // Guests are sent to log in.
        cart = openCartFromStore(home, store);
        click(cart.getView(), R.id.tv_restaurant_cart_checkout);
        assertEquals("Please log in to continue", ShadowToast.getTextOfLatestToast());
        assertNotNull(page(home, Login.class));
        // Nothing is copied for a guest.
        assertEquals(0, UserCheckOutCalculationDB.getInstance(app()).getSizeOfList());
    }
}
